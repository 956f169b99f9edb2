package com.updatafile;

/**
 * What an upload reports, on the main thread.
 */
public interface UploadFileShowPolicy {
    void start(String notifyId, String name);

    /** percent from 0 to 100. */
    void show(float percent, String notifyId, String name);

    /** key: the stored file's key. */
    void ok(String notifyId, String key);

    /** The upload gave up after retryCount failed attempts. */
    void cancel(int retryCount, String notifyId, String name, String msg);
}
