/*
 * Shows the 新车价格 screen with only its title; MatchCarsDetailActivity opens it from both price
 * trend links.
 */
package com.norrevo.carsourcecompile.main.home.new_car_price;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 新车价格: opens with its title.
 */
public class NewCarPriceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("新车价格");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
