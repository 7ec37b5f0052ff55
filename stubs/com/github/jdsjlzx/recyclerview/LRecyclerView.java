// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView: a working replacement written for this project
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView showing an LRecyclerViewAdapter. Pulling down past the header's trigger height
 * and releasing calls the refresh listener; scrolling to the end calls the load-more listener
 * until setNoMore(true). refreshComplete ends either.
 */
public class LRecyclerView extends RecyclerView {
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private final LinearLayout mRefreshHeader;
    private final ImageView mArrow;
    private final TextView mRefreshText;
    private final TextView mLoadMoreFooter;
    private final int mTriggerHeight;
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LScrollListener mLScrollListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mRefreshHeader.addView(mArrow);
        mRefreshText = new TextView(context);
        mRefreshHeader.addView(mRefreshText);
        mLoadMoreFooter = new TextView(context);
        mLoadMoreFooter.setGravity(Gravity.CENTER);
        mLoadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        if (mWrapAdapter != null) {
            mWrapAdapter.mRefreshHeader = mRefreshHeader;
            mWrapAdapter.mLoadMoreFooter = mLoadMoreFooter;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter == null) {
                        return 1;
                    }
                    return mWrapAdapter.isWrapperPosition(position) ? grid.getSpanCount() : lookup.getSpanSize(position - 1);
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** The header shows this image beside its text while pulled. */
    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    /** The header's text is plain, so no progress animation style applies. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The footer's text is plain, so no progress animation style applies. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Colours the load-more footer from colour resources: its indicator, its text and its background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor is ignored here, while the library uses it to tint the footer's loading
        // indicator.
        mLoadMoreFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mLoadMoreFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Shows the refreshing header and calls the refresh listener. */
    public void refresh() {
        if (mPullRefreshEnabled && mRefreshListener != null && !mRefreshing) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    /** Ends a refresh or a load-more; the page size is the one the caller asked for. */
    public void refreshComplete(int pageSize) {
        // pageSize is ignored here, unlike the library, which uses it when ending a refresh.
        if (mRefreshing) {
            mRefreshing = false;
            animateHeaderTo(0);
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            if (!mNoMore) {
                setViewHeight(mLoadMoreFooter, 0);
            }
        }
    }

    /** With true the footer says there is no more and load-more stops until the next refresh. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        mLoadMoreFooter.setText("没有更多了");
        setViewHeight(mLoadMoreFooter, noMore ? mTriggerHeight : 0);
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mNoMore) {
            setNoMore(false);
        }
        mArrow.setVisibility(GONE);
        mRefreshText.setText("正在刷新...");
        animateHeaderTo(mTriggerHeight);
        mRefreshListener.onRefresh();
    }

    private static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    private void setHeaderHeight(int height) {
        setViewHeight(mRefreshHeader, height);
        if (!mRefreshing) {
            mArrow.setVisibility(VISIBLE);
            mArrow.setRotation(height >= mTriggerHeight ? 180 : 0);
            mRefreshText.setText(height >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void animateHeaderTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(mRefreshHeader.getLayoutParams().height, height);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        animator.start();
    }

    /** The list is at its top when the refresh header (position 0, maybe 0 px high) is laid out at the top edge. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    /** The list is at its end when the load-more footer (last, maybe 0 px high) is laid out inside the bottom edge. */
    private boolean isOnBottom() {
        return mLoadMoreFooter.getParent() == this && mLoadMoreFooter.getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            int height = mRefreshHeader.getLayoutParams().height;
            if (!mRefreshing && height > 0) {
                if (height >= mTriggerHeight && mRefreshListener != null) {
                    startRefresh();
                } else {
                    animateHeaderTo(0);
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN || mLastY == -1) {
            mLastY = e.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            int height = mRefreshHeader.getLayoutParams().height;
            if (mPullRefreshEnabled && !mRefreshing && isOnTop() && (dy > 0 || height > 0)) {
                setHeaderHeight((int) (height + dy / 2));
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener != null) {
            if (dy > 0) {
                mLScrollListener.onScrollUp();
            } else if (dy < 0) {
                mLScrollListener.onScrollDown();
            }
            mLScrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE && mLoadMoreEnabled && !mLoadingMore && !mRefreshing && !mNoMore
                && mLoadMoreListener != null && isOnBottom()) {
            mLoadingMore = true;
            mLoadMoreFooter.setText("正在加载...");
            setViewHeight(mLoadMoreFooter, mTriggerHeight);
            mLoadMoreListener.onLoadMore();
        }
    }
}
