/*
 * Shows the seller's own shop page: a header filled from the shop-view request, and up to three
 * pull-to-refresh lists of on-sale cars, delisted cars and cars with detection reports. The tab
 * clicks make one list visible and record which one in mSosoFlag. Each resume re-requests the shop
 * view, whose success stores mEntity1, picks the two- or three-tab bar and then requests the share
 * URL, so sharing works only after both replies have arrived. The two car lists page by sending
 * the last row's trhd plus the joined ex_ids of rows sharing it, while the report list pages by
 * number. Every list request is issued from a refresh listener, and item clicks open a detail or
 * report screen keyed by car id or VIN.
 */
package com.norrevo.carsourcecompile.main.home.myshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.home.i_want_sell_car.SellCarActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopAdapter.MyShopList1Adapter;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopAdapter.MyShopList2Adapter;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopAdapter.WaitSellCarAdapter;
import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList1Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NativeModel.MyShopList2Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.DetectCarEntity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyDetectCarEntity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyShopSell_Car_net_Detil_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyShopSell_Car_net_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyShopUnsell_Car_net_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.MyShopUnsell_Car_net_detil_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.My_View_Entity;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.translateModel_Unsell;
import com.norrevo.carsourcecompile.main.home.myshop.NetModel.translateModel_sell;
import com.norrevo.carsourcecompile.main.home.myshop.cardetail.MyShopCarDetailActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.library.view.pullrefresh.PullToRefreshBase;
import com.norrevo.library.view.pullrefresh.PullToRefreshListView;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.NetroidError;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and the title bar's right-side callbacks; both share entry points,
 * the fen_xiang view and the title's right image, run the same guarded share routine.
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener ,TitleView.OnClickRightListener{
    private ImageView mFanhui;
    private NetworkImageView mTouxiang;//用户头像
   private ImageView mSoso;//搜索
   private FontTextView mPersonName;//店铺名称
   private FontTextView mDetil;//详情
   private FontTextView mAddress;//地址
   private FontTextView mYiguanzhurenshu;//已有多少人关注
   private FontTextView mZaimaideche;//在卖的车
   private FontTextView mYixiajiadeche;//已下架的车
    //我要卖车
   private FontTextView mWoyaomaiche;
    //我的在卖车的listview
   private PullToRefreshListView mMyshopSellerList;
    //我的已下架的车的listview
   private PullToRefreshListView mMyshopUnSellerList;
   /**
    * Backs mMyshopSellerList; each non-empty sell-list reply is handed to it through setItems, and
    * its rows are read back to build the next page's trhd and ex_ids cursor.
    */
   private MyShopList1Adapter mSellerAdapter;
   /**
    * Backs mMyshopUnSellerList in the same way for delisted cars, feeding getUnSell_Ex_id on
    * pull-up.
    */
   private MyShopList2Adapter mUnSellerAdapter;
   private NetworkImageView mShop_bg_iv;
   private RelativeLayout mTwo_rl;
   private FrameLayout mThree_fl;
   private TextView mOn_sell_car_tv;
   private TextView mAready_xia_jia_car_tv;
   private TextView mWait_sell_car_tv;
   private ImageView mSosuo_iv;
   //分享按钮
   private ImageView mShareImg;
   /**
    * Last shop-view reply; null until RequestMy_View succeeds, so both share handlers check it and
    * the background-image click relies on its try block.
    */
   private My_View_Entity mEntity1;
    /**
     * Report list shown when mSosoFlag is 2.
     */
    private  PullToRefreshListView mMyshopWaitSellCarList_lv;
    /**
     * Backing list for the report tab; the same object is handed to WaitSellCarAdapter, requests
     * append to it, and a pull-down clears it.
     */
    private List<DetectCarEntity> mDetectCarEntityList;
    /**
     * Page number for the report list, starting at 1; a pull-up on a non-empty list advances it,
     * and a failed request steps it back so the same page is asked for again.
     */
    private  int mWaitSellCarListPage = 1;
    private WaitSellCarAdapter mWaitSellCarAdapter;
    //当前显示的列表:0在卖,1已下架,2待售检测
    private int  mSosoFlag;
    /**
     * Share link set by shareShop; null until the first successful share reply, and both share
     * handlers do nothing while it is null.
     */
    private String mShareUrl;
    @Override
    public void findView() {
        // Title text and the right-side share icon are set on the base activity before the content
        // layout is inflated.
        setTitleViewText("我的微店");
        setRightImageView(R.drawable.fenxiang2);
        setContentView(R.layout.myshopacty);
        // Every findViewById below resolves against myshopacty only because setContentView ran
        // first; calling them earlier would return null.
        mFanhui = (ImageView) findViewById(R.id.fanhui);
        //扩大点击范围
        Rect bounds = new Rect();

        bounds.top = 0;
        // The delegate rectangle spans from the parent's top-left corner to width30 by height20
        // dimension pixels, in the parent's coordinates; touches landing there go to mFanhui even
        // outside its own bounds.
        bounds.bottom = bounds.top + getResources().getDimensionPixelSize(R.dimen.height20);
        bounds.left = 0;
        bounds.right = bounds.left + getResources().getDimensionPixelSize(R.dimen.width30);

        // The delegate has to be installed on the parent because a TouchDelegate is consulted by
        // the view that owns it; a view holds only one delegate, so a later setTouchDelegate on
        // this parent would replace it.
        TouchDelegate touchDelegate = new TouchDelegate(bounds, mFanhui);
        ((View) mFanhui.getParent()).setTouchDelegate(touchDelegate);

        mTouxiang = (NetworkImageView) findViewById(R.id.touxiang);
        mShareImg = findImageView(R.id.fen_xiang);
        mPersonName = findFontTextView(R.id.personName);
        mDetil = findFontTextView(R.id.Detil);
        mAddress = findFontTextView(R.id.Address);
        mYiguanzhurenshu = findFontTextView(R.id.Yiguanzhurenshu);
        mZaimaideche = findFontTextView(R.id.zaimaideche);
        mYixiajiadeche = findFontTextView(R.id.yixiajiadeche);
        mSoso = findImageView(R.id.soso);
        mShop_bg_iv = (NetworkImageView) findImageView(R.id.mShop_bg_iv);
        mMyshopSellerList = (PullToRefreshListView) findViewById(R.id.myshopList1);
        mMyshopUnSellerList = (PullToRefreshListView) findViewById(R.id.myshopList2);
        mWoyaomaiche = findFontTextView(R.id.woyaomaiche);
        mTwo_rl = (RelativeLayout) findViewById(R.id.mTwo_rl);
        mThree_fl = (FrameLayout) findViewById(R.id.mThree_fl);
        mOn_sell_car_tv = (TextView) findViewById(R.id.mOn_sell_car_tv);
        mAready_xia_jia_car_tv = (TextView) findViewById(R.id.mAready_xia_jia_car_tv);
        mWait_sell_car_tv = (TextView) findViewById(R.id.mWait_sell_car_tv);
        mSosuo_iv = (ImageView) findViewById(R.id.mSosuo_iv);
        mMyshopWaitSellCarList_lv = (PullToRefreshListView) findViewById(R.id.myshopList3);
    }

    /**
     * Sends every click to onClick, and gives each of the three lists Mode.BOTH plus its own
     * item-click and pull listeners; these listeners are the only callers of the three list
     * requests in this class.
     */
    @Override
    public void setEvent() {
        //返回键
        mFanhui.setOnClickListener(this);
        //点击头像
        mTouxiang.setOnClickListener(this);
        //点击分享
        mShareImg.setOnClickListener(this);
        //点击在卖的车
        mZaimaideche.setOnClickListener(this);
        //点击已下架的车
        mYixiajiadeche.setOnClickListener(this);
        //点击卖车之前检测
        mWait_sell_car_tv.setOnClickListener(this);
        //点击搜索
        mSoso.setOnClickListener(this);
        //我要卖车
        mWoyaomaiche.setOnClickListener(this);
        //店背景图
        mShop_bg_iv.setOnClickListener(this);
        //点击分享
        this.setOnRightClickListener(this);
        // The three-tab controls share onClick with the two-tab ones; both sets switch mSosoFlag
        // and the list visibility.
        mOn_sell_car_tv.setOnClickListener(this);
        mAready_xia_jia_car_tv.setOnClickListener(this);
        mSosuo_iv.setOnClickListener(this);

        mMyshopSellerList.setMode(PullToRefreshBase.Mode.BOTH);
        mMyshopSellerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到我的在售车详情页面
                List<MyShopList1Entity> heCarList = mSellerAdapter.getItems();
                // The clicked position is one ahead of the adapter index (position 1 is item 0),
                // so the row is read at position-1 and its bound model is cast to the sell-list
                // detail type to get the car id.
                MyShopList1Entity zaimaiCar = heCarList.get(position-1);
                String car_id = ((MyShopSell_Car_net_Detil_Entity) zaimaiCar.getBindModel()).getCar_id();
                // The detail screen receives only the car_id extra.
                Intent intent=new Intent(MyShopActivity.this,MyShopCarDetailActivity.class);
                intent.putExtra("car_id",car_id);
                startActivity(intent);
            }
        });
        // OnRefreshListener2 splits pull-down (start over) from pull-up (next page); both
        // directions are enabled by Mode.BOTH above.
        mMyshopSellerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                //下拉整个数据都被更新
                mSellerAdapter.getItems().clear();
                // Clearing and redrawing first empties the list on screen while the request is
                // pending; the empty trhd and ex_ids ask for the first page.
                mSellerAdapter.notifyDataSetChanged();
                //第一次发送时 为空
                RequestMy_sell_car_list("", "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                //上啦数据加载更多
                List<MyShopList1Entity> sellList = mSellerAdapter.getItems();
                // Both cursor values stay empty when the list is empty, so a pull-up on an empty
                // list asks for the first page just like a pull-down.
                String trhd = "";
                String ex_ids = "";
                if (sellList.size() > 0) {
                    // trhd comes from the last row; e.g. rows with trhd A, B, B and ex_ids 1, 2, 3
                    // send trhd B and ex_ids "2,3".
                    trhd = ((MyShopSell_Car_net_Detil_Entity) sellList.get(sellList.size() - 1).getBindModel()).getTrhd();
                    ex_ids = getEx_ids(sellList);
                }
                RequestMy_sell_car_list(trhd, ex_ids);
            }
        });
        /**
         * 已下架的车的listview监听
         */
        mMyshopUnSellerList.setMode(PullToRefreshBase.Mode.BOTH);
        mMyshopUnSellerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到我的已下车详情
                List<MyShopList2Entity> myCarList = mUnSellerAdapter.getItems();
                // Same one-row offset as the on-sale list: position 3 reads item 2, whose delisted
                // detail model supplies the car id.
                MyShopList2Entity YixiajiaCar = myCarList.get(position - 1);
                String car_id = ((MyShopUnsell_Car_net_detil_Entity) YixiajiaCar.getBindModel()).getCar_id();
                Intent intent = new Intent(MyShopActivity.this, MyShopCarDetailActivity.class);
                intent.putExtra("car_id", car_id);
                startActivity(intent);
            }
        });
        mMyshopUnSellerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                //下啦数据更新
                mUnSellerAdapter.getItems().clear();
                // Cleared and redrawn before asking for the first page with empty trhd and ex_ids.
                mUnSellerAdapter.notifyDataSetChanged();
                //第一次发送trhd=""  , ex_id=""
                RequestMy_unsell_car_list("", "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                //上啦数据加载更多
                List<MyShopList2Entity> unSellList = mUnSellerAdapter.getItems();
                String trhd = "";
                String ex_id = "";
                if (unSellList.size() > 0) {   //列表不为空时,取最后一项的trhd
                    // Cursor logic mirrors the on-sale list, using the delisted detail model and
                    // getUnSell_Ex_id.
                    trhd = ((MyShopUnsell_Car_net_detil_Entity) unSellList.get(unSellList.size() - 1).getBindModel()).getTrhd();
                    ex_id = getUnSell_Ex_id(unSellList);
                }
                RequestMy_unsell_car_list(trhd, ex_id);
            }
        });

        //占卖车之前的检测report
        mMyshopWaitSellCarList_lv.setMode(PullToRefreshBase.Mode.BOTH);
        mMyshopWaitSellCarList_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads mDetectCarEntityList directly with the same one-row offset; the report
                // screen is keyed by the car's VIN rather than a car id.
                DetectCarEntity detectCarEntity = mDetectCarEntityList.get(position - 1);
                Intent intent = new Intent(MyShopActivity.this, CheckReportActivity.class);
                intent.putExtra("vin",detectCarEntity.getVin());
                startActivity(intent);
            }
        });
        mMyshopWaitSellCarList_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
             //下拉刷新
                mDetectCarEntityList.clear();
                mWaitSellCarAdapter.notifyDataSetChanged();
                // Resetting to page 1 right after the clear means the reply is appended to an
                // empty list, rebuilding it from the first page.
                mWaitSellCarListPage=1;
                getWaitCarList("" + mWaitSellCarListPage);
            }
            @Override
                   public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                   //上啦加载更多
                   if (mDetectCarEntityList.size()==0) {
                       // With no rows loaded the current page is requested again without
                       // advancing, so an empty list never skips page 1.
                       getWaitCarList("" + mWaitSellCarListPage);
                   } else {
                       // Otherwise the page advances before the request; e.g. from page 2 this
                       // asks for page 3, and onError steps it back to 2 if that fails.
                       mWaitSellCarListPage++;
                       getWaitCarList("" + mWaitSellCarListPage);
                   }
               }
        });
    }
    @Override
    public void initData() {
        // Created before WaitSellCarAdapter is built, because the adapter receives this very list
        // object.
        mDetectCarEntityList = new ArrayList<>();
        //设置默认图片
        mShop_bg_iv.setDefaultImageResId(R.drawable.bei_jing_tu);
        mUnSellerAdapter = new MyShopList2Adapter(this, R.layout.myshopitem2);
        mSellerAdapter = new MyShopList1Adapter(this, R.layout.myshopitem);
        mWaitSellCarAdapter = new WaitSellCarAdapter(this, mDetectCarEntityList);
        // Each list view gets its adapter here; the click and refresh listeners from setEvent
        // dereference these adapter fields whenever they run.
        mMyshopWaitSellCarList_lv.setAdapter(mWaitSellCarAdapter);
        mMyshopSellerList.setAdapter(mSellerAdapter);
        mMyshopUnSellerList.setAdapter(mUnSellerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the settings or sell screens re-reads the
        // header and also re-requests the share URL through shareShop.
        RequestMy_View();
        //回到当前列表顶部并模拟手势
        if (mSosoFlag == 0) {
            // Only flags 0 and 1 are handled here; the current list is scrolled to row 0 and
            // passed with this activity to SimulationGestureUtil.
            mMyshopSellerList.getRefreshableView().setSelection(0);
            SimulationGestureUtil.simulationGesture(mMyshopSellerList, this);
        } else if (mSosoFlag == 1) {
            mMyshopUnSellerList.getRefreshableView().setSelection(0);
            SimulationGestureUtil.simulationGesture(mMyshopUnSellerList, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBSEventTrace instrumentation before dispatching on the view
        // id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.mShop_bg_iv://点击店背景图
                // If mEntity1 is still null because the shop view has not loaded, the first getter
                // throws, the catch prints it, and no settings screen opens.
                try {
                    Intent toMyShopSetIntent = new Intent(this, MyShopSetActivity.class);
                    // The settings screen is pre-filled with the current name, description,
                    // address and background URL under these extra keys.
                    toMyShopSetIntent.putExtra("shop_name", mEntity1.getShop_name());
                    toMyShopSetIntent.putExtra("shop_des", mEntity1.getShop_desc());
                    toMyShopSetIntent.putExtra("shop_address",mEntity1.getShop_address());
                    toMyShopSetIntent.putExtra("shop_bg_url",mEntity1.getShop_image());
                    startActivity(toMyShopSetIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fanhui://返回
                finish();
                break;

            case R.id.soso://点击soso在卖车或者已下架的车搜索
                Intent intent1=new Intent();
                // The target depends on mSosoFlag: 0 opens the on-sale search and 1 the delisted
                // search.
                if (mSosoFlag == 0) {
                    intent1.setClass(MyShopActivity.this, MyShopSearchzaimaideche_Activity.class);
                } else if (mSosoFlag == 1) {
                    intent1.setClass(MyShopActivity.this, MyShopSearchyixiajiadeche_Activity.class);
                }
                startActivity(intent1);
                break;
            case R.id.woyaomaiche://点击卖我要卖车
                Intent intent=new Intent(MyShopActivity.this, SellCarActivity.class);
                startActivity(intent);
                break;
            case R.id.fen_xiang://分享给好友
                // Sharing does nothing until the shop view and the share request have returned.
                if (mEntity1!=null && mShareUrl!=null) {
                    String shop_image = mEntity1.getShop_image();
                    String shop_name = mEntity1.getShop_name();
                    if (TextUtils.isEmpty(shop_image)) {
                        // With no shop image, the app icon is written to shop_logo.png under
                        // APPLICATION_PATH only when that file is missing, so later shares reuse
                        // the same file.
                        File file = new File(CarSourceApplication.APPLICATION_PATH,"shop_logo.png");
                        if (!file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.hyphenate.easeui.R.drawable.ic_launcher);
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                // PNG is lossless, so the quality argument 100 has no effect on
                                // the written file.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // The local-file variant of SharedUtil is used for the fallback icon; the
                        // else branch passes the remote shop image URL instead.
                        SharedUtil.showShareNativePic(this, mEntity1.getShop_desc(), shop_name,
                                file.getPath(),
                                 mShareUrl);
                    } else {
                        SharedUtil.showShare(this, mEntity1.getShop_desc(), shop_name, shop_image,
                                mShareUrl);
                    }

                }
                break;
            case R.id.zaimaideche://点击在卖的车
                // Two-tab switch: the chosen list becomes VISIBLE and the other INVISIBLE, so it
                // keeps its layout space; the three-tab cases below use GONE instead.
                mSosoFlag = 0;
                mMyshopSellerList.setVisibility(View.VISIBLE);
                mMyshopUnSellerList.setVisibility(View.INVISIBLE);
                mZaimaideche.setBackgroundResource(R.drawable.zuotab);
                // The chosen tab gets white text and its own background drawable, while the other
                // tab gets a transparent background and #333333 text.
                mZaimaideche.setTextColor(Color.parseColor("#ffffff"));
                mYixiajiadeche.setBackgroundResource(R.color.transparent);
                mYixiajiadeche.setTextColor(Color.parseColor("#333333"));
                //回到列表顶部并模拟手势
               mMyshopSellerList.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       mMyshopSellerList.getRefreshableView().setSelection(0);
                       SimulationGestureUtil.simulationGesture(mMyshopSellerList, MyShopActivity.this);
                    }
                }, 50);
                break;

            case R.id.yixiajiadeche://点击已下架的车
                // Mirror of the on-sale case with the roles of the two lists and the two tabs
                // swapped.
                mSosoFlag = 1;
                mMyshopSellerList.setVisibility(View.INVISIBLE);
                mMyshopUnSellerList.setVisibility(View.VISIBLE);
                mYixiajiadeche.setBackgroundResource(R.drawable.youtab);
                mYixiajiadeche.setTextColor(Color.parseColor("#ffffff"));
                mZaimaideche.setBackgroundResource(R.color.transparent);
                mZaimaideche.setTextColor(Color.parseColor("#333333"));
                mMyshopUnSellerList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMyshopUnSellerList.getRefreshableView().setSelection(0);
                        SimulationGestureUtil.simulationGesture(mMyshopUnSellerList, MyShopActivity.this);
                    }
                }, 50);
                break;
            case R.id.mOn_sell_car_tv://点击在卖的车
                // Three-tab switch: the chosen list is VISIBLE and the other two GONE, then
                // checkedState restyles all three tab labels.
                mSosoFlag = 0;
                mMyshopSellerList.setVisibility(View.VISIBLE);
                mMyshopUnSellerList.setVisibility(View.GONE);
                mMyshopWaitSellCarList_lv.setVisibility(View.GONE);
                mMyshopSellerList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMyshopSellerList.getRefreshableView().setSelection(0);
                        SimulationGestureUtil.simulationGesture(mMyshopSellerList, MyShopActivity.this);
                    }
                }, 50);
                checkedState(v.getId());
                break;
            case R.id.mAready_xia_jia_car_tv://点击已下架的车
                mSosoFlag = 1;
                mMyshopSellerList.setVisibility(View.GONE);
                mMyshopUnSellerList.setVisibility(View.VISIBLE);
                mMyshopWaitSellCarList_lv.setVisibility(View.GONE);
                mMyshopUnSellerList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMyshopUnSellerList.getRefreshableView().setSelection(0);
                        SimulationGestureUtil.simulationGesture(mMyshopUnSellerList, MyShopActivity.this);
                    }
                }, 50);
                checkedState(v.getId());
                break;
            case R.id.mWait_sell_car_tv:
                // Flag 2 marks the report list as current; onResume's scroll reset only covers
                // flags 0 and 1.
                mSosoFlag = 2;
                mMyshopWaitSellCarList_lv.setVisibility(View.VISIBLE);
                mMyshopSellerList.setVisibility(View.GONE);
                mMyshopUnSellerList.setVisibility(View.GONE);
                mMyshopWaitSellCarList_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMyshopWaitSellCarList_lv.getRefreshableView().setSelection(0);
                        SimulationGestureUtil.simulationGesture(mMyshopWaitSellCarList_lv, MyShopActivity.this);
                    }
                }, 50);
                checkedState(v.getId());
                break;
            case R.id.mSosuo_iv://搜索
                Intent intent2 = new Intent();
                // Unlike the two-tab search button, this one also maps flag 2 to the report-list
                // search screen.
                if (mSosoFlag == 0) {
                    intent2.setClass(MyShopActivity.this, MyShopSearchzaimaideche_Activity.class);

                } else if (mSosoFlag == 1) {
                    intent2.setClass(MyShopActivity.this, MyShopSearchyixiajiadeche_Activity.class);
                } else if (mSosoFlag == 2) {
                    intent2.setClass(MyShopActivity.this, MyShopSearchWaitSellActivity.class);
                }
                startActivity(intent2);
                break;
        }
    }

    /**
     * Restyles all three tab labels from the clicked id: the clicked one gets #ffffff text and its
     * highlighted drawable, the other two #333333 text and their plain drawables; any other id
     * changes nothing.
     */
    private void checkedState(int id) {
        switch (id) {
            case R.id.mOn_sell_car_tv:
                mOn_sell_car_tv.setTextColor(Color.parseColor("#ffffff"));
                mAready_xia_jia_car_tv.setTextColor(Color.parseColor("#333333"));
                mWait_sell_car_tv.setTextColor(Color.parseColor("#333333"));
                mOn_sell_car_tv.setBackgroundResource(R.drawable.lanzuo);
                mAready_xia_jia_car_tv.setBackgroundResource(R.drawable.baizhong);
                mWait_sell_car_tv.setBackgroundResource(R.drawable.baiyou);
                break;
            case R.id.mAready_xia_jia_car_tv:
                mOn_sell_car_tv.setTextColor(Color.parseColor("#333333"));
                mAready_xia_jia_car_tv.setTextColor(Color.parseColor("#ffffff"));
                mWait_sell_car_tv.setTextColor(Color.parseColor("#333333"));
                mOn_sell_car_tv.setBackgroundResource(R.drawable.baizuo);
                mAready_xia_jia_car_tv.setBackgroundResource(R.drawable.lanzhong);
                mWait_sell_car_tv.setBackgroundResource(R.drawable.baiyou);
                break;
            case R.id.mWait_sell_car_tv:
                mOn_sell_car_tv.setTextColor(Color.parseColor("#333333"));
                mAready_xia_jia_car_tv.setTextColor(Color.parseColor("#333333"));
                mWait_sell_car_tv.setTextColor(Color.parseColor("#ffffff"));
                mOn_sell_car_tv.setBackgroundResource(R.drawable.baizuo);
                mAready_xia_jia_car_tv.setBackgroundResource(R.drawable.baizhong);
                mWait_sell_car_tv.setBackgroundResource(R.drawable.lanyou);
                break;
        }
    }

    /**
     * Loads the shop header from /shop/v1/my_view; success drives the tab bar choice, the share
     * URL request and every header view, while failure only toasts.
     */
    private void RequestMy_View() {
        NetWorking.getInstance(this).get(Urls.getUrl("/shop/v1/my_view", null), new
                CarSourceCompileListener<My_View_Entity>(this) {
                    @Override
                    public void success(My_View_Entity result) {
                        mEntity1 = result;
                        //根据是否检测用户切换标签栏
                        if (TextUtils.equals(mEntity1.getIs_detect_user(), "0")) {
                            mTwo_rl.setVisibility(View.VISIBLE);
                            mThree_fl.setVisibility(View.GONE);
                        } else {
                            mThree_fl.setVisibility(View.VISIBLE);
                            mTwo_rl.setVisibility(View.GONE);
                        }

                        String mobile = result.getMobile();
                        // The share request is chained here because it needs this reply's mobile
                        // number; since mEntity1 is assigned above first, mShareUrl is never set
                        // before mEntity1.
                        shareShop(mobile);
                        String ImagePath = result.getShop_image();
                        String headImage = result.getHead_image();
                        NetWorking.getInstance(MyShopActivity.this).img(ImagePath, mShop_bg_iv);
                        mPersonName.setText(result.getShop_name());
                        mDetil.setText(result.getShop_desc());
                        // The address row is hidden when empty and shown again once filled in.
                        if (TextUtils.isEmpty(result.getShop_address())) {
                            mAddress.setVisibility(View.GONE);
                        } else {
                            mAddress.setVisibility(View.VISIBLE);
                            mAddress.setText("地址：" + result.getShop_address());
                        }
                        // e.g. a follow count of 12 renders as 已有12人关注.
                        mYiguanzhurenshu.setText("已有" + result.getFollow_count() + "人关注");
                        // The default avatar is registered before the head image request is issued
                        // on the same view.
                        mTouxiang.setDefaultImageResId(R.drawable.morentouxiang);
                        NetWorking.getInstance(MyShopActivity.this).img(headImage, mTouxiang);

                    }
                    @Override
                    public void onError(NetroidError error) {
                        super.onError(error);
                        // A failed reload leaves mEntity1 at its previous value, so an earlier
                        // successful load still enables sharing and the settings click.
                        Toast.makeText(MyShopActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    /**
     * Requests one page of on-sale cars; key_word is always empty here, and trhd and ex_ids are
     * the cursor from the pull listeners, both empty for the first page.
     */
    private void RequestMy_sell_car_list(final String trhd, String ex_ids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_word", "");
        params.put("trhd", trhd);
        params.put("ex_ids", ex_ids);
        NetWorking.getInstance(MyShopActivity.this).get(Urls.getUrl("/shop/v1/my_sell_car_list",
                params), new CarSourceCompileListener<MyShopSell_Car_net_Entity>(
                MyShopActivity.this) {

            @Override
            public void success(MyShopSell_Car_net_Entity result) {

                // An empty page leaves the adapter as it is and only shows a toast. The refresh
                // indicator is stopped in both cases, and in onError.
                if (result.getCars().size() > 0) {
                    mSellerAdapter.setItems(translateModel_sell.transfer(result));
                } else {
                    showToast("没有更多数据，您喝杯水再试试吧！");
                }
                // Called after the adapter update on success and also in onError, so the pull
                // indicator stops whatever the outcome.
                mMyshopSellerList.onRefreshComplete();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                Toast.makeText(MyShopActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                mMyshopSellerList.onRefreshComplete();
            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }

    /**
     * Delisted counterpart of RequestMy_sell_car_list, calling /shop/v1/my_unsell_car_list with
     * the same three parameters.
     */
    private void RequestMy_unsell_car_list(String trhd, String ex_ids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_word", "");
        params.put("trhd", trhd);
        params.put("ex_ids", ex_ids);
        NetWorking.getInstance(this).get(Urls.getUrl("/shop/v1/my_unsell_car_list", params),
                new CarSourceCompileListener<MyShopUnsell_Car_net_Entity>(this) {
                    @Override
                    public void success(MyShopUnsell_Car_net_Entity result) {
                        // Same handling as the on-sale list: an empty page only toasts, and
                        // onRefreshComplete runs on success and in onError.
                        if (result.getCars().size() > 0) {
                            mUnSellerAdapter.setItems(translateModel_Unsell.transfer(result));
                        } else {
                            showToast("没有更多数据，您喝杯水再试试吧！");
                        }
                        mMyshopUnSellerList.onRefreshComplete();
                    }

                    @Override
                    public void onError(NetroidError error) {
                        super.onError(error);
                        Toast.makeText(MyShopActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                        mMyshopUnSellerList.onRefreshComplete();
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    /**
     * Requests one numbered page of detection reports with an empty key_word; page_no is the
     * string form of mWaitSellCarListPage.
     */
    private void getWaitCarList(final String  page_no) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_word", "");
        params.put("page_no", page_no);
        NetWorking.getInstance(this).get(Urls.getUrl("/shop/v1/my_detect_car_list", params),
                new CarSourceCompileListener<MyDetectCarEntity>(this) {

                    @Override
                    public void success(MyDetectCarEntity result) {
                        // Success appends the page's detects to the shared list rather than
                        // replacing them, so it is the pull-down's clear that keeps a refresh from
                        // stacking pages.
                        mMyshopWaitSellCarList_lv.onRefreshComplete();
                        mDetectCarEntityList.addAll(result.getDetects());
                        mWaitSellCarAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(NetroidError error) {
                        super.onError(error);
                        Toast.makeText(MyShopActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                        mMyshopWaitSellCarList_lv.onRefreshComplete();
                        // The failed page is asked for again by the next pull-up.
                        if (mWaitSellCarListPage > 1) {
                            // e.g. a failed page 3 steps back to 2 and the next pull-up asks for 3
                            // again; page 1 stays at 1, and a pull-up on an empty list does not
                            // advance it.
                            mWaitSellCarListPage--;
                        }
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    /**
     * 获取 车源 ex_id:拼接与最后一项trhd相同的各项ex_ids
     */
    private String getEx_ids(List<MyShopList1Entity> list) {
        // Returns "" for a null or empty list; each matching row's ex_ids is appended with a
        // trailing comma, and the final comma is removed, so matches 5 and 7 give "5,7".
        StringBuffer sb = new StringBuffer();
        if (list!=null&&list.size() > 0) {
            MyShopSell_Car_net_Detil_Entity model = ((MyShopSell_Car_net_Detil_Entity) list.get(list.size() - 1).getBindModel());
            String trhd = model.getTrhd();
            for (int i = 0; i < list.size(); i++) {
                MyShopSell_Car_net_Detil_Entity model1 = (MyShopSell_Car_net_Detil_Entity) list.get(i).getBindModel();
                String trhd1 = model1.getTrhd();
                // The last row's trhd is the reference; rows with any other trhd are skipped,
                // earlier ones included.
                if (trhd.equals(trhd1)) {
                    sb.append(model1.getEx_ids() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        return sb.toString();
    }

    /**
     * 获取 已下架车源 ex_id:拼接与最后一项trhd相同的各项ex_ids
     */
    private String getUnSell_Ex_id(List<MyShopList2Entity> list) {
        // Same join as getEx_ids, but over delisted rows and their detail model.
        StringBuffer sb = new StringBuffer();
        if (list!=null&&list.size()>0) {
            MyShopUnsell_Car_net_detil_Entity model = ((MyShopUnsell_Car_net_detil_Entity) list.get(list.size() - 1).getBindModel());
            String trhd = model.getTrhd();
            for (int i = 0; i < list.size(); i++) {
                MyShopUnsell_Car_net_detil_Entity model1 = ((MyShopUnsell_Car_net_detil_Entity) list.get(i).getBindModel());
                String trhd1 = model1.getTrhd();
                if (trhd.equals(trhd1)) {
                    sb.append(model1.getEx_ids() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        return sb.toString();
    }
    /**
     * 分享微店给好友的接口,成功后获得,分享的路径mShareUrl
     */
    private void shareShop( String mobile) {
        // user_id and auth_code come from the application's getShare() store with empty defaults,
        // so a missing value is still sent as an empty field.
        String userId = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("auth_code", auth_code);
        params.put("mobile", mobile);
        params.put("share_to", "1");
        // Posted to BASE_URL plus the path directly, unlike the GET requests, which build their
        // URL through Urls.getUrl.
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/shop/v1/share",params, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // Only the url field is read; a reply without it throws JSONException, which
                    // is printed and leaves mShareUrl at its earlier value, null on the first
                    // load.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    mShareUrl = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }
    //分享由onClickRightImageView处理
    @Override
    public void onClickRight() {
    }

    /**
     * Title-bar share handler with the same guard and branches as the fen_xiang click, except that
     * the fallback icon is decoded through NBSBitmapFactoryInstrumentation.
     */
    @Override
    public void onClickRightImageView() {
        if (mEntity1!=null && mShareUrl!=null) {
            String shop_image = mEntity1.getShop_image();
            String shop_name = mEntity1.getShop_name();
            if (TextUtils.isEmpty(shop_image)) {
                File file = new File(CarSourceApplication.APPLICATION_PATH,"shop_logo.png");
                if (!file.exists()) {
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), com.hyphenate.easeui.R.drawable.ic_launcher);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SharedUtil.showShareNativePic(this, mEntity1.getShop_desc(), shop_name,
                        file.getPath(), mShareUrl);
            } else {
                SharedUtil.showShare(this, mEntity1.getShop_desc(), shop_name, shop_image, mShareUrl);
            }

        }
    }
}
