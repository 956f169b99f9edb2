/*
 * Tests the contact detail screen. It covers the fields shown for a friend, the friend actions
 * hidden on one's own profile, adding a friend, storing a remark, calling, opening a shop and
 * starting a chat. The detail is reached either through ContactsTab.tap, which returns the intent
 * the contacts list would start, or from an intent carrying only a user_id. open waits for the
 * name field because the profile loads from the test server. Stored friend rows are compared under
 * synchronized (server) against rows built by row.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.address_list.view.ContactsTab;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsDetailActivityTest extends BackendTest {

    /** Signs in as 张三 (10001) and opens the contact's detail from his row on the 人脉 tab. */
    private FriendsDetailActivity fromContacts(boolean all, String name) {
        signIn("10001");
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand.
        return open(ContactsTab.tap(ContactsTab.open().get(), all, name));
    }

    private static FriendsDetailActivity open(Intent intent) {
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        // A non-empty name is the sign that the profile answer has arrived and been bound.
        waitFor(() -> text(detail, R.id.friend_name).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Returns null when the click starts no activity, which the call test relies on.
     */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheContactAndHidesFriendActionsOnOnesOwnProfile() {
        FriendsDetailActivity detail = fromContacts(false, "李四");
        assertEquals("李四", text(detail, R.id.friend_name));
        assertEquals("老李", text(detail, R.id.nick_name));
        assertEquals("天津", text(detail, R.id.text_plcae));
        assertEquals("经济型车", text(detail, R.id.cars));
        assertEquals("轿车", text(detail, R.id.car_des));
        ImageView avatar = (ImageView) detail.findViewById(R.id.friend_img);
        // Waits until the avatar drawable is no longer one created from a resource id, meaning a
        // loaded image has been set.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        // For an existing friend, the title's right action is hidden. A non-friend gets the
        // add-friend label instead.
        assertEquals(View.GONE, visibility(detail, R.id.title_right_text));

        // One's own avatar in a chat opens the detail with the user_id alone.
        FriendsDetailActivity own = open(new Intent().putExtra("user_id", "10001"));
        assertEquals("张三", text(own, R.id.friend_name));
        assertEquals(View.GONE, visibility(own, R.id.bei_zhu));
        assertEquals(View.GONE, visibility(own, R.id.send_msg));
        assertEquals(View.GONE, visibility(own, R.id.make_call));
        // The album entry stays visible on one's own profile while the friend actions are hidden.
        assertEquals(View.VISIBLE, visibility(own, R.id.xiang_ce));
    }

    @Test
    public void addFriendStoresTheRelationAndTheContactsReload() {
        signIn("10001");
        ActivityController<MainActivity> main = ContactsTab.open();
        FriendsDetailActivity detail = open(ContactsTab.tap(main.get(), true, "赵六"));
        // This user appears only on the all page and is not yet a friend, so the add-friend action
        // is shown.
        assertEquals("加好友", text(detail, R.id.title_right_text));

        // Pausing and stopping the main activity lets the later restart run its lifecycle
        // callbacks. The reload checked at the end depends on that.
        main.pause().stop();
        detail.findViewById(R.id.title_right_text).performClick();
        // The add request is asynchronous, so the test waits for the success toast.
        waitFor(() -> "添加好友成功，可在车商人脉找到该好友".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(detail, R.id.title_right_text));
        synchronized (server) {
            // The stored relation runs from 10001 to 10004 with an empty remark.
            assertTrue(server.db().getAsJsonArray("friends").contains(row("10001", "10004", "")));
        }
        detail.finish();
        // Bringing the main activity back and switching to the my page must show the new friend
        // without a manual pull.
        main.restart().resume();
        main.get().findViewById(R.id.person_my).performClick();
        waitFor(() -> ContactsTab.rows(main.get(), false).contains("赵六"));
    }

    @Test
    public void remarkIsStoredAndShown() {
        FriendsDetailActivity detail = fromContacts(false, "李四");
        Intent edit = tap(detail, R.id.bei_zhu);
        // The note screen is built from the intent the detail started. It opens pre-filled with
        // the current remark.
        FriendSetNoteActivity note = Robolectric.buildActivity(FriendSetNoteActivity.class, edit).setup().get();
        assertEquals("老李", text(note, R.id.write_beizhu));

        ((TextView) note.findViewById(R.id.write_beizhu)).setText(" 李老板 ");
        // The text typed with surrounding spaces is stored trimmed, as the server row below shows.
        note.findViewById(R.id.title_right_text).performClick();
        waitFor(note::isFinishing);
        assertEquals("设置备注成功！", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertTrue(server.db().getAsJsonArray("friends").contains(row("10001", "10002", "李老板")));
        }
        // Feeds the note screen's result back to the detail, as the platform would after
        // startActivityForResult. The detail then shows the new remark.
        shadowOf(detail).receiveResult(edit, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("李老板", text(detail, R.id.nick_name));
    }

    @Test
    public void callDialsTheMobileOrSaysThereIsNone() {
        FriendsDetailActivity detail = fromContacts(false, "李四");
        Intent call = tap(detail, R.id.make_call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the mobile of user 10002 in the server data.
        assertEquals("tel:13800000002", call.getDataString());

        // Opens the contacts tab again as 10001 and taps a user on the all page who has no mobile.
        FriendsDetailActivity none = open(ContactsTab.tap(ContactsTab.open().get(), true, "孙七"));
        // Without a number, no dial intent is started and a toast explains why.
        assertNull(tap(none, R.id.make_call));
        assertEquals("该用户没有填写手机号！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopOpensHisShopOrMine() {
        FriendsDetailActivity detail = fromContacts(false, "王五");
        Intent his = tap(detail, R.id.wei_dian);
        // Another user's profile opens HeShopActivity and passes that user's mobile as an extra.
        assertEquals(HeShopActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("13800000003", his.getStringExtra("mobile"));

        Intent mine = tap(open(new Intent().putExtra("user_id", "10001")), R.id.wei_dian);
        assertEquals(MyShopActivity.class.getName(), mine.getComponent().getClassName());
        // One's own profile opens MyShopActivity with no extras at all.
        assertNull(mine.getExtras());
    }

    @Test
    public void sendMessageOpensTheSingleChat() {
        Intent chat = tap(fromContacts(false, "李四"), R.id.send_msg);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The "chat" bundle carries chatType 1 and the contact's user id.
        assertEquals(1, chat.getBundleExtra("chat").getInt("chatType"));
        assertEquals("10002", chat.getBundleExtra("chat").getString("userId"));
    }

    /**
     * JsonObject equality compares members, so JsonArray.contains matches a stored row holding the
     * same three fields.
     */
    private static JsonElement row(String userId, String friendId, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("friend_id", friendId);
        row.addProperty("remark", remark);
        return row;
    }
}
