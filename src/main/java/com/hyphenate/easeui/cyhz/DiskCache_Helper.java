/*
 * Keeps small text values on disk in a cache folder named "cyhz_chat_head" under the app's
 * external cache directory, keyed by user or group id, with each entry's expiry set one day after
 * it is written. Image URLs are stored under the raw user id, nicknames under the id wrapped in
 * '#', and group members under the group id as one comma-joined string that getGroupList splits
 * back into ids. Readers return an empty string or an empty list when no entry is found.
 */
package com.hyphenate.easeui.cyhz;

import android.content.Context;

import com.netroid.cache.DiskCache;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiskCache_Helper {
    private static DiskCache_Helper mDiskCacheHelper;
    private DiskCache mDiskCache;
    /**
     * 24*60*60*1000 = 86,400,000 ms, one day, added to the current time on every put.
     */
    public static final int EXPIRETIE=24*60*60*1000;
    private DiskCache_Helper(Context context){
        // 5*1024*1024*4 = 20,971,520, passed to DiskCache as its size limit.
        int diskcachesize=5*1024*1024*4;
        mDiskCache=new DiskCache(new File(context.getExternalCacheDir(), "cyhz_chat_head"), diskcachesize);
        mDiskCache.initialize();
    }
    /**
     * The first caller's Context fixes the cache directory, and later contexts are ignored.
     */
    public static DiskCache_Helper getInstance(Context context){
        if (mDiskCacheHelper==null) {
            mDiskCacheHelper=new DiskCache_Helper(context);
        }
        return mDiskCacheHelper;
    }
    public void putData(String user_id,String image_url){
        DiskCache.Entry cacheEntry=new DiskCache.Entry();
        cacheEntry.expireTime=EXPIRETIE+System.currentTimeMillis();
        cacheEntry.data=image_url.getBytes();
        cacheEntry.charset="utf-8";
        mDiskCache.putEntry(user_id,cacheEntry);
    }
    public String getImageUrl(String key){
        DiskCache.Entry entry=mDiskCache.getEntry(key);
        String image_url="";
        if (entry!=null) {
            image_url= new String(entry.data, Charset.forName("utf-8"));
        }

        return image_url;
    }
    //存放名称
    public void putNick(String user_id,String nick){
        DiskCache.Entry cacheEntry=new DiskCache.Entry();
        cacheEntry.expireTime=EXPIRETIE+System.currentTimeMillis();
        cacheEntry.data=nick.getBytes();
        cacheEntry.charset="utf-8";
        // Wrapping the id in '#' keeps the nickname key apart from the image-URL key for the same
        // user id.
        mDiskCache.putEntry("#"+user_id+"#",cacheEntry);
    }
    //获取名称
    public String getNick(String user_id){
        DiskCache.Entry nickEntry=mDiskCache.getEntry("#"+user_id+"#");
        String nick="";
        if (nickEntry!=null) {
            nick= new String(nickEntry.data, Charset.forName("utf-8"));
        }
        return nick;
    }
    //存放群组成员
    public void putChatGroup(String groupId,String chatID){
        DiskCache.Entry chatEntry=new DiskCache.Entry();
        chatEntry.expireTime=EXPIRETIE+System.currentTimeMillis();
        // chatID is expected to be a comma-separated id string, because getGroupList splits on
        // ','.
        chatEntry.data=chatID.getBytes();
        chatEntry.charset="utf-8";
        mDiskCache.putEntry(groupId,chatEntry);
    }
    //获取群组成员
    public List<String> getGroupList(String groupId){
        DiskCache.Entry chatMembers=mDiskCache.getEntry(groupId);
        List<String> idList = new ArrayList<>();
        if (chatMembers!=null){
            String chatID=new String(chatMembers.data,Charset.forName("utf-8"));
            String[] li=chatID.split(",");
            // For example, "a,b" gives [a, b]. Arrays.asList returns a fixed-size list, so callers
            // cannot add to or remove from it.
            idList= Arrays.asList(li);
        }
        return idList;
    }
    //删除缓存项
    public void removeData(String key){
        // Takes the raw cache key, so removing a nickname needs "#"+user_id+"#".
        mDiskCache.removeEntry(key);
    }
}
