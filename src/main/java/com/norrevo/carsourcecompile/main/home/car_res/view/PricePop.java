/*
 * Shows a full-screen price-range chooser with two parts: a grid of preset ranges built from the
 * supplied PriceEntity list, and two free-entry fields for a minimum and a maximum. Picking a grid
 * cell or pressing the commit button does five things: it reports the minimum, the maximum and a
 * display label through SelectedPriceListener, resets the host CarSourceActivity's tabs, saves the
 * choice through StateSaveUtil, and dismisses. Grid choices are saved under the "2"/"8" tag-type
 * pair and typed ones under "2"/"16", and each save clears the other pair, so only the latest kind
 * of choice persists. showAsDropDown reads both pairs back to restore the previous choice each
 * time the popup opens.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.utils.PopUtil;
import com.norrevo.carsourcecompile.common.utils.StateSaveUtil;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.norrevo.carsourcecompile.main.home.car_res.adapter.PricePopAdapter;
import com.norrevo.carsourcecompile.main.home.car_res.model.PriceEntity;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class PricePop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private FontEditView mMinEdi, mMaxEdi;
    private FontButtonView mCommitBtn;
    private GridView mGridView;
    private List<PriceEntity> mPriceList;
    private PricePopAdapter mAdapter;
    private SelectedPriceListener mSelectedPriceListener;

    /**
     * The context must be a CarSourceActivity, because item clicks, the back key and commits all
     * cast it to call tabDefaultState.
     */
    public PricePop(Context context, List<PriceEntity> list, SelectedPriceListener selectedPriceListener) {
        mContext = context;
        mPriceList = list;
        mSelectedPriceListener = selectedPriceListener;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        PopUtil.setPopupWindowTouchModal(this, false);

        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // LinearLayout and returns that wrapper, so mView is the wrapper and findViewById searches
        // below it.
        mView = LayoutInflater.from(context).inflate(R.layout.pricepop, new LinearLayout(context));
        mMinEdi = (FontEditView) mView.findViewById(R.id.min_price);
        mMaxEdi = (FontEditView) mView.findViewById(R.id.max_price);
        mCommitBtn = (FontButtonView) mView.findViewById(R.id.commit);
        mGridView = (GridView) mView.findViewById(R.id.price_grid);
        // A transparent selector removes the default press highlight; which cell counts as
        // selected is kept in each entity's isSelected flag instead.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mCommitBtn.setOnClickListener(this);
        // The popup must be focusable so the edit fields can take keyboard input and the content
        // view can receive the back key handled in init.
        setFocusable(true);
        setContentView(mView);
        setEvent();
        // init creates mAdapter, and that must happen before the popup is shown, because
        // showAsDropDown calls getLastData and then notifies the adapter.
        init();
    }

    private void setEvent() {
        mMaxEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int maxLength = 3;
                // Each field is capped at three characters: typing a fourth digit into "123" gives
                // "1234", and delete(3, 4) cuts it back to "123".
                if (temp.length() > maxLength) {
                    s.delete(maxLength, temp.length());
                }
            }
        });

        mMinEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int maxLength = 3;
                if (temp.length() > maxLength) {
                    s.delete(maxLength, temp.length());
                }
            }
        });
    }

    /**
     * Restores the last saved choice in two steps. Manual entries from the "2"/"16" pair fill the
     * two fields, or empty strings when none are found. A grid choice from the "2"/"8" pair
     * re-marks the entity whose minimum equals the saved min_price; only the minimum is compared.
     * Each restored value first clears all grid marks through resetState.
     */
    private void getLastData() {
        List<StateSaveUtil.UnitData> tagDatas = StateSaveUtil.fetchUnitsForTagOrtype("2", "16");
        List<StateSaveUtil.UnitData> typeDatas = StateSaveUtil.fetchUnitsForTagOrtype("2", "8");

        // 获得手动输入的存数数据
        String minPrice = "";
        String maxPrice = "";
        for (int i = 0; i < tagDatas.size(); i++) {
            StateSaveUtil.UnitData unitData = tagDatas.get(i);
            String key = unitData.getKey(); // 关键字
            if (TextUtils.equals("min_price", key)) {
                minPrice = unitData.getValue(); // 获取存储的数据
                resetState();
            }

            if (TextUtils.equals("max_price", key)) {
                maxPrice = unitData.getValue(); // 获取存储的数据
                resetState();
            }
        }
        // The fields are set after the loop, so they are emptied when nothing was saved instead of
        // keeping text from an earlier opening.
        mMinEdi.setText(minPrice);
        mMaxEdi.setText(maxPrice);

//      获得选择数据
        for (int j = 0; j < typeDatas.size(); j++) {
            StateSaveUtil.UnitData unitData = typeDatas.get(j);
            String key = unitData.getKey(); // 关键字
            if (TextUtils.equals("min_price", key)) {
                minPrice = unitData.getValue(); // 获取存储的数据
                // The break stops at the first match, so if two presets share a minimum only the
                // earlier one is marked.
                for (int i = 0; i < mPriceList.size(); i++) {
                    PriceEntity priceEntity = mPriceList.get(i);
                    String price = priceEntity.getMinPrice();
                    if (TextUtils.equals(minPrice, price)) {
                        resetState();
                        priceEntity.setIsSelected(true);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }

    private void init() {
        mAdapter = new PricePopAdapter(mContext, R.layout.price_pop_item);
        mAdapter.setItems(mPriceList);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flags on mPriceList before marking the clicked entity, so an earlier
                // selection does not stay marked.
                resetState();
                PriceEntity entity = mAdapter.getItems().get(position);
                entity.setIsSelected(true);
                mAdapter.notifyDataSetChanged();
                String minPrice = entity.getMinPrice();
                String maxPrice = entity.getMaxPrice();
                if (null != mSelectedPriceListener) {
                    mSelectedPriceListener.selectPrice(minPrice, maxPrice, entity.getPriceDes());
                }
                ((CarSourceActivity) mContext).tabDefaultState();
                // Dropping the typed-price records means the next opening shows empty fields and
                // only this preset marked.
                StateSaveUtil.clearTag("2", "16");
                // Both bounds are stored under the grid pair, and the preset's description is
                // passed with each one.
                StateSaveUtil.replaceUnit("2", "8", "min_price", entity.getMinPrice(), entity.getPriceDes());
                StateSaveUtil.replaceUnit("2", "8", "max_price", entity.getMaxPrice(), entity.getPriceDes());

                dismiss();
            }
        });

        /**
         * 处理手机物理按键返回监听事件
         */
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of the back key reacts; returning false leaves the event
                // unconsumed so other handling still runs.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss();
                    ((CarSourceActivity) mContext).tabDefaultState();
                }
                return false;
            }
        });
    }

    /**
     * Clears isSelected on every entity in mPriceList without refreshing the adapter; callers
     * notify it themselves.
     */
    public void resetState() {
        int size = mPriceList.size();
        for (int i = 0; i < size; i++) {
            PriceEntity priceEntity = mPriceList.get(i);
            priceEntity.setIsSelected(false);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Restoring happens after showing. The notify follows because the manual-entry path of
        // getLastData clears marks without notifying the adapter.
        getLastData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Examples: "" and "" report empty bounds with the fixed label; "80" and "20" are swapped
        // into 20 and 80 with the label "20-80万"; if only one field is filled, a toast asks for
        // the other price and the popup stays open.
        String minPrice = mMinEdi.getText().toString();
        String maxPrice = mMaxEdi.getText().toString();
        // When both fields are empty, empty bounds are reported with the default label, and empty
        // manual values are saved so the next opening shows empty fields. The saves and the
        // dismissal happen only when a listener is set.
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            if (null != mSelectedPriceListener) {
                mSelectedPriceListener.selectPrice("", "", "价格");
                StateSaveUtil.clearTag("2", "8");
                StateSaveUtil.replaceUnit("2", "16", "min_price", minPrice, "价格");
                StateSaveUtil.replaceUnit("2", "16", "max_price", maxPrice, "价格");
                ((CarSourceActivity) mContext).tabDefaultState();
                dismiss();
            }
        } else if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            // Parsing to int lets the bounds be ordered and rewritten in plain form, so "05"
            // becomes "5".
            int min_price = Integer.parseInt(minPrice);
            int max_price = Integer.parseInt(maxPrice);
            // The swap makes sure the smaller number is always reported as the minimum.
            if (min_price > max_price) {
                int temp = min_price;
                min_price = max_price;
                max_price = temp;
            }
            if (null != mSelectedPriceListener) {
                mSelectedPriceListener.selectPrice(min_price + "", max_price + "", min_price + "-" + max_price + "万");
                StateSaveUtil.clearTag("2", "8");
                StateSaveUtil.replaceUnit("2", "16", "min_price", min_price + "",min_price + "-" + max_price + "万");
                StateSaveUtil.replaceUnit("2", "16", "max_price", max_price + "", min_price + "-" + max_price + "万");
                ((CarSourceActivity) mContext).tabDefaultState();
                dismiss();
            }
        } else {
            Toast.makeText(mContext, "请输入另一个价格", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the chosen bounds as strings, which are empty when there is no limit, and the label
     * to show for them.
     */
    public interface SelectedPriceListener {
        void selectPrice(String minPrice, String maxPrice, String priceDes);
    }

}
