/*
 * Chain link for CHECK_REPORT pushes that opens CheckReportActivity with the push's vin as an
 * extra; other types go to next.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;

import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.model.CheckReportModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/** Push 10: a check report. */
public class CheckReportPushHandle extends ChainPushHandle {

    public CheckReportPushHandle(IPushHandle next) {
        super(CHECK_REPORT, next, CheckReportActivity.class);
    }

    @Override
    Intent intent(Context context, PushModel pushModel) {
        // This push type must carry a CheckReportModel, or the cast throws ClassCastException
        // before the screen opens.
        return super.intent(context, pushModel)
                .putExtra("vin", ((CheckReportModel) pushModel).getVin());
    }
}
