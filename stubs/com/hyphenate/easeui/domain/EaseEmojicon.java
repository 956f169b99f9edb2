/*
 * Stand-in for the EaseUI chat kit: an emoji, shown by its icon; picking it types its text.
 */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private final int mIcon;
    private final String mEmojiText;
    private String mIdentityCode;

    public EaseEmojicon(int icon, String emojiText) {
        mIcon = icon;
        mEmojiText = emojiText;
    }

    /** A drawable id. */
    public int getIcon() {
        return mIcon;
    }

    public String getEmojiText() {
        return mEmojiText;
    }

    public String getIdentityCode() {
        return mIdentityCode;
    }

    public void setIdentityCode(String identityCode) {
        mIdentityCode = identityCode;
    }
}
