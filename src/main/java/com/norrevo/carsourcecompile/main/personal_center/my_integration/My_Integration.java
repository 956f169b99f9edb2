/*
 * Shows the user's current points. The "Jifenvalue" extra, or 0 when it is absent, is displayed at
 * once. A GET to the integral endpoint then replaces that text with the server's "integral" field.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.content.Intent;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class My_Integration extends BaseActivity {
    private FontTextView mJifen;
    /**
     * Used only for the first text shown before the server reply arrives.
     */
    private int mJifenValue;

    @Override
    public void findView() {
        setTitleViewText("我的积分");
        setContentView(R.layout.my_integration_acty);
        mJifen = findFontTextView(R.id.jifen);
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mJifenValue = intent.getIntExtra("Jifenvalue", 0);
        mJifen.setText("当前积分：" + mJifenValue);
        requestJiFen();
    }

    private void requestJiFen() {
        // An empty map, so the integral URL is built with no extra query parameters.
        HashMap<String, Object> params = new HashMap<String, Object>();
        NetWorking.getInstance(My_Integration.this).get(Urls.getUrl("/user/v1/integral", params), new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                    // getString throws when "integral" is missing, which leaves the value from the
                    // extra on screen.
                    mJifen.setText("当前积分：" + obj.getString("integral"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the screen keeps showing the value passed in.
            @Override
            public void failure(String errorCode) {
            }
        });
    }
}
