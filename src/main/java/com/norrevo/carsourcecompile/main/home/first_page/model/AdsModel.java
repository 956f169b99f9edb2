/*
 * Serializable so that a whole ad can go into an Intent extra, as AdsView does when an ad is
 * tapped; its fields are read only through getters.
 */
package com.norrevo.carsourcecompile.main.home.first_page.model;

import java.io.Serializable;

/**
 * 广告
 */
public class AdsModel implements Serializable {

    private String advt_title;
    private String advt_href;
    private String advt_content;
    private String advt_img_url;

    public String getAdvt_title() {
        return advt_title;
    }

    public String getAdvt_href() {
        return advt_href;
    }

    public String getAdvt_content() {
        return advt_content;
    }

    public String getAdvt_img_url() {
        return advt_img_url;
    }
}
