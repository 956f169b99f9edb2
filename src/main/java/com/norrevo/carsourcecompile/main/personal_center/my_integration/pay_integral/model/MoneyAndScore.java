/*
 * Display row for a points package: price, points and bonus points as text, plus the source
 * package kept as bindModel for whoever needs the full data back.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model;

/**
 * A package row (the package is the bind model).
 */
public class MoneyAndScore {

    private String pay_money;
    private String pay_jifen;
    private String pay_more_jifen;
    /**
     * Typed as Object, so readers must cast it back; ScoreTransfer stores a ScoreNetModel here.
     */
    private Object bindModel;

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_jifen() {
        return pay_jifen;
    }

    public void setPay_jifen(String pay_jifen) {
        this.pay_jifen = pay_jifen;
    }

    public String getPay_more_jifen() {
        return pay_more_jifen;
    }

    public void setPay_more_jifen(String pay_more_jifen) {
        this.pay_more_jifen = pay_more_jifen;
    }

    public Object getBindModel() {
        return bindModel;
    }

    public void setBindModel(Object bindModel) {
        this.bindModel = bindModel;
    }
}
