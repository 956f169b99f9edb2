package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/**
 * A link of the push chain: opens its screen (in a new task, as a receiver starts it) for its own
 * type, else passes the push to the next link.
 */
class ChainPushHandle implements IPushHandle {

    private final int mType;
    private final IPushHandle mNext;
    private final Class<?> mScreen;

    ChainPushHandle(int type, IPushHandle next, Class<?> screen) {
        mType = type;
        mNext = next;
        mScreen = screen;
    }

    /** The screen of the push, with its extras. */
    Intent intent(Context context, PushModel pushModel) {
        return new Intent(context, mScreen);
    }

    @Override
    public void handlePush(int push_type, Context context, PushModel pushModel) {
        if (push_type == mType) {
            context.startActivity(intent(context, pushModel).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (mNext != null) {
            mNext.handlePush(push_type, context, pushModel);
        }
    }
}
