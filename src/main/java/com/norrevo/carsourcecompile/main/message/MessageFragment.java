/*
 * Builds the message tab from two sources: the chat client's local conversations and a server list
 * of notices. load() refreshes both. On a worker thread it refreshes the groups and conversations,
 * then posts showConversations back to the list's UI thread. In parallel it fetches the notices,
 * which byDay interleaves with per-day header rows. It runs on the receiver's broadcast, on resume
 * while visible, and when the fragment is unhidden. setEvent and load use the list and adapters
 * that findView creates, so findView has to run first, and the receiver registered in init is
 * unregistered in onDestroy.
 */
package com.norrevo.carsourcecompile.main.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.adapter.MessageAdapter;
import com.norrevo.carsourcecompile.main.message.adapter.NewMessageAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.SelectGroupActivity;
import com.norrevo.carsourcecompile.main.message.model.MessageEntity;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息: the chat client's conversations, the latest first (tap → ChatActivity), and the user's
 * system notices from the server under a row per day. Reloads when shown again and on the
 * broadcast com.norrevo.action.message. 发起群聊 opens SelectGroupActivity.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Holds the conversation rows; load posts through this view so showConversations runs on its
     * UI thread.
     */
    private ListView mChatList;
    private NewMessageAdapter mChatAdapter;
    private MessageAdapter mNoticeAdapter;

    /**
     * Any broadcast matching the filter triggers a full reload of both lists, whatever its extras.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public Object postView() {
        return R.layout.message_layout;
    }

    @Override
    public void findView() {
        mChatList = (ListView) findView(R.id.chat_list);
        mChatAdapter = new NewMessageAdapter(getActivity(), R.layout.new_message_item);
        mChatList.setAdapter(mChatAdapter);
        // Starts empty; byDay's result replaces its data when the notice request succeeds.
        mNoticeAdapter = new MessageAdapter(getActivity(), new ArrayList<MessageEntity>());
        ((ListView) findView(R.id.notice_list)).setAdapter(mNoticeAdapter);
    }

    @Override
    public void setEvent() {
        findView(R.id.launch_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectGroupActivity.class));
            }
        });
        mChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewLocalMessageEntity row = (NewLocalMessageEntity) mChatAdapter.getItem(position);
                Bundle chat = new Bundle();
                // ChatActivity's chat type is 2 for rows marked GROUP_CHAT and 1 for every other
                // row.
                chat.putInt("chatType", row.getChatType() == NewMessageAdapter.GROUP_CHAT ? 2 : 1);
                // The row's name holds the conversation id set in showConversations, so userId is
                // whatever id the conversation has, a group id for group rows.
                chat.putString("userId", row.getName());
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chat", chat));
            }
        });
    }

    @Override
    public void init() {
        // PushReceiver sends it with Context.sendBroadcast, from this app.
        IntentFilter filter = new IntentFilter("com.norrevo.action.message");
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to this
        // app's broadcasts, while older versions register without it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is hidden behind another tab; only a visible one
        // reloads here, and onHiddenChanged covers the moment it is shown.
        if (!isHidden()) {
            load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; the receiver calls load, so it must not outlive the
        // fragment.
        getActivity().unregisterReceiver(mReceiver);
    }

    private void load() {
        // The group fetch is a blocking server call, so it and the conversation load stay off the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                // A failed group fetch is only logged; conversations still load and the rows use
                // whatever groups the client already holds.
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EMClient.getInstance().chatManager().loadAllConversations();
                // Adapter changes must happen on the UI thread, hence the post through the list
                // view.
                mChatList.post(new Runnable() {
                    @Override
                    public void run() {
                        showConversations();
                    }
                });
            }
        }.start();
        // Starts at once, alongside the thread, with no progress dialog; this code touches the
        // adapter only in success.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/message/v1/list"),
                new CarSourceCompileListener<MessageEntity>(getActivity()) {
                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }

                    @Override
                    public void success(List<MessageEntity> result) {
                        mNoticeAdapter.setData(byDay(result));
                    }
                });
    }

    private void showConversations() {
        List<EMConversation> conversations = new ArrayList<EMConversation>(
                EMClient.getInstance().chatManager().getAllConversations().values());
        // Newest last message first: for rows timed 100 and 200, compare(100-row, 200-row) returns
        // positive, so the 200 row sorts ahead.
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        // One formatter per refresh; times show as month-day hour:minute with no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        List<NewLocalMessageEntity> rows = new ArrayList<NewLocalMessageEntity>();
        for (EMConversation conversation : conversations) {
            EMMessage last = conversation.getLastMessage();
            NewLocalMessageEntity row = new NewLocalMessageEntity();
            row.setName(conversation.conversationId());
            row.setUnreadMessageNum(conversation.getUnreadMsgCount());
            row.setTime(format.format(new Date(last.getMsgTime())));
            // Text bodies show their text; every other body type, not only images, shows the [图片]
            // label.
            row.setMessage_content(last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "[图片]");
            // Looked up for every conversation; when the client holds no group with this id, group
            // is null and the row gets no members.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            // Only group conversations get a chat type here; other rows keep the entity's default,
            // which the click handler maps to 1.
            if (conversation.isGroup()) {
                row.setChatType(NewMessageAdapter.GROUP_CHAT);
            }
            if (group != null) {
                // The row shows the nick of the group's user: the group's name.
                row.setGroup_users(group.getMembers());
                EaseUser groupUser = new EaseUser(group.getGroupId());
                groupUser.setNick(group.getGroupName());
                SaveChatUserInfo.getInstance().putUserInfo(group.getGroupId(), groupUser);
            }
            rows.add(row);
        }
        // Empties the adapter's current list before setItems gets the fresh rows.
        mChatAdapter.getItems().clear();
        mChatAdapter.setItems(rows);
    }

    /** The notices (newest first) with a time row before each day's. */
    private static List<MessageEntity> byDay(List<MessageEntity> notices) {
        List<MessageEntity> rows = new ArrayList<MessageEntity>();
        String day = null;
        for (MessageEntity notice : notices) {
            // Groups by the first ten characters of push_time, which must be at least that long or
            // substring throws. A header is added whenever the prefix differs from the previous
            // notice's: prefixes A, A, B give header A, n1, n2, header B, n3, and a prefix that
            // reappears after another gets a second header.
            String noticeDay = notice.getPush_time().substring(0, 10);
            if (!noticeDay.equals(day)) {
                MessageEntity time = new MessageEntity();
                time.setType(MessageAdapter.TIME_TYPE);
                time.setPush_time(noticeDay);
                rows.add(time);
                day = noticeDay;
            }
            // The server entities are marked in place, so the items of the passed list change too.
            notice.setType(MessageAdapter.MESSAGE_TYPE);
            rows.add(notice);
        }
        return rows;
    }
}
