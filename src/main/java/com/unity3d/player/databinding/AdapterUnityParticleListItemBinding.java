/*
 * Binds the adapter_unity_particle_list_item layout, whose root is a BLRelativeLayout, to a holder
 * with a BLImageView at iv_preview and an ImageView at iv_selected. inflate passes the new root to
 * bind, which finds the two children by id and builds the object only if both exist.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLImageView;
import com.noober.background.view.BLRelativeLayout;
import com.unity3d.player.R;

public final class AdapterUnityParticleListItemBinding implements ViewBinding {
  @NonNull
  private final BLRelativeLayout rootView;

  @NonNull
  public final BLImageView ivPreview;

  @NonNull
  public final ImageView ivSelected;

  private AdapterUnityParticleListItemBinding(@NonNull BLRelativeLayout rootView,
      @NonNull BLImageView ivPreview, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUnityParticleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUnityParticleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root that bind expects; the parent, when given,
    // still sets its layout params.
    View root = inflater.inflate(R.layout.adapter_unity_particle_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUnityParticleListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Typed as BLImageView, so the layout must declare that class at iv_preview; a plain
      // ImageView would pass the null check but fail the cast on assignment.
      id = R.id.iv_preview;
      BLImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      // The root is cast to BLRelativeLayout only now, after both children have been found.
      return new AdapterUnityParticleListItemBinding((BLRelativeLayout) rootView, ivPreview,
          ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
