/*
 * Builds request URLs from BASE_URL, a path and a query string whose keys and values are
 * URL-encoded as UTF-8. The signed-in user's credentials from the application's preferences are
 * appended unless the caller supplies them.
 */
package com.norrevo.carsourcecompile.common.net;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口地址
 */
public class Urls {

    /** The server: the setting carsource.base_url, this machine when it is not set. */
    public static String BASE_URL = System.getProperty("carsource.base_url", "http://127.0.0.1:8089");

    public static String getUrl(String path) {
        return getUrl(path, null);
    }

    /**
     * BASE_URL + path + the query of params; the signed-in user's user_id and auth_code are added
     * when params has none.
     */
    public static String getUrl(String path, Map<String, ?> params) {
        // LinkedHashMap keeps the caller's order and puts user_id and auth_code last:
        // getUrl("/car", {page: 1}) gives BASE_URL + "/car?page=1&user_id=…&auth_code=…".
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        if (params != null) {
            query.putAll(params);
        }
        // This checks the key, not the value: a caller's own user_id is kept even when null, and
        // null values are sent as empty.
        if (!query.containsKey("user_id")) {
            // A value not saved yet is sent as an empty string.
            query.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        }
        if (!query.containsKey("auth_code")) {
            query.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        }
        StringBuilder url = new StringBuilder(BASE_URL).append(path);
        char separator = '?';
        try {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                Object value = entry.getValue();
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
