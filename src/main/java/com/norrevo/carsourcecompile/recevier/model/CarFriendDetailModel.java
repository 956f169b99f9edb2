/*
 * Adds the car_id of a friend's-car push to the type and notice id that PushModel holds.
 */
package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 1: a friend's car.
 */
public class CarFriendDetailModel extends PushModel {

    private String car_id;

    public String getCar_id() {
        return car_id;
    }
}
