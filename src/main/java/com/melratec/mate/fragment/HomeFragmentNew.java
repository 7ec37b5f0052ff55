package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.activity.NotificationActivity;
import com.melratec.mate.activity.SearchActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.HomeAttentionGuideEvent;
import com.melratec.mate.utils.rx.HomeBtnEvent;
import com.melratec.mate.utils.rx.HomeBtnSecondEvent;
import com.melratec.mate.utils.rx.RefreshHomeAttentionEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.melratec.mate.widget.indicator.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragmentNew extends BaseFragment {
    private ViewPager mViewPager;
    private MagicIndicator mScrollIndicatorView;
    private TextView mMessageCountTV;
    private RelativeLayout mContainerLayout;

    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter mAdapter;

    private List<String> mTabs = new ArrayList<>();

    private Subscription mSaveSub, mHomeSub, mGuideSub, mMsgSub;
    private int mMsgNum = 0;

    public static HomeFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        HomeFragmentNew fragment = new HomeFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(RefreshHomeAttentionEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::jumpAttention);
        mHomeSub = RxBus.getInstance().toObserverable(HomeBtnEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(homeBtnEvent -> homeClick(homeBtnEvent));
        mGuideSub = RxBus.getInstance().toObserverable(HomeAttentionGuideEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(guideEvent -> guide(guideEvent));
    }

    private void guide(HomeAttentionGuideEvent guideEvent) {
        if (!guideEvent.isNeedShow) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (1 == position) {
                        RxBus.getInstance().post(new HomeAttentionGuideEvent(guideEvent.isShowLike, guideEvent.isShowPrint, guideEvent.height, true));
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void homeClick(HomeBtnEvent homeBtnEvent) {
        if (homeBtnEvent.isClick) {
            RxBus.getInstance().post(new HomeBtnSecondEvent(mViewPager.getCurrentItem()));
        }
    }

    public void jumpAttention(RefreshHomeAttentionEvent event) {
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    private void getMsgNum() {
        if (mMsgSub != null && !mMsgSub.isUnsubscribed()) {
            mMsgSub.unsubscribe();
        }
        mMsgSub = RetrofitHelper.getUserApi().getMsgNum(SPUtils.getUserId(), "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getReCode())) {
                        mMsgNum = entity.getData().getMessNum();
                        setMessageUI();
                    }
                }, Throwable::getMessage);
    }

    private void setMessageUI() {
        if (mMsgNum > 0) {
            String num = mMsgNum + "";
            if (mMsgNum > 99) {
                num = "99+";
            }
            mMessageCountTV.setVisibility(View.VISIBLE);
            mMessageCountTV.setText(num);
        } else {
            mMessageCountTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mHomeSub != null && !mHomeSub.isUnsubscribed()) {
            mHomeSub.unsubscribe();
        }
        if (mGuideSub != null && !mGuideSub.isUnsubscribed()) {
            mGuideSub.unsubscribe();
        }
        if (mMsgSub != null && !mMsgSub.isUnsubscribed()) {
            mMsgSub.unsubscribe();
        }
    }

    @Override
    protected void init() {
        initRxBus();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mMessageCountTV = (TextView) findViewById(R.id.tv_message_count);
        mContainerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        mTabs.add(getString(R.string.recommend));
        mTabs.add(getString(R.string.care));
        mTabs.add(getString(R.string.discover));
        fragmentList.add(SquareFragmentNew.newInstance());
        fragmentList.add(HomeAttentionFragment.newInstance());
        fragmentList.add(DiscoverFragment.newInstance());

        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        initIndicator();
        setMessageUI();
        initStatusBar();
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }

    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainerLayout.getLayoutParams();
            params.topMargin = Utils.getStatusHeight(mContext);
            mContainerLayout.setLayoutParams(params);
        }
    }


    private void initIndicator() {
        mScrollIndicatorView = (MagicIndicator) findViewById(R.id.scrollIndicatorView);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTabs.get(index));
                simplePagerTitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                simplePagerTitleView.setPadding(DensityUtil.dip2px(7), 0, DensityUtil.dip2px(7), DensityUtil.dip2px(15));
                simplePagerTitleView.setTextSize(25);
                simplePagerTitleView.setMinScale(0.6f);
                Utils.setZHFont(mContext, simplePagerTitleView);
                simplePagerTitleView.setTextBold(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#4A4A4A"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#404040"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (index == 0) {
                            MobclickAgent.onEvent(mContext, "home_tab_click", "recommend");
                        } else if (index == 1) {
                            MobclickAgent.onEvent(mContext, "home_tab_click", "attention");
                        } else if (index == 2) {
                            MobclickAgent.onEvent(mContext, "home_tab_click", "discover");
                        }
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(2);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(20));
                indicator.setDrawableWidth(DensityUtil.dip2px(40));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }


    @OnClick({R.id.iv_search, R.id.rl_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                if (Utils.isNotLogin()) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.please_login));
                    }
                    startActivity(new Intent(getActivity(), LekuLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.rl_message:
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, NotificationActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }
}
