package com.norrevo.carsourcecompile.main.message.chat_room.modle;

/**
 * An emoji: its picture and the key it stands for.
 */
public class EmojiconModel {

    private int icon;
    private String key;

    public EmojiconModel(int icon, String key) {
        this.icon = icon;
        this.key = key;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }
}
