/*
 * Hosts the app's main tabbed screen, where a MagicIndicator title bar drives which fragment the
 * container shows, with tabs built in initTabBean. onCreate binds views, builds the tabs and
 * indicator, moves at most one saved step diary of each kind into the regular diary tables, and
 * routes a deep link from the launch intent to another screen or a WeChat mini program. It then
 * subscribes to RxBus events and offers to reopen a local draft. mCurrentIndex, set by the
 * indicator's selection callback, gates the settings hint and the repeat-tap home event. Updates
 * flow from the update dialog through a storage-permission check, then either install an already
 * downloaded APK whose package and signatures match or enqueue a DownloadManager download.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.ArtistDiaryExceptionTable;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.fragment.HomeFragmentNew;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SettingsHintEvent;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.HomeBtnEvent;
import com.melratec.mate.utils.rx.MultiDiaryEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.utils.rx.ShowHomeHintEvent;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.HomeSelectDiaryModePopupWindowUtils;
import com.melratec.mate.widget.dialog.UpdateDialogNew;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeTabActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Package-visible so the generated view binder can assign them; filled by ButterKnife.bind in
     * onCreate.
     */
    FrameLayout fragment;
    MagicIndicator indicator;
    ImageView btnEdit;
    ImageView mHomeGuideImg;
    RelativeLayout mHintLayoutRL;
    ImageView mSetGuide;
    RelativeLayout mSetHintLayoutRL;
    private Context mContext;
    private HomeSelectDiaryModePopupWindowUtils mPopupWindowUtils;
    private int mClickCount = 0;
    /**
     * Back presses counted within the last second; 0 means the next press shows the exit toast
     * instead of passing through.
     */
    private int mBackNum = 0;
    /**
     * Position in this list is the indicator's tab index and the index switchPages takes.
     */
    private List<TabBean> mTabBeanList = new ArrayList<>();
    /**
     * Keeps the indicator's selected tab in step with the fragments; every page change calls
     * handlePageSelected before switchPages.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Tab last reported selected by the indicator; read by the settings-hint and repeat-tap
     * checks.
     */
    private int mCurrentIndex = 0;
    HomeFragmentNew homeFragmentNew;
    private UpdateDialogNew updateDialogNew;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Held so onDestroy can release each RxBus subscription made in initRxBus.
     */
    private Subscription mMultiSub;
    private Subscription mSaveDraftSub;
    private Subscription mHomeHintSub;
    private Subscription mSettingHintSub;
    /**
     * Set only in onNewIntent from the "userid" extra.
     */
    private String mUserId;

    /**
     * Update preferences; a true "update" value suppresses the update dialog in initView.
     */
    private SharedPreferences mPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView reads mPrefs, so it must be set before initView runs.
        mPrefs = PrefUtils.getUpdatePrefs(mContext);
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        setContentView(R.layout.activity_home_tab);
        // Binding must come before initView, which sets a listener on btnEdit.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForWindow(HomeTabActivity.this);

        // initTabBean must run first: the indicator adapter and switchPages(0) both index into
        // mTabBeanList.
        initTabBean();
        initView();

        // Step diaries are recovered for the current user. Only the first row of each list is
        // moved per launch; because the moved row is deleted, the next launch picks up the
        // following one.
        List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        List<ArtistDiaryExceptionTable> artistStepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());

        if (stepDiaryList.size() > 0) {
            DiaryExceptionTable diaryExceptionTable = stepDiaryList.get(0);
            // Builds a regular diary from the step row's fields; the literal 1 is supplied here,
            // not copied from the step row.
            DiaryTable diaryTable = new DiaryTable(diaryExceptionTable.diaryid, diaryExceptionTable.title, diaryExceptionTable.date, diaryExceptionTable.renderimg, diaryExceptionTable.userid, diaryExceptionTable.content, diaryExceptionTable.ispublic, diaryExceptionTable.isfinish, diaryExceptionTable.campaignId, diaryExceptionTable.diaryWidth, diaryExceptionTable.diaryHeight, 1, diaryExceptionTable.tempid);

            // The regular row is written before the step row is deleted, so a failure between the
            // two leaves the step row in place rather than losing it.
            DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryTable.table_id);
            DatabaseBusiness.deleteStepDiary(diaryExceptionTable.table_id);
        }


        if (artistStepDiaryList.size() > 0) {
            ArtistDiaryExceptionTable artistDiaryExceptionTable = artistStepDiaryList.get(0);
            // Same recovery for artist diaries, whose constructor takes no campaignId or tempid.
            ArtistDiaryTable artistDiaryTable = new ArtistDiaryTable(artistDiaryExceptionTable.diaryid, artistDiaryExceptionTable.title, artistDiaryExceptionTable.date, artistDiaryExceptionTable.renderimg, artistDiaryExceptionTable.userid, artistDiaryExceptionTable.content, artistDiaryExceptionTable.ispublic, artistDiaryExceptionTable.isfinish, artistDiaryExceptionTable.diaryWidth, artistDiaryExceptionTable.diaryHeight, 1);

            DatabaseBusiness.updateOrCreateArtistDiary(artistDiaryTable, "table_id", artistDiaryTable.table_id);
            DatabaseBusiness.deleteArtistStepDiary(artistDiaryExceptionTable.table_id);
        }

        // Launch is reported to the push service and the statistics helper before any deep link is
        // handled.
        PushAgent.getInstance(HomeTabActivity.this).onAppStart();
        StatisticsUtils.StatisticsFour("appstart", "", 0);

        // 处理推送
        String data = getIntent().getDataString();
        if (!TextUtils.isEmpty(data)) {
            try {
                if (data.contains("://tribecode=")) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("startFromPush", true);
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
                    // Query parameters are read only in the "?" form. type maps to tab id 0–3, and
                    // an unknown or missing type leaves "id" unset.
                    if (data.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(data);
                        String type = uri.getQueryParameter("type");
                        String text = uri.getQueryParameter("path");
                        // String.valueOf turns a null type into the text "null", so the switch
                        // never receives null and so cannot throw on it.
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
                        // Put even when the link has no path parameter, in which case the extra is
                        // null.
                        intent.putExtra("child_key", text);
                    }
                    startActivity(intent);
                } else if (data.contains("://appletsid=")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // The text after the marker is the mini program user name, optionally followed
                    // by "&path=" and a page path. "abc&path=pages/index" gives userName "abc" and
                    // path "pages/index". "abc&path=" splits to just ["abc"], because trailing
                    // empty strings are dropped, so path stays unset.
                    String ids = data.split("://appletsid=")[1];
                    if (ids.contains("&path=")) {
                        String[] idList = ids.split("&path=");
                        req.userName = idList[0];
                        if (idList.length >= 2 && !TextUtils.isEmpty(idList[1])) {
                            req.path = idList[1];
                        }
                    } else {
                        req.userName = ids;
                    }
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Subscriptions start after link handling, and checkLocalData runs last, so the draft
        // prompt is raised on this activity even when a link has already started another one.
        initRxBus();
        checkLocalData();
    }

    /**
     * Clears first so that a repeated call rebuilds the list instead of appending to it;
     * homeFragmentNew keeps a direct reference to the tab's fragment.
     */
    private void initTabBean() {
        mTabBeanList.clear();
        homeFragmentNew = HomeFragmentNew.newInstance();
        mTabBeanList.add(new TabBean(getString(R.string.home), R.drawable.main_tab_1_selector, homeFragmentNew));
    }

    /**
     * Shows the draft prompt only when getMyDiaryList, called with the current user and 1, returns
     * at least one row; a null or empty list shows nothing.
     */
    private void checkLocalData() {
        List<DiaryTable> localDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId(), 1);
        if (localDiary != null && localDiary.size() > 0) {
            showHintEditDiaryDialog(localDiary);
        }
    }

    /**
     * Both buttons act on the last row of the list and call updateLocalDiary for it before
     * anything else; only confirm then opens the editor.
     */
    private void showHintEditDiaryDialog(final List<DiaryTable> localDiary) {
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, getString(R.string.edit_tip), getString(R.string.say), getString(R.string.ok));
        dialog.show();
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // The last entry is taken, e.g. with three local diaries the one at index 2.
                DiaryTable diaryTable = localDiary.get(localDiary.size() - 1);
                DatabaseBusiness.updateLocalDiary(diaryTable, diaryTable.table_id);
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                // The editor receives the local table_id, as a string, under the "diaryid" extra,
                // with type 1.
                intent.putExtra("diaryid", String.valueOf(diaryTable.table_id));
                intent.putExtra("title", diaryTable.title);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                DiaryTable diaryTable = localDiary.get(localDiary.size() - 1);
                DatabaseBusiness.updateLocalDiary(diaryTable, diaryTable.table_id);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each handler changes views, fragments or the popup, so every subscription observes on the
     * main thread; all four are released in onDestroy.
     */
    private void initRxBus() {
        mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> finishMulti(event));

        mSaveDraftSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> jumpCenter(event));

        mHomeHintSub = RxBus.getInstance().toObserverable(ShowHomeHintEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> showHint(event));

        mSettingHintSub = RxBus.getInstance().toObserverable(SettingsHintEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> showSettingHint(event));
    }

    /**
     * Shows the settings guide only while tab 1 is selected and the stored show_diary_setting_tip
     * flag is true, which is also the default when nothing is stored. onClick clears the flag when
     * the overlay is tapped.
     */
    private void showSettingHint(SettingsHintEvent event) {
        Boolean show_diary_setting_tip = true;
        boolean readSettingHint = (boolean) SPUtils.get("show_diary_setting_tip", show_diary_setting_tip);
        if (mCurrentIndex == 1 && readSettingHint) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSetGuide.getLayoutParams();
            // Centres a 42dp span and shifts it 33dp left. If dip2px scales by 3 on a 1080px-wide
            // screen: (1080 - 126) / 2 - 99 = 378px. The top margin is taken from the event's y.
            params.leftMargin = (DiaryApplication.getWidth() - DensityUtil.dip2px(42)) / 2 - DensityUtil.dip2px(33);
            params.topMargin = event.y;
            mSetGuide.setLayoutParams(params);

            mSetHintLayoutRL.setVisibility(View.VISIBLE);
            mSetHintLayoutRL.setOnClickListener(this);
        } else if (mCurrentIndex == 1 && (Boolean) SPUtils.get("show_diary_setting_tip", show_diary_setting_tip)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSetGuide.getLayoutParams();
            params.leftMargin = (DiaryApplication.getWidth() - DensityUtil.dip2px(42)) / 2 - DensityUtil.dip2px(33);
            params.topMargin = event.y;
            mSetGuide.setLayoutParams(params);

            mSetHintLayoutRL.setVisibility(View.VISIBLE);
            mSetHintLayoutRL.setOnClickListener(this);
        }
    }

    /**
     * Runs on every event, with no tab or flag check here; onClick stores show_home_tip as false
     * when the overlay is tapped.
     */
    private void showHint(ShowHomeHintEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHomeGuideImg.getLayoutParams();
        // A quarter of the screen width less 26dp. If dip2px scales by 3 on a 1080px screen: 1080
        // / 4 - 78 = 192px.
        params.leftMargin = DiaryApplication.getWidth() / 4 - DensityUtil.dip2px(26);
        params.bottomMargin = DensityUtil.dip2px(2);
        mHomeGuideImg.setLayoutParams(params);

        mHintLayoutRL.setVisibility(View.VISIBLE);
        mHintLayoutRL.setOnClickListener(this);
    }

    /**
     * Selects tab 1 on the indicator first and then switches fragments to match; both steps run in
     * a Runnable handed to the application's post.
     */
    private void jumpCenter(SaveDraftEvent event) {
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                mFragmentContainerHelper.handlePageSelected(1);
                switchPages(1);
            }
        });
    }

    /**
     * Does nothing until showPopupWindow has created the popup helper at least once.
     */
    private void finishMulti(MultiDiaryEvent event) {
        if (mPopupWindowUtils != null) {
            mPopupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * The update dialog appears only when the installed version code is below
     * DiaryApplication.mLatestVersionCode and the "update" preference is false or unset.
     */
    private void initView() {
        btnEdit.setOnClickListener(this);
        int versionCode = Utils.getVersionCode(mContext);
        if (versionCode < DiaryApplication.mLatestVersionCode) {
            if (!mPrefs.getBoolean("update", false)) {
                updateDialogNew = new UpdateDialogNew(mContext, DiaryApplication.mUpdateStr);
                updateDialogNew.setClicklistener(new UpdateDialogNew.ClickListenerInterface() {
                    @Override
                    public void update() {
                        getPermission(updateDialogNew);
                    }
                });
                updateDialogNew.show();
            }
        }

        // The indicator must be attached before handlePageSelected(0, false), which selects tab 0
        // without smooth scrolling; switchPages(0) then adds the first fragment.
        initIndicator();
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }

    /**
     * Builds a CommonNavigator with one custom title view per tab and no indicator line, because
     * getIndicator returns null. Attaching it to the container helper lets handlePageSelected
     * drive its selection.
     */
    private void initIndicator() {

        indicator = (MagicIndicator) findViewById(R.id.moretab_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                final View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_main, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = (LinearLayout) customLayout.findViewById(R.id.main_tab);
                // Tab 0 gets a 30dp right margin and every other tab a 30dp left margin, which
                // pushes tab 0 and the rest apart.
                if (index == 0) {
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(30), 0);
                } else {
                    layoutParams.setMargins(DensityUtil.dip2px(30), 0, 0, 0);
                }
                linearLayout.setLayoutParams(layoutParams);

                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.tab_main_image);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tab_main_text);
                titleImg.setImageResource(mTabBeanList.get(index).icon);
                titleText.setText(mTabBeanList.get(index).text);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The only place mCurrentIndex changes, so it follows the indicator's
                        // selection, not switchPages.
                        mCurrentIndex = index;
                        // Icons are fixed by position: index 0 uses the home pair and any other
                        // index the my-center pair. These replace the TabBean icon set when the
                        // view was created.
                        if (index == 0) {
                            titleImg.setImageResource(R.drawable.home_selected);
                        } else {
                            titleImg.setImageResource(R.drawable.my_center_selected);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (index == 0) {
                            titleImg.setImageResource(R.drawable.home_unselected);
                        } else {
                            titleImg.setImageResource(R.drawable.my_center_unselected);
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(view -> {
                    // A tap on tab 0 while it is already selected posts HomeBtnEvent(true), and
                    // any other tap posts false. The event is posted before the switch, while
                    // mCurrentIndex still holds the old tab.
                    if (index == 0 && mCurrentIndex == 0) {
                        RxBus.getInstance().post(new HomeBtnEvent(true));
                    } else {
                        RxBus.getInstance().post(new HomeBtnEvent(false));
                    }
                    mFragmentContainerHelper.handlePageSelected(index);
                    switchPages(index);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(indicator);
    }

    /**
     * Hides every added fragment except the target, then shows the target, or adds it to
     * fragment_container the first time. All of this happens in one transaction. Fragments are
     * kept rather than replaced, so their state survives switching. index must be a valid position
     * in mTabBeanList.
     */
    private void switchPages(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        final int N = mTabBeanList.size();
        for (int i = 0; i < N; i++) {
            if (i != index) {
                Fragment fragment = mTabBeanList.get(i).fragment;
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = mTabBeanList.get(index).fragment;
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state is saved,
        // such as from a posted Runnable or onNewIntent. The cost is that the change can be lost
        // if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn_edit:
                // A user who is not logged in gets a toast and the login screen instead of the
                // popup.
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(HomeTabActivity.this, LekuLoginActivity.class));
                } else {
                    showPopupWindow();
                }
                break;
            case R.id.hintLayoutRL:
                mHintLayoutRL.setVisibility(View.GONE);
                SPUtils.put("show_home_tip", false);
                break;
            case R.id.setHintLayoutRL:
                mSetHintLayoutRL.setVisibility(View.GONE);
                // With the flag stored as false, later showSettingHint calls do nothing.
                SPUtils.put("show_diary_setting_tip", false);
                break;
        }
    }


    /**
     * Creates the popup helper once and reuses it; nothing is shown if it has no PopupWindow. The
     * window is placed at the bottom of rl_root_layout, and its animation is requested 200 ms
     * later.
     */
    private void showPopupWindow() {
        if (mPopupWindowUtils == null) {
            mPopupWindowUtils = new HomeSelectDiaryModePopupWindowUtils(this);
        }
        if (mPopupWindowUtils.getPopupWindow() != null) {
            mPopupWindowUtils.getPopupWindow().showAtLocation((View) findViewById(R.id.rl_root_layout), Gravity.BOTTOM, 0, 0);
            DiaryApplication.mApplication.postDelay(() -> mPopupWindowUtils.showAnim(), 200L);
        }
    }

    /**
     * Dismisses the update dialog, then either installs an APK already in the public Downloads
     * folder or enqueues a fresh download. The file name is the app name plus the latest version
     * code, e.g. a name of Diary and code 42 give Diary42.apk, so each version has its own file.
     */
    private void update() {
        if (updateDialogNew != null) {
            updateDialogNew.dismiss();
        }
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (dm != null) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk");
            // A file that exists but fails the package and signature check is deleted, so the
            // download can reuse the name.
            if (file.exists() && isPackageOfThisApp(file)) {
                installApk();
            } else {
                if (file.exists()) {
                    file.delete();
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DiaryApplication.mUpdateUrl));
                request.setTitle(getString(R.string.app_name));
                request.setDescription(getString(R.string.upgrading));
                // This destination, the path built above and the path in installApk must name the
                // same file for a finished download to be found.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                dm.enqueue(request);
            }
        }
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, carries at
     * least one signature, and has a signature set equal to the installed app's. Comparing
     * HashSets ignores order and duplicates. Any exception counts as false.
     */
    private boolean isPackageOfThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requested together, though getPermission decides from WRITE_EXTERNAL_STORAGE alone.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Either starts the update at once or requests storage access with code 11, in which case
     * onRequestPermissionsResult continues the flow.
     */
    private void getPermission(UpdateDialogNew updateDialog) {
        // 检查该权限是否已经获取
        int writePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS_STORAGE, 11);
        } else {
            update();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order in
            // PERMISSIONS_STORAGE. An empty array, as after a cancelled request, shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update();
            } else {
                CustomToask.showToast(getString(R.string.please_open_permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String apkFilePath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk";
            intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back must be pressed twice to leave. The first press shows a toast and is consumed; a second
     * press within the window clears DiaryApplication.mIsLoadActAndSignData and passes to the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackNum == 0) {
                CustomToask.showToast(getResources().getString(R.string.exit_tip));
                mBackNum++;
                // Resets the counter 1000 ms after the first press. Presses at 0 ms and 600 ms
                // pass through, while presses at 0 ms and 1200 ms show the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBackNum = 0;
                    }
                }, 1000);
                return true;
            } else {
                DiaryApplication.mIsLoadActAndSignData = false;
                return super.onKeyDown(keyCode, event);

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reports app close, then releases each RxBus subscription; the null checks cover a destroy
     * that happens before initRxBus ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsUtils.StatisticsFour("appclose", "", 0);

        if (mMultiSub != null && !mMultiSub.isUnsubscribed()) {
            mMultiSub.unsubscribe();
        }

        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }

        if (mHomeHintSub != null && !mHomeHintSub.isUnsubscribed()) {
            mHomeHintSub.unsubscribe();
        }

        if (mSettingHintSub != null && !mSettingHintSub.isUnsubscribed()) {
            mSettingHintSub.unsubscribe();
        }
    }

    /**
     * Pairs a tab's label and icon resource with the fragment that switchPages shows for it.
     */
    static class TabBean {
        Fragment fragment;
        String text;
        int icon;

        public TabBean(String text, int icon, Fragment fragment) {
            this.text = text;
            this.icon = icon;
            this.fragment = fragment;
        }
    }

    /**
     * Forwards every result to the Umeng share SDK, so its callbacks for flows started here
     * receive the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Jumps to tab 1 without smooth scrolling when the new intent's userid extra equals the stored
     * user id. TextUtils.equals treats two nulls as equal, so a missing extra matches when no user
     * id is stored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mUserId = intent.getStringExtra("userid");
        if (TextUtils.equals(mUserId, SPUtils.getUserId())) {
            mFragmentContainerHelper.handlePageSelected(1, false);
            switchPages(1);
        }
    }
}
