/*
 * Read-only points rule: a name, a maximum, a flag and a divide value, all strings filled from
 * outside.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

/**
 * A points rule row (oper_flag "0" = no daily cap).
 */
public class ScoreEntity {

    private String oper_name;
    private String oper_max;
    /**
     * A String, so test it with equals("0"), not ==.
     */
    private String oper_flag;
    private String divide;

    public String getOper_name() {
        return oper_name;
    }

    public String getOper_max() {
        return oper_max;
    }

    public String getOper_flag() {
        return oper_flag;
    }

    public String getDivide() {
        return divide;
    }
}
