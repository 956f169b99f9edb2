package com.norrevo.carsourcecompile.main.home.friend_car_res.activity;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 他的店铺: opens with its title and keeps the extras it is given.
 */
public class HeShopActivity extends BaseActivity {
    private String mMobile;

    @Override
    public void findView() {
        setTitleViewText("他的店铺");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        mMobile = getIntent().getStringExtra("mobile");
    }
}
