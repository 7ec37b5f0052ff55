/*
 * Drives the points screen. onCreate binds views, builds the three lists, flags today's visit in
 * preferences, starts the week sign-in and task requests without ordering them, and subscribes to
 * bus events. The balance lives both in mScore and in the mTvIntegralCount text; sign-in results,
 * bus score changes, task claims and reward-video payouts each update it, and claims add to the
 * number currently shown. Task taps show a hint, show a reward ad, or claim points and reload the
 * task list. Exchange taps open other screens or an unlock dialog.
 */
package com.melratec.mate.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.ad.TopOnRewardAd;
import com.melratec.mate.adapter.DailyTaskAdapter;
import com.melratec.mate.adapter.DaySignAdapter;
import com.melratec.mate.adapter.IntegralExchangeAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.DaySignEntity;
import com.melratec.mate.network.entity.TasksAndIntegralExchangeEntity;
import com.melratec.mate.network.entity.WeekSignEntity;
import com.melratec.mate.utils.AnimationUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.LogUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ScoreChangeEvent;
import com.melratec.mate.utils.rx.SignSuccessEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalLinearLayoutDecoration;
import com.melratec.mate.widget.dialog.IntegralUnlockDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Points screen with the balance, weekly sign-in row, exchange items and daily tasks. Week sign-in
 * and task data load in separate requests. A tap on the empty layout retries the task data and, if
 * it failed, the week sign-in.
 */
public class MyIntegralActivity extends SwipeBaseActivity {
	LinearLayout mLlContentLayout;
	ImageView mIvBack;
	ImageView mIvSign;
	ImageView mIvAvatar;
	TextView mTvIntegralCount;
	LinearLayout mllIntegralDetail;
	RecyclerView mRvDailyIntegral;
	TextView mTvSign;
	LinearLayout mIntegralLayout;
	RecyclerView mRvIntegralExchange;
	TextView mTvTasksNum;
	TextView mTvTasksAll;
	RecyclerView mRvTasks;
	RelativeLayout mRlInvite;
	EmptyLayout mEmptyLayout;

	/**
	 * Overlay and its parts for the '+N' points animation that showRewardView plays and hides
	 * again when the flip ends.
	 */
	View mScoreBgView;
	ImageView mScoreImg;
	ImageView mScoreTwoImg;
	TextView mScoreTv;

	/**
	 * isScore marks a reward-video payout that arrived while the screen was not in front, so
	 * onResume plays its animation; isFront is true between onResume and onPause.
	 */
	private boolean isScore;
	private boolean isFront;
	/**
	 * Balance as last known here; set from the week sign-in response, floored at zero by
	 * onExchangeSuccess and set to the shown count after each claim.
	 */
	private int mScore;
	/**
	 * Points from the latest reward-video payout, kept so an animation deferred to onResume shows
	 * the right amount.
	 */
	private int mRewardScore;

	/**
	 * Holds the bus subscriptions made in initRxBus so onDestroy can end them.
	 */
	private List<Subscription> mSubList = new ArrayList<>();
	private Context mContext;
	private DaySignAdapter mDaySignAdapter;
	private IntegralExchangeAdapter mIntegralExchangeAdapter;
	private DailyTaskAdapter mDailyTaskAdapter;
	/**
	 * Set by each week sign-in response: true on reCode "0", false on any other code or error. The
	 * task response and the empty-layout retry both read it.
	 */
	private boolean mIsWeekSignLoadSuccess;

	/**
	 * Latest week sign-in data; its signlist, day and signnum feed the sign row adapter and
	 * requestDaySign.
	 */
	private WeekSignEntity.DataBean mData = null;

