/*
 * Lets the user page through a list of VipResDetailEntity items passed in the intent, with one
 * PasterDetailFragment per item. mCurrentPosition is the shared current index. Swipes update it in
 * onPageSelected, arrow taps update it before moving the pager, and setArrowUI hides each arrow at
 * its end of the list. A banner ad is loaded once the views are bound and destroyed in onDestroy.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBannerAd;
import com.melratec.mate.fragment.PasterDetailFragment;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * @Name PasterDetailActivity
 * @Package com.melratec.mate.activity
 * @Descrip 查看详情
 */
public class PasterDetailActivity extends FragmentActivity {
    public static final String TAG = PasterDetailActivity.class.getSimpleName();

    ViewPager mViewPager;
    ImageView mArrowLeftIv;
    ImageView mArrowRightIv;
    TextView mTitleTv;
    FrameLayout mAdContainerFL;
    RelativeLayout mAdRootRL;

    private int mType;
    private int mCurrentPosition;
    private MyFragmentAdapter mAdapter;
    private List<VipResDetailEntity> mList;

    private TopOnBannerAd mTopOnBannerAd;


    /**
     * POSITION names an int extra. DATA names both the bundle extra and the serializable list
     * stored inside that bundle.
     */
    public final static String POSITION = "position";
    public final static String DATA = "data";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paster_detail);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
            // Type 3 changes the title; any other type keeps the title from the layout.
            if (mType == 3) {
                mTitleTv.setText("画笔详情");
            }
            mCurrentPosition = getIntent().getIntExtra(POSITION, 0);
            Bundle mBundle = getIntent().getBundleExtra(DATA);
            mList = (List<VipResDetailEntity>) mBundle.getSerializable(DATA);
        }
        // initView runs after mList is read because the adapter takes its page count from mList.
        initView();

        // The ad is created after binding so that its container views are not null.
        mTopOnBannerAd = new TopOnBannerAd(this, mAdContainerFL, mAdRootRL);
        mTopOnBannerAd.loadAd(DensityUtil.dip2px(30));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar settings are applied again on every resume, not only on first creation.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }

    public void onViewClicked(View view) {
        // Each branch matches one of the three views the binder wired to this method.
        switch (view.getId()) {
            case R.id.arrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.arrowRightIV:
                onClickRightArrow();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void initView() {
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        // The pager's adapter is set before mCurrentPosition is applied below.
        mAdapter.notifyDataSetChanged();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Swiping updates the shared index so the arrow visibility matches the page
                    // shown.
                    mCurrentPosition = position;
                    setArrowUI();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens at the index from the intent, for example position 2 shows the third item.
        mViewPager.setCurrentItem(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
        setArrowUI();
    }

    private void setArrowUI() {
        // The left arrow is hidden on the first page, index 0, and shown on every other page.
        if (mCurrentPosition == 0) {
            mArrowLeftIv.setVisibility(View.GONE);
        } else {
            mArrowLeftIv.setVisibility(View.VISIBLE);
        }

        if (! (mList != null && mList.size() > 0)) {
            if (mCurrentPosition == mList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        } else {
            // The right arrow is hidden on the last index; for a list of 5 it disappears at index
            // 4.
            if (mCurrentPosition == mList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onClickRightArrow() {
        // The index advances only while it is below the last index; for 5 items it stops at 4.
        if (mCurrentPosition < mList.size() - 1
                || mCurrentPosition < mList.size() - 1) {
            mCurrentPosition++;
            setArrowUI();
            // The index is changed before the pager moves, and onPageSelected then sets it to the
            // same value.
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onClickLeftArrow() {
        // The index goes back only while it is above 0, so it never becomes negative.
        if (mCurrentPosition > 0) {
            mCurrentPosition--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTopOnBannerAd != null) {
            mTopOnBannerAd.destroy();
        }
    }

    class MyFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Only a weak reference is held, so the adapter does not keep the activity alive.
         */
        private WeakReference<Activity> mActivity;

        public MyFragmentAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment for that position exists
            // yet; the new fragment gets the item and its index.
            if (mActivity.get() != null && mList != null && mList.size() > 0) {
                return PasterDetailFragment.newInstance(mList.get(position), position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // The page count is the list size, or 0 when the list is null or empty or the activity
            // is gone.
            if (mActivity.get() != null && mList != null && mList.size() > 0) {
                return mList.size();
            } else {
                return 0;
            }
        }
    }

}
