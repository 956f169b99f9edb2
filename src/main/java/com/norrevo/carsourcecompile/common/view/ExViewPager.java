/*
 * Overlays a horizontally centred row of dots on the bottom of a ViewPager. The constructor builds
 * both children and registers this view as the pager's page listener. setBuilder supplies the
 * pages and dot drawables, and execute() builds the adapter and one dot per page. Each page change
 * repaints the dots and reports the new position to the PhotoNumCallBack if one is set. setBuilder
 * must run before execute, which reads the builder.
 */
package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netroid.image.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages with a row of indicator dots: the Builder names the pages and the two dot pictures,
 * execute() shows them.
 */
public class ExViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface PhotoNumCallBack {
        /**
         * Receives the zero-based index of the page just selected.
         */
        void showPhotoNum(int position);
    }

    public static class Builder {
        /**
         * Starts empty, so execute() without setAdsModels shows no pages and no dots.
         */
        private List<NetworkImageView> mAdsModels = new ArrayList<NetworkImageView>();
        private int[] mIndicationPics;

        public Builder setAdsModels(List<NetworkImageView> adsModels) {
            mAdsModels = adsModels;
            return this;
        }

        /** {focused, normal} dot drawables. */
        public Builder setIndicationConversionPic(int[] pics) {
            // Index 0 is drawn for the current page and index 1 for every other. Without this
            // array the dots stay empty ImageViews.
            mIndicationPics = pics;
            return this;
        }
    }

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private Builder mBuilder;
    private PhotoNumCallBack mPhotoNumCallBack;

    public ExViewPager(Context context) {
        this(context, null);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setOnPageChangeListener(this);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // 8 dp in pixels: with density 2 the padding is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mDots.setPadding(padding, padding, padding, padding);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public void setPhotoNumCallBack(PhotoNumCallBack photoNumCallBack) {
        mPhotoNumCallBack = photoNumCallBack;
    }

    /** Shows the builder's pages from the first, with one dot each. */
    public void execute() {
        ViewPageAdapter adapter = new ViewPageAdapter();
        // The adapter gets its own copy of the list, so later changes to the builder's list reach
        // it only when execute runs again.
        adapter.setShowView(new ArrayList<View>(mBuilder.mAdsModels));
        mPager.setAdapter(adapter);
        // Clearing first lets execute run again without doubling the dots.
        mDots.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mBuilder.mAdsModels.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mDots.addView(new ImageView(getContext()), params);
        }
        showDots(0);
    }

    private void showDots(int position) {
        if (mBuilder.mIndicationPics == null) {
            return;
        }
        // With three pages and position 1 the dots get normal, focused, normal.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mBuilder.mIndicationPics[i == position ? 0 : 1]);
        }
    }

    @Override
    public void onPageSelected(int position) {
        showDots(position);
        // The callback is optional; the dots update whether or not one is set.
        if (mPhotoNumCallBack != null) {
            mPhotoNumCallBack.showPhotoNum(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
