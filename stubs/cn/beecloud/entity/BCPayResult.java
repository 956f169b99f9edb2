/*
 * Stand-in for the BeeCloud payment SDK: the result of a payment request.
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_FAIL = "FAIL";

    private final String mResult;
    private final String mErrMsg;

    public BCPayResult(String result, String errMsg) {
        mResult = result;
        mErrMsg = errMsg;
    }

    /** One of the RESULT_* values. */
    public String getResult() {
        return mResult;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
