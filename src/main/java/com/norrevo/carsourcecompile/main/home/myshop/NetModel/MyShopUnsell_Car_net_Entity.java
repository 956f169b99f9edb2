/*
 * Wraps the cars array of the off-shelf list reply; translateModel_Unsell.transfer walks getCars
 * to build the rows.
 */
package com.norrevo.carsourcecompile.main.home.myshop.NetModel;

import java.util.List;

/**
 * The data of /shop/v1/my_unsell_car_list.
 */
public class MyShopUnsell_Car_net_Entity {

    private List<MyShopUnsell_Car_net_detil_Entity> cars;

    public List<MyShopUnsell_Car_net_detil_Entity> getCars() {
        return cars;
    }
}
