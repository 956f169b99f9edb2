/*
 * Read-only response holder pairing a URL with a list of coloured tip lines given as ContentModel
 * entries.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.model;

import java.util.List;

/**
 * The data of /user/v1/integral_history_url.
 */
public class JiFenNetModel {

    private String url;
    private List<ContentModel> content;

    public String getUrl() {
        return url;
    }

    public List<ContentModel> getContent() {
        return content;
    }
}
