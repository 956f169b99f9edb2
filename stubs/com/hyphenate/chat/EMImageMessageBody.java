/*
 * Stand-in for the Hyphenate chat SDK: the body of an image message. A message being sent has
 * its local file; a message from the server has its URL.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String mLocalUrl;
    private final String mRemoteUrl;

    EMImageMessageBody(String localUrl, String remoteUrl) {
        mLocalUrl = localUrl;
        mRemoteUrl = remoteUrl;
    }

    /** The image file's path, or null. */
    public String getLocalUrl() {
        return mLocalUrl;
    }

    /** The image's URL, or null. */
    public String getRemoteUrl() {
        return mRemoteUrl;
    }
}
