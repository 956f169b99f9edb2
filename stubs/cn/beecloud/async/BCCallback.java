/*
 * Stand-in for the BeeCloud payment SDK: the callback of a payment request (a worker thread
 * calls it).
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
