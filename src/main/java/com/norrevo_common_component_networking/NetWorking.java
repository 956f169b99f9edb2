/*
 * Routes the app's network work through a single RequestQueue held by a lazily made singleton. A
 * GET or a form POST delivers text to a Listener. An image is loaded into a NetworkImageView from
 * a drawable resource id, a local file, or over the network; for a network image, the view's
 * latest URL is remembered so that a late answer for an older URL is dropped.
 */
package com.norrevo_common_component_networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netroid.Listener;
import com.netroid.Request;
import com.netroid.RequestQueue;
import com.netroid.image.NetworkImageView;
import com.netroid.request.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's requests: GET, POST with a form body, and images into a NetworkImageView from http(s),
 * drawable://&lt;id&gt; or sdcard://&lt;path&gt;.
 */
public class NetWorking {

    private static NetWorking mNetWorking;
    /**
     * The queue is built with the argument 4.
     */
    private final RequestQueue mQueue = new RequestQueue(4);
    /** The picture each view asked for last. */
    private final Map<NetworkImageView, String> mImageUrls = new WeakHashMap<NetworkImageView, String>();

    private NetWorking() {
    }

    /**
     * The context argument is not used; every call returns the same instance.
     */
    public static synchronized NetWorking getInstance(Context context) {
        if (mNetWorking == null) {
            mNetWorking = new NetWorking();
        }
        return mNetWorking;
    }

    public RequestQueue getQueue() {
        return mQueue;
    }

    public void get(String url, Listener<String> listener) {
        mQueue.add(new StringRequest(Request.Method.GET, url, listener));
    }

    public void post(String url, Map<String, ?> params, Listener<String> listener) {
        final Map<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Null values are sent as empty strings, and other values as their toString(); for
            // example, 5 becomes "5".
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        mQueue.add(new StringRequest(Request.Method.POST, url, listener) {
            @Override
            protected Map<String, String> getParams() {
                // The form was copied when post was called, so later changes to params don't alter
                // the request body.
                return form;
            }
        });
    }

    public void img(String url, final NetworkImageView imageView) {
        // A null or empty URL leaves the view's current image in place.
        if (url == null || url.length() == 0) {
            return;
        }
        // Forgetting the view's old URL first means a request still in flight for this view can no
        // longer set its image.
        mImageUrls.remove(imageView);
        if (url.startsWith("drawable://")) {
            // The text after the prefix must be a decimal resource id, or parseInt throws
            // NumberFormatException.
            imageView.setImageResource(Integer.parseInt(url.substring("drawable://".length())));
        } else if (url.startsWith("sdcard://")) {
            // If the file can't be decoded, decodeFile gives null and the view is set to no
            // bitmap.
            imageView.setImageBitmap(BitmapFactory.decodeFile(url.substring("sdcard://".length())));
        } else {
            mImageUrls.put(imageView, url);
            mQueue.add(new Request<Bitmap>(Request.Method.GET, url, new Listener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A recycled row may have asked for another picture since.
                    if (bitmap != null && url.equals(mImageUrls.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }) {
                @Override
                protected Bitmap parseResponse(byte[] data, String charset) {
                    // The image is decoded at full size from the response bytes.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            });
        }
    }
}
