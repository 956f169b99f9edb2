/*
 * Stand-in for the Hyphenate chat SDK: a conversation, named by the other user (one-to-one) or
 * by the group, as last loaded from the chat server, with the messages being sent.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String mId;
    private final EMConversationType mType;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private int mUnread;

    EMConversation(String id, EMConversationType type, int unread) {
        mId = id;
        mType = type;
        mUnread = unread;
    }

    public String conversationId() {
        return mId;
    }

    public EMConversationType getType() {
        return mType;
    }

    public boolean isGroup() {
        return mType == EMConversationType.GroupChat;
    }

    /** Oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    /** Messages from others after the user's read position. */
    public synchronized int getUnreadMsgCount() {
        return mUnread;
    }

    /** Here at once; on the chat server from a worker thread. */
    public void markAllMessagesAsRead() {
        synchronized (this) {
            mUnread = 0;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().call("read", "conversation_id", mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }
}
