/*
 * An EditText with no behaviour of its own; both constructors only pass through, for code and for
 * XML inflation.
 */
package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FontEditView extends EditText {

    public FontEditView(Context context) {
        super(context);
    }

    public FontEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
