/*
 * Runs the app's home screen. onCreate inflates and binds the layout, and when the application
 * flags a required login it logs out and opens an error dialog before setup goes on. initView
 * wires the banner carousel and the two-column feature grid, seeding the banner from a cached JSON
 * copy. initData then fills the grid, recovers interrupted diary drafts, records the app start,
 * routes any launch deep link, offers to reopen a local draft and refreshes the banner from the
 * network. onResume refetches the unread-message count and sign-in state on each return, and
 * onDestroy releases the draft-event subscription and both receivers registered in onCreate.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.integral.DaySignActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.adapter.HomeAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.HomeBean;
import com.melratec.mate.broadcast.NetworkConnectChangedReceiver;
import com.melratec.mate.db.ArtistDiaryExceptionTable;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.dialog.ExitDialog;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.LoginStartEntity;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownloadCompleteReceiver;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.widget.banner.BannerAdapter;
import com.melratec.mate.widget.banner.BannerBaseAdapter;
import com.melratec.mate.widget.banner.BannerView;
import com.melratec.mate.widget.banner.ViewPagerIndicator;
import com.melratec.mate.widget.decoration.HomeGridDecoration;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.HomeSelectDiaryModePopupWindowUtils;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.dialog.HintDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends Activity {
    /**
     * Created lazily on the first write-diary tap and reused for later taps.
     */
    private HomeSelectDiaryModePopupWindowUtils mPopupWindowUtils;

    private Context mContext;

    ImageView mIvMessage;
    TextView mTvMessageCount;
    ImageView mIvSearch;
    BannerView mBannerView;
    ViewPagerIndicator mIndicator;
    ImageView mIvSquare;
    ImageView mIvWriteDiary;
    ImageView mIvMy;
    RecyclerView mRecyclerView;
    View mSignView;

    /**
     * Last unread count from the server; setMessageUI turns it into badge text.
     */
    private int mMsgNum;

    private HomeAdapter mAdapter;
    /**
     * Backing list handed to HomeAdapter; initFunctionData refills this same instance, so the
     * adapter never needs a new list.
     */
    private List<HomeBean> mData = new ArrayList<>();

    private BannerAdapter mBannerAdapter;
    /**
     * Shared by the cached load in initView and the network load in loadBannerData; the adapter
     * and the indicator counts both come from it.
     */
    private List<SquareBannerEntity.DataBean> mBannerList = new ArrayList<>();
    /**
     * Kept so onDestroy can unsubscribe from RxBus.
     */
    private Subscription mSaveDraftSub;
    private DownloadCompleteReceiver mDownloadCompleteReceiver;
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    /**
     * Null until the first back press; onPause and onResume forward to it only while it is
     * showing.
     */
    private ExitDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before initView, which uses the bound views at once.
        ButterKnife.bind(HomeActivity.this);
        // The login check starts DialogActivity but does not return, so the home screen still
        // finishes setting up underneath it.
        if (DiaryApplication.needLogin) {
            Utils.LoginOut();
            Intent intent1 = new Intent(this, DialogActivity.class);
            intent1.putExtra("errorMsg", "" + DiaryApplication.needLoginMessage);
            startActivity(intent1);
        }
        // Set before initView and initData, whose banner listener, deep-link intents and dialogs
        // use mContext.
        mContext = HomeActivity.this;

        // Order matters: initView creates mAdapter and mBannerAdapter, which initFunctionData and
        // loadBannerData inside initData then use.
        initView();
        initRxBus();
        initData();

        showRecommendTipsDialog();

        // Both receivers registered here are unregistered in onDestroy through
        // unregisterReceiver().
        initReceiver();
    }

    /**
     * Each receiver gets its own filter with one action, download completion and connectivity
     * change, and both stay registered from onCreate to onDestroy.
     */
    private void initReceiver() {
        mDownloadCompleteReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mDownloadCompleteReceiver, intentFilter);

        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkConnectChangedReceiver, filter);
    }

    private void showRecommendTipsDialog() {
        // Shown once: the flag defaults to true and is written false straight after showing, so
        // later launches skip the dialog.
        if (SPUtils.getBoolean("is_show_recommend_dialog", true)) {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.show();
            hintDialog.setContent("为了更好的服务\n我们向您提供了基于个性化推荐和推送内容服务；如果您不想使用这些功能\n可在\"我的-右上角设置-更多设置\"中关闭");
            hintDialog.setCanceledOnTouchOutside(false);
            // With both cancel paths off, the user has to press the single button to close it.
            hintDialog.setCancelable(false);
            hintDialog.setShowSingleButton("我知道了");
            SPUtils.put("is_show_recommend_dialog", false);
        }
    }

    /**
     * Called on every resume. On code "0" with data it caches markShow, and only when the act list
     * is non-empty also caches vip and sets the global showRewardVideo flag. Errors are only
     * printed.
     */
    private void getActData() {
        RetrofitHelper.getDiaryApi().getLoginData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginStartEntity -> {
                    if ("0".equals(loginStartEntity.reCode) && loginStartEntity.data != null) {
                        SPUtils.put("print_reduce_ten", loginStartEntity.data.markShow);
                        List<LoginStartEntity.DataBean.ActBean> act = loginStartEntity.data.act;
                        if (act != null) {
                            if (loginStartEntity.data.act.size() > 0) {
                                SPUtils.put("is_vip", loginStartEntity.data.vip);
                                LoginStartEntity.DataBean.ActBean actBean = loginStartEntity.data.act.get(0);
                                DiaryApplication.showRewardVideo = loginStartEntity.data.showRewardVideo;
                            }
                        }
                        // data.sign true hides the sign-in entry and false shows it; a failed call
                        // or a non-zero code leaves the current visibility unchanged.
                        mSignView.setVisibility(loginStartEntity.data.sign ? View.GONE : View.VISIBLE);
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Sets up the banner, its indicator and the feature grid, then fills the banner from the
     * cached bannerData JSON if present, so content shows before loadBannerData's network reply
     * arrives.
     */
    private void initView() {
        mBannerView.setAdapter(mBannerAdapter = new BannerAdapter(this));
        mBannerAdapter.setOnPageTouchListener(new BannerBaseAdapter.OnPageTouchListener<SquareBannerEntity.DataBean>() {
            @Override
            public void onPageClick(int pos, SquareBannerEntity.DataBean url) {
                // Logs a click statistic, then copies the banner entry into a JumpItem and lets
                // Utils.jumpActivity choose the target screen from it.
                StatisticsUtils.StatisticsFour("bannerclick", url.id, 0);
                JumpItem jumpItem = new JumpItem(url.id, url.cate, url.showtype, url.title, url.html, url.comtype, url.webtype, url.usertype, url.diaryid, url.isfinish, true, url.path, url.fullScreen);
                jumpItem.h5Type = url.h5Type;
                // Course banners that carry a share URL also store it in the static
                // Constants.DIARY_SHARE_CLASS before the jump.
                if (url.h5Type.equals("course") && !TextUtils.isEmpty(url.shareUrl)) {
                    Constants.DIARY_SHARE_CLASS = url.shareUrl;
                }
                com.melratec.mate.utils.Utils.jumpActivity(mContext, jumpItem);
            }

            @Override
            public void onPageDown() {
                mBannerView.stopAutoScroll();
            }

            @Override
            public void onPageUp() {
                mBannerView.startAutoScroll();
            }
        });
        mBannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator stays hidden until the pager reaches index size * 1000; with 3
                // banners that is page 3000.
                if (position == mBannerList.size() * 1000) {
                    mIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Hidden at first; the page-change listener above makes it visible.
        mIndicator.setVisibility(View.GONE);
        // Attached to the banner's inner ViewPager starting from index 0.
        mIndicator.setViewPager(mBannerView.getViewPager(), 0);


        // mData is empty here and filled later by initFunctionData, which then notifies the
        // adapter.
        mAdapter = new HomeAdapter(R.layout.item_home_function, mData);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Ratio of 1080 to DiaryApplication.getWidth(). A width of 720 gives 1.5, so the 31dp
        // spacing is scaled by 1.5.
        float widthScale = 1080f / DiaryApplication.getWidth();
        float dp = DensityUtil.dip2px(31);
        float dp1 = DensityUtil.dip2px(14);
        // The first spacing is 31dp scaled by widthScale; the second is an unscaled 14dp.
        mRecyclerView.addItemDecoration(new HomeGridDecoration(widthScale * dp, DensityUtil.dip2px(14)));
        mRecyclerView.setAdapter(mAdapter);

        // Child clicks are routed by the HomeBean key set in initFunctionData; a null item or key
        // returns early, and "game" or any unknown key does nothing.
        mAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            HomeBean item = (HomeBean) adapter1.getItem(position);
            if (item == null || item.getKey() == null) {
                return;
            }
            switch (item.getKey()) {
                case "market":
                    startActivity(new Intent(this, MarketActivity.class));
                    MobclickAgent.onEvent(HomeActivity.this,
                            "market_click");
                    break;
                case "shop":
                    startActivity(new Intent(this, ShopHomeActivity.class));
                    MobclickAgent.onEvent(HomeActivity.this,
                            "eshop_click");
                    break;
                case "daren":
                    startActivity(new Intent(this, DiaryStarActivity.class));
                    MobclickAgent.onEvent(HomeActivity.this,
                            "daren_click");
                    break;
                case "topic":
                    startActivity(new Intent(this, TopicActivity.class));
                    MobclickAgent.onEvent(HomeActivity.this,
                            "topic_click");
                    break;
                case "guide":
                    startActivity(new Intent(this, TimeGuidesActivity.class));
                    MobclickAgent.onEvent(HomeActivity.this, "timeintro_click");
                    break;
                case "discover":
                    startActivity(new Intent(this, DiscoverActivity.class));
                    break;
                case "game":
                    break;
                default:
                    break;
            }
        });
        // Cached copy written by loadBannerData; any parse failure is swallowed and the banner
        // stays empty until the network reply.
        if (!TextUtils.isEmpty(SPUtils.getString("bannerData", ""))) {
            try {
                SquareBannerEntity squareBannerEntity = new Gson().fromJson(SPUtils.getString("bannerData", ""), SquareBannerEntity.class);
                mBannerList.addAll(squareBannerEntity.data);
                mBannerAdapter.setData(mBannerList);
                // Both indicator counts take the cached list size; loadBannerData later replaces
                // the list without updating them.
                mIndicator.setNum(mBannerList.size());
                mIndicator.setRealNum(mBannerList.size());
                // With one banner auto-scroll is turned off, since there is no other page to move
                // to.
                if (mBannerList.size() == 1) {
                    mBannerView.setAutoScroll(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each SaveDraftEvent posted on RxBus is delivered on the main thread and opens the user
     * center; the subscription lasts until onDestroy.
     */
    private void initRxBus() {
        mSaveDraftSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::jumpActivity);
    }

    private void jumpActivity(SaveDraftEvent message) {
        Intent intent = new Intent(HomeActivity.this, UserCenterActivity.class);
        // flag_show_ad set to true marks this start as coming from a saved draft.
        intent.putExtra("flag_show_ad", true);
        startActivity(intent);
    }

    /**
     * Runs after initView because the grid and banner loads here need the adapters it created;
     * checkLocalData may put a dialog over the home screen.
     */
    private void initData() {
        initFunctionData();
        initExceptionDiary();
        initPushService();
        checkLocalData();
        loadBannerData();
    }

    /**
     * Six fixed entries; each key must match a case in the grid click switch in initView. Clearing
     * first keeps entries from doubling if this runs again.
     */
    private void initFunctionData() {
        mData.clear();
        mData.add(new HomeBean("market", getString(R.string.material_market), R.mipmap.icon_home_market, R.mipmap.icon_home_transparent01));
        mData.add(new HomeBean("shop", getString(R.string.shop), R.mipmap.icon_home_shop, R.mipmap.icon_home_transparent02));
        mData.add(new HomeBean("daren", getString(R.string.home_horizontal2), R.mipmap.icon_home_daren, R.mipmap.icon_home_transparent03));
        mData.add(new HomeBean("topic", getString(R.string.home_horizontal3), R.mipmap.icon_home_topic, R.mipmap.icon_home_transparent04));
        mData.add(new HomeBean("guide", getString(R.string.time_title), R.mipmap.icon_home_guide, R.mipmap.icon_home_transparent05));
        mData.add(new HomeBean("discover", getString(R.string.discover_interest), R.mipmap.icon_home_taste, R.mipmap.icon_home_transparent06));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Recovers interrupted drafts for the current user: only the first entry of each step list is
     * handled per call, once for normal diaries and once for artist diaries. It runs before
     * checkLocalData within initData.
     */
    private void initExceptionDiary() {
        List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        final List<ArtistDiaryExceptionTable> artistStepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
        if (stepDiaryList.size() > 0) {
            DiaryExceptionTable diaryExceptionTables = stepDiaryList.get(0);
            DiaryTable mDiary = new DiaryTable(diaryExceptionTables.diaryid, diaryExceptionTables.title,
                    diaryExceptionTables.date, diaryExceptionTables.renderimg, diaryExceptionTables.userid,
                    diaryExceptionTables.content, diaryExceptionTables.ispublic, diaryExceptionTables.isfinish,
                    diaryExceptionTables.campaignId, diaryExceptionTables.diaryWidth, diaryExceptionTables.diaryHeight, 1, diaryExceptionTables.tempid);
            // Upserted by table_id before the step entry is deleted, so the draft is written to
            // the main table before its step copy is removed.
            DatabaseBusiness.updateOrCreateDiary(mDiary, "table_id", mDiary.table_id);
            DatabaseBusiness.deleteStepDiary(diaryExceptionTables.table_id);
        }
        if (artistStepDiaryList.size() > 0) {
            ArtistDiaryExceptionTable artistDiaryExceptionTable = artistStepDiaryList.get(0);
            ArtistDiaryTable mArtistDiary = new ArtistDiaryTable(artistDiaryExceptionTable.diaryid, artistDiaryExceptionTable.title,
                    artistDiaryExceptionTable.date, artistDiaryExceptionTable.renderimg, artistDiaryExceptionTable.userid,
                    artistDiaryExceptionTable.content, artistDiaryExceptionTable.ispublic, artistDiaryExceptionTable.isfinish,
                    artistDiaryExceptionTable.diaryWidth, artistDiaryExceptionTable.diaryHeight, 1);
            // Same order for artist diaries: write the recovered entry first, then delete the step
            // entry.
            DatabaseBusiness.updateOrCreateArtistDiary(mArtistDiary, "table_id", mArtistDiary.table_id);
            DatabaseBusiness.deleteArtistStepDiary(artistDiaryExceptionTable.table_id);
        }
    }

    private void initPushService() {
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        StatisticsUtils.StatisticsFour("appstart", "", 0);
        // 处理启动时携带的跳转链接
        String data = getIntent().getDataString();
        if (!TextUtils.isEmpty(data)) {
            try {
                if (data.contains("://tribecode=")) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("startFromPush", true);
                    // split(...)[1] takes the text after the first marker; if nothing follows it,
                    // the index fails and the catch below handles it.
                    intent.putExtra("tribeid", data.split("://tribecode=")[1]);
                    startActivity(intent);
                } else if (data.contains("://diaryid=")) {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("startFromPush", true);
                    intent.putExtra("diaryid", data.split("://diaryid=")[1]);
                    startActivity(intent);
                } else if (data.contains("://diaryuserid=")) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    intent.putExtra("userid", data.split("://diaryuserid=")[1]);
                    startActivity(intent);
                } else if (data.contains("://jumpshop")) {
                    startActivity(new Intent(mContext, ShopHomeActivity.class));
                } else if (data.contains("//topiccode")) {
                    Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                    intent.putExtra("topicid", data.split("://topiccode=")[1]);
                    startActivity(intent);
                } else if (data.contains("://jumpmarket")) {
                    Intent intent = new Intent(mContext, MarketActivity.class);
                    // Only the "?" form carries query parameters. type maps temp→0, paster→1, bg→2
                    // and score→3, and other values, or no type, add no id extra.
                    if (data.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(data);
                        String type = uri.getQueryParameter("type");
                        String path = uri.getQueryParameter("path");
                        // String.valueOf turns a missing type into "null", so the switch never
                        // sees a null value.
                        switch (String.valueOf(type)) {
                            case "temp":
                                intent.putExtra("id", 0);
                                break;
                            case "paster":
                                intent.putExtra("id", 1);
                                break;
                            case "bg":
                                intent.putExtra("id", 2);
                                break;
                            case "score":
                                intent.putExtra("id", 3);
                                break;
                        }
                        // child_key is set for every "?" link, so it is null when the path
                        // parameter is absent.
                        intent.putExtra("child_key", path);
                    }
                    startActivity(intent);
                } else if (data.contains("://appletsid=")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String split1 = data.split("://appletsid=")[1];
                    // 填小程序原始id
                    if (split1.contains("&path=")) {
                        String[] split = split1.split("&path=");
                        req.userName = split[0];
                        if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                            req.path = split[1];
                        }
                    } else {
                        req.userName = split1;
                    }
                    // The mini program is always opened in its release build.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the banner list only on code "0" with a non-empty list, and caches the whole
     * response as JSON under bannerData for the next initView; an empty or failed reply keeps the
     * banners already shown.
     */
    private void loadBannerData() {
        RetrofitHelper.getHomeApi().getSquareBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(squareBannerEntity -> {
                    if ("0".equals(squareBannerEntity.reCode)) {
                        if (squareBannerEntity.data != null && squareBannerEntity.data.size() > 0) {
                            try {
                                // Clearing first keeps cached entries from initView from being
                                // repeated after the fresh ones.
                                mBannerList.clear();
                                mBannerList.addAll(squareBannerEntity.data);
                                SPUtils.put("bannerData", new Gson().toJson(squareBannerEntity));
                                mBannerAdapter.setData(mBannerList);
                                mBannerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Fetches the unread count for the current user on every resume and updates the badge only
     * when the code is "0".
     */
    private void getMsgNum() {
        RetrofitHelper.getUserApi().getMsgNum(SPUtils.getUserId(), "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestEntity -> {
                    if ("0".equals(requestEntity.getReCode())) {
                        mMsgNum = requestEntity.getData().getMessNum();
                        setMessageUI();
                    }
                }, Throwable::getMessage);
    }

    /**
     * 设置全局的消息数量，未读数量最多99
     */
    private void setMessageUI() {
        String mShowNum = "";
        // For example 5 shows "5", 150 shows "99+", and 0 or any negative count hides the badge.
        if (mMsgNum > 0) {
            mShowNum = mMsgNum + "";
            if (mMsgNum > 99) {
                mShowNum = "99+";
            }

            mTvMessageCount.setVisibility(View.VISIBLE);
            mTvMessageCount.setText(mShowNum);
        } else {
            mTvMessageCount.setVisibility(View.GONE);
        }
    }

    //检测是否有未可操作的本地草稿 type = 1
    private void checkLocalData() {
        // Any non-empty result opens the confirm dialog, once per onCreate.
        List<DiaryTable> localList = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId(), 1);
        if (localList != null && localList.size() > 0) {
            showHintEditDiaryDialog(localList);
        }
    }

    /**
     * Both buttons write back the last element of localList through updateLocalDiary; only confirm
     * then opens the editor for it, passing table_id as the diaryid string and type 1.
     */
    private void showHintEditDiaryDialog(List<DiaryTable> localList) {
        //添加确定，取消提示框
        ConfirmNewDialog confirmNewDialog = new ConfirmNewDialog(mContext, getString(R.string.edit_tip), getString(R.string.say), getString(R.string.ok));
        confirmNewDialog.show();
        confirmNewDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmNewDialog.dismiss();
                // The last element is used, so which draft opens depends on the order
                // getMyDiaryList returns.
                DiaryTable mDiaryTable = localList.get(localList.size() - 1);
                //更新本地草稿数据
                DatabaseBusiness.updateLocalDiary(mDiaryTable, mDiaryTable.table_id);

                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("diaryid", String.valueOf(mDiaryTable.table_id));
                intent.putExtra("title", mDiaryTable.title);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void doCancel() {
                confirmNewDialog.dismiss();
                //更新本地草稿数据
                DiaryTable mDiaryTable = localList.get(localList.size() - 1);
                DatabaseBusiness.updateLocalDiary(mDiaryTable, mDiaryTable.table_id);
            }
        });
        // Touching outside does not dismiss it, leaving the two buttons to close it.
        confirmNewDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The popup is anchored to the bottom of root_layout, and its animation starts 200 ms later
     * through the application's delayed post, once the window is on screen.
     */
    private void showPopupWindow() {
        if (mPopupWindowUtils == null) {
            mPopupWindowUtils = new HomeSelectDiaryModePopupWindowUtils(this);
        }
        if (mPopupWindowUtils.getPopupWindow() != null) {
            // getPopupWindow is checked for null first, so a missing window makes the tap do
            // nothing.
            mPopupWindowUtils.getPopupWindow().showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
            DiaryApplication.mApplication.postDelay(() -> mPopupWindowUtils.showAnim(), 200);
        }
    }

    /**
     * Public because the binder's click listeners call it; the view id picks the action. Messages
     * need a non-empty user id and writing needs Utils.isNotLogin to be false; otherwise the login
     * screen opens and the method returns.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_message:
                // 点击消息
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(this, LekuLoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.iv_search:
                // 搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_square:
                // 推荐
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.iv_write_diary:
                // 写日记
                if (com.melratec.mate.utils.Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(this, LekuLoginActivity.class));
                    return;
                }
                showPopupWindow();
                break;
            case R.id.iv_my:
                // 我的
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            case R.id.img_sign:
                // 点击签到
                intent = new Intent(this, DaySignActivity.class);
                intent.putExtra("from_act", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; each press builds a new ExitDialog and replaces
        // the stored reference.
        mExitDialog = new ExitDialog(this);
        mExitDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the dialog only while it is showing.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll starts here and stops in onStop, so it runs only while the screen is
        // visible; the message count and sign state refresh on each return.
        mBannerView.startAutoScroll();
        getMsgNum();
        getActData();
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBannerView.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from calling jumpActivity on a destroyed activity.
        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }

        unregisterReceiver();
    }

    /**
     * Null checks skip any receiver that was never created.
     */
    private void unregisterReceiver() {
        if (mDownloadCompleteReceiver != null) {
            unregisterReceiver(mDownloadCompleteReceiver);
        }

        if (mNetworkConnectChangedReceiver != null) {
            unregisterReceiver(mNetworkConnectChangedReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static String[] PERMISSIONS_BASE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
}
