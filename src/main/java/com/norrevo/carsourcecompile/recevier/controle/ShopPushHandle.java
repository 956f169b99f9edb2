/*
 * Chains the handler for SHOP_PUSH_TYPE to HeShopActivity, and adds the shop's mobile number to
 * the intent that the superclass builds for it.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.OtherShopModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 3: a shop. */
public class ShopPushHandle extends ChainPushHandle {

    public ShopPushHandle(IPushHandle next) {
        super(SHOP_PUSH_TYPE, next, HeShopActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // The cast means a push of this type must arrive as an OtherShopModel, or a
        // ClassCastException is thrown here.
        return super.intent(context, pushModel)
                .putExtra("mobile", ((OtherShopModel) pushModel).getMobile());
    }
}
