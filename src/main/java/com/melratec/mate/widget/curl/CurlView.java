/*
 * Keeps a small cache of CurlPage objects for the current index and its neighbours and asks the
 * PageProvider to fill each page once it is created. The cache is cleared whenever the provider,
 * view mode, size or index changes, and ensurePages rebuilds it. Touch drags set a horizontal
 * offset that onDraw uses to slide a page, and finishTurn animates the offset either to a full
 * turn or back to rest, then moves the index and refills the cache.
 */
package com.melratec.mate.widget.curl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Book reader that shows the pages a PageProvider fills, one at a time (view mode 1) or two side by
 * side (mode 2), inside the given margins. Swiping left turns to the next page, right to the previous
 * one; the turning page slides over the one beneath.
 */
public class CurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index, int progress);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Pages keyed by their index; it only ever holds the current page and its two neighbours,
     * because every fill goes through ensurePages.
     */
    private final SparseArray<CurlPage> mPages = new SparseArray<>();
    /**
     * Margins are fractions of the view size, not pixels: left 0.05 on a 1000 px wide view insets
     * the page by 50 px.
     */
    private final RectF mMargins = new RectF();
    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private int mViewMode = SHOW_ONE_PAGE;
    private int mCurrentIndex;
    private float mDownX;
    /**
     * Negative while dragging toward the next page, positive toward the previous one, zero at
     * rest.
     */
    private float mDragOffset;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        mPages.clear();
        mCurrentIndex = 0;
        ensurePages();
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
        if (observer != null && getWidth() > 0) {
            observer.onSizeChanged(getWidth(), getHeight());
        }
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        mPages.clear();
        ensurePages();
        invalidate();
    }

    public void setMargins(float left, float top, float right, float bottom) {
        mMargins.set(left, top, right, bottom);
        invalidate();
    }

    /** May be called from any thread. */
    public void setCurrentIndex(final int index) {
        post(() -> {
            int count = pageCount();
            // Clamps the index into range, for example 15 with 10 pages becomes 9; posting runs
            // the change on the UI thread.
            mCurrentIndex = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
            mPages.clear();
            ensurePages();
            invalidate();
        });
    }

    /** Redraws after a page picture changed; may be called from any thread. */
    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached pictures were sized for the old dimensions, so all pages are dropped and rebuilt
        // at the new size.
        mPages.clear();
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        ensurePages();
    }

    private int pageCount() {
        return mPageProvider == null ? 0 : mPageProvider.getPageCount();
    }

    private RectF pageRect() {
        float w = getWidth(), h = getHeight();
        return new RectF(w * mMargins.left, h * mMargins.top, w * (1 - mMargins.right), h * (1 - mMargins.bottom));
    }

    private CurlPage page(int index) {
        return mPages.get(index);
    }

    /** Makes sure the current page and its neighbours exist and have been handed to the provider. */
    private void ensurePages() {
        // Before the first layout there is no size to give the provider; onSizeChanged will call
        // this again.
        if (getWidth() == 0) {
            return;
        }
        // The current page goes last, because the provider takes the last page asked for as the one shown.
        for (int index : new int[]{mCurrentIndex - 1, mCurrentIndex + 1, mCurrentIndex}) {
            if (index >= 0 && index < pageCount() && mPages.get(index) == null) {
                createPage(index);
            }
        }
    }

    private void createPage(int index) {
        RectF rect = pageRect();
        // In two-page mode each page gets half the page area's width.
        int width = (int) (mViewMode == SHOW_TWO_PAGES ? rect.width() / 2 : rect.width());
        CurlPage page = new CurlPage();
        mPages.put(index, page);
        // The page enters the cache before the provider fills it; sizes are kept at least 1 px,
        // and the index is passed as both index and progress.
        mPageProvider.updatePage(page, Math.max(width, 1), Math.max((int) rect.height(), 1), index, index);
    }

    private void drawPage(Canvas canvas, CurlPage page, RectF rect) {
        if (page == null) {
            return;
        }
        Bitmap texture = page.getTexture(CurlPage.SIDE_FRONT);
        // A missing or recycled bitmap falls back to the plain side colour.
        if (texture != null && !texture.isRecycled()) {
            canvas.drawBitmap(texture, null, rect, mPaint);
        } else {
            mPaint.setColor(page.getColor(CurlPage.SIDE_FRONT));
            canvas.drawRect(rect, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount() == 0 || getWidth() == 0) {
            return;
        }
        RectF rect = pageRect();
        if (mViewMode == SHOW_TWO_PAGES) {
            RectF left = new RectF(rect.left, rect.top, rect.centerX(), rect.bottom);
            RectF right = new RectF(rect.centerX(), rect.top, rect.right, rect.bottom);
            // Two-page mode shows the previous page on the left and the current one on the right,
            // and it never draws the drag offset.
            drawPage(canvas, page(mCurrentIndex - 1), left);
            drawPage(canvas, page(mCurrentIndex), right);
            return;
        }
        if (mDragOffset < 0) {
            // Dragging left: the next page lies still underneath while the current page slides
            // left by the offset.
            drawPage(canvas, page(mCurrentIndex + 1), rect);
            RectF moved = new RectF(rect);
            moved.offset(mDragOffset, 0);
            drawPage(canvas, page(mCurrentIndex), moved);
        } else if (mDragOffset > 0) {
            drawPage(canvas, page(mCurrentIndex), rect);
            RectF moved = new RectF(rect);
            // Dragging right: the previous page slides in from the left; width 1000 and offset 300
            // place it at x -700, showing its right 300 px.
            moved.offset(mDragOffset - getWidth(), 0);
            drawPage(canvas, page(mCurrentIndex - 1), moved);
        } else {
            drawPage(canvas, page(mCurrentIndex), rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while a turn animates, so a new drag cannot fight the
        // animator over mDragOffset.
        if (pageCount() == 0 || (mAnimator != null && mAnimator.isRunning())) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = event.getX() - mDownX;
                boolean hasNext = mCurrentIndex + 1 < pageCount();
                boolean hasPrevious = mCurrentIndex > 0;
                // A drag toward a side with no page is reset to 0, so the first and last pages
                // cannot be pulled past.
                mDragOffset = (offset < 0 && hasNext) || (offset > 0 && hasPrevious) ? offset : 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A turn needs a drag past a quarter of the width, for example 250 px on a
                    // 1000 px view; a cancelled gesture always springs back.
                    finishTurn(Math.abs(mDragOffset) > getWidth() / 4f && event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void finishTurn(final boolean turn) {
        final float start = mDragOffset;
        // Animates over 250 ms to a full width in the drag direction to complete the turn, or back
        // to 0 to cancel it.
        final float end = turn ? Math.signum(start) * getWidth() : 0;
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            mDragOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (turn && start != 0) {
                    mCurrentIndex += start < 0 ? 1 : -1;
                    // Dropping the new current page makes ensurePages ask the provider for it
                    // again, after any missing neighbour.
                    mPages.remove(mCurrentIndex);
                    ensurePages();
                }
                mDragOffset = 0;
                invalidate();
            }
        });
        mAnimator.start();
    }
}
