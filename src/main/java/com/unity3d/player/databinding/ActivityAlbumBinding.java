/*
 * Holds typed references to the views of the activity_album layout: its root plus twenty-two
 * children located by resource id. Control runs one way. Either inflate overload inflates the
 * layout and hands its root to bind, which looks up every child and calls the private constructor
 * only when all are found, so a built instance never has a null field. bind can also be called
 * directly on a view tree that was inflated elsewhere. The object keeps no state beyond the final
 * view references, which never change after construction.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.unity3d.player.R;

/**
 * Instances can only come from bind, because the constructor is private; the root view fills both
 * rootView and clContainer.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is private here, but the same object is
   * public as clContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind takes it from the root cast rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clDynamic;

  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final ConstraintLayout clPreview;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackPreview;

  @NonNull
  public final ImageView ivCoverImage;

  @NonNull
  public final ImageView ivSelectPreview;

  @NonNull
  public final ImageView ivStatic;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout llEmpty;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final BLTextView tvSelect;

  @NonNull
  public final TextView tvTitlePreview;

  @NonNull
  public final BLTextView tvUpload;

  @NonNull
  public final FrameLayout viewVideoItemVideoParent;

  /**
   * Only stores the references; all checking happens in bind, which is the only caller.
   */
  private ActivityAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clDynamic,
      @NonNull ConstraintLayout clList, @NonNull ConstraintLayout clPreview,
      @NonNull ImageView image, @NonNull ImageView ivBack, @NonNull ImageView ivBackPreview,
      @NonNull ImageView ivCoverImage, @NonNull ImageView ivSelectPreview,
      @NonNull ImageView ivStatic, @NonNull LinearLayout llBottom, @NonNull RelativeLayout llEmpty,
      @NonNull ImageView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlToolbar, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvAlbum, @NonNull TextView tvPreview,
      @NonNull BLTextView tvSelect, @NonNull TextView tvTitlePreview, @NonNull BLTextView tvUpload,
      @NonNull FrameLayout viewVideoItemVideoParent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clDynamic = clDynamic;
    this.clList = clList;
    this.clPreview = clPreview;
    this.image = image;
    this.ivBack = ivBack;
    this.ivBackPreview = ivBackPreview;
    this.ivCoverImage = ivCoverImage;
    this.ivSelectPreview = ivSelectPreview;
    this.ivStatic = ivStatic;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.rlToolbar = rlToolbar;
    this.smartRefresh = smartRefresh;
    this.toolbar = toolbar;
    this.tvAlbum = tvAlbum;
    this.tvPreview = tvPreview;
    this.tvSelect = tvSelect;
    this.tvTitlePreview = tvTitlePreview;
    this.tvUpload = tvUpload;
    this.viewVideoItemVideoParent = viewVideoItemVideoParent;
  }

  /**
   * Returns ConstraintLayout rather than plain View, which narrows the ViewBinding contract so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout params and nothing is attached.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent may be given just for layout params; when attachToParent is true the parent must be
   * non-null, or addView fails with a NullPointerException.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs. The parent still supplies layout params, and attachment is done explicitly
    // below.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws if the root is not a ConstraintLayout or if any required child is absent, so any
   * binding it returns is complete.
   */
  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed,
    // which skips the return and reaches the error code after the block.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view message.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_dynamic;
      ConstraintLayout clDynamic = rootView.findViewById(id);
      if (clDynamic == null) {
        break missingId;
      }

      id = R.id.cl_list;
      ConstraintLayout clList = rootView.findViewById(id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.cl_preview;
      ConstraintLayout clPreview = rootView.findViewById(id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_preview;
      ImageView ivBackPreview = rootView.findViewById(id);
      if (ivBackPreview == null) {
        break missingId;
      }

      id = R.id.iv_cover_image;
      ImageView ivCoverImage = rootView.findViewById(id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.iv_select_preview;
      ImageView ivSelectPreview = rootView.findViewById(id);
      if (ivSelectPreview == null) {
        break missingId;
      }

      id = R.id.iv_static;
      ImageView ivStatic = rootView.findViewById(id);
      if (ivStatic == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      RelativeLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_select;
      BLTextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title_preview;
      TextView tvTitlePreview = rootView.findViewById(id);
      if (tvTitlePreview == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      BLTextView tvUpload = rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.view_video_item_video_parent;
      FrameLayout viewVideoItemVideoParent = rootView.findViewById(id);
      if (viewVideoItemVideoParent == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the root is passed twice, as rootView and
      // as clContainer.
      return new ActivityAlbumBinding((ConstraintLayout) rootView, clContainer, clDynamic, clList,
          clPreview, image, ivBack, ivBackPreview, ivCoverImage, ivSelectPreview, ivStatic,
          llBottom, llEmpty, loadingView, recyclerView, rlToolbar, smartRefresh, toolbar, tvAlbum,
          tvPreview, tvSelect, tvTitlePreview, tvUpload, viewVideoItemVideoParent);
    }
    // getResourceName turns the failing id into its package:type/entry name. For example, a layout
    // that has cl_dynamic but lacks cl_list stops at the second check, and the message names the
    // cl_list entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException with the resource name appended; nothing here catches
    // it, so it reaches whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
