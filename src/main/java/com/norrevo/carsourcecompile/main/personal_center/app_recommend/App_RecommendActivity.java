/*
 * Screen that only sets its title bar text; its event and data hooks are empty, so it shows no
 * content of its own.
 */
package com.norrevo.carsourcecompile.main.personal_center.app_recommend;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * App推荐: opens with its title.
 */
public class App_RecommendActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("App推荐");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
