/*
 * Holds user profiles in a process-wide map from user id to EaseUser, reached through a lazily
 * created singleton. The map is created together with the first instance, so getInstance must run
 * before any put or get. getUserInfo returns what is cached right away and, for a missing user or
 * an empty nick, asks the registered callback to load the user from the server.
 */
package com.hyphenate.easeui.cyhz;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;

public class SaveChatUserInfo {
    private static HashMap<String,EaseUser> mUSerInfoHashMap;
    private static SaveChatUserInfo saveChatUserInfo;
    private NoUserInfoCallBack mCallBack;
    private SaveChatUserInfo(){};
    public static SaveChatUserInfo getInstance(){
        if (saveChatUserInfo==null) {
            saveChatUserInfo=new SaveChatUserInfo();
            mUSerInfoHashMap=new HashMap<>();
        }
        return saveChatUserInfo;
    }
    public void putUserInfo(String userId,EaseUser user){
        mUSerInfoHashMap.put(userId,user);
    }
    /**
     * Returns null or the entry with the empty nick immediately, so callers see the stale value
     * until putUserInfo stores a newer one.
     */
    public EaseUser getUserInfo(String userId){
        EaseUser user=mUSerInfoHashMap.get(userId);
        if (user==null) {
            if (mCallBack!=null) mCallBack.getUserInfoFromServer(userId);
        }else {
            String nick=user.getNick();
            if (TextUtils.isEmpty(nick)) {
                if (mCallBack!=null) mCallBack.getUserInfoFromServer(userId);
            }
        }
        return user;
    }
    /**
     * Returns the live map, so changes made through it alter the cache.
     */
    public HashMap<String,EaseUser> getUserInfoMap(){
        return mUSerInfoHashMap;
    }
    /**
     * Passing null turns off server lookups for missing users.
     */
    public void setCallBack(NoUserInfoCallBack callBack){
        mCallBack=callBack;
    }
}
