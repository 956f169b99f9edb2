/*
 * Holds a shared car's detail as the server sends it, with getters only. CarDetailTransfer copies
 * its car fields into a CarDetailEntity, and the remaining fields are reached only through their
 * own getters.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

import com.norrevo.carsourcecompile.main.home.personal_car_res.model.ImageEntity;

import java.util.List;

/**
 * The data of /transmit/v1/car_detail ("0"/"1" flags).
 */
public class ChatCarDetailNetModel {

    /**
     * Every scalar value is kept as a string as the response gives it, numbers such as net_price
     * included.
     */
    private String model_id;
    private String geo_code;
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
     * Neither these two fields nor show_history_flag, show_apply_flag, apply_title and apply_desc
     * are copied by CarDetailTransfer.
     */
    private String is_multisite;
    private String is_offline;
    private String show_history_flag;
    private String mobile;
    private String show_apply_flag;
    private String apply_title;
    private String apply_desc;
    /**
     * The one non-string field, the car's pictures, passed to CarDetailEntity.setImage by
     * CarDetailTransfer.
     */
    private List<ImageEntity> image;

    public String getModel_id() {
        return model_id;
    }

    public String getGeo_code() {
        return geo_code;
    }

    public String getTitle() {
        return title;
    }

    public String getNet_price() {
        return net_price;
    }

    public String getMileage() {
        return mileage;
    }

    public String getEmission_standard() {
        return emission_standard;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getGearbox() {
        return gearbox;
    }

    public String getLicence_date() {
        return licence_date;
    }

    public String getLicense_plate_city() {
        return license_plate_city;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_multisite() {
        return is_multisite;
    }

    public String getIs_offline() {
        return is_offline;
    }

    public String getShow_history_flag() {
        return show_history_flag;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShow_apply_flag() {
        return show_apply_flag;
    }

    public String getApply_title() {
        return apply_title;
    }

    public String getApply_desc() {
        return apply_desc;
    }

    public List<ImageEntity> getImage() {
        return image;
    }
}
