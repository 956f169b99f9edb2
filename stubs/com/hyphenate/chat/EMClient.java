/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): the client. It talks over HTTP to
 * the chat server side of the backend replacement (backend.ChatApi, /chatserver/v1/...) at the
 * setting carsource.base_url, read on each call. Chat user names are the app's user_ids; after
 * init the sign-in is kept in its own preferences file and restored, as the SDK's auto-login.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatManager mChatManager = new EMChatManager();
    private volatile String mCurrentUser;
    private volatile String mToken;
    private SharedPreferences mPrefs;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Restores the sign-in kept by the last login. */
    public void init(Context context) {
        mPrefs = context.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
        mToken = mPrefs.getString("token", null);
        mCurrentUser = mPrefs.getString("user", null);
    }

    private void keep() {
        if (mPrefs != null) {
            mPrefs.edit().putString("token", mToken).putString("user", mCurrentUser).commit();
        }
    }

    /**
     * Signs in on a worker thread (username: the user_id; password: the app's), then loads the
     * joined groups and the conversations, and calls back.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    mToken = null;
                    mToken = ((JSONObject) call("login", "username", username, "password", password)).getString("token");
                    mCurrentUser = username;
                    keep();
                    mGroupManager.getJoinedGroupsFromServer();
                    mChatManager.loadAllConversations();
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                } catch (JSONException e) {
                    callback.onError(1, e.getMessage());
                }
            }
        }.start();
    }

    /** The signed-in user_id, or null. */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    /** Signs out here; the groups and conversations held are dropped. */
    public void logout(boolean unbindToken) {
        mCurrentUser = null;
        mToken = null;
        keep();
        mGroupManager.clear();
        mChatManager.clear();
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    /** POSTs the fields (name, value, ...) and the token to /chatserver/v1/PATH; gives "data". Blocks. */
    Object call(String path, String... fields) throws HyphenateException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        return call(path, params);
    }

    Object call(String path, Map<String, String> params) throws HyphenateException {
        try {
            StringBuilder body = new StringBuilder("token=" + (mToken == null ? "" : mToken));
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            String base = System.getProperty("carsource.base_url", "http://127.0.0.1:8089");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/chatserver/v1/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            if (answer.getInt("code") != 0) {
                throw new HyphenateException(1, answer.getString("msg"));
            }
            return answer.get("data");
        } catch (IOException | JSONException e) {
            throw new HyphenateException(2, String.valueOf(e));
        }
    }
}
