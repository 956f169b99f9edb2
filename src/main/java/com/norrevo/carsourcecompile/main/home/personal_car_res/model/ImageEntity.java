package com.norrevo.carsourcecompile.main.home.personal_car_res.model;

/**
 * A picture of a car.
 */
public class ImageEntity {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
