/*
 * Binds layout_all_album, a LinearLayout root holding a background container, a list and a close
 * text. inflate creates the tree without attaching it and calls bind, which looks up ll_bg,
 * rv_list and tv_close in that order. The found views go into a holder whose fields never change,
 * and the first id that is missing is reported in a NullPointerException.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

public final class LayoutAllAlbumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvClose;

    private LayoutAllAlbumBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBg,
            @NonNull RecyclerView rvList, @NonNull TextView tvClose) {
        this.rootView = rootView;
        this.llBg = llBg;
        this.rvList = rvList;
        this.tvClose = tvClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAllAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root's layout_ attributes are not applied until a
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAllAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the call returns the inflated LinearLayout rather than
        // the parent, which keeps the cast in bind valid.
        View root = inflater.inflate(R.layout.layout_all_album, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, because addView is called on it
            // with no check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAllAlbumBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // On a null lookup the break leaves id set to that view's id. For example, with ll_bg
        // found and rv_list missing, the throw names rv_list and tv_close is never checked.
        missingId: {
            id = R.id.ll_bg;
            LinearLayout llBg = rootView.findViewById(id);
            if (llBg == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            // The cast needs the root passed to bind to be a LinearLayout; any other type throws
            // ClassCastException.
            return new LayoutAllAlbumBinding((LinearLayout) rootView, llBg, rvList, tvClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
