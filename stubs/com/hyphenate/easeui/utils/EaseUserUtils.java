/*
 * Stand-in for the EaseUI chat kit: the nick and avatar of a chat user, from the app's
 * SaveChatUserInfo and DiskCache_Helper.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.netroid.image.NetworkImageView;
import com.norrevo_common_component_networking.NetWorking;

public class EaseUserUtils {

    /** The user held in SaveChatUserInfo (which asks its callback for users it lacks), or null. */
    public static EaseUser getUserInfo(String username) {
        return SaveChatUserInfo.getInstance().getUserInfo(username);
    }

    /** The nick, or the user name while there is none. */
    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        textView.setText(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username);
    }

    /** From the disk cache, else the user held in memory, else the default avatar; asks no server. */
    public static void setUserAvatar(Context context, String username, NetworkImageView imageView) {
        imageView.setDefaultImageResId(R.drawable.morentouxiang);
        String url = DiskCache_Helper.getInstance(context).getImageUrl(username);
        EaseUser user = SaveChatUserInfo.getInstance().getUserInfoMap().get(username);
        if (TextUtils.isEmpty(url) && user != null) {
            url = user.getAvatar();
        }
        NetWorking.getInstance(context).img(url, imageView);
    }
}
