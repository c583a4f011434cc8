/*
 * Wraps an inflated widget_weather1x1 layout with a LinearLayout root, and exposes the root, a
 * weather image and a temperature text as final fields. The inflate overloads create the view and
 * hand it to bind, which can also take an existing view. bind resolves each child in turn and
 * throws naming the first ID it cannot find, so any instance it returns has all views present.
 */
package cn.dallanor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dallanor.widget.R;

public final class WidgetWeather1x1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, not to a separate child view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final TextView tvTemp;

  private WidgetWeather1x1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView ivWeather,
      @NonNull TextView tvTemp) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivWeather = ivWeather;
    this.tvTemp = tvTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWeather1x1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWeather1x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and addView is done by hand, so bind always receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.widget_weather1x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWeather1x1Binding bind(@NonNull View rootView) {
    // Leaves the block early to report the ID of the first missing view.
    int id;
    missingId: {
      // The cast fails with ClassCastException when the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      // id is reassigned before each lookup. If iv_weather is found but tv_temp is not, the break
      // leaves id at R.id.tv_temp, and the message names tv_temp.
      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      return new WidgetWeather1x1Binding((LinearLayout) rootView, contentLayout, ivWeather, tvTemp);
    }
    // Reached only through a break, with id holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
