/*
 * Stand-in for the Netroid HTTP library (com.netroid): the callbacks of one request.
 * The RequestQueue calls them on the main thread.
 */
package com.netroid;

public abstract class Listener<T> {

    /** Before the request is sent. */
    public void onPreExecute() {
    }

    /** After success or error. */
    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }
}
