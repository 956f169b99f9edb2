/*
 * Opens 我的积分 from the 我的 tab and checks the points label, the history page in web_score and the
 * tip's two colors. It also checks that the tip opens the rule screen and pay_money opens the
 * package screen.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.click;
import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.screen;
import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class New_My_IntegrationTest extends BackendTest {

    @Test
    public void showsThePointsTheHistoryAndTheTip() {
        JsonObject user = signIn("10001");
        Intent intent = click(open(), R.id.mWodejifen_rl);
        synchronized (server) {
            // The points are raised from 120 to 125 on the server after the tab read them, so
            // 当前积分：125 shows that the screen fetches its own value rather than using the intent's
            // Jifenvalue.
            user.addProperty("integral", 125);
        }
        New_My_Integration points = Robolectric.buildActivity(New_My_Integration.class, intent).setup().get();
        TextView jifen = (TextView) points.findViewById(R.id.jifen);
        WebView history = (WebView) points.findViewById(R.id.web_score);
        waitFor(() -> shadowOf(history).getLastLoadedUrl() != null && jifen.getText().toString().equals("当前积分：125"));
        assertEquals(server.url() + "/integral_history.html", shadowOf(history).getLastLoadedUrl());

        TextView tip = (TextView) points.findViewById(R.id.jifen_tishii);
        // The tip starts with three \r characters before the visible text.
        assertEquals("\r\r\r积分可用于查询车况、维修记录，点此查看积分规则", tip.getText().toString());
        Spanned spans = (Spanned) tip.getText();
        // The span over the last character is blue (0xff1e88e5), the link to the rules; the one at
        // index 3, the first visible character, is gray (0xff666666).
        ForegroundColorSpan rule = spans.getSpans(tip.length() - 1, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xff1e88e5, rule.getForegroundColor());
        assertEquals(0xff666666, spans.getSpans(3, 4, ForegroundColorSpan.class)[0].getForegroundColor());

        assertEquals("IntegraRuleActivty", screen(click(points, R.id.jifen_tishii)));
        assertEquals("PaySelectActivity", screen(click(points, R.id.pay_money)));
    }
}
