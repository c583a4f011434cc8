/*
 * Copies the lastPosition and wallpaperType int extras of the launching intent into the activity
 * handed to inject.
 */
package com.kk.garden.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The injector arouter-compiler generates for UnityPreviewActivity: fills its @Autowired fields
 * from the intent extras, keeping a field's value when the extra is absent. */
public class UnityPreviewActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    // The target must be a UnityPreviewActivity; any other object fails here with
    // ClassCastException.
    UnityPreviewActivity substitute = (UnityPreviewActivity)target;
    substitute.lastPosition = substitute.getIntent().getIntExtra("lastPosition", substitute.lastPosition);
    substitute.wallpaperType = substitute.getIntent().getIntExtra("wallpaperType", substitute.wallpaperType);
  }
}
