package com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.dynamic_details;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 动态详情: opens with its title and keeps the extras it is given.
 */
public class DynamicDetailsActivity extends BaseActivity {
    private String mMomentId;

    @Override
    public void findView() {
        setTitleViewText("动态详情");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        mMomentId = getIntent().getStringExtra("moment_id");
    }
}
