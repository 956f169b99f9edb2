/*
 * Holds one group member's user id, name and head image address, read through getters only;
 * ContactCompareID orders these by user_id.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

/**
 * A member (or the owner) of /chat/v1/group_members.
 */
public class UserInfoNetModel {

    private String user_id;
    private String user_name;
    private String head_img;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_img() {
        return head_img;
    }
}
