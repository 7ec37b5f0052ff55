/*
 * Hides a ViewPager's overscroll glow. It reads the pager's private left and right edge-effect
 * fields through reflection, then on every scroll callback finishes both effects and shrinks them
 * to zero size.
 */
package com.melratec.mate.utils;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;

import java.lang.reflect.Field;

public class ViewPagerUtils {

    public static void removeShadows(ViewPager mPager){
        Field leftEdgeField;
        EdgeEffectCompat  mLeftEdge = null;
        EdgeEffectCompat  mRightEdge = null;
        //通过反射取出左右边缘效果，滑动时将其清除
        try {
            // getDeclaredField looks only at the runtime class itself, so for a ViewPager subclass
            // it throws NoSuchFieldException and no listener is added.
            leftEdgeField = mPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = mPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField !=null){
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                mLeftEdge = (EdgeEffectCompat) leftEdgeField.get(mPager);
                mRightEdge = (EdgeEffectCompat) rightEdgeField.get(mPager);
            }
            // Copied into finals so the anonymous listener can capture them; the null check in
            // onPageScrolled covers a field that holds null.
            final EdgeEffectCompat finalLeftEdge = mLeftEdge;
            final EdgeEffectCompat finalRightEdge = mRightEdge;
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (finalLeftEdge != null && finalRightEdge != null) {
                        finalLeftEdge.finish();
                        finalRightEdge.finish();
                        finalLeftEdge.setSize(0, 0);
                        finalRightEdge.setSize(0, 0);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
