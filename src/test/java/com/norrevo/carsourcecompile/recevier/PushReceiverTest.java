/*
 * Checks how the app handles JPush broadcasts, with the backend server replaced by BackendTest's
 * in-memory one. Each test sends a broadcast shaped like JPush's through push() and then idles the
 * main looper so the receiver runs at once. A received message must be sent on as the app's own
 * broadcast, and the open message page must reload its list from the server. An opened
 * notification must start the screen for its push_type and mark its message read on the server,
 * which read() polls. The setup signs in user 10001 and marks the guide as seen, so MainActivity
 * goes straight to its tabs.
 */
package com.norrevo.carsourcecompile.recevier;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.FriendCircleActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail.MerchantCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.message.model.MessageEntity;
import com.norrevo.carsourcecompile.main.message.service.ServiceActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_collection.My_collection_Activity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends BackendTest {

    /**
     * The Robolectric application; broadcasts are sent and recorded through it.
     */
    private Application mApp;

    @Before
    public void signedIn() {
        mApp = RuntimeEnvironment.getApplication();
        // The container is static, so it is emptied before each test. Screens from an earlier test
        // then don't count as open, and the tab pushes in the second test rely on that.
        CarSourceApplication.activityContainer.clear();
        signIn("10001");
        // Without isGuide set to 1, MainActivity first starts GuideActivity, as GuideActivityTest
        // shows.
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
    }

    /** JPush hands the app a notice {push_type, msg_id, data}. */
    private void push(String action, int type, String msgId, String data) {
        // The app reads push_type, msg_id and data from the JSON string in EXTRA_EXTRA. msg_id is
        // left out when null, as for types 15, 16, 18, 20 and 21 in the table below.
        JsonObject extra = new JsonObject();
        extra.addProperty("push_type", type);
        if (msgId != null) {
            extra.addProperty("msg_id", msgId);
        }
        extra.addProperty("data", data);
        // The broadcast is sent as JPush sends it: with the action plus the app's package name as
        // category.
        mApp.sendBroadcast(new Intent(action).addCategory(mApp.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Robolectric queues the broadcast. Idling the main looper delivers it, so the caller can
        // then inspect started activities and sent broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True once the server's message with this msg_id has a "read" key. The server's handler
     * threads change the data under the same lock, so it is read under that lock here.
     */
    private boolean read(String msgId) {
        synchronized (server) {
            return server.db().getAsJsonArray("messages").asList().stream().map(e -> e.getAsJsonObject())
                    .anyMatch(m -> m.get("msg_id").getAsString().equals(msgId) && m.has("read"));
        }
    }

    @Test
    public void aReceivedPushIsRebroadcastAndTheOpenMessagePageReloads() {
        // MainActivity is opened on its message tab, and the test keeps that tab's list.
        ListView notices = (ListView) Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_MESSAGE)).setup().get().findViewById(R.id.notice_list);
        // 12 is the row count the page shows for the seeded messages.
        waitFor(() -> notices.getAdapter().getCount() == 12);
        // The notice goes into the server data before the push, so the reload the push triggers
        // finds it.
        synchronized (server) {
            JsonObject notice = new JsonObject();
            notice.addProperty("msg_id", "14");
            notice.addProperty("user_id", "10001");
            notice.addProperty("push_type", "19");
            notice.addProperty("push_time", "2024-06-13 08:00");
            notice.addProperty("desc", "您获得了5积分");
            notice.addProperty("linker", "查看积分");
            notice.addProperty("data", "{}");
            server.db().getAsJsonArray("messages").add(notice);
        }

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, 19, "14", "{}");

        // The last recorded broadcast is the receiver's rebroadcast, sent after the JPush
        // broadcast that push() itself records.
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        Intent rebroadcast = sent.get(sent.size() - 1);
        assertEquals("com.norrevo.action.message", rebroadcast.getAction());
        assertEquals(19, rebroadcast.getIntExtra("push_type", 0));
        // The count grows by two. Item 0 carries only the day of the new push_time, and item 1 is
        // the notice itself.
        waitFor(() -> notices.getAdapter().getCount() == 14);
        assertEquals("2024-06-13", ((MessageEntity) notices.getAdapter().getItem(0)).getPush_time());
        assertEquals("您获得了5积分", ((MessageEntity) notices.getAdapter().getItem(1)).getDesc());
    }

    @Test
    public void anOpenedPushIsReadAndOpensTheScreenOfItsType() {
        // type, msg_id, data, screen, extra, value
        Object[][] pushes = {
                {1, "1", "{\"car_id\":\"30002\"}", FriendCarDetailActivity.class, "car_id", "30002"},
                {2, "2", "{\"car_id\":\"30006\"}", MerchantCarDetailActivity.class, "car_id", "30006"},
                {3, "3", "{\"mobile\":\"13800000002\"}", HeShopActivity.class, "mobile", "13800000002"},
                {4, "4", "{}", RepairRecordInquiryActivity.class, null, null},
                {8, "5", "{}", VehiclePurchaseActivity.class, "fragment_type", "0"},
                {9, "6", "{}", VehiclePurchaseActivity.class, "fragment_type", "1"},
                {10, "7", "{\"vin\":\"LSVAM4187C2184471\"}", CheckReportActivity.class, "vin", "LSVAM4187C2184471"},
                {15, null, "{}", FriendCircleActivity.class, null, null},
                {16, null, "{}", ServiceActivity.class, null, null},
                {17, "8", "{}", My_collection_Activity.class, null, null},
                {18, null, "{}", MainActivity.class, MainActivity.TAB, MainActivity.TAB_PERSON},
                {19, "9", "{}", New_My_Integration.class, null, null},
                {20, null, "{\"user_id\":\"10002\",\"mobile\":\"13800000002\"}", FriendsDetailActivity.class, "mobile", "13800000002"},
                {21, null, "{}", MainActivity.class, MainActivity.TAB, MainActivity.TAB_CONTACT}};
        // getNextStartedActivity removes the intent it returns. Each pass therefore sees only the
        // screen started by its own push.
        for (Object[] p : pushes) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, (Integer) p[0], (String) p[1], (String) p[2]);
            Intent next = shadowOf(mApp).getNextStartedActivity();
            assertEquals(((Class<?>) p[3]).getName(), next.getComponent().getClassName());
            // The receiver starts screens from outside an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for that.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (p[4] != null) {
                // Some screens take their values in a Bundle under "bundle", others as plain
                // extras; the check accepts either.
                Bundle extras = next.hasExtra("bundle") ? next.getBundleExtra("bundle") : next.getExtras();
                assertEquals(p[5], extras.get((String) p[4]));
            }
        }
        // Marking a message read goes over the network, so the test waits for four of the pushes
        // with msg_ids: types 1, 8, 10 and 19.
        waitFor(() -> read("1") && read("5") && read("7") && read("9"));

        // With a screen of the app open, the tab pushes wait; the others still open.
        Robolectric.buildActivity(FriendCarDetailActivity.class).setup();
        // With FriendCarDetailActivity open, the tab pushes start nothing.
        for (int type : new int[] {15, 16, 18, 21}) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, type, null, "{}");
            assertNull(shadowOf(mApp).getNextStartedActivity());
        }
        // Type 10 still starts its screen while another screen is open.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 10, "13", "{\"vin\":\"LFV2A21K8D4012345\"}");
        assertEquals(CheckReportActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
