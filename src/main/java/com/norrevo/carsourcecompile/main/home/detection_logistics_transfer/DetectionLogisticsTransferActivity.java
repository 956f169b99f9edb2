/*
 * Menu screen for three agency services: inspection, logistics and transfer. Each service has two
 * entries. One opens AgreementActivity with a fixed title and a page path under Urls.BASE_URL. The
 * other opens a confirmation dialog and, on confirm, posts an application with type code 1, 2 or
 * 3. The dialog is built once and reused, so its message and button listeners are replaced each
 * time it opens.
 */
package com.norrevo.carsourcecompile.main.home.detection_logistics_transfer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

/**
 * 代办检测、代办物流、代办过户
 */
public class DetectionLogisticsTransferActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rows that open the three service agreements.
     */
    private TextView mDai_ban_jian_ce_tv, mDai_ban_wu_liu_tv, mDai_ban_gou_hu_tv;
    /**
     * Rows that start an application for one of the three services.
     */
    private TextView mApply_jian_ce_tv, mApply_wu_liu_tv, mApply_guo_hu_tv;

    /**
     * Views inside mDialog, assigned only when the dialog is first built.
     */
    private TextView mMessage_tv, mConfirm_tv, mCancel_tv;

    /**
     * Built lazily by showDialog and then kept and reused.
     */
    private Dialog mDialog;

    @Override
    public void findView() {
        setTitleViewText("代办检测/代办物流/代办过户");
        setContentView(R.layout.aty_detection_logistics_transfer_layout);

        mDai_ban_jian_ce_tv = (TextView)findViewById(R.id.mDai_ban_jian_ce_tv);
        mDai_ban_wu_liu_tv = (TextView)findViewById(R.id.mDai_ban_wu_liu_tv);
        mDai_ban_gou_hu_tv = (TextView)findViewById(R.id.mDai_ban_gou_hu_tv);
        mApply_jian_ce_tv = (TextView)findViewById(R.id.mApply_jian_ce_tv);
        mApply_wu_liu_tv = (TextView)findViewById(R.id.mApply_wu_liu_tv);
        mApply_guo_hu_tv = (TextView)findViewById(R.id.mApply_guo_hu_tv);
    }

    @Override
    public void setEvent() {

        mDai_ban_jian_ce_tv.setOnClickListener(this);
        mDai_ban_wu_liu_tv.setOnClickListener(this);
        mDai_ban_gou_hu_tv.setOnClickListener(this);
        mApply_jian_ce_tv.setOnClickListener(this);
        mApply_wu_liu_tv.setOnClickListener(this);
        mApply_guo_hu_tv.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // One intent is made per click, but only the agreement cases use it; the apply cases go
        // through showDialog instead.
        Intent intent =  new Intent ();
        switch (view.getId()){
            case R.id.mDai_ban_jian_ce_tv:
                //查看代办检测协议
                intent.setClass(this, AgreementActivity.class);
                intent.putExtra("title", "代办检测服务协议");
                intent.putExtra("url", Urls.BASE_URL + "/detection.html");
                startActivity(intent);

                break;
            case R.id.mDai_ban_wu_liu_tv:
                //查看代办物流协议
                intent.setClass(this, AgreementActivity.class);
                intent.putExtra("title", "代办物流服务协议");
                intent.putExtra("url", Urls.BASE_URL + "/logistics.html");
                startActivity(intent);
                break;
            case R.id.mDai_ban_gou_hu_tv:
                //查看代办过户协议
                intent.setClass(this, AgreementActivity.class);
                intent.putExtra("title", "代办车务服务协议");
                intent.putExtra("url", Urls.BASE_URL + "/transfer.html ");
                startActivity(intent);
                break;
            // Type codes are "1" for inspection, "2" for logistics and "3" for transfer. The
            // second argument is inserted into the dialog message, so "检测" here yields the
            // inspection wording.
            case R.id.mApply_jian_ce_tv:
                //申请检测
                showDialog("1", "检测");
                break;
            case R.id.mApply_wu_liu_tv:
                //申请物流
                showDialog("2", "物流");
                break;
            case R.id.mApply_guo_hu_tv:
                //申请过户
                showDialog("3", "过户");
                break;
        }

    }

    //申请提交
    private void showDialog(final String type, String str){
        // The dialog and its views are created on the first call only; later calls skip this block
        // and reuse the same TextViews.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.contactdialog);
            mDialog.setContentView(R.layout.dialog_agreement_layout);
            mMessage_tv = (TextView) mDialog.findViewById(R.id.dialog_content);
            mConfirm_tv = (TextView) mDialog.findViewById(R.id.mConfirm_tv);
            mCancel_tv = (TextView) mDialog.findViewById(R.id.mCancel_tv);
        }

        // The message is set on every call because one dialog serves all three services.
        mMessage_tv.setText("您点击“确定”按钮后，我们会打电话与您联系，请保持电话畅通，您将获得代办"+str+"的费用和手续方面的信息。谢谢！");

        // New listeners replace the old ones on each call, so confirm submits the type from the
        // latest tap, not the type from the first one.
        mConfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                //请求提交
                submitApply(type);
                // The dialog closes right after submitApply returns. The confirmation toast comes
                // later, from the request listener's success callback.
                mDialog.dismiss();
            }
        });
        mCancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    //提交申请
    private void submitApply(String type){
        // Sends the user_id and auth_code saved in shared preferences, each defaulting to an empty
        // string when absent, plus the service type code.
        HashMap<String, String> map = new HashMap<String, String> ();
        map.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        map.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        map.put("types", type);
        // Only success is overridden; all other outcomes are left to CarSourceCompileListener's
        // own handling.
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/apply/v1/apply", map,
                new CarSourceCompileListener(this){
                    @Override
                    public void success(String result) {
                        super.success(result);
                        showToast("您已经提交申请,我们的客服会稍后与您联系,请保持电话畅通");
                    }
                });

    }
}
