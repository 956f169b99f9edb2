package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

/**
 * Hands an object (the member list) to the next screen in memory: putExtra before starting it,
 * getExtra in it.
 */
public class FlashIntentUtils {

    private static final FlashIntentUtils INSTANCE = new FlashIntentUtils();
    private Object mExtra;

    public static FlashIntentUtils getInstance() {
        return INSTANCE;
    }

    public void putExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }
}
