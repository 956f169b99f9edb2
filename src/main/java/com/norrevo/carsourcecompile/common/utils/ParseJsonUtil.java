/*
 * Parses JSON into clazz with the Gson instance the caller passes.
 */
package com.norrevo.carsourcecompile.common.utils;

import com.google.gson.Gson;

public class ParseJsonUtil {

    public static <T> T parseResultJson(String json, Class<T> clazz, Gson gson) {
        return gson.fromJson(json, clazz);
    }
}
