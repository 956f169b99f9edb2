/*
 * Chain link for PERSON_DETAIL_TYPE pushes that opens FriendsDetailActivity with the pushed user's
 * id and mobile as extras; other types pass to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PersonDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 20: a user. */
public class PersonDetailPushHandle extends ChainPushHandle {

    public PersonDetailPushHandle(IPushHandle next) {
        super(PERSON_DETAIL_TYPE, next, FriendsDetailActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // Both extras come from casts to PersonDetailModel, so a push of this type carrying
        // another model throws before the screen opens.
        return super.intent(context, pushModel)
                .putExtra("user_id", ((PersonDetailModel) pushModel).getUser_id())
                .putExtra("mobile", ((PersonDetailModel) pushModel).getMobile());
    }
}
