/*
 * Builds the dialog_unity_particle layout and binds its views. inflate creates the view tree and
 * passes it to bind, which looks up a close icon, a list and a title by id and keeps them, with
 * the root, in one holder whose fields never change. bind stops at the first id it cannot find and
 * throws a NullPointerException naming it; otherwise getRoot returns the same ConstraintLayout
 * that was passed in.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

public final class DialogUnityParticleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvTitle;

    private DialogUnityParticleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivClose, @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvList = rvList;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUnityParticleBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater cannot create layout params for the root, so the root's
        // layout_ attributes take effect only once it is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUnityParticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's own root rather than the
        // parent, which is what bind and its ConstraintLayout cast need. A non-null parent still
        // supplies the root's layout params.
        View root = inflater.inflate(R.layout.dialog_unity_particle, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it with no
            // check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUnityParticleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break from this block skips the constructor and jumps to the throw below, with id
        // still holding the lookup that came back null. For example, if iv_close is found but
        // rv_list is not, the message names rv_list and tv_title is never checked.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast expects bind to get the layout's root; a root of any other view type throws
            // ClassCastException here, after all three lookups have succeeded.
            return new DialogUnityParticleBinding((ConstraintLayout) rootView, ivClose, rvList,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
