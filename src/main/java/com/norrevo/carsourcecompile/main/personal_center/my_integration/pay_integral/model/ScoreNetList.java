/*
 * Read-only wrapper around the list of points packages; the field starts as null and has no
 * setter.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model;

import java.util.List;

/**
 * The data of /user/v1/pay_list.
 */
public class ScoreNetList {

    private List<ScoreNetModel> integrals;

    public List<ScoreNetModel> getIntegrals() {
        return integrals;
    }
}
