/*
 * Its only work is the setTitleViewText call in findView; setEvent and initData are empty.
 */
package com.norrevo.carsourcecompile.main.customer_service_center;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 客服中心: opens with its title.
 */
public class CustomServiceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("客服中心");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
