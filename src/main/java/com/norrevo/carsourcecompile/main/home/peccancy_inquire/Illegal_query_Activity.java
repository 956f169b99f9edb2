/*
 * Shows the 违章查询 screen by setting its title in findView; setEvent and initData are empty, so no
 * query runs yet.
 */
package com.norrevo.carsourcecompile.main.home.peccancy_inquire;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 违章查询: opens with its title.
 */
public class Illegal_query_Activity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("违章查询");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
