/*
 * Shows the 微店设置 screen; initData copies the shop's name, description, address and background url
 * from the starting intent's string extras into fields.
 */
package com.norrevo.carsourcecompile.main.home.myshop;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 微店设置: opens with its title and keeps the extras it is given.
 */
public class MyShopSetActivity extends BaseActivity {
    private String mShopName;
    private String mShopDes;
    private String mShopAddress;
    private String mShopBgUrl;

    @Override
    public void findView() {
        setTitleViewText("微店设置");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        // Each field stays null when the caller left its extra out of the intent.
        mShopName = getIntent().getStringExtra("shop_name");
        mShopDes = getIntent().getStringExtra("shop_des");
        mShopAddress = getIntent().getStringExtra("shop_address");
        mShopBgUrl = getIntent().getStringExtra("shop_bg_url");
    }
}
