/*
 * Shows only its title, set in findView; setEvent and initData are empty, so the page adds no
 * content or events of its own.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.templet_publish;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 车源模板: opens with its title.
 */
public class FcTempletPublishActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("车源模板");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
