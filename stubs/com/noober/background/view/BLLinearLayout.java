// Stands in for com.noober.background.view.BLLinearLayout of the BackgroundLibrary (JavaNoober/BackgroundLibrary),
// which the registry does not serve: a plain LinearLayout without the library's bl_* attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {

    public BLLinearLayout(Context context) {
        super(context);
    }

    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
