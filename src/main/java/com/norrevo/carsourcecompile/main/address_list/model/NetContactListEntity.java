/*
 * Wraps one friend-list response: the invite text and the list of friends, each null if absent,
 * read through getters only.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

import java.util.List;

/**
 * The data of /friend/v1/list.
 */
public class NetContactListEntity {

    private String invite_friend_desc;
    private List<NetContactEntyty> friend_list;

    public String getInvite_friend_desc() {
        return invite_friend_desc;
    }

    public List<NetContactEntyty> getFriend_list() {
        return friend_list;
    }
}
