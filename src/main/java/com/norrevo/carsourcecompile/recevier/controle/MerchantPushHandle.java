/*
 * Chain link for MERCHANT_PUSH_TYPE pushes that opens MerchantCarDetailActivity for the pushed
 * car, with other types going to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail.MerchantCarDetailActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.CarMerchantDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 2: a dealer's car. */
public class MerchantPushHandle extends ChainPushHandle {

    public MerchantPushHandle(IPushHandle next) {
        super(MERCHANT_PUSH_TYPE, next, MerchantCarDetailActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // The car id is read after a cast to CarMerchantDetailModel, so this type must arrive with
        // that model or a ClassCastException is thrown.
        return super.intent(context, pushModel)
                .putExtra("car_id", ((CarMerchantDetailModel) pushModel).getCar_id());
    }
}
