/*
 * Turns vertical drags on a scrollable view into refreshes. The view comes from a subclass and
 * sits in a vertical LinearLayout between two hidden text indicators. Both touch entry points feed
 * track. It records where the finger went down, and on the first move past the touch slop it
 * decides whether the gesture is a pull at the top or at the bottom, but only when the inner view
 * can't scroll further that way. On release past mThreshold it calls refresh. From then on
 * mRefreshing makes track ignore every gesture until onRefreshComplete clears it and hides both
 * indicators.
 */
package com.norrevo.library.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.library.view.R;

/**
 * A header text, the refreshable view and a footer text. Pulling down at the top (PULL_FROM_START,
 * BOTH) or up at the bottom (PULL_FROM_END, BOTH) past a threshold starts a refresh: the header or
 * footer says so and the listener is called; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * The distance the system requires before a movement counts as a drag; smaller moves never
     * start a pull.
     */
    private final int mTouchSlop;
    /**
     * The pull distance in pixels that arms a refresh, sixty density-independent pixels.
     */
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownY;
    /** 1 while pulling down at the top, -1 while pulling up at the bottom, else 0. */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This must be set before indicator runs below, because indicator pads each text by a
        // quarter of it: at density 3 the threshold is 180 px and the padding is 45 px.
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = indicator(context);
        mFooter = indicator(context);
        mRefreshableView = createRefreshableView(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the inner view take all the height the two wrap-content
        // indicators leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This is called from the base constructor, before the subclass's own field initializers have
     * run, so an implementation must not rely on its fields.
     */
    protected abstract T createRefreshableView(Context context);

    private TextView indicator(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
        text.setVisibility(GONE);
        return text;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Holding one listener clears the other, so a refresh notifies only the listener set last.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    /**
     * track also calls this whenever a gesture ends without starting a refresh, only to hide the
     * indicators.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once track reports a pull, returning true takes the rest of the gesture away from the
        // inner view.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming ACTION_DOWN lets the later moves and the release reach this view even when no
        // child consumed the down.
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED && !mRefreshing;
    }

    /** Follows a gesture; true while it is a pull. */
    private boolean track(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        // dy is measured from the last down; on ACTION_DOWN itself the value is stale and goes
        // unused.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed once per gesture. A finger that goes down past the slop
                // at the top starts a downward pull in every mode except PULL_FROM_END and
                // DISABLED.
                if (mPull == 0 && dy > mTouchSlop && mMode != Mode.PULL_FROM_END
                        && !mRefreshableView.canScrollVertically(-1)) {
                    mPull = 1;
                } else if (mPull == 0 && dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                        && !mRefreshableView.canScrollVertically(1)) {
                    mPull = -1;
                }
                if (mPull != 0) {
                    // For example, with a threshold of 120: pulling down with dy 130 gives 130 × 1
                    // ≥ 120, so the header shows the release text; pulling up with dy −130 gives
                    // −130 × −1 = 130, so the footer shows it.
                    show(mPull > 0 ? mHeader : mFooter, dy * mPull >= mThreshold ? R.string.pull_to_refresh_release
                            : mPull > 0 ? R.string.pull_to_refresh_pull_down : R.string.pull_to_refresh_pull_up);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction is copied and then reset so the next gesture starts undecided. A
                // cancel, or a release short of the threshold, only hides the indicators.
                int pull = mPull;
                mPull = 0;
                if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= mThreshold) {
                    refresh(pull);
                } else {
                    onRefreshComplete();
                }
                // The release is consumed exactly when the gesture had become a pull.
                return pull != 0;
        }
        return mPull != 0;
    }

    private void show(TextView indicator, int text) {
        indicator.setText(text);
        indicator.setVisibility(VISIBLE);
        (indicator == mHeader ? mFooter : mHeader).setVisibility(GONE);
    }

    private void refresh(int pull) {
        // This is set before the listeners run, so gestures stay ignored until onRefreshComplete,
        // even if a listener calls it synchronously.
        mRefreshing = true;
        show(pull > 0 ? mHeader : mFooter, R.string.loading);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        // For an OnRefreshListener2, a pull at the top (pull 1) calls onPullDownToRefresh and a
        // pull at the bottom (pull −1) calls onPullUpToRefresh.
        if (mListener2 != null && pull > 0) {
            mListener2.onPullDownToRefresh(this);
        } else if (mListener2 != null) {
            mListener2.onPullUpToRefresh(this);
        }
    }
}
