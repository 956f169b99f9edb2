/*
 * Screen that only sets its title text; its event and data hooks do nothing, so no content or
 * input is handled.
 */
package com.norrevo.carsourcecompile.main.personal_center.feedback;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 意见反馈: opens with its title.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("意见反馈");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
