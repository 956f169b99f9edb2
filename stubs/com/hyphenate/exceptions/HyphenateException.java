/*
 * Stand-in for the Hyphenate chat SDK: the error of a chat server call. Code 1: the server
 * refused it (the message says why); 2: the server could not be reached.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int mErrorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
