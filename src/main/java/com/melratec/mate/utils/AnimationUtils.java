/*
 * Runs two property animations on views: a card flip that rotates a front view out and a back view
 * in, and a combined scale-and-shake on a single view. The flip chains two endlessly repeating
 * rotationY animators in one AnimatorSet and stops the repetition from inside the front animator's
 * repeat callback, using a static counter shared by every call. When the front animator ends it
 * hides the front view, shows the back view and calls AnimationListener.end().
 */
package com.melratec.mate.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtils {
    /**
     * Counts repeats of the front animator, and is reset to 0 when repetition is cut off; being
     * static, one value serves all flips.
     */
    private static int count;

    public static void flip(final View frontView, final View backView, final AnimationListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator frontAnimator = ObjectAnimator.ofFloat(frontView, "rotationY", 0, 180);
        // The back view starts at -180 and ends at 0, so it finishes facing forward while the
        // front finishes turned away at 180.
        final ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, "rotationY", -180, 0);
        frontAnimator.setDuration(500);
        backAnimator.setDuration(500);
        // A repeat count of -1 means infinite, so only onAnimationRepeat below can stop these;
        // traced: pass 1 ends with count 0 to 1, pass 2 ends with count 1 to 0 and both repeat
        // counts set to 0, pass 3 ends and fires onAnimationEnd.
        frontAnimator.setRepeatCount(-1);
        backAnimator.setRepeatCount(-1);
        frontAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swap happens only when the front animator finishes; listener.end() runs here
                // alone, once per flip.
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
                listener.end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // First repeat only counts. On the second, both repeat counts drop to 0, so the
                // current pass is the last one.
                if (count < 1) {
                    count += 1;
                } else {
                    count = 0;
                    frontAnimator.setRepeatCount(0);
                    backAnimator.setRepeatCount(0);
                }
            }
        });
        // Only the front view is visible while it rotates.
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        // before() starts the back animator only after the front has ended, by which time its
        // repeat count is already 0, so it plays once.
        animatorSet.play(frontAnimator).before(backAnimator);
        animatorSet.start();
    }

    /**
     * 属性动画实现缩放+晃动
     */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration)
    {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        //第一步：让view变小
        PropertyValuesHolder scaleSmallX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f,scaleSmall),
                //后面一半是恢复动画
                Keyframe.ofFloat(0.5f,scaleLarge),
                Keyframe.ofFloat(0.75f,scaleLarge),
                Keyframe.ofFloat(1f,1.0f));
        // The Y keyframes match the X keyframes, so the view scales evenly.
        PropertyValuesHolder scaleSmallY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f,scaleSmall),
                //后面一半是恢复动画
                Keyframe.ofFloat(0.5f,scaleLarge),
                Keyframe.ofFloat(0.75f,scaleLarge),
                Keyframe.ofFloat(1f,1.0f));


        //第二步：不断的变换幅度，使左右摇摆
        PropertyValuesHolder left = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1, 0f));
        // All three holders share one duration, and keyframe fractions are fractions of it: with
        // 1000 ms, the view is smallest at 250 ms and swings every 100 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleSmallX, scaleSmallY, left);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * Callback for the end of a flip.
     */
    public interface AnimationListener {
        void end();
    }
}
