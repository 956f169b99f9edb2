/*
 * Shows a fixed-height list of six sort options, each row with a check icon. Tapping a row does
 * five things: it shows only that row's check, records the matching sort constant, reports it
 * through SelectedSortListener, dismisses the popup, and calls setState(0,0) on the host
 * CarSourceActivity. sortType and the check icons live on the instance, so a reused popup keeps
 * the last choice marked.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SortPop extends PopupWindow implements View.OnClickListener {

    /**
     * These codes are passed to the listener. They are not consecutive, so callers must compare
     * against these constants rather than against row positions.
     */
    public static final int DEFAULT_SORT = 0;
    public static final int NEW_SORT = 1;
    public static final int OLD_SORT = 10;
    public static final int ASCENDING_SORT = 3;
    public static final int DESCENDING_SORT = 4;
    public static final int ONLY_PRICE_DOWN = 110;

    private FrameLayout mSortFra_1, mSortFra_2, mSortFra_3, mSortFra_4, mSortFra_5,mSortFra_6;
    private ImageView mSelectImg_1, mSelectImg_2, mSelectImg_3, mSelectImg_4, mSelectImg_5,mSelectImg_6;
    /**
     * Starts at DEFAULT_SORT and changes only on a recognised row click; any other id keeps the
     * previous value, which is still reported.
     */
    private int sortType = DEFAULT_SORT;
    private SelectedSortListener mListener;
    private Context mContext;

    /**
     * The context must be a CarSourceActivity, because onClick casts it.
     */
    public SortPop(Context context, SelectedSortListener listener) {
        mListener = listener;
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from a dimension resource, unlike the width, which fills the parent.
        int normalHeight = context.getResources().getDimensionPixelSize(R.dimen.height276);
        setHeight(normalHeight);
        setAnimationStyle(R.style.PopupWindowAnimation);
        View view = LayoutInflater.from(context).inflate(R.layout.sort_pop, new LinearLayout(context),false);
        mSortFra_1 = (FrameLayout) view.findViewById(R.id.sort_1);
        mSortFra_2 = (FrameLayout) view.findViewById(R.id.sort_2);
        mSortFra_3 = (FrameLayout) view.findViewById(R.id.sort_3);
        mSortFra_4 = (FrameLayout) view.findViewById(R.id.sort_4);
        mSortFra_5 = (FrameLayout) view.findViewById(R.id.sort_5);
        mSortFra_6 = (FrameLayout) view.findViewById(R.id.sort_6);

        mSelectImg_1 = (ImageView) view.findViewById(R.id.select_1);
        mSelectImg_2 = (ImageView) view.findViewById(R.id.select_2);
        mSelectImg_3 = (ImageView) view.findViewById(R.id.select_3);
        mSelectImg_4 = (ImageView) view.findViewById(R.id.select_4);
        mSelectImg_5 = (ImageView) view.findViewById(R.id.select_5);
        mSelectImg_6 = (ImageView) view.findViewById(R.id.select_6);

        mSortFra_1.setOnClickListener(this);
        mSortFra_2.setOnClickListener(this);
        mSortFra_3.setOnClickListener(this);
        mSortFra_4.setOnClickListener(this);
        mSortFra_5.setOnClickListener(this);
        mSortFra_6.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Row order does not follow the numeric codes: row 2 is ASCENDING_SORT (3), row 3
        // DESCENDING_SORT (4), row 4 NEW_SORT (1), row 5 OLD_SORT (10) and row 6 ONLY_PRICE_DOWN
        // (110).
        switch (view.getId()) {
            case R.id.sort_1:
                // Hiding all six icons first leaves exactly one check visible after a row click.
                hideAllSelectImg();
                mSelectImg_1.setVisibility(View.VISIBLE);
                sortType = DEFAULT_SORT;
                break;
            case R.id.sort_2:
                hideAllSelectImg();
                mSelectImg_2.setVisibility(View.VISIBLE);
                sortType = ASCENDING_SORT;
                break;
            case R.id.sort_3:
                hideAllSelectImg();
                mSelectImg_3.setVisibility(View.VISIBLE);
                sortType = DESCENDING_SORT;
                break;
            case R.id.sort_4:
                hideAllSelectImg();
                mSelectImg_4.setVisibility(View.VISIBLE);
                sortType = NEW_SORT;
                break;
            case R.id.sort_5:
                hideAllSelectImg();
                mSelectImg_5.setVisibility(View.VISIBLE);
                sortType = OLD_SORT;
                break;
            case R.id.sort_6:
                hideAllSelectImg();
                mSelectImg_6.setVisibility(View.VISIBLE);
                sortType = ONLY_PRICE_DOWN;
                break;
            default:break;
        }
        // The listener may be null; the popup still dismisses and resets the activity's state.
        if (null != mListener) {
            mListener.selectSort(sortType);
        }
        dismiss();
        ((CarSourceActivity) mContext).setState(0,0);
    }

    /**
     * 隐藏所有的选择图标
     */
    private void hideAllSelectImg() {
        mSelectImg_1.setVisibility(View.GONE);
        mSelectImg_2.setVisibility(View.GONE);
        mSelectImg_3.setVisibility(View.GONE);
        mSelectImg_4.setVisibility(View.GONE);
        mSelectImg_5.setVisibility(View.GONE);
        mSelectImg_6.setVisibility(View.GONE);
    }

    /**
     * Receives one of the sort constants above.
     */
    public interface SelectedSortListener {
        void selectSort(int sortType);
    }

}
