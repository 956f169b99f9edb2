/*
 * A read-only holder for one friend entry. It has no setters or constructor, so its private fields
 * can only be filled by reflection, as a JSON mapper such as Gson does; with such a mapper the
 * field names must match the response keys.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * A friend of /friend/v1/list (element of friend_list).
 */
public class NetContactEntyty {

    /**
     * A key the response leaves out stays null, so any getter may return null.
     */
    private String first_letter;
    private String friend_mobile;
    private String friend_name;
    private String head_image;
    private String relation;
    private String friend_name_py;
    private String mutual_friend_desc;
    /**
     * Named shop_name here but friend_shop_name on ContactEntity, so copying between the two must
     * pair the names by hand.
     */
    private String shop_name;
    private String background;
    private String tag_city;
    private String tag_info;
    private String user_id;

    public String getFirst_letter() {
        return first_letter;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getRelation() {
        return relation;
    }

    public String getFriend_name_py() {
        return friend_name_py;
    }

    public String getMutual_friend_desc() {
        return mutual_friend_desc;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getBackground() {
        return background;
    }

    public String getTag_city() {
        return tag_city;
    }

    public String getTag_info() {
        return tag_info;
    }

    public String getUser_id() {
        return user_id;
    }
}
