/*
 * Screen that only sets its title text; the event and data hooks are empty, so nothing is loaded.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_bid;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我的关注: opens with its title.
 */
public class My_bid_Acty extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的关注");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
