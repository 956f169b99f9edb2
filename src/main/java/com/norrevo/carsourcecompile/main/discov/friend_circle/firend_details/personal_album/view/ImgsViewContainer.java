/*
 * Shows image thumbnails in a fixed-column grid. setImaList rebuilds the children, onMeasure sizes
 * the container from the child count, and onLayout places each child by its index. All three read
 * mColums, so setColums requests a new layout pass after changing it.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo_common_component_networking.NetWorking;

import java.util.List;

/**
 * A square grid of photo thumbnails: setColums cells a row, at most as many rows as columns.
 */
public class ImgsViewContainer extends ViewGroup {

    private int mColums = 3;

    public ImgsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColums(int colums) {
        // Must be at least 1, since both measure and layout divide the width by it.
        mColums = colums;
        requestLayout();
    }

    public void setImaList(List<String> imgs) {
        // Old thumbnails are dropped first, so each call shows only the new list.
        removeAllViews();
        // Caps the count at mColums squared: with 3 columns, a list of 12 URLs gives 9 thumbnails.
        for (int i = 0; imgs != null && i < imgs.size() && i < mColums * mColums; i++) {
            NetworkImageView img = new NetworkImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setDefaultImageResId(R.drawable.morentu);
            NetWorking.getInstance(getContext()).img(imgs.get(i), img);
            addView(img);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells are square. A width of 300 with 3 columns gives 100 px cells; rows rounds up, so 4
        // children take 2 rows and ask for 200 px of height.
        int cell = width / mColums;
        int rows = (getChildCount() + mColums - 1) / mColums;
        for (int i = 0; i < getChildCount(); i++) {
            // Each thumbnail is 2 px smaller than its cell, leaving a gap on its right and bottom.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell - 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell - 2, MeasureSpec.EXACTLY));
        }
        // resolveSize lets the parent's height spec clamp the wanted rows * cell height.
        setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / mColums;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Placement is row-major: with 3 columns, index 4 lands in column 1, row 1, at (cell,
            // cell).
            int x = i % mColums * cell;
            int y = i / mColums * cell;
            child.layout(x, y, x + cell - 2, y + cell - 2);
        }
    }
}
