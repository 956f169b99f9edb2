/*
 * Tests the contacts tab against the backend test server. It covers the letter grouping of the my
 * and all lists, the side bar's letter jump, what a recreated activity shows, the empty state,
 * pull-to-refresh with two failing answers, and the invite rows that compose an SMS. Each test
 * signs in as a seeded user and drives the UI through ContactsTab, polling with waitFor for
 * asynchronous loads. Server data is read or changed only inside synchronized (server).
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonParser;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshExpandableListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewContactFragmentTest extends BackendTest {

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the all list is taller than the screen
    public void tabsListFriendsOrAllUsersUnderTheirLetters() {
        // User 10001 sees two friends on the my page and four users on the all page.
        signIn("10001");
        ActivityController<MainActivity> controller = ContactsTab.open();
        MainActivity main = controller.get();
        assertEquals(asList("L", "李四", "W", "王五"), ContactsTab.rows(main, false));

        main.findViewById(R.id.friend_all).performClick();
        // Switching to the all page starts its own load, so the test waits for it before reading
        // rows.
        waitFor(() -> ContactsTab.loaded(main, true));
        assertEquals(asList("L", "李四", "S", "孙七", "W", "王五", "Z", "赵六"), ContactsTab.rows(main, true));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("my").isHidden());
        ExpandableListView list = ContactsTab.list(main, true);
        // Four groups match the four letters in the rows above, and each must start expanded.
        for (int g = 0; g < 4; g++) {
            assertTrue(list.isGroupExpanded(g));
        }

        // A finger on the side bar's second letter of four: the letter shows, the list jumps there.
        View page = main.getSupportFragmentManager().findFragmentByTag("allfragment").getView();
        View bar = page.findViewById(R.id.mSide_bars);
        TextView letter = (TextView) page.findViewById(R.id.letter_tv);
        // A y of 1.5/4 of the bar height is the middle of the second of four equal letter cells.
        // That cell maps to S, the second group.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 1.5f / 4);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("S", letter.getText().toString());
        // The list's jump is posted to the main looper, so the looper must run before the scroll
        // position is checked.
        ShadowLooper.idleMainLooper();
        // The first visible flat position must equal the header position of group 1.
        assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), list.getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() * 1.5f / 4);
        assertEquals(View.GONE, letter.getVisibility());

        // Recreated (a turn of the phone) with the all tab showing: the my tab shows, the all tab hides.
        MainActivity turned = controller.recreate().get();
        // The recreated activity reloads its pages, so the test waits for the my page again.
        waitFor(() -> ContactsTab.loaded(turned, false));
        assertFalse(turned.getSupportFragmentManager().findFragmentByTag("my").isHidden());
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("allfragment").isHidden());
    }

    @Test
    public void noContactsShowsTheNoDataViewAndPullingDownReloads() {
        signIn("10005");
        MainActivity main = ContactsTab.open().get();
        assertEquals(View.VISIBLE, ContactsTab.noData(main, false).getVisibility());

        synchronized (server) {
            // Adds a friend row for 10005 directly to the server database, so the next pull finds
            // exactly one contact.
            server.db().getAsJsonArray("friends").add(JsonParser.parseString("{user_id:'10005',friend_id:'10003',remark:''}"));
        }
        // Simulates a pull-down gesture on the my list, which triggers a reload.
        SimulationGestureUtil.simulationGesture(main.findViewById(R.id.mContact_ptr_lv), main);
        waitFor(() -> ContactsTab.rows(main, false).equals(asList("W", "王五")));
        assertEquals(View.GONE, ContactsTab.noData(main, false).getVisibility());

        // An answer without data (a stale sign-in): the pull ends, the list stays, a toast says so.
        CarSourceApplication.getApplication().getShare().edit().putString("auth_code", "stale").commit();
        PullToRefreshExpandableListView pulled = (PullToRefreshExpandableListView) main.findViewById(R.id.mContact_ptr_lv);
        SimulationGestureUtil.simulationGesture(pulled, main);
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        // mRefreshing is private to the pull view and is read by reflection. false means the
        // refresh state was reset after the failure.
        assertFalse(ReflectionHelpers.<Boolean>getField(pulled, "mRefreshing"));
        // On failure the old rows stay rather than being cleared.
        assertEquals(asList("W", "王五"), ContactsTab.rows(main, false));

        // No answer at all: the same.
        Urls.BASE_URL = "http://127.0.0.1:1";
        // Without the reset, the wait below would already pass on the identical toast left by the
        // previous failure.
        ShadowToast.reset();
        SimulationGestureUtil.simulationGesture(pulled, main);
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ReflectionHelpers.<Boolean>getField(pulled, "mRefreshing"));
    }

    @Test
    public void inviteRowsComposeAnSmsWithTheServersText() {
        signIn("10001");
        MainActivity main = ContactsTab.open().get();
        String text;
        synchronized (server) {
            // Reads the invite text held by the server, which the SMS body must carry unchanged.
            text = server.db().get("invite_friend_desc").getAsString();
        }
        // The invite row of the my page. Its counterpart on the all page is clicked further down.
        main.findViewById(R.id.mInvite_fl).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // An "smsto:" address with no number leaves the recipient to the user.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));

        main.findViewById(R.id.friend_all).performClick();
        waitFor(() -> ContactsTab.loaded(main, true));
        main.findViewById(R.id.mInvite_fls).performClick();
        assertEquals(text, shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));
    }

    /**
     * Sends a single touch event at the view's horizontal centre and the given y, with both event
     * times set to now.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }
}
