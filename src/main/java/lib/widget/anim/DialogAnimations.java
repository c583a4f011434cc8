/*
 * Builds a fresh AnimationSet on every call. Enter and exit differ only in their start and end
 * values.
 */
package lib.widget.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Show and hide animations of the app's dialogs: a short fade with a slight zoom.
 */
public final class DialogAnimations {

    private static final long DURATION = 200;

    private DialogAnimations() {
    }

    public static AnimationSet enter(Context context) {
        // Enter fades from 0 to 1 while scaling from 90% to full size, and exit runs the reverse,
        // both over 200 ms.
        return create(0f, 1f, 0.9f, 1f);
    }

    public static AnimationSet exit(Context context) {
        return create(1f, 0f, 1f, 0.9f);
    }

    private static AnimationSet create(float fromAlpha, float toAlpha, float fromScale, float toScale) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        // The pivots are half the view's own width and height, so the zoom is centred.
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION);
        return set;
    }
}
