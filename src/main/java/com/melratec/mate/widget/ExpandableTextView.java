/*
 * Builds a vertical pair of text views in code: the body and a toggle below it. setText shows the
 * full text with the toggle hidden, then posts apply, so the line count is read after layout.
 * apply decides whether the toggle shows and how many lines the body may show. Each toggle tap
 * flips mExpanded, reapplies and reports the new state to the optional listener.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;

/** Text that shows at most four lines until the user taps the toggle below it to show it all (and back). */
public class ExpandableTextView extends LinearLayout {
    /**
     * Body line limit while collapsed; the toggle appears only when the laid-out text has more
     * lines than this.
     */
    private static final int COLLAPSED_LINES = 4;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpand);
    }

    private final TextView mContent;
    private final TextView mToggle;
    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(Color.parseColor("#333333"));
        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#5C8DD6"));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mToggle.setOnClickListener(v -> {
            mExpanded = !mExpanded;
            apply();
            if (mListener != null) {
                mListener.onExpandStateChanged(mExpanded);
            }
        });
    }

    public void setText(String text, boolean expanded) {
        mExpanded = expanded;
        // The line limit is lifted before the text is set, so the posted apply counts every line
        // and not the lines clipped by an earlier collapse.
        mContent.setMaxLines(Integer.MAX_VALUE);
        mContent.setText(text);
        mToggle.setVisibility(GONE);
        // Posted because getLineCount only gives a real count once the new text has been laid out.
        mContent.post(this::apply);
    }

    private void apply() {
        // With 6 lines and collapsed, the toggle shows and maxLines is 4; with 3 lines the toggle
        // is hidden and the text is never clipped, whatever mExpanded says.
        boolean tooLong = mContent.getLineCount() > COLLAPSED_LINES;
        mToggle.setVisibility(tooLong ? VISIBLE : GONE);
        mContent.setMaxLines(tooLong && !mExpanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggle.setText(mExpanded ? "\u25B2" : getContext().getString(R.string.more));
    }

    public void setListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }
}
