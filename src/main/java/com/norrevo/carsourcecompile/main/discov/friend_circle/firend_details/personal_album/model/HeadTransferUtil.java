/*
 * Copies the user_info part of a friend-detail response, field by field, into a new MemInfoModel;
 * the source's mobile value becomes user_phone.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model;

import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.MemInfoModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.NetFriendDetailModel;

/**
 * Friend detail (server) to MemInfoModel.
 */
public class HeadTransferUtil {

    /**
     * Both model and its user_info are dereferenced before any check, so neither may be null. Each
     * call returns a fresh MemInfoModel.
     */
    public static MemInfoModel transNetInfomEntry(NetFriendDetailModel model) {
        NetFriendDetailModel.UserInfo info = model.getUser_info();
        MemInfoModel mem = new MemInfoModel();
        mem.setUser_id(info.getUser_id());
        mem.setUser_name(info.getUser_name());
        mem.setRemark(info.getRemark());
        mem.setHead_img(info.getHead_img());
        mem.setUser_phone(info.getMobile());
        mem.setCar_place(info.getCar_place());
        mem.setCar_level(info.getCar_level());
        mem.setCar_kind(info.getCar_kind());
        return mem;
    }
}
