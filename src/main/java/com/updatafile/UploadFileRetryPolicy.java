package com.updatafile;

/**
 * How often a failed upload is tried again.
 */
public interface UploadFileRetryPolicy {
    int retryCount();

    /** Milliseconds between attempts. */
    int retryDelay();

    /** Called before retry number retryCount, with the last failure. */
    void retryNumber(int retryCount, String msg);
}
