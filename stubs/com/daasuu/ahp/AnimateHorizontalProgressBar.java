/*
 * Stand-in for the AnimateHorizontalProgressBar library, which no package registry serves: only
 * the members that this app calls, a horizontal progress bar that animates to each new value.
 */
package com.daasuu.ahp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar {

    public interface AnimateProgressListener {
        void onAnimationStart(int progress, int max);

        void onAnimationEnd(int progress, int max);
    }

    private AnimateProgressListener listener;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setAnimateProgressListener(AnimateProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the bar from its current value to progress over half a second, telling the listener
     * when the move starts and ends.
     */
    public void setProgressWithAnim(int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(getProgress(), getMax());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(getProgress(), getMax());
                }
            }
        });
        animator.start();
    }
}
