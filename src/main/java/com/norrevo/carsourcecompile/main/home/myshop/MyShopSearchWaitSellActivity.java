/*
 * Shows the 搜索待售的车 screen by setting its title in findView; setEvent and initData are empty, so no
 * search runs yet.
 */
package com.norrevo.carsourcecompile.main.home.myshop;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 搜索待售的车: opens with its title.
 */
public class MyShopSearchWaitSellActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("搜索待售的车");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
