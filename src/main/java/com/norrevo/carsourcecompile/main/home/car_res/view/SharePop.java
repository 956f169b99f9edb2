/*
 * Shows a full-screen editor for sharing a car listing: the title is displayed, and the
 * description and price are pre-filled and editable. The share button posts the edited description
 * and price, together with the car id, car type and stored user credentials, to the share
 * endpoint. On success the popup dismisses and hands the returned ShareContentEntity to
 * ShareListener. Cancel only dismisses, and the price field is held to a numeric format as the
 * user types.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.home.car_res.model.ShareContentEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharePop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private FontTextView mTitleContentTex, mCancelTex, mShareTex;
    private FontEditView mCarDesEdi, mPriceEdi;
    private String mCarId, mCarType, mTitle, mCarDes, mPrice;
    private ShareListener mListener;

    /**
     * @param context
     * @param car_id
     * @param car_type
     * @param title 分享标题
     * @param carDes 分享车源描述
     * @param price 分享车源价格
     * @param shareListener
     */
    public SharePop(Context context, String car_id, String car_type, String title, String carDes, String price,ShareListener shareListener) {
        mContext = context;
        mCarId = car_id;
        mCarType = car_type;
        mTitle = title;
        mCarDes = carDes;
        mPrice = price;
        mListener = shareListener;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With attachToRoot false, the inflated view itself is returned, and the FrameLayout only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.edit_share_dialog, new FrameLayout(context),false);
        mTitleContentTex = (FontTextView) view.findViewById(R.id.title_content);
        mCarDesEdi = (FontEditView) view.findViewById(R.id.car_des);
        mPriceEdi = (FontEditView) view.findViewById(R.id.price);
        mCancelTex = (FontTextView) view.findViewById(R.id.cancel);
        mShareTex = (FontTextView) view.findViewById(R.id.share);

        mTitleContentTex.setText(mTitle);
        if (!TextUtils.isEmpty(mCarDes)) {
            // Literal backslash-n pairs in the description become real line breaks before display;
            // the step is skipped for null or empty text so replace is never called on null.
            mCarDes = mCarDes.replace("\\n", "\n");
        }
        mCarDesEdi.setText(mCarDes);
        mPriceEdi.setText(mPrice);

        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        setEvent(); // 设置事件
        setContentView(view);
    }

    private void setEvent() {
        mCancelTex.setOnClickListener(this);
        mShareTex.setOnClickListener(this);

        mPriceEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // If the text no longer matches isOk, the last character is removed. Deleting
                // inside afterTextChanged fires the watcher again, so trimming repeats until the
                // text fits or is empty: "12.345" becomes "12.34", and "12345" becomes "1234".
                if(temp.length()>0 && !isOk(temp)) {
                    s.delete(temp.length() - 1, temp.length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        String des;
        String price;
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.share:
                des = mCarDesEdi.getText().toString();
                price = mPriceEdi.getText().toString();
                // Sends whatever the fields hold at tap time; the watcher has already kept the
                // price to isOk's format.
                requestShareContent(des, price);
                break;
            default:break;
        }
    }

    /**
     * Accepts one to four digits, optionally followed by a dot alone or a dot with one or two
     * digits. "9999", "12." and "12.5" pass, while ".5" and "12.345" fail. Allowing a lone
     * trailing dot lets a decimal be typed one character at a time.
     */
    private boolean isOk(String inputPrice) {
        String regex = "\\d{1,4}(\\.\\d{1,2}|\\.)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputPrice);
        return matcher.matches();
    }

    private void requestShareContent(String description, String price) {
        // Credentials come from the application's stored settings and default to empty strings
        // when not saved.
        String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("auth_code",auth_code);
        params.put("car_id",mCarId);
        params.put("car_type",mCarType);
        params.put("share_to","1");
        params.put("description",description);
        params.put("price", price);

        NetWorking.getInstance(mContext).post(Urls.BASE_URL + "/car/v1/share", params, new CarSourceCompileListener<ShareContentEntity>(mContext) {
            @Override
            public void success(final ShareContentEntity shareContentEntity) {
                // The popup dismisses before the callback, and mListener must be non-null here
                // because it is called without a check.
                dismiss();
                mListener.shareContent(shareContentEntity);
            }
        });
    }

    /**
     * Receives the server's share content once the request succeeds.
     */
    public interface ShareListener {
        void shareContent(ShareContentEntity shareContentEntity);
    }

}
