/*
 * Uploads one local file on a new thread and reports progress through UploadFileShowPolicy. Every
 * callback is posted to the main looper. start is called once; then each attempt streams the file
 * as a fixed-length POST body, posting show after every chunk. An attempt succeeds on a JSON
 * answer with code 0, and ok then gets data.url. On a failure, UploadFileRetryPolicy decides
 * whether to wait and try again or to end with cancel.
 */
package com.updatafile;

import android.os.Handler;
import android.os.Looper;

import com.norrevo.carsourcecompile.common.net.Urls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads one local file to the file store (POST Urls.BASE_URL/file/v1/upload, the file as the
 * body, the signed-in user in the query) on a worker thread; ok(...) gets the answer's data.url, where
 * the stored file is served. Callbacks run on the main thread.
 */
public class QiNiuProxy {

    private final String mLocalPath;
    /**
     * The Handler is bound to the main looper, so every report runs on the UI thread while the
     * upload itself stays on the worker.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QiNiuProxy(String localPath) {
        mLocalPath = localPath;
    }

    public void UpLoad(final UploadFileShowPolicy showPolicy, final UploadFileRetryPolicy retryPolicy) {
        // A random id, fixed for this upload, that tags every report so that several uploads can
        // run side by side.
        final String notifyId = UUID.randomUUID().toString();
        final String name = new File(mLocalPath).getName();
        new Thread() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        showPolicy.start(notifyId, name);
                    }
                });
                // The loop allows retryCount() + 1 attempts. With retryCount 2: attempt 1 fails
                // and retryNumber(1) is called; attempt 2 fails and retryNumber(2) is called;
                // attempt 3 fails and cancel(3, …) is called.
                for (int attempt = 1; ; attempt++) {
                    try {
                        final String url = upload(showPolicy, notifyId, name);
                        post(new Runnable() {
                            public void run() {
                                showPolicy.ok(notifyId, url);
                            }
                        });
                        return;
                    } catch (final Exception e) {
                        // A final copy is taken because attempt keeps changing and the posted
                        // Runnable may run after the loop has moved on.
                        final int failed = attempt;
                        if (attempt > retryPolicy.retryCount()) {
                            post(new Runnable() {
                                public void run() {
                                    // String.valueOf turns a null exception message into "null".
                                    showPolicy.cancel(failed, notifyId, name, String.valueOf(e.getMessage()));
                                }
                            });
                            return;
                        }
                        post(new Runnable() {
                            public void run() {
                                retryPolicy.retryNumber(failed, String.valueOf(e.getMessage()));
                            }
                        });
                        try {
                            Thread.sleep(retryPolicy.retryDelay());
                        } catch (InterruptedException ie) {
                            // If the thread is interrupted while it waits, the upload ends with no
                            // cancel report.
                            return;
                        }
                    }
                }
            }
        }.start();
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** One attempt; returns the stored file's URL or throws. */
    private String upload(final UploadFileShowPolicy showPolicy, final String notifyId, final String name) throws Exception {
        File file = new File(mLocalPath);
        HttpURLConnection connection = (HttpURLConnection) new URL(Urls.getUrl("/file/v1/upload")).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Setting the length up front makes HttpURLConnection stream the body instead of
            // buffering the whole file.
            connection.setFixedLengthStreamingMode((int) file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[16384];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                // For example, a 40000-byte file reports 40.96 after the first 16384-byte chunk
                // and 100 after the last one. An empty file posts no progress at all.
                final float percent = 100f * sent / file.length();
                post(new Runnable() {
                    public void run() {
                        showPolicy.show(percent, notifyId, name);
                    }
                });
            }
            in.close();
            out.close();
            InputStream answer = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while ((n = answer.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            answer.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // An answer with no code counts as a failure (the default is 1), and a nonzero code
            // throws with the server's msg, which leads to a retry.
            if (json.optInt("code", 1) != 0) {
                throw new Exception(json.optString("msg"));
            }
            // A missing data object or url also throws, and so counts as a failed attempt.
            return json.getJSONObject("data").getString("url");
        } finally {
            // The connection is disconnected in finally, on success and on every failure alike.
            connection.disconnect();
        }
    }
}
