/*
 * Stand-in for the BeeCloud payment SDK: the result of a payment request.
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_FAIL = "FAIL";

    private final String mResult;

    public BCPayResult(String result) {
        mResult = result;
    }

    /** One of the RESULT_* values. */
    public String getResult() {
        return mResult;
    }
}
