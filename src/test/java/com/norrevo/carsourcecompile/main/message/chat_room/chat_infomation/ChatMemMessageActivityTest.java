/*
 * Checks the chat information screen and the screens it leads to, against the test backend's
 * "chat_groups" data and the chat client. From a one-to-one chat the add cell builds a new group.
 * For an existing group the tests cover the member list and search, adding members, removal by the
 * owner, renaming, dismissing or leaving, and a group that cannot be fetched. Users 10001 to 10004
 * appear as 张三, 李四, 王五 and 赵六. The stored member arrays never include the owner, while the info
 * grid shows the owner first. Each test signs in, opens a chat with ChatTest.chat and reaches the
 * info screen through the title-bar button.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatMemMessageActivityTest extends ChatTest {

    /** Single chat info shows both users and its add cell makes a group; group info lists the owner first. */
    @Test
    public void chatInfoOfASingleChatMakesAGroupWhoseInfoListsTheOwnerFirst() {
        signInChat("10001");
        ChatMemMessageActivity info = info(chat("10002", 1));
        waitFor(() -> title(info).equals("聊天信息(2)"));
        assertEquals("[李四, 张三]", names(info).toString());
        GridView grid = (GridView) info.findViewById(R.id.grid_mem);
        // The two member cells come first, so position 2 is the add cell.
        grid.performItemClick(null, 2, 2);
        ChooseContactsActivity choose = next(info);
        pick(contacts(choose), "李四", "王五");
        choose.findViewById(R.id.title_right_text).performClick();
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertTrue(info.isFinishing());
        // The new group is stored third, at index 2, and its members are the two picked users
        // without the signed-in owner 10001.
        JsonObject group = db("chat_groups").get(2).getAsJsonObject();
        assertEquals("[\"10003\",\"10002\"]", group.get("members").toString());

        ChatActivity chat = next(choose);
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        waitFor(() -> "群聊(3)".equals(title.getText().toString()));
        ChatMemMessageActivity groupInfo = info(chat);
        waitFor(() -> title(groupInfo).equals("聊天信息(3)"));
        // The owner 张三 comes first in the grid even though the stored members start with 10003.
        assertEquals("[张三, 李四, 王五]", names(groupInfo).toString());
        assertEquals("全部群成员（3）", ((TextView) groupInfo.findViewById(R.id.mem_count)).getText().toString());
    }

    /** All members: search by name, no match shows the tip; 添加 adds picked contacts to the group. */
    @Test
    public void allMembersAreSearchedAndMoreAdded() {
        signInChat("10001");
        // Group 20001 has owner 10001 and stored members 10002 and 10003, three people in all.
        ChatMemMessageActivity info = info(chat("20001", 2));
        waitFor(() -> title(info).equals("聊天信息(3)"));
        info.findViewById(R.id.all_mem).performClick();
        ChatGrupMemberActiivty all = next(info);
        assertEquals("车友交流群(3)", ((TextView) all.findViewById(R.id.title_text)).getText().toString());
        EditText search = (EditText) all.findViewById(R.id.search_input);
        search.setText("王");
        ListView found = (ListView) all.findViewById(R.id.search_list);
        // Only 王五's name contains 王, so the search list has one row.
        assertEquals(1, found.getAdapter().getCount());
        search.setText("钱");
        assertEquals(View.VISIBLE, all.findViewById(R.id.tip).getVisibility());
        assertEquals(View.GONE, found.getVisibility());

        all.findViewById(R.id.title_right_text).performClick();
        ChooseContactsActivity choose = next(all);
        // 李四 (10002) is already a member, so only 赵六 (10004) is added, and the stored array does
        // not repeat 10002.
        pick(contacts(choose), "李四", "赵六");
        choose.findViewById(R.id.title_right_text).performClick();
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertTrue(all.isFinishing());
        assertEquals("[\"10002\",\"10003\",\"10004\"]", db("chat_groups").get(0).getAsJsonObject().get("members").toString());
        ChatActivity chat = next(choose);
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        waitFor(() -> "车友交流群(4)".equals(title.getText().toString()));
    }

    /** The owner's remove cell: check members, 删除（n）, and the info reloads without them. */
    @Test
    public void theOwnerRemovesMembers() {
        signInChat("10001");
        ChatActivity chat = chat("20001", 2);
        chat.findViewById(R.id.ease_title_right).performClick();
        ActivityController<ChatMemMessageActivity> controller = Robolectric.buildActivity(ChatMemMessageActivity.class,
                shadowOf(chat).getNextStartedActivity());
        ChatMemMessageActivity info = controller.setup().get();
        waitFor(() -> title(info).equals("聊天信息(3)"));
        GridView grid = (GridView) info.findViewById(R.id.grid_mem);
        // Three member cells plus two more cells; only the owner's grid has five, and position 4
        // is the remove cell.
        assertEquals(3 + 2, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        // Pausing the info screen here lets the resume below trigger its reload.
        controller.pause();
        DeleteMemberActivity delete = next(info);
        ListView members = ((PullToRefreshListView) delete.findViewById(R.id.mem_list)).getRefreshableView();
        // The list has one row beyond the two non-owner members, so tapping position 2 marks one
        // member, and the button counts it as 删除（1）.
        assertEquals(2 + 1, members.getAdapter().getCount());
        members.performItemClick(null, 2, 0);
        TextView remove = (TextView) delete.findViewById(R.id.title_right_text);
        assertEquals("删除（1）", remove.getText().toString());
        remove.performClick();
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only 10002 remains, so the member removed was 10003, 王五.
        assertEquals("[\"10002\"]", db("chat_groups").get(0).getAsJsonObject().get("members").toString());

        controller.resume();
        waitFor(() -> title(info).equals("聊天信息(2)"));
        assertEquals("[张三, 李四]", names(info).toString());
    }

    /** Only the owner renames the group (QunNickSetActivity); chat info shows the new name. */
    @Test
    public void theOwnerRenamesTheGroup() {
        signInChat("10002");
        ChatMemMessageActivity member = info(chat("20001", 2));
        waitFor(() -> title(member).equals("聊天信息(3)"));
        // A plain member's grid has only one extra cell beside the three members, against two for
        // the owner.
        assertEquals(3 + 1, ((GridView) member.findViewById(R.id.grid_mem)).getAdapter().getCount());
        member.findViewById(R.id.rela_nick).performClick();
        assertEquals("修改只对群主开放", ShadowToast.getTextOfLatestToast());

        signInChat("10001");
        ChatMemMessageActivity info = info(chat("20001", 2));
        waitFor(() -> title(info).equals("聊天信息(3)"));
        info.findViewById(R.id.rela_nick).performClick();
        // The request is read with peek before next consumes the started intent, so that the
        // result can be delivered against it below.
        Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        QunNickSetActivity rename = next(info);
        ((EditText) rename.findViewById(R.id.set_nick)).setText("二手车交流群");
        rename.findViewById(R.id.title_right_text).performClick();
        waitFor(rename::isFinishing);
        shadowOf(info).receiveResult(request, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("二手车交流群", ((TextView) info.findViewById(R.id.qun_nick)).getText().toString());
        assertEquals("二手车交流群", db("chat_groups").get(0).getAsJsonObject().get("group_name").getAsString());
    }

    /** After confirming, the owner dismisses a group and a member leaves one; the chat closes. */
    @Test
    public void theOwnerDismissesAndAMemberLeaves() throws Exception {
        signInChat("10001");
        // 10001 owns 20001, so that group is dismissed, and is a member of 20002, which it leaves.
        for (String groupId : new String[] {"20001", "20002"}) {
            ChatActivity chat = chat(groupId, 2);
            ChatMemMessageActivity info = info(chat);
            waitFor(() -> title(info).startsWith("聊天信息("));
            info.findViewById(R.id.del_but).performClick();
            // The dialog's call_out button is the confirm action; both screens must then close.
            ShadowDialog.getLatestDialog().findViewById(R.id.call_out).performClick();
            waitFor(() -> info.isFinishing() && chat.isFinishing());
        }
        // One group is left, and 10001 is neither in its stored members nor in the client's joined
        // groups.
        assertEquals(1, db("chat_groups").size());
        assertFalse(db("chat_groups").get(0).getAsJsonObject().get("members").toString().contains("10001"));
        assertEquals(0, EMClient.getInstance().groupManager().getJoinedGroupsFromServer().size());
    }

    /** A group that cannot be fetched closes the wait and says so. */
    @Test
    public void aGroupThatCannotBeFetchedClosesTheWait() {
        signInChat("10001");
        ChatActivity chat = chat("20001", 2);
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        // The chat's title must load first, so that only the info screen's own fetch meets the
        // broken URL.
        waitFor(() -> "车友交流群(3)".equals(title.getText().toString()));
        // The system property points the app at a local address, on which the group fetch is
        // expected to fail.
        System.setProperty("carsource.base_url", "http://127.0.0.1:1");
        info(chat);
        // The loading dialog has to be dismissed on failure, and then the failure toast is shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取群信息失败", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the chat's title-bar button. */
    private static ChatMemMessageActivity info(ChatActivity chat) {
        chat.findViewById(R.id.ease_title_right).performClick();
        return next(chat);
    }

    private static String title(ChatMemMessageActivity info) {
        return ((TextView) info.findViewById(R.id.title_text)).getText().toString();
    }

    /** The names of the member cells of the grid. */
    private static List<String> names(ChatMemMessageActivity info) {
        GridView grid = (GridView) info.findViewById(R.id.grid_mem);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name_text);
            // Cells with a hidden name, such as the add and remove cells, are skipped, so only
            // members are listed.
            if (name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
