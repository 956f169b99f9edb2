/*
 * Holds one on-sale car from the sell list reply, with getters only. translateModel_sell copies
 * its title, price, picture and time into a MyShopList1Entity and keeps this object as that row's
 * bind model.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

/**
 * A car on sale of my shop (trhd/ex_ids page the list).
 */
public class MyShopSell_Car_net_Detil_Entity {

    /**
     * Not copied into the row; reach it, and trhd and ex_ids, through the row's bind model.
     */
    private String car_id;
    private String trhd;
    private String ex_ids;
    private String title;
    private String net_price;
    private String img_path;
    private String publish_time;

    public String getCar_id() {
        return car_id;
    }

    public String getTrhd() {
        return trhd;
    }

    public String getEx_ids() {
        return ex_ids;
    }

    public String getTitle() {
        return title;
    }

    public String getNet_price() {
        return net_price;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
