/*
 * A read-only response holder: one nested UserInfo with eight strings and an int, filled by
 * reflection since nothing here sets the private fields.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model;

/**
 * The data of /friend/v1/detail.
 */
public class NetFriendDetailModel {

    /**
     * Null if the response has no user_info, so callers must check before reading its fields.
     */
    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class UserInfo {
        private String user_id;
        private String user_name;
        private String remark;
        private String head_img;
        private String mobile;
        private String car_place;
        private String car_level;
        private String car_kind;
        /** 1 = already a friend. */
        private int relationship;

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

        public String getMobile() {
            return mobile;
        }

        public String getCar_place() {
            return car_place;
        }

        public String getCar_level() {
            return car_level;
        }

        public String getCar_kind() {
            return car_kind;
        }

        public int getRelationship() {
            return relationship;
        }
    }
}
