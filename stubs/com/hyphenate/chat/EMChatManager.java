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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
    private final Map<String, EMConversation> mConversations = new LinkedHashMap<String, EMConversation>();

    /** Sends one message after the other, so the server keeps them in the order sent; loads too. */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Adds the message to its conversation at once and sends it from the sender thread; when the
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
        mSender.execute(() -> {
            try {
                message.update((JSONObject) EMClient.getInstance().call("send", message.toParams()));
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        });
    }

    /** The conversation with this user or group, or null if it has no messages. */
    public synchronized EMConversation getConversation(String id) {
        return mConversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(mConversations);
    }

    /**
     * Loads the signed-in user's conversations from the chat server; on failure keeps the old ones.
     * It waits for the sends before it and runs on the sender thread, so no message is lost.
     */
    public void loadAllConversations() {
        try {
            mSender.submit(this::load).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void load() {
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
