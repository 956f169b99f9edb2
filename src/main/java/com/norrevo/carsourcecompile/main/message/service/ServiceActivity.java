/*
 * Hosts a MessageFragment in a plain screen. findView sets the layout and adds the fragment into
 * its container, while the other lifecycle hooks do nothing.
 */
package com.norrevo.carsourcecompile.main.message.service;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.message.MessageFragment;
import com.example.zhihuangtongerqi.R;

public class ServiceActivity extends BaseActivity {
    @Override
    public void findView() {
        // The layout must be set before addContent, because the fragment is placed into
        // R.id.container from that layout.
        setContentView(R.layout.chat_new_service);
        MessageFragment mMessageFragment = new MessageFragment();

        addContent(getSupportFragmentManager(), mMessageFragment, R.id.container);
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public View headView() {
        return null;
    }
}
