/*
 * Wraps the cars array of the on-sale list reply; translateModel_sell.transfer walks getCars to
 * build the rows.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

import java.util.List;

/**
 * The data of /shop/v1/my_sell_car_list.
 */
public class MyShopSell_Car_net_Entity {

    private List<MyShopSell_Car_net_Detil_Entity> cars;

    public List<MyShopSell_Car_net_Detil_Entity> getCars() {
        return cars;
    }
}
