/*
 * Holds one car of the picker lists, read through getters only. It does not override equals, so
 * SelectCarAdapter matches picked cars by object identity, and net_price is a string shown as is
 * with 万.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model;

/**
 * A car of the car pickers' lists (/car/v1/my_cars, collect_list, friend_cars).
 */
public class ChatCarEntity {

    private String car_id;
    private String title;
    private String net_price;
    private String img_path;

    public String getCar_id() {
        return car_id;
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
}
