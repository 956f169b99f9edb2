/*
 * Opens the ad web screen with an AdsModel parsed from JSON. It checks the title, the loaded url
 * and the share chooser. It also checks that a download no app can open leaves a toast without
 * closing the screen, and that back steps through page history before finishing.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends BackendTest {

    private WebViewActivity open() {
        // Gson maps these JSON keys onto the AdsModel fields of the same names; advt_href points
        // at the test server, so the loaded url can be compared exactly.
        String json = "{\"advt_title\":\"二手车检测季\",\"advt_content\":\"免费检测\",\"advt_img_url\":\"\",\"advt_href\":\"" + server.url() + "/ad_1.html\"}";
        Intent intent = new Intent().putExtra("content", new Gson().fromJson(json, AdsModel.class));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAdAndSharesIt() {
        WebViewActivity activity = open();
        assertEquals("二手车检测季", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(server.url() + "/ad_1.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.title_right_text).performClick();
        // The share intent comes wrapped in a chooser intent, under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("二手车检测季", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("免费检测"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/ad_1.html"));

        // A download that no app can open: the page stays and says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart("nosuchscheme://car.apk", "", "", "", 0);
        assertEquals("没有可以打开此链接的应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        WebViewActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        shadowOf(webView).pushEntryToHistory(server.url() + "/ad_1.html");
        shadowOf(webView).pushEntryToHistory(server.url() + "/ad_2.html");

        // With two history entries, the first back press must call goBack once and keep the
        // activity; the second press must finish it.
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a down and then an up event, as a real key press does, so back handling that acts on
     * either event runs.
     */
    private static void pressBack(WebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
