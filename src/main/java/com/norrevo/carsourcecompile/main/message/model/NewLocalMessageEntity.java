/*
 * Carries one conversation row for a message list: chat id, time text, last message content,
 * unread count, chat type and group member ids, each kept exactly as set with no validation or
 * defaults beyond Java's null and zero.
 */
package com.norrevo.carsourcecompile.main.message.model;

import java.util.List;

/**
 * A conversation row: name is the chat id (user or group).
 */
public class NewLocalMessageEntity {

    private String name;
    private String time;
    /**
     * A CharSequence rather than a String, so styled text such as spans can be stored as given.
     */
    private CharSequence message_content;
    private int unreadMessageNum;
    /**
     * A plain int with no constants defined here; its meaning comes from whoever sets it.
     */
    private int chatType;
    /**
     * Stays null unless set, so readers of non-group rows should expect null.
     */
    private List<String> group_users;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public CharSequence getMessage_content() {
        return message_content;
    }

    public void setMessage_content(CharSequence message_content) {
        this.message_content = message_content;
    }

    public int getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(int unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public List<String> getGroup_users() {
        return group_users;
    }

    public void setGroup_users(List<String> group_users) {
        this.group_users = group_users;
    }
}
