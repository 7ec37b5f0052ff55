/*
 * Shows the signed-in user's creator page: avatar, nickname, signature and medal, plus a three-tab
 * pager of that user's templates (on sale, under review, drafts), each tab with a count. onCreate
 * binds the views and calls initView. initView sends a user with no stored id to the login screen;
 * otherwise it fills the header from saved preferences, builds the tabs and subscribes to RxBus.
 * The counts and the medal come only from RefreshArtistMatterNumEvent posts: each one writes into
 * the mTabs entries and redraws the tab views, which read mTabs on every call. onDestroy ends the
 * subscription.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.ArtistTemplateFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RefreshArtistMatterNumEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyArtistActivity extends SwipeBackActivity {
    private Context mContext;
    ImageView mIvBack;
    TextView mTvTitle;
    ImageView mIvIcon;
    ImageView mIvUserimg;
    ImageView mMedalImg;
    TextView mTvUsername;
    TextView mTvautograph;
    FixedIndicatorView mIndicatorView;
    ViewPager mViewpager;
    TextView mTvRule;
    TextView mTvCreateTemplate;
    /**
     * Both stay null when initView takes the login branch.
     */
    public IndicatorViewPager mIndicatorViewPager;
    public ViewPagerFragmentAdapter mAdapter;
    /**
     * List order is page order: index 0 on sale, 1 under review, 2 drafts. The RxBus handler and
     * getFragmentForPage both depend on this order.
     */
    private ArrayList<TabBean> mTabs = new ArrayList<>();
    /**
     * Set only when a user id exists, so onDestroy checks it for null.
     */
    private Subscription mRefreshNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_artist);
        // The fields must be bound before initView reads them.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        //登录
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            // In this branch the login screen is started and this activity stays open without
            // tabs, an adapter or a subscription.
            startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            //显示我的创作
            mTvTitle.setText(getString(R.string.artist_home_page));
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(R.drawable.selector_draw_cash_out);
            //头像
            ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mIvUserimg);
            mTvUsername.setText(SPUtils.get("user_nickname", "").toString());
            mTvautograph.setText(SPUtils.get("user_sign", "").toString());
            //展示创作规则
            mTvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
            mTvRule.getPaint().setAntiAlias(true);//设置抗锯齿
            // These keys must match the cases in getViewForTab; each count shows 0 until the first
            // event arrives.
            mTabs.add(new TabBean("on_sale", 0));
            mTabs.add(new TabBean("on_check", 0));
            mTabs.add(new TabBean("draft", 0));
            DrawableBar scrollBar1 = new DrawableBar(this, R.mipmap.scrollbar, ScrollBar.Gravity.BOTTOM);
            mIndicatorView.setScrollBar(scrollBar1);
            mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewpager);
            mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
            mIndicatorViewPager.setAdapter(mAdapter);
            // Keeps up to two pages on each side of the current one alive, so all three fragments
            // can stay loaded together.
            mIndicatorViewPager.setPageOffscreenLimit(2);
            // Subscribe only after mAdapter exists, because the handler calls it.
            initRxBus();
        }
    }

    private void initRxBus() {
        // Events are observed on the main thread because the handler changes views; indices 0 to 2
        // follow the order in which mTabs was filled.
        mRefreshNum = RxBus.getInstance().toObserverable(RefreshArtistMatterNumEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(n -> {
            mTabs.get(0).value = n.mSaleNum;
            mTabs.get(1).value = n.mCheckNum;
            mTabs.get(2).value = n.mDraftNum;
            // Both branches call the same loader, so the medal image is refreshed on every event,
            // not only when a medal is present.
            if (n.mHonorBean != null) {
                ImageUtils.showImgNoDefaultImg(this, n.mHonorBean.img, mMedalImg, false);
            } else {
                ImageUtils.showImgNoDefaultImg(this, "", mMedalImg, false);
            }
            // Redraws the tab strip, and getViewForTab then reads the new counts from mTabs.
            mAdapter.getIndicatorAdapter().notifyDataSetChanged();
        });
    }

    /**
     * Click handler for the four views the binder wires up; the view id picks the action, and any
     * other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_icon://提现
                startActivity(new Intent(mContext, ArtistAccountActivity.class));
                break;
            case R.id.tv_rule://规则说明
                Intent intent1 = new Intent(mContext, CommonWebViewActivity.class);
                // The rules page opens in the shared web view screen with this address and a
                // localized title.
                intent1.putExtra("h5_url", "https://h5.diary-app.example/app/creatematerial.html");
                intent1.putExtra("title", getString(R.string.artist_rule1));
                startActivity(intent1);
                break;
            case R.id.tv_create_template://创作新模板
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
        }
    }

    /**
     * Feeds both the tab strip and the pages; the count follows mTabs, so there are three of each.
     */
    private class ViewPagerFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when none is passed in for reuse; the texts are set on
            // every call so new counts show.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_artist_mainpage, container, false);
            }
            TextView navName = (TextView) convertView.findViewById(R.id.nav_name);
            TextView nav_num = (TextView) convertView.findViewById(R.id.nav_num);
            // Only the under-review tab centers its two labels horizontally; a key not listed here
            // leaves the view as it was.
            if (!TextUtils.isEmpty(mTabs.get(position).key)) {
                switch (mTabs.get(position).key) {
                    case "on_sale":
                        navName.setText(getString(R.string.onsale_template));
                        nav_num.setText(String.valueOf(mTabs.get(position).value));
                        break;
                    case "on_check":
                        navName.setText(getString(R.string.check));
                        nav_num.setText(String.valueOf(mTabs.get(position).value));
                        nav_num.setGravity(Gravity.CENTER_HORIZONTAL);
                        navName.setGravity(Gravity.CENTER_HORIZONTAL);
                        break;
                    case "draft":
                        navName.setText(getString(R.string.draft_box));
                        nav_num.setText(String.valueOf(mTabs.get(position).value));
                        break;
                }
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Maps a position to the status string passed to the fragment: 0 gives "1", 1 gives
            // "0", 2 gives "2". Any other position falls back to the on-sale list.
            switch (position) {
                case 0:
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "1");//出售中的模板
                case 1:
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "0");//审核中的模板
                case 2:
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "2");//草稿箱的模板
                default:
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "1");//出售中的模板
            }
        }

        /**
         * POSITION_NONE reports every page as changed whenever the pager is notified, so pages are
         * rebuilt instead of kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

    /**
     * A mutable pair of tab key and count, written by the RxBus handler and read by getViewForTab.
     */
    private class TabBean {
        public TabBean(String key, int value) {
            this.key = key;
            this.value = value;
        }

        String key;
        int value;
    }

    @Override
    protected void onDestroy() {
        // The check covers the login branch, where no subscription was made, and a subscription
        // that has already ended; unsubscribing stops the handler from touching views after the
        // activity is gone.
        super.onDestroy();
        if (mRefreshNum != null && !mRefreshNum.isUnsubscribed()) {
            mRefreshNum.unsubscribe();
        }
    }
}
