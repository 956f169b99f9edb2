/*
 * Exercises the 我的 tab of the signed-in user. open builds MainActivity on that tab and waits until
 * both the name and the points are filled. click taps a view and returns the intent it started,
 * and screen reduces that intent to a simple class name; other tests import all three. The first
 * test checks the shown details and which screen each row opens, with its extras. The second
 * checks that logout clears the session in preferences, on the server and in the chat client.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonCenterFragmentTest extends BackendTest {

    /** The 我的 tab of the signed-in user, once its detail and points have loaded. */
    public static MainActivity open() {
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_PERSON)).setup().get();
        // Name and points come from separate loads, so the wait holds until both have text.
        waitFor(() -> ((TextView) main.findViewById(R.id.personName)).length() > 0
                && ((TextView) main.findViewById(R.id.jifen)).length() > 0);
        return main;
    }

    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric returns null here when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The simple name of the screen the intent opens. */
    public static String screen(Intent intent) {
        // The greedy .*\. strips everything up to the last dot, e.g. com.x.PersonalSetActivity →
        // PersonalSetActivity.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void showsTheUserAndOpensEachRow() {
        signIn("10001");
        MainActivity main = open();
        NetworkImageView avatar = (NetworkImageView) main.findViewById(R.id.touxiang);
        // The avatar starts as default_contact_bg and changes once the network image has arrived.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_contact_bg);

        assertEquals("张三", ((TextView) main.findViewById(R.id.personName)).getText().toString());
        assertEquals("积分：120", ((TextView) main.findViewById(R.id.jifen)).getText().toString());
        assertEquals("V_1.0二手车圈子", ((TextView) main.findViewById(R.id.vison)).getText().toString());

        Intent set = click(main, R.id.percentages);
        assertEquals("PersonalSetActivity", screen(set));
        // img is the full URL built on the test server's base URL.
        assertEquals(server.url() + "/files/head_1.png", set.getStringExtra("img"));
        assertEquals("张三", set.getStringExtra("remark"));
        Intent album = click(main, R.id.wodexiangce);
        assertEquals("PersonAlbumActivity", screen(album));
        assertEquals("10001", album.getStringExtra("user_id"));
        assertEquals("张三", album.getStringExtra("user_name"));
        assertEquals(CarSourceApplication.getApplication().getShare().getString("head_image", ""), album.getStringExtra("user_img"));
        Intent points = click(main, R.id.mWodejifen_rl);
        assertEquals("New_My_Integration", screen(points));
        // Jifenvalue is passed as an int, matching the 积分：120 label.
        assertEquals(120, points.getIntExtra("Jifenvalue", 0));
        // rows and screens are parallel: row i must open screens[i].
        int[] rows = {R.id.wodeguanzhu, R.id.mWodeweidian_rl, R.id.wodeshoucang, R.id.wodeshenqing,
                R.id.yijianfankui, R.id.Apptuijian, R.id.custom_service};
        String[] screens = {"My_bid_Acty", "MyShopActivity", "My_collection_Activity", "My_Apply_Activity",
                "FeedBackActivity", "App_RecommendActivity", "CustomServiceActivity"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], screen(click(main, rows[i])));
        }
    }

    @Test
    public void logoutEndsTheSignIn() {
        JsonObject user = signIn("10001");
        String authCode = user.get("auth_code").getAsString();
        // The chat client is logged in first so that logout has a chat session to end; the
        // callbacks are empty and the wait below polls the current user instead.
        EMClient.getInstance().login("10001", "123456", new EMCallBack() {
            public void onSuccess() { }

            public void onError(int code, String error) { }

            public void onProgress(int progress, String status) { }
        });
        waitFor(() -> EMClient.getInstance().getCurrentUser() != null);
        MainActivity main = open();

        assertEquals("LoginActivity", screen(click(main, R.id.logout)));
        assertTrue(main.isFinishing());
        // Logout must make the server change the user's auth_code; the shared record is read under
        // the server's lock.
        waitFor(() -> {
            synchronized (server) {
                return !user.get("auth_code").getAsString().equals(authCode);
            }
        });
        // Logout removes user_id and auth_code from preferences but leaves isGuide at 1.
        assertFalse(CarSourceApplication.getApplication().getShare().contains("user_id"));
        assertFalse(CarSourceApplication.getApplication().getShare().contains("auth_code"));
        assertEquals(1, CarSourceApplication.getApplication().getShare().getInt("isGuide", 0));
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
