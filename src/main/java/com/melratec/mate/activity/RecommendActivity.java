/*
 * Shows one or two tabbed pages in a ViewPager, with a MagicIndicator title strip above them.
 * initTabList fills mTabList from a stored switch first, because both the pager adapter and the
 * navigator adapter take their counts and titles from that list. The list is not changed
 * afterwards. ViewPagerHelper keeps the indicator in step with swipes, and tapping a title selects
 * its page.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.bean.RecommendTabBean;
import com.melratec.mate.fragment.HomeAttentionFragment;
import com.melratec.mate.fragment.SquareFragmentNewS;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.melratec.mate.widget.indicator.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RecommendActivity extends SwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private Context mContext;
    private Resources mResource;
    private MyAdapter mAdapter;
    /**
     * Entry order sets tab positions. With the switch on, the recommend tab is at 0 and the care
     * tab at 1; with it off, only the care tab exists, at 0.
     */
    private List<RecommendTabBean> mTabList = new ArrayList<>();    //关注栏目列表

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);

        mResource = getResources();
        mContext = this;
        mBack.setOnClickListener(this);

        // Must run before the adapter and the indicator are created, since both read mTabList for
        // their size.
        initTabList();

        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        initIndiacator();

    }

    private void initTabList() {
        // If nothing is stored under this key, the recommend tab is shown by default.
        boolean isShow = SPUtils.getBoolean("switch_recommend", true); //是否有推荐
        if (isShow) {
            mTabList.add(new RecommendTabBean("推荐", "recommend"));
        }
        mTabList.add(new RecommendTabBean("关注","care"));

    }

    private void initIndiacator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Uses the same list as MyAdapter.getCount, so the titles and pages always match
                // in number.
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setText(mTabList.get(position).name);
                pagerTitleView.setGravity(Gravity.CENTER);
                pagerTitleView.setTextSize(17);
                pagerTitleView.setMinScale(1.0f);
                Utils.setZHFont(mContext, pagerTitleView);
                pagerTitleView.setSelectedColor(mResource.getColor(R.color.diary_text59));
                pagerTitleView.setNormalColor(mResource.getColor(R.color.diary_text57));

                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final position is captured from getTitleView, so each title selects
                        // its own page.
                        mViewPager.setCurrentItem(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(2);
                indicator.setIndicatorDrawable(mResource.getDrawable(R.drawable.black_bar));
                indicator.setDrawableHeight(DensityUtil.dip2px(2));
                indicator.setDrawableWidth(DensityUtil.dip2px(29));
                indicator.setYOffset(DensityUtil.dip2px(10));
                return indicator;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        // Links page changes to the indicator, so swiping moves the highlighted title.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Builds one fragment per tab, chosen by the tab's key. FragmentPagerAdapter keeps created
     * fragments in the FragmentManager, so getItem is called only for a position that does not
     * have one yet.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only "care" gets HomeAttentionFragment. Every other key, such as "recommend" at
            // position 0 when the switch is on, falls to the default branch.
            String key = mTabList.get(position).key;
            switch (key) {
                case "care":
                    return HomeAttentionFragment.newInstance();
                default:
                    return SquareFragmentNewS.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).name;
        }
    }
}
