/*
 * Serializable order holder with an int amount and an order number, so it can be passed in an
 * Intent or Bundle.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model;

import java.io.Serializable;

/**
 * The order of /user/v1/pay (amount in yuan).
 */
public class DingDanModel implements Serializable {

    private int amount;
    private String order_no;

    public int getAmount() {
        return amount;
    }

    public String getOrder_no() {
        return order_no;
    }
}
