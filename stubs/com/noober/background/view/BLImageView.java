// Stands in for com.noober.background.view.BLImageView of the BackgroundLibrary (JavaNoober/BackgroundLibrary),
// which the registry does not serve: a plain ImageView without the library's bl_* attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BLImageView extends ImageView {

    public BLImageView(Context context) {
        super(context);
    }

    public BLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
