/*
 * Stand-in for the EaseUI chat kit: the chat screen of one conversation (arguments "chatType":
 * 1 one-to-one, 2 group; "userId": the other user's or the group's id). Title bar, message list
 * and input bar; while shown it loads the messages from the chat server every 5 seconds.
 * Subclasses register the "+" items in registerExtendMenuItem and set up more in setUpView.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentListener {
        /** Before a message is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right image was tapped. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** A "+" item was tapped. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** The provider of the app's own rows, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected String toChatUsername;
    protected int chatType;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    protected EaseChatFragmentListener chatFragmentListener;
    private final Handler mHandler = new Handler();
    private boolean mLoading;

    /** Loads the messages on a worker thread, shows them, and comes again in 5 seconds while shown. */
    private final Runnable mLoad = new Runnable() {
        @Override
        public void run() {
            if (mLoading) {
                return;
            }
            mLoading = true;
            new Thread(() -> {
                EMClient.getInstance().chatManager().loadAllConversations();
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                    conversation.markAllMessagesAsRead();
                }
                mHandler.post(() -> {
                    mLoading = false;
                    if (isResumed()) {
                        messageList.refresh();
                        mHandler.postDelayed(mLoad, 5000);
                    }
                });
            }).start();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatType = getArguments().getInt("chatType", 1);
        toChatUsername = getArguments().getString("userId");
        titleBar = (EaseTitleBar) getView().findViewById(R.id.ease_title_bar);
        messageList = (EaseChatMessageList) getView().findViewById(R.id.ease_message_list);
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.ease_input_menu);
        extendMenuItemClickListener = (itemId, view) -> {
            if (chatFragmentListener != null) {
                chatFragmentListener.onExtendMenuItemClick(itemId, view);
            }
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(content -> sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername)));
        setUpView();
    }

    /** Titles the screen and shows the messages held; subclasses call it. */
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentListener != null) {
                chatFragmentListener.onEnterToChatDetails();
            }
        });
        messageList.setChatFragmentListener(chatFragmentListener);
        messageList.init(toChatUsername, chatType,
                chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider());
    }

    /** Registers the "+" items: none here. */
    protected void registerExtendMenuItem() {
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    /** Lets the listener add attributes, sends the message through the chat client and shows it. */
    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeCallbacks(mLoad);
        mLoad.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mLoad);
    }
}
