/*
 * Redraws the given view on every animation frame, holding it only weakly so the animator does not
 * keep the view alive; once it is collected, updates do nothing.
 */
package com.velvanex.musicvault;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener  {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
