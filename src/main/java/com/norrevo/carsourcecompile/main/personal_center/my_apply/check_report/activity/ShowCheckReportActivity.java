package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 检测报告: opens with its title and keeps the extras it is given.
 */
public class ShowCheckReportActivity extends BaseActivity {
    private int mStep;
    private String mDetectId;

    @Override
    public void findView() {
        setTitleViewText("检测报告");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        mStep = getIntent().getIntExtra("step", 0);
        mDetectId = getIntent().getStringExtra("detect_id");
    }
}
