/*
 * Wraps the adapter_unity_preview_list_item_gravity layout, whose root is itself a
 * UnityGravityContentView, without looking up any child views. inflate creates the view and passes
 * it to bind, which casts the root and stores it as both rootView and unityContentView.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kk.garden.ui.view.UnityGravityContentView;
import com.unity3d.player.R;

public final class AdapterUnityPreviewListItemGravityBinding implements ViewBinding {
  @NonNull
  private final UnityGravityContentView rootView;

  @NonNull
  public final UnityGravityContentView unityContentView;

  private AdapterUnityPreviewListItemGravityBinding(@NonNull UnityGravityContentView rootView,
      @NonNull UnityGravityContentView unityContentView) {
    this.rootView = rootView;
    this.unityContentView = unityContentView;
  }

  @Override
  @NonNull
  public UnityGravityContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUnityPreviewListItemGravityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUnityPreviewListItemGravityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_unity_preview_list_item_gravity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUnityPreviewListItemGravityBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a UnityGravityContentView; any other type fails this cast with
    // ClassCastException.
    UnityGravityContentView unityContentView = (UnityGravityContentView) rootView;

    return new AdapterUnityPreviewListItemGravityBinding((UnityGravityContentView) rootView,
        unityContentView);
  }
}
