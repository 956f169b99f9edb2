/*
 * Shows the rules for earning points in a web page. findView configures the WebView; initData then
 * requests the rule endpoint and loads the "url" field of the JSON reply into that WebView.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/**
 * 积分获取规则
 */
public class IntegraRuleActivty extends BaseActivity {

    private WebView mRuleWebview;

    @Override
    public void findView() {
        setTitleViewText("积分获取规则");
        setContentView(R.layout.scrore_rule_layout);
        mRuleWebview = (WebView) findViewById(R.id.rule_webview);
        initWebView(mRuleWebview);
    }

    /**
     * JavaScript, zoom and a wide viewport with overview mode let the page fit the screen width;
     * the plain WebViewClient keeps link navigation inside this WebView instead of passing it to a
     * browser.
     */
    private void initWebView(WebView mWebView) {
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        requestScoreRule();
    }

    /**
     * 获取积分规则的接口
     */
    private void requestScoreRule() {
        NetWorking.getInstance(this).get(Urls.getUrl("/user/v1/integral_rule_url"), new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // optString does not throw on a missing key, so only a reply that fails to
                    // parse as JSON reaches the catch.
                    String rule_url = NBSJSONObjectInstrumentation.init(result).optString("url");
                    mRuleWebview.loadUrl(rule_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
