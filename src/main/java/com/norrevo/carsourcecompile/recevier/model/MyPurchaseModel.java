package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 8: a match for my purchase.
 */
public class MyPurchaseModel extends PushModel {
}
