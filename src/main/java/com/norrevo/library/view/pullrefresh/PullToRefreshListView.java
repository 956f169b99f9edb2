/*
 * Gives PullToRefreshBase a ListView with an invisible header row, and passes an adapter and an
 * item-click listener straight through to it.
 */
package com.norrevo.library.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView that has one empty header row, so item positions count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        // This header is an empty, non-selectable view. It shifts every adapter item by one, so a
        // click on adapter item 0 reaches the listener as position 1.
        list.addHeaderView(new View(context), null, false);
        // Without this, a divider would be drawn under the empty header.
        list.setHeaderDividersEnabled(false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The listener receives positions that count the header, so subtract one (or use the adapter
     * view's getItemAtPosition) to find the item.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
