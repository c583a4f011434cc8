// Stands in for com.noober.background.view.BLRelativeLayout of the BackgroundLibrary (JavaNoober/BackgroundLibrary),
// which the registry does not serve: a plain RelativeLayout without the library's bl_* attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BLRelativeLayout extends RelativeLayout {

    public BLRelativeLayout(Context context) {
        super(context);
    }

    public BLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
