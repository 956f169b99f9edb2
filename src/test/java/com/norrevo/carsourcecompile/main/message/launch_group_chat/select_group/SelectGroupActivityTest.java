/*
 * Drives the 发起群聊 picker end to end under Robolectric. launch signs in user 10001, opens
 * MainActivity on the message tab, taps launch_group and returns the picker it starts. The first
 * test checks that the confirm label counts the picks, that an avatar tap or the delete key
 * removes them, and that an empty confirm is refused. It then checks that one pick starts a single
 * chat and two picks create a group stored in chat_groups. The second test follows the header row
 * to SelectOneGroupActivity and covers its rows, the chat a tap opens, a user with no groups and a
 * failed fetch.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectGroupActivityTest extends ChatTest {

    /** 消息's 发起群聊: the picker's rules, then one contact gives a single chat, two make a group. */
    @Test
    public void pickedContactsStartAChatOrMakeAGroup() {
        SelectGroupActivity select = launch();
        ExpandableListView contacts = contacts(select);
        LinearLayout avatars = (LinearLayout) select.findViewById(R.id.contact_container);
        TextView confirm = (TextView) select.findViewById(R.id.title_right_text);
        pick(contacts, "李四", "赵六");
        // The confirm label carries the pick count in parentheses, and each pick adds one avatar
        // to contact_container.
        assertEquals("确定(2)", confirm.getText().toString());
        assertEquals(2, avatars.getChildCount());
        // Tapping a picked avatar unselects that contact, so the count drops from 2 to 1.
        avatars.getChildAt(0).performClick();
        assertEquals("确定(1)", confirm.getText().toString());
        // The delete key removes the remaining pick; with nothing left the label loses its count
        // and the avatar row empties.
        select.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("确定", confirm.getText().toString());
        assertEquals(0, avatars.getChildCount());
        // With no picks, confirm only shows a toast.
        confirm.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        ((EditText) select.findViewById(R.id.search_input)).setText("王");
        ListView results = (ListView) select.findViewById(R.id.search_list);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();
        // A single pick opens the chat directly; the "chat" bundle carries chatType 1 and 10003,
        // the contact found by 王.
        Bundle single = shadowOf(select).getNextStartedActivity().getBundleExtra("chat");
        assertEquals(1, single.getInt("chatType"));
        assertEquals("10003", single.getString("userId"));

        // A fresh picker is launched for the group case.
        select = launch();
        pick(contacts(select), "李四", "王五");
        select.findViewById(R.id.title_right_text).performClick();
        // select was reassigned above, so it is not effectively final; this copy lets the lambda
        // capture it.
        SelectGroupActivity creator = select;
        // The group is created through the backend, so the chat activity is queued only after that
        // call returns.
        waitFor(() -> shadowOf(creator).peekNextStartedActivity() != null);
        ChatActivity chat = next(select);
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        // 群聊(3) counts the owner plus the two picks.
        waitFor(() -> "群聊(3)".equals(title.getText().toString()));
        // The new group is read as the third record of chat_groups.
        JsonObject group = db("chat_groups").get(2).getAsJsonObject();
        assertEquals("10001", group.get("owner").getAsString());
        // members holds only the two picks; the creator is stored separately as owner.
        assertEquals("[\"10002\",\"10003\"]", group.get("members").toString());
    }

    /** The list's header row: my groups with their avatars and "name（count）"; a tap opens the group's chat; no groups, an empty list; a failed fetch says so. */
    @Test
    public void aJoinedGroupIsPickedAndItsChatOpens() {
        SelectGroupActivity select = launch();
        contacts(select);
        select.groupContactFragment.topView.findViewById(R.id.select_group_head).performClick();
        SelectOneGroupActivity groups = next(select);
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.select_one_group_list)).getRefreshableView();
        // The list has one extra row at position 0, so groups start at 1; two groups give a count
        // of 3, and user 10005 with no groups gives 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("车友交流群（3）", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.group_name)).getText().toString());
        assertEquals("同行调车群（4）", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.group_name)).getText().toString());
        // Row 1's member pictures load in the background; avatarsShown waits for all 3 of them.
        waitFor(() -> avatarsShown(list, 1, 3));

        // Picking a group also finishes the picker that opened this screen.
        list.performItemClick(null, 1, 0);
        assertTrue(select.isFinishing());
        ChatActivity chat = next(groups);
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        // The chat title puts the count in ASCII parentheses, while the list row uses full-width
        // （）.
        waitFor(() -> "车友交流群(3)".equals(title.getText().toString()));

        // Reset so the null-toast check below sees only toasts from this part.
        ShadowToast.reset();
        signInChat("10005");
        ListView none = ((PullToRefreshListView) Robolectric.buildActivity(SelectOneGroupActivity.class).setup().get()
                .findViewById(R.id.select_one_group_list)).getRefreshableView();
        // The loading dialog closes once the fetch has finished.
        waitFor(() -> none.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, none.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Pointing the base URL at local port 1 makes the group fetch fail.
        System.setProperty("carsource.base_url", "http://127.0.0.1:1");
        Robolectric.buildActivity(SelectOneGroupActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取群聊失败", ShadowToast.getTextOfLatestToast());
    }

    /** The row's avatar grid holds the group's members and each shows its loaded picture. */
    private static boolean avatarsShown(ListView list, int position, int members) {
        // The grid is the first child of group_chat_head in a freshly built row view.
        GridView grid = (GridView) ((ViewGroup) list.getAdapter().getView(position, null, list).findViewById(R.id.group_chat_head)).getChildAt(0);
        // Returning false lets the caller's waitFor retry until the adapter holds every member.
        if (grid.getAdapter().getCount() != members) {
            return false;
        }
        for (int i = 0; i < members; i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            // A cell counts as loaded once its drawable exists and is no longer the morentouxiang
            // placeholder.
            waitFor(() -> cell.getDrawable() != null && shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.morentouxiang);
        }
        return true;
    }

    private SelectGroupActivity launch() {
        signIn("10001");
        // isGuide is stored before MainActivity is built, so the activity reads it at creation.
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_MESSAGE)).setup().get();
        signInChat("10001");
        main.findViewById(R.id.launch_group).performClick();
        // The picker is the activity that main started on the tap.
        return next(main);
    }
}
