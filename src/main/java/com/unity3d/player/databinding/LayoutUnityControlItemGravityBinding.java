/*
 * Binds layout_unity_control_item_gravity, a ConstraintLayout root with thirteen child views.
 * inflate creates the tree unattached and calls bind, which resolves each id in a fixed order and
 * passes the views to a private constructor. As a result, every instance has all fields set to
 * views that were found. Compared with LayoutUnityControlItemBinding, it has no iv_voice or
 * tv_emoji_2, so a layout that lacks those two still binds here. The first missing id ends bind
 * with a NullPointerException naming that resource.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.unity3d.player.R;

public final class LayoutUnityControlItemGravityBinding implements ViewBinding {
    /**
     * Holds the exact view that bind received; getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout hideLayout;

    @NonNull
    public final ImageView ivGuide;

    @NonNull
    public final ImageView ivItemImg;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final LinearLayout llPreview;

    /**
     * Declared as BLLinearLayout, so the ll_setting view must be that class, or the cast in bind
     * throws ClassCastException.
     */
    @NonNull
    public final BLLinearLayout llSetting;

    /**
     * loading_view must be a LottieAnimationView in this layout, since bind casts the lookup to
     * that type.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final FrameLayout playerParent;

    @NonNull
    public final BLTextView tvBackground;

    /**
     * Only one emoji text view is bound here, under tv_emoji_1.
     */
    @NonNull
    public final BLTextView tvEmoji1;

    @NonNull
    public final TextView tvPreview;

    @NonNull
    public final BLTextView tvTitlePreview;

    /**
     * Private, so only bind creates instances, and it passes only non-null views it has found.
     */
    private LayoutUnityControlItemGravityBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout hideLayout, @NonNull ImageView ivGuide,
            @NonNull ImageView ivItemImg, @NonNull ImageView ivPreview, @NonNull ImageView ivVip,
            @NonNull LinearLayout llPreview, @NonNull BLLinearLayout llSetting,
            @NonNull LottieAnimationView loadingView, @NonNull FrameLayout playerParent,
            @NonNull BLTextView tvBackground, @NonNull BLTextView tvEmoji1,
            @NonNull TextView tvPreview, @NonNull BLTextView tvTitlePreview) {
        this.rootView = rootView;
        this.hideLayout = hideLayout;
        this.ivGuide = ivGuide;
        this.ivItemImg = ivItemImg;
        this.ivPreview = ivPreview;
        this.ivVip = ivVip;
        this.llPreview = llPreview;
        this.llSetting = llSetting;
        this.loadingView = loadingView;
        this.playerParent = playerParent;
        this.tvBackground = tvBackground;
        this.tvEmoji1 = tvEmoji1;
        this.tvPreview = tvPreview;
        this.tvTitlePreview = tvTitlePreview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUnityControlItemGravityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's layout_ attributes wait until a caller adds it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUnityControlItemGravityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot returns the inflated ConstraintLayout rather than the
        // parent, which keeps the root cast in bind valid.
        View root = inflater.inflate(R.layout.layout_unity_control_item_gravity, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException from this
            // addView call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUnityControlItemGravityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The lookups go in order and the first null breaks out with id still set to that lookup.
        // For example, if player_parent is missing, eight views were already found, the message
        // names player_parent, and tv_background through tv_title_preview are not checked.
        missingId: {
            id = R.id.hide_layout;
            LinearLayout hideLayout = rootView.findViewById(id);
            if (hideLayout == null) {
                break missingId;
            }

            id = R.id.iv_guide;
            ImageView ivGuide = rootView.findViewById(id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.iv_item_img;
            ImageView ivItemImg = rootView.findViewById(id);
            if (ivItemImg == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = rootView.findViewById(id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = rootView.findViewById(id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.ll_preview;
            LinearLayout llPreview = rootView.findViewById(id);
            if (llPreview == null) {
                break missingId;
            }

            id = R.id.ll_setting;
            BLLinearLayout llSetting = rootView.findViewById(id);
            if (llSetting == null) {
                break missingId;
            }

            id = R.id.loading_view;
            // The call-site cast means a view of another class under loading_view throws
            // ClassCastException here, not the missing-id exception.
            LottieAnimationView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.player_parent;
            FrameLayout playerParent = rootView.findViewById(id);
            if (playerParent == null) {
                break missingId;
            }

            id = R.id.tv_background;
            BLTextView tvBackground = rootView.findViewById(id);
            if (tvBackground == null) {
                break missingId;
            }

            id = R.id.tv_emoji_1;
            BLTextView tvEmoji1 = rootView.findViewById(id);
            if (tvEmoji1 == null) {
                break missingId;
            }

            id = R.id.tv_preview;
            TextView tvPreview = rootView.findViewById(id);
            if (tvPreview == null) {
                break missingId;
            }

            id = R.id.tv_title_preview;
            BLTextView tvTitlePreview = rootView.findViewById(id);
            if (tvTitlePreview == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups have succeeded. The root must be a
            // ConstraintLayout for the cast to pass.
            return new LayoutUnityControlItemGravityBinding((ConstraintLayout) rootView, hideLayout,
                    ivGuide, ivItemImg, ivPreview, ivVip, llPreview, llSetting, loadingView,
                    playerParent, tvBackground, tvEmoji1, tvPreview, tvTitlePreview);
        }
        // Converts the failed numeric id into its package:type/name resource string for a readable
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
