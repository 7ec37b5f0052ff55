/*
 * Hosts a web page whose URL arrives in the "h5_url" intent extra, with a title bar, a progress
 * bar and a share icon. onCreate closes the screen at once if the URL is empty. Otherwise initUI
 * looks up the views, and initWebView configures the WebView, attaches the two client objects and
 * loads the URL. The chrome client copies page titles and progress into the title bar and progress
 * bar. The view client turns any link containing "invite_friends" into a native invite share
 * instead of a navigation, and share results come back through onActivityResult to the share SDK.
 */
package com.melratec.mate.activity.integral;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.widget.webview.WebProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

// 邀请好友的H5页面
public class InviteFellowH5Activity extends SwipeBackActivity implements View.OnClickListener {

    private WebProgressBar mWebProgressBar;
    private TextView mTitleTV;
    private ImageView mShareIV;
    private WebView mWebView;
    private String mH5Url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_fellow_h5);
        // getExtras returns true when the URL is missing, after showing a toast. The return right
        // after finish keeps initUI and initWebView from running without a URL.
        boolean flag = getExtras();
        if (flag) {
            finish();
            return;
        }
        // initUI must come first, because initWebView uses mWebView, which initUI looks up.
        initUI();
        initWebView();
    }

    private boolean getExtras() {
        mH5Url = getIntent().getStringExtra("h5_url");
        if (TextUtils.isEmpty(mH5Url)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content is blocked by default, and it stays blocked here, so
            // an https page loads no http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(mH5Url);
    }

    /**
     * Both clients are created as field initializers, so they exist before onCreate hands them to
     * the WebView.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // An empty title leaves the previous text in the title bar.
            if (!TextUtils.isEmpty(title)) {
                mTitleTV.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 5 is raised to 5, and 100 is never forwarded. For example, 0 becomes
            // 0.05f and 60 becomes 0.6f, while the finished state is left to onComplete, called
            // from onPageFinished.
            if(newProgress < 5){
                newProgress = 5;
            }
            if( newProgress < 100 ){
                mWebProgressBar.setProgress(newProgress / 100.0f);
            }
        }
    };

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the WebView's navigation, so an invite link instead opens a
            // share of an invite page carrying the user id from SPUtils. Any other URL, or an
            // empty one, goes to the default handling, which returns false and lets the WebView
            // load it.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("invite_friends")) {
                    String shareUrl = "https://h5.diary-app.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    String shareTitle = getString(R.string.share_title);
                    String shareContent = getString(R.string.share_diary4);
                    UMImage imageurl = new UMImage(DiaryApplication.getContext(), "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg");
                    ShareUtils.shareHtml(InviteFellowH5Activity.this, shareUrl, shareTitle, shareContent, imageurl);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebProgressBar.onStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebProgressBar.onComplete();
        }
    };

    private void initUI() {
        mWebView = (WebView) findViewById(R.id.webView);
        mWebProgressBar = (WebProgressBar) findViewById(R.id.webProgressBar);
        mTitleTV = (TextView) findViewById(R.id.title);
        mShareIV = (ImageView) findViewById(R.id.iv_share);
        mShareIV.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_share:
                // The share icon shares the page's own URL, unlike the invite link, which shares a
                // separate invite page.
                ShareUtils.shareHtml(this, mH5Url);
                break;
            default:
                break;
        }
    }

    /**
     * 结束之后，回调到这个方法
     *
     * @param requestCode 请求码  确认码
     * @param resultCode  结果码
     * @param data        返回过来的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the share SDK can finish any share flow it started
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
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
}
