/*
 * Stand-in for the Netroid HTTP library (com.netroid): one HTTP request, sent by a RequestQueue
 * with HttpURLConnection.
 */
package com.netroid;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Listener<T> mListener;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    public Listener<T> getListener() {
        return mListener;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /** Form fields of a POST; null for none. */
    protected Map<String, String> getParams() {
        return null;
    }

    protected abstract T parseResponse(byte[] data, String charset);

    /** Sends the request, retrying by its policy, and parses the answer. */
    T perform() throws NetroidError {
        while (true) {
            try {
                // The charset handed to parseResponse is always UTF-8 in this stub, whatever the
                // response's Content-Type header says; the library's requests take it from that
                // header.
                return parseResponse(fetch(), "UTF-8");
            } catch (NetroidError e) {
                mRetryPolicy.retry(e);
            }
        }
    }

    private byte[] fetch() throws NetroidError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(mRetryPolicy.getCurrentTimeout());
            connection.setReadTimeout(mRetryPolicy.getCurrentTimeout());
            if (mMethod == Method.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder body = new StringBuilder();
                Map<String, String> params = getParams();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                }
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new NetroidError("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (NetroidError e) {
            throw e;
        } catch (Exception e) {
            throw new NetroidError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
