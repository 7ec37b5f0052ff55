/*
 * Shows a tabbed market of backgrounds. Once initData runs, requestData fetches the tag list into
 * tagBeanList and builds a MyPagerAdapter, which gives each tag a tab view and a
 * MarketBgChildFragment page. The indicator listener stores the selected index in mCurrentItem,
 * and the adapter reads it through a weak reference to its host to style the selected tab. If a
 * child_key argument matches a tag, that page is selected after loading. Paging over a tag whose
 * isclassic is "1" shows an unlock layout until the "haoping" preference is set, which happens
 * when the app-store page opened by the go-now button returns.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.EmptyLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 素材市场  背景好物
 */
public class MarketBackgroundFragment extends LazyFragment {

    private static final String TAG = MarketBackgroundFragment.class.getSimpleName();

    ScrollIndicatorView scroll_recycle;
    EmptyLayout mEmptyLayout;
    ViewPager mViewPager;
    RelativeLayout mUnlockLayout;

    /**
     * One-based page sent with the tag request; it is reset to 1 by the empty-layout retry and
     * never advanced in this class.
     */
    private int mPageNum = 1;
    // 每页加载更多的数目
    private int mCount = 24;
    // 是否获取 分类的标识字段
    private String needTag = "yes";
    //来源
    private String source = "1";
    // 应答数据
    private ArrayList<MarketBackgroundEntity.TagBean> tagBeanList = new ArrayList<>();
    // 标签适配器
    private MyPagerAdapter mAdapter;
    /**
     * Read by the adapter below through its host fragment when drawing tabs. Each instance keeps
     * its own selection, reset to 0 in initViews.
     */
    private int mCurrentItem;
    /**
     * Rebuilt on every non-empty response, linking the scroll_recycle tab strip to mViewPager.
     */
    private IndicatorViewPager mIndicatorViewPager;
    // 点击跳转过来时的类型key
    private String mIntentChildKey;

    /**
     * Both are set in initViews, so initHighPraiseUI and onActivityResult need the views to be
     * initialised first.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private boolean mIsClickHaoPing = false;
    /**
     * Comes from the "from_edit" argument (false if absent) and is passed through the adapter into
     * every child page.
     */
    private boolean mIsFromEdit;

    /**
     * The argument bundle starts empty, so child_key and from_edit are absent and the defaults in
     * initViews apply.
     */
    public static MarketBackgroundFragment newInstance() {
        Bundle args = new Bundle();
        MarketBackgroundFragment fragment = new MarketBackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Binds views, loads the preferences, reads arguments and registers listeners; no data is
     * requested here, which is left to initData.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_background, container, false);
        // Must run before any use of the four view fields, which the view binder assigns.
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        mPrefs = PrefUtils.getHaopingPrefs(getContext());
        mEditor = mPrefs.edit();

        //设置默认点击项
        mCurrentItem = 0;
        // With no arguments, mIntentChildKey stays null, so no page is preselected after loading.
        if (arguments != null) {
            mIntentChildKey = arguments.getString("child_key");
            mIsFromEdit = arguments.getBoolean("from_edit", false);
        }

        initRecyclerView();

        // Registered before any tags exist; onPageScrolled indexes tagBeanList by page position,
        // so it relies on pages existing only after tagBeanList is filled.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position is the leftmost page on screen. Dragging from page 2 towards 3
                // reports 2 until the swipe settles, so the unlock layout follows the page being
                // left until the new one is reached.
                initHighPraiseUI(tagBeanList.get(position).getIsclassic());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    protected void initData() {
        // 网络请求并初始化界面
        requestData();
    }


