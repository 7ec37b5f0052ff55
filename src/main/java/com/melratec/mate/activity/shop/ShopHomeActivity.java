/*
 * Runs the shop home screen: a banner, a grid of goods, and entry points to the bag, orders,
 * coupons and a help page. onCreate binds views, builds the re-enable runnable, sets up the title,
 * retry layout and grid adapter, then starts the banner and goods requests, whose results arrive
 * on the main thread into mBannerList and mGoodsList. Each navigation click disables its view and
 * posts mWidgetRefreshRun after REFRESH_WIDGET_DELAY to enable it again, which blocks double
 * launches. The bag, order and coupon entries open login instead when no user id is stored. When
 * opened with type "coupon", the screen scrolls to the selected-goods section once the window
 * gains focus.
 */
package com.melratec.mate.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShopGoodsAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.GridViewOnScrollView;
import com.melratec.mate.widget.ShopBannerView;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 书账商城
 */
public class ShopHomeActivity extends SwipeBackActivity {
    TextView mTitle;
    TextView mRightText;
    ShopBannerView mShopBannerView;
    ScrollView mScrollView;
    LinearLayout mJingtXuanLayout;

    LinearLayout mShopBagLayout;
    LinearLayout mOrderLayout;
    LinearLayout mQuanLayout;

    GridViewOnScrollView mGridView;
    EmptyLayout mEmptyLayout;
    TextView mNoMore;

    private Context mContext;

    /**
     * Page sizes: banners are requested 10 at a time and goods 20 at a time.
     */
    private static int BANNER_COUNT = 10;
    private static int COUNT = 20;

    Runnable mWidgetRefreshRun;
    //防止快速重复点击
    private final long REFRESH_WIDGET_DELAY = 1000;
    /**
     * Both page numbers start at 1 and this class never changes them, so every request fetches the
     * first page.
     */
    private int bannerPage = 1;
    private int page = 1;
    private ArrayList<ShopGoodsEntity.DataBean> mBannerList = new ArrayList<>();
    private ArrayList<ShopGoodsEntity.DataBean> mGoodsList = new ArrayList<>();
    private ShopGoodsAdapter mShopGoodsAdapter;
    /**
     * Holds the last scroll offset computed by runnable.
     */
    private int mDistance = 0;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        ButterKnife.bind(this);

        // The runnable must exist before any click can post it.
        initWidgetRefreshRun();

        // Set before initView, because the retry listener, adapter and item listener all use
        // mContext.
        mContext = this;

        initView();

        getBannerList();

        getGoodsList();
    }

    private void initView() {
        mType = getIntent().getStringExtra("type");
        mTitle.setText(getString(R.string.shop));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextSize(17.0f);
        mRightText.setVisibility(View.VISIBLE);

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                    // Retry fetches banners again only if none were loaded before, but it always
                    // reloads the goods.
                    if (mBannerList == null || mBannerList.size() == 0) {
                        ShopHomeActivity.this.getBannerList();
                    }

                    ShopHomeActivity.this.getGoodsList();
                }
            }
        });

        // The adapter wraps mGoodsList itself. getGoodsList therefore edits that list in place and
        // calls notifyDataSetChanged instead of replacing it.
        mShopGoodsAdapter = new ShopGoodsAdapter(mContext, mGoodsList);
        mGridView.setAdapter(mShopGoodsAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setFocusable(false);
    }

    private void getBannerList() {
        RetrofitHelper.getShopApi().getBannerList(bannerPage, BANNER_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopBannerEntity -> {
                    // The code treats a reCode of "0" as success. Banners are replaced only by a
                    // non-empty list, so an empty or failed response keeps the current ones.
                    // Errors are only reported, never shown.
                    if ("0".equals(shopBannerEntity.reCode)) {
                        if (shopBannerEntity.data != null && shopBannerEntity.data.size() > 0) {
                            mBannerList.clear();
                            mBannerList.addAll(shopBannerEntity.data);
                            mShopBannerView.setData(((Activity) mContext), mBannerList);
                        }
                    }

                }, e -> {
                    MobclickAgent.reportError(mContext, e);
                });
    }

    private void getGoodsList() {
        // Shows the loading state first; the response then sets the final state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        RetrofitHelper.getShopApi().getGoodsList(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopGoodsEntity -> {
                    if ("0".equals(shopGoodsEntity.reCode)) {
                        if (shopGoodsEntity.data != null && shopGoodsEntity.data.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // On page 1 the list is cleared before adding, so the new items
                            // replace the old ones rather than appending to them.
                            if (page == 1) {
                                mGoodsList.clear();
                            }
                            mGoodsList.addAll(shopGoodsEntity.data);
                            mShopGoodsAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                // An empty first page shows the no-data layout instead of an empty
                                // grid.
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            }
                        }
                    } else {
                        // A non-"0" reCode and a thrown error both end in the network-error
                        // layout, and tapping that layout retries.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    MobclickAgent.reportError(mContext, e);
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // Disabled until mWidgetRefreshRun runs, so a second tap can't open the help page
                // twice.
                mRightText.setEnabled(false);
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("h5_url", "https://h5.app-host.example/app/printquestion.html");
                intent.putExtra("title", getString(R.string.my_question) );
                startActivity(intent);

                // The same runnable re-enables all five guarded views at once, whichever one was
                // tapped.
                DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
                break;
            case R.id.shopbag_layout:
                intentShopBag();
                break;
            case R.id.order_layout:
                intentMyOrder();
                break;
            case R.id.quan_layout:
                // Same disable, login check and delayed re-enable as intentShopBag and
                // intentMyOrder, written inline.
                mQuanLayout.setEnabled(false);
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, MyCouponsActivity.class));
                }

                DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
                break;
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Disables the whole grid, so no second item tap can start another detail page during
            // the delay. The detail opens in CommonWebViewActivity with the item object and its
            // flags, not in ShopGoodsDetailActivity.
            mGridView.setEnabled(false);
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra("h5_url", "https://h5.app-host.example/app/goodsdetail.html");
            intent.putExtra("goods", (Serializable) mGoodsList.get(position));
            intent.putExtra("type", 1);//列表进入的详情
            intent.putExtra("is_show_title_bar", false);
            startActivity(intent);

            DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
        }
    };

    private void intentMyOrder() {
        mOrderLayout.setEnabled(false);
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            startActivity(new Intent(mContext, MyOrderActivity.class));
        }

        DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
    }

    private void intentShopBag() {
        mShopBagLayout.setEnabled(false);
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            startActivity(new Intent(mContext, ShopBagActivity.class));
        }

        DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
    }

    private void initWidgetRefreshRun() {
        mWidgetRefreshRun = new Runnable() {
            @Override
            public void run() {
                mRightText.setEnabled(true);
                mShopBagLayout.setEnabled(true);
                mOrderLayout.setEnabled(true);
                mQuanLayout.setEnabled(true);
                mGridView.setEnabled(true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DiaryApplication.mIsInputPassWord = false;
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

    //从coupon进入时滚动到精选区域
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The offset is read when the runnable runs, not when it is created, because getTop is
            // 0 until the section has been laid out.
            mDistance = mJingtXuanLayout.getTop();
            mScrollView.smoothScrollTo(0, mDistance);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain re-posts the scroll, including returns from other screens, not just the
        // first one. The 200 ms delay gives layout time to finish before the section's top is
        // read.
        if ("coupon".equals(mType)) {
            new Handler().postDelayed(runnable, 200);
        }
    }
}
