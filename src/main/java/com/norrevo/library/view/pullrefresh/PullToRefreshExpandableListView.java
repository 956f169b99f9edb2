/*
 * Gives PullToRefreshBase a plain ExpandableListView as its refreshable view; groups and the
 * adapter are set through getRefreshableView.
 */
package com.norrevo.library.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        // The view is built with no attributes, so XML attributes on this wrapper don't reach it.
        return new ExpandableListView(context);
    }
}
