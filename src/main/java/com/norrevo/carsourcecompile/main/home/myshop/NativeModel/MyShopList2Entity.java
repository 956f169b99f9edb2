/*
 * Holds one off-shelf row as MyShopList2Adapter displays it: title, price, picture url and publish
 * time as plain strings, filled by translateModel_Unsell.transfer.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NativeModel;

/**
 * A row of the off-shelf list.
 */
public class MyShopList2Entity {

    private String title;
    private String net_price;
    private String img_path;
    private String publish_time;
    /**
     * The network car the row was built from. transfer stores the
     * MyShopUnsell_Car_net_detil_Entity here, so code holding a row can still reach car_id, trhd
     * and ex_ids, which the row does not copy.
     */
    private Object bindModel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNet_price() {
        return net_price;
    }

    public void setNet_price(String net_price) {
        this.net_price = net_price;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public Object getBindModel() {
        return bindModel;
    }

    public void setBindModel(Object bindModel) {
        this.bindModel = bindModel;
    }
}
