/*
 * Runs the daily sign-in screen: a swipeable pager of past sign-in images, a blurred background
 * taken from the selected image, a month calendar panel, and share or save actions for the current
 * image. onCreate binds the views, sets up the pager, subscribes to score-change events and loads
 * the first page of past images, which are prepended as older pages arrive. A sign request, either
 * plain or "double" after a reward ad finishes, updates the date label and background and posts a
 * ScoreChangeEvent that feeds back into the displayed score. The calendar is fetched once and
 * cached in mMonthSignEntity, then shown or hidden in place of the pager.
 */
package com.melratec.mate.activity.integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnRewardAd;
import com.melratec.mate.adapter.CalendarTableAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.dialog.DaySignDialog;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.LastDaySignEntity;
import com.melratec.mate.network.entity.MonthSignEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.LogUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ScoreChangeEvent;
import com.melratec.mate.utils.rx.SignSuccessEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.melratec.mate.widget.dialog.DialogShower;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DaySignActivity extends SwipeBaseActivity {
    /**
     * View fields are assigned by DaySignActivity$$ViewBinder during ButterKnife.bind and must not
     * be used before that call in onCreate.
     */
    ImageView mBgIV;
    ImageView mTitleRightIV;
    ImageView mIntegralImg;
    TextView mShareSaveTV;
    EmptyLayout mEmptyLayout;
    RelativeLayout mShareSaveLayoutRL;
    TextView mShareSaveDateTV;
    RelativeLayout mCalendarLayoutRL;
    TextView mMonthTV;
    TextView mYearTV;
    TextView mIntegralTV;
    XRecyclerView mRecyclerView;
    TextView mSignDaysTV;
    TextView mTvTotalSignDays;
    TextView mCalendarDateTV;
    ViewPager mViewPager;
    View mWatchVideoView;
    TextView mWatchScoreTv;
    View mGetScore;
    TextView mExtraScoreTv;
    TextView mSignVideoTv;
    View mSignView;

    /**
     * Points total shown in mIntegralTV; it is set from the month data and then shifted by every
     * ScoreChangeEvent, never going below zero.
     */
    private int mScore;
    /**
     * Cached month calendar response; while it is null the calendar toggle asks the server, and
     * once set, toggling only switches visibility.
     */
    private MonthSignEntity mMonthSignEntity;
    private Context mContext;
    /**
     * Becomes true after a successful save, after which save() only shows the already-saved toast.
     */
    private boolean mIsSavePic;

    /**
     * Image URL of the page currently shown in the pager; the share and save actions load this
     * URL.
     */
    private String mCurrentImg;
    private Subscription mSubscription;
    private MyViewPagerAdapter mAdapter;
    /**
     * Past sign-in entries in pager order, oldest loaded at index 0 and the first loaded page at
     * the end; the pager adapter reads it directly.
     */
    private ArrayList<LastDaySignEntity.DataBean> mList = new ArrayList<>();
    private static final int COUNT = 20;
    /**
     * Page number sent to getPastDaySign; it starts at 1 and is raised by one before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Whether the server reported more past entries than have been requested; only then does
     * reaching the third page trigger another load.
     */
    private boolean mHasMore = false;
    /**
     * Set from the "from_act" intent extra in initUI; when true the sign dialog opens right away.
     */
    private boolean mFromAct = false;
    private DaySignDialog mDaySignDialog;
    /**
     * Points granted by the latest sign response with a positive score; 0 means no such response
     * has arrived yet.
     */
    private int mSignScore;
    /**
     * Set when the reward ad is closed before any sign score is known, so the points toast is
     * shown once the sign response arrives instead.
     */
    private boolean isAdCloseShowToast;
    /**
     * Shows a save-success toast when the download-completion broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.melratec.mate.download.completion.action")) {
                CustomToask.showToast(getString(R.string.save_success));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding comes before initUI because initUI reads the view fields and creates the pager
        // adapter that the past-sign callback refreshes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_sign);
        ButterKnife.bind(this);
        mContext = this;
        initUI();
        initRxBus();
        getPastDaySign();
        // mFromAct is only known after initUI has read the intent, so this check must follow it.
        if (mFromAct) {
            mWatchVideoView.setVisibility(View.GONE);
            showSignDialog();
        }
        register();
    }

    /**
     * Builds the sign dialog with two choices: a plain sign request, or a reward ad whose
     * completion sends a "double" sign request.
     */
    private void showSignDialog() {
        mDaySignDialog = new DaySignDialog(this);
        mDaySignDialog.setOnDirectClickListener(new DaySignDialog.OnDirectClickListener() {
            @Override
            public void onDirectClick() {
                requestDaySign("");
            }
        });
        mDaySignDialog.setOnDoubleGetClickListener(new DaySignDialog.OnDoubleGetClickListener() {
            @Override
            public void onDoubleGetClick() {
                showRewardAd();
            }
        });
        mDaySignDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference key is "integral_red" followed by today's date as eight digits (year,
        // month, day); a stored true selects the plain icon and a missing or false value the red
        // one.
        boolean red = PrefUtils.getIntegralRedPrefs(this).getBoolean("integral_red" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())), false);
        mIntegralImg.setImageDrawable(red ? getResources().getDrawable(R.mipmap.sign_in_integral) : getResources().getDrawable(R.mipmap.sign_in_integral_red));
        MobclickAgent.onPageStart(getClass().getName());
        // The dialog gets resume and pause calls only while it is showing.
        if (mDaySignDialog != null && mDaySignDialog.isShowing()) {
            mDaySignDialog.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        if (mDaySignDialog != null && mDaySignDialog.isShowing()) {
            mDaySignDialog.onPause();
        }
    }

    /**
     * Fetches one page of COUNT past entries for the current page number and merges it into mList
     * on the main thread; a failed or empty response leaves mList, the pager and mHasMore
     * unchanged.
     */
    private void getPastDaySign() {
        RetrofitHelper.getCenterServiceApi()
                .getPastDaySign(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lastDaySignEntity -> {
                    if ("0".equals(lastDaySignEntity.reCode)) {
                        if (lastDaySignEntity.data != null && lastDaySignEntity.data.size() > 0) {
                            // 将原有数据备份
                            List<LastDaySignEntity.DataBean> tempList = new ArrayList<>();
                            // The new entries are inserted in reverse response order ahead of the
                            // existing ones, so earlier pages stay at the end of the list; for
                            // example, response [a, b, c] onto [x, y] gives [c, b, a, x, y].
                            tempList.addAll(mList);
                            mList.clear();
                            // 添加新数据
                            for (int i = lastDaySignEntity.data.size() - 1; i >= 0; i--) {
                                mList.add(lastDaySignEntity.data.get(i));
                            }
                            // 添加原有数据
                            mList.addAll(tempList);
                            // On the first page the adapter already exists, so a refresh is
                            // enough, and the pager jumps to the last entry.
                            if (page == 1) {
                                // 初始化数据
                                mAdapter.notifyDataSetChanged();
                                mCurrentImg = mList.get(mList.size() - 1).img;
                                mViewPager.setCurrentItem(mList.size() - 1);
                            } else {
                                // 加载更多数据
                                int item = mViewPager.getCurrentItem();
                                // Prepending shifts every existing position, so the adapter is
                                // replaced and the current index is moved by the number of added
                                // entries to keep the same image on screen; for example, sitting
                                // at index 2 with 20 new entries moves to index 22.
                                mAdapter = new MyViewPagerAdapter();
                                mViewPager.setAdapter(mAdapter);
                                mViewPager.setCurrentItem(item + lastDaySignEntity.data.size());
                            }
                            // 是否有更多数据
                            if (lastDaySignEntity.total < page * COUNT) {
                                mHasMore = false;
                            } else {
                                mHasMore = true;
                            }
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Keeps the subscription so onDestroy can end it; events are handled on the main thread
     * because the handler updates a TextView.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObserverable(ScoreChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExchangeSuccess);
    }

    /**
     * Applies a score change and clamps at zero; for example, a score of 10 with an event of -15
     * shows 0.
     */
    private void onExchangeSuccess(ScoreChangeEvent event) {
        mScore += event.score;
        if (mScore < 0) {
            mScore = 0;
        }
        mIntegralTV.setText(mScore + getString(R.string.integral));
    }

    private void initUI() {
        String share = getString(R.string.share);
        String save = getString(R.string.save);
        mShareSaveTV.setText(share + "/" + save);
        // Tapping the error layout hides it and repeats a plain sign request, the action whose
        // failure shows that layout.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                requestDaySign("");
            }
        });

        // Either extra switches to the pager mode: calendar icon on the right, calendar and share
        // panel hidden, pager and share/save label shown.
        boolean hideIntegral = getIntent().getBooleanExtra("hideIntegral", false);
        mFromAct = getIntent().getBooleanExtra("from_act", false);
        mIntegralImg.setVisibility(hideIntegral ? View.GONE : View.VISIBLE);
        mTitleRightIV.setVisibility(hideIntegral ? View.VISIBLE : View.GONE);
        if (hideIntegral || mFromAct) {
            mTitleRightIV.setImageResource(R.mipmap.calendar);
            mCalendarLayoutRL.setVisibility(View.GONE);
            mShareSaveTV.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mShareSaveLayoutRL.setVisibility(View.GONE);
        }

        // Keeps up to three pages on each side of the current one alive, matching the view cache
        // in MyViewPagerAdapter.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager is the screen width minus 60dp, and its height keeps a 318:508 ratio; with a
        // 1080px width and 180px for 60dp, that is 900 wide and 900 * 508 / 318 = 1437px high
        // after integer division.
        params.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(60));
        params.height = (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) * 508 / 318;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(params);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection updates the image used for share and save and loads a blurred
                // copy of it into the background.
                mCurrentImg = mList.get(position).img;
                Glide.with(mContext)
                        .load(mList.get(position).img)
                        .bitmapTransform(new BlurTransformation(mContext, 20))
                        .into(mBgIV);
                // Reaching index 2, the third-oldest loaded entry, requests the next page, which
                // getPastDaySign prepends; page is raised first because getPastDaySign reads it.
                if (mHasMore && position == 2) {
                    // 显示第三张, 开始加载更多数据
                    page++;
                    getPastDaySign();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends a sign request, where "" is a plain sign and "double" is used after a completed reward
     * ad; a pending dialog is shown and dismissed on both success and error.
     */
    private void requestDaySign(String type) {
        AlertDialog pendingDlg = DialogShower.showPending(this);
        RetrofitHelper.getCenterServiceApi()
                .daySign(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(daySignEntity -> {
                    pendingDlg.dismiss();
                    if ("0".equals(daySignEntity.reCode)) {
                        mShareSaveTV.setVisibility(View.VISIBLE);
                        // The response day is parsed as yyyyMMdd and shown as month.day followed
                        // by the weekday text.
                        long sign = DateUtils.date2MS(daySignEntity.data.day, "yyyyMMdd");
                        String format = DateUtils.ms2Month(sign) + "." + DateUtils.ms2Day(sign) + " " + DateUtils.ms2WeekString(sign);
                        mShareSaveDateTV.setText(format);

                        // Only a positive score is stored and broadcast; the posted
                        // ScoreChangeEvent reaches onExchangeSuccess through initRxBus and raises
                        // mScore.
                        if (daySignEntity.data.score > 0) {
                            mSignScore = daySignEntity.data.score;
                            // Covers the case where the ad closed before this response arrived;
                            // the flag is cleared so the toast shows once.
                            if (mSignScore > 0 && isAdCloseShowToast) {
                                isAdCloseShowToast = false;
                                CustomToask.showToast(String.format("获得%d积分", mSignScore));
                            }
                            RxBus.getInstance().post(new SignSuccessEvent());
                            RxBus.getInstance().post(new ScoreChangeEvent(daySignEntity.data.score));
                        }
                        DiaryApplication.mIsLoadActAndSignData = false;
                        // After any successful sign the watch-video entry is hidden and the
                        // background switches to the blurred image from the response.
                        mWatchVideoView.setVisibility(View.GONE);
                        Glide.with(this)
                                .load(daySignEntity.data.img)
                                .bitmapTransform(new BlurTransformation(this, 20))
                                .into(mBgIV);
                    } else {
                        CustomToask.showToast(daySignEntity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    pendingDlg.dismiss();
                    mWatchVideoView.setVisibility(View.GONE);
                    // A failure shows the network-error layout, whose click handler from initUI
                    // retries the plain sign.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Receives every click forwarded by DaySignActivity$$ViewBinder and chooses the action from
     * the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar:
                // 日历按钮单击事件
                calendarClickListener();
                break;
            case R.id.iv_integral:
                // 我的积分按钮单击事件
                Intent intent = new Intent(this, MyIntegralActivity.class);
                intent.putExtra("fromDaySign", true);
                // Both this case and tv_exchange open the points screen with request code 1; its
                // result is handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_share_save:
                // 分享/保存提示
                shareAndSaveListener();
                break;
            case R.id.rl_qq_zone:
                // QQ空间
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                // The three share cases are the same except for the platform: they record a
                // statistic, load mCurrentImg as a bitmap, then share it; mContext is this
                // activity, so the cast holds.
                Glide.with(this)
                        .load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.QZONE, null);
                            }
                        });

                break;
            case R.id.rl_wei_bo:
                // 微博
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                Glide.with(this)
                        .load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.SINA, null);
                            }
                        });
                break;
            case R.id.rl_wei_xin_circle:
                // 微信朋友圈
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                Glide.with(this)
                        .load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                            }
                        });
                break;
            case R.id.rl_save:
                // 保存图片
                save();
                break;
            case R.id.tv_exchange:
                //兑换中心
                Intent intent1 = new Intent(this, MyIntegralActivity.class);
                intent1.putExtra("fromDaySign", true);
                startActivityForResult(intent1, 1);
                break;
            case R.id.tv_get_score:
                requestDaySign("");
                break;
            case R.id.tv_sign_video:
                showRewardAd();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a reward ad for the placement id "4"; completion sends a "double" sign request, and
     * closing the ad shows the points toast either now or, through isAdCloseShowToast, when the
     * sign response arrives.
     */
    private void showRewardAd() {
        TopOnRewardAd topOnRewardAd = new TopOnRewardAd();
        topOnRewardAd.showAd(this, "4", new TopOnRewardAd.RewardAdCallBack() {
            @Override
            public void onAdDismiss() {
                // A positive mSignScore means a sign response already arrived, so the toast can be
                // shown at once.
                if (mSignScore > 0) {
                    CustomToask.showToast(String.format("获得%d积分", mSignScore));
                } else {
                    isAdCloseShowToast = true;
                }
            }

            @Override
            public void onAdComplete() {
                LogUtil.e("onAdComplete");
                requestDaySign("double");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds to any request code whose result code is 0, which is Activity.RESULT_CANCELED,
        // when result data is present.
        if (resultCode == 0 && data != null) {
            boolean hideIntegral = data.getBooleanExtra("hideIntegral", false);
            mIntegralImg.setVisibility(hideIntegral ? View.GONE : View.VISIBLE);
            mTitleRightIV.setVisibility(hideIntegral ? View.VISIBLE : View.GONE);
            // When the returned extra asks to hide the points icon, the calendar is opened,
            // fetching it first if it has not been cached yet.
            if (hideIntegral) {
                // 请求日历接口
                if (mMonthSignEntity == null) {
                    requestMonthSign();
                } else {
                    mTitleRightIV.setImageResource(R.mipmap.pic);
                    mCalendarLayoutRL.setVisibility(View.VISIBLE);
                    mShareSaveTV.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Toggles between the calendar and the pager; opening uses the cached month data when present,
     * and closing also hides the share/save panel.
     */
    private void calendarClickListener() {
        if (mCalendarLayoutRL.getVisibility() == View.GONE) {
            // 请求日历接口
            if (mMonthSignEntity == null) {
                requestMonthSign();
            } else {
                mTitleRightIV.setImageResource(R.mipmap.pic);
                mCalendarLayoutRL.setVisibility(View.VISIBLE);
                mShareSaveTV.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        } else {
            mTitleRightIV.setImageResource(R.mipmap.calendar);
            mCalendarLayoutRL.setVisibility(View.GONE);
            mShareSaveTV.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mShareSaveLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the month calendar; only a success with non-null data is cached and shown, so a
     * null-data or error response leaves the cache empty and the next toggle asks again.
     */
    private void requestMonthSign() {
        AlertDialog pendingDlg = DialogShower.showPending(this);
        RetrofitHelper.getCenterServiceApi()
                .monthSignList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(monthSignEntity -> {
                    pendingDlg.dismiss();
                    if ("0".equals(monthSignEntity.reCode)) {
                        if (monthSignEntity.data != null) {
                            this.mMonthSignEntity = monthSignEntity;
                            mTitleRightIV.setImageResource(R.mipmap.pic);
                            mCalendarLayoutRL.setVisibility(View.VISIBLE);
                            mShareSaveTV.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            showCalendarData();
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    } else {
                        CustomToask.showToast(monthSignEntity.reMsg);
                    }
                }, throwable -> {
                    pendingDlg.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Fills the calendar panel from the cached month data; mScore is reset to the server total
     * here, and later ScoreChangeEvents adjust it from that value.
     */
    private void showCalendarData() {
        long sign = DateUtils.date2MS(mMonthSignEntity.data.day, "yyyyMMdd");
        showMonth(sign);
        mYearTV.setText("" + DateUtils.ms2Year(sign));
        mScore = mMonthSignEntity.data.score;
        mIntegralTV.setText(mScore + getString(R.string.integral));

        fillCalendarTable(sign);
        mSignDaysTV.setText(getString(R.string.you_continuation_sign) + mMonthSignEntity.data.signnum + getString(R.string.day_));
        mTvTotalSignDays.setText(String.format(getString(R.string.total_sign_day), mMonthSignEntity.data.totalsign));

        String format = DateUtils.ms2Month(sign) + "." + DateUtils.ms2Day(sign) + " " + DateUtils.ms2WeekString(sign);
        mCalendarDateTV.setText(format);
    }

    /**
     * Lays the day cells out in a seven-column grid with pull-to-refresh and load-more turned off,
     * since the table shows a single month.
     */
    private void fillCalendarTable(long ms) {
        List<String> emptyList = getDateList(ms);
        CalendarTableAdapter adapter = new CalendarTableAdapter(this, emptyList, ms, mMonthSignEntity);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addItemDecoration(new SpacesItem(DensityUtil.dip2px(5)));
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 7));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds the cell labels: blank strings for the leading weekday offset of the first of the
     * month, then "1" up to the month's day count.
     */
    private List<String> getDateList(long sign) {
        List<String> dateList = new ArrayList<>();
        int year = DateUtils.ms2Year(sign);
        int month = DateUtils.ms2Month(sign);
        long baseSign = DateUtils.date2MS(year + "/" + month + "/" + 1, "yyyy/MM/dd");
        int firstDayWeekday = DateUtils.ms2Week(baseSign);
        // A weekday value of 7, or one below 1, adds no blanks; values 1 to 6 add that many, so a
        // 30-day month whose first day gives 3 produces 3 blanks plus 30 days, 33 cells in all.
        if (firstDayWeekday != 7) {
            if (firstDayWeekday > 0) {
                for (int i = 0; i < firstDayWeekday; i++) {
                    dateList.add("");
                }
            }
        }
        int daysInMonth = DateUtils.getDaysByYearMonth(DateUtils.ms2Year(sign), DateUtils.ms2Month(sign));
        for (int i = 1; i <= daysInMonth; i++) {
            dateList.add("" + i);
        }
        return dateList;
    }

    /**
     * Maps months 1 to 12 to English abbreviations, with September as "Sept"; any other value
     * leaves the label empty.
     */
    private void showMonth(long sign) {
        String month = "";
        switch (DateUtils.ms2Month(sign)) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sept";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
            default:
                break;
        }
        mMonthTV.setText(month);
    }

    private void save() {
        // Once a save has succeeded, further taps only report that the image is already saved.
        if (mIsSavePic) {
            CustomToask.showToast(getString(R.string.saved));
            return;
        }
        Glide.with(this)
                .load(mCurrentImg)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // On a null bitmap the failure toast is posted through runOnUiThread, and
                        // mIsSavePic stays false so the user can try again.
                        if (resource != null) {
                            // 保存本地
                            Utils.savePicture(DaySignActivity.this, resource);
                            mIsSavePic = true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomToask.showToast(getString(R.string.save_fail));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Registered in onCreate and paired with unregisterReceiver in onDestroy.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melratec.mate.download.completion.action");
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Calendar grid decoration that sets only a bottom gap; the superclass offsets are not
     * applied, so cells get vertical spacing and no horizontal spacing.
     */
    class SpacesItem extends SpacesItemDecoration {
        private int space;

        public SpacesItem(int space) {
            super(space);
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * Shows either the share/save panel or the pager, never both, flipping on each tap.
     */
    private void shareAndSaveListener() {
        if (mShareSaveLayoutRL.getVisibility() == View.VISIBLE) {
            mShareSaveLayoutRL.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            mShareSaveLayoutRL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over mList that recycles destroyed page views instead of inflating a new one
     * for each page.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Page views removed by destroyItem wait here until instantiateItem takes the first one
         * for another position.
         */
        LinkedList<View> view_cache = null;

        public MyViewPagerAdapter() {
            view_cache = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            // Reads mList directly, so any change to the list needs a refresh or a new adapter, as
            // getPastDaySign does.
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewPagerContainer, int index) {
            View view;
            ViewHolder viewHolder;
            // Inflates only when no removed view is waiting; a reused view already carries its
            // ViewHolder as its tag.
            if (view_cache.size() == 0) {
                view = View.inflate(mContext, R.layout.item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                view = view_cache.removeFirst();
                viewHolder = (ViewHolder) view.getTag();
            }
            ImageUtils.showVerticalNoRound(mContext, mList.get(index).img, viewHolder.image);
            // The image is given the same width and 318:508 height as the pager set in initUI.
            viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(DiaryApplication.getWidth() - DensityUtil.dip2px(60), (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) * 508 / 318));
            viewPagerContainer.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            view_cache.add(view);
        }


        /**
         * instantiateItem returns the page view itself as the key, so a same-object check is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        public final class ViewHolder {
            public ImageView image;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ScoreChangeEvent subscription from initRxBus so events stop reaching this
        // finished activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mContext.unregisterReceiver(mReceiver);
    }

}
