/*
 * Holds one car as the detail screens use it. The fields are display strings for title, price,
 * mileage, emission standard, displacement, gearbox, licence date, plate city and description. It
 * also holds the seller's mobile that onClick dials, the model_id and geo_code that
 * questNewPriceTrend takes, and the picture list that showPic takes. Every field has a plain
 * getter and setter with no checks.
 */
package com.norrevo.carsourcecompile.main.home.vehicle_purchase.my_purchase.model;

import com.norrevo.carsourcecompile.main.home.personal_car_res.model.ImageEntity;

import java.util.List;

/**
 * A car as the car detail screens show it.
 */
public class CarDetailEntity {

    private String title;
    private String net_price;
    private String mileage;
    private String emission_standard;
    private String displacement;
    private String gearbox;
    private String licence_date;
    private String license_plate_city;
    private String description;
    /**
     * MatchCarsDetailActivity dials this as tel: plus the value, used exactly as stored.
     */
    private String mobile;
    /**
     * Paired with geo_code as the two arguments of questNewPriceTrend.
     */
    private String model_id;
    /**
     * Area code for the price trend request, sent as the geo_code parameter.
     */
    private String geo_code;
    /**
     * Each ImageEntity becomes one picture page in showPic, which reads the list's size, so store
     * an empty list rather than null when there are no pictures.
     */
    private List<ImageEntity> image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNet_price() {
        return net_price;
    }

    public void setNet_price(String net_price) {
        this.net_price = net_price;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getEmission_standard() {
        return emission_standard;
    }

    public void setEmission_standard(String emission_standard) {
        this.emission_standard = emission_standard;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getLicence_date() {
        return licence_date;
    }

    public void setLicence_date(String licence_date) {
        this.licence_date = licence_date;
    }

    public String getLicense_plate_city() {
        return license_plate_city;
    }

    public void setLicense_plate_city(String license_plate_city) {
        this.license_plate_city = license_plate_city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getGeo_code() {
        return geo_code;
    }

    public void setGeo_code(String geo_code) {
        this.geo_code = geo_code;
    }

    public List<ImageEntity> getImage() {
        return image;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImage.
     */
    public void setImage(List<ImageEntity> image) {
        this.image = image;
    }
}
