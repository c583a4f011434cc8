// Stands in for com.noober.background.view.BLTextView of the BackgroundLibrary (JavaNoober/BackgroundLibrary),
// which the registry does not serve: a plain TextView without the library's bl_* attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
