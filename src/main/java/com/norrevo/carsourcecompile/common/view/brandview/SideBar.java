/*
 * Divides its height into one equal slot per entry of the char list, draws each entry centered in
 * its slot, and maps a touch's y position back to a slot. mChoose remembers the last reported slot
 * so that a drag reports only changes. A lift or cancel resets it and clears the touched
 * background.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside a list: draws the letters of its list top to bottom; touching one reports
 * its index and letter, lifting the finger reports onComplete.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int groupIndex, String letter);

        void onComplete();
    }

    private List<String> mCharList = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means nothing is chosen, so the first touch on any slot, slot 0 included, is reported.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Keeps the list itself: later changes to it show at the next call or redraw. */
    public void setCharList(List<String> charList) {
        mCharList = charList;
        invalidate();
    }

    public void setSideTextSize(int size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mCharList.size();
        if (size == 0) {
            return;
        }
        float slot = getHeight() / (float) size;
        for (int i = 0; i < size; i++) {
            // The baseline is the slot top plus half of (slot + text size): with slot 40 and size
            // 24, entry 2 is drawn at 80 + 32 = 112.
            canvas.drawText(mCharList.get(i), getWidth() / 2f, slot * i + (slot + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mCharList.size();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mListener != null) {
                mListener.onComplete();
            }
            return true;
        }
        setBackgroundColor(getResources().getColor(R.color.side_bar_touched));
        // Height 400 with 20 entries gives slots of 20, so y 150 gives 150 / 400 * 20 = 7.5, cast
        // to 7. A y at or past the bottom gives size or more and is skipped below; with an empty
        // list no index passes.
        int index = (int) (event.getY() / getHeight() * size);
        if (index >= 0 && index < size && index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(index, mCharList.get(index));
            }
        }
        return true;
    }
}
