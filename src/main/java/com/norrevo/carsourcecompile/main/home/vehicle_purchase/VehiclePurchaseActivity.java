package com.norrevo.carsourcecompile.main.home.vehicle_purchase;

import android.os.Bundle;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 车辆急求: opens with its title and keeps the extras it is given.
 */
public class VehiclePurchaseActivity extends BaseActivity {
    private String mFragmentType;

    @Override
    public void findView() {
        setTitleViewText("车辆急求");
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        // "0" my purchases, "1" my cars (from a push or a notice); none from the home tile.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mFragmentType = bundle.getString("fragment_type");
        }
    }
}
