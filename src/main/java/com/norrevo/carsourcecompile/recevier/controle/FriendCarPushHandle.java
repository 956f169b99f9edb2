/*
 * Chain link for FRIEND_PUSH_TYPE pushes that opens FriendCarDetailActivity for the pushed car_id.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.recevier.model.CarFriendDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 1: a friend's car; the last link. */
public class FriendCarPushHandle extends ChainPushHandle {

    public FriendCarPushHandle() {
        // A null next ends the chain: an unmatched type that reaches this link is dropped
        // silently.
        super(FRIEND_PUSH_TYPE, null, FriendCarDetailActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // Requires a CarFriendDetailModel, or the cast throws ClassCastException.
        return super.intent(context, pushModel)
                .putExtra("car_id", ((CarFriendDetailModel) pushModel).getCar_id());
    }
}
