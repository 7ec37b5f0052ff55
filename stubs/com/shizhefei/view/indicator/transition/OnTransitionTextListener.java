// Stand-in for the shizhefei OnTransitionTextListener: blends a tab's text size and colour between the unselected and selected values.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private final float mSelectSize;
    private final float mUnSelectSize;
    private final int mSelectColor;
    private final int mUnSelectColor;

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mUnSelectSize + (mSelectSize - mUnSelectSize) * selectPercent);
        textView.setTextColor(blend(mUnSelectColor, mSelectColor, selectPercent));
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= ((int) (a + (b - a) * percent) & 0xff) << shift;
        }
        return result;
    }
}
