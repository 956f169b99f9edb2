/*
 * Wraps the detects array of the detected-car list reply; getDetects gives the cars
 * WaitSellCarAdapter can show.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

import java.util.List;

/**
 * The data of /shop/v1/my_detect_car_list.
 */
public class MyDetectCarEntity {

    private List<DetectCarEntity> detects;

    public List<DetectCarEntity> getDetects() {
        return detects;
    }
}
