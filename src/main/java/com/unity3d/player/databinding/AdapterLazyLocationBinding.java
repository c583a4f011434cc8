/*
 * Holds typed views for one adapter_lazy_location item: a RelativeLayout root, two ImageViews, a
 * LinearLayout and a TextView. Callers get an instance either from inflate, which creates the item
 * tree and forwards its root, or from bind on an existing view. Both paths end in bind, which
 * builds the object only once all four ids resolve.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

public final class AdapterLazyLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llVideoDuration;

  @NonNull
  public final TextView tvDuration;

  private AdapterLazyLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemImg, @NonNull ImageView ivSelect,
      @NonNull LinearLayout llVideoDuration, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.ivSelect = ivSelect;
    this.llVideoDuration = llVideoDuration;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLazyLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLazyLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only contributes layout params; attachToParent true makes this method
    // add the view itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_lazy_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLazyLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, control leaves this block with id naming that view. For example, if
    // iv_select is missing, iv_item_img has already passed, and id is R.id.iv_select when the
    // message is built.
    missingId: {
      id = R.id.iv_item_img;
      ImageView ivItemImg = rootView.findViewById(id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ll_video_duration;
      LinearLayout llVideoDuration = rootView.findViewById(id);
      if (llVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, so a root that is not a
      // RelativeLayout but has every child present fails here with ClassCastException.
      return new AdapterLazyLocationBinding((RelativeLayout) rootView, ivItemImg, ivSelect,
          llVideoDuration, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
