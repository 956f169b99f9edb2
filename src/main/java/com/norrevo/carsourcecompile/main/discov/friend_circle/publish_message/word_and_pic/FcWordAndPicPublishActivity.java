/*
 * Shows only its title, set in findView; setEvent and initData are empty, so the page adds no
 * content or events of its own.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.word_and_pic;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 发布图文: opens with its title.
 */
public class FcWordAndPicPublishActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("发布图文");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
