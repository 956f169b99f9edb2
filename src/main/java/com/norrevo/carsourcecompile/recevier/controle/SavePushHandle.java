/*
 * Gives ChainPushHandle the type SAVE_TYPE, the handler next in the chain and
 * My_collection_Activity as its activity class.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import com.norrevo.carsourcecompile.main.personal_center.my_collection.My_collection_Activity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;

/** Push 17: my collection. */
public class SavePushHandle extends ChainPushHandle {

    public SavePushHandle(IPushHandle next) {
        super(SAVE_TYPE, next, My_collection_Activity.class);
    }
}
