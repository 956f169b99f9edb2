/*
 * Shows the 我要卖车 screen by setting its title in findView; setEvent and initData are empty, so it
 * loads nothing.
 */
package com.norrevo.carsourcecompile.main.home.i_want_sell_car;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我要卖车: opens with its title.
 */
public class SellCarActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我要卖车");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
