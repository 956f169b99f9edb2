/*
 * Home page fragment. It inflates the layout given by postView and sends twelve tiles to one click
 * handler, which starts the matching screen. It also fills an ad banner from the server that
 * rotates on a timer. It asks the server for counts of unseen matches and shows or hides a badge;
 * this runs in init and again whenever the fragment is shown after being hidden. The three
 * car-source tiles all open CarSourceActivity and differ only in the car_res extra.
 */
package com.norrevo.carsourcecompile.main.home.first_page;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.norrevo.carsourcecompile.main.home.config_inquire.view.ConfigureDifferenceActivity;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.DetectionLogisticsTransferActivity;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.main.home.first_page.view.AdsView;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.home.new_car_price.NewCarPriceActivity;
import com.norrevo.carsourcecompile.main.home.peccancy_inquire.Illegal_query_Activity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.second_car_price.Second_Car_Price_acty;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Sent as the car_res extra so CarSourceActivity is started for personal (1), friend (2) or
	 * merchant (3) sources.
	 */
	public static final int PERSON_CAR_RES = 1;
	public static final int FRIEND_CAR_RES = 2;
	public static final int MERCHANT_CAR_RES = 3;
	// 广告轮播
	private AdsView mAdsView;
	private LinearLayout mGeRenCheYuanLin, mFriendSourceLin, mCheShangLin,
			mDianPuLin, mCarRequest, mPeiZhiChaYiChaXunLin, mWeiZhangChaXunLin,
			mWeiXiuChaXunLin, mNewCarPriceLin, mErShouCheLin,mServiceLin,mBaoxianLin;

	/**
	 * Badge for unseen matches, whose visibility is changed only by getUnReadMatchs.
	 */
	private ImageView mMatchs_flag;

	@Override
	public void findView() {
		// 广告轮播
		mAdsView = (AdsView) findView(R.id.ads_view);
		mGeRenCheYuanLin = (LinearLayout) findView(R.id.gerencheyuan);
		mFriendSourceLin = (LinearLayout) findView(R.id.pengyoucheyuan);
		mCheShangLin = (LinearLayout) findView(R.id.cheshangcheyuan);
		mDianPuLin = (LinearLayout) findView(R.id.wodedianpu);
		mCarRequest = (LinearLayout) findView(R.id.cheliangjiqiu);
		mPeiZhiChaYiChaXunLin = (LinearLayout) findView(R.id.peizhichayi);
		mWeiZhangChaXunLin = (LinearLayout) findView(R.id.weizhangchaxun);
		mWeiXiuChaXunLin = (LinearLayout) findView(R.id.weixiujiluchaxun);
		mNewCarPriceLin = (LinearLayout) findView(R.id.xinchejiage);
		mErShouCheLin = (LinearLayout) findView(R.id.ershouchejiage);
		mMatchs_flag = (ImageView) findView(R.id.matchs_flag);

        mServiceLin = (LinearLayout) findView(R.id.service_lin);
        mBaoxianLin = (LinearLayout) findView(R.id.baoxian);
	}

	@Override
	public void setEvent() {
		mGeRenCheYuanLin.setOnClickListener(this);
		mFriendSourceLin.setOnClickListener(this);
		mCheShangLin.setOnClickListener(this);
		mDianPuLin.setOnClickListener(this);
		mCarRequest.setOnClickListener(this);
		mPeiZhiChaYiChaXunLin.setOnClickListener(this);
		mWeiZhangChaXunLin.setOnClickListener(this);
		mWeiXiuChaXunLin.setOnClickListener(this);
		mNewCarPriceLin.setOnClickListener(this);
		mErShouCheLin.setOnClickListener(this);
        mServiceLin.setOnClickListener(this);
        mBaoxianLin.setOnClickListener(this);
	}

	@Override
	public void init() {
		requestAd();
        //获取是否有未查看的匹配
		getUnReadMatchs();
	}

	@Override
	public Object postView() {
		return R.layout.first_page_layout;
	}

	/**
	 * 获取广告图片
	 */
	private void requestAd() {
		// Query parameters for the ad request: a fixed position key and an empty size.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("advt_position", "quanzi_front_page");
		map.put("size", "");
		NetWorking.getInstance(getActivity()).get(
				Urls.getUrl("/advt/v1/front_page", map), new CarSourceCompileListener<AdsModel>(
						getActivity()) {

					// Typing the listener with AdsModel lets the reply arrive in this overload as
					// a list of ads.
					@Override
					public void success(List<AdsModel> adsModels) {
						// 设置广告图片
						mAdsView.setBuilder(new AdsView.Builder()
								.setAdsModels(adsModels)
								.setIndicationConversionPic(
										new int[] { R.drawable.dot_focused,
												R.drawable.dot_normal }));
						// Rotates every 10 seconds (1000 ms × 10 = 10000 ms). The delay and the
						// timer flag are set before execute is called.
						mAdsView.delay_time = 1000 * 10;
						mAdsView.isHasTimer = true;
						mAdsView.execute();
					}

				});

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the three car-source cases and the shop case fill this shared intent; the other
		// cases build their own.
		Intent carIntent = new Intent();
		switch (v.getId()) {
		case R.id.gerencheyuan:
			// 个人车源
			carIntent.putExtra("car_res", PERSON_CAR_RES);
			carIntent.setClass(getActivity(), CarSourceActivity.class);
			startActivity(carIntent);
			break;
		case R.id.pengyoucheyuan:
			// 朋友车源
			carIntent.putExtra("car_res", FRIEND_CAR_RES);
			carIntent.setClass(getActivity(), CarSourceActivity.class);
			startActivity(carIntent);
			break;
		case R.id.cheshangcheyuan:
			// 商家车源
			carIntent.putExtra("car_res", MERCHANT_CAR_RES);
			carIntent.setClass(getActivity(), CarSourceActivity.class);
			startActivity(carIntent);
			break;
		case R.id.wodedianpu:
			// 我的店铺
			carIntent.setClass(getActivity(), MyShopActivity.class);
			startActivity(carIntent);
			break;
		case R.id.cheliangjiqiu:
			// 车辆急求
			startActivity(new Intent(getActivity(), VehiclePurchaseActivity.class));
			break;
		case R.id.peizhichayi:
			startActivity(new Intent(getActivity(), ConfigureDifferenceActivity.class));
			break;
		case R.id.weizhangchaxun:
			startActivity(new Intent(getActivity(), Illegal_query_Activity.class));
			break;
		case R.id.weixiujiluchaxun:
			Intent intent = new Intent(getActivity(), RepairRecordInquiryActivity.class);
			startActivity(intent);
			break;
	        case R.id.baoxian:
	            startActivity(new Intent(getActivity(), CheckBaoXianWebViewActivity.class));
	            break;
		case R.id.xinchejiage:
			startActivity(new Intent(getActivity(), NewCarPriceActivity.class));
			break;
		case R.id.ershouchejiage:
			// 二手车价格
			startActivity(new Intent(getActivity(), Second_Car_Price_acty.class));
			break;
		case R.id.service_lin :
			//代办检测/物流/过户
			startActivity(new Intent(getActivity(), DetectionLogisticsTransferActivity.class));
			break;
		}
	}

	/**
	 * Fragments switched with show and hide get this callback rather than a resume, so the badge
	 * is refreshed each time the page becomes visible again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// 获取是否有未查看的匹配
			getUnReadMatchs();
		}
	}

	/**
	 * 获取是否有未查看的匹配
	 */
	private void getUnReadMatchs() {
		NetWorking.getInstance(getActivity()).get(
				Urls.getUrl("/requirement/v1/new_matches_count", null),
				new CarSourceCompileListener(getActivity()) {

					@Override
					public void success(String result) {
						// Both counts must be present as ints. If either is missing, the exception
						// is printed and the badge keeps its current visibility.
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(result);
							int new_cars_matches = object
									.getInt("new_cars_matches");
							int new_reqs_matches = object
									.getInt("new_reqs_matches");
							// A positive sum shows the badge; for example, 0 car matches plus 2
							// requirement matches gives 2, which makes it visible. A sum of 0 or
							// less hides it.
							if (new_cars_matches + new_reqs_matches > 0) {
								// 有未查看的匹配
								mMatchs_flag.setVisibility(View.VISIBLE);
							} else {
								mMatchs_flag.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Returns false for this background badge check, while the ad request keeps
					// the listener's default.
					@Override
					public boolean isDialogShow() {
						return false;
					}

				});
	}

}
