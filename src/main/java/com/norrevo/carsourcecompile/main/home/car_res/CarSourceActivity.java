/*
 * Lists cars page by page from /car/v1/list, driven by the query fields below. Each filter popup
 * writes its part of the query and reloads page 1; pull-down also reloads page 1, and pull-up asks
 * for the page after mPage. setState keeps the tabs' looks and the sort and year popups in step.
 * The popups and the adapter are built in initData but used by the listeners set in setEvent, so
 * those listeners rely on initData having run before any tap.
 */
package com.norrevo.carsourcecompile.main.home.car_res;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.utils.StateSaveUtil;
import com.norrevo.carsourcecompile.main.home.car_res.model.CarSourceEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.PriceEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ShareContentEntity;
import com.norrevo.carsourcecompile.main.home.car_res.view.PricePop;
import com.norrevo.carsourcecompile.main.home.car_res.view.SharePop;
import com.norrevo.carsourcecompile.main.home.car_res.view.SortPop;
import com.norrevo.carsourcecompile.main.home.car_res.view.TabView;
import com.norrevo.carsourcecompile.main.home.car_res.view.YearPop;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.merchant_car_res.cardetail.MerchantCarDetailActivity;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;
import com.norrevo_common_component_networking.NetWorking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The cars of one source (extra car_res: 1 个人, 2 朋友, 3 车商) with price, sort and year
 * filters; a row opens the car (车商 cars in MerchantCarDetailActivity, the others in
 * FriendCarDetailActivity), its 分享 edits and shares it.
 */
