package com.norrevo.carsourcecompile.common.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a pull-to-refresh as a finger would: a pull down from the top of the view.
 */
public class SimulationGestureUtil {

    /** Runs once the view is laid out, so a list just moved to its top counts as at the top. */
    public static void simulationGesture(final View pullView, Activity activity) {
        final float distance = 200 * activity.getResources().getDisplayMetrics().density;
        pullView.post(new Runnable() {
            @Override
            public void run() {
                long time = SystemClock.uptimeMillis();
                float x = pullView.getWidth() / 2f;
                touch(pullView, time, MotionEvent.ACTION_DOWN, x, 1);
                touch(pullView, time, MotionEvent.ACTION_MOVE, x, distance / 2);
                touch(pullView, time, MotionEvent.ACTION_MOVE, x, distance);
                touch(pullView, time, MotionEvent.ACTION_UP, x, distance);
            }
        });
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
