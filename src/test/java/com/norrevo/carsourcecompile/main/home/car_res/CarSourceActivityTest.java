/*
 * Drives the car source screen opened from the home page. It applies a typed and then a picked
 * price filter, each sort row, and the year slider, then shares a car at an edited price, checking
 * results against the test server's data. The activity field holds the screen so the helpers can
 * read its list. cars() skips adapter position 0 and returns only car items. Filters act on the
 * reloaded list in sequence: the price filter is cleared before sorting, and the year filter is
 * applied after the sixth sort-menu row.
 */
package com.norrevo.carsourcecompile.main.home.car_res;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.home.car_res.model.CarSourceEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.PriceEntity;
import com.norrevo.carsourcecompile.main.home.car_res.view.BothWaySildeBar;
import com.norrevo.carsourcecompile.testing.BackendTest;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarSourceActivityTest extends BackendTest {

    /**
     * Set once the screen is built. cars, tab and tabText all read from it.
     */
    private CarSourceActivity activity;

    @Test
    public void filtersSortAndShareTheDealersCars() {
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This home page row starts the car source screen, whose intent is used to build it.
        main.findViewById(R.id.cheshangcheyuan).performClick();
        activity = Robolectric.buildActivity(CarSourceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // User 10001 sees nine cars before any filter is applied.
        waitFor(() -> cars().size() == 9);

        // a typed range, upside down: swapped, labelled, kept for the next opening
        tab(R.id.price_tab);
        PopupWindow pricePop = latestPopup();
        ((EditText) pricePop.getContentView().findViewById(R.id.min_price)).setText("20");
        ((EditText) pricePop.getContentView().findViewById(R.id.max_price)).setText("10");
        // A minimum of 20 and a maximum of 10 are applied as the range 10 to 20, and the tab label
        // shows that range.
        pricePop.getContentView().findViewById(R.id.commit).performClick();
        waitFor(() -> cars().size() == 2);
        assertTrue(cars().stream().allMatch(c -> price(c) >= 10 && price(c) <= 20));
        assertEquals("10-20万", tabText(R.id.price_tab));
        tab(R.id.price_tab);
        // Reopening the popup keeps the typed values, with the maximum field now holding 20 after
        // the swap.
        assertEquals("20", ((TextView) pricePop.getContentView().findViewById(R.id.max_price)).getText().toString());
        ((EditText) pricePop.getContentView().findViewById(R.id.max_price)).setText("");
        pricePop.getContentView().findViewById(R.id.commit).performClick();
        // With one field empty, the range is rejected with a toast and the popup stays open.
        assertEquals("请输入另一个价格", ShadowToast.getTextOfLatestToast());
        assertTrue(pricePop.isShowing());
        GridView grid = (GridView) pricePop.getContentView().findViewById(R.id.price_grid);
        // Grid item 3 picks the 5 to 8 range. A null view is enough because only the adapter's
        // click handling is exercised.
        grid.performItemClick(null, 3, 3);
        waitFor(() -> cars().size() == 3 && "5-8万".equals(tabText(R.id.price_tab)));
        assertTrue(cars().stream().allMatch(c -> price(c) >= 5 && price(c) <= 8));
        tab(R.id.price_tab);
        // On reopening, the picked grid entry is marked as selected.
        assertTrue(((PriceEntity) grid.getAdapter().getItem(3)).isSelected());
        // Item 0 removes the price filter, bringing back all nine cars.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> cars().size() == 9);

        // each order of the sort menu
        List<Comparator<CarSourceEntity>> orders = new ArrayList<>();
        // The first sort row orders by newest publish time.
        orders.add(Comparator.comparing(CarSourceEntity::getPublish_time).reversed());
        orders.add(Comparator.comparing(CarSourceActivityTest::price));
        orders.add(Comparator.comparing(CarSourceActivityTest::price).reversed());
        orders.add(Comparator.comparing(CarSourceEntity::getYear).reversed());
        orders.add(Comparator.comparing(CarSourceEntity::getYear));
        // Six rows exist, but only the first five are sorts. The sixth filters the list.
        int[] rows = {R.id.sort_1, R.id.sort_2, R.id.sort_3, R.id.sort_4, R.id.sort_5, R.id.sort_6};
        for (int i = 0; i < rows.length; i++) {
            tab(R.id.sort_tab);
            latestPopup().getContentView().findViewById(rows[i]).performClick();
            if (i < 5) {
                Comparator<CarSourceEntity> order = orders.get(i);
                // Both the size and the order are polled because each choice reloads the list
                // asynchronously. Equal keys compare as 0, so ties in any order pass.
                waitFor(() -> cars().size() == 9 && isSorted(cars(), order));
            }
        }
        // 只看降价: the dealers' cars marked price_down
        waitFor(() -> cars().size() == 5);
        synchronized (server) {
            for (CarSourceEntity car : cars()) {
                // Each shown car must have price_down set to 1 in the server's cars table.
                assertEquals(1, carOf(car.getCar_id()).get("price_down").getAsInt());
            }
        }

        // the year slider: its left end dragged to 2019
        tab(R.id.year_tab);
        BothWaySildeBar bar = (BothWaySildeBar) latestPopup().getContentView().findViewById(R.id.select_year_view);
        waitFor(() -> bar.getWidth() > 0);
        // The slider's 20 dp side padding, converted to pixels.
        float padding = 20 * bar.getResources().getDisplayMetrics().density;
        // The track between the two paddings maps linearly from 2000 to getMax. For example, with
        // a max of 2020 and a 400 px track, 2019 lies at padding plus 380 px.
        float x2019 = padding + (bar.getWidth() - 2 * padding) * 19 / (bar.getMax() - 2000);
        // A touch at the track's left end grabs the left thumb, which is then dragged to 2019 and
        // released.
        touch(bar, MotionEvent.ACTION_DOWN, padding);
        touch(bar, MotionEvent.ACTION_MOVE, x2019);
        touch(bar, MotionEvent.ACTION_UP, x2019);
        assertEquals("2019-" + bar.getMax(), tabText(R.id.year_tab));
        waitFor(() -> cars().size() == 3);
        // Every remaining car is from 2019 or later.
        assertTrue(cars().stream().allMatch(c -> Integer.parseInt(c.getYear()) >= 2019));

        // share the first car with an edited price
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.car_list)).getRefreshableView();
        // getView(1) builds a fresh view for the first car rather than using the row on screen.
        // Its share button opens the share popup.
        list.getAdapter().getView(1, null, list).findViewById(R.id.share).performClick();
        PopupWindow sharePop = latestPopup();
        EditText price = (EditText) sharePop.getContentView().findViewById(R.id.price);
        price.setText("12345.678");
        // The field cuts input as it is typed: 12345.678 keeps 1234, and 9.999 keeps 9.99.
        assertEquals("1234", price.getText().toString());
        price.setText("9.999");
        assertEquals("9.99", price.getText().toString());
        sharePop.getContentView().findViewById(R.id.share).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the poll found.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent wraps the actual share intent in EXTRA_INTENT.
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        String carId = cars().get(0).getCar_id();
        // The share text contains a link to the car page on the test server for the first car's
        // id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/car.html?car_id=" + carId));
        synchronized (server) {
            JsonObject stored = server.db().getAsJsonArray("car_shares").get(0).getAsJsonObject();
            assertEquals(carId, stored.get("car_id").getAsString());
            assertEquals("9.99", stored.get("price").getAsString());
            // The first line of the share text equals the description the server stored for this
            // share.
            assertEquals(stored.get("description").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);
            assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("9.99万"));
        }
    }

    private List<CarSourceEntity> cars() {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.car_list)).getRefreshableView().getAdapter();
        List<CarSourceEntity> cars = new ArrayList<>();
        // Starts at 1 because adapter position 0 is not a car.
        for (int i = 1; i < adapter.getCount(); i++) {
            cars.add((CarSourceEntity) adapter.getItem(i));
        }
        return cars;
    }

    private JsonObject carOf(String carId) {
        // Callers hold the server lock. get() throws if no car has this id.
        return server.db().getAsJsonArray("cars").asList().stream().map(e -> e.getAsJsonObject())
                .filter(c -> c.get("car_id").getAsString().equals(carId)).findFirst().get();
    }

    private static double price(CarSourceEntity car) {
        return Double.parseDouble(car.getPrice());
    }

    private static boolean isSorted(List<CarSourceEntity> cars, Comparator<CarSourceEntity> order) {
        // Checks only adjacent pairs. A list of zero or one cars counts as sorted.
        for (int i = 1; i < cars.size(); i++) {
            if (order.compare(cars.get(i - 1), cars.get(i)) > 0) {
                return false;
            }
        }
        return true;
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
    }

    private String tabText(int id) {
        // The label is a child of the tab view, found through tab_name.
        return ((TextView) activity.findViewById(id).findViewById(R.id.tab_name)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void touch(View view, int action, float x) {
        // y is fixed at 10 because only x moves the thumbs. The event is recycled once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
