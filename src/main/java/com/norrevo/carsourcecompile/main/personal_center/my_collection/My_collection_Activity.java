/*
 * Screen that sets its title bar text and nothing else; its event and data hooks are empty and
 * load nothing.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_collection;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我的收藏: opens with its title.
 */
public class My_collection_Activity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的收藏");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
