/*
 * Shows one agreement page in a WebView: the caller passes a title and a URL as intent extras, and
 * findView reads them, sets the screen title, inflates the layout and loads the URL. An inner
 * WebChromeClient shows the progress dialog while the page loads and dismisses it once loading is
 * complete.
 */
package com.norrevo.carsourcecompile.main.home.detection_logistics_transfer;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.example.zhihuangtongerqi.R;

/**
 * 用作代办物流，代办检测，代办过户的协议查看
 */
public class AgreementActivity extends BaseActivity{

    /**
     * Created in findView before the chrome client is attached, so the progress callbacks find it
     * non-null.
     */
    private NetWorkProgressDialog netWorkProgressDialog;

    private String title = "";
    private String url = "";

    private WebView mAgreement_wv;

    @Override
    public void findView() {

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        setTitleViewText(title);
        setContentView(R.layout.aty_logistics_agreement_layout);

        netWorkProgressDialog = new NetWorkProgressDialog(this);

        mAgreement_wv = (WebView)findViewById(R.id.mAgreement_wv);
        mAgreement_wv.loadUrl(url);
        mAgreement_wv.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {

    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (netWorkProgressDialog != null) {
                // Progress runs from 0 to 100; only exactly 100 dismisses the dialog, and any
                // lower value calls show again.
                if (newProgress == 100) {
                    netWorkProgressDialog.dismiss();
                } else {
                    netWorkProgressDialog.show();
                }
            }

        }
    }
}
