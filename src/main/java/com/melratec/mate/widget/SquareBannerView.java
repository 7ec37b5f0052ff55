/*
 * Shows a looping, auto-advancing image carousel built on a ViewPager with a row of dot indicators
 * centred along the bottom edge. setData stores the list, installs a fresh adapter and moves to
 * pager page 1. The adapter adds one padding page at each end of the list. Those padding pages let
 * the user or the Handler-driven timer scroll past either end; when scrolling settles, the
 * listener jumps back to the real page. mCurrentPosition, the indicator views and the timer flags
 * are all updated by the page listener, the touch dispatch and the attach/detach callbacks.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquareBannerView extends RelativeLayout {
    private static final int WHAT_AUTO_PLAY = 1000;
    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the current one stay
     * attached.
     */
    private static int TOTAL_COUNT = 3; // 默认缓存的页面数
    private static final int RMP = ViewGroup.LayoutParams.MATCH_PARENT;
    IndicatorViewCreator mIndicatorViewCreator; // 指示器View创建接口
    List<View> mIndicatorList = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter; //viewPager的适配器
    private List<SquareBannerEntity.DataBean> mListData; // 数据
    private int mCurrentPosition; // 对应于mListData的索引，指的是正真的当前页
    private boolean mIsOneData = false; // 是否只有一张图片
    /**
     * Within the code shown it is never changed from true, and both startAutoPlay and stopAutoPlay
     * check it.
     */
    private boolean mAutoPlayAble = true; // 该属性只决定了手动滑动时，是否可以自动播放
    private boolean mIsAutoPlaying = false; // 自动播放是否正在运行中
    private long mAutoPlayTime = 3000; // 自动播放的间隔时间
    private OnPagerChangeListener mOnPagerChangeListener;
    private Activity mActivity;
    LinearLayout mIndicatorLayout;

    /**
     * 自动滚动（手动触发滚动到下一页）Handler
     */
    private Handler mAutoPlayHandler = new Handler() {

        // Moves forward one real item. The pager page is always the real index plus one because of
        // the leading padding page. For example, with 3 items and mCurrentPosition 2, the index
        // becomes 3 and the pager goes to page 4, the trailing padding page. onPageSelected then
        // maps it back to index 0.
        @Override
        public void handleMessage(Message msg) {
            mCurrentPosition++;
            mViewPager.setCurrentItem(mCurrentPosition + 1);
            // Reschedules itself, so the loop runs until stopAutoPlay removes the pending message.
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayTime);
        }
    };

    /**
     * 监听ViewPager滑动事件，设置当前页面位置以更新对应于数据的索引
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 使用取余的方式设置当前正是的页面索引
            mCurrentPosition = toRealPosition(position);
            // The item count is passed each time, so the dots are rebuilt only if the list size
            // changed; otherwise only their selection moves.
            resetIndicatorViews(mListData.size(), mCurrentPosition);
            if (mOnPagerChangeListener != null) {
                mOnPagerChangeListener.onPagerChange(mCurrentPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Waits until the scroll has fully stopped before jumping, so the jump without
            // animation is not visible. With 3 items, padding page 0 jumps to page 3 (the last
            // real item) and padding page 4 jumps to page 1 (the first).
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = mViewPager.getCurrentItem();
                // count equals the number of real items, because getCount adds two padding pages.
                int count = mViewPager.getAdapter().getCount() - 2;
                if (currentItem == 0) {
                    mViewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }
    };

    public SquareBannerView(Context context) {
        this(context, null);
    }

    public SquareBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayout(context);
    }

    private void setLayout(Context context) {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager = new ViewPager(context);
        // 不会销毁与当前页面相隔TOTAL_COUNT个单位的页面，因为要实现循环滑动
        mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
        this.addView(mViewPager, new LayoutParams(RMP, RMP));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        // In the layout editor a fixed pixel margin is used instead of the DensityUtil conversion.
        if (isInEditMode()) {
            layoutParams.bottomMargin = 20;
        } else {
            layoutParams.bottomMargin = DensityUtil.dip2px(7);
        }
        this.addView(mIndicatorLayout = new LinearLayout(getContext()), layoutParams);
    }

    /**
     * listItems must be non-null, because its size is read at once. Each call replaces the
     * adapter, so pages are rebuilt from the new list.
     */
    public void setData(Activity activity, List<SquareBannerEntity.DataBean> listItems) {
        mActivity = activity;
        this.mListData = listItems;

        // One item or none disables looping, auto-play and touch pausing.
        mIsOneData = mListData.size() <= 1;
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Removing before adding keeps repeated setData calls from registering the listener more
        // than once.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Page 1 is the first real item; page 0 is the padding copy of the last.
        mViewPager.setCurrentItem(1, false);
        resetIndicatorViews(mListData.size(), 0);
        if (!mIsOneData) {
            startAutoPlay();
        }
    }

    /**
     * 根据当前ViewPager的位置计算出对应于mListData中的位置
     */
    private int toRealPosition(int position) {
        // Undoes the one-page shift and wraps the padding pages. With 3 items, page 0 gives -1 % 3
        // = -1, corrected to 2; page 4 gives 3 % 3 = 0. Pages 1 to 3 map to 0 to 2.
        int realPosition = (position - 1) % mListData.size();
        if (realPosition < 0)
            realPosition += mListData.size();
        return realPosition;
    }

    /**
     * 触摸时停止自动滚动，抬起时重新开始
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses the timer while a finger is down, so auto-scroll does not fight a manual swipe,
        // and restarts it when the gesture ends.
        if (mAutoPlayAble && !mIsOneData) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        // The event is always passed on, so the pager still receives the swipe.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 数量变化时重建指示器，否则只更新选中状态
     *
     * @param length   指示器数量
     * @param position 选中的位置
     */
    void resetIndicatorViews(int length, int position) {
        // Comparing list sizes decides between a full rebuild and only moving the selected state.
        if (mIndicatorList.size() != length) {
            mIndicatorLayout.removeAllViews();
            mIndicatorList.clear();
            // A single item or none leaves the indicator row empty.
            if (length <= 1) {
                return;
            }
            if (mIndicatorViewCreator == null) {
                // Created only on first need, so a custom creator assigned earlier is kept.
                mIndicatorViewCreator = new DefaultIndicatorViewCreator();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dip2px(7);
            layoutParams.bottomMargin = DensityUtil.dip2px(18);

            for (int i = 0; i < length; i++) {
                View indicator;
                indicator = mIndicatorViewCreator.createIndicatorView(getContext());
                mIndicatorLayout.addView(indicator, layoutParams);
                mIndicatorList.add(indicator);
                indicator.setSelected(i == position);
            }
        } else {
            try {
                for (int i = 0; i < mIndicatorList.size(); i++) {
                    mIndicatorList.get(i).setSelected(i == position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The mIsAutoPlaying flag keeps repeated calls, such as ACTION_UP followed by
     * onAttachedToWindow, from queueing a second message and doubling the speed.
     */
    public void startAutoPlay() {
        if (mAutoPlayAble && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayTime);
        }
    }

    /**
     * Removes the queued tick, so the current page stays where it is until startAutoPlay runs
     * again.
     */
    public void stopAutoPlay() {
        if (mAutoPlayAble && mIsAutoPlaying) {
            mIsAutoPlaying = false;
            mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * The new interval applies from the next message scheduled, not to one already queued.
     */
    public void setAutoPlayTime(long autoPlayTime) {
        this.mAutoPlayTime = autoPlayTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if data has been set and there is more than one item, matching the check
        // in initViewPager.
        if (mListData != null && !mIsOneData) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detaching, so no message moves a pager that is no longer in a
        // window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    public void setOnPageChangeListener(OnPagerChangeListener onPageChangeListener) {
        this.mOnPagerChangeListener = onPageChangeListener;
    }

    /**
     * ViewPager的数据适配器，
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list gives no pages. A single item gives exactly one page with no padding,
            // so it cannot loop.
            if (mListData.size() == 0) {
                return 0;
            }
            /** 如果只有一个数据则直接返回一条。**/
            if (mListData.size() == 1) {
                return 1;
            }
            // Real items plus one padding page at each end. For example, 3 items give 5 pages: 2,
            // 0, 1, 2, 0.
            return mListData.size() + 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Padding pages bind the same entity as the real page they copy, so the jump back is
            // not visible.
            final SquareBannerEntity.DataBean entity = mListData.get(toRealPosition(position));
            View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_square_banner, container, false);
            RelativeLayout rl_item = convertView.findViewById(R.id.rl_item);
            ImageView view = convertView.findViewById(R.id.iv);
            TextView textView = convertView.findViewById(R.id.tv);
            // The caption is hidden when the tips text is empty, so no blank text area takes up
            // space.
            if (TextUtils.isEmpty(entity.tips)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(entity.tips);
            ImageUtils.showSquare(mActivity, entity.pic, view);
            // A tap records a banner-click event, builds a JumpItem from the entity's fields and
            // navigates. For course pages with a share URL, that URL is stored in Constants before
            // the jump.
            convertView.findViewById(R.id.rl_item).setOnClickListener(v -> {
                StatisticsUtils.StatisticsFour("bannerclick", entity.id, 0);
                JumpItem item = new JumpItem(entity.id, entity.cate, entity.showtype, entity.title, entity.html, entity.comtype, entity.webtype, entity.usertype, entity.diaryid, entity.isfinish, true, entity.path, entity.fullScreen);
                item.h5Type = entity.h5Type;
                if ("course".equals(item.h5Type) && !TextUtils.isEmpty(entity.shareUrl)) {
                    Constants.DIARY_SHARE_CLASS = entity.shareUrl;
                }
                Utils.jumpActivity(mActivity, item);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title", entity.title);
            });
            container.addView(convertView);
            return convertView;
        }

    }

    /**
     * 页面状态监听器
     */
    public interface OnPagerChangeListener {
        void onPagerChange(int position);
    }

    /**
     * 默认的指示器创建者，会在未指定指示器创建者时被调用
     */
    class DefaultIndicatorViewCreator implements IndicatorViewCreator {

        @Override
        public View createIndicatorView(Context context) {
            // Draws a plain dot: white when selected, grey otherwise.
            return new View(context) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    paint.setStyle(Paint.Style.FILL);
                }

                @Override
                public void setSelected(boolean selected) {
                    // The colour is set before the super call, so the redraw that follows a state
                    // change uses it.
                    if (selected) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(Color.parseColor("#909090"));
                    }
                    super.setSelected(selected);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int w;
                    // A fixed 10 px square, or 15 px in the layout editor; no density scaling is
                    // applied.
                    if (!isInEditMode())
                        w = 10;
                    else
                        w = 15;

                    setMeasuredDimension(w, w);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is half the height minus one pixel, so the anti-aliased edge is
                    // not clipped by the view bounds.
                    canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - 1, paint);
                }
            };
        }
    }

    public interface IndicatorViewCreator {
        /**
         * 创建指示器View的执行方法
         *
         * @param context 上下文环境
         * @return 指示器View
         */
        View createIndicatorView(Context context);

    }
}
