/*
 * Turns the on-sale list reply into MyShopList1Entity rows for MyShopList1Adapter, one row for
 * each car, in the same order.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList1Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars of the list to its rows (the car is the bind model).
 */
public class translateModel_sell {

    public static List<MyShopList1Entity> transfer(MyShopSell_Car_net_Entity entity) {
        List<MyShopList1Entity> list = new ArrayList<MyShopList1Entity>();
        // getCars must not be null here; an empty cars array yields an empty list.
        for (MyShopSell_Car_net_Detil_Entity car : entity.getCars()) {
            MyShopList1Entity item = new MyShopList1Entity();
            item.setTitle(car.getTitle());
            item.setNet_price(car.getNet_price());
            item.setImg_path(car.getImg_path());
            item.setPublish_time(car.getPublish_time());
            // Keeps the whole network car so its car_id, trhd and ex_ids stay reachable from the
            // row.
            item.setBindModel(car);
            list.add(item);
        }
        return list;
    }
}
