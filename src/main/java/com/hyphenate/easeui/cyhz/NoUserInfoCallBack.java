package com.hyphenate.easeui.cyhz;

/**
 * Asked for a chat user whose name and head image are not cached yet.
 */
public interface NoUserInfoCallBack {
    void getUserInfoFromServer(String userId);
}
