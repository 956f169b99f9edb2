/*
 * Feeds a ViewPager from a list of ready-made views: each page object is the view itself, added to
 * the container when shown and removed when destroyed. Both setShowView methods append rather than
 * replace; clear empties the list.
 */
package com.norrevo.carsourcecompile.common.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are the views given to it, in order.
 */
public class ViewPageAdapter extends PagerAdapter {

    private final List<View> mViews = new ArrayList<View>();

    /** Adds a page. */
    public void setShowView(View view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    /** Adds these pages. */
    public void setShowView(List<View> views) {
        mViews.addAll(views);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the pager only after
     * notifyDataSetChanged.
     */
    public List<View> getDatas() {
        return mViews;
    }

    public void clear() {
        mViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on each
        // notifyDataSetChanged, so removed or reordered views do not linger.
        return POSITION_NONE;
    }
}
