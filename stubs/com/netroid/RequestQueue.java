/*
 * Stand-in for the Netroid HTTP library (com.netroid): sends requests on worker threads and
 * delivers their results on the main thread.
 */
package com.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService mExecutor;

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Sends each request at once on the pool, with no cache lookup and no start() needed, unlike
     * the library's queue, which must be started first.
     */
    public <T> Request<T> add(final Request<T> request) {
        final Listener<T> listener = request.getListener();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPreExecute();
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        T result = null;
                        NetroidError error = null;
                        try {
                            result = request.perform();
                        } catch (NetroidError e) {
                            error = e;
                        }
                        final T response = result;
                        final NetroidError failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (failure == null) {
                                    listener.onSuccess(response);
                                } else {
                                    listener.onError(failure);
                                }
                                listener.onFinish();
                            }
                        });
                    }
                });
            }
        });
        return request;
    }
}
