/*
 * Shows an H5 page for one coupon and lets the user exchange points for it. onCreate reads the
 * "h5_url" and "coupon_id" extras and closes the screen if either is missing. Otherwise it sets up
 * the WebView and the retry overlay. The WebView clients show a pending dialog while each page
 * loads, copy the page title into the header and show the network-error overlay when a load fails.
 * The exchange button opens a confirmation dialog; confirming posts couponid and userid. A
 * successful response replaces the web page with a result panel and publishes a points change on
 * RxBus.
 */
package com.melratec.mate.activity.integral;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralExchangeEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ScoreChangeEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.dialog.DialogHint;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 兑换印币券
 */
public class ExchangePrintVolumeH5Activity extends SwipeBackActivity {

    /**
     * These view fields are filled by the generated ViewBinder during ButterKnife.bind in
     * onCreate.
     */
    TextView mTitleTV;
    WebView mWebView;
    TextView mPriceTV;
    TextView mNameTV;
    TextView mPriceCouponTV;
    TextView mTimeTV;
    TextView mImmediatelyExchange;
    LinearLayout mBottomLayoutLL;
    EmptyLayout mEmptyLayout;
    LinearLayout mExchangeSuccessLayoutLL;

    //h5页面url
    private String mH5Url;
    //兑换码id
    private String mCouponid;
    /**
     * Dialog for the page load in progress, shared by onPageStarted, which creates it, and
     * onPageFinished, which dismisses it.
     */
    private AlertDialog mDialog;

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty or null title leaves the header's previous text in place.
            if (!TextUtils.isEmpty(title)) {
                mTitleTV.setText(title);
            }
        }
    };

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start dismisses any earlier pending dialog and stores a new one in mDialog,
            // which onPageFinished dismisses. The exchange button is hidden until the page finishes.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = DialogShower.showPending(ExchangePrintVolumeH5Activity.this);
            mImmediatelyExchange.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Depends on onPageStarted having run for this load, since that is the only place
            // mDialog is assigned.
            mDialog.dismiss();
            mImmediatelyExchange.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the overlay whose tap listener, set in initEmptyView, retries the load.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_print_volume);
        ButterKnife.bind(this);
        // getExtras returns true on failure, so a missing extra shows a toast and closes the
        // screen before any WebView setup or load.
        if (getExtras()) {
            finish();
            return;
        }
        initWebView();
        initEmptyView();
    }

    private void initEmptyView() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden as soon as the reload starts; onReceivedError shows it
                // again if this attempt fails too.
                if (Utils.isNetworkAvailable()) {
                    mWebView.reload();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    CustomToask.showNotNetworkToast();
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the H5 page; from API 21, HTTP content inside an
        // HTTPS page is blocked.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // mH5Url is non-empty here, because onCreate returns before this point when getExtras
        // fails.
        mWebView.loadUrl(mH5Url);
    }

    private boolean getExtras() {
        mH5Url = getIntent().getStringExtra("h5_url");
        mCouponid = getIntent().getStringExtra("coupon_id");
        // Both extras are required; TextUtils.isEmpty treats an absent extra (null) the same as an
        // empty one.
        if (TextUtils.isEmpty(mH5Url) || TextUtils.isEmpty(mCouponid)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            // Going home only closes this screen, exactly like back.
            case R.id.tv_go_home://回首页
                finish();
                break;
            case R.id.tv_immediately_exchange://立即兑换
                showExchangeDialog();
                break;
            case R.id.tv_immediately_use://立即使用
                // Opens the shop and finishes this screen, so pressing back from the shop does not
                // return to the completed exchange.
                Intent intent = new Intent(ExchangePrintVolumeH5Activity.this, ShopHomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 弹出确认兑换的提示dialog
     */
    private void showExchangeDialog() {
        String message = getString(R.string.exchange_integral_hint_msg);
        // The network request is made only from the confirm callback; dismissing the hint sends
        // nothing.
        new DialogHint(this, message, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                exchangeRequest();
            }
        });
    }

    /**
     * 网络请求，兑换印币券
     */
    private void exchangeRequest() {
        // Captured by both lambdas below and dismissed on success and on error alike.
        AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("couponid", mCouponid);
        params.put("userid", SPUtils.getUserId());

        // The request runs on the io scheduler and its results arrive on the main thread, so both
        // lambdas can update views directly.
        RetrofitHelper.getIntegralApi()
                .integralExchange(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // Success needs reCode "0" and a data body. A body without couponid counts as
                    // a refusal: its msg is toasted and the web page stays.
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if (TextUtils.isEmpty(entity.data.couponid)) {
                            CustomToask.showToast(entity.data.msg);
                        } else {
                            // The points change sent afterwards is the negated score, for example
                            // a cost of 50 is posted as -50.
                            showExchangeSuccessUI(entity);
                            CustomToask.showToast(getString(R.string.exchange_success));
                            //发送积分改变的通知
                            RxBus.getInstance().post(new ScoreChangeEvent(0 - entity.data.score));
                        }
                    } else {
                        // Covers a non-"0" reCode and a missing data body; the server's reMsg is
                        // shown as is.
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    // Any error shows the generic no-network toast and is also passed to
                    // sendUmengError.
                    com.melratec.mate.utils.Utils.sendUmengError(e);
                });
    }

    /**
     * 展示兑换成功UI
     */
    private void showExchangeSuccessUI(IntegralExchangeEntity entity) {
        mTitleTV.setText(getString(R.string.exchange_bear_fruit));
        mExchangeSuccessLayoutLL.setVisibility(View.VISIBLE);
        mBottomLayoutLL.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mImmediatelyExchange.setVisibility(View.GONE);
        // The price is cast to float before dividing, so 250 becomes 2.5 rather than 2, and
        // keepOneRadixPoint then formats it.
        mPriceTV.setText("" + com.melratec.mate.utils.Utils.keepOneRadixPoint((float) entity.data.price / 100));
        mNameTV.setText("【" + entity.data.desc + "】");
        mPriceCouponTV.setText(entity.data.name);
        String formatTime;
        if (TextUtils.isEmpty(entity.data.validday)) {//validday=""的时候，标识永久有效
            formatTime = getString(R.string.always_open);
        } else {
            // validday is parsed with the pattern yyyyMMdd into milliseconds, then reformatted by
            // ms2YMD after the validity prefix.
            formatTime = getString(R.string.validity_date) + getString(R.string.until) + "：" + DateUtils.ms2YMD(DateUtils.date2MS(entity.data.validday, "yyyyMMdd"));
        }
        mTimeTV.setText(formatTime);
    }

    /* ************************************** Overridden methods ************************************************* */

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics, paired with onPageEnd in onPause and keyed by this class's
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
