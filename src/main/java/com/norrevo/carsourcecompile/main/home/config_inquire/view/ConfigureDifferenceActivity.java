/*
 * Shows only its title, set in findView; setEvent and initData are empty, so the page adds no
 * content or events.
 */
package com.norrevo.carsourcecompile.main.home.config_inquire.view;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 配置差异: opens with its title.
 */
public class ConfigureDifferenceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("配置差异");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
