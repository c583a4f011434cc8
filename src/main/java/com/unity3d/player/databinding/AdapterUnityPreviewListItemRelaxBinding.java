/*
 * Wraps the adapter_unity_preview_list_item_relax layout, whose root is a UnityRelaxContentView,
 * with no child lookups. Both inflate overloads end in bind, which casts the root and passes the
 * same object as rootView and unityContentView.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kk.garden.ui.view.UnityRelaxContentView;
import com.unity3d.player.R;

public final class AdapterUnityPreviewListItemRelaxBinding implements ViewBinding {
  @NonNull
  private final UnityRelaxContentView rootView;

  /**
   * The same reference as rootView, exposed under a public name so callers can reach the custom
   * view without getRoot.
   */
  @NonNull
  public final UnityRelaxContentView unityContentView;

  private AdapterUnityPreviewListItemRelaxBinding(@NonNull UnityRelaxContentView rootView,
      @NonNull UnityRelaxContentView unityContentView) {
    this.rootView = rootView;
    this.unityContentView = unityContentView;
  }

  @Override
  @NonNull
  public UnityRelaxContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUnityPreviewListItemRelaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUnityPreviewListItemRelaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_unity_preview_list_item_relax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUnityPreviewListItemRelaxBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unchanged and leave both fields null, so it is
    // rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UnityRelaxContentView unityContentView = (UnityRelaxContentView) rootView;

    return new AdapterUnityPreviewListItemRelaxBinding((UnityRelaxContentView) rootView,
        unityContentView);
  }
}
