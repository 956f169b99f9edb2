/*
 * Opens an ad's link in a WebView and lets the user share it. The AdsModel arrives as the
 * serializable content extra. Its title becomes the screen title, and its href replaces the
 * default url before loading. The right-side title action passes the ad's content, title and image
 * address, plus url, to SharedUtil.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.example.zhihuangtongerqi.R;

/**
 * 加载广告
 */
public class WebViewActivity extends BaseActivity implements
		TitleView.OnClickRightListener {
	private WebView mWebView;

	/**
	 * Default address that findView overwrites with the ad's href; showShare shares whatever this
	 * field holds.
	 */
	private String url = "http://www.carsource.example/";
	private AdsModel adsModel = null;

	@Override
	public void findView() {
		Intent intent = getIntent();
		if (null != intent) {
			adsModel = (AdsModel) intent.getSerializableExtra("content");
		}
		setTitleViewText(adsModel.getAdvt_title());
		setRightText("分享");
		setContentView(R.layout.webview);
		mWebView = (WebView) findViewById(R.id.web_view);
		initWebView(mWebView);
		url = adsModel.getAdvt_href();
		mWebView.loadUrl(url);
		setOnRightClickListener(this);
	}

	@Override
	public void setEvent() {

	}

	@Override
	public void initData() {

	}

	private void initWebView(WebView mWebView) {
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setWebViewClient(new WebViewClient());
		// Downloads are not handled inside the WebView. The link is handed to any app that can
		// view it, and a toast is shown when no app can.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showToast("没有可以打开此链接的应用");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's page history; only when there is no history does
		// the key go to the superclass handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickRight() {
		showShare();
	}

	/**
	 * Left empty: on this screen only the right text action, wired to sharing in findView, does
	 * anything.
	 */
	@Override
	public void onClickRightImageView() {
	}

	private void showShare() {
		SharedUtil.showShare(this, adsModel.getAdvt_content(),
				adsModel.getAdvt_title(), adsModel.getAdvt_img_url(), url);
	}

}
