/*
 * Stand-in for the EaseUI chat kit (com.hyphenate.easeui), a small kit written from the app's
 * calls: the kit's settings.
 */
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.Map;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private EaseEmojiconInfoProvider mEmojiconInfoProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
        mEmojiconInfoProvider = provider;
    }

    /** Tells the emojicons of the app. */
    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }
}
