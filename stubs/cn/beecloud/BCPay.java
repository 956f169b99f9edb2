/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud): no payment can be made here. Every
 * request answers, from a worker thread, with the unpaid result below; WeChat is not installed.
 */
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
    /** The answer to every request. Only test code may change it (by reflection). */
    private static String sResult = BCPayResult.RESULT_FAIL;

    private static final BCPay INSTANCE = new BCPay();

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqAliPaymentAsync(String billTitle, int billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqWXPaymentAsync(String billTitle, int billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private static void answer(final BCCallback callback) {
        final BCPayResult result = new BCPayResult(sResult);
        new Thread() {
            @Override
            public void run() {
                callback.done(result);
            }
        }.start();
    }
}
