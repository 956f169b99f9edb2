/*
 * Stand-in for the Hyphenate chat SDK: the callback of an asynchronous call (a worker thread
 * calls it).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
