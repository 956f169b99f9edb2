/*
 * Shows only its title, set in findView; setEvent and initData are empty, so the page adds no
 * content or events of its own.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_collect_car;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 收藏的车: opens with its title.
 */
public class FcMyCollectCarActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("收藏的车");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
