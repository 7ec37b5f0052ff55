/*
 * Shows a five-page welcome pager with an indicator, with a privacy dialog on top. Cancelling the
 * dialog closes the activity and confirming only dismisses it. The start button appears only on
 * the last page; it stores show_privacy as false, switches to the welcome layout, and after a
 * zero-delay post opens WelcomeActivity and finishes. Back and Home key presses are consumed while
 * this screen is shown.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.dialog.PrivacyDialog;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends FragmentActivity {
	/**
	 * A delay of 0 ms still posts the runnable, so it runs on a later pass of the main loop rather
	 * than straight away.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 0;
	private Context mActivity;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		// The length of this array sets the page count and decides which page gets the start
		// button.
		private int[] images = {R.mipmap.welcome1,  R.mipmap.welcome2,  R.mipmap.welcome3,  R.mipmap.welcome4,  R.mipmap.welcome5,};

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Every tab uses the same layout; position is not used.
				convertView = inflate.inflate(R.layout.tab_guide, container, false);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView, ViewGroup container) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// No parent is passed, so the layout attributes on the XML root are not applied.
				convertView = inflate.inflate(R.layout.activity_guide_item, null);

				holder.button = (Button) convertView.findViewById(R.id.startBtn);
				convertView.setTag(holder);

			} else {
				// A reused view carries its holder in its tag, so the button is not looked up
				// again.
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(images[position]);
			// With five images only position 4 shows the button. Visibility is set on every call,
			// so a reused view does not keep the button from the last page.
			if (position == images.length - 1) {

				holder.button.setVisibility(View.VISIBLE);
				holder.button.setOnClickListener(onClick);
			} else {

				holder.button.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		/**
		 * 因为复用convertView，所以不需要为每一个子页面创建一个View(convertView)，只需要创建有限的子页面View
		 */
		class ViewHolder {
			ImageView imageView;
			Button button;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		// Must be set before setAdapter, because the adapter inflates pages and tabs with this
		// inflater.
		inflate = LayoutInflater.from(mActivity);

		indicatorViewPager.setAdapter(adapter);

		// The dialog is shown on every onCreate; nothing here checks the stored show_privacy value
		// before showing it.
		final PrivacyDialog dialog = new PrivacyDialog(mActivity);
		dialog.setOnCancelClickListener(new PrivacyDialog.OnCancelClickListener() {
			@Override
			public void onCancelClick() {
			GuideActivity.this.finish();
			}
		});
		dialog.setOnConfirmClickListener(new PrivacyDialog.OnConfirmClickListener() {
			@Override
			public void onConfirmClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so back does not close the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 初始化欢迎页的首个activity
	 */
	private void startMain() {
		// Replaces the pager with the welcome layout for the moment before the next activity
		// starts.
		setContentView(R.layout.activity_welcome);
		SPUtils.put("show_privacy", false);
		new Handler().postDelayed(() -> {
			gotoHomeActivity();
		}, SPLASH_DISPLAY_LENGHT);



	}

	/**
	 * Set on the last page's button by the adapter; it acts only when the clicked id is startBtn.
	 */
	private View.OnClickListener onClick = v -> {
		int id = v.getId();
		if (id == R.id.startBtn) {
			startMain();
		}
	};

	/**
	 * 跳转到首页欢迎
	 */
	private void gotoHomeActivity() {
		Intent mIntent = new Intent();

		mIntent.setClass(this, WelcomeActivity.class);
		startActivity(mIntent);
		// The guide is finished so it is not left on the back stack under WelcomeActivity.
		GuideActivity.this.finish();
	}

	/**
	 * onPageStart here and onPageEnd in onPause are paired and keyed by the class name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

}
