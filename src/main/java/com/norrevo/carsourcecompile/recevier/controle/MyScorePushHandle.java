/*
 * Chain link for SCORE_TYPE pushes that opens New_My_Integration with no extras; any other type is
 * forwarded to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;

/** Push 19: my points. */
public class MyScorePushHandle extends ChainPushHandle {

    public MyScorePushHandle(IPushHandle next) {
        super(SCORE_TYPE, next, New_My_Integration.class);
    }
}
