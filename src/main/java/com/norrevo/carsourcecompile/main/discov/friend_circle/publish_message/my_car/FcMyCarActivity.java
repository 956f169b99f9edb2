/*
 * Shows only its title, set in findView; setEvent and initData are empty, so the page adds no
 * content or events.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_car;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我的车: opens with its title.
 */
public class FcMyCarActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的车");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
