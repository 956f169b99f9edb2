/*
 * Stand-in for the Hyphenate chat SDK: a text or image message with its attributes.
 */
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Base64;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT, IMAGE }

    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    private String mMsgId;
    private String mFrom;
    private String mTo;
    private long mMsgTime;
    private ChatType mChatType = ChatType.Chat;
    private Type mType;
    private EMMessageBody mBody;
    private final Map<String, Object> mAttributes = new LinkedHashMap<String, Object>();

    private EMMessage(Type type, EMMessageBody body, String to) {
        mType = type;
        mBody = body;
        mTo = to;
        mFrom = EMClient.getInstance().getCurrentUser();
        mMsgTime = System.currentTimeMillis();
    }

    /** A message as the chat server gave it. */
    EMMessage(JSONObject json) {
        update(json);
        JSONObject attributes = json.optJSONObject("attributes");
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            mAttributes.put(key, attributes.opt(key));
        }
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        // sendOriginalImage is ignored here, so toParams always reads and sends the whole file at
        // filePath; in the Hyphenate SDK the flag chooses between sending the original image and a
        // compressed copy.
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath, null), username);
    }

    /** Takes the id, sender, time and body the server gave. */
    void update(JSONObject json) {
        mMsgId = json.optString("msg_id");
        mFrom = json.optString("from");
        mTo = json.optString("to");
        mMsgTime = json.optLong("time");
        mChatType = "groupchat".equals(json.optString("chat_type")) ? ChatType.GroupChat : ChatType.Chat;
        if ("image".equals(json.optString("type"))) {
            mType = Type.IMAGE;
            mBody = new EMImageMessageBody(mBody == null ? null : ((EMImageMessageBody) mBody).getLocalUrl(), json.optString("image"));
        } else {
            mType = Type.TXT;
            mBody = new EMTextMessageBody(json.optString("text"));
        }
    }

    /** The fields that send it. */
    Map<String, String> toParams() throws HyphenateException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("to", mTo);
        params.put("chat_type", mChatType == ChatType.GroupChat ? "groupchat" : "chat");
        if (mType == Type.IMAGE) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try {
                InputStream in = new FileInputStream(((EMImageMessageBody) mBody).getLocalUrl());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            } catch (IOException e) {
                throw new HyphenateException(1, String.valueOf(e));
            }
            params.put("image", Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP));
        } else {
            params.put("text", ((EMTextMessageBody) mBody).getMessage());
        }
        params.put("attributes", new JSONObject(mAttributes).toString());
        return params;
    }

    /** The server's id; null until it has the message. */
    public String getMsgId() {
        return mMsgId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public Type getType() {
        return mType;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    /** SEND when the signed-in user sent it. */
    public Direct direct() {
        return TextUtils.equals(mFrom, EMClient.getInstance().getCurrentUser()) ? Direct.SEND : Direct.RECEIVE;
    }

    public void setAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        mAttributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = mAttributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = mAttributes.get(name);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
