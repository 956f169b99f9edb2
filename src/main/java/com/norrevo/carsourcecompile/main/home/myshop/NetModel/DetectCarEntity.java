/*
 * Holds a detected car's VIN, title and picture url, with getters only, as listed by
 * MyDetectCarEntity and shown by WaitSellCarAdapter.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

/**
 * A detected car waiting for sale.
 */
public class DetectCarEntity {

    private String vin;
    private String title;
    private String img_path;

    public String getVin() {
        return vin;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }
}
