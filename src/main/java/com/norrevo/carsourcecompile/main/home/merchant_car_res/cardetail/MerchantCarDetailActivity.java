package com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 车辆详情: opens with its title and keeps the extras it is given.
 */
public class MerchantCarDetailActivity extends BaseActivity {
    private String mCarId;

    @Override
    public void findView() {
        setTitleViewText("车辆详情");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        mCarId = getIntent().getStringExtra("car_id");
    }
}
