/*
 * Shows the 二手车价格 screen with only its title; MatchCarsDetailActivity opens it from its mCheck_esc
 * link.
 */
package com.norrevo.carsourcecompile.main.home.second_car_price;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 二手车价格: opens with its title.
 */
public class Second_Car_Price_acty extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("二手车价格");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
