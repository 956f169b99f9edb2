/*
 * Holds one user's id, name, remark and head image address, read through getters only;
 * ChatUserInfoEntityList carries a list of these.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

/**
 * A user of /user/v1/user_info.
 */
public class ChatUserInfoEntity {

    private String user_id;
    private String user_name;
    private String remark;
    private String head_img;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getHead_img() {
        return head_img;
    }
}
