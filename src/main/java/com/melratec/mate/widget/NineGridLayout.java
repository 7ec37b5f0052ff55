/*
 * setUrlList rebuilds one image child per shown url and hands each to the subclass to load. A lone
 * picture goes through displayOneImage, which may report a real size back via
 * setOneImageLayoutParams. onMeasure sizes the children from a cell a third of the padded width
 * less two gaps. onLayout then places them left to right in rows from their measured sizes, with
 * the same column count. Taps call onClickImage with the index and the whole list.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine pictures: one alone (at the size displayOneImage sets, else two cells wide),
 * four as 2 x 2, others in rows of three. Subclasses load the pictures and handle taps.
 */
public abstract class NineGridLayout extends ViewGroup {
    /**
     * Cap on shown pictures unless setIsShowAll(true) lifts it; setIsShowAll must come before
     * setUrlList to take effect.
     */
    private static final int MAX_COUNT = 9;
    private final int mSpacing;
    private List<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll;
    private int mOneWidth;
    private int mOneHeight;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between cells and between rows: 3dp, truncated to whole pixels.
        mSpacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    protected abstract boolean displayOneImage(RatioImageView imageView, String url, int parentWidth);

    protected abstract void displayImage(RatioImageView imageView, String url);

    protected abstract void onClickImage(int i, String url, List<String> urlList);

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // A null list counts as empty.
        mUrlList = urlList == null ? new ArrayList<>() : urlList;
        removeAllViews();
        // Forget any size from an earlier single picture, so the new one starts at the default
        // size until the subclass reports one.
        mOneWidth = 0;
        mOneHeight = 0;
        int count = getShowCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final String url = mUrlList.get(i);
            RatioImageView imageView = new RatioImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> onClickImage(index, url, mUrlList));
            addView(imageView);
            if (count == 1) {
                // getWidth is 0 if this runs before the first layout.
                displayOneImage(imageView, url, getWidth());
            } else {
                displayImage(imageView, url);
            }
        }
        requestLayout();
    }

    /**
     * Records the size the lone picture takes at the next measure; its width is capped at the
     * padded width there.
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int width, int height) {
        mOneWidth = width;
        mOneHeight = height;
        requestLayout();
    }

    private int getShowCount() {
        return mIsShowAll ? mUrlList.size() : Math.min(mUrlList.size(), MAX_COUNT);
    }

    private int columns(int count) {
        // One picture gets its own size, four are shown 2 x 2, and every other count goes in rows
        // of three.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // Always a third of the room, even with two columns, so a 2 x 2 grid uses the same cells
        // as rows of three: width 1000, no padding, spacing 9 gives (1000 - 18) / 3 = 327.
        return (width - getPaddingLeft() - getPaddingRight() - 2 * mSpacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int height = 0;
        if (count == 1) {
            // One picture defaults to two cells plus the gap; a reported width is capped at the
            // padded width, and with no reported height it is square.
            int w = mOneWidth > 0 ? Math.min(mOneWidth, width - getPaddingLeft() - getPaddingRight()) : cell * 2 + mSpacing;
            int h = mOneHeight > 0 ? mOneHeight : w;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (count > 1) {
            // Ceiling division: 7 pictures in rows of three give (7 + 2) / 3 = 3 rows.
            int rows = (count + columns(count) - 1) / columns(count);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            // Three rows of 327 px with a 9 px gap give 981 + 18 = 999 px.
            height = rows * cell + (rows - 1) * mSpacing;
        }
        // Width always comes from the spec's size, whatever the mode; with no children the height
        // is just the padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Position comes from each child's own measured size, so a lone picture sits in the
            // top left corner.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + mSpacing);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + mSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
