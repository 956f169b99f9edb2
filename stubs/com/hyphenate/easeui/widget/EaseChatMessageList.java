/*
 * Stand-in for the EaseUI chat kit: the messages of one conversation, oldest first, as the chat
 * client holds them. Text and image rows (mine on the right, others' on the left with the
 * sender's nick in groups) or the rows of the custom provider.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.netroid.image.NetworkImageView;
import com.norrevo_common_component_networking.NetWorking;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private String mToChatUsername;
    private int mChatType;
    private EaseCustomChatRowProvider mProvider;
    private EaseChatFragment.EaseChatFragmentListener mListener;
    private List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = mMessages.get(position);
            // Unlike EaseUI, whose provider also reports row types so that each kind of row is
            // recycled apart, any earlier row can come back here as convertView, and row checks
            // its id before reusing one.
            View custom = mProvider == null ? null : mProvider.getCustomChatRow(message, convertView, parent);
            return custom != null ? custom : row(message, convertView, parent);
        }
    };

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    /** chatType 2: a group. */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        mToChatUsername = toChatUsername;
        mChatType = chatType;
        mProvider = provider;
        refresh();
    }

    /** Gets the avatar and bubble clicks. */
    public void setChatFragmentListener(EaseChatFragment.EaseChatFragmentListener listener) {
        mListener = listener;
    }

    /** Shows the conversation's messages again; goes to the last one when there are new ones. */
    public void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mToChatUsername);
        int count = mMessages.size();
        mMessages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        mAdapter.notifyDataSetChanged();
        if (mMessages.size() != count) {
            setSelection(mMessages.size() - 1);
        }
    }

    private View row(final EMMessage message, View row, ViewGroup parent) {
        if (row == null || row.getId() != R.id.ease_row) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
        }
        boolean mine = message.direct() == EMMessage.Direct.SEND;
        row.findViewById(R.id.ease_avatar_left).setVisibility(mine ? INVISIBLE : VISIBLE);
        row.findViewById(R.id.ease_avatar_right).setVisibility(mine ? VISIBLE : INVISIBLE);
        NetworkImageView avatar = (NetworkImageView) row.findViewById(mine ? R.id.ease_avatar_right : R.id.ease_avatar_left);
        EaseUserUtils.setUserAvatar(getContext(), message.getFrom(), avatar);
        avatar.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAvatarClick(message.getFrom());
            }
        });
        ((LinearLayout) row.findViewById(R.id.ease_bubble_box)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView nick = (TextView) row.findViewById(R.id.ease_nick);
        nick.setVisibility(mChatType == 2 && !mine ? VISIBLE : GONE);
        if (nick.getVisibility() == VISIBLE) {
            EaseUserUtils.setUserNick(message.getFrom(), nick);
        }
        TextView text = (TextView) row.findViewById(R.id.ease_text);
        NetworkImageView image = (NetworkImageView) row.findViewById(R.id.ease_image);
        boolean isImage = message.getType() == EMMessage.Type.IMAGE;
        text.setVisibility(isImage ? GONE : VISIBLE);
        image.setVisibility(isImage ? VISIBLE : GONE);
        View bubble = isImage ? image : text;
        if (isImage) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            image.setImageDrawable(null);
            boolean local = body.getLocalUrl() != null && new File(body.getLocalUrl()).exists();
            NetWorking.getInstance(getContext()).img(local ? "sdcard://" + body.getLocalUrl() : body.getRemoteUrl(), image);
        } else {
            text.setText(((EMTextMessageBody) message.getBody()).getMessage());
            text.setBackgroundResource(mine ? R.color.ease_bubble_mine : R.color.ease_bubble_theirs);
        }
        bubble.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMessageBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onMessageBubbleLongClick(message);
            }
            return true;
        });
        return row;
    }
}
