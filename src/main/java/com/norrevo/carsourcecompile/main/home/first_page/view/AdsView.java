/*
 * Turns the ad list from its own Builder into one clickable image page per ad and hands those
 * pages to ExViewPager's builder and execute. It then starts the auto-turn. mTurn reposts itself
 * every delay_time ms, wrapping from the last page to the first. It is removed before each new
 * start and when the view leaves the window. setBuilder must come before execute, which reads
 * mAdsBuilder without a null check.
 */
package com.norrevo.carsourcecompile.main.home.first_page.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.view.ExViewPager;
import com.norrevo.carsourcecompile.main.home.first_page.WebViewActivity;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo_common_component_networking.NetWorking;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: one page per ad with its picture and indicator dots; the pages turn every delay_time
 * ms while isHasTimer (set both before execute()). Tapping an ad opens it in WebViewActivity.
 */
public class AdsView extends ExViewPager {

    public static class Builder {
        /**
         * Starts empty, so execute without setAdsModels builds no pages and starts no timer.
         */
        private List<AdsModel> mAdsModels = new ArrayList<AdsModel>();
        private int[] mIndicationPics;

        public Builder setAdsModels(List<AdsModel> adsModels) {
            mAdsModels = adsModels;
            return this;
        }

        /** {focused, normal} dot drawables. */
        public Builder setIndicationConversionPic(int[] pics) {
            mIndicationPics = pics;
            return this;
        }
    }

    public int delay_time = 5000;
    public boolean isHasTimer;
    private Builder mAdsBuilder;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // ExViewPager's first child is its pager
            ViewPager pager = (ViewPager) getChildAt(0);
            // Wraps around: with 3 ads, page 2 goes on to page 0. execute only posts mTurn after
            // at least one page was built.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % mAdsBuilder.mAdsModels.size());
            // Reposts itself, so the turn repeats until removeCallbacks. delay_time is read at
            // each post, so a later change applies from the next turn.
            postDelayed(this, delay_time);
        }
    };

    public AdsView(Context context) {
        super(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuilder(Builder builder) {
        mAdsBuilder = builder;
    }

    public void execute() {
        List<NetworkImageView> pages = new ArrayList<NetworkImageView>();
        for (final AdsModel ad : mAdsBuilder.mAdsModels) {
            NetworkImageView page = new NetworkImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            NetWorking.getInstance(getContext()).img(ad.getAdvt_img_url(), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // The whole AdsModel goes in the extra, which its Serializable interface
                    // allows.
                    intent.putExtra("content", ad);
                    getContext().startActivity(intent);
                }
            });
            pages.add(page);
        }
        // ExViewPager receives the built image views in place of the ad models, with the dot
        // drawables passed on unchanged.
        super.setBuilder(new ExViewPager.Builder().setAdsModels(pages)
                .setIndicationConversionPic(mAdsBuilder.mIndicationPics));
        super.execute();
        // Clears any earlier turn first, so calling execute again never leaves two turns running.
        removeCallbacks(mTurn);
        // No timer is started for an empty list, which also keeps mTurn's modulo off zero.
        if (isHasTimer && !pages.isEmpty()) {
            postDelayed(mTurn, delay_time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting turn so it does not keep running for a detached view.
        removeCallbacks(mTurn);
    }
}
