/*
 * Feeds a ViewPager that appears to loop forever. It reports a huge page count and maps each pager
 * position back onto the data list by modulo. Each page is inflated fresh, gets its image unless
 * the item is an ad entry, and reports press, release and short-tap events to an optional
 * listener. setData replaces the list, asks the pager to rebuild its pages, and tells the attached
 * BannerView the new item count.
 */
package com.melratec.mate.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBaseAdapter<T> extends PagerAdapter {
    /**
     * Replaced as a whole by setData with a new copy, so changes the caller later makes to its own
     * list do not reach the adapter.
     */
    private List<T> mDatas = new ArrayList<>(); //无限轮播数据

    /**
     * Updated on both down and move, so the tap window is measured from the last move, not the
     * first touch.
     */
    private long mDownTime;//按下去的系统时间
    private Context mContext;
    private BannerView mBannerView;
    private OnPageTouchListener mListener;
    /**
     * Overwritten by every instantiateItem call; each page's touch listener uses its own captured
     * position instead of this field.
     */
    private View mConvertView;

    BannerBaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setBannerView(BannerView mBannerView) {
        this.mBannerView = mBannerView;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the user swipe a very long way in either direction; an empty
        // list reports 0 so no page is built.
        return mDatas == null || mDatas.size() == 0 ? 0 : Integer.MAX_VALUE;//通过创建个很大的ViewPager的count
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page after notifyDataSetChanged,
        // so new data appears on pages that are already shown.
        return POSITION_NONE;
    }

    public T getItem(int position) {
        // Indices at or past the end fall back to the first item, though callers here pass values
        // already reduced by modulo.
        return position >= mDatas.size() ? mDatas.get(0) : mDatas.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);//加载布局
        // Wraps pager positions onto the list. With 3 items, position 7 gives 7 % 3 = 1, the
        // second item.
        final int finalPosition = mDatas == null || mDatas.size() == 0 ? position : position % mDatas.size();

        ViewGroup bannertext = (ViewGroup)mConvertView.findViewById(R.id.banner_text);

        // 广告项不做处理
        if (!((SquareBannerEntity.DataBean)getItem(finalPosition)).diaryid.equals("BannerAD")){
            bannertext.setVisibility(View.GONE);
            mConvertView.setClickable(true);
            ImageView pageImage = (ImageView) mConvertView.findViewById(R.id.pageImage);
            CardView adContainer = (CardView) mConvertView.findViewById(R.id.ad_container);
            pageImage.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);

            if (mDatas != null && mDatas.size() != 0) {

                ImageUtils.showVerticalRound(mContext, ((SquareBannerEntity.DataBean) getItem(finalPosition)).pic, pageImage, 10);
            }

            // Returning false lets the touch also reach the clickable view and the pager, so
            // swiping still works while these callbacks fire.
            mConvertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mDownTime = System.currentTimeMillis();
                            if (mListener != null) mListener.onPageDown();
                            break;
                        case MotionEvent.ACTION_UP:
                            long upTime = System.currentTimeMillis();
                            if (mListener != null) mListener.onPageUp();
                            // A release within 500 ms of the last down or move counts as a click.
                            // For example, a last move at 1000 ms and a release at 1300 ms gives
                            // 300 < 500, so onPageClick fires.
                            if (upTime - mDownTime < 500 && mListener != null && getItem(finalPosition) != null)
                                mListener.onPageClick(finalPosition, getItem(finalPosition));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // The same view is returned as the page key, which is what isViewFromObject compares
        // against and destroyItem removes.
        parent.addView(mConvertView);//添加到父布局
        return mConvertView;
    }

    /**
     * 设置数据
     *
     * @param datas 集合
     */
    public void setData(List<T> datas) {
        if (datas == null) return;
        mDatas = new ArrayList<>(datas);
        notifyDataSetChanged();
        // BannerView is passed the real item count rather than the virtual page count, so it can
        // reposition the pager.
        if (mBannerView != null) mBannerView.resetCurrentPosition(datas.size());
    }


    /**
     * 设置滚动事件监听
     */
    public void setOnPageTouchListener(OnPageTouchListener<T> listener) {
        this.mListener = listener;
    }

    //==============================================================================================

    /**
     * 滚动事件监听
     */
    public interface OnPageTouchListener<T> {
        /**
         * 按下去的时候调用
         */
        void onPageDown();

        /**
         * 抬起来的时候调用
         */
        void onPageUp();

        /**
         * 用户点击当前的Item时调用
         *
         * @param position 位置
         * @param item     item
         */
        void onPageClick(int position, T item);

    }
}
