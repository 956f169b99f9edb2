/*
 * Clips whatever the parent draws to a rounded rectangle covering the whole view, rebuilt on every
 * draw so size changes need no extra handling.
 */
package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.netroid.image.NetworkImageView;

/**
 * A NetworkImageView with rounded corners.
 */
public class RoundAngleImageView extends NetworkImageView {

    private final Path mPath = new Path();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6dp corner radius converted once to pixels: at density 2.0 it is 12px.
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip out of later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
