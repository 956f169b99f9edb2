/*
 * Adds the user_id and mobile number of a user push to the type and notice id that PushModel
 * holds.
 */
package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 20: a user.
 */
public class PersonDetailModel extends PushModel {

    private String user_id;
    private String mobile;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }
}
