/*
 * Points screen that also links to the earning rules and to buying points. The "Jifenvalue" extra
 * is shown first, with the number colored. On each resume it fetches a history page with a list of
 * colored tip lines, and it refetches the current points. Tapping the tip text opens
 * IntegraRuleActivty, and tapping pay_money opens PaySelectActivity.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.model.ContentModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.model.JiFenNetModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.PaySelectActivity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分界面
 * 可跳转至积分购买界面
 */
public class New_My_Integration extends BaseActivity implements View.OnClickListener {
    private FontTextView mJifen;
    private int mJifenValue;
    private WebView mWebScore;
    private FontTextView pay_money;
    private FontTextView jifen_tishii;

    @Override
    public void findView() {
        setTitleViewText("我的积分");
        setContentView(R.layout.my_integration);
        mJifen = findFontTextView(R.id.jifen);
        pay_money = (FontTextView) findViewById(R.id.pay_money);
        jifen_tishii = (FontTextView) findViewById(R.id.jifen_tishii);
        mWebScore = (WebView) findViewById(R.id.web_score);
        initWebView(mWebScore);
    }

    /**
     * JavaScript, zoom and a wide viewport with overview mode let the history page fit the screen
     * width; the plain WebViewClient keeps navigation inside this WebView.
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
        pay_money.setOnClickListener(this);
        jifen_tishii.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mJifenValue = intent.getIntExtra("Jifenvalue", 0);
        // The font tag colors only the number; the label before it keeps the default text color.
        mJifen.setText(Html.fromHtml("当前积分：" + "<font color='#ec0934'>" + mJifenValue + "</font>"));
    }

    /**
     * Requesting here rather than in initData repeats both calls whenever the screen returns to
     * the foreground, for example after PaySelectActivity closes, so a new balance shows without
     * reopening.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestScoreRule();
        requestJiFen();

    }

    private void requestJiFen() {
        NetWorking.getInstance(New_My_Integration.this).get(Urls.getUrl("/user/v1/integral"), new CarSourceCompileListener(New_My_Integration.this) {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                    // A missing "integral" key throws and leaves the previous text in place.
                    mJifen.setText(Html.fromHtml("当前积分：" + "<font color='#ec0934'>" + obj.getString("integral") + "</font>"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errorCode) {
            }
        });
    }

    private void requestScoreRule() {
        // The typed listener hands over an already parsed JiFenNetModel; its URL fills the WebView
        // and its content list becomes the tip text.
        NetWorking.getInstance(this).get(Urls.getUrl("/user/v1/integral_history_url"), new CarSourceCompileListener<JiFenNetModel>(this) {

            @Override
            public void success(JiFenNetModel result) {
                mWebScore.loadUrl(result.getUrl());
                settext(result.getContent());
            }
        });


    }

    /**
     * Concatenates each item's desc in its own color; for example, color "ff0000" and desc "A"
     * become the markup <font color='#ff0000'>A</font>, so colors must come without a leading '#'.
     * A null or empty list leaves the tip text unchanged.
     */
    private void settext(List<ContentModel> content) {
        if (content != null && content.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("\r\r\r");
            for (int i = 0; i < content.size(); i++) {
                Spanned spann = Html.fromHtml("<font color='#" + content.get(i).getColor() + "'>" + content.get(i).getDesc() + "</font>");
                builder.append(spann);

            }
            jifen_tishii.setText(builder);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.jifen_tishii: //积分获取规则
                Intent intent = new Intent(this, IntegraRuleActivty.class);
                startActivity(intent);
                break;
            case R.id.pay_money: //进入购买积分界面
                Intent intentpay = new Intent(this, PaySelectActivity.class);
                startActivity(intentpay);
                break;
        }
    }
}
