/*
 * Read-only points package as received: a type code, money, points and bonus points, with no
 * setters.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model;

/**
 * A points package: money (yuan), integral and the give_integral extra.
 */
public class ScoreNetModel {

    /**
     * The only numeric field; no meaning for its codes is defined in this class.
     */
    private int denomination_type;
    private String money;
    private String integral;
    private String give_integral;

    public int getDenomination_type() {
        return denomination_type;
    }

    public String getMoney() {
        return money;
    }

    public String getIntegral() {
        return integral;
    }

    public String getGive_integral() {
        return give_integral;
    }
}
