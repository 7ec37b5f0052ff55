/*
 * Asks the font category API for categories on an IO thread and handles the reply on the main
 * thread. Pages and tabs are built only when the reply has reCode "0" and a non-empty list. Each
 * page is a FontFragment given the category id and the "isArtist" flag from the launch intent.
 * Each tab shows a custom label that is bold with the ZH font when selected and plain with the
 * Simp font otherwise. A colour bar under the tabs follows the pager's scroll position.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.FontFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FontCateEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Font library with one tab per font category fetched from the server. Tabs, pages and their
 * listeners exist only after that request succeeds.
 */
public class FontsLibActivity extends FragmentActivity implements View.OnClickListener {


    ImageView mBack;
    TabLayout mTabLayout;
    ImageView mColorBar;
    ViewPager mViewPager;
    /**
     * This list is filled once by getTab, and the pager adapter takes its count and category ids
     * from it.
     */
    private ArrayList<FontCateEntity.DataBean> mFontCateList = new ArrayList<>();
    private TabFragmentAdapter mTabFragmentAdapter;
    private Context mContext;
    private boolean mIsArtist;
    private int mIntentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts_lib);
        ButterKnife.bind(this);
        // A translucent status bar is requested only on KitKat and later, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        // Back is wired here so it works before the categories load, since initView runs only
        // after a successful fetch.
        findViewById(R.id.back).setOnClickListener(this);
        mIsArtist = getIntent().getBooleanExtra("isArtist",false);
        // The default is 2; getIntentType hands this value to other code.
        mIntentType = getIntent().getIntExtra("intent_type",2);
        getTab();
    }
    public int getIntentType(){
        return mIntentType;
    }

    /**
     * Must run only after every tab has its custom view, because both listeners call getCustomView
     * without a null check.
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mColorBar.getLayoutParams();
                TextView tv = (TextView) mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.nav_name);
                // The margin is the scroll progress times the tab width, plus half the gap between
                // the tab and a 46dp bar. With a tab width of 200px, a bar of 138px, i = 1 and v =
                // 0.5: 1.5 × 200 + (200 − 138) / 2 = 331. The width is read from tab i only, so
                // the formula expects tabs of equal width.
                lp.leftMargin = (int) ((v+i) * tv.getWidth()) + (tv.getWidth() - DensityUtil.dip2px(46))/2;
                mColorBar.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab's label turns bold with the ZH font; onTabUnselected restores
                // plain weight and the Simp font.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.nav_name);
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                Utils.setZHFont(mContext,textView);


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.nav_name);
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(false);
                Utils.setSimpFont(mContext,textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getTab() {
        RetrofitHelper.getDiaryApi().getFontCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontCateEntity -> {
                    // Any other reCode, or an empty list, leaves the screen with no tabs or pages.
                    if ("0".equals(fontCateEntity.reCode)){
                        if (fontCateEntity.data != null && fontCateEntity.data.size() > 0){
                            for (int i = 0 ; i < fontCateEntity.data.size(); i++){
                                FontCateEntity.DataBean data = fontCateEntity.data.get(i);
                                if (i == 0){
                                    // The third argument is true only for the first category,
                                    // matching the tab that starts selected.
                                    mFontCateList.add(new FontCateEntity.DataBean(data.cid,data.name,true));
                                }else {
                                    mFontCateList.add(new FontCateEntity.DataBean(data.cid,data.name,false));
                                }
                            }

                            // setupWithViewPager comes before setAdapter, so the TabLayout builds
                            // one tab per page when the adapter is attached and getTabAt(i) below
                            // finds them.
                            mTabLayout.setupWithViewPager(mViewPager);
                            mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
                            mViewPager.setAdapter(mTabFragmentAdapter);
                            for (int i = 0;i < mFontCateList.size(); i++){
                                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                                tabAt.setCustomView(R.layout.font_tab);
                                TextView tv = (TextView) tabAt.getCustomView().findViewById(R.id.nav_name);
                                tv.setText(mFontCateList.get(i).name);
                                // The first tab is styled as selected here because the selection
                                // listener is only added later, in initView.
                                if (i == 0){
                                    TextPaint paint = tv.getPaint();
                                    paint.setFakeBoldText(true);
                                    Utils.setZHFont(mContext,tv);
                                }else{
                                    TextPaint paint = tv.getPaint();
                                    paint.setFakeBoldText(false);
                                    Utils.setSimpFont(mContext,tv);
                                }
                            }
                            // The listeners are added only now, when every tab has its custom
                            // view.
                            initView();
                        }
                    }

                }, throwable -> {
                    // Failures are only logged, so the screen stays without tabs.
                    throwable.printStackTrace();
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Pages come from mFontCateList, one FontFragment per category.
     */
    private class TabFragmentAdapter extends FragmentPagerAdapter{
        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The fragment's arguments get "isArtist" and the category id under "type".
            FontFragment fragment = FontFragment.newInstance();
            fragment.getArguments().putBoolean("isArtist",mIsArtist);
            fragment.getArguments().putString("type",mFontCateList.get(i).cid);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The base class returns null, so tab text comes only from the custom views set in
            // getTab.
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mFontCateList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever the adapter reports a
            // data change.
            return POSITION_NONE;
        }
    }
}
