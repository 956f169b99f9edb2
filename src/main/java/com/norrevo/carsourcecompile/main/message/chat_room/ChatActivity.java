/*
 * Hosts a ChatFragment for one conversation and keeps the chat library's user and emoji lookups
 * filled, reading chatType and userId from the "chat" bundle extra. findView registers this
 * activity as the emoji provider and as SaveChatUserInfo's callback, builds the emoji map, and,
 * when chatType is not 2, seeds both users from the disk cache before asking the server for fresh
 * data. onResume sets the title: for chatType 2 a worker thread fetches the group and posts to
 * mHandler, which caches the name and members; otherwise it shows the cached peer nick.
 * requestUserInfo writes server results into the disk cache and SaveChatUserInfo, then retitles
 * and refreshes the list.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data.EmojiconExampleGroupData;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.NoUserInfoCallBack;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements TitleView.OnClickRightListener, EaseUI.EaseEmojiconInfoProvider, NoUserInfoCallBack {

    /**
     * Set in findView; onDestroy clears it only while it still points at this instance, so an
     * older instance's teardown cannot wipe a newer one's reference.
     */
    public static ChatActivity activity = null;
    //聊天的ID
    private String mChatId;
    private ChatFragment chatFragment;
    //聊天的类型
    private int mType;
    /**
     * Written on the worker thread in getGroupInfo and read in mHandler; the handler sees it
     * because the message is sent only after the assignment.
     */
    private EMGroup mGroup;
    /**
     * Maps an emoji identity code to its emoji; filled once in findView and read by
     * getEmojiconInfo.
     */
    private Map<String, EaseEmojicon> mMap;
    private Bundle mBundle;

    // 群信息从服务器取回后，在主线程缓存群名和成员并更新标题
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: a group named "Sales" with 12 members gets the title "Sales(12)", while the
            // cached member string keeps only the first nine ids.
            String name = mGroup.getGroupName();
            DiskCache_Helper.getInstance(ChatActivity.this).putNick(mChatId, name);
            DiskCache_Helper.getInstance(ChatActivity.this).putChatGroup(mChatId,
                    getGroupMembers(mGroup.getMembers()));
            int size = mGroup.getMembers().size();
            chatFragment.setTitle(name + "(" + size + ")");
        }
    };

    @Override
    public void findView() {
        // 设置表情的实现方式,在getEmojiconInfo中，根据identityCode判断是哪个表情
        EaseUI.getInstance().setEmojiconInfoProvider(this);
        // 设置获取用户信息的回调，到herader和nickName
        SaveChatUserInfo.getInstance().setCallBack(this);
        setContentView(R.layout.chat_layout);

        activity = this;
        // 得到表情的Map
        mMap = new HashMap<String, EaseEmojicon>();
        // Must run after mMap is created above, because it writes into the field rather than
        // building its own map.
        getEmojiconMap();

        chatFragment = new ChatFragment();
        // The same bundle is handed to the fragment and read here for chatType and userId.
        mBundle = getIntent().getBundleExtra("chat");
        chatFragment.setArguments(mBundle);
        // 添加chatFragment
        addContent(getSupportFragmentManager(), chatFragment, R.id.container);

        mType = mBundle.getInt("chatType");
        mChatId = mBundle.getString("userId");

        // 如果聊天的userId不是组的id，则给EasyUI存储用户的imageUrl和nickName
        if (mType != 2) {
            String currentUserId = EMClient.getInstance().getCurrentUser();

            // 从服务器请求双方的用户信息
            requestUserInfo(mChatId + "," + currentUserId);

            // Cached values are stored now so the fragment has avatars before the server answers;
            // the success callback later overwrites them. The current user gets only a cached
            // avatar, no nick.
            EaseUser myEaseUser = new EaseUser(currentUserId);
            myEaseUser.setAvatar(DiskCache_Helper.getInstance(this).getImageUrl(currentUserId));
            EaseUser ec = new EaseUser(mChatId);
            ec.setAvatar(DiskCache_Helper.getInstance(this).getImageUrl(mChatId));
            ec.setNick(DiskCache_Helper.getInstance(this).getNick(mChatId));
            SaveChatUserInfo.getInstance().putUserInfo(mChatId, ec);
            SaveChatUserInfo.getInstance().putUserInfo(currentUserId, myEaseUser);
        }


    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickRightImageView() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so group info is fetched again each time the screen returns.
        if (mType == 2) {// 这里是群聊
            getGroupInfo(mChatId);
        } else {

            // 单聊
            String nick = SaveChatUserInfo.getInstance().getUserInfo(mChatId).getNick();

            // Example: a 12-character nick "ABCDEFGHIJKL" is shown as "ABCDEFGHIJ..."; null or
            // short nicks pass unchanged.
            if (nick != null && nick.length() > 10) {
                nick = nick.substring(0, 10) + "...";
            }

            chatFragment.setTitle(nick);
            requestUserInfo(mChatId);
        }

    }

    /**
     * Fetches the group off the main thread; on HyphenateException only the stack trace is printed
     * and no message is sent, so the title stays as it was.
     */
    private void getGroupInfo(final String groupId) {
        new Thread() {
            public void run() {
                super.run();
                try {

                    mGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    mHandler.sendEmptyMessage(0);

                } catch (HyphenateException e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * @param members 群所有得成员id
     * @return 群前9个成员id, ","连接起来
     */
    public String getGroupMembers(List<String> members) {
        // 这是群聊
        int length = members.size();
        // Caps at nine ids; example ["a","b","c"] builds ",a,b,c" and returns "a,b,c".
        if (length > 9) {
            length = 9;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String member = members.get(i);
            sb.append("," + member);
        }

        // Drops the leading comma; no members give "".
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }

        return sb.toString();
    }


    /**
     * A later emoji with the same identity code replaces an earlier one; findView ignores the
     * returned map since the field is filled directly.
     */
    private Map<String, EaseEmojicon> getEmojiconMap() {

        List<EaseEmojicon> emojiconList = EmojiconExampleGroupData.getData().getEmojiconList();

        for (EaseEmojicon emojicon : emojiconList) {
            String identityCode = emojicon.getIdentityCode();
            mMap.put(identityCode, emojicon);
        }

        return mMap;

    }


    @Override
    public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
        // Returns null for any code not in the map.
        return mMap.get(emojiconIdentityCode);
    }

    @Override
    public Map<String, Object> getTextEmojiconMapping() {
        return null;
    }

    @Override
    public void getUserInfoFromServer(String userId) {
        requestUserInfo(userId);
    }

    /**
     * @param members 群所有得成员id
     * @return 群所有得成员id和当前用户id, ","连接起来
     */
    private String getFriends(List<String> members) {

        // Each member is appended with a trailing comma and seeded from the disk cache; the
        // current user is appended last without one, so ["a","b"] with current user "me" gives
        // "a,b,me", and an empty list gives just "me".
        StringBuffer sb = new StringBuffer();
        for (String member : members) {
            sb.append(member + ",");

            EaseUser easeUser = new EaseUser(member);
            easeUser.setAvatar(DiskCache_Helper.getInstance(ChatActivity.this).getImageUrl(member));
            easeUser.setNick(DiskCache_Helper.getInstance(ChatActivity.this).getNick(member));
            SaveChatUserInfo.getInstance().putUserInfo(member, easeUser);
        }

        String currentUserId = EMClient.getInstance().getCurrentUser();
        sb.append(currentUserId);
        EaseUser easeUser = new EaseUser(currentUserId);
        easeUser.setAvatar(DiskCache_Helper.getInstance(ChatActivity.this).getImageUrl(currentUserId));
        easeUser.setNick(DiskCache_Helper.getInstance(ChatActivity.this).getNick(currentUserId));
        SaveChatUserInfo.getInstance().putUserInfo(currentUserId, easeUser);
        return sb.toString();
    }

    // 请求群所有人或单聊人得用户信息
    private void requestUserInfo(String friend_ids) {
        Log.e("sj", "requestUserInfo......chatAvtivity");
        HashMap<String, Object> map = new HashMap<>();
        map.put("friend_ids", friend_ids);
        // GET request with friend_ids as the query parameter; isDialogShow returning false applies
        // to this listener only.
        NetWorking.getInstance(this).get(Urls.getUrl("/user/v1/user_info", map),
                new CarSourceCompileListener<ChatUserInfoEntityList>(this) {

                    @Override
                    public void success(ChatUserInfoEntityList entity) {
                        List<ChatUserInfoEntity> userList = entity.getUser_map();
                        for (ChatUserInfoEntity chatUserInfoEntity : userList) {
                            String user_id = chatUserInfoEntity.getUser_id();
                            // The remark becomes the nick and head_img the avatar; both go to the
                            // disk cache (image via putData) and to SaveChatUserInfo, replacing
                            // earlier entries for the same id.
                            String nick = chatUserInfoEntity.getRemark();
                            String imageUrl = chatUserInfoEntity.getHead_img();

                            EaseUser easeUser = new EaseUser(user_id);
                            easeUser.setAvatar(imageUrl);
                            easeUser.setNick(nick);
                            DiskCache_Helper.getInstance(ChatActivity.this).putData(user_id, imageUrl);
                            DiskCache_Helper.getInstance(ChatActivity.this).putNick(user_id, nick);
                            SaveChatUserInfo.getInstance().putUserInfo(user_id, easeUser);

                        }

                        // 单聊时用最新的nick更新标题
                        if (mType != 2) {
                            // Reads back the entry just stored, so the title uses the server's
                            // remark when the peer was in the response.
                            String nick = SaveChatUserInfo.getInstance().getUserInfo(mChatId).getNick();


                            if (nick != null && nick.length() > 10) {
                                nick = nick.substring(0, 10) + "...";
                            }
                            chatFragment.setTitle(nick);
                        }


                        // Runs for every chat type once the caches are updated.
                        chatFragment.refreshList();
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as SaveChatUserInfo's callback, which findView set.
        SaveChatUserInfo.getInstance().setCallBack(null);
        if (activity == this) {
            activity = null;
        }
    }
}
