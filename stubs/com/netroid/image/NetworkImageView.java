/*
 * Stand-in for the Netroid HTTP library (com.netroid): an ImageView that shows a default image
 * until its picture has loaded.
 */
package com.netroid.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        setImageResource(defaultImage);
    }
}
