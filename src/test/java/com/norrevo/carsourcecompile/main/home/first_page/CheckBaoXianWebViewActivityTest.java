/*
 * Checks that the insurance-record screen shows its title and loads the signed-in user's insurance
 * page from the test server, with the session's user id (10002 here) as the user_id query
 * parameter.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckBaoXianWebViewActivityTest extends BackendTest {

    @Test
    public void loadsTheInsurancePageOfTheUser() {
        signIn("10002");
        CheckBaoXianWebViewActivity activity = Robolectric.buildActivity(CheckBaoXianWebViewActivity.class).setup().get();

        assertEquals("保险记录查询", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The load can happen after setup returns, so the url is compared only once the web view's
        // shadow has recorded one.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/insurance.html?user_id=10002", shadowOf(webView).getLastLoadedUrl());
    }
}
