/*
 * Chain link for PERSON_TYPE pushes that opens MainActivity on its person tab.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 18: the 我的 tab. */
public class PersonCenterPushHandle extends ChainPushHandle {

    public PersonCenterPushHandle(IPushHandle next) {
        super(PERSON_TYPE, next, MainActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // Same flags as the contact link: an existing MainActivity is brought forward with screens
        // above it cleared, and it receives TAB_PERSON as a new intent.
        return super.intent(context, pushModel).putExtra(MainActivity.TAB, MainActivity.TAB_PERSON)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
