/*
 * Shows the details of a car opened from chat, reusing MatchCarsDetailActivity's fields and layout
 * but loading data by the "car_id" extra from the transmit car_detail endpoint. findView binds the
 * inherited view fields; initData creates mBigImages and starts the request. The success callback
 * converts the response into the shared mEntity, requests the price trend, fills the text fields
 * and shows or hides views from string flags ("0"/"1") in the response. It also compares the
 * seller's mobile with the stored "mobile" preference to hide contact controls on the user's own
 * car.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.CarDetailRootView;
import com.norrevo.carsourcecompile.common.view.ExViewPager;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.ImageEntity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.my_purchase.MatchCarsDetailActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.CarDetailTransfer;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatCarDetailNetModel;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatCarDetailActivity extends MatchCarsDetailActivity {
    @Override
    public void findView() {
        setTitleViewText("车辆详情");
        setContentView(R.layout.aty_match_cars_detail_layout);
        // Every field assigned here is inherited; each id must exist in
        // aty_match_cars_detail_layout for the later setText and visibility calls to find a view.
        mRootView = (CarDetailRootView) findViewById(R.id.root_view);
        mOfflineImg = findImageView(R.id.offine_img);
        mWUTUImg = findImageView(R.id.wu_tu);
        mMarginView = findViewById(R.id.margin_view);
        mPriceContainer = (FrameLayout) findViewById(R.id.price_container);
        mCarPicView = (ExViewPager) findViewById(R.id.car_pics);
        mCarDesTex = findFontTextView(R.id.car_detail_des);
        mCarPriceTex = findFontTextView(R.id.car_detail_price);
        mLinkImg = findImageView(R.id.link_img);
        mCarPriceLinkTex = findFontTextView(R.id.car_detail_link);
        mMoreOnePublish = findFontTextView(R.id.more_one_publish);
        mCarNewPriceTex = findFontTextView(R.id.car_detail_new_price);
        mCarTrendPriceTex = findFontTextView(R.id.car_detail_trend_price);
        mCheckCarTrendTex = findFontTextView(R.id.car_detail_see_trend);
        mCheckCarTrendTex1 = findFontTextView(R.id.car_detail_see_trend1);
        mCheckConfigTex = findFontTextView(R.id.car_detail_see_config);
        mCheck_esc = findFontTextView(R.id.check_esc);
        mMileTex = findFontTextView(R.id.car_detail_mile);
        mEmissionTex = findFontTextView(R.id.car_detail_emission);
        mPaiTex = findFontTextView(R.id.car_detail_pai);
        mGearBoxTex = findFontTextView(R.id.car_detail_gear_box);
        mDateTex = findFontTextView(R.id.car_detail_date);
        mAddressTex = findFontTextView(R.id.car_detail_address);
        mShuoMingTex = findFontTextView(R.id.car_detail_shuo_ming);
        mContact_ll = (LinearLayout) findViewById(R.id.mContact_ll);

        mTitleContentTex = findFontTextView(R.id.title_content);
        mChaKanTex = findFontTextView(R.id.cha_kan);
        mContent = findFontTextView(R.id.content);
        mLin = (LinearLayout) findViewById(R.id.lin);
    }

    @Override
    public void initData() {
        // Created before the request starts, so it exists whenever the success callback runs.
        mBigImages = new ArrayList<>();
        String car_id = getIntent().getStringExtra("car_id");
        // The car_id extra is sent to the server as the transmit_id parameter.
        requestCarDetail(car_id);
    }

    private void requestCarDetail(String car_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("transmit_id", car_id);


        NetWorking.getInstance(this).get(Urls.getUrl("/transmit/v1/car_detail", params),
                new CarSourceCompileListener<ChatCarDetailNetModel>(this) {

                    @Override
                    public void success(final ChatCarDetailNetModel entity) {
                        // mEntity is set first so inherited code that reads it sees this car.
                        mEntity = CarDetailTransfer.transferNet(entity);
                        String model_id = entity.getModel_id();
                        String geo_code = entity.getGeo_code();
                        questNewPriceTrend(model_id, geo_code);
                        // Shown by default here; a show_history_flag of "0" hides it again further
                        // down.
                        mCarPriceLinkTex.setVisibility(View.VISIBLE);

                        mCarDesTex.setText(entity.getTitle());
                        // The net price gets the "万" suffix, e.g. "12.5" shows as "12.5万".
                        mCarPriceTex.setText(entity.getNet_price() + "万");
                        mMileTex.setText(entity.getMileage());
                        mEmissionTex.setText(entity.getEmission_standard());
                        mPaiTex.setText(entity.getDisplacement());
                        mGearBoxTex.setText(entity.getGearbox());
                        mDateTex.setText(entity.getLicence_date());
                        mAddressTex.setText(entity.getLicense_plate_city());
                        String description = entity.getDescription();
                        if (!TextUtils.isEmpty(description)) {
                            // Turns each literal backslash-n pair from the server into a real line
                            // break, so "A\nB" shows on two lines; null and empty text skip the
                            // replace.
                            description = description.replace("\\n", "\n");
                        }
                        mShuoMingTex.setText(description);

                        String is_more_publish = entity.getIs_multisite();
                        // Only an exact "0" hides the multi-publish label, moves the link image in
                        // by the width100 dimension and zeroes the price link's margins; any other
                        // value, null included, shows the label.
                        if (TextUtils.equals("0", is_more_publish)) {
                            mMoreOnePublish.setVisibility(View.GONE);
                            FrameLayout.LayoutParams linkImgParams = (FrameLayout.LayoutParams) mLinkImg.getLayoutParams();
                            linkImgParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.width100), 0);
                            mLinkImg.setLayoutParams(linkImgParams);
                            FrameLayout.LayoutParams priceParams = (FrameLayout.LayoutParams) mCarPriceLinkTex.getLayoutParams();
                            priceParams.setMargins(0, 0, 0, 0);
                            mCarPriceLinkTex.setLayoutParams(priceParams);
                        } else {
                            mMoreOnePublish.setVisibility(View.VISIBLE);
                        }

                        String is_offline = entity.getIs_offline();
                        // Only "1" marks the car offline: touch offset on, offline image shown and
                        // the right-click listener removed; there is no else branch to undo this.
                        if (TextUtils.equals("1", is_offline)) {
                            mRootView.setmTouchOffset(true);
                            mOfflineImg.setVisibility(View.VISIBLE);
                            setOnRightClickListener(null);
                        }
                        final List<ImageEntity> list = entity.getImage();
                        // One or more images go to showPic; a null or empty list hides the pager
                        // and shows the no-image placeholder.
                        if (list != null && list.size() >= 1) {
                            showPic(list);
                        } else {
                            mCarPicView.setVisibility(View.GONE);
                            mWUTUImg.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.equals("0", entity.getShow_history_flag())) {
                            mLinkImg.setVisibility(View.GONE);
                            mCarPriceLinkTex.setVisibility(View.GONE);
                        }

                        // TextUtils.equals accepts null; a stored mobile defaulting to "" does not
                        // match a null seller mobile, so the contact row stays visible.
                        if (TextUtils.equals(entity.getMobile(), CarSourceApplication.getApplication()
                                .getShare().getString("mobile", ""))) {
                            mContact_ll.setVisibility(View.GONE);
                            findViewById(R.id.bottom_view).setVisibility(View.GONE);
                            isMyShopCarDetail = true;
                        } else {
                            mContact_ll.setVisibility(View.VISIBLE);
                            isMyShopCarDetail = false;
                        }

                        String showApplyFlag = entity.getShow_apply_flag();
                        // Only "1" fills and shows the apply block; otherwise mLin keeps the
                        // visibility it already had.
                        if (TextUtils.equals("1", showApplyFlag)) {
                            mTitleContentTex.setText(entity.getApply_title());
                            mContent.setText(entity.getApply_desc());
                            mLin.setVisibility(View.VISIBLE);
                        }


                    }
                });
    }


}