	/**
	 * These list instances are handed to the adapters in initUI and are refilled with clear and
	 * addAll, never replaced, so the adapters show new items after notifyDataSetChanged.
	 */
	private List<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean> mDailyTaskData = new ArrayList<>();
	private List<TasksAndIntegralExchangeEntity.DataBean.ConvertBean> mConvertData = new ArrayList<>();
	/**
	 * Tasks whose complete value is "1" or "2", recounted from zero on each task response.
	 */
	private int mFinishCount = 0;
	/**
	 * True once today is signed; the tv_sign tap opens the sign screen only while this is false.
	 */
	private boolean mIsSigned = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		ButterKnife.bind(this);
		mContext = MyIntegralActivity.this;
		// Above KITKAT the status bar becomes translucent, so the content is pushed down by the
		// status bar height to stay below it; the cast requires mLlContentLayout's parent to be a
		// RelativeLayout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlContentLayout.getLayoutParams();
			layoutParams.topMargin = Utils.getStatusHeight(mContext);
			mLlContentLayout.setLayoutParams(layoutParams);
		}
		initUI();
		ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mIvAvatar);

		// The loading state stays until a response hides it or reports an error.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		SharedPreferences sharedPreferences = PrefUtils.getIntegralRedPrefs(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		long time = System.currentTimeMillis();
		// The key ends in the yyyyMMdd string of the current day, so each calendar day gets its
		// own flag and opening the screen sets only today's.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
		editor.putBoolean("integral_red" + today, true);
		editor.commit();

		// The calendar icon is chosen here only when the app's version code equals this exact
		// value; otherwise the layout's own icon stays.
		if (Utils.getVersionCode(mContext) == 4310) {
			// Tapping iv_sign stores true, so false shows the icon with the point and true the
			// plain one.
			boolean day_sign_calendar_red_point = (boolean) SPUtils.get("day_sign_calendar_red_point", false);
			if (day_sign_calendar_red_point) {
				mIvSign.setImageResource(R.mipmap.day_sign_calendar);
			} else {
				mIvSign.setImageResource(R.mipmap.day_sign_calendar_point);
			}
		}

		// The two requests run side by side and may answer in either order; mIsWeekSignLoadSuccess
		// keeps the empty layout consistent for both orders.
		requestWeekSign();
		requestTasksAndExchange();
		initRxBus();
	}

	private void initRxBus() {
		// Handlers run on the main thread because they touch views: a sign-in reported elsewhere
		// reloads the week row, a score change adjusts the balance.
		mSubList.add(RxBus.getInstance().toObserverable(SignSuccessEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> onSignSuccess(event)));

		mSubList.add(RxBus.getInstance().toObserverable(ScoreChangeEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> onExchangeSuccess(event)));

	}

	private void onExchangeSuccess(ScoreChangeEvent event) {
		// Adds the signed delta and floors at zero: with 30 points and an event of -50 the sum is
		// -20, so 0 is stored and shown.
		mScore += event.score;
		if (mScore < 0) {
			mScore = 0;
		}
		mTvIntegralCount.setText(String.valueOf(mScore));
	}

	private void onSignSuccess(SignSuccessEvent event) {
		requestWeekSign();
	}

	/**
	 * Loads the week sign-in row and the balance. On reCode "0" it hides the empty layout and,
	 * when data is present, stores it in mData, sets mScore and the signed state and feeds the
	 * adapter; any other code or an error shows the error state and clears the success flag so a
	 * retry reloads it.
	 */
	private void requestWeekSign() {
		RetrofitHelper.getCenterServiceApi().weekSign()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeekSignEntity>() {
                    @Override
                    public void call(WeekSignEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            mIsWeekSignLoadSuccess = true;
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (entity.data != null) {
                                mData = entity.data;
                                mScore = entity.data.score;

                                // Today counts as signed only if the signlist entry for data.day
                                // has issign set; both the button and the adapter follow this
                                // result.
                                mIsSigned = checkIsSign(entity.data);
                                setSignSuccessUI(mIsSigned);

                                mDaySignAdapter.setTodayIsSign(mIsSigned);
                                mDaySignAdapter.setSignNum(mData.signnum);
                                mDaySignAdapter.setTodayDate(mData.day);
                                mDaySignAdapter.setNewData(mData.signlist);
                                mTvIntegralCount.setText(String.valueOf(mData.score));
                            } else {
                                CustomToask.showToast(getString(R.string.no_data));
                            }
                            mDaySignAdapter.notifyDataSetChanged();
                        } else {
                            mIsWeekSignLoadSuccess = false;
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showToast(entity.reMsg);
                        }
                    }
                }, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						mIsWeekSignLoadSuccess = false;
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						CustomToask.showNotNetworkToast();
						Utils.sendUmengError(throwable);
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Loads exchange items and daily tasks. A non-zero reCode or an error shows NETWORK_ERROR,
	 * null data shows NODATA, and a non-zero busCode shows NETWORK_ERROR with the server's busMsg.
	 */
	private void requestTasksAndExchange() {
		RetrofitHelper.getCenterServiceApi().getTasksAndExchange()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TasksAndIntegralExchangeEntity>() {
                    @Override
                    public void call(TasksAndIntegralExchangeEntity tasksAndIntegralExchangeEntity) {
                        if ("0".equals(tasksAndIntegralExchangeEntity.reCode)) {
                            if (tasksAndIntegralExchangeEntity.data != null) {
                                if ("0".equals(tasksAndIntegralExchangeEntity.data.busCode)) {
                                    // Hides the empty layout only if the week request has already
                                    // succeeded; if it fails later, its own handler shows the
                                    // error again.
                                    if (mIsWeekSignLoadSuccess) {
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    }
                                    // A null or empty list leaves the items already shown in place
                                    // instead of clearing them.
                                    if (tasksAndIntegralExchangeEntity.data.convertList != null && tasksAndIntegralExchangeEntity.data.convertList.size() > 0) {
                                        mConvertData.clear();
                                        mConvertData.addAll(tasksAndIntegralExchangeEntity.data.convertList);
                                        mIntegralExchangeAdapter.notifyDataSetChanged();
                                    }
                                    if (tasksAndIntegralExchangeEntity.data.taskList != null && tasksAndIntegralExchangeEntity.data.taskList.size() > 0) {
                                        mDailyTaskData.clear();
                                        mDailyTaskData.addAll(tasksAndIntegralExchangeEntity.data.taskList);
                                        // Tasks are filtered before counting, so a removed
                                        // incentive task adds to neither the total nor the
                                        // finished count.
                                        inReviewCheck();
                                        mFinishCount = 0;
                                        // Both "1" and "2" count as finished: for tasks marked 0,
                                        // 1, 2, 2, 0 the screen shows 3 and /5.
                                        for (int i = 0; i < mDailyTaskData.size(); i++) {
                                            if ("1".equals(mDailyTaskData.get(i).complete)
                                                    || "2".equals(mDailyTaskData.get(i).complete)) {
                                                mFinishCount++;
                                            }
                                        }
                                        // The total and the finished count are separate views, so
                                        // the total text carries its own slash.
                                        mTvTasksAll.setText("/" + String.valueOf(mDailyTaskData.size()));
                                        mTvTasksNum.setText(String.valueOf(mFinishCount));

                                        mDailyTaskAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                    CustomToask.showToast(tasksAndIntegralExchangeEntity.data.busMsg);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showToast(tasksAndIntegralExchangeEntity.reMsg);
                        }
                    }
                }, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						CustomToask.showNotNetworkToast();
						Utils.sendUmengError(throwable);
					}
				});
	}

	/**
	 * 过审期间或关闭激励视频时隐藏激励视频任务
	 */
	private void inReviewCheck() {
		// Only the first task of type incentive is removed; breaking right after remove also keeps
		// the for-each loop from throwing ConcurrentModificationException on the changed list.
		if (DiaryApplication.mIsInReview || !DiaryApplication.showRewardVideo) {
			for (TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean dailyTaskBean : mDailyTaskData) {
				if (TextUtils.equals(dailyTaskBean.type, "incentive")) {
					mDailyTaskData.remove(dailyTaskBean);
					LogUtil.e("remove incentive");
					break;
				}
			}
		}
	}

	/**
	 * Claims a finished task's points by task id. On success the new balance is the shown number
	 * plus bean.score: shown 120 and score "10" give 130, which goes to both the text and mScore.
	 * The '+10' animation then plays and the task list reloads so the counts are rebuilt.
	 */
	private void getTaskScore(TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean bean, int position) {
		RetrofitHelper.getCenterServiceApi().getTasksScore(bean.id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					if ("0".equals(entity.reCode)) {
						if (entity.data != null) {
							if ("0".equals(entity.data.busCode)) {
								int shownScore = Integer.parseInt(mTvIntegralCount.getText().toString());
								int taskScore = Integer.parseInt(bean.score);
								int newScore = shownScore + taskScore;
								mTvIntegralCount.setText(String.valueOf(newScore));
								mScore = newScore;
								showRewardView(Integer.parseInt(bean.score));
								//领取成功后更新界面
								requestTasksAndExchange();
							} else {
								CustomToask.showToast(entity.data.busMsg);
							}
						}
					} else {
						CustomToask.showToast(entity.reMsg);
					}
				}, e -> {
					CustomToask.showNotNetworkToast();
					e.printStackTrace();
				});
	}

    /**
     * Only switches the sign button between signed text on a gray background and sign-in text on
     * the gradient background; callers set mIsSigned themselves.
     */
    private void setSignSuccessUI(boolean isSign) {
        if (isSign) {
            mTvSign.setText(getString(R.string.toady_signed));
            mTvSign.setBackgroundResource(R.drawable.round_20_gray2_bg);
        } else {
            mTvSign.setText(getString(R.string.sign_in));
            mTvSign.setBackgroundResource(R.drawable.selector_round_24_gradient);
        }
    }

	/**
	 * Returns true only when an entry's day equals data.day and that entry has issign set; an
	 * empty list, a list without today or an unsigned today all give false.
	 */
	private boolean checkIsSign(WeekSignEntity.DataBean data) {
		for (WeekSignEntity.DataBean.SignlistBean signItem : data.signlist) {
			if (TextUtils.equals(data.day, signItem.day)) {
				if (signItem.issign) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the three adapters with their layout managers and registers every tap handler;
	 * onCreate runs it after binding and before any request, because responses notify these
	 * adapters.
	 */
	private void initUI() {
		// The sign row starts with no data; requestWeekSign fills it through setNewData.
		mDaySignAdapter = new DaySignAdapter(R.layout.item_week, null);
		mRvDailyIntegral.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		mRvDailyIntegral.setAdapter(mDaySignAdapter);

		mIntegralExchangeAdapter = new IntegralExchangeAdapter(R.layout.item_integral_exchange, mConvertData);
		mRvIntegralExchange.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		mRvIntegralExchange.addItemDecoration(new HorizontalLinearLayoutDecoration(DensityUtil.dip2px(17)));
		mRvIntegralExchange.setAdapter(mIntegralExchangeAdapter);

		mDailyTaskAdapter = new DailyTaskAdapter(R.layout.item_daily_tasks, mDailyTaskData);
		mRvTasks.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
		mRvTasks.setAdapter(mDailyTaskAdapter);
		// Only taps on child views with id rl_btn act. "0" shows a hint for the task type, or the
		// ad for an incentive task; "1" claims the points, or for an incentive task shows the ad,
		// whose completion pays out through getRewardVideoScore; "2" only shows a tip. Other types
		// and states do nothing.
		mDailyTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean item = (TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean) adapter.getItem(position);
			if (item != null) {
				switch (view.getId()) {
					case R.id.rl_btn:
						if ("0".equals(item.complete)) {
							switch (item.type) {
								case "comment":
									CustomToask.showGrayCenterToast(getString(R.string.task_toast_comment));
									break;
								case "diary":
									CustomToask.showGrayCenterToast(getString(R.string.task_toast_diary));
									break;
								case "share":
									CustomToask.showGrayCenterToast(getString(R.string.task_toast_share));
									break;
								case "praise":
									CustomToask.showGrayCenterToast(getString(R.string.task_toast_praise));
									break;
								case "incentive":
									showRewardAd();
									break;
								default:
									break;
							}
						} else if ("1".equals(item.complete)) {
							if (item.type.equals("incentive")) {
								showRewardAd();
							} else {
								getTaskScore(item, position);
							}
						} else if ("2".equals(item.complete)) {
							CustomToask.showGrayCenterToast(getString(R.string.tips_receive_score));
						}
						break;
					default:
						break;
				}
			}
		});
		// Branches on item.type: cover opens the unlock dialog with the item's score, coupon opens
		// a web page built from item.relaCode, and the other known types open MarketActivity with
		// id 4, plus a child_key of the same name for bg, font and effect. A null or unknown type
		// is ignored.
		mIntegralExchangeAdapter.setOnItemClickListener((adapter, view, position) -> {
			TasksAndIntegralExchangeEntity.DataBean.ConvertBean item = (TasksAndIntegralExchangeEntity.DataBean.ConvertBean) adapter.getItem(position);
			if (item != null) {
				if (item.type != null) {
					switch (item.type) {
						case "paster":
							Intent intent1 = new Intent(mContext, MarketActivity.class);
							intent1.putExtra("id", 4);
							startActivity(intent1);
							break;
						case "cover":
							showIntegralView(item.score);
							break;
						case "bg":
							Intent intent = new Intent(mContext, MarketActivity.class);
							intent.putExtra("id", 4);
							intent.putExtra("child_key", "bg");
							startActivity(intent);
							break;
						case "font":
							Intent intent3 = new Intent(mContext, MarketActivity.class);
							intent3.putExtra("id", 4);
							intent3.putExtra("child_key", "font");
							startActivity(intent3);
							break;
						case "coupon":
							Intent intent2 = new Intent(mContext, ExchangePrintVolumeH5Activity.class);
							intent2.putExtra("h5_url", "https://h5.journal.example/app/customization.html?id=" + item.relaCode);
							intent2.putExtra("coupon_id", item.relaCode);
							startActivity(intent2);
							break;
						case "effect":
							Intent intent4 = new Intent(mContext, MarketActivity.class);
							intent4.putExtra("id", 4);
							intent4.putExtra("child_key", "effect");
							startActivity(intent4);
							break;
						default:
							break;
					}
				}
			}
		});
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Task and exchange data are always requested again from here.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				if (!mIsWeekSignLoadSuccess) {
					requestWeekSign();
				}
				requestTasksAndExchange();
			}
		});
	}

	/**
	 * Shows a reward ad with the argument "4"; only a completed view leads to the payout request,
	 * and a dismissal does nothing.
	 */
	private void showRewardAd() {
		new TopOnRewardAd().showAd(MyIntegralActivity.this, "4", new TopOnRewardAd.RewardAdCallBack() {
			@Override
			public void onAdComplete() {
				getRewardVideoScore();
			}

			@Override
			public void onAdDismiss() {
			}
		});
	}

	/**
	 * Requests the reward-video payout, sending the user id in a body built by
	 * JSONUtils.getEncryptRequestBody.
	 */
	private void getRewardVideoScore() {
		Map<String, Object> params = new HashMap<>();
		params.put("uid", SPUtils.getUserId());
		RequestBody rb = JSONUtils.getEncryptRequestBody(params);
		RetrofitHelperNew.getCenterServiceApi().getRewardVideoScore(rb)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					if ("0".equals(entity.retCode)) {
						if (entity != null) {
							if ("0".equals(entity.busCode)) {
								// The payout amount comes back as the message text and is parsed
								// as an integer, then added to the shown balance the same way task
								// claims are.
								mRewardScore = Integer.parseInt(entity.getMsg());
								int shownScore = Integer.parseInt(mTvIntegralCount.getText().toString());
								int newScore = shownScore + mRewardScore;
								mTvIntegralCount.setText(String.valueOf(newScore));
								mScore = newScore;
								//领取成功后更新界面
								requestTasksAndExchange();
								// The ad may still cover this screen when the payout arrives; if
								// not in front, the amount waits in mRewardScore with isScore set,
								// and onResume plays it.
								if (isFront) {
									showRewardView(mRewardScore);
								} else {
									isScore = true;
								}
							} else {
								CustomToask.showToast(entity.busMsg);
							}
						}
					} else {
						CustomToask.showToast(entity.retMsg);
					}
				}, e -> {
					CustomToask.showNotNetworkToast();
					e.printStackTrace();
				});
	}

	/**
	 * Makes the overlay visible with text such as "+10" for a score of 10, flips between the two
	 * images and hides the overlay when the animation ends.
	 */
	private void showRewardView(int score) {
		mScoreBgView.setVisibility(View.VISIBLE);
		mScoreTv.setText(String.format("+%d", score));
		AnimationUtils.flip(mScoreImg, mScoreTwoImg, new AnimationUtils.AnimationListener() {
			@Override
			public void end() {
				mScoreBgView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The dialog gets the cover's score text and calls unLockCover through the lambda, which sends
	 * the unlock request and toasts the server's message.
	 */
	private void showIntegralView(String integral) {
		IntegralUnlockDialog integralUnlockDialog = new IntegralUnlockDialog(MyIntegralActivity.this, integral, () -> unLockCover());
		integralUnlockDialog.show();
	}

	private void unLockCover() {
		RetrofitHelper.getDiaryApi().unlockCustomCover()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					if ("0".equals(entity.reCode)) {
						if ("0".equals(entity.data.busCode)) {
							CustomToask.showToast(entity.data.busMsg);
						} else {
							CustomToask.showToast(entity.data.busMsg);
						}
					} else {
						CustomToask.showToast(entity.reMsg);
					}
				}, e -> {
					CustomToask.showNotNetworkToast();
					e.printStackTrace();
				});
	}

	/**
	 * Signs in for today. On a positive awarded score it toasts and posts a ScoreChangeEvent, so
	 * onExchangeSuccess adds the points. It then marks the button signed, sets issign on the
	 * signlist entry for mData.day and raises signnum by one. It reads mData, so a week sign-in
	 * response must have arrived first.
	 */
	private void requestDaySign() {
		RetrofitHelper.getCenterServiceApi().daySign("")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DaySignEntity>() {
					@Override
					public void call(DaySignEntity baseEntity) {
						if ("0".equals(baseEntity.reCode) && baseEntity.data != null) {
							if ("0".equals(baseEntity.data.busCode)) {
								if (baseEntity.data.score > 0) {
									CustomToask.showToast(baseEntity.data.busMsg);
									RxBus.getInstance().post(new ScoreChangeEvent(baseEntity.data.score));
									setSignSuccessUI(true);
									mIsSigned = true;
									for (int i = 0; i < mDaySignAdapter.getData().size(); i++) {
										String day = mData.day;
										String item_day = mDaySignAdapter.getData().get(i).day;
										if (day.equals(item_day)) {
											mDaySignAdapter.getData().get(i).issign = true;
											mData.signnum += 1;
											mDaySignAdapter.setSignNum(mData.signnum);
											mDaySignAdapter.setTodayIsSign(mIsSigned);
											mDaySignAdapter.notifyItemChanged(i);
										}
									}
								}
							} else {
								CustomToask.showToast(baseEntity.data.busMsg);
							}
							// Reset on every response with reCode "0" and data, whatever its
							// busCode.
							DiaryApplication.mIsLoadActAndSignData = false;
						} else {
							CustomToask.showToast(baseEntity.reMsg);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						CustomToask.showNotNetworkToast();
						Utils.sendUmengError(throwable);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the bus subscriptions so their handlers stop touching the views of a destroyed
		// screen.
		for (Subscription sub : mSubList) {
			if (sub != null && !sub.isUnsubscribed()) {
				sub.unsubscribe();
			}
		}
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_integral_detail:
				startActivity(new Intent(MyIntegralActivity.this, IntegralDetailActivity.class));
				break;
			// Opens the sign screen with from_act only while today is unsigned; once signed the
			// tap does nothing.
			case R.id.tv_sign:
				if (!mIsSigned) {
					Intent intent0 = new Intent(MyIntegralActivity.this, DaySignActivity.class);
					intent0.putExtra("from_act", true);
					startActivity(intent0);
				}
				break;
			// Stores true so the calendar icon loses its point on later visits, then always opens
			// the sign screen with hideIntegral.
			case R.id.iv_sign:
				SPUtils.put("day_sign_calendar_red_point", true);
				mIvSign.setImageResource(R.mipmap.day_sign_calendar);
				Intent intent1 = new Intent(MyIntegralActivity.this, DaySignActivity.class);
				intent1.putExtra("hideIntegral", true);
				startActivity(intent1);
				break;
			case R.id.rl_invite:
				Intent intent = new Intent(MyIntegralActivity.this, InviteFellowH5Activity.class);
				// Opens the invite page with the user id appended as the id query value.
				intent.putExtra("h5_url", "https://h5.journal.example/app/earnpoints.html?id=" + SPUtils.getUserId());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
		MobclickAgent.onPageStart(this.getClass().getName());
		// Plays a payout animation that getRewardVideoScore deferred while the screen was paused;
		// the flag is cleared first so it plays only once.
		if (isScore) {
			isScore = false;
			showRewardView(mRewardScore);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here until onResume, reward-video payouts are deferred instead of animated.
		isFront = false;
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

}
