// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView: a working replacement written for this project
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose adapter is wrapped with a pull-to-refresh header at position 0, the added
 * header views after it and a loading footer at the end, so item positions run one past the
 * header count. Pulling down past the trigger height and releasing calls onRefresh; scrolling to
 * the bottom calls onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView mRefreshHeader;
    private final TextView mFootView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final int mTriggerHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is a plain text row that changes its wording; the header of XRecyclerView
        // shows an arrow, a progress indicator and the last refresh time.
        mRefreshHeader = newStateView(context, 0);
        mFootView = newStateView(context, 0);
        mFootView.setText("正在加载...");
    }

    private static TextView newStateView(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the refreshing header and calls onRefresh, as a pull released past the trigger does. */
    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        animateHeaderTo(0);
    }

    /**
     * There is no no-more state: unlike XRecyclerView's setNoMore, this only hides the footer, so
     * onLoadMore fires again the next time scrolling stops at the bottom.
     */
    public void loadMoreComplete() {
        mLoadingMore = false;
        setViewHeight(mFootView, 0);
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshHeader.setText("正在刷新...");
        animateHeaderTo(mTriggerHeight);
        mLoadingListener.onRefresh();
    }

    private static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    private void setHeaderHeight(int height) {
        setViewHeight(mRefreshHeader, height);
        if (!mRefreshing) {
            mRefreshHeader.setText(height >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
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
        return mFootView.getParent() == this && mFootView.getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            int height = mRefreshHeader.getLayoutParams().height;
            if (!mRefreshing && height > 0) {
                if (height >= mTriggerHeight && mLoadingListener != null) {
                    startRefresh();
                } else {
                    animateHeaderTo(0);
                }
            }
            return super.onTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_DOWN || mLastY == -1) {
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
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingMoreEnabled && !mLoadingMore && !mRefreshing
                && mLoadingListener != null && mWrapAdapter != null && mWrapAdapter.mAdapter.getItemCount() > 0
                && isOnBottom()) {
            mLoadingMore = true;
            setViewHeight(mFootView, mTriggerHeight);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * No empty view is managed here; XRecyclerView's setEmptyView shows one while the wrapped
     * adapter has no items.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerCount(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headerCount(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int headerCount() {
            return mHeaderViews.size() + 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + mAdapter.getItemCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int inner = position - headerCount();
            return inner < mAdapter.getItemCount() ? mAdapter.getItemViewType(inner) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, inner);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, inner, payloads);
            }
        }

        private boolean isOwn(ViewHolder holder) {
            View view = holder.itemView;
            return view == mRefreshHeader || view == mFootView || mHeaderViews.contains(view);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (!isOwn(holder)) {
                mAdapter.onViewAttachedToWindow(holder);
            } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isOwn(holder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isOwn(holder)) {
                mAdapter.onViewRecycled(holder);
            }
        }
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
                    int inner = position - mWrapAdapter.headerCount();
                    return inner >= 0 && inner < mWrapAdapter.mAdapter.getItemCount()
                            ? lookup.getSpanSize(inner) : grid.getSpanCount();
                }
            });
        }
    }
}
