package com.norrevo.carsourcecompile.main.personal_center.my_integration.model;

/**
 * A tip line: colour (hex without #) and text.
 */
public class ContentModel {

    private String color;
    private String desc;

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }
}
