/*
 * Stand-in for the EaseUI chat kit: the chat screen's title bar (back, title, right image).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {
    private final TextView mTitle;
    private final ImageView mRightImage;

    /**
     * In this stub the constructor reads nothing from attrs. EaseUI's title bar sets its title,
     * images and background from its styled attributes.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ease_title_bar, this);
        mTitle = (TextView) findViewById(R.id.ease_title);
        mRightImage = (ImageView) findViewById(R.id.ease_title_right);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightImageResource(int resId) {
        mRightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        findViewById(R.id.ease_title_back).setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        mRightImage.setOnClickListener(listener);
    }
}
