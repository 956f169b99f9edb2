/*
 * Compares user ids as strings, so the order goes character by character: id 10 sorts before 9. A
 * null id on either side throws.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;

import java.util.Comparator;

/**
 * Orders group members by user id.
 */
public class ContactCompareID implements Comparator<UserInfoNetModel> {

    @Override
    public int compare(UserInfoNetModel lhs, UserInfoNetModel rhs) {
        return lhs.getUser_id().compareTo(rhs.getUser_id());
    }
}
