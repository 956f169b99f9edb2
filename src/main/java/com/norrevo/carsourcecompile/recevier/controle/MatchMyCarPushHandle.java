/*
 * Chain link for MATCH_MY_CAR pushes that opens VehiclePurchaseActivity with a bundle built by
 * MyPurchasePushHandle.purchase.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 9: purchases matching my car (the purchase page, fragment_type "1"). */
public class MatchMyCarPushHandle extends ChainPushHandle {

    public MatchMyCarPushHandle(IPushHandle next) {
        super(MATCH_MY_CAR, next, VehiclePurchaseActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // Shares the bundle builder with MyPurchasePushHandle; only fragment_type differs, "1"
        // here versus "0" there, so both pushes land on the same screen.
        return super.intent(context, pushModel).putExtra("bundle", MyPurchasePushHandle.purchase("1"));
    }
}
