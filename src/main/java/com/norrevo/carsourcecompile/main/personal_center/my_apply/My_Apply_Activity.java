/*
 * Screen that sets its title bar text and nothing else; its event and data hooks are empty, so it
 * loads nothing.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我的申请: opens with its title.
 */
public class My_Apply_Activity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的申请");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
