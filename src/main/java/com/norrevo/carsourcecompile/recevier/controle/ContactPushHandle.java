/*
 * Chain link that, for CONTACT_TYPE pushes, opens MainActivity on its contact tab; other types
 * pass to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 21: the 人脉 tab; the first link. */
public class ContactPushHandle extends ChainPushHandle {

    public ContactPushHandle(IPushHandle next) {
        super(CONTACT_TYPE, next, MainActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops screens
        // above it, so the tab extra then arrives through onNewIntent rather than a new instance.
        return super.intent(context, pushModel).putExtra(MainActivity.TAB, MainActivity.TAB_CONTACT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
