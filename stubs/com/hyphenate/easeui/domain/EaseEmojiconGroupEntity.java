/*
 * Stand-in for the EaseUI chat kit: a group of emojis with its icon (a drawable id).
 */
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {
    private final int mIcon;
    private final List<EaseEmojicon> mEmojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        mIcon = icon;
        mEmojiconList = emojiconList;
    }

    public int getIcon() {
        return mIcon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return mEmojiconList;
    }
}
