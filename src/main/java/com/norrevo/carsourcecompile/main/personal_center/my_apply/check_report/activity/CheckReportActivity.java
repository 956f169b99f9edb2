/*
 * Shows the inspection report for the VIN passed in the launching intent, and from it opens detail
 * pages, the rating rules, a photo browser, a phone call or a share request. findView binds the
 * layout, setEvent routes taps to onClick, and initData sets defaults and sends one GET whose
 * success callback fills the report views and stores the entity. That stored entity, mRate,
 * mPhotoList and mCurrentState are the state later taps read. Until the callback runs, detail taps
 * do nothing and the rules screen gets the default rate. Sharing is a result round-trip with the
 * address selection screen.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.ExViewPager;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.address_list_select.AddressListSelectActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.Model.CheckReportEntity;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckReportActivity extends BaseActivity implements View.OnClickListener,TitleView.OnClickRightListener{
	private NetworkImageView mHeadImage;
	private FontTextView mUser_name;
	private FontTextView mDetect_level;
	private FontTextView mComment;
	private ImageView mYinzhang;
	private FontTextView mPingjiguize;
	private ExViewPager mCar_pic_vp;
	private FontTextView mCar_photo_title_tv;
	private FontTextView mCar_city_tv;
	private FontTextView mBian_su_xiang_tv;
	private FontTextView mShang_pai_shi_jian_tv;
	private FontTextView mPai_fang_biao_zhun_tv;
	private FontTextView mXing_shi_gong_li_tv;
	private FontTextView mChe_liang_pai_liang_tv;
	private RelativeLayout mCheck1;
	private RelativeLayout mCheck2;
	private RelativeLayout mCheck3;
	private RelativeLayout mCheck4;
	private RelativeLayout mCheck5;
	private RelativeLayout mCheck6;
	private RelativeLayout mCheck7;
	private RelativeLayout mCheck8;
	private LinearLayout mDital;


	private FontTextView mShigu_tv;
	private FontTextView mFadong_tv;
	private FontTextView mJiashi_tv;
	private FontTextView mQidong_tv;
	private FontTextView mLushi_tv;
	private FontTextView mDipan_tv;
	private FontTextView mGongneng_tv;
    private FontTextView mWaiguan_tv;
	private FontTextView mJibie;
	/**
	 * Null until the report request succeeds; gotoShowCheckReport reads its detect_id.
	 */
	private CheckReportEntity mCheckReportEntity;

	/**
	 * Rate letter handed to the rules screen; "A" from initData until the report's rate_no
	 * replaces it.
	 */
	private String mRate;
	private FontTextView mZixunchekuang;
	/**
	 * Image URLs from the report, passed whole to the photo browser when any pager page is tapped.
	 */
	private ArrayList<String> mPhotoList;
	/**
	 * Zero-based index of the pager page on screen, kept current by the pager's photo-number
	 * callback.
	 */
	private int mCurrentState;
	private FontTextView mPhoto_num_tv;
	private String mVin;
	/**
	 * Request code for the address selection screen; onActivityResult shares only when this comes
	 * back together with RESULT_CODE.
	 */
	public static final int REQUEST_CODE = 0x111;
	public static final int RESULT_CODE = 0x110;
	/**
	 * Binds every view field from check_report_aty; setEvent and the report callback dereference
	 * these fields, so this has to run before them.
	 */
	@Override
	public void findView() {
		setTitleViewText("检测报告");
		setRightImageView(R.drawable.share);
		// The right image view starts the share flow in onClickRightImageView.
		setOnRightClickListener(this);
		setContentView(R.layout.check_report_aty);
		mCheck1 = (RelativeLayout) findViewById(R.id.check1);
		mCheck2 = (RelativeLayout) findViewById(R.id.check2);
		mCheck3 = (RelativeLayout) findViewById(R.id.check3);
		mCheck4 = (RelativeLayout) findViewById(R.id.check4);
		mCheck5 = (RelativeLayout) findViewById(R.id.check5);
		mCheck6 = (RelativeLayout) findViewById(R.id.check6);
		mCheck7 = (RelativeLayout) findViewById(R.id.check7);
		mCheck8 = (RelativeLayout) findViewById(R.id.check8);
		mDital = (LinearLayout) findViewById(R.id.dital);


		mCar_city_tv = (FontTextView) findViewById(R.id.mCar_city_tv);
		mBian_su_xiang_tv = (FontTextView) findViewById(R.id.mBian_su_xiang_tv);
		mShang_pai_shi_jian_tv = (FontTextView) findViewById(R.id.mShang_pai_shi_jian_tv);
		mPai_fang_biao_zhun_tv = (FontTextView) findViewById(R.id.mPai_fang_biao_zhun_tv);
		mXing_shi_gong_li_tv = (FontTextView) findViewById(R.id.mXing_shi_gong_li_tv);
		mChe_liang_pai_liang_tv = (FontTextView) findViewById(R.id.mChe_liang_pai_liang_tv);

		mShigu_tv = (FontTextView) findViewById(R.id.shigupaicha);
		mFadong_tv = (FontTextView) findViewById(R.id.fadongjicangjiancha);
		mJiashi_tv = (FontTextView) findViewById(R.id.jiashicangjiancha);
		mQidong_tv = (FontTextView) findViewById(R.id.qidongjiancha);
		mLushi_tv = (FontTextView) findViewById(R.id.lushijiancha);
		mDipan_tv = (FontTextView) findViewById(R.id.dipanjiancha);
		mGongneng_tv = (FontTextView) findViewById(R.id.gongnengbujian);
        mWaiguan_tv = (FontTextView) findViewById(R.id.waiguanjiance);

		mJibie = (FontTextView) findViewById(R.id.jibie);

		mHeadImage = (NetworkImageView) findViewById(R.id.head_image);
		mUser_name = (FontTextView) findViewById(R.id.user_name);
		mDetect_level = (FontTextView) findViewById(R.id.detect_level);
		mComment = (FontTextView) findViewById(R.id.comment);
		mYinzhang = (ImageView) findViewById(R.id.yinzhang);
		mPingjiguize = (FontTextView) findViewById(R.id.pingjiguize);

		mCar_photo_title_tv = (FontTextView) findViewById(R.id.mCar_photo_title_tv);
		mCar_pic_vp = (ExViewPager) findViewById(R.id.mCar_pic_vp);
		mPhoto_num_tv = (FontTextView) findViewById(R.id.mPhoto_num_tv);

		mZixunchekuang = findFontTextView(R.id.zixunchekuang);
	}

	/**
	 * Every check row, the dital block, the rating rules link and zixunchekuang share one
	 * listener, onClick, which tells them apart by view id.
	 */
	@Override
	public void setEvent() {
		mCheck1.setOnClickListener(this);
		mCheck2.setOnClickListener(this);
		mCheck3.setOnClickListener(this);
		mCheck4.setOnClickListener(this);
		mCheck5.setOnClickListener(this);
		mCheck6.setOnClickListener(this);
		mCheck7.setOnClickListener(this);
		mCheck8.setOnClickListener(this);
		mDital.setOnClickListener(this);
		mPingjiguize.setOnClickListener(this);

		mZixunchekuang.setOnClickListener(this);
	}

	/**
	 * getStringExtra gives null when the launcher leaves out "vin", and that null goes into the
	 * report and share params as is.
	 */
	@Override
	public void initData() {
		mRate = "A";
		mCurrentState = 0;
		Intent intent = getIntent();
		mVin = intent.getStringExtra("vin");
		requestCheckReport();
	}

	/**
	 * Left empty; sharing starts from the right image view instead.
	 */
	@Override
	public void onClickRight() {

	}

	@Override
	public void onClickRightImageView() {
		Intent intent = new Intent(this,AddressListSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * A cancelled or other result code falls through the switch, so nothing is shared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE){
			switch (resultCode){
				case RESULT_CODE:
					// The selection screen returns its choice under "share_to", which is sent
					// unchanged to the share endpoint.
					String share_to = data.getStringExtra("share_to");
					shareRequest(share_to);
					break;
			}
		}
	}

	/**
	 * Posts the stored user_id and auth_code (empty string when none is stored), the VIN and the
	 * chosen target; success only shows a toast, and failures are left to
	 * CarSourceCompileListener.
	 */
	private void shareRequest(String share_to) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("user_id",CarSourceApplication.getApplication().getShare().getString("user_id", ""));
		params.put("auth_code",CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
		params.put("vin",mVin);
		params.put("share_to",share_to);
		NetWorking.getInstance(this).post(Urls.BASE_URL + "/detect/v1/share", params, new CarSourceCompileListener(this) {
			@Override
			public void success(String result) {
				showToast("分享成功");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reports the tap to the tracing agent before it is dispatched.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.pingjiguize:
			Intent i = new Intent();
			// Sends mRate, which is still "A" if the report has not loaded.
			i.putExtra("rate", mRate);
			i.setClass(this, Rate_Rule_Activity.class);
			startActivity(i);
			break;
		// Rows check1 to check8 open the detail screen at steps 1 to 8, and the dital block opens
		// it at step 0.
		case R.id.check1:
			gotoShowCheckReport(1);
			break;
		case R.id.check2:
			gotoShowCheckReport(2);
			break;
		case R.id.check3:
			gotoShowCheckReport(3);
			break;
		case R.id.check4:
			gotoShowCheckReport(4);
			break;
		case R.id.check5:
			gotoShowCheckReport(5);
			break;
		case R.id.check6:
			gotoShowCheckReport(6);
			break;
		case R.id.check7:
			gotoShowCheckReport(7);
			break;
		case R.id.check8:
			gotoShowCheckReport(8);
			break;
		case R.id.zixunchekuang:
			// ACTION_CALL starts the call at once to a fixed number rather than opening the
			// dialer.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "010-55501234"));
			startActivity(intent);
			break;
		case R.id.dital:
			gotoShowCheckReport(0);
			break;
		default:
			break;
		}
	}

	private void gotoShowCheckReport(int step) {
		// mCheckReportEntity is assigned only in the report request's success callback; until
		// the report has loaded, a tap opens nothing.
		if (mCheckReportEntity == null) {
			return;
		}
		Intent intent = new Intent(this,ShowCheckReportActivity.class);
		intent.putExtra("step",step);
		intent.putExtra("detect_id",mCheckReportEntity.getDetect_id());
		startActivity(intent);
	}

	/**
	 * Builds the GET query from the stored user_id and auth_code, with an empty string when either
	 * is missing, plus the VIN; the response is handed to the callback as a CheckReportEntity.
	 */
	private void requestCheckReport(){
		HashMap<String,Object> params = new HashMap<String,Object>();

		params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
		params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
		params.put("vin", mVin);

		NetWorking.getInstance(this).get(Urls.getUrl("/detect/v1/get_detect_info",params), new CarSourceCompileListener<CheckReportEntity>(this) {
			@Override
			public void success(CheckReportEntity result) {
				// Runs the listener's default success handling before this screen fills its views.
				super.success(result);
				mCheckReportEntity = result;
				// Stores the list before the pager is built, so its page clicks pass the same
				// list.
				mPhotoList = result.getImages();
				setExViewPagerData(result.getImages());
				mCar_photo_title_tv.setText(result.getTitle_name());
				mCar_city_tv.setText("车所在地：" + result.getCar_city());
				mBian_su_xiang_tv.setText("变速箱：" + result.getGear_box());
				mShang_pai_shi_jian_tv.setText("上牌时间：" + result.getLicence_date());
				mPai_fang_biao_zhun_tv.setText("排放标准：" + result.getEmission_standard());
				mXing_shi_gong_li_tv.setText("行驶里程：" + result.getMileage());
				mChe_liang_pai_liang_tv.setText("车辆排量："+result.getDisplacement());
				// Every 'A' in the layout's existing jibie text becomes the first character of
				// rate_no; with rate_no "C", "A" turns into "C".
				String text = mJibie.getText().toString();
				String NewStr =  text.replace('A',result.getRate_no().charAt(0));
				mJibie.setText(NewStr);
				// Updated here so the rules screen later highlights the loaded rate.
				mRate = result.getRate_no();
				// Counts are compared as strings; only a count other than "0" replaces the layout
				// text. With 2 problems of 15 the text is "2项/15项", indexOf("项") is 1, so the
				// opaque red span covers indices 0 to 1, the "2项" part.
				if(!result.getAccident_problem_count().equals("0")){
					String temp = result.getAccident_problem_count() + "项/" + result.getAccident_count() + "项";
					SpannableString style = new SpannableString(temp);
					style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mShigu_tv.setText(style);
				}
                    // Same red-count pattern as above, for the profile check.
                    if(!result.getProfile_problem_count().equals("0")){
                        String temp = result.getProfile_problem_count() + "项/" + result.getProfile_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mWaiguan_tv.setText(style);
                    }

                    // Same pattern for the engine check.
                    if(!result.getEngine_problem_count().equals("0")){
                        String temp = result.getEngine_problem_count() + "项/" + result.getEngine_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mFadong_tv.setText(style);
                    }
					// Same pattern for the cockpit check.
					if(!result.getCockpit_problem_count().equals("0")){
                        String temp = result.getCockpit_problem_count()  + "项/" + result.getCockpit_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mJiashi_tv.setText(style);
                    }

                    // Same pattern for the launch check.
                    if(!result.getLaunch_problem_count().equals("0")){
                        String temp = result.getLaunch_problem_count()  + "项/" + result.getLaunch_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mQidong_tv.setText(style);
                    }

                    if(!result.getLaunch_problem_count().equals("0")){
                        String temp = result.getLaunch_problem_count()  + "项/" + result.getLaunch_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mQidong_tv.setText(style);
                    }

                    // Same pattern for the road test check.
                    if(!result.getRoad_test_problem_count().equals("0")){
                        String temp = result.getRoad_test_problem_count()  + "项/" + result.getRoad_test_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mLushi_tv.setText(style);
                    }

                    // Same pattern for the chassis check.
                    if(!result.getChassis_problem_count().equals("0")){
                        String temp = result.getChassis_problem_count()  + "项/" + result.getChassis_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDipan_tv.setText(style);
                    }

                    // Same pattern for the component check.
                    if(!result.getComponent_problem_count().equals("0")){
                        String temp = result.getComponent_problem_count()  + "项/" + result.getComponent_count() + "项";
                        SpannableString style = new SpannableString(temp);
                        style.setSpan(new ForegroundColorSpan(0xffff0000),0,temp.indexOf("项")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mGongneng_tv.setText(style);
                    }
                if(result.getHead_image().length() != 0) {
                    NetWorking.getInstance(CheckReportActivity.this).img(result.getHead_image(), mHeadImage);
                }else{
                    NetWorking.getInstance(CheckReportActivity.this).img("drawable://" + R.drawable.morentouxiang, mHeadImage);
                }
				mUser_name.setText(result.getUser_name());
				mDetect_level.setText(result.getDetect_level());
				mComment.setText(result.getComment());
				// Picks a yinzhang drawable for rates A to D; any other rate leaves the image view
				// unchanged.
				if(result.getRate_no().equals("A")){
					mYinzhang.setImageResource(R.drawable.yinzhanga);
				}else if(result.getRate_no().equals("B")){
					mYinzhang.setImageResource(R.drawable.yinzhangb);
				}else if(result.getRate_no().equals("C")){
					mYinzhang.setImageResource(R.drawable.yinzhangc);
				}else if(result.getRate_no().equals("D")){
					mYinzhang.setImageResource(R.drawable.yinzhangd);
				}
			}
		});
	}

	/**
	 * Builds one NetworkImageView per URL, center-cropped, with car_loding shown until its image
	 * loads. Each view's click opens BrowsePicActivity at the page currently shown, read from
	 * mCurrentState rather than from the clicked view.
	 */
	private void setExViewPagerData(final List<String> imageList) {
		List<NetworkImageView> networkImageViewList = new ArrayList<>();
		for (String imageUrl : imageList) {
			NetworkImageView niv = new NetworkImageView(this);
			niv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			niv.setDefaultImageResId(R.drawable.car_loding);
			niv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent();
					intent.putStringArrayListExtra("photoList", mPhotoList);
					intent.putExtra("pos", mCurrentState);
					intent.setClass(CheckReportActivity.this, BrowsePicActivity.class);
					startActivity(intent);
				}
			});
			NetWorking.getInstance(this).img(imageUrl, niv);
			networkImageViewList.add(niv);
		}
		// Starts the counter at the first page; an empty list shows "1/0".
		mPhoto_num_tv.setText("1/"+imageList.size());
		// The two drawables are the indicator dots for the focused page and the other pages.
		mCar_pic_vp.setBuilder(new ExViewPager.Builder()
				.setAdsModels(networkImageViewList)
				.setIndicationConversionPic(new int[]{com.norrevo.library.view.R.drawable.dot_foused, com.norrevo.library.view.R.drawable.dot_common}));
		// Starts the pager with the builder just set, so setBuilder has to come first.
		mCar_pic_vp.execute();
		mCar_pic_vp.setPhotoNumCallBack(new ExViewPager.PhotoNumCallBack() {
			@Override
			public void showPhotoNum(int position) {
				// Zero-based position: with 5 images, position 2 stores 2 and shows "3/5".
				mCurrentState = position;
				mPhoto_num_tv.setText(position + 1 + "/" + imageList.size());
			}
		});
	}
}
