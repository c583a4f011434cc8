/*
 * Binds layout_unity_control_item, a ConstraintLayout root with fifteen child views. They include
 * images, BL-prefixed text and linear layouts, a LottieAnimationView under loading_view and a
 * FrameLayout under player_parent. inflate creates the tree unattached and passes it to bind,
 * which resolves the fifteen ids in a fixed order and passes them to the private constructor, so
 * every holder comes from bind with every field set. It matches
 * LayoutUnityControlItemGravityBinding except for two extra views, iv_voice and tv_emoji_2. A
 * missing id aborts bind with a NullPointerException that names it.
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

public final class LayoutUnityControlItemBinding implements ViewBinding {
    /**
     * Set only by bind, to the same view that was passed in, and returned by getRoot.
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
    public final ImageView ivVoice;

    @NonNull
    public final LinearLayout llPreview;

    /**
     * Declared as the BLLinearLayout subclass, so bind requires the ll_setting view to be that
     * class; a plain LinearLayout there fails the cast in bind.
     */
    @NonNull
    public final BLLinearLayout llSetting;

    /**
     * Typed as LottieAnimationView, so loading_view must be that view class in the layout for bind
     * to succeed.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final FrameLayout playerParent;

    @NonNull
    public final BLTextView tvBackground;

    /**
     * tvEmoji1 and tvEmoji2 are separate lookups of tv_emoji_1 and tv_emoji_2; both must exist,
     * and either one missing aborts the bind.
     */
    @NonNull
    public final BLTextView tvEmoji1;

    @NonNull
    public final BLTextView tvEmoji2;

    @NonNull
    public final TextView tvPreview;

    @NonNull
    public final BLTextView tvTitlePreview;

    /**
     * Private, so the only caller is bind, which passes only views it found. This is why every
     * public field can be read without null checks.
     */
    private LayoutUnityControlItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout hideLayout, @NonNull ImageView ivGuide,
            @NonNull ImageView ivItemImg, @NonNull ImageView ivPreview, @NonNull ImageView ivVip,
            @NonNull ImageView ivVoice, @NonNull LinearLayout llPreview,
            @NonNull BLLinearLayout llSetting, @NonNull LottieAnimationView loadingView,
            @NonNull FrameLayout playerParent, @NonNull BLTextView tvBackground,
            @NonNull BLTextView tvEmoji1, @NonNull BLTextView tvEmoji2, @NonNull TextView tvPreview,
            @NonNull BLTextView tvTitlePreview) {
        this.rootView = rootView;
        this.hideLayout = hideLayout;
        this.ivGuide = ivGuide;
        this.ivItemImg = ivItemImg;
        this.ivPreview = ivPreview;
        this.ivVip = ivVip;
        this.ivVoice = ivVoice;
        this.llPreview = llPreview;
        this.llSetting = llSetting;
        this.loadingView = loadingView;
        this.playerParent = playerParent;
        this.tvBackground = tvBackground;
        this.tvEmoji1 = tvEmoji1;
        this.tvEmoji2 = tvEmoji2;
        this.tvPreview = tvPreview;
        this.tvTitlePreview = tvTitlePreview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUnityControlItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root detached and without layout params from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUnityControlItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the result is the ConstraintLayout root itself, which
        // bind needs for its final cast.
        View root = inflater.inflate(R.layout.layout_unity_control_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUnityControlItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The fifteen lookups run in order and stop at the first null. For example, if ll_setting
        // is missing, the seven lookups before it have succeeded, id holds R.id.ll_setting, and
        // the eight after it are never tried. Each result is also cast to its declared type, so a
        // view of the wrong class throws ClassCastException instead of reaching the throw below.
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

            id = R.id.iv_voice;
            ImageView ivVoice = rootView.findViewById(id);
            if (ivVoice == null) {
                break missingId;
            }

            id = R.id.ll_preview;
            LinearLayout llPreview = rootView.findViewById(id);
            if (llPreview == null) {
                break missingId;
            }

            // The result is cast to BLLinearLayout here, so a plain LinearLayout under this id
            // throws ClassCastException at this line.
            id = R.id.ll_setting;
            BLLinearLayout llSetting = rootView.findViewById(id);
            if (llSetting == null) {
                break missingId;
            }

            id = R.id.loading_view;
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

            id = R.id.tv_emoji_2;
            BLTextView tvEmoji2 = rootView.findViewById(id);
            if (tvEmoji2 == null) {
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

            // Reached only when all fifteen views were found. The root must be a ConstraintLayout
            // or the cast throws.
            return new LayoutUnityControlItemBinding((ConstraintLayout) rootView, hideLayout,
                    ivGuide, ivItemImg, ivPreview, ivVip, ivVoice, llPreview, llSetting,
                    loadingView, playerParent, tvBackground, tvEmoji1, tvEmoji2, tvPreview,
                    tvTitlePreview);
        }
        // The numeric id that failed is turned into its package:type/name resource string for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
