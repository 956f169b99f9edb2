/*
 * Exposes one album entry through getters only. Nothing here sets the fields, so they keep 0 or
 * null unless filled from outside. img_num is stored apart from imgs and is never checked against
 * the list's size.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model;

import java.util.List;

/**
 * An album item (a moment): its pictures, day text and words.
 */
public class AlbuModel {

    private int img_num;
    private List<String> imgs;
    private String item_time;
    private String content;
    private String moment_id;

    public int getImg_num() {
        return img_num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getItem_time() {
        return item_time;
    }

    public String getContent() {
        return content;
    }

    public String getMoment_id() {
        return moment_id;
    }
}
