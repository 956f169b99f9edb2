/*
 * Checks the message tab of MainActivity. The conversation list is built from messages sent
 * through the chat client and user info fetched from the backend. Its rows show names, unread
 * badges capped at "99+", and a grid of heads for a group, and a row click opens ChatActivity. The
 * notice list comes from the server's messages for the user, grouped under day headers. A tap on a
 * notice starts the screen for its type, and the test ends once every notice of the user is marked
 * read in the server database.
 */
package com.norrevo.carsourcecompile.main.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.cyhz.DiskCache_Helper;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.home.first_page.CheckBaoXianWebViewActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail.MerchantCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen leaves room for every conversation row to be laid out at once, which the
 * getChildCount() wait and the row() lookups rely on.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MessageFragmentTest extends BackendTest {

    /**
     * A one-element array, so the anonymous callback can set the flag that the wait reads.
     */
    private final boolean[] mChatSignedIn = new boolean[1];

    /** Signs the chat client in as LoginActivity does. */
    private void chatSignIn(String userId) {
        // Reset before each login, so a flag left true by an earlier sign-in cannot end the wait
        // early.
        mChatSignedIn[0] = false;
        EMClient.getInstance().login(userId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                mChatSignedIn[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> mChatSignedIn[0]);
    }

    private void send(String to, int count) {
        List<EMMessage> sent = new ArrayList<EMMessage>();
        for (int i = 0; i < count; i++) {
            EMMessage message = EMMessage.createTxtSendMessage("在吗", to);
            // Ids starting with "2" are sent as group chats, e.g. "20001"; others, e.g. "10001",
            // as single chats.
            message.setChatType(to.startsWith("2") ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
            EMClient.getInstance().chatManager().sendMessage(message);
            sent.add(message);
        }
        // The wait ends once every sent message has a message id.
        waitFor(() -> sent.stream().allMatch(m -> m.getMsgId() != null));
    }

    private MainActivity messageTab() {
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_MESSAGE)).setup().get();
    }

    /** The row of the conversation, as shown. */
    private static View row(ListView list, String chatId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i of the list shows adapter position getFirstVisiblePosition() + i; null is
            // returned when no visible row belongs to chatId.
            NewLocalMessageEntity item = (NewLocalMessageEntity) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item.getName().equals(chatId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean loaded(View avatar) {
        Drawable picture = ((ImageView) avatar).getDrawable();
        // A picture counts as loaded once it exists and was not made from the default avatar
        // resource.
        return picture != null && shadowOf(picture).getCreatedFromResId() != R.drawable.morentouxiang;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsShowNamesBadgesAndGroupHeadsAndOpenTheChat() {
        // 王五 sends 100 more to 张三 (101 unread), then 张三 writes in his group.
        chatSignIn("10003");
        // User 10003 sends first, then 10001 signs in both to the backend and to chat and sends
        // one group message.
        send("10001", 100);
        signIn("10001");
        chatSignIn("10001");
        send("20001", 1);
        // Nothing known of the users yet (earlier tests may have cached them).
        SaveChatUserInfo.getInstance().getUserInfoMap().clear();
        // With the user-info map cleared, the disk cache entries of these ids go too, so names and
        // avatars must be fetched during this test.
        for (String id : new String[] {"10001", "10002", "10003", "10004"}) {
            DiskCache_Helper.getInstance(RuntimeEnvironment.getApplication()).removeData(id);
        }

        MainActivity activity = messageTab();
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // Four conversation rows must be laid out before any row is read.
        waitFor(() -> list.getChildCount() == 4);
        // Names come from /user/v1/user_info (remark, else user name) and the rows redraw.
        waitFor(() -> text(row(list, "10003"), R.id.chat_name).equals("王五")
                && text(row(list, "10002"), R.id.chat_name).equals("老李"));

        // Above 99 unread messages the badge reads "99+"; the 10002 row, with none unread, hides
        // its badge.
        assertEquals("99+", text(row(list, "10003"), R.id.unread_message));
        assertEquals(View.GONE, row(list, "10002").findViewById(R.id.unread_message).getVisibility());
        View group = row(list, "20001");
        assertEquals("车友交流群", text(group, R.id.chat_name));
        assertEquals("在吗", text(group, R.id.chat_content));
        assertEquals("1", text(group, R.id.unread_message));
        // A group row hides the single avatar and shows a grid of member heads instead, three
        // here.
        assertEquals(View.GONE, group.findViewById(R.id.chat_head_img).getVisibility());
        GridView heads = (GridView) ((ViewGroup) group.findViewById(R.id.group_chat_head)).getChildAt(0);
        assertEquals(3, heads.getAdapter().getCount());
        // Avatars too: the pictures replace the default one.
        waitFor(() -> loaded(row(list, "10003").findViewById(R.id.chat_head_img)) && heads.getChildCount() == 3
                && loaded(heads.getChildAt(0)) && loaded(heads.getChildAt(2)));

        // The click passes the row view and its child index; the intent must carry userId and
        // chatType 1 inside the "chat" bundle.
        list.performItemClick(row(list, "10002"), list.indexOfChild(row(list, "10002")), 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getBundleExtra("chat").getString("userId"));
        assertEquals(1, chat.getBundleExtra("chat").getInt("chatType"));
    }

    @Test
    public void noticesShowUnderTheirDayAndATapOpensTheirScreenAndIsRead() {
        synchronized (server) {
            // One more notice, of push type 5, is added for 10001 before sign-in; it appears as
            // the only row under the oldest day.
            server.db().getAsJsonArray("messages").add(JsonParser.parseString("{msg_id:'99', user_id:'10001', push_type:'5',"
                    + " push_time:'2024-06-09 08:00', desc:'系统维护通知', linker:'查看', data:'{}'}"));
        }
        signIn("10001");
        ListView list = (ListView) messageTab().findViewById(R.id.notice_list);
        // 14 adapter rows: 4 day headers and 10 notices.
        waitFor(() -> list.getAdapter().getCount() == 14);

        // One-element rows are day headers; the other rows are {text, screen to start or null,
        // extra key or null, expected extra value}.
        Object[][] rows = {
                {"2024-06-12"},
                {"您获得了20积分", New_My_Integration.class, null, null},
                {"保险记录查询已完成", CheckBaoXianWebViewActivity.class, null, null},
                {"您的车辆检测报告已出", CheckReportActivity.class, "vin", "LSVAM4187C2184471"},
                {"2024-06-11"},
                {"有2条求购匹配您的车源", VehiclePurchaseActivity.class, "fragment_type", "1"},
                {"有3台车源匹配您的求购", VehiclePurchaseActivity.class, "fragment_type", "0"},
                {"维修保养记录已生成", RepairRecordInquiryActivity.class, null, null},
                {"2024-06-10"},
                {"李四车行回应了您的求购", HeShopActivity.class, "mobile", "13800000002"},
                {"王五名车上新车源", MerchantCarDetailActivity.class, "car_id", "30006"},
                {"李四发布了新车源", FriendCarDetailActivity.class, "car_id", "30002"},
                {"2024-06-09"},
                {"系统维护通知", null, null, null}};
        for (int i = 0; i < rows.length; i++) {
            // Each row view is built straight from the adapter, so rows below the screen are
            // tested too.
            View row = list.getAdapter().getView(i, null, list);
            if (rows[i].length == 1) {
                assertEquals(rows[i][0], text(row, R.id.message_time));
                continue;
            }
            assertEquals(rows[i][0], text(row, R.id.message_content_txt));
            row.findViewById(R.id.message_content_lin).performClick();
            // The intent started by the tap is read from the application's shadow.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A null screen means the tap must start nothing, as for the type-5 notice.
            if (rows[i][1] == null) {
                assertNull(next);
                continue;
            }
            assertEquals(((Class<?>) rows[i][1]).getName(), next.getComponent().getClassName());
            if (rows[i][2] != null) {
                // Some screens receive their extras inside a bundle stored under "bundle", and
                // others receive them as top-level extras.
                Bundle extras = next.hasExtra("bundle") ? next.getBundleExtra("bundle") : next.getExtras();
                assertEquals(rows[i][3], extras.getString((String) rows[i][2]));
            }
        }
        // The wait ends when every message of 10001 in the server database has a "read" field,
        // read under the server's lock.
        waitFor(() -> {
            synchronized (server) {
                return server.db().getAsJsonArray("messages").asList().stream().map(e -> e.getAsJsonObject())
                        .filter(m -> m.get("user_id").getAsString().equals("10001"))
                        .allMatch(m -> m.has("read"));
            }
        });
    }
}
