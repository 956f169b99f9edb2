package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model;

/**
 * The album's item_time (two-digit day, then the month, e.g. "056月") as a date text ("6月5日").
 */
public class TimeChangeUtils {

    public static String setData(String time) {
        if (time == null || time.length() < 3) {
            return time;
        }
        return time.substring(2) + Integer.parseInt(time.substring(0, 2)) + "日";
    }
}
