/*
 * Base for screens that show one car. setEvent dereferences the contact row and four link texts,
 * so subclasses must assign them first. onClick then either dials the car's mobile or opens the
 * configuration, used-car price or new-car price screen. questNewPriceTrend fills two texts from a
 * network reply when it arrives. showPic builds one network image page for each picture, appends
 * each url to mBigImages and keeps an i/n counter in step with the pager.
 */
package com.norrevo.carsourcecompile.main.home.vehicle_purchase.my_purchase;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.CarDetailRootView;
import com.norrevo.carsourcecompile.common.view.ExViewPager;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.home.config_inquire.view.ConfigureDifferenceActivity;
import com.norrevo.carsourcecompile.main.home.new_car_price.NewCarPriceActivity;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.ImageEntity;
import com.norrevo.carsourcecompile.main.home.second_car_price.Second_Car_Price_acty;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.my_purchase.model.CarDetailEntity;
import com.norrevo_common_component_networking.NetWorking;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A car's detail page (layout aty_match_cars_detail_layout). Subclasses find the views and load
 * the car into mEntity; this class shows the pictures, the new-car price and trend, and handles
 * the links and the contact row.
 */
public abstract class MatchCarsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This class itself uses only mContact_ll, the four link texts, mCarNewPriceTex,
     * mCarTrendPriceTex and mCarPicView; the other views are left to subclasses.
     */
    protected CarDetailRootView mRootView;
    protected ImageView mOfflineImg, mWUTUImg, mLinkImg;
    protected View mMarginView;
    protected FrameLayout mPriceContainer;
    protected ExViewPager mCarPicView;
    protected LinearLayout mContact_ll, mLin;
    protected FontTextView mCarDesTex, mCarPriceTex, mCarPriceLinkTex, mMoreOnePublish, mCarNewPriceTex,
            mCarTrendPriceTex, mCheckCarTrendTex, mCheckCarTrendTex1, mCheckConfigTex, mCheck_esc, mMileTex,
            mEmissionTex, mPaiTex, mGearBoxTex, mDateTex, mAddressTex, mShuoMingTex, mTitleContentTex,
            mChaKanTex, mContent;
    /** The car shown. */
    protected CarDetailEntity mEntity;
    /** The picture urls, in page order. */
    protected List<String> mBigImages;
    /** The car is one of my shop's. */
    protected boolean isMyShopCarDetail;

    /**
     * Every view wired here must already be assigned, or setEvent throws. Both trend texts share
     * the last branch of onClick.
     */
    @Override
    public void setEvent() {
        mContact_ll.setOnClickListener(this);
        mCheckCarTrendTex.setOnClickListener(this);
        mCheckCarTrendTex1.setOnClickListener(this);
        mCheckConfigTex.setOnClickListener(this);
        mCheck_esc.setOnClickListener(this);
    }

    /**
     * Dispatches by view identity; any view not matched above falls to the last branch.
     */
    @Override
    public void onClick(View v) {
        if (v == mContact_ll) {
            // Does nothing until a car is loaded; with one, mobile "123" becomes tel:123 and the
            // dialer opens with it filled in, without placing the call.
            if (mEntity != null) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mEntity.getMobile())));
            }
        } else if (v == mCheckConfigTex) {
            startActivity(new Intent(this, ConfigureDifferenceActivity.class));
        } else if (v == mCheck_esc) {
            startActivity(new Intent(this, Second_Car_Price_acty.class));
        } else {
            // Reached by mCheckCarTrendTex, mCheckCarTrendTex1 and any other view given this
            // listener.
            startActivity(new Intent(this, NewCarPriceActivity.class));
        }
    }

    /** Shows the model's new-car price and price trend in the area (geo_code). */
    public void questNewPriceTrend(String model_id, String geo_code) {
        // Both values go into the url that Urls.getUrl builds for the GET request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("model_id", model_id);
        params.put("geo_code", geo_code);
        // The reply arrives later through success; the texts keep their old contents until then,
        // and also if parsing fails.
        NetWorking.getInstance(this).get(Urls.getUrl("/car/v1/price_trend", params), new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // A missing new_price throws before either text changes; a missing trend
                    // leaves only the price text updated.
                    JSONObject data = new JSONObject(result);
                    // A new_price of "15.8" shows as 新车价：15.8万.
                    mCarNewPriceTex.setText("新车价：" + data.getString("new_price") + "万");
                    // trend is shown exactly as the reply sends it, after its label.
                    mCarTrendPriceTex.setText("近三月行情：" + data.getString("trend"));
                } catch (JSONException e) {
                    // A parse error is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    /** Pages through the pictures, with dots and an "i/n" counter. */
    public void showPic(List<ImageEntity> list) {
        // The layout must contain R.id.pic_num, since the counter is looked up here.
        final FontTextView num = findFontTextView(R.id.pic_num);
        // Read once at entry and used as n in the i/n counter.
        final int count = list.size();
        List<NetworkImageView> views = new ArrayList<>();
        for (ImageEntity image : list) {
            // Appends to mBigImages, which must already exist; its urls line up with the pages in
            // order.
            mBigImages.add(image.getImg_url());
            NetworkImageView view = new NetworkImageView(this);
            // Each page crops to fill and shows car_loding until its network image arrives.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setDefaultImageResId(R.drawable.car_loding);
            NetWorking.getInstance(this).img(image.getImg_url(), view);
            views.add(view);
        }
        // The pages were built in list order, so page i shows picture i.
        mCarPicView.setBuilder(new ExViewPager.Builder().setAdsModels(views)
                .setIndicationConversionPic(new int[] {R.drawable.dot_focused, R.drawable.dot_normal}));
        mCarPicView.setPhotoNumCallBack(new ExViewPager.PhotoNumCallBack() {
            @Override
            public void showPhotoNum(int position) {
                // position counts from zero, so the third of five pages reads 3/5.
                num.setText((position + 1) + "/" + count);
            }
        });
        mCarPicView.execute();
        // Starts the counter on the first page; with no pictures it reads 1/0.
        num.setText("1/" + count);
    }
}
