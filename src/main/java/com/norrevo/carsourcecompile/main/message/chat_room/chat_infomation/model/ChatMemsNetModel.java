/*
 * Holds a chat group's member list and its owner as separate user models. The list accessors are
 * named member while the field is members.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

import java.util.List;

public class ChatMemsNetModel {

    private List<UserInfoNetModel> members; //群成员
    private UserInfoNetModel owner;//群主

    public List<UserInfoNetModel> getMember() {
        return members;
    }

    public void setMember(List<UserInfoNetModel> member) {
        this.members = member;
    }

    public UserInfoNetModel getOwner() {
        return owner;
    }

    public void setOwner(UserInfoNetModel owner) {
        this.owner = owner;
    }
}
