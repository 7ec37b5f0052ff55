/*
 * Pager title that blends colour and size by how selected it is: each navigator callback maps to
 * one progress value from 0 to 1, which setProgress turns into a colour between the normal and
 * selected colours and a scale between minScale and 1.
 */
package com.melratec.mate.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Pager title whose colour fades between normal and selected and which shrinks to minScale when not selected. */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mSelectedColor;
    private int mNormalColor;
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        this(context, null);
    }

    public ScaleTransitionPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applying the colour here makes the title look deselected before any callback arrives;
        // setMinScale does the same for size.
        setTextColor(normalColor);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
        setScaleX(minScale);
        setScaleY(minScale);
    }

    public void setTextBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    private void setProgress(float selectedPercent) {
        setTextColor((Integer) mEvaluator.evaluate(selectedPercent, mNormalColor, mSelectedColor));
        // Example: minScale 0.75 at progress 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        float scale = mMinScale + (1f - mMinScale) * selectedPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setProgress(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setProgress(0f);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A title being left sits at progress 1 minus how far the pager has moved away from it.
        setProgress(1f - leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setProgress(enterPercent);
    }
}
