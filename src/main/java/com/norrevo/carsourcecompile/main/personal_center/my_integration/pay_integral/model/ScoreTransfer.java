/*
 * Turns each points package into a display row, one to one and in input order, keeping the package
 * itself as the row's bind model.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points packages to their rows.
 */
public class ScoreTransfer {

    public static List<MoneyAndScore> transfer(List<ScoreNetModel> list) {
        List<MoneyAndScore> rows = new ArrayList<MoneyAndScore>();
        // A null list throws NullPointerException; an empty list yields an empty result.
        for (ScoreNetModel model : list) {
            MoneyAndScore row = new MoneyAndScore();
            row.setPay_money(model.getMoney());
            row.setPay_jifen(model.getIntegral());
            row.setPay_more_jifen(model.getGive_integral());
            row.setBindModel(model);
            rows.add(row);
        }
        return rows;
    }
}
