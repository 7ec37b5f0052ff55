/*
 * Shows one shop item's detail page in a WebView, keyed by the goodid of the intent's "goods"
 * extra, and turns some in-page links into native screens. onCreate binds views, then checks the
 * extra: if it is bad, the activity toasts and finishes; otherwise it sets up the WebView, the
 * retry layout and an RxBus subscription that closes the screen on any CompleteOrderEvent. The
 * WebViewClient catches comment and print links, dismisses the pending dialog when a page
 * finishes, and shows the network-error layout when loading fails. onDestroy detaches and destroys
 * the WebView and releases the subscription and dialog.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShopGoodsDetailActivity extends SwipeBaseActivity {
    RelativeLayout mRootLayout;
    WebView mWebView;
    EmptyLayout mEmptyLayout;

    private ShopGoodsEntity.DataBean mGoods;
    private Subscription mSubscription;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        ButterKnife.bind(this);
        // getExtras returns true when the extra is missing or its goodid is empty, so the true
        // branch is the error path. The init calls are skipped there because initWebView builds
        // its URL from mGoods.goodid.
        if (getExtras()) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
        } else {
            initWebView();
            initEmptyView();
            initRxBus();
        }
    }

    /**
     * The subscription is kept in a field so onDestroy can unsubscribe it, and completeOrder stops
     * firing once this activity is gone.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> completeOrder(event));
    }

    /**
     * Any CompleteOrderEvent closes the screen. The event's contents are never read.
     */
    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    private boolean getExtras() {
        // Also stores mGoods as a side effect, and every later method depends on it.
        mGoods = (ShopGoodsEntity.DataBean) getIntent().getSerializableExtra("goods");
        return mGoods == null || TextUtils.isEmpty(mGoods.goodid);
    }

    /**
     * A tap on the empty layout retries only when the network is available. It reloads the current
     * page and hides the layout; when offline it shows a toast and keeps the error state.
     */
    private void initEmptyView() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showNotNetworkToast();
                } else {
                    mWebView.reload();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check. Older devices keep
        // the WebView's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(mWebViewClient);
        String url = "https://h5.app-host.example/app/goodsdetail.html?goodsid=" + mGoods.goodid;
        mWebView.loadUrl(url);
        // The pending dialog stays up until onPageFinished dismisses it.
        mDialog = DialogShower.showPending(this);
    }

    /**
     * 跳转全部评论
     */
    private boolean intentAllComment(String url) {
        // Matching is by substring, so any URL that contains "all_comment" is taken over. The
        // comment screen gets the current mGoods.goodid, not an id read from the URL.
        if (TextUtils.isEmpty(url) || !url.contains("all_comment")) {
            return false;
        }
        // With no stored user id, the user is sent to login instead. The method still returns
        // true, so the WebView does not load the link either way.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(this, LekuLoginActivity.class));
        } else {
            Intent intent = new Intent(this, ShopAllCommentActivity.class);
            intent.putExtra("goods_id", mGoods.goodid);
            startActivity(intent);
        }
        return true;
    }

    /**
     * 跳转选择日记进行打印
     */
    private boolean intentPrint(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("print_goods_id?")) {
            return false;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(this, LekuLoginActivity.class));
        } else {
            Intent intent = new Intent(this, SelectDiaryActivity.class);
            // The id is the text after the marker. For example, "x/print_goods_id?123" splits into
            // ["x/", "123"] and gives "123". The contains check above guarantees that split[1]
            // exists. Because the limit is -1, a URL that ends right at the marker gives an empty
            // id.
            String[] split = url.split("print_goods_id\\?", -1);
            String goodsId = split[1];
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
        }
        return true;
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The native routes are checked first. Returning true cancels the WebView's own
            // navigation for them.
            if (intentAllComment(url)) {
                return true;
            }
            if (intentPrint(url)) {
                return true;
            }
            // An http(s) URL whose hit-test result is null is loaded into this same WebView and
            // consumed. Every other URL falls through to the default WebViewClient handling.
            if (url.startsWith("http")) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the dialog shown in initWebView. This runs for every finished page, later
            // navigations included.
            mDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the overlay changes; the WebView is left as it is. The overlay's click handler
            // in initEmptyView does the retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the root layout before destroy(), so it is no longer in the
        // view tree when its resources are released.
        mRootLayout.removeView(mWebView);
        mWebView.destroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time is tracked under the class name, started in onResume and ended in onPause, so
        // each visible period is counted once.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
