/*
 * Read-only holder for a user detail response: user name, points and head image URL, all strings
 * filled from outside, since there are no setters.
 */
package com.norrevo.carsourcecompile.main.personal_center;

/**
 * The data of /user/v1/detail (integral: a whole number).
 */
public class PersonCenterEntity {

    private String user_name;
    /**
     * Kept as a String, so it must be parsed before any arithmetic.
     */
    private String integral;
    private String head_image;

    public String getUser_name() {
        return user_name;
    }

    public String getIntegral() {
        return integral;
    }

    public String getHead_image() {
        return head_image;
    }
}
