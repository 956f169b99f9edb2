/*
 * Stand-in for the EaseUI chat kit: a chat user (user_id) with the nick and avatar URL shown.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String mUsername;
    private String mNick;
    private String mAvatar;

    public EaseUser(String username) {
        mUsername = username;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
