/*
 * Shows a swipeable pager of diary previews passed in through the launching intent and lets the
 * user step through them and pick one. onCreate reads the list and the starting diary from extras,
 * closes with a toast if either is missing, then builds the pager, opens it on the entry whose
 * diaryId matches and sets the arrow visibility. mCurrItem and mCurrDiary are kept in step with
 * the visible page by the page-change listener, and onViewClicked reads them to move between pages
 * or return the chosen diary.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.SelectDiaryPreviewFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.CustomToask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectTasteDiaryActivity extends SwipeBaseActivity {

    ViewPager mViewPager;
    ImageView mSelectIV;
    ImageView mPreviewLeftIV;
    ImageView mPreviewRightIV;
    /**
     * Replaced by getExtras, which may leave it null.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    private DiaryListEntity.DataBean mCurrDiary;
    private int mCurrItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_taste_diary);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        changeStatusBar();
        // getExtras returns true when an extra is missing; returning here keeps initView and
        // setSelectUI from touching a null list.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        initView();
        setSelectUI();
    }

    private boolean getExtras() {
        mListData = (List<DiaryListEntity.DataBean>) getIntent().getSerializableExtra("all_diary");
        mCurrDiary = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("curr_diary");
        return mListData == null || mCurrDiary == null;
    }

    private void initView() {
        // Pages read mListData directly, and each page is a fresh preview fragment built from that
        // entry.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return SelectDiaryPreviewFragment.newInstance(mListData.get(position));
            }
        };
        mViewPager.setAdapter(adapter);
        // getCurrentItem also sets mCurrItem, which setSelectUI in onCreate relies on because the
        // listener below is attached afterwards and never reports this first position.
        mViewPager.setCurrentItem(getCurrentItem());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrow clicks move the pager with setCurrentItem, which also lands here, so
                // swipes and arrows update the state the same way.
                mCurrItem = position;
                mCurrDiary = mListData.get(position);
                setSelectUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelectUI() {
        mPreviewLeftIV.setVisibility(View.VISIBLE);
        mPreviewRightIV.setVisibility(View.VISIBLE);
        // With three diaries, index 0 hides the left arrow and index 2 hides the right; a single
        // diary hides both.
        if (mCurrItem == 0) {
            mPreviewLeftIV.setVisibility(View.GONE);
        }
        if (mCurrItem == mListData.size() - 1) {
            mPreviewRightIV.setVisibility(View.GONE);
        }
        // Every page change resets the select icon to the unselected circle.
        mSelectIV.setImageResource(R.mipmap.no_selected_gray_circle_big);
    }

    private int getCurrentItem() {
        for (int i = 0; i < mListData.size(); i++) {
            DiaryListEntity.DataBean dataBean = mListData.get(i);
            // Entries that are null or have an empty diaryId are skipped; a match is found by
            // comparing diaryId with the starting diary's.
            if (dataBean != null && !TextUtils.isEmpty(dataBean.diaryId)) {
                if (dataBean.diaryId.equals(mCurrDiary.diaryId)) {
                    mCurrItem = i;
                    return i;
                }
            }
        }
        // With no match the pager opens on the first page and mCurrItem keeps its earlier value.
        return 0;
    }

    /**
     * 设置状态栏透明
     */
    private void changeStatusBar() {
        // The translucent status bar flag only exists from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_preview_left:
                // Bounds checks keep the arrows from stepping before the first page or past the
                // last.
                if (mCurrItem != 0) {
                    mViewPager.setCurrentItem(mCurrItem - 1);
                }
                break;
            case R.id.iv_preview_right:
                if (mCurrItem != mListData.size() - 1) {
                    mViewPager.setCurrentItem(mCurrItem + 1);
                }
                break;
            case R.id.iv_select:
                // Marks the icon selected, stores the current diary on the launching intent under
                // "selectDiary", passes that intent back as the result and closes.
                mSelectIV.setImageResource(R.mipmap.selected_green_circle_big);
                getIntent().putExtra("selectDiary", mCurrDiary);
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics is started here and ended in onPause under the same class
        // name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
