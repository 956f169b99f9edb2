/*
 * Shows the 维修记录查询 screen by setting its title in findView; setEvent and initData are empty, so no
 * query runs yet.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 维修记录查询: opens with its title.
 */
public class RepairRecordInquiryActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("维修记录查询");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
