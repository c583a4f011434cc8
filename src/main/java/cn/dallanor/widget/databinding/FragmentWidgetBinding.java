/*
 * Holds typed references to the views of fragment_widget. inflate builds the layout and passes it
 * to bind. bind looks up each required view by ID and fails at once, naming the first ID it cannot
 * find.
 */
package cn.dallanor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.dallanor.widget.R;

/**
 * View binding for the fragment_widget layout.
 */
public final class FragmentWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdate2;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private FragmentWidgetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llUpdate,
      @NonNull RecyclerView rvList, @NonNull TextView tvUpdate, @NonNull TextView tvUpdate2) {
    this.rootView = rootView;
    this.llUpdate = llUpdate;
    this.rvList = rvList;
    this.tvUpdate = tvUpdate;
    this.tvUpdate2 = tvUpdate2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root and not the parent; it
    // is added afterwards when asked. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block early to report the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update2;
      TextView tvUpdate2 = rootView.findViewById(id);
      if (tvUpdate2 == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; any other view type throws
      // ClassCastException here.
      return new FragmentWidgetBinding((LinearLayout) rootView, llUpdate, rvList, tvUpdate,
          tvUpdate2);
    }
    // getResourceName gives the full package:id/name form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
