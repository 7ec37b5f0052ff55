/*
 * Shows a swipeable, full-screen preview of a list of diaries and lets the user add or remove the
 * diary on the current page from a selection. onCreate reads the full list, the existing selection
 * and the starting diary from the launching intent, and closes with a toast if any of them is
 * missing. Otherwise the pager opens on the starting diary. Paging keeps mCurrItem and mCurrDiary
 * in step, and setSelectUI redraws the arrows and the selection icon from them. Selection changes
 * stay in mSelectList until confirm posts them on the RxBus and closes the screen.
 */
package com.melratec.mate.activity.shop;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.SelectDiaryPreviewFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.DiarySelectPreviewConfirmEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择日记 预览
 */

public class SelectDiaryPreviewActivity extends SwipeBaseActivity {
    /**
     * Bound by the view binder during ButterKnife.bind, and null before that.
     */
    ViewPager mViewPager;
    ImageView mSelectIV;
    TextView mSelectCountTV;
    ImageView mPreviewLeftIV;
    ImageView mPreviewRightIV;
    TextView mConfirm;
    LinearLayout mBackLayout;
    /**
     * All diaries shown as pages, in page order; getExtras replaces this list with the one from
     * the intent.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Working selection: the intent's list is appended into this separate list, so adds and
     * removals change only this list object.
     */
    private List<ShopCarEntity.DataBean.DiaryBean> mSelectList = new ArrayList<>();
    /**
     * Diary on the visible page; the selection icon, toggling and removal all match it by diary
     * id.
     */
    private DiaryListEntity.DataBean mCurrDiary;
    /**
     * Index of the visible page, starting at 0 and kept equal to the pager's current item.
     */
    private int mCurrItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, and only on KitKat and later.
        changeStatusBar();
        setContentView(R.layout.activity_select_diary_preview);
        ButterKnife.bind(this);
        // getExtras returns true when data is missing, so a bad launch shows a toast and finishes;
        // the return keeps initView from using a null list.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        initView();
        setSelectCount();
        setSelectUI();
    }

    /**
     * The label is the "selected" string, then the count, then the "num_diary" string. With 3
     * selected the confirm button shows the confirm string followed by "(3)"; with none it shows
     * the bare string.
     */
    private void setSelectCount() {
        String select = getResources().getString(R.string.selected);
        String text = getResources().getString(R.string.num_diary);
        mSelectCountTV.setText(select + mSelectList.size() + text);
        if (mSelectList.size() > 0) {
            mConfirm.setText(getResources().getString(R.string.confirm) + "(" + mSelectList.size() + ")");
        } else {
            mConfirm.setText(getResources().getString(R.string.confirm));
        }
    }

    /**
     * Returns true on failure, that is, when the all_diary list, the select_diary list or
     * curr_diary is absent. A selection list that is present but empty is accepted.
     */
    private boolean getExtras() {
        mListData = (List<DiaryListEntity.DataBean>) getIntent().getSerializableExtra("all_diary");
        List<ShopCarEntity.DataBean.DiaryBean> selectList = (List<ShopCarEntity.DataBean.DiaryBean>) getIntent().getSerializableExtra("select_diary");
        if (selectList != null) {
            mSelectList.addAll(selectList);
        }
        mCurrDiary = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("curr_diary");
        return mListData == null || selectList == null || mCurrDiary == null;
    }

    private void initView() {
        // Each page is a preview fragment for the diary at that position, and the page count
        // follows mListData.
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
        // The start page is set before the listener is attached, so onPageSelected does not fire
        // for it; for that reason getCurrentItem sets mCurrItem itself.
        mViewPager.setCurrentItem(getCurrentItem());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both the page index and the current diary are updated before setSelectUI, which
                // reads them.
                mCurrItem = position;
                mCurrDiary = mListData.get(position);
                setSelectUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both arrows are shown first and then hidden at the ends: page 0 hides the left arrow and the
     * last page hides the right one. With a single diary both are hidden.
     */
    private void setSelectUI() {
        mPreviewLeftIV.setVisibility(View.VISIBLE);
        mPreviewRightIV.setVisibility(View.VISIBLE);
        if (mCurrItem == 0) {
            mPreviewLeftIV.setVisibility(View.GONE);
        }
        if (mCurrItem == mListData.size() - 1) {
            mPreviewRightIV.setVisibility(View.GONE);
        }
        if (isContainsCurrDiary()) {
            mSelectIV.setImageResource(R.mipmap.orange_plus);
        } else {
            mSelectIV.setImageResource(R.drawable.not_select);
        }
    }

    /**
     * Compares the selection bean's diaryid with the current diary's diaryId; null beans and empty
     * ids never match.
     */
    private boolean isContainsCurrDiary() {
        for (ShopCarEntity.DataBean.DiaryBean bean : mSelectList) {
            if (bean != null && mCurrDiary != null && !TextUtils.isEmpty(bean.diaryid) && bean.diaryid.equals(mCurrDiary.diaryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * mCurrDiary is non-null here because getExtras already rejected a missing one. If no diary
     * has its id, the pager starts on page 0 and mCurrItem keeps its initial 0.
     */
    private int getCurrentItem() {
        for (int i = 0; i < mListData.size(); i++) {
            DiaryListEntity.DataBean bean = mListData.get(i);
            if (bean != null && !TextUtils.isEmpty(bean.diaryId) && bean.diaryId.equals(mCurrDiary.diaryId)) {
                mCurrItem = i;
                return i;
            }
        }
        return 0;
    }

    private void changeStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_preview_left:
                // The bounds checks match the arrows hidden on edge pages, so a click that still
                // arrives on an edge page does nothing.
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
                selectListener();
                break;
            case R.id.tv_confirm:
                // Only the confirm path sends the edited selection out; back_layout and iv_back
                // finish without posting it.
                RxBus.getInstance().post(new DiarySelectPreviewConfirmEvent(mSelectList));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the current diary. If it is selected it is removed; otherwise a new selection bean
     * is built from its id, render image, page width and page height. The icon is set directly,
     * then the count labels are redrawn.
     */
    private void selectListener() {
        if (isContainsCurrDiary()) {
            cancelSelect();
            mSelectIV.setImageResource(R.drawable.not_select);
        } else {
            mSelectList.add(new ShopCarEntity.DataBean.DiaryBean(mCurrDiary.diaryId, mCurrDiary.renderimg, mCurrDiary.page_width, mCurrDiary.page_height));
            mSelectIV.setImageResource(R.mipmap.orange_plus);
        }
        setSelectCount();
    }

    /**
     * Removes only the first bean whose id matches. The break is required because removing from a
     * list inside a for-each and then continuing would throw ConcurrentModificationException.
     */
    private void cancelSelect() {
        for (ShopCarEntity.DataBean.DiaryBean bean : mSelectList) {
            if (bean != null && mCurrDiary != null && !TextUtils.isEmpty(bean.diaryid) && bean.diaryid.equals(mCurrDiary.diaryId)) {
                mSelectList.remove(bean);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls are paired in onResume and onPause, so Umeng analytics
        // records the time spent on this screen, keyed by class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
