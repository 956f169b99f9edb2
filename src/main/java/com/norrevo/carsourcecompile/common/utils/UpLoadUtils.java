package com.norrevo.carsourcecompile.common.utils;

import android.util.Log;

import com.updatafile.QiNiuProxy;

/**
 * Uploads of local files to the file store.
 */
public class UpLoadUtils {

    public static QiNiuProxy getQiNiuProxy(String localPath) {
        return new QiNiuProxy(localPath);
    }

    /** Logs a note about an upload. */
    public static void uploadLogContent(String content) {
        Log.w("UpLoadUtils", content);
    }
}