    /**
     * 点击空布局时重新请求数据
     */
    private void initRecyclerView() {

        // Without network this only shows a toast. Otherwise it requests again only while no tags
        // are loaded, so a tap after a successful load changes nothing.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mPageNum = 1;
                    if (tagBeanList == null || tagBeanList.size() == 0) {
                        requestData();
                    }
                }
            }
        });

    }

    /**
     * 网络请求获取信息
     */
    private void requestData() {
        // Sent with an empty key and needTag "yes", unlike the child pages, which pass their tag
        // key. The request runs on the io scheduler and its result is delivered on the main
        // thread.
        RetrofitHelper.getMarketApi().getBackgroundList(SPUtils.getUserId(), "", needTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MarketBackgroundEntity>() {
                    @Override
                    public void call(MarketBackgroundEntity marketBackgroundEntity) {
                        // The response can arrive after the fragment has detached or its views
                        // were unbound; it is dropped then.
                        if (getActivity() == null || mViewPager == null || scroll_recycle == null) {
                            return;
                        }
                        // The list is updated in place because the adapter holds this same list. A
                        // response with no tags returns before any adapter is made, leaving
                        // tagBeanList empty so the retry tap still works.
                        tagBeanList.clear();
                        tagBeanList.addAll(marketBackgroundEntity.getTag());
                        if (tagBeanList.size() == 0) {
                            return;
                        }
                        // Passes this fragment so the adapter can read mCurrentItem when it draws
                        // tabs.
                        mAdapter = new MyPagerAdapter(getChildFragmentManager(), MarketBackgroundFragment.this, tagBeanList, getActivity(), mIsFromEdit);
                        mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mViewPager);
                        // 设置适配器
                        mIndicatorViewPager.setAdapter(mAdapter);

                        // Stores the new index and notifies the adapter, so getViewForTab redraws
                        // the tabs with the selected style moved.
                        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
                                    mCurrentItem = currentItem;
                                    mAdapter.notifyDataSetChanged();
                                }
                        );

                        // 如果是点击进来的，需要跳转到对应的界面
                        if (!TextUtils.isEmpty(mIntentChildKey) && tagBeanList != null && tagBeanList.size() > 0) {
                            // The loop does not stop at a match, so the last match wins. For
                            // example, keys [a, b, a] with child key a give position 2.
                            boolean isFind = false;
                            int position = 0;
                            for (int i = 0; i < tagBeanList.size(); i++) {
                                if (TextUtils.equals(tagBeanList.get(i).getKey(), mIntentChildKey)) {
                                    position = i;
                                    isFind = true;
                                }
                            }
                            // 如果找到了这对应对的key 则设置界面
                            if (isFind) {
                                // Scrolls smoothly to the matched page; with no match the pager
                                // stays on page 0.
                                mIndicatorViewPager.setCurrentItem(position, true);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Putting the empty layout into its network-error state makes it the tap
                        // target for the retry listener above.
                        if (mEmptyLayout != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The layout is visible only for a tag whose isclassic equals "1" while "haoping" is false.
     * For example, "1" before rating gives VISIBLE, while "0" or null gives GONE; TextUtils.equals
     * accepts null.
     */
    private void initHighPraiseUI(String isClassic) {
        if (TextUtils.equals(isClassic, "1")) {
            if (!mPrefs.getBoolean("haoping", false)) {
                mUnlockLayout.setVisibility(View.VISIBLE);
            } else {
                mUnlockLayout.setVisibility(View.GONE);
            }
        } else {
            mUnlockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the view binder's debounced listener; other ids fall through.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_now:
                mIsClickHaoPing = true;
                jumpToMarket();
                break;
        }
    }

    /**
     * Opens the market details URI for this app's package with request code 100. If no activity
     * can handle it, startActivityForResult throws, and the catch shows a failure toast instead.
     */
    private void jumpToMarket() {
        try {
            String url = "market://details?id=" + getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }

    /**
     * Any return with request code 100 counts, whatever resultCode is. It hides the layout and
     * stores "haoping" true, so isclassic pages stay unlocked from then on; commit writes
     * synchronously.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            mUnlockLayout.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }

   /**
    * Holds its host only weakly. Once the host is collected, the count becomes 0 and tab views and
    * pages become null.
    */
   static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

       private WeakReference<Fragment> mFragment;
       private ArrayList<MarketBackgroundEntity.TagBean> tagBeanList;
       private Context context;
       private boolean mIsFromEdit;

       public MyPagerAdapter(FragmentManager fragmentManager, Fragment fragment, ArrayList<MarketBackgroundEntity.TagBean> tagBeanList, Context context, boolean fromEdit) {
           super(fragmentManager);

           this.mFragment = new WeakReference<>(fragment);
           // The list is kept by reference, so the host's clear and addAll are seen here.
           this.tagBeanList = tagBeanList;
           this.context = context;
           mIsFromEdit = fromEdit;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) return 0;

            return tagBeanList.size();
        }

        /**
         * Reuses convertView when given and casts the tab root to TextView, so the tab layout's
         * root must be a TextView.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) return null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false);
            }
            // 距离左边的距离
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Tab 0 gets no left margin; every later tab gets 14dp, converted to pixels by
            // DensityUtil.
            if (position != 0){

                lp.setMargins(DensityUtil.dip2px(14), 0, 0, 0);

            }

            final TextView textView = (TextView) convertView;
            textView.setText(tagBeanList.get(position).getValue());
            textView.setLayoutParams(lp);

            Fragment host = mFragment.get();
            // The instanceof test also fails for a cleared reference, and such tabs take the
            // unselected style.
            if (host instanceof MarketBackgroundFragment && ((MarketBackgroundFragment) host).mCurrentItem == position){
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }


            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) return null;
            return MarketBgChildFragment.newInstance(tagBeanList.get(position).getKey(), tagBeanList.get(position).getValue(), mIsFromEdit);
        }
    }
}
