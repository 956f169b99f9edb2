/*
 * Wraps the response's user_map, which is a list of ChatUserInfoEntity.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

import java.util.List;

/**
 * The data of /user/v1/user_info.
 */
public class ChatUserInfoEntityList {

    private List<ChatUserInfoEntity> user_map;

    public List<ChatUserInfoEntity> getUser_map() {
        return user_map;
    }
}
