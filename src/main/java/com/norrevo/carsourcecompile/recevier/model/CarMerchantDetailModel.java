/*
 * Adds the car_id of a dealer's-car push to the type and notice id that PushModel holds.
 */
package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 2: a dealer's car.
 */
public class CarMerchantDetailModel extends PushModel {

    private String car_id;

    public String getCar_id() {
        return car_id;
    }
}
