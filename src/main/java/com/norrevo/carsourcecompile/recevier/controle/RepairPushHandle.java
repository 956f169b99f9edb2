/*
 * Gives ChainPushHandle the type REPAIR_PUSH_TYPE, the handler next in the chain and
 * RepairRecordInquiryActivity as its activity class.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;

/** Push 4: a repair record. */
public class RepairPushHandle extends ChainPushHandle {

    public RepairPushHandle(IPushHandle next) {
        super(REPAIR_PUSH_TYPE, next, RepairRecordInquiryActivity.class);
    }
}
