package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 4: a repair record.
 */
public class MaintenanceRecordModel extends PushModel {
}
