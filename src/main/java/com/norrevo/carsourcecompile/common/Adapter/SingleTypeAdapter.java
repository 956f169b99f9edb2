/*
 * Binds a list of T to rows of one layout with a cached view holder: getView inflates a row once,
 * looks up the child views named by getChildViewIds and stores them as the row's tag. On every
 * call it then points mChildViews at that row's array and calls update. The view, textView and
 * imageView helpers read that array, so they mean something only while update runs for the row
 * being bound.
 */
package com.norrevo.carsourcecompile.common.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout. getChildViewIds names the row's views; update fills them
 * through view(index), textView(index) and imageView(index).
 */
public abstract class SingleTypeAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mLayout;
    private final List<T> mItems = new ArrayList<T>();
    /**
     * The child views of the row being bound; replaced on each getView call.
     */
    private View[] mChildViews;

    public SingleTypeAdapter(LayoutInflater inflater, int layoutResId) {
        mInflater = inflater;
        mLayout = layoutResId;
    }

    public SingleTypeAdapter(Activity activity, int layoutResId) {
        this(activity.getLayoutInflater(), layoutResId);
    }

    protected abstract int[] getChildViewIds();

    protected abstract void update(int position, T item);

    /** Adds the items to the list. */
    public void setItems(List<T> items) {
        // A null list only skips the add, and the list is still redrawn. Items are appended, so
        // passing the same list twice holds each item twice.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The adapter's own list. */
    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
            int[] ids = getChildViewIds();
            View[] views = new View[ids.length];
            for (int i = 0; i < ids.length; i++) {
                views[i] = convertView.findViewById(ids[i]);
            }
            // The array is stored on the recycled row, so the findViewById lookups run only once
            // per inflated row.
            convertView.setTag(views);
        }
        mChildViews = (View[]) convertView.getTag();
        update(position, getItem(position));
        return convertView;
    }

    /**
     * index is a place in the getChildViewIds array, not a view id: with ids {title, photo},
     * textView(0) is title and imageView(1) is photo. An id missing from the layout gives null
     * here.
     */
    protected View view(int index) {
        return mChildViews[index];
    }

    protected TextView textView(int index) {
        return (TextView) mChildViews[index];
    }

    protected ImageView imageView(int index) {
        return (ImageView) mChildViews[index];
    }
}
