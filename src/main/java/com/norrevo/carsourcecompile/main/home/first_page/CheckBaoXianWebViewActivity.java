/*
 * Shows the insurance record lookup in a WebView whose target page is not fixed. findView sets up
 * the view and its settings. initData asks the server at /insurance/v1/url for an address and
 * loads the url field of the JSON reply. If the reply cannot be parsed or lacks that field, the
 * exception is printed and nothing is loaded.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.util.Log;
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
import org.json.JSONObject;

/**
 * 保险记录查询
 *
 */
public class CheckBaoXianWebViewActivity extends BaseActivity {

    /**
     * Assigned in findView and used by requestUrl's success callback, so findView must have run
     * before the reply is handled.
     */
    protected WebView mWebView;

    @Override
    public void findView() {

        setTitleViewText("保险记录查询");
        setContentView(R.layout.mywebview);
        mWebView = (WebView) findViewById(R.id.webview);
        initWebView();
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {
        requestUrl();
    }

    private void requestUrl(){
        NetWorking
                .getInstance(CheckBaoXianWebViewActivity.this)
                .get(Urls.getUrl("/insurance/v1/url", null),
                        new CarSourceCompileListener(CheckBaoXianWebViewActivity.this){
                            @Override
                            public void success(String result) {
                                try {
                                    JSONObject obj = NBSJSONObjectInstrumentation.init(result);

                                    String url = obj.getString("url");

                                    Log.e("sj", "url:" + url);

                                    mWebView.loadUrl(url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // Built-in zoom, a wide viewport and overview mode together let a page wider than the
        // screen fit on it and still be pinch-zoomed.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
