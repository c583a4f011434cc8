/*
 * Binds fragment_unity3d_list, whose root is a RelativeLayout, to seven typed child views. inflate
 * always creates the tree unattached and passes it to bind. bind resolves image, iv_empty,
 * iv_setting, ll_empty, rv_list, tv_empty and tv_float_btn in that order and stores each in a
 * public final field. The only constructor is private, so every instance comes from bind, and
 * every field holds a view that was found. The first id that is missing ends bind with a
 * NullPointerException naming that resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;
import com.unity3d.player.R;

public final class FragmentUnity3dListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BLRelativeLayout image;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvFloatBtn;

    private FragmentUnity3dListBinding(@NonNull RelativeLayout rootView,
            @NonNull BLRelativeLayout image, @NonNull ImageView ivEmpty,
            @NonNull ImageView ivSetting, @NonNull LinearLayout llEmpty,
            @NonNull RecyclerView rvList, @NonNull TextView tvEmpty, @NonNull TextView tvFloatBtn) {
        this.rootView = rootView;
        this.image = image;
        this.ivEmpty = ivEmpty;
        this.ivSetting = ivSetting;
        this.llEmpty = llEmpty;
        this.rvList = rvList;
        this.tvEmpty = tvEmpty;
        this.tvFloatBtn = tvFloatBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUnity3dListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params from any container until a caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUnity3dListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root itself, because attachToRoot is false. A non-null parent only
        // shapes the root's layout params here.
        View root = inflater.inflate(R.layout.fragment_unity3d_list, parent, false);
        if (attachToParent) {
            // This branch needs a non-null parent; with a null parent and attachToParent true,
            // addView throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUnity3dListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The lookups run top to bottom and stop at the first null. If the first six views exist
        // but tv_float_btn does not, id equals R.id.tv_float_btn when the break reaches the throw.
        // Each findViewById result is also cast to its declared type, such as BLRelativeLayout, so
        // a view of the wrong class fails with ClassCastException rather than this path.
        missingId: {
            id = R.id.image;
            BLRelativeLayout image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView ivEmpty = rootView.findViewById(id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = rootView.findViewById(id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_float_btn;
            TextView tvFloatBtn = rootView.findViewById(id);
            if (tvFloatBtn == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null. The cast requires the root
            // passed to bind to be a RelativeLayout.
            return new FragmentUnity3dListBinding((RelativeLayout) rootView, image, ivEmpty,
                    ivSetting, llEmpty, rvList, tvEmpty, tvFloatBtn);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable id instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
