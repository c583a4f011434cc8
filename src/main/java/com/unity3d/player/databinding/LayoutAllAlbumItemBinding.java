/*
 * Binds layout_all_album_item, a LinearLayout holding an album image and an album label. inflate
 * creates the tree unattached and passes it to bind, which resolves iv_album and then tv_album.
 * Both views are stored with the root in a holder whose fields never change, or bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

public final class LayoutAllAlbumItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAlbum;

    @NonNull
    public final TextView tvAlbum;

    private LayoutAllAlbumItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlbum,
            @NonNull TextView tvAlbum) {
        this.rootView = rootView;
        this.ivAlbum = ivAlbum;
        this.tvAlbum = tvAlbum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAllAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAllAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the item's own root; any attaching to
        // the parent happens in the next step.
        View root = inflater.inflate(R.layout.layout_all_album_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAllAlbumItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A missing iv_album stops bind before tv_album is looked up, so the message always names
        // the first absent view in lookup order.
        missingId: {
            id = R.id.iv_album;
            ImageView ivAlbum = rootView.findViewById(id);
            if (ivAlbum == null) {
                break missingId;
            }

            id = R.id.tv_album;
            TextView tvAlbum = rootView.findViewById(id);
            if (tvAlbum == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a LinearLayout, which is the root
            // that inflate produces.
            return new LayoutAllAlbumItemBinding((LinearLayout) rootView, ivAlbum, tvAlbum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
