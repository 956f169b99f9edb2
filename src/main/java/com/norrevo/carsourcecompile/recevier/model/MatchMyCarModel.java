package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 9: a match for my car.
 */
public class MatchMyCarModel extends PushModel {
}
