/*
 * Drives the agency-service screen under Robolectric against the BackendTest backend, signing in
 * before the activity is built. One test checks that each agreement link starts AgreementActivity
 * with its title and page url. Another confirms each apply dialog and reads the stored
 * applications back from the server's database. A third checks that a rejected auth code gives a
 * toast and stores nothing.
 */
package com.norrevo.carsourcecompile.main.home.detection_logistics_transfer;

import android.app.Dialog;
import android.content.Intent;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonArray;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetectionLogisticsTransferActivityTest extends BackendTest {

    @Test
    public void eachAgreementLinkOpensItsPage() {
        signIn("10001");
        DetectionLogisticsTransferActivity activity = Robolectric.buildActivity(DetectionLogisticsTransferActivity.class).setup().get();
        // The three arrays are parallel: index i pairs a link view with the title and page file
        // that its AgreementActivity intent must carry.
        int[] links = {R.id.mDai_ban_jian_ce_tv, R.id.mDai_ban_wu_liu_tv, R.id.mDai_ban_gou_hu_tv};
        String[] titles = {"代办检测服务协议", "代办物流服务协议", "代办车务服务协议"};
        String[] pages = {"detection.html", "logistics.html", "transfer.html"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("url").startsWith(server.url() + "/"));
            // trim() lets a url with trailing whitespace still match, e.g. ".../logistics.html "
            // still ends with "/logistics.html".
            assertTrue(intent.getStringExtra("url").trim().endsWith("/" + pages[i]));
        }
    }

    @Test
    public void eachApplyIsConfirmedThenStoredForTheUser() {
        signIn("10002");
        DetectionLogisticsTransferActivity activity = Robolectric.buildActivity(DetectionLogisticsTransferActivity.class).setup().get();
        int[] applies = {R.id.mApply_jian_ce_tv, R.id.mApply_wu_liu_tv, R.id.mApply_guo_hu_tv};
        for (int i = 0; i < applies.length; i++) {
            activity.findViewById(applies[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.mConfirm_tv).performClick();
            // A final copy of i + 1 for the lambda: the first confirm must leave one stored
            // application typed "1", and the third must leave three with the last typed "3".
            final int count = i + 1;
            waitFor(() -> applications().size() == count && ShadowToast.getTextOfLatestToast() != null);
            assertEquals("10002", applications().get(i).getAsJsonObject().get("user_id").getAsString());
            assertEquals(String.valueOf(count), applications().get(i).getAsJsonObject().get("types").getAsString());
            assertEquals("您已经提交申请,我们的客服会稍后与您联系,请保持电话畅通", ShadowToast.getTextOfLatestToast());
            // Clearing the toast makes the next iteration wait for a new toast instead of
            // accepting this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void aWrongAuthCodeShowsTheServersMessage() {
        signIn("10002");
        // The code is replaced after signIn and before the activity is built, so the apply request
        // carries "wrong" and the server answers with its own message.
        CarSourceApplication.getApplication().getShare().edit().putString("auth_code", "wrong").commit();
        DetectionLogisticsTransferActivity activity = Robolectric.buildActivity(DetectionLogisticsTransferActivity.class).setup().get();
        activity.findViewById(R.id.mApply_jian_ce_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm_tv).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, applications().size());
    }

    /**
     * Deep-copies the server's "applications" array while holding the server's lock, so the caller
     * gets a snapshot; an empty array is returned while the key is absent.
     */
    private JsonArray applications() {
        synchronized (server) {
            return server.db().has("applications") ? server.db().getAsJsonArray("applications").deepCopy() : new JsonArray();
        }
    }
}
