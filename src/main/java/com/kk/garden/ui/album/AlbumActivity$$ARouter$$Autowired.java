/*
 * Reads albumType, selectFile and maxFileSize from the launching intent into the AlbumActivity
 * handed to inject.
 */
package com.kk.garden.ui.album;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The injector arouter-compiler generates for AlbumActivity: fills its @Autowired fields from the
 * intent extras, keeping a field's value when the extra is absent. */
public class AlbumActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    AlbumActivity substitute = (AlbumActivity)target;
    substitute.albumType = substitute.getIntent().getIntExtra("albumType", substitute.albumType);
    substitute.selectFile = substitute.getIntent().getBooleanExtra("selectFile", substitute.selectFile);
    // Bundle does not widen types, so a maxFileSize put as an int is read as absent here and the
    // field keeps its value.
    substitute.maxFileSize = substitute.getIntent().getLongExtra("maxFileSize", substitute.maxFileSize);
  }
}
