/*
 * Walks the home tab of MainActivity against the test backend. It covers the ad pager and its
 * dots, the move to the second ad after ten seconds, and the ad click into WebViewActivity. It
 * then checks that the matches badge clears once every match in the server database is marked seen
 * and the tab is shown again. Last, it checks the screen each tile starts. Shared server state is
 * edited under the server's lock, and each tile's intent is also used to build its activity.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonElement;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.norrevo.carsourcecompile.main.home.config_inquire.view.ConfigureDifferenceActivity;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.DetectionLogisticsTransferActivity;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.home.new_car_price.NewCarPriceActivity;
import com.norrevo.carsourcecompile.main.home.peccancy_inquire.Illegal_query_Activity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.second_car_price.Second_Car_Price_acty;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FirstPageFragmentTest extends BackendTest {

    @Test
    public void adsRotateBadgeFollowsMatchesTilesOpenTheirScreens() {
        // isGuide is stored as 1 before MainActivity is built, as the other MainActivity tests
        // here also do.
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_HOME)).setup().get();
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.ads_view);
        // Inside ads_view, child 0 is the pager and child 1 is the row of dot images that dot()
        // reads.
        ViewPager pager = (ViewPager) ads.getChildAt(0);
        View badge = main.findViewById(R.id.matchs_flag);
        waitFor(() -> pager.getAdapter() != null && badge.getVisibility() == View.VISIBLE);

        // two ads, two dots, the first lit; ten seconds later the second
        ViewGroup dots = (ViewGroup) ads.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.dot_focused, dot(dots, 0));
        // Ten seconds of the main looper's scheduled work move the pager from item 0 to item 1,
        // and the focused dot moves with it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dot_focused, dot(dots, 1));
        assertEquals(R.drawable.dot_normal, dot(dots, 0));

        pager.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("车商联盟招募", ((AdsModel) web.getSerializableExtra("content")).getAdvt_title());

        // all matches seen: the badge goes when the tab shows again
        synchronized (server) {
            // The server also uses this database, so the matches are marked seen only while its
            // lock is held.
            for (JsonElement match : server.db().getAsJsonArray("matches")) {
                match.getAsJsonObject().addProperty("req_seen", 1);
                match.getAsJsonObject().addProperty("car_seen", 1);
            }
        }
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        // Leaving the home tab and coming back shows it again, and the badge then reflects the
        // edited matches.
        tabs.getChildAt(MainActivity.TAB_MESSAGE).performClick();
        tabs.getChildAt(MainActivity.TAB_HOME).performClick();
        waitFor(() -> badge.getVisibility() == View.GONE);

        // Each row is {clicked view id, activity that must start, expected "car_res" extra}; 0
        // marks tiles whose intent lacks the extra, because getIntExtra then returns its default
        // of 0.
        Object[][] tiles = {{R.id.gerencheyuan, CarSourceActivity.class, 1}, {R.id.pengyoucheyuan, CarSourceActivity.class, 2},
                {R.id.cheshangcheyuan, CarSourceActivity.class, 3}, {R.id.wodedianpu, MyShopActivity.class, 0},
                {R.id.cheliangjiqiu, VehiclePurchaseActivity.class, 0}, {R.id.peizhichayi, ConfigureDifferenceActivity.class, 0},
                {R.id.weizhangchaxun, Illegal_query_Activity.class, 0}, {R.id.weixiujiluchaxun, RepairRecordInquiryActivity.class, 0},
                {R.id.baoxian, CheckBaoXianWebViewActivity.class, 0}, {R.id.xinchejiage, NewCarPriceActivity.class, 0},
                {R.id.ershouchejiage, Second_Car_Price_acty.class, 0}, {R.id.service_lin, DetectionLogisticsTransferActivity.class, 0}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            assertEquals(tile[2], next.getIntExtra("car_res", 0));
            // Building each target from the recorded intent checks that the screen sets up with
            // what the tile sent.
            Robolectric.buildActivity(((Class<?>) tile[1]).asSubclass(Activity.class), next).setup();
        }
    }

    /**
     * Returns the resource id that the i-th dot's drawable was made from, so a dot reads as
     * dot_focused or dot_normal.
     */
    private static int dot(ViewGroup dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
