/*
 * Chain link for MATCH__MY_PURCHASE pushes that opens VehiclePurchaseActivity with fragment_type
 * "0"; it also owns the package-private bundle builder that MatchMyCarPushHandle calls.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 8: cars matching my purchase (the purchase page, fragment_type "0"). */
public class MyPurchasePushHandle extends ChainPushHandle {

    public MyPurchasePushHandle(IPushHandle next) {
        super(MATCH__MY_PURCHASE, next, VehiclePurchaseActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // The mode goes inside a nested Bundle stored under "bundle", not as a top-level string
        // extra.
        return super.intent(context, pushModel).putExtra("bundle", purchase("0"));
    }

    /** The purchase page's bundle: fragment_type "0" my purchases, "1" my cars' matches. */
    static Bundle purchase(String fragmentType) {
        // A fresh Bundle on each call, so each intent gets its own copy.
        Bundle bundle = new Bundle();
        bundle.putString("fragment_type", fragmentType);
        return bundle;
    }
}
