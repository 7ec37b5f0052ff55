/*
 * Settings screen that shows the app version and cache size, draws two on/off switch icons from
 * saved preferences, and responds to every tap through one onClick that branches on view id.
 * onCreate must call ButterKnife.bind before initView and the switch setters, because those
 * methods dereference the bound fields. The push and personalised-recommendation switches keep
 * their state in SPUtils under "switch_push" and "switch_recommend", both defaulting to true. Each
 * toggle writes the preference first and then redraws the icon from it. onResume and onPause
 * report page timing to the Umeng analytics agent.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.CacheUtil;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LogUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.huantansheng.easyphotos.dialog.HintDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class MoreSettingActivity extends SwipeBackActivity {
	private Context mContext;

	/**
	 * These view fields are package-private and non-final so the view binder can assign them in
	 * bind and null them in unbind.
	 */
	TextView cacheSize;
	TextView mVersionCode;
	ImageView mRecommendSwitchIV;
	ImageView mPushSwitchIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting);
		ButterKnife.bind(this);
		mContext = this;

		initView();
		setRecommendSwitch();
		setPushSwitch();
	}

	/**
	 * The icon is always derived from the stored value, so calling this after a write keeps the
	 * screen and preference in step; on a fresh install the default true shows "on".
	 */
	private void setPushSwitch() {
		if (SPUtils.getBoolean("switch_push", true)) {
			mPushSwitchIV.setImageResource(R.mipmap.ic_switch_on);
		} else {
			mPushSwitchIV.setImageResource(R.mipmap.ic_switch_off);
		}
	}

	private void setRecommendSwitch() {
		if (SPUtils.getBoolean("switch_recommend", true)) {
			mRecommendSwitchIV.setImageResource(R.mipmap.ic_switch_on);
		} else {
			mRecommendSwitchIV.setImageResource(R.mipmap.ic_switch_off);
		}
	}

	private void initView() {
		mVersionCode.setText(Utils.getVersionName(this));
		cacheSize.setText(CacheUtil.getInstance().getCacheSize(this));
		boolean mIsLogin = (boolean) SPUtils.get("is_login", false);
	}



	/**
	 * Public because the view binder calls it for all eleven bound views; an id with no matching
	 * case is ignored.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.language:// 语言设置
			intent = new Intent(mContext, LanguageActivity.class);
			startActivity(intent);
			break;
		case R.id.submit_material:// 提交素材
			intent = new Intent(mContext, CommonWebViewActivity.class);
			intent.putExtra("h5_url", "https://h5.notebook.example/app/aboutres.html");
			intent.putExtra("title", this.getString(R.string.submit_material));
			intent.putExtra("is_show_title_bar", true);
			startActivity(intent);
			break;
		case R.id.rl_black_management:// 黑名单管理
			// Without a login the user is sent to the login screen and the method returns, so the
			// blacklist screen opens only on a later tap.
			if (Utils.isNotLogin()) {
				intent = new Intent(mContext, LekuLoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(mContext, BlackActivity.class);
			startActivity(intent);
			break;
		case R.id.user_joinqq:// 加入qq群
			intent = new Intent(mContext, CommonWebViewActivity.class);
			intent.putExtra("h5_url", "https://h5.notebook.example/app/jiaqun.html");
			intent.putExtra("title", this.getString(R.string.user_joinqq));
			startActivity(intent);
			break;
		case R.id.setting_about_us:// 关于我们
			intent = new Intent(mContext, CommonWebViewActivity.class);
			intent.putExtra("h5_url", "https://h5.notebook.example/app/aboutus.html");
			intent.putExtra("title", this.getString(R.string.about_us));
			startActivity(intent);
			break;
		case R.id.setting_about_shouzhang:// 关于手帐
			intent = new Intent(mContext, CommonWebViewActivity.class);
			intent.putExtra("h5_url", "https://h5.notebook.example/app/aboutdiary.html");
			intent.putExtra("title", this.getString(R.string.about_shouzhang));
			startActivity(intent);
			break;
		case R.id.setting_cache:// 清理缓存
			CacheUtil.getInstance().clearImageAllCache(this);
			// The label is set to a fixed "0B" rather than recomputed from CacheUtil after
			// clearing.
			cacheSize.setText("0B");
			CustomToask.showToast(getString(R.string.clear_cache_success));
			break;
		case R.id.check_version:// 检查版本
			// Integer version codes are compared: installed 12 against latest 13 opens the store,
			// while 13 against 13 shows the "already latest" toast.
			if (Utils.getVersionCode(mContext) < DiaryApplication.mLatestVersionCode) {
				jumpToMarket();// 跳转到市场去更新
			} else {
				CustomToask.showToast(getString(R.string.current_version_is_latest));
			}
			break;
		case R.id.iv_push_switch:
			onClickPushSwitch();
			break;
		case R.id.iv_recommend_switch:
			onClickRecommendSwitch();
			break;
		}
	}

	/**
	 * 手帐推送开关
	 */
	private void onClickPushSwitch() {
		// isOpen holds the state before the toggle, and the later alias choice relies on that.
		boolean isOpen = SPUtils.getBoolean("switch_push", true);
		SPUtils.put("switch_push", !isOpen);
		setPushSwitch();

		// Without a user id there is no alias to change on the push service, so only the local
		// switch flips.
		String userId = SPUtils.getUserId();
		if (TextUtils.isEmpty(userId)) {
			return;
		}

		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		UTrack.ICallBack callBack = new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean isSuccess, String message) {
				LogUtil.e("pushSwitch b=" + isSuccess + ", s=" + message);
			}
		};
		// isOpen true means the switch has just been turned off, so the alias is removed;
		// otherwise it is added. The callback only logs, so a failed call leaves the server alias
		// out of step with the preference.
		if (isOpen) {
			mPushAgent.deleteAlias(userId, "diary", callBack);
		} else {
			mPushAgent.addAlias(userId, "diary", callBack);
		}
	}

	/**
	 * 个性化推荐开关
	 */
	private void onClickRecommendSwitch() {
		// Turning the switch off needs confirmation, and the preference is written only in the
		// confirm listener, so cancelling leaves it on; turning it on applies at once.
		boolean isOpen = SPUtils.getBoolean("switch_recommend", true);
		if (isOpen) {
			HintDialog dialog = new HintDialog(this);
			dialog.show();
			dialog.setContent("关闭后,我们将不再向您展示基于个性化因素推荐的内容");
			dialog.setCancelText(R.string.cancel);
			dialog.setConfirmText(R.string.confirm);
			dialog.setConfirmListener(() -> {
				// The lambda captures isOpen, which is true on this branch, so this always stores
				// false.
				SPUtils.put("switch_recommend", !isOpen);
				setRecommendSwitch();
			});
		} else {
			SPUtils.put("switch_recommend", !isOpen);
			setRecommendSwitch();
		}
	}

	/**
	 * 跳转到应用市场去更新APP
	 */
	private void jumpToMarket() {
		try {
			// A market: URI for this package; any exception from building or starting the intent,
			// for example when no app can handle it, shows the failure toast instead.
			String str = "market://details?id=" + getPackageName();
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri.parse(str));
			startActivity(localIntent);
		} catch (Exception e) {
			CustomToask.showToast(getString(R.string.jump_market_fail));
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are keyed by the same class name so the analytics agent can
		// pair them into one page visit.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
