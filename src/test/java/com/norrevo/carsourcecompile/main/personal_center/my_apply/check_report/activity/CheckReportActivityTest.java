/*
 * Reaches the check report through the 消息 tab's notice of push_type "10". report() is the shared
 * entry path, and text reads a TextView's current text. The first test checks the filled fields,
 * the red count span, the seal, which screen each row opens with which extras, the phone call, the
 * photo pager and the photo browser. It also checks that a report that failed to load opens
 * nothing. The second test shares the report with a friend picked in AddressListSelectActivity and
 * checks the share record kept on the server.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.ViewPageAdapter;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.model.MessageEntity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.address_list_select.AddressListSelectActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.click;
import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CheckReportActivityTest extends BackendTest {

    /** 消息 → the notice 您的车辆检测报告已出 → the report, once loaded. */
    private CheckReportActivity report() {
        signIn("10001");
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_MESSAGE)).setup().get();
        ListView notices = (ListView) main.findViewById(R.id.notice_list);
        waitFor(() -> notices.getAdapter().getCount() > 0);
        // The loop has no bound; it relies on a push_type "10" notice being in the list.
        for (int i = 0; ; i++) {
            if ("10".equals(((MessageEntity) notices.getAdapter().getItem(i)).getPush_type())) {
                // The tap goes to message_content_lin inside a freshly built row view rather than
                // through the list's item click.
                notices.getAdapter().getView(i, null, notices).findViewById(R.id.message_content_lin).performClick();
                break;
            }
        }
        CheckReportActivity report = Robolectric.buildActivity(CheckReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The title fills once the report has loaded.
        waitFor(() -> text(report, R.id.mCar_photo_title_tv).length() > 0);
        return report;
    }

    private static String text(CheckReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReportAndOpensItsParts() {
        CheckReportActivity report = report();
        // ids and texts are parallel arrays: field i must read texts[i].
        int[] ids = {R.id.mCar_photo_title_tv, R.id.mCar_city_tv, R.id.mBian_su_xiang_tv, R.id.mShang_pai_shi_jian_tv,
                R.id.mPai_fang_biao_zhun_tv, R.id.mXing_shi_gong_li_tv, R.id.mChe_liang_pai_liang_tv, R.id.jibie,
                R.id.user_name, R.id.detect_level, R.id.comment, R.id.shigupaicha, R.id.fadongjicangjiancha,
                R.id.jiashicangjiancha, R.id.qidongjiancha, R.id.lushijiancha, R.id.dipanjiancha, R.id.gongnengbujian,
                R.id.waiguanjiance, R.id.mPhoto_num_tv};
        String[] texts = {"大众帕萨特 2012款 1.8TSI", "车所在地：北京", "变速箱：自动", "上牌时间：2012-06", "排放标准：国四",
                "行驶里程：9.6万公里", "车辆排量：1.8T", "车况等级：B级", "钱师傅", "高级评估师", "车况良好，左前门有补漆",
                "无异常", "无异常", "1项/14项", "无异常", "无异常", "无异常", "1项/25项", "2项/36项", "1/2"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(report, ids[i]));
        }
        Spanned problems = (Spanned) ((TextView) report.findViewById(R.id.waiguanjiance)).getText();
        // The first span starts at character 0 and ends at 2, so in "2项/36项" only "2项" is red
        // (0xffff0000).
        ForegroundColorSpan red = problems.getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(0xffff0000, red.getForegroundColor());
        assertEquals(2, problems.getSpanEnd(red));
        ImageView seal = (ImageView) report.findViewById(R.id.yinzhang);
        // With the B grade shown above, the seal is the yinzhangb drawable.
        assertEquals(R.drawable.yinzhangb, shadowOf(seal.getDrawable()).getCreatedFromResId());

        // The row index is the step extra: dital opens step 0 and check1 to check8 open steps 1 to
        // 8, all for detect_id 60001.
        int[] rows = {R.id.dital, R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6, R.id.check7, R.id.check8};
        for (int step = 0; step < rows.length; step++) {
            Intent part = click(report, rows[step]);
            assertEquals("ShowCheckReportActivity", screen(part));
            assertEquals(step, part.getIntExtra("step", -1));
            assertEquals("60001", part.getStringExtra("detect_id"));
        }
        Intent rule = click(report, R.id.pingjiguize);
        assertEquals("Rate_Rule_Activity", screen(rule));
        // The rule screen gets the report's grade letter.
        assertEquals("B", rule.getStringExtra("rate"));
        Intent call = click(report, R.id.zixunchekuang);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());

        // The pager is the first child of mCar_pic_vp.
        ViewPager pager = (ViewPager) ((ViewGroup) report.findViewById(R.id.mCar_pic_vp)).getChildAt(0);
        pager.setCurrentItem(1);
        // The counter reads current index plus one over the photo count: index 1 of 2 gives "2/2".
        assertEquals("2/2", text(report, R.id.mPhoto_num_tv));
        ((ViewPageAdapter) pager.getAdapter()).getDatas().get(1).performClick();
        Intent photos = shadowOf(report).getNextStartedActivity();
        assertEquals(server.url() + "/files/car_2.png", photos.getStringArrayListExtra("photoList").get(1));
        BrowsePicActivity browse = Robolectric.buildActivity(BrowsePicActivity.class, photos).setup().get();
        // The browser opens on the tapped photo, the second of two.
        assertEquals("2/2", ((TextView) browse.findViewById(R.id.pic_num_tv)).getText().toString());

        // A report that did not load: its rows open nothing.
        CheckReportActivity none = Robolectric.buildActivity(CheckReportActivity.class, new Intent().putExtra("vin", "LNOSUCHVIN0000000")).setup().get();
        // An unknown vin fails to load, which shows a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        none.findViewById(R.id.check1).performClick();
        none.findViewById(R.id.dital).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void sharesTheReportWithTheChosenFriends() {
        CheckReportActivity report = report();
        report.findViewById(R.id.title_right_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals("AddressListSelectActivity", screen(pick.intent));

        AddressListSelectActivity select = Robolectric.buildActivity(AddressListSelectActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // The friend list has no id here, so it is found as the last child of the content root's
        // first child.
        ListView friends = (ListView) root.getChildAt(root.getChildCount() - 1);
        waitFor(() -> friends.getAdapter().getCount() > 0);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if ("李四".equals(((ContactEntity) friends.getAdapter().getItem(i)).getName())) {
                // Every row named 李四 is clicked.
                friends.performItemClick(null, i, i);
            }
        }
        select.findViewById(R.id.title_right_text).performClick();
        assertEquals(CheckReportActivity.RESULT_CODE, shadowOf(select).getResultCode());

        // The picker's result is fed back to the report under the original request intent, as
        // onActivityResult would receive it.
        shadowOf(report).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The share record must name the vin, the sharer 10001 and 李四's id 10002.
        synchronized (server) {
            JsonObject share = server.db().getAsJsonArray("detect_shares").get(0).getAsJsonObject();
            assertEquals("LSVAM4187C2184471", share.get("vin").getAsString());
            assertEquals("10001", share.get("user_id").getAsString());
            assertEquals("10002", share.get("share_to").getAsString());
        }
    }
}
