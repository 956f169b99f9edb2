/*
 * Stand-in for the Netroid HTTP library (com.netroid): a request whose answer is text.
 */
package com.netroid.request;

import com.netroid.Listener;
import com.netroid.Request;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String parseResponse(byte[] data, String charset) {
        return new String(data, Charset.forName(charset));
    }
}
