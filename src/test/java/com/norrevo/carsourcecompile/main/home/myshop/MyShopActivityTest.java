/*
 * Exercises the shop screen reached from MainActivity's home tile, against the test backend. It
 * covers the header for three users with different layouts, the three paged lists with
 * pull-to-refresh and pull-to-load, and item clicks into detail, report and search screens. It
 * also covers sharing with the shop image or the app logo, and sharing a check report to other
 * users. open() replaces the shop field each time, so the helpers act on the newest screen. pull()
 * builds the touch gestures, and failedPull() points Urls.BASE_URL at an unreachable port for one
 * request, then sets it back to the server.
 */
package com.norrevo.carsourcecompile.main.home.myshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.home.i_want_sell_car.SellCarActivity;
import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList1Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyShopSell_Car_net_Detil_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.cardetail.MyShopCarDetailActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyShopActivityTest extends BackendTest {

    /**
     * The screen opened by the latest open(); every helper reads its views from here.
     */
    private MyShopActivity shop;

    /** Signs the user in and opens 我的店铺 from its tile, its header loaded. */
    private void open(String userId) {
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wodedianpu).performClick();
        // The shop activity is built from the intent that the tile click recorded, so it receives
        // exactly what MainActivity sends.
        shop = Robolectric.buildActivity(MyShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The shop name filling in shows that the header request has been answered.
        waitFor(() -> text(R.id.personName).length() > 0);
    }

    @Test
    public void headerShowsTheShop() {
        open("10001");
        assertEquals("诚信经营，车况透明", text(R.id.Detil));
        assertEquals("地址：北京市朝阳区望京街10号", text(R.id.Address));
        assertEquals("已有12人关注", text(R.id.Yiguanzhurenshu));
        // User 10001 shows mThree_fl and hides mTwo_rl; the images are then told apart by bitmap
        // height, 40 for the background and 64 for the avatar, and height() gives -1 until a
        // bitmap is set. User 10002 shows the reverse layout and hides the address line.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.mThree_fl).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.mTwo_rl).getVisibility());
        // the background (64x40) and the avatar (64x64) from their urls
        waitFor(() -> height(R.id.mShop_bg_iv) == 40 && height(R.id.touxiang) == 64);

        open("10002");
        assertEquals("李四车行", text(R.id.personName));
        assertEquals(View.GONE, shop.findViewById(R.id.Address).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.mTwo_rl).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.mThree_fl).getVisibility());
    }

    @Test
    public void listsPageAndOpenTheirItems() {
        open("10003");
        PullToRefreshListView onSale = (PullToRefreshListView) shop.findViewById(R.id.myshopList1);
        // count() leaves out the adapter's leading entry, so five cars sit at adapter positions 1
        // to 5.
        waitFor(() -> count(onSale) == 5);
        assertEquals("30016", carId(onSale, 5));
        // Direction -1 pulls up at the end of the list and loads the next page, giving 5 + 3 = 8
        // rows.
        pull(onSale, -1);
        waitFor(() -> count(onSale) == 8);
        // the tie at 2024-04-30 16:00 crosses the pages: 30017 comes once, after 30016
        assertEquals("30017", carId(onSale, 6));
        assertEquals("30011", carId(onSale, 8));
        pull(onSale, -1);
        // A further pull at the end finds no more cars: the toast says so and the count stays at
        // 8.
        waitFor(() -> "没有更多数据，您喝杯水再试试吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, count(onSale));
        // A failed pull at the top, then a working one that reloads the list back to its first
        // page of five.
        failedPull(onSale, 1);
        pull(onSale, 1);
        waitFor(() -> count(onSale) == 5);
        assertEquals("30013", startedBy(onSale, 1).getStringExtra("car_id"));

        // tab() runs 50 ms of main-looper time, so the list pull started by the tab is under way
        // before the list is read.
        tab(R.id.yixiajiadeche);
        PullToRefreshListView offShelf = (PullToRefreshListView) shop.findViewById(R.id.myshopList2);
        waitFor(() -> count(offShelf) == 1);
        failedPull(offShelf, -1);
        Intent detail = startedBy(offShelf, 1);
        assertEquals(MyShopCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30018", detail.getStringExtra("car_id"));

        // the inspections of an inspection user, by page_no
        open("10001");
        // This user has the third tab, whose list gives five rows first and six after one pull at
        // the end, with a failed pull in between.
        tab(R.id.mWait_sell_car_tv);
        PullToRefreshListView waiting = (PullToRefreshListView) shop.findViewById(R.id.myshopList3);
        waitFor(() -> count(waiting) == 5);
        failedPull(waiting, -1);
        pull(waiting, -1);
        waitFor(() -> count(waiting) == 6);
        // The first row's intent carries the VIN that CheckReportActivity is then built from.
        Intent report = startedBy(waiting, 1);
        assertEquals("LSVAM4187C2184471", report.getStringExtra("vin"));

        CheckReportActivity check = Robolectric.buildActivity(CheckReportActivity.class, report).setup().get();
        waitFor(() -> "大众帕萨特 2012款 1.8TSI".equals(((TextView) check.findViewById(R.id.mCar_photo_title_tv)).getText().toString()));
        check.findViewById(R.id.title_right_image).performClick();
        // Feeds the picker's answer back: the intent the share button started returns with
        // RESULT_CODE and the chosen user ids.
        shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivity(), CheckReportActivity.RESULT_CODE, new Intent().putExtra("share_to", "10002,10003"));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored share is read under the server's lock; index 0 is the share made just above.
        synchronized (server) {
            JsonObject stored = server.db().getAsJsonArray("detect_shares").get(0).getAsJsonObject();
            assertEquals("LSVAM4187C2184471", stored.get("vin").getAsString());
            assertEquals("10002,10003", stored.get("share_to").getAsString());
        }
    }

    @Test
    public void sharesTheShopWithItsImageOrTheLogo() {
        open("10001");
        // mShareUrl is read by reflection, and the share button is pressed only after it is set,
        // because the share text carries that url.
        waitFor(() -> ReflectionHelpers.getField(shop, "mShareUrl") != null);
        shop.findViewById(R.id.fen_xiang).performClick();
        // A one-element array lets the lambda keep the intent it finds, since
        // getNextStartedActivity consumes it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(shop).getNextStartedActivity()) != null);
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("张三二手车", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the shop description, a newline, and then the shop page url with the
        // user's id.
        assertEquals("诚信经营，车况透明\n" + server.url() + "/shop.html?user_id=10001", share.getStringExtra(Intent.EXTRA_TEXT));
        // the shop's image, fetched into a file that the sheet gets
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri's last segment names a file under APPLICATION_PATH; decoding it to a
        // bitmap wider than 0 shows that the fetched image was written there.
        assertTrue(BitmapFactory.decodeFile(new File(CarSourceApplication.APPLICATION_PATH, image.getLastPathSegment()).getPath()).getWidth() > 0);

        File logo = new File(CarSourceApplication.APPLICATION_PATH, "shop_logo.png");
        // Deleting the logo file first means the width check below reads a file that this share
        // wrote.
        logo.delete();
        open("10003");
        waitFor(() -> ReflectionHelpers.getField(shop, "mShareUrl") != null);
        // This user's share is started from the title bar's right image rather than fen_xiang.
        shop.findViewById(R.id.title_right_image).performClick();
        share = shadowOf(shop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // the app logo, written to a file for the sheet
        assertEquals(48, BitmapFactory.decodeFile(logo.getPath()).getWidth());
        assertEquals("shop_logo.png", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals("王五名车", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("只做精品豪车\n" + server.url() + "/shop.html?user_id=10003", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchSettingsAndSellOpenTheirScreens() {
        open("10001");
        // Tapping the background opens the settings screen, with the shop's name, description,
        // address and background url as extras.
        shop.findViewById(R.id.mShop_bg_iv).performClick();
        Intent settings = shadowOf(shop).getNextStartedActivity();
        assertEquals("张三二手车", settings.getStringExtra("shop_name"));
        assertEquals("诚信经营，车况透明", settings.getStringExtra("shop_des"));
        assertEquals("北京市朝阳区望京街10号", settings.getStringExtra("shop_address"));
        assertEquals(server.url() + "/files/shop_1.png", settings.getStringExtra("shop_bg_url"));
        assertEquals("微店设置", titleOf(Robolectric.buildActivity(MyShopSetActivity.class, settings).setup().get()));

        // Parallel arrays: after tab i is selected, the search icon must open a search screen
        // titled titles[i].
        int[] tabs = {R.id.mOn_sell_car_tv, R.id.mAready_xia_jia_car_tv, R.id.mWait_sell_car_tv};
        String[] titles = {"搜索在卖的车", "搜索已下架的车", "搜索待售的车"};
        for (int i = 0; i < tabs.length; i++) {
            shop.findViewById(tabs[i]).performClick();
            shop.findViewById(R.id.mSosuo_iv).performClick();
            assertEquals(titles[i], titleOf(start(shadowOf(shop).getNextStartedActivity())));
        }
        shop.findViewById(R.id.woyaomaiche).performClick();
        Intent sell = shadowOf(shop).getNextStartedActivity();
        assertEquals(SellCarActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("我要卖车", titleOf(start(sell)));

        open("10002");
        // User 10002's layout reaches the same tab and search through yixiajiadeche and soso.
        shop.findViewById(R.id.yixiajiadeche).performClick();
        shop.findViewById(R.id.soso).performClick();
        assertEquals("搜索已下架的车", titleOf(start(shadowOf(shop).getNextStartedActivity())));
    }

    /** A pull whose request finds no server ends its indicator and says so. */
    private void failedPull(PullToRefreshListView list, int direction) {
        // Port 1 on the loopback address makes the request fail, so the screen takes its failure
        // path.
        Urls.BASE_URL = "http://127.0.0.1:1";
        // Clearing the toast first keeps an older failure toast from satisfying the wait.
        ShadowToast.reset();
        pull(list, direction);
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        // Restored before the assertion, so later requests reach the test server again.
        Urls.BASE_URL = server.url();
        // mRefreshing being false shows that the list's refresh indicator was ended after the
        // failure.
        assertFalse(ReflectionHelpers.<Boolean>getField(list, "mRefreshing"));
    }

    /** A tab pulls its list down after 50 ms. */
    private void tab(int id) {
        shop.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    private int height(int id) {
        Object drawable = ((ImageView) shop.findViewById(id)).getDrawable();
        // Returns -1 while the view holds no BitmapDrawable (a placeholder or nothing), so waits
        // on a height keep polling.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getHeight() : -1;
    }

    private static int count(PullToRefreshListView list) {
        // The adapter holds one entry besides the cars, so 6 adapter items count as 5.
        return list.getRefreshableView().getAdapter().getCount() - 1;
    }

    /**
     * Reads the car id from the network model bound to the row at an adapter position, where
     * position 1 is the first car.
     */
    private static String carId(PullToRefreshListView list, int position) {
        MyShopList1Entity row = (MyShopList1Entity) list.getRefreshableView().getAdapter().getItem(position);
        return ((MyShopSell_Car_net_Detil_Entity) row.getBindModel()).getCar_id();
    }

    private Intent startedBy(PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        // Clicks the row with its position also used as its id, and no view.
        view.performItemClick(null, position, position);
        return shadowOf(shop).getNextStartedActivity();
    }

    /** A finger pulls the list down at its top (1) or up at its end (-1). */
    private static void pull(PullToRefreshListView list, int direction) {
        ListView view = list.getRefreshableView();
        // First scrolls to the end where the pull starts: for direction 1, up while the list can
        // still go up; for -1, down while it can still go down.
        while (view.canScrollVertically(-direction)) {
            view.scrollListBy(-direction * view.getHeight());
        }
        float y = list.getHeight() / 2f;
        // The pull is 100 dp in pixels, signed by direction: at density 2 and direction -1 it is
        // -200 px.
        float distance = 100 * list.getResources().getDisplayMetrics().density * direction;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event sits at the middle of the list, and both moves and the up sit the
            // full distance away from it.
            float dy = action == MotionEvent.ACTION_DOWN ? 0 : distance;
            // All four events share one down time, so the list reads them as a single gesture.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y + dy, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Activity start(Intent intent) {
        try {
            // Builds whichever activity the intent names; a class that cannot be found fails the
            // test as an AssertionError.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String titleOf(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }
}
