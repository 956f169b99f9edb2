/*
 * Logs a user in. onClick reads the mobile and password fields, stops with a toast if either is
 * empty, and posts both to the login endpoint. On success, each listed key of the reply goes into
 * the application's shared preferences, and the chat client is asked to sign in with user_id and
 * the same password. MainActivity then opens and this screen finishes.
 */
package com.norrevo.carsourcecompile.main.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.HashMap;

/**
 * 登录: mobile and password against /user/v1/login; keeps the user's keys in the preferences,
 * signs the chat client in and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied one to one from the login reply into the preferences under the same names; a key
     * absent from the reply is written as null, which for SharedPreferences removes any earlier
     * value.
     */
    private static final String[] KEYS = {"user_id", "auth_code", "mobile", "user_name", "head_image", "shop_name"};

    @Override
    public void findView() {
        setTitleViewText("登录");
        setContentView(R.layout.login_layout);
    }

    @Override
    public void setEvent() {
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The mobile is trimmed, so " 138 " is sent as "138"; the password is not trimmed, so its
        // spaces count.
        String mobile = ((EditText) findViewById(R.id.login_mobile)).getText().toString().trim();
        // final because the success callback reuses it for the chat sign-in.
        final String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
        // The mobile is checked first, so with both fields empty only its toast shows.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Only success is handled here; this screen leaves only from that path, so it stays open
        // otherwise.
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/user/v1/login", params,
                new CarSourceCompileListener<HashMap<String, String>>(this) {
                    @Override
                    public void success(HashMap<String, String> user) {
                        SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
                        for (String key : KEYS) {
                            editor.putString(key, user.get(key));
                        }
                        // commit writes synchronously, so the keys are stored before MainActivity
                        // starts.
                        editor.commit();
                        // The chat sign-in is not awaited and all its callbacks are empty, so its
                        // outcome never changes the login flow.
                        EMClient.getInstance().login(user.get("user_id"), password, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String error) {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Removes the login screen, so Back from MainActivity does not return to
                        // it.
                        finish();
                    }
                });
    }
}
