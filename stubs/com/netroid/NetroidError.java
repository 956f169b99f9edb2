/*
 * Stand-in for the Netroid HTTP library (com.netroid): a failed request.
 */
package com.netroid;

public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