public class CarSourceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the car_res extra; it picks the title, the detail screen, and is sent to the
     * server and to SharePop.
     */
    private int mCarRes;
    /**
     * The anchor under which all three popups drop down.
     */
    private View mTabBar;
    private TabView mPriceTab, mSortTab, mYearTab;
    private PricePop mPricePop;
    private SortPop mSortPop;
    private YearPop mYearPop;
    private PullToRefreshListView mListView;
    private CarAdapter mAdapter;
    /** The query: prices in 万 and years ("" = open), SortPop's code, the page loaded last. */
    private String mMinPrice = "", mMaxPrice = "", mMinYear = "", mMaxYear = "";
    private int mSort = SortPop.DEFAULT_SORT;
    /**
     * The last page that returned cars. Pull-up asks for mPage + 1, and an empty reply leaves
     * mPage unchanged, so the same page is asked for again next time.
     */
    private int mPage = 1;

    @Override
    public void findView() {
        // Defaults to 1 when the extra is absent; the title lookup uses mCarRes - 1 as an index,
        // so only 1, 2 and 3 map to a title.
        mCarRes = getIntent().getIntExtra("car_res", 1);
        setTitleViewText(new String[]{"个人车源", "朋友车源", "车商车源"}[mCarRes - 1]);
        setContentView(R.layout.car_source_layout);
        mTabBar = findViewById(R.id.tab_bar);
        mPriceTab = (TabView) findViewById(R.id.price_tab);
        mSortTab = (TabView) findViewById(R.id.sort_tab);
        mYearTab = (TabView) findViewById(R.id.year_tab);
        mListView = (PullToRefreshListView) findViewById(R.id.car_list);
    }

    @Override
    public void setEvent() {
        mPriceTab.setOnClickListener(this);
        mSortTab.setOnClickListener(this);
        mYearTab.setOnClickListener(this);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks of the listener
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarSourceActivity.this, mCarRes == 3
                        ? MerchantCarDetailActivity.class : FriendCarDetailActivity.class);
                // List positions run one ahead of the adapter's, so the car at adapter index 0
                // arrives as position 1.
                intent.putExtra("car_id", mAdapter.getItem(position - 1).getCar_id());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts anew at page 1, which clears the list once the reply arrives.
                requestCars(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; mPage only moves forward once that page comes
                // back non-empty.
                requestCars(mPage + 1);
            }
        });
    }

    @Override
    public void initData() {
        mPriceTab.setContent("价格");
        mSortTab.setContent("排序");
        mYearTab.setContent("年份");
        // a new list starts with no price chosen
        StateSaveUtil.clearTag("2", "8");
        StateSaveUtil.clearTag("2", "16");
        // The first entry has both ends empty, meaning no limit; the last has an empty max, open
        // upward. Each bound is sent to the server as given, in 万.
        mPricePop = new PricePop(this, Arrays.asList(new PriceEntity("", "", "不限"),
                new PriceEntity("0", "3", "3万以下"), new PriceEntity("3", "5", "3-5万"),
                new PriceEntity("5", "8", "5-8万"), new PriceEntity("8", "10", "8-10万"),
                new PriceEntity("10", "15", "10-15万"), new PriceEntity("15", "20", "15-20万"),
                new PriceEntity("20", "", "20万以上")), new PricePop.SelectedPriceListener() {
            @Override
            public void selectPrice(String minPrice, String maxPrice, String priceDes) {
                mMinPrice = minPrice;
                mMaxPrice = maxPrice;
                // With both ends empty no limit is chosen, so the tab shows its own name again
                // rather than the range text.
                mPriceTab.setContent(TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) ? "价格" : priceDes);
                requestCars(1);
            }
        });
        // back closes it without telling the tabs
        mPricePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets only the price tab's look; the chosen price stays in the query.
                mPriceTab.defaultState();
            }
        });
        mSortPop = new SortPop(this, new SortPop.SelectedSortListener() {
            @Override
            public void selectSort(int sortType) {
                // The code is stored as is and sent as the sort parameter.
                mSort = sortType;
                requestCars(1);
            }
        });
        mYearPop = new YearPop(this, new YearPop.SelectedYearListener() {
            @Override
            public void selectYear(int minYear, int maxYear) {
                // Stored as text to match the empty default used until a range is picked. For
                // example, 2010 and 2015 send min_year 2010 and max_year 2015 and label the tab
                // 2010-2015.
                mMinYear = String.valueOf(minYear);
                mMaxYear = String.valueOf(maxYear);
                mYearTab.setContent(minYear + "-" + maxYear);
                // Resets the tab's look; this listener does not dismiss the popup itself.
                mYearTab.defaultState();
                requestCars(1);
            }
        });
        mAdapter = new CarAdapter();
        mListView.setAdapter(mAdapter);
        // The first load has every filter open and the default sort.
        requestCars(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_tab:
                // Closes the sort and year popups first, so only the price popup is open. Unlike
                // the other two tabs it has no toggle, so every tap opens it.
                setState(0, 0);
                mPriceTab.changeState();
                mPricePop.showAsDropDown(mTabBar);
                break;
            case R.id.sort_tab:
                // Toggles: if the sort popup is showing, a tap closes it; otherwise it opens and
                // the year popup closes.
                setState(mSortPop.isShowing() ? 0 : 1, 0);
                break;
            case R.id.year_tab:
                setState(0, mYearPop.isShowing() ? 0 : 1);
                break;
            default:
                break;
        }
    }

    /** All tabs back to normal, their popups closed. */
    public void tabDefaultState() {
        setState(0, 0);
    }

    /**
     * Opens (1) or closes (0) the sort popup and the year popup below the tabs, the tabs
     * following; the price tab goes back to normal.
     */
    public void setState(int sortState, int yearState) {
        // Only the price tab's look is reset; this method does not dismiss mPricePop.
        mPriceTab.defaultState();
        setState(mSortTab, mSortPop, sortState);
        setState(mYearTab, mYearPop, yearState);
    }

    /**
     * A state of 1 opens; any other value closes.
     */
    private void setState(TabView tab, PopupWindow pop, int state) {
        if (state == 1) {
            tab.changeState();
            pop.showAsDropDown(mTabBar);
        } else {
            tab.defaultState();
            pop.dismiss();
        }
    }

    /** Loads page (1 = anew) of the cars that match the query. */
    private void requestCars(final int page) {
        // Every call sends the whole current query, so filter changes and paging share one request
        // shape.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("car_res", mCarRes);
        params.put("min_price", mMinPrice);
        params.put("max_price", mMaxPrice);
        params.put("min_year", mMinYear);
        params.put("max_year", mMaxYear);
        params.put("sort", mSort);
        params.put("page_no", page);
        NetWorking.getInstance(this).get(Urls.getUrl("/car/v1/list", params),
                new CarSourceCompileListener<CarSourceEntity>(this) {
                    @Override
                    public void success(List<CarSourceEntity> cars) {
                        // Page 1 clears the adapter's items before setItems; later pages keep
                        // them, and an empty later page only shows the no-more toast.
                        if (page == 1) {
                            mAdapter.getItems().clear();
                        } else if (cars.isEmpty()) {
                            showToast("没有更多数据了");
                        }
                        // For example, with mPage at 2 pull-up asks for 3: an empty reply keeps
                        // mPage at 2, a non-empty one moves it to 3.
                        mPage = cars.isEmpty() ? mPage : page;
                        mAdapter.setItems(cars);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull indicator once the request finishes; super runs first so
                        // the base listener's own finish steps still happen.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public boolean isDialogShow() {
                        // Only a fresh load (page 1) shows the loading dialog; paging relies on
                        // the pull indicator.
                        return page == 1;
                    }
                });
    }

    /**
     * Binds each car to car_source_item. The order of getChildViewIds gives the index that
     * imageView, textView and view take in update.
     */
    private class CarAdapter extends SingleTypeAdapter<CarSourceEntity> {

        CarAdapter() {
            super(CarSourceActivity.this, R.layout.car_source_item);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[]{R.id.car_img, R.id.car_title, R.id.car_price, R.id.car_year, R.id.car_time, R.id.share};
        }

        @Override
        protected void update(int position, final CarSourceEntity car) {
            // Index 0 is cast to NetworkImageView, so car_img in the layout must be one.
            NetWorking.getInstance(CarSourceActivity.this).img(car.getImg_path(), (NetworkImageView) imageView(0));
            textView(1).setText(car.getTitle());
            // Values are shown as received, with unit words added. A price of 12.5 shows 12.5万;
            // year 2016 with mileage 3 shows 2016年 / 3万公里.
            textView(2).setText(car.getPrice() + "万");
            textView(3).setText(car.getYear() + "年 / " + car.getMileage() + "万公里");
            textView(4).setText(car.getPublish_time());
            // A new listener is set on each bind, so a reused row always shares the car it
            // currently shows.
            view(5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SharePop gets the car's data and the source as text. When it hands back the
                    // share content, SharedUtil opens the share sheet with it. The popup is
                    // centred over the list.
                    new SharePop(CarSourceActivity.this, car.getCar_id(), String.valueOf(mCarRes), car.getTitle(),
                            car.getDescription(), car.getPrice(), new SharePop.ShareListener() {
                        @Override
                        public void shareContent(ShareContentEntity content) {
                            SharedUtil.showShare(CarSourceActivity.this, content.getDesc(), content.getTitle(),
                                    content.getImg_url(), content.getUrl());
                        }
                    }).showAtLocation(mListView, Gravity.CENTER, 0, 0);
                }
            });
        }
    }
}
