/*
 * Read-only holder for one car row. Every field is text, including price, year and mileage;
 * CarSourceActivity joins these with unit words without parsing them. car_id is passed to the
 * detail screens and the share popup.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

/**
 * A car of /car/v1/list (price in 万, mileage in 万公里).
 */
public class CarSourceEntity {

    private String car_id;
    private String title;
    private String price;
    private String year;
    private String mileage;
    private String publish_time;
    private String img_path;
    private String description;

    public String getCar_id() {
        return car_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getYear() {
        return year;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getDescription() {
        return description;
    }
}
