/*
 * Read-only row of the points history: a date, a total, earned, gift, paid and app-earned amounts
 * and a remmond field, all strings with no setters.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.model;

/**
 * A row of the points history.
 */
public class MyIntegralModel {

    /**
     * Every amount is text, so summing rows means parsing each value first.
     */
    private String data_time;
    private String all_jiFen;
    private String get_jifen;
    private String gift;
    private String pay_jifen;
    private String get_app_jifen;
    private String remmond;

    public String getData_time() {
        return data_time;
    }

    public String getAll_jiFen() {
        return all_jiFen;
    }

    public String getGet_jifen() {
        return get_jifen;
    }

    public String getGift() {
        return gift;
    }

    public String getPay_jifen() {
        return pay_jifen;
    }

    public String getGet_app_jifen() {
        return get_app_jifen;
    }

    public String getRemmond() {
        return remmond;
    }
}
