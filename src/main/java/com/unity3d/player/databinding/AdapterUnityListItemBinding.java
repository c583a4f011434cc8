/*
 * Holds typed views for the adapter_unity_list_item layout: a RelativeLayout root with six
 * ImageViews and one TextView, all found by id. inflate creates the tree and passes its root to
 * bind. bind checks the seven ids in a fixed order and calls the private constructor only if none
 * is missing, so every field of a returned instance is non-null. The binding keeps no other state.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

public final class AdapterUnityListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final ImageView ivSmallIcon;

  @NonNull
  public final ImageView ivSmallIcon4d;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as ImageView, so the layout must put an ImageView or a subclass at view_mask_top; any
   * other view type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageView viewMaskTop;

  private AdapterUnityListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemImg, @NonNull ImageView ivSmallIcon,
      @NonNull ImageView ivSmallIcon4d, @NonNull ImageView ivVip, @NonNull ImageView loadingImg,
      @NonNull TextView tvTitle, @NonNull ImageView viewMaskTop) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.ivSmallIcon = ivSmallIcon;
    this.ivSmallIcon4d = ivSmallIcon4d;
    this.ivVip = ivVip;
    this.loadingImg = loadingImg;
    this.tvTitle = tvTitle;
    this.viewMaskTop = viewMaskTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUnityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUnityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching returns the item's own root and lets it take
    // the parent's layout params; attachment, if requested, follows through addView.
    View root = inflater.inflate(R.layout.adapter_unity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUnityListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The lookups run in field order, and the first absent id ends the block. For instance, a
    // layout with iv_item_img and iv_small_icon but no iv_small_icon_4d fails on the third check
    // and reports that id.
    missingId: {
      id = R.id.iv_item_img;
      ImageView ivItemImg = rootView.findViewById(id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_small_icon;
      ImageView ivSmallIcon = rootView.findViewById(id);
      if (ivSmallIcon == null) {
        break missingId;
      }

      id = R.id.iv_small_icon_4d;
      ImageView ivSmallIcon4d = rootView.findViewById(id);
      if (ivSmallIcon4d == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      ImageView loadingImg = rootView.findViewById(id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_mask_top;
      ImageView viewMaskTop = rootView.findViewById(id);
      if (viewMaskTop == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the root is cast to RelativeLayout
      // here.
      return new AdapterUnityListItemBinding((RelativeLayout) rootView, ivItemImg, ivSmallIcon,
          ivSmallIcon4d, ivVip, loadingImg, tvTitle, viewMaskTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
