/*
 * A modal dialog built from dialog_network_progress in the contactdialog style. A touch outside
 * does not close it, and configTitle replaces the text of its title view.
 */
package com.norrevo.carsourcecompile.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;

/**
 * 网络请求等待框: a spinner with a title.
 */
public class NetWorkProgressDialog extends Dialog {

    private final TextView mTitle;

    public NetWorkProgressDialog(Context context) {
        super(context, R.style.contactdialog);
        setContentView(R.layout.dialog_network_progress);
        setCanceledOnTouchOutside(false);
        mTitle = (TextView) findViewById(R.id.progress_title);
    }

    public void configTitle(String title) {
        mTitle.setText(title);
    }
}
