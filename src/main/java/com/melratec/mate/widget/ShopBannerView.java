/*
 * Shows a looping, self-advancing image carousel of shop goods, with a row of dot indicators along
 * the bottom. When there are two or more items, setData installs an adapter that adds one copy
 * page at each end. The page-change listener maps pager positions to data indexes and updates the
 * dots. Once scrolling settles, it jumps from a copy page to its real twin without animation.
 * While auto-play runs, a Handler advances the pager one page every mAutoPalyTime milliseconds. A
 * touch pauses auto-play, and attaching to or detaching from the window starts or stops it.
 * Tapping an image records a statistic and opens a web view activity.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopBannerView extends RelativeLayout {
    private static final int WHAT_AUTO_PLAY = 1000;
    LinearLayout mIndicatorLayout;
    List<View> mIndicatorList = new ArrayList<>();
    private Activity mActivity;
    private List<ShopGoodsEntity.DataBean> mListData;
    /**
     * True when the list has zero or one item; in that case there are no copy pages, no dots and
     * no auto-play.
     */
    private boolean mIsOneData = false;
    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private boolean mAutoPlayAble = true;
    private int mCurrentPositon;
    /**
     * Guards startAutoPlay and stopAutoPlay, so repeated start calls do not queue extra advance
     * messages.
     */
    private boolean mIsAutoPlaying = false;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private long mAutoPalyTime = 3000;
    IndicatorViewCreator mIndicatorViewCreator;
    private static int TOTAL_COUNT = 3;
    private OnPagerChangeListener mOnPagerChangeListener;
    /**
     * Each message moves the pager one page forward with animation and queues the next message, so
     * the loop runs until stopAutoPlay removes the pending one. When an advance lands on the
     * trailing copy page, the idle handler moves it back to page 1.
     */
    private Handler mAutoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }
    };


    public ShopBannerView(Context context) {
        this(context, null);
    }


    public ShopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setLayout(context);

    }

    private void setLayout(Context context) {

        setOverScrollMode(View.OVER_SCROLL_NEVER);//禁用越界滚动效果
        mViewPager = new ViewPager(context);//加载viewpager
        /*
         * setOffscreenPageLimit 设置viewPager 预加载数量
         * @see android.support.v4.view.ViewPager#setOffscreenPageLimit(int)
         */

        mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
        // The pager fills the whole view. The indicator row is added after it, so the dots draw on
        // top of the images.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams vp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vp.addRule(ALIGN_PARENT_BOTTOM);
        vp.addRule(CENTER_HORIZONTAL);
        // In the layout editor a fixed 20 px margin is used instead of the DensityUtil conversion.
        if (isInEditMode()) {
            vp.bottomMargin = 20;
        } else {
            vp.bottomMargin = DensityUtil.dip2px(7);//指示器距离底部的距离
        }
        /*
         * 此项为viewpager 下面的圆点view
         * @see android.view.ViewGroup#addView(View, ViewGroup.LayoutParams)
         */

        addView(mIndicatorLayout = new LinearLayout(getContext()), vp);

    }


    /**
     * The list is kept by reference and must not be null, because its size is read at once. Each
     * call builds a fresh adapter and restarts at the first item.
     */
    public void setData(Activity activity, List<ShopGoodsEntity.DataBean> listData) {
        mActivity = activity;
        mListData = listData;

        mIsOneData = mListData.size() <= 1;
        initViewPager();
    }


    private void initViewPager() {
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Removing the listener before adding it keeps a single registration when setData is
        // called more than once.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // When copy pages exist, page 1 holds data item 0 and page 0 holds the copy of the last
        // item.
        mViewPager.setCurrentItem(1, false);

        resetIndicatorViews(mListData.size(), 0);


        if (!mIsOneData) {
            startAutoPlay();
        }


    }

    /**
     * Pager positions are shifted by one to skip the leading copy page. With 3 items, position 0
     * gives (-1)%3 = -1, plus 3 = 2, the last item. Position 4 gives 3%3 = 0, the first item, and
     * position 1 gives 0.
     */
    private int toRealPosition(int position) {
        int realPosition = (position - 1) % mListData.size();
        if (realPosition < 0)
            realPosition += mListData.size();
        return realPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN cancels the pending advance, and lifting or cancelling the touch schedules a
        // new full delay. The event is always passed on to the pager.
        if (mAutoPlayAble && !mIsOneData) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the dots only when the count changes; otherwise it just moves the selected state.
     * With a count of 0 or 1 the row is left empty.
     */
    void resetIndicatorViews(int count, int realSelectedPosition) {
        if (mIndicatorList.size() != count) {
            mIndicatorLayout.removeAllViews();
            mIndicatorList.clear();

            if (count <= 1) {
                return;

            }

            if (mIndicatorViewCreator == null) {
                mIndicatorViewCreator = new DefaultIndicatorViewCreator();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // This left margin is the gap before each dot, including the first one.
            params.leftMargin = DensityUtil.dip2px(7);//小圆点直接的间距
            for (int i = 0; i < count; i++) {
                View view = mIndicatorViewCreator.createIndicatorView(getContext());
                mIndicatorLayout.addView(view, params);
                mIndicatorList.add(view);
                view.setSelected(i == realSelectedPosition);
            }
        } else {
            try {
                for (int i = 0; i < mIndicatorList.size(); i++) {
                    mIndicatorList.get(i).setSelected(i == realSelectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 3 items the count is 5: pages 1 to 3 are real, and pages 0 and 4 are copies of
            // the last and first items. A single item gets one page and no copies.
            if (mListData.size() == 0) {
                return 0;
            }

            if (mListData.size() == 1) {
                return 1;
            }

            return mListData.size() + 2;  //首尾各多一页用于循环滑动
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's data item comes from toRealPosition, so a copy page shows the same image
            // and click target as its real twin.
            final ShopGoodsEntity.DataBean value = mListData.get(toRealPosition(position)); //每一个banner
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_banner, container, false);
            ImageView banner = (ImageView) view.findViewById(R.id.iv);
            ImageUtils.showSquare(mActivity, value.img, banner);

            // A cate of "act" opens the item's own h5 page as type 2. Any other cate opens the
            // fixed goods detail page as type 1, with the whole item attached.
            banner.setOnClickListener(v -> {
                StatisticsUtils.StatisticsFour("ebannerclick", value.goodid, 0);
                Intent intent = new Intent(mActivity, CommonWebViewActivity.class);
                if (TextUtils.equals("act", value.cate)) {
                    intent.putExtra("h5_url", value.h5);
                    intent.putExtra("type", 2);
                } else {
                    intent.putExtra("h5_url", "https://h5.diaryapp.example/app/goodsdetail.html");
                    intent.putExtra("goods", value);
                    intent.putExtra("type", 1);
                }
                intent.putExtra("is_show_title_bar", false);
                mActivity.startActivity(intent);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    /*
     * ViewPager 的滑动监听
     */

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Jumps only after scrolling has stopped, so the user never sees the swap. With 3
            // items lastItem is 3: page 0 jumps to page 3, and page 4 jumps to page 1. Both pages
            // in each pair map to the same data index.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = mViewPager.getCurrentItem();
                int lastItem = mViewPager.getAdapter().getCount() - 2;
                if (currentItem == 0) {
                    mViewPager.setCurrentItem(lastItem, false);
                } else if (currentItem == lastItem + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The no-animation jump from a copy page selects a new position too, but it maps to
            // the same data index, so the dots and listener get the same value again.
            mCurrentPositon = toRealPosition(position); //计算当前位置的banner信息
            resetIndicatorViews(mListData.size(), mCurrentPositon); //重置小圆点的pos位置
            if (mOnPagerChangeListener != null) {
                mOnPagerChangeListener.onPagerChange(mCurrentPositon);
            }

        }
    };

    /**
     * Posts only one delayed message; the handler itself reposts after each advance.
     */
    public void startAutoPlay() {
        if (!mAutoPlayAble || mIsAutoPlaying) {
            return;
        }

        mIsAutoPlaying = true;
        mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
    }

    public void stopAutoPlay() {
        if (!mAutoPlayAble || !mIsAutoPlaying) {
            return;
        }

        mIsAutoPlaying = false;
        mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
    }

    /**
     * Auto-play resumes on attach only after setData has supplied two or more items.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListData != null && !mIsOneData) {
            startAutoPlay();
        }
    }

    /**
     * Stops before detaching, so no advance messages run against a view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    public interface IndicatorViewCreator {
        public View createIndicatorView(Context context);
    }

    class DefaultIndicatorViewCreator implements IndicatorViewCreator {

        @Override
        public View createIndicatorView(Context context) {
            // A plain View that paints a filled circle. Its color is chosen in setSelected.
            View view = new View(context) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    paint.setStyle(Paint.Style.FILL);
                }

                /*
                 * 此项设置圆点的颜色
                 * @see android.view.View#setSelected(boolean)
                 */

                @Override
                public void setSelected(boolean selected) {
                    // The paint color is changed before super.setSelected, so the redraw that
                    // follows uses the new color.
                    if (selected) {
                        paint.setColor(Color.WHITE); //选中时圆点颜色
                    } else {
                        paint.setColor(Color.parseColor("#909090"));
                    }
                    super.setSelected(selected);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int size;
                    if (!isInEditMode()) {
                        // The size is in raw pixels: 10 on a device and 15 in the layout editor.
                        size = 10;
                    } else {
                        size = 15;
                    }

                    setMeasuredDimension(size, size);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    // For the 10 px dot, the center is (5, 5) and the radius is 4, leaving a
                    // one-pixel margin inside the bounds.
                    canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - 1, paint);

                }
            };
            return view;
        }

    }

    /*
     * 设置自动轮播的间隔时间
     * @param mAutoPalyTime
     */
    public void setAutoPlayTime(long mAutoPalyTime) {
        // The new delay applies from the next message posted; a message already queued keeps the
        // old delay.
        this.mAutoPalyTime = mAutoPalyTime;
    }


    /**
     * Receives the data index (not the pager position) each time a page is selected.
     */
    public interface OnPagerChangeListener {
        public void onPagerChange(int pos);
    }


    public void setOnPageChangeListener(OnPagerChangeListener mOnPagerChangeListener) {
        this.mOnPagerChangeListener = mOnPagerChangeListener;
    }
}
