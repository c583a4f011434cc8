/*
 * Wraps an inflated widget_weather4x2 layout whose root is a LinearLayout, and exposes that root
 * and one icon as final fields. Inflation goes through an inflate overload and then bind, or a
 * caller binds an existing view directly. bind verifies the icon exists and throws a
 * NullPointerException naming its ID otherwise, so the fields of a built binding are non-null.
 */
package cn.dallanor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dallanor.widget.R;

public final class WidgetWeather4x2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, taken from the cast root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivIcon;

  private WidgetWeather4x2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWeather4x2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWeather4x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind gets the new view itself; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_weather4x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWeather4x2Binding bind(@NonNull View rootView) {
    // Leaves the block early to report the ID of the first missing view.
    int id;
    missingId: {
      // Throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      return new WidgetWeather4x2Binding((LinearLayout) rootView, contentLayout, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, carrying the full resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
