/*
 * Holds eight string fields describing one user for the friend detail screen, each with a plain
 * getter and setter. No field is checked or derived from another, and nothing here fills them. Any
 * getter returns null until its setter runs, and values keep whatever format the caller gives.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model;

/**
 * A user as the friend detail screen shows it (made by HeadTransferUtil).
 */
public class MemInfoModel {

    private String remark;
    private String user_id;
    private String user_name;
    private String head_img;
    /**
     * Kept as a string, so a leading zero or plus sign stays exactly as given.
     */
    private String user_phone;
    private String car_place;
    private String car_level;
    private String car_kind;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getCar_place() {
        return car_place;
    }

    public void setCar_place(String car_place) {
        this.car_place = car_place;
    }

    public String getCar_level() {
        return car_level;
    }

    public void setCar_level(String car_level) {
        this.car_level = car_level;
    }

    public String getCar_kind() {
        return car_kind;
    }

    public void setCar_kind(String car_kind) {
        this.car_kind = car_kind;
    }
}
