package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a car detail page. setmTouchOffset(true) turns touch off for the page (an offline
 * car): its views then take no touches.
 */
public class CarDetailRootView extends FrameLayout {

    private boolean mTouchOffset;

    public CarDetailRootView(Context context) {
        super(context);
    }

    public CarDetailRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTouchOffset(boolean touchOffset) {
        mTouchOffset = touchOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mTouchOffset || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchOffset || super.onTouchEvent(event);
    }
}
