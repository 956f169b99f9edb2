/*
 * Holds the owner's view of their own shop: contact mobile, shop and head images, shop name,
 * description, address and follower count, all strings with getters only.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

/**
 * The data of /shop/v1/my_view (is_detect_user "0" = not a detection user).
 */
public class My_View_Entity {

    /**
     * A text flag, not a boolean, so compare it as a string such as "0".
     */
    private String is_detect_user;
    private String mobile;
    private String shop_image;
    private String head_image;
    private String shop_name;
    private String shop_desc;
    private String shop_address;
    /**
     * A count kept as text; parse it before doing any arithmetic.
     */
    private String follow_count;

    public String getIs_detect_user() {
        return is_detect_user;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShop_image() {
        return shop_image;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getFollow_count() {
        return follow_count;
    }
}
