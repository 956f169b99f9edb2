/*
 * A title bar inflated from title_view_layout into itself, whose child views are found once in the
 * constructor and kept final. The left side is either the back view, with a plain click listener
 * passed straight to it, or a text that takes its place. The right side has a text and an image
 * that share one OnClickRightListener; it is stored in a field and read at click time, so it may
 * be set before or after the views appear.
 */
package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;

/**
 * 标题栏: back arrow, left text, title, right text and right image.
 */
public class TitleView extends RelativeLayout {

    /**
     * One listener serves both right-side views: the text calls onClickRight, the image
     * onClickRightImageView.
     */
    public interface OnClickRightListener {
        void onClickRight();

        void onClickRightImageView();
    }

    public interface OnClickLeftListener {
        void onClickLeft();
    }

    public interface OnClickLeftTextListener {
        void onClickLeftText();
    }

    private final TextView mLeftImage;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightImage;
    /**
     * May be null; both right-side click handlers check it, so clicks before
     * setOnRightClickListener do nothing.
     */
    private OnClickRightListener mRightListener;

    public TitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this, true);
        mLeftImage = (TextView) findViewById(R.id.title_left_image);
        mLeftText = (TextView) findViewById(R.id.title_left_text);
        mTitle = (TextView) findViewById(R.id.title_text);
        mRightText = (TextView) findViewById(R.id.title_right_text);
        mRightImage = (ImageView) findViewById(R.id.title_right_image);
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClickRight();
                }
            }
        });
        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClickRightImageView();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The back arrow. */
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    /** Text in place of the back arrow. */
    public void setLeftText(String text, final OnClickLeftTextListener listener) {
        // The back view is set to GONE rather than merely covered, so the text takes its place;
        // nothing here makes it visible again.
        mLeftImage.setVisibility(View.GONE);
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText(text);
        // Each call replaces the previous text listener; a null listener leaves the text clickable
        // but doing nothing.
        mLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeftText();
                }
            }
        });
    }

    /** An empty text hides it. */
    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightImageView(int resId) {
        mRightImage.setImageResource(resId);
        // Unlike setRightText, this always shows the image, and no method here hides it again.
        mRightImage.setVisibility(View.VISIBLE);
    }

    public void setOnRightClickListener(OnClickRightListener listener) {
        mRightListener = listener;
    }
}
