package com.hyphenate.easeui.cyhz;

/**
 * Asked by SaveChatUserInfo for a user it lacks (or whose nick is empty).
 */
public interface NoUserInfoCallBack {
    void getUserInfoFromServer(String userId);
}
