/*
 * Builds one EaseEmojiconGroupEntity from two parallel arrays, using the first picture as the
 * group's icon.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's emoji group: each emoji's picture and the text it types. Identity codes are "ee_1"...
 */
public class EmojiconExampleGroupData {

    /**
     * ICONS and TEXTS are parallel: index i pairs a picture with its text, and the loop runs over
     * ICONS.length, so TEXTS needs at least as many entries.
     */
    private static final int[] ICONS = new int[] {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3,
            R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8};
    private static final String[] TEXTS = new String[] {"😊", "😂", "❤", "🌹", "👍", "🚗", "💰", "🎉"};

    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            EaseEmojicon emojicon = new EaseEmojicon(ICONS[i], TEXTS[i]);
            // Codes are 1-based: index 0 gets ee_1, index 7 gets ee_8.
            emojicon.setIdentityCode("ee_" + (i + 1));
            list.add(emojicon);
        }
        return new EaseEmojiconGroupEntity(ICONS[0], list);
    }
}
