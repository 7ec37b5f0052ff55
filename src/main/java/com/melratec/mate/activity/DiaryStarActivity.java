/*
 * Shows a pager of diary categories, one page per tag loaded from the server. onCreate binds the
 * views, attaches the pager adapter while the tag list is still empty, then requests the tags. A
 * successful, non-empty reply fills mTagList, builds the title indicator and refreshes the pager,
 * so the indicator and the pager adapter read the same list and stay the same length. The empty
 * layout covers the screen while loading, on an empty reply and on failure, and tapping it retries
 * when the network is up. The back view closes the screen and the gonglue view opens a web page.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.DiaryStarFragment;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryStarTagEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.melratec.mate.widget.indicator.ScaleTransitionPagerTitleView;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStarActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "DiaryStarActivity";
    /**
     * These view fields are package-private and filled by the view binder, so they are null until
     * ButterKnife.bind runs in onCreate.
     */
    ImageView mBack;

    TextView mTitle;
    ImageView mGonglue;

    ImageView divider;
    MagicIndicator mScrollIndicatorView;

    ViewPager mViewPager;

    EmptyLayout mEmptyLayout;

    private Context mContext;
    /**
     * Shared by the pager adapter and the indicator adapter; its contents are replaced only on a
     * successful, non-empty load.
     */
    private ArrayList<DiaryStarTagEntity.DataBean> mTagList = new ArrayList<>();
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_star);

        // Binding has to follow setContentView and precede initView, which uses the bound views.
        ButterKnife.bind(this);

        mContext = this;
        initView();

        getTags();
    }

    private void initView() {

        divider.setVisibility(View.GONE);

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when a network is available; otherwise a toast is shown and the
                // current error state stays.
                if (Utils.isNetworkAvailable(mContext)) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getTags();
                } else
                    CustomToask.showToast(getString(R.string.net_useless));
            }
        });

        mTitle.setText(getString(com.melratec.mate.R.string.home_horizontal2));


        getResources();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // The adapter is attached while mTagList is still empty, so the pager has zero pages until
        // getTags succeeds.
        mMyAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMyAdapter);

        mBack.setOnClickListener(this);
        mGonglue.setOnClickListener(this);


    }

    private void getTags() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // which both callbacks need because they change views.
        RetrofitHelper.getCenterServiceApi().getStarTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DiaryStarTagEntity entity) -> {
                            // Only reCode "0" counts as success; any other code, as well as a
                            // thrown error, shows the network error state.
                            if ("0".equals(entity.reCode)) {
                                if (entity.data == null || entity.data.size() <= 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    // Clearing before adding keeps a retry from appending
                                    // duplicate tags to the earlier list.
                                    mTagList.clear();
                                    mTagList.addAll(entity.data);

                                    // The indicator is rebuilt from the new list before the
                                    // adapter is told to refresh, so titles and pages match in
                                    // count.
                                    initIndicator();
                                    mMyAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        },
                        (Throwable e) -> {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            e.printStackTrace();
                        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.gonglue:
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The web view activity reads the page address, whether to show its title bar, and
                // the title from these extras.
                intent.putExtra("h5_url", "https://h5.diary.example/app/darengonglue.html");
                intent.putExtra("is_show_title_bar", true);
                intent.putExtra("title", getString(R.string.star_gonglue));
                startActivity(intent);
                break;
            default:
        }
    }

    private void initIndicator() {

        // A new navigator is created on each successful load and replaces any earlier one on the
        // indicator view.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTagList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTagList.get(index).value);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                simplePagerTitleView.setTextSize(26);
                // Titles are drawn at size 26 and scale down to 0.6 of that when not selected, so
                // an unselected title appears at about 15.6.
                simplePagerTitleView.setMinScale(0.6f);
                com.melratec.mate.utils.Utils.setZHFont(mContext, simplePagerTitleView);
                simplePagerTitleView.setNormalColor(Color.parseColor("#4A4A4A"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#404040"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The marker is the colorbar drawable, sized 45 dp wide by 15 dp high.
                indicator.setMode(2);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(45));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Binding links pager scrolling to the indicator, so the marker and the title scaling
        // follow page swipes.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported with the class name, so each
        // visible period is paired for analytics.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Pages and titles come from mTagList by position, so getCount must match the list size and
     * each position indexes straight into it.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The type and position arguments are written into the Bundle from getArguments, so
            // newInstance must attach one.
            DiaryStarFragment fragment = DiaryStarFragment.newInstance();
            fragment.getArguments().putString("type", mTagList.get(position).key);
            fragment.getArguments().putInt("position", position);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTagList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTagList.get(position).value;
        }
    }
}
