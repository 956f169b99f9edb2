/*
 * Stand-in for the Hyphenate chat SDK: the conversations. loadAllConversations asks the chat
 * server and blocks (call it on a worker thread); the others use what is held here.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> mConversations = new LinkedHashMap<String, EMConversation>();

    /**
     * Adds the message to its conversation at once and sends it from a worker thread; when the
     * server has it, it gets its id and time.
     */
    public void sendMessage(final EMMessage message) {
        synchronized (this) {
            EMConversation conversation = mConversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo(), message.getChatType() == EMMessage.ChatType.GroupChat
                        ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, 0);
                mConversations.put(message.getTo(), conversation);
            }
            conversation.addMessage(message);
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    message.update((JSONObject) EMClient.getInstance().call("send", message.toParams()));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** The conversation with this user or group, or null if it has no messages. */
    public synchronized EMConversation getConversation(String id) {
        return mConversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(mConversations);
    }

    /** Loads the signed-in user's conversations from the chat server; on failure keeps the old ones. */
    public void loadAllConversations() {
        JSONArray array;
        try {
            array = (JSONArray) EMClient.getInstance().call("conversations");
        } catch (HyphenateException e) {
            e.printStackTrace();
            return;
        }
        Map<String, EMConversation> loaded = new LinkedHashMap<String, EMConversation>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            EMConversation conversation = new EMConversation(json.optString("conversation_id"),
                    "groupchat".equals(json.optString("chat_type")) ? EMConversation.EMConversationType.GroupChat
                            : EMConversation.EMConversationType.Chat, json.optInt("unread"));
            JSONArray messages = json.optJSONArray("messages");
            for (int j = 0; j < messages.length(); j++) {
                conversation.addMessage(new EMMessage(messages.optJSONObject(j)));
            }
            loaded.put(conversation.conversationId(), conversation);
        }
        synchronized (this) {
            // Messages still being sent stay.
            for (EMConversation old : mConversations.values()) {
                for (EMMessage message : old.getAllMessages()) {
                    if (message.getMsgId() == null) {
                        if (!loaded.containsKey(old.conversationId())) {
                            loaded.put(old.conversationId(), new EMConversation(old.conversationId(), old.getType(), 0));
                        }
                        loaded.get(old.conversationId()).addMessage(message);
                    }
                }
            }
            mConversations.clear();
            mConversations.putAll(loaded);
        }
    }

    synchronized void clear() {
        mConversations.clear();
    }
}
