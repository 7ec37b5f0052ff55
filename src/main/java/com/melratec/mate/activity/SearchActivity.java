/*
 * Hosts a two-tab search screen: a tab indicator over a ViewPager whose pages come from MyAdapter,
 * plus a banner ad. Typing and the keyboard search action in etSearch are not acted on here.
 * Instead they are posted on RxBus as SearchTextChangeEvent and SearchEvent, and the search event
 * carries the page index. mCurrItem is shared between the page listener and the editor listener,
 * so each posted search names the last selected tab. onCreate binds views, builds the pager, then
 * loads the ad into the bound containers.
 */
package com.melratec.mate.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBannerAd;
import com.melratec.mate.fragment.SearchDiaryFragment;
import com.melratec.mate.fragment.SearchUserFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SearchEvent;
import com.melratec.mate.utils.rx.SearchTextChangeEvent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.lang.reflect.Field;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Set in initUI before the adapter is created. getCount and getViewForTab index this array, so
     * the adapter must not be queried earlier.
     */
    private String[] mTabs = null;
    public EditText etSearch;
    private ScrollIndicatorView mScrollIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private ViewPager mViewPager;
    MyAdapter adapter;
    /**
     * Starts at 0, matching the ViewPager's first page. It is updated only in onPageSelected and
     * sent in every SearchEvent.
     */
    private int mCurrItem = 0;

    /**
     * Edge-glow objects taken from the ViewPager by reflection. They stay null if that lookup
     * fails, and the page listener then skips them.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    ViewGroup mAdHisContainer;
    private TopOnBannerAd mTopOnBannerAd;
    RelativeLayout mAdRootRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // bind must run before initAd, which passes the bound mAdHisContainer and mAdRootRL to the
        // banner.
        ButterKnife.bind(this);
        initUI();

        initAd();

    }

    private void initUI() {
        // The two titles define two pages. Their order must match getFragmentForPage, where 0
        // gives SearchDiaryFragment and any other position gives SearchUserFragment.
        mTabs = new String[]{getString(R.string.diary), getString(R.string.user)};
        etSearch = (EditText) this.findViewById(R.id.et_search);
        mScrollIndicatorView = (ScrollIndicatorView) this.findViewById(R.id.scrollIndicatorView);
        mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);
        int selectColor = Color.parseColor("#333333");
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(30, 15, selectColor, selectColor));
        DrawableBar drawable = new DrawableBar(this, R.mipmap.colorbar, ScrollBar.Gravity.BOTTOM_FLOAT);
        mScrollIndicatorView.setScrollBar(drawable);
        // The adapter is set through IndicatorViewPager, which feeds both the tab indicator and
        // the ViewPager from it.
        adapter =new MyAdapter(getSupportFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(adapter);
        initViewPager();
        editTextChangeListener();
    }


    /**
     * 搜索且修改监听
     */
    private void editTextChangeListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posts on every change, deletions included, down to an empty string. The text is
                // read from etSearch and trimmed, so "  ab " posts "ab".
                RxBus.getInstance().post(new SearchTextChangeEvent(etSearch.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input shows a prompt but still returns true, consuming the
                    // action. Only IME_ACTION_SEARCH is consumed; other actions return false and
                    // keep their default handling.
                    if (etSearch.getText().toString().trim().length() == 0) {
                        CustomToask.showToast(getString(R.string.please_input_search_content));
                        return true;
                    }
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));

                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        //利用反射获取 leftEdge rightEdge 滑动边界水波纹（蓝色半圆那个），并控制它的显示
        try {
            Field mLeftEdge;
            Field mRightEdge;
            // getDeclaredField looks only at fields declared by the exact runtime class of
            // mViewPager. A lookup or cast failure lands in the catch and leaves both edges null.
            mLeftEdge = mViewPager.getClass().getDeclaredField("mLeftEdge");
            mRightEdge = mViewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdge != null && mRightEdge != null) {
                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);
                leftEdge = (EdgeEffectCompat) mLeftEdge.get(mViewPager);
                rightEdge = (EdgeEffectCompat) mRightEdge.get(mViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On every scroll callback both glows are finished and sized to 0 by 0, which
                // keeps the edge effect from being drawn when dragging past the first or last
                // page.
                if (leftEdge != null && rightEdge != null) {
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0, 0);
                    rightEdge.setSize(0, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrItem = position;
                // A tab change posts a SearchEvent for the newly selected index only when the
                // search field holds non-blank text.
                if (etSearch.getText().toString().trim().length() != 0) {
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));
                }
                // Selecting page 1 hides the keyboard; page 0 leaves it as it is.
                if (1 == position) {
                    Utils.hideKeybord(SearchActivity.this);
                }
                // Rebuilds the tab views so getViewForTab applies bold to the newly current page.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies the tab count, the tab label views and the page fragments, all keyed by position in
     * mTabs.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new TextView is made on every call and convertView is ignored, so the bold style
            // is recomputed from mViewPager's current item each time.
            TextView textView = new TextView(SearchActivity.this);
            textView.setText(mTabs[position]);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == position) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Tab 0 is aligned to start and bottom and any other tab to end and bottom, which
            // pushes the two labels toward opposite sides.
            if (position == 0) {
                textView.setGravity(Gravity.START | Gravity.BOTTOM);
            } else {
                textView.setGravity(Gravity.END | Gravity.BOTTOM);

            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                return SearchDiaryFragment.newInstance();
            } else {
                return SearchUserFragment.newInstance();
            }
        }
    }


    private void initAd() {
        mTopOnBannerAd = new TopOnBannerAd(this, mAdHisContainer, mAdRootRL);
        mTopOnBannerAd.loadAd(DensityUtil.dip2px(30));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_cancel is the only view registered with this listener, in initUI.
        if (id == R.id.tv_cancel) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTopOnBannerAd is assigned only in initAd; the check covers the case where that never
        // ran.
        if (mTopOnBannerAd!=null){
            mTopOnBannerAd.destroy();
        }
    }
}
