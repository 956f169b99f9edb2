/*
 * Adds the vehicle's vin to the type and notice id that PushModel holds for a check-report push.
 */
package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 10: a check report.
 */
public class CheckReportModel extends PushModel {

    private String vin;

    public String getVin() {
        return vin;
    }
}
