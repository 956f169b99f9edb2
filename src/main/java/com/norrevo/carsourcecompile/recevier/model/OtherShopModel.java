/*
 * Adds the shop's mobile number to the type and notice id that PushModel holds.
 */
package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 3: a shop.
 */
public class OtherShopModel extends PushModel {

    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
