/*
 * Logs in through the login screen's fields and button against the test backend. A seeded user
 * reaches MainActivity with the session stored in the app's shared preferences and the chat client
 * signed in as that user. A wrong password gets a toast, and an empty field gets a toast without
 * any dialog; in both cases no session is stored.
 */
package com.norrevo.carsourcecompile.main.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTest {

    private LoginActivity logIn(String mobile, String password) {
        // Each call builds a new LoginActivity, so the attempts in one test share no field values.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void aSeededUserOpensTheTabs() {
        LoginActivity login = logIn("13800000002", "123456");

        // peek waits for the intent without consuming it; the next line then takes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences share = CarSourceApplication.getApplication().getShare();
        assertEquals("10002", share.getString("user_id", null));
        assertEquals("7d2e5b10", share.getString("auth_code", null));
        assertEquals("13800000002", share.getString("mobile", null));
        assertEquals("李四", share.getString("user_name", null));
        assertEquals(server.url() + "/files/head_2.png", share.getString("head_image", null));
        assertEquals("李四车行", share.getString("shop_name", null));
        // The chat sign-in is checked by waiting for the chat client's current user to become the
        // user id.
        waitFor(() -> "10002".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheUserOut() {
        LoginActivity login = logIn("13800000001", "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing dialogs here makes the later null check cover only the two empty-field
        // attempts.
        ShadowDialog.reset();
        logIn("13800000001", "");
        // Runs the main looper's pending work so the toast from the click is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn("", "123456");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The first screen started nothing, so the wrong password did not open MainActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(CarSourceApplication.getApplication().getShare().contains("user_id"));
    }
}
