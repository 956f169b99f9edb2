/*
 * Turns the off-shelf list reply into MyShopList2Entity rows for MyShopList2Adapter, one row for
 * each car, in the same order.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList2Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars of the list to its rows (the car is the bind model).
 */
public class translateModel_Unsell {

    public static List<MyShopList2Entity> transfer(MyShopUnsell_Car_net_Entity entity) {
        List<MyShopList2Entity> list = new ArrayList<MyShopList2Entity>();
        // getCars must not be null here; an empty cars array yields an empty list.
        for (MyShopUnsell_Car_net_detil_Entity car : entity.getCars()) {
            MyShopList2Entity item = new MyShopList2Entity();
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
