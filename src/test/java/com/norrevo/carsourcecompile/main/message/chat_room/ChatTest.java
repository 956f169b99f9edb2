package com.norrevo.carsourcecompile.main.message.chat_room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.testing.BackendTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshExpandableListView;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tests' base: signs the user in to the app (preferences) and to the chat client.
 */
public abstract class ChatTest extends BackendTest {

    /** As on a fresh install: no user's name or avatar kept from an earlier test's server. */
    @Before
    public void forgetChatUsers() {
        SaveChatUserInfo.getInstance().getUserInfoMap().clear();
        for (JsonElement user : db("users")) {
            DiskCache_Helper.getInstance(CarSourceApplication.getApplication()).removeData(user.getAsJsonObject().get("user_id").getAsString());
        }
    }

    protected void signInChat(String userId) {
        signIn(userId);
        AtomicBoolean done = new AtomicBoolean();
        EMClient.getInstance().login(userId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(done::get);
    }

    /** The chat screen as the app opens it (chatType 1 one-to-one, 2 group). */
    protected static ChatActivity chat(String userId, int chatType) {
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putString("userId", userId);
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chat", bundle)).setup().get();
    }

    /** Starts the activity that the activity started last, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The contact list of a screen built on ContactFragment, once loaded. */
    protected static ExpandableListView contacts(Activity activity) {
        ExpandableListView list = ((PullToRefreshExpandableListView) activity.findViewById(R.id.mContact_ptr_lv)).getRefreshableView();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.isGroupExpanded(0));
        return list;
    }

    /** Taps the contacts with these names. */
    protected static void pick(ExpandableListView list, String... names) {
        for (String name : names) {
            for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    if (((ContactEntity) list.getExpandableListAdapter().getChild(g, c)).getName().equals(name)) {
                        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    }
                }
            }
        }
    }

    /** A copy of a top-level array of the server's data. */
    protected JsonArray db(String key) {
        synchronized (server) {
            return server.db().getAsJsonArray(key).deepCopy();
        }
    }
}
