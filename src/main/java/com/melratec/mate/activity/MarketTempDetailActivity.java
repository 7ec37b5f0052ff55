/*
 * Shows a swipeable series of template detail pages, one MarketTempDetailFragment per entry, with
 * back and arrow controls and a banner ad. initView reads the position, from_edit, type and
 * noClick extras. A type of "art" switches to artist mode, where pages are built from each artist
 * entry's mid; otherwise each page gets a market template entry. mCurrentPosition is the shared
 * page index: swipes update it through the page listener, the arrows change it and move the pager,
 * and setArrowUI hides whichever arrow would step past either end.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBannerAd;
import com.melratec.mate.fragment.MarketTempDetailFragment;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryResTempUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through template details. The list is read from static lists in DiaryResTempUtil, not from
 * the intent. The artist list is cleared right after it is copied, and both lists are cleared when
 * the screen finishes.
 */
public class MarketTempDetailActivity extends FragmentActivity {
    private static final String TAG = "MarketTempDetailActivit";
    ImageView mBack;
    ViewPager mViewPager;
    ImageView mArrowLeftIv;
    ImageView mArrowRightIv;
    FrameLayout mAdContainerFL;
    RelativeLayout mAdRootRL;
    private FragmentPagerAdapter mAdapter;
    private int mCurrentPosition;
    private List<String> mMidList = new ArrayList<>();
    private boolean mIsFromEdit;
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> mMarketTemplateList = new ArrayList<>();
    private ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mArtistTemplateList = new ArrayList<>();
    private String mType = null;
    /**
     * Passed unchanged to every detail fragment; read from the noClick extra and false when it is
     * absent.
     */
    private boolean noClick;
    private TopOnBannerAd mTopOnBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_temp_detail);
        ButterKnife.bind(this);
        initView();
        mTopOnBannerAd = new TopOnBannerAd(this, mAdContainerFL, mAdRootRL);
        mTopOnBannerAd.loadAd(DensityUtil.dip2px(30));
    }

    private void initView() {
        Intent intent = getIntent();
        mCurrentPosition = intent.getIntExtra("position", 0);
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);
        try {
            // A missing extra gives null here, which the isEmpty checks below treat as market
            // mode.
            mType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        noClick = getIntent().getBooleanExtra("noClick", false);
        Log.d(TAG, "initView: "+ mType);
        // In artist mode the shared artist list is copied and then cleared at its source, so only
        // this screen's copy remains. mMidList then holds each entry's mid in the same order, so
        // index i of both lists is the same page.
        if (!TextUtils.isEmpty(mType) && "art".equals(mType)) {
            mMidList.clear();
            mArtistTemplateList.clear();
            mArtistTemplateList.addAll(DiaryResTempUtil.getArtistTemplateList());
            DiaryResTempUtil.clearArtistTemplateList();

            for (int i = 0; i < mArtistTemplateList.size(); i++) {
                mMidList.add(mArtistTemplateList.get(i).mid);
            }
        } else {
            // When the shared market list is null or empty, the local list stays empty and the
            // pager has no pages.
            if (DiaryResTempUtil.getMarketTemplateList() != null && DiaryResTempUtil.getMarketTemplateList().size() > 0) {
                mMarketTemplateList.clear();
                mMarketTemplateList.addAll(DiaryResTempUtil.getMarketTemplateList());
            }
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Artist mode needs both type "art" and a non-empty mMidList. With type "art" but
                // no artist entries, getItem and getCount fall back to mMarketTemplateList, which
                // is empty in that mode, so the count is 0.
                if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
                    return MarketTempDetailFragment.newInstance(null, mMidList.get(position), noClick, position, mIsFromEdit);
                }
                // Market pages pass an empty string in place of a mid; artist pages pass null in
                // place of the entry.
                return MarketTempDetailFragment.newInstance(mMarketTemplateList.get(position), "", noClick, position, mIsFromEdit);
            }

            @Override
            public int getCount() {
                if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
                    return mArtistTemplateList.size();
                }
                return mMarketTemplateList.size();
            }
        };
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps mCurrentPosition in step with swipes, so the arrows and their bounds
                    // checks use the page actually shown.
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
        // Moves to the page from the position extra once the adapter is set, then sets the arrows
        // for that starting index.
        mViewPager.setCurrentItem(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
        setArrowUI();
    }

    private void setArrowUI() {
        // For example, with three entries the left arrow is hidden at index 0, both show at 1, and
        // the right arrow is hidden at 2.
        if (mCurrentPosition == 0) {
            mArrowLeftIv.setVisibility(View.GONE);
        } else {
            mArrowLeftIv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
            if (mCurrentPosition == mArtistTemplateList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCurrentPosition == mMarketTemplateList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.arrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.arrowRightIV:
                onClickRightArrow();
                break;
        }
    }

    private void onClickRightArrow() {
        // Only one of the two lists is filled in each mode, so the other's size - 1 is -1 and this
        // test reduces to the active list. With four artist entries, index 2 moves to 3 and index
        // 3 stays put.
        if (mCurrentPosition < mMarketTemplateList.size() - 1 || mCurrentPosition < mArtistTemplateList.size() - 1) {
            mCurrentPosition++;
            setArrowUI();
            // The pager's own selection callback then sets mCurrentPosition to the same value
            // again, so the two paths agree.
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onClickLeftArrow() {
        // Stops at index 0, matching the hidden left arrow there.
        if (mCurrentPosition > 0) {
            mCurrentPosition--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the screen finishes, clears both shared lists so stale templates do not carry into a
     * later screen; when it is only made again (a rotation), hands the artist list back for the new
     * screen to copy. Then releases the banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            DiaryResTempUtil.clearMarketTemplateList();
            DiaryResTempUtil.clearArtistTemplateList();
        } else if ("art".equals(mType)) {
            DiaryResTempUtil.setArtistTemplateList(mArtistTemplateList);
        }
        if (mTopOnBannerAd != null) {
            mTopOnBannerAd.destroy();
        }
    }
}
