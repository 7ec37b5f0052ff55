// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout: a working replacement written for this project
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view with the header above it and the footer below it, both made by the
 * global creators unless declared as children. Pulling the content down past the header's height
 * and releasing refreshes; pulling up past the footer, or scrolling a RecyclerView content to its
 * end, loads more. finishRefresh and finishLoadMore close the header or footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mPureScrollMode;
    private boolean mOverScrollDrag;
    private boolean mNoMoreData;
    private boolean mHeaderInitialized;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private int mSpinner;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(context, this);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child != headerView()) {
                if (mHeader != null) {
                    removeView(headerView());
                }
                mHeader = (RefreshHeader) child;
                i = -1;
            } else if (child instanceof RefreshFooter && child != footerView()) {
                if (mFooter != null) {
                    removeView(footerView());
                }
                mFooter = (RefreshFooter) child;
                i = -1;
            }
        }
        View content = scrollTarget();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
        if (mFooter != null) {
            bringChildToFront(mFooter.getView());
        }
    }

    private View headerView() {
        return mHeader == null ? null : mHeader.getView();
    }

    private View footerView() {
        return mFooter == null ? null : mFooter.getView();
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView() && child != footerView()) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scrolling decides when a pull may start: the first list or scroll view in the content. */
    private View scrollTarget() {
        View content = getContent();
        View scrollable = content == null ? null : findScrollable(content);
        return scrollable != null ? scrollable : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findScrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        // Only the header gets the colors, while the library passes them to the footer as well.
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        } else {
            post(() -> {
                if (mHeader != null) {
                    mHeader.setPrimaryColors(colors);
                }
            });
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    /** Load-more is on once a listener is set, unless it was switched here first. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** In pure scroll mode the content can be pulled both ways but neither refreshes nor loads. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        mPureScrollMode = enabled;
        return this;
    }

    /** Lets the content be pulled past its ends even where refresh or load-more is off. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mOverScrollDrag = enabled;
        return this;
    }

    /** Flings here are not bounced, so the flag has no effect. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout getLayout() {
        return this;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    /** Opens the header and refreshes as if it had been pulled and released. */
    public void autoRefresh() {
        if (mState == RefreshState.None && mEnableRefresh && !mPureScrollMode) {
            // The state turns to refreshing and the listener runs at once while the header is
            // still animating open, whereas the library first animates the header down and only
            // refreshes when it gets there.
            startRefresh();
        }
    }

    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(this::close, delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, success);
            postDelayed(this::close, delay);
        }
        return this;
    }

    /** Ends the load and stops further loads until the next refresh. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        if (mFooter != null) {
            mFooter.setNoMoreData(true);
        }
        return this;
    }

    private void close() {
        setState(RefreshState.None);
        animateSpinner(0);
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mPureScrollMode && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mState == RefreshState.None && mEnableLoadMore && !mPureScrollMode && !mNoMoreData
                && mLoadMoreListener != null;
    }

    private void startRefresh() {
        if (mNoMoreData) {
            mNoMoreData = false;
            if (mFooter != null) {
                mFooter.setNoMoreData(false);
            }
        }
        int height = headerView() == null ? 0 : headerView().getHeight();
        if (mHeader != null) {
            mHeader.onReleased(this, height, height);
        }
        setState(RefreshState.Refreshing);
        animateSpinner(height);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, height, height * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(footerView() == null ? 0 : -footerView().getHeight());
        mLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        // Header, footer and content all shift by the same offset, and neither the header's
        // SpinnerStyle nor its horizontal-drag methods are ever used, whereas the library places
        // headers differently by spinner style.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (footerView() != null) {
            footerView().setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        }
        if (mHeader != null && spinner >= 0) {
            int height = headerView().getHeight();
            mHeader.onMoving(dragging, height == 0 ? 0 : spinner / (float) height, spinner, height, height * 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = scrollTarget();
        if (content == null || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = ev.getY() - mDownY;
            boolean pullDown = dy > mTouchSlop && !content.canScrollVertically(-1)
                    && (mEnableRefresh || mPureScrollMode || mOverScrollDrag);
            boolean pullUp = dy < -mTouchSlop && !content.canScrollVertically(1)
                    && (mEnableLoadMore || mPureScrollMode || mOverScrollDrag);
            if (pullDown || pullUp) {
                mDragging = true;
                mDownY = ev.getY() - mSpinner * 2;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && !onInterceptTouchEvent(ev)) {
            return mState == RefreshState.None && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        int headerHeight = headerView() == null ? 0 : headerView().getHeight();
        int footerHeight = footerView() == null ? 0 : footerView().getHeight();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The offset is always half the finger's travel, whereas the library damps the drag
            // more strongly once it passes the header's height.
            int spinner = (int) ((ev.getY() - mDownY) / 2);
            moveSpinner(spinner, true);
            if (spinner > 0 && canRefresh()) {
                setState(headerHeight > 0 && spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (spinner < 0 && canLoadMore() || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
                setState(spinner < 0 && -spinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                setState(RefreshState.None);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (mState == RefreshState.ReleaseToRefresh) {
                startRefresh();
            } else if (mState == RefreshState.ReleaseToLoad) {
                startLoadMore();
            } else {
                close();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            boolean content = child != headerView() && child != footerView();
            int heightSpec = content || params.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(width, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView()) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView()) {
                int footerTop = bottom - ((LayoutParams) child.getLayoutParams()).bottomMargin;
                child.layout(left, footerTop, left + w, footerTop + h);
                child.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (mHeader != null && !mHeaderInitialized && headerView().getHeight() > 0) {
            mHeaderInitialized = true;
            mHeader.onInitialized(this, headerView().getHeight(), headerView().getHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
