/*
 * Shows the web page named by the "html" extra, under the "title" extra, with a back button that
 * closes the screen. Links beginning with "http" load in the same WebView, and any other scheme is
 * handed to the system as a view intent. The hardware back key steps back through the page history
 * before it leaves the screen.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;

public class PrivacyWebViewActivity extends FragmentActivity {
	private WebView mWebView;
	private TextView mTitle;
	private ImageView mBack;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_web_view);

		String url = getIntent().getStringExtra("html");
		title = getIntent().getStringExtra("title");

		mWebView = (WebView) findViewById(R.id.webView);
		mTitle = (TextView) findViewById(R.id.title);
		mBack = (ImageView) findViewById(R.id.back);

		mTitle.setText(title);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivacyWebViewActivity.this.finish();
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Any link beginning with "http" loads here. Other schemes, such as mailto or
					// tel, go to whichever app handles them, and a failure to start one is only
					// logged.
					if (url.startsWith("http") || url.startsWith("https")) {
						view.loadUrl(url);
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true stops the WebView from handling the link itself, so only the
				// branch above acts on it.
				return true;
			}
		});

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true); // web storage 支持
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, a secure page is not allowed to load insecure subresources.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back pops the page history only when there is some; otherwise the key is handled as
		// usual, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
