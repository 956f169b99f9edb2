/*
 * Maps years to x positions across the view's width, minus a padding on each side. It draws the
 * full range as a grey track, the chosen part in blue, and a labelled circle at each end. Touches
 * turn back into years by the inverse mapping. performForYear must be called first to set the
 * range; before that all four bounds are 0.
 */
package com.norrevo.carsourcecompile.main.home.car_res.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb slider over a range of years: dragging a thumb moves that end of the chosen range
 * (a thumb dragged past the other swaps with it); lifting the finger tells the observer.
 */
public class BothWaySildeBar extends View {

    public interface SildeTouchUpObserver {
        void sildeTouchUp();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** The whole range and the chosen one. */
    private int mFrom, mTo, mMin, mMax;
    /**
     * True while the lower thumb is dragged; set on ACTION_DOWN and flipped when the thumbs cross.
     */
    private boolean mDragMin;
    private SildeTouchUpObserver mObserver;

    public BothWaySildeBar(Context context) {
        this(context, null);
    }

    public BothWaySildeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(13 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(3 * mDensity);
    }

    /** The range min..max, all of it chosen. */
    public void performForYear(int min, int max, SildeTouchUpObserver observer) {
        mFrom = mMin = min;
        mTo = mMax = max;
        mObserver = observer;
        invalidate();
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    private float padding() {
        return 20 * mDensity;
    }

    private float x(int year) {
        // A linear map in which Math.max keeps a zero-width range from dividing by zero. For
        // example, a width of 440 px at density 1 leaves 400 px between the paddings; over
        // 2000..2020, year 2010 maps to 20 + 400 * 10 / 20 = 220.
        return padding() + (getWidth() - 2 * padding()) * (year - mFrom) / Math.max(1, mTo - mFrom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float radius = 10 * mDensity;
        mPaint.setColor(Color.parseColor("#dddddd"));
        // The grey track spans the whole range; the blue line drawn next covers only the chosen
        // part.
        canvas.drawLine(x(mFrom), y, x(mTo), y, mPaint);
        mPaint.setColor(Color.parseColor("#1081e0"));
        canvas.drawLine(x(mMin), y, x(mMax), y, mPaint);
        for (int year : new int[]{mMin, mMax}) {
            canvas.drawCircle(x(year), y, radius, mPaint);
            // Each year label sits above its circle, 6 dp clear of it.
            canvas.drawText(String.valueOf(year), x(year), y - radius - 6 * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of x(). With the sizes above, a touch at x 220 gives 2000 + round(200 / 400
        // * 20) = 2010. The clamp keeps touches beyond the ends on mFrom or mTo.
        float width = Math.max(1, getWidth() - 2 * padding());
        int year = mFrom + Math.round((event.getX() - padding()) / width * (mTo - mFrom));
        year = Math.max(mFrom, Math.min(mTo, year));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the lower thumb, so when both thumbs sit on one year a tap moves
                // mMin.
                mDragMin = Math.abs(year - mMin) <= Math.abs(year - mMax);
                // fall through: a tap moves the nearer thumb
            case MotionEvent.ACTION_MOVE:
                if (mDragMin) {
                    mMin = year;
                } else {
                    mMax = year;
                }
                // For example, dragging the lower thumb from 2005 to 2012 while the upper sits at
                // 2010 gives mMin 2010 and mMax 2012, and the drag carries on with the upper
                // thumb.
                if (mMin > mMax) {
                    int temp = mMin;
                    mMin = mMax;
                    mMax = temp;
                    mDragMin = !mDragMin;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only lifting the finger reports to the observer; moves just redraw.
                if (mObserver != null) {
                    mObserver.sildeTouchUp();
                }
                break;
            default:
                break;
        }
        // Consumes every event, so ACTION_MOVE and ACTION_UP keep arriving after the down.
        return true;
    }
}
