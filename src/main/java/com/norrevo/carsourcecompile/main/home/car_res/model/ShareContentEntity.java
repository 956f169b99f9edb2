/*
 * Holds the four values that CarSourceActivity passes to SharedUtil.showShare, in the order desc,
 * title, img_url, url.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

/**
 * The data of /car/v1/share: what the share sheet shows.
 */
public class ShareContentEntity {

    private String title;
    private String desc;
    private String img_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
