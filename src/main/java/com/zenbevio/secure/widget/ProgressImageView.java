/*
 * Shows a colored mark that starts a repeating ProgressAnimation each time it is attached to a
 * window, and clears the animation when it is detached, so a view that is no longer shown stops
 * animating.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import unnamed.ProgressAnimation;

/**
 * The busy mark of the progress dialog; it animates while shown.
 */
public class ProgressImageView extends ImageView {
    public ProgressImageView(Context context) {
        super(context);
        setImageDrawable(new ColorDrawable(0xfffe5000));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animation is made for each attach. It lasts one second per cycle and repeats until
        // the view is detached.
        Animation animation = new ProgressAnimation(this);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
