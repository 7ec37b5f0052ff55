// Stand-in for the MagicIndicator FragmentContainerHelper: drives attached indicators for pages switched without a ViewPager, sliding between them.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private int mLastIndex = -1;
    private ValueAnimator mAnimator;

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        int from = mLastIndex < 0 ? selectedIndex : mLastIndex;
        mLastIndex = selectedIndex;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageSelected(selectedIndex);
        }
        if (!smooth || from == selectedIndex) {
            scrollTo(selectedIndex);
            return;
        }
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        }
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        // The slide always lasts 150 ms with the default interpolator, while the library's helper
        // lets callers set both.
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(animation -> scrollTo((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollTo(selectedIndex);
                for (MagicIndicator indicator : mMagicIndicators) {
                    indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        mAnimator.start();
    }

    private void scrollTo(float position) {
        int index = (int) Math.floor(position);
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrolled(index, position - index, 0);
        }
    }
}
