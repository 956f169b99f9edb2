/*
 * Checks that IntegraRuleActivty loads rule_webview with the page at the test server's
 * /integral_rule.html.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.webkit.WebView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IntegraRuleActivtyTest extends BackendTest {

    @Test
    public void loadsTheRulePageTheServerNames() {
        signIn("10001");
        IntegraRuleActivty activity = Robolectric.buildActivity(IntegraRuleActivty.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.rule_webview);

        // The URL is set only after loading, so the wait polls until one is present.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/integral_rule.html", shadowOf(webView).getLastLoadedUrl());
    }
}
