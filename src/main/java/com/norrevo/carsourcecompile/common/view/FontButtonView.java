/*
 * A Button with the code and XML constructors; it adds no behaviour of its own.
 */
package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FontButtonView extends Button {

    public FontButtonView(Context context) {
        super(context);
    }

    public FontButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
