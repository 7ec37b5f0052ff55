package com.melratec.mate.activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.MyFontAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.bean.common.MyFontListBean;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DBUtils;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.MultiDiaryEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryLineBetween;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import java.util.ArrayList;
import java.util.List;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    @BindView(R.id.rootView)
    FrameLayout mRootView;
    @BindView(R.id.all_select_layout_hint)
    RelativeLayout mAllSelectHintLayout;

    //字体适配
    @BindView(R.id.my_font_recycler_view)
    LRecyclerView mFontRecyclerView;

    @BindView(R.id.bottom_font_download_error_rl)
    RelativeLayout mBottomFontDownloadErrorRL;

    @BindView(R.id.bottom_error_downloadfont)
    TextView mBottomErrorTV;

    private MyFontAdapter mMyFontAdapter;

    private int mWidth;
    private int mHeight;
    private ACache mACache;

    private String mDatas;
    private String mShowDate;
    private String mDiaryBookId;
    private String mTemplateId;
    private DiaryBgItem mDiaryBgItem;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private int DEFAULT_MAX_PAGE = 16;
    private int mPageNumFont;

    private boolean mIsPrivate;

    private PointF mDownPointF;
    private PointF mPrePointF;
    private long mTime;


    private AlertDialog mLoadDialog;
    private boolean mIsArtist;
    private ArrayList<String> mImgList;

    LinearLayout mAllSelectLayout;
    public RectView rectView;
    FrameLayout mLineBetweenLayout;


    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private String diaryid;
    ImageView mAddTransparency;
    FrameLayout mBgView;
    Context mContext;
    View mCurrentView;
    FrameLayout mCustomBgView;
    ImageView mDelTransparency;
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    LaceParentLayout mLaceParentLayout;
    private String mLocalDiaryId;
    LinearLayout mTexiaoLayout;
    TextView mTvTransparency;
    private int mType;
    private String title;
    private String userId;
    private String[] strs = null;
    private boolean mIsRegisterReceiver = false;
    private String mCampaignId = "";
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList;
    private BroadcastReceiver mReceiver;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen height divided by width. For example, 1920/1080 ≈ 1.78 gets the full-screen
        // immersive setup below, while 2340/1080 ≈ 2.17 keeps the normal status bar.
        float v = Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this);
        if (v <= 1.86) {
            // The theme and window flags are set before setContentView so the layout is inflated
            // with the full-screen style.
            setTheme(R.style.FullScreenStyle);

            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);

            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            ;

            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

        setContentView(R.layout.create_diary);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mContext = this;
        if (SPUtils.getBoolean("is_vip", false)) {
            // VIP users get 16 + 12 = 28 pages. The field starts at 16 for each activity instance,
            // so the bonus never stacks.
            DEFAULT_MAX_PAGE = DEFAULT_MAX_PAGE + 12;
        }

        mPrefs = PrefUtils.getFontPrefs(mContext);
        mEditor = mPrefs.edit();

        getVipFontColor();
        getVipPasterColor();
        getVipBgColor();

        requestTag();

        CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(CreateOrModifyDiaryActivity.this);

        // Clears the shared font list data so a list from an earlier screen is not shown before
        // this one loads its own.
        MyFontListBean.getInstance().setData(null);
        rectView.setEndListener(this);
        mAllSelectLayout.setOnClickListener(this);
        mAllSelectHintLayout.setOnClickListener(this);
        mAddTransparency.setOnClickListener(this);
        mDelTransparency.setOnClickListener(this);
        mTvTransparency.setOnClickListener(this);
        mTime = System.currentTimeMillis();
        StatisticsUtils.StatisticsFour("startedit", String.valueOf(mTime), 0);
        // The cache is capped at 50 MB (52,428,800 bytes) with no practical limit on entry count.
        mACache = ACache.get(mContext, 1024 * 1024 * 50L, Integer.MAX_VALUE);
        userId = SPUtils.getUserId();
        mIsPrivate = getIntent().getBooleanExtra("isPrivate", false);
        mType = getIntent().getIntExtra("type", 0);
        diaryid = getIntent().getStringExtra("diaryid");
        title = getIntent().getStringExtra("title");
        mShowDate = getIntent().getStringExtra("showDate");
        mDiaryBookId = getIntent().getStringExtra("diary_book_id");
        mTemplateId = getIntent().getStringExtra("template_id");
        // A missing template id is normalized to "" so later code never sees null from the intent.
        if (mTemplateId == null) {
            mTemplateId = "";
        }

        // Types 6, 7 and 8 are artist diaries. They get five tabs with no template tab, and the
        // effects layout is hidden.
        if (mType == 6 || mType == 7 || mType == 8) {
            mIsArtist = true;
            strs = new String[]{getString(R.string.image), getString(R.string.background),
                    getString(R.string.text), getString(R.string.lace),
                    getString(R.string.sticker)};
            mTexiaoLayout.setVisibility(View.GONE);
        } else {
            strs = new String[]{getString(R.string.image), getString(R.string.template),
                    getString(R.string.background), getString(R.string.text),
                    getString(R.string.lace), getString(R.string.sticker)};//标题
        }

        if (mType == 3) {
            mTasteList = (ArrayList<DiaryDetailEntity.DataBean.TasteListBean>) getIntent().getSerializableExtra("tasteList");
        }
        mWidth = DiaryApplication.getWidth();
        mHeight = DiaryApplication.getHeight();

        DBUtils.initCacheData();
        initBg();
        initView();
        mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) getIntent().getSerializableExtra("effectBean");
        if (mEffectBean != null) {
            // 展示在编辑日记界面
            showEffect();
        }
        if (mType == 0) {//在线模式
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getOnlineDiaryData();
        } else if (mType == 1) {//本地模式
            DiaryTable diaryDetail = DatabaseBusiness.getDiaryDetail(SPUtils.getUserId(), diaryid);
            if (diaryDetail != null) {
                mLocalDiaryId = diaryDetail.diaryid;
                mDatas = diaryDetail.content;
                mCampaignId = diaryDetail.campaignId;
                // For a local diary, the stored template id replaces the one passed in the intent.
                mTemplateId = diaryDetail.tempid;
                getLocalData();
                List<BaseViewProperty> list = getBaseViewProperties();
                // Only runs when the diary row exists. If no row is found, nothing is loaded and
                // the screen stays at its initial background. The height argument is the
                // background height relative to screen width, e.g. 2000 / 1000 = 2.0.
                templateChangeListener(
                        null
                        , 0
                        , 0.0
                        , null
                        , mDiaryBgItem
                        , getBgColorByData(mDatas)
                        , null
                        , getCustomBgList()
                        , mBgHeight / (double) DiaryApplication.getWidth()
                        , list, 19);
            }

        } else if (mType == 2) {
            List<DiaryTemplateTable> templateList = DatabaseBusiness.getTemplate(diaryid);
            // If no template row is found, mDatas stays null, but the delayed load below is still
            // scheduled.
            if (templateList != null && templateList.size() > 0) {
                mDatas = templateList.get(0).contentJson;
            }
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            mHandler.sendEmptyMessageDelayed(2, 600);
        } else if (mType == 3) {
            checkLocalData();
        } else if (mType == 4) {//活动模版日记
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getActDiaryData();
        } else if (mType == 5) {//多图日记
            mImgList = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getMultiDiaryData();
        } else if (mType == 7) {
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getArtistDiaryData();
        } else if (mType == 8) {
            // Same flow as type 1, but read from the artist diary table. Campaign and template ids
            // are not taken from this row.
            ArtistDiaryTable diaryDetail = DatabaseBusiness.getArtistDiaryDetail(SPUtils.getUserId(), diaryid);
            if (diaryDetail != null) {
                mLocalDiaryId = diaryDetail.diaryid;
                mDatas = diaryDetail.content;
                getLocalData();
                List<BaseViewProperty> list = getBaseViewProperties();
                templateChangeListener(
                        null
                        , 0
                        , 0.0
                        , null
                        , mDiaryBgItem
                        , getBgColorByData(mDatas)
                        , null
                        , getCustomBgList()
                        , mBgHeight / (double) DiaryApplication.getWidth()
                        , list, 19);
            }
        } else if (mType == 9) {
            mDatas = getIntent().getStringExtra("marketdata");
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            mHandler.sendEmptyMessageDelayed(2, 600);
        } else if (mType == 10) {
            loadTemplatePrepare(getIntent());
        }

        // The stored campaign id is read once and removed. When it is non-empty, it overrides any
        // campaign id loaded from a local diary above.
        String campaign = (String) SPUtils.get("campaign", "");
        SPUtils.remove("campaign");
        if (!TextUtils.isEmpty(campaign)) {
            mCampaignId = campaign;
        }
        initRxBus();

        initMyFontUI();

        mLaceParentLayout.setOnLaceTouchListener(new LaceParentLayout.OnLaceTouchListener() {
            @Override
            public void laceTouch(MotionEvent event) {
                CreateOrModifyDiaryActivity.this.laceLayoutTouch(event);
            }
        });

        // Touches only reach the edit logic when a view is selected. Returning false with no
        // selection lets the event pass on.
        mBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mCurrentView != null) {
                    if (mCurrentView instanceof DiaryBaseView) {

                        // A selected background image does not stop the parent from intercepting,
                        // so dragging it can still scroll. Any other selected view keeps the
                        // gesture for itself.
                        if (!((DiaryBaseView) mCurrentView).getIsBg()) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both points start at the down position. MOVE uses the difference from
                        // the previous point, so each moveView call gets an incremental offset,
                        // not the total.
                        mDownPointF.set(event.getX(), event.getY());
                        mPrePointF.set(event.getX(), event.getY());

                        moveView(0, 0, event.getAction());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveView(event.getX() - mPrePointF.x, event.getY() - mPrePointF.y, event.getAction());
                        mPrePointF.set(event.getX(), event.getY());
                        // Function controls are hidden while dragging and restored on ACTION_UP.
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setFunVisible(false);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setFunVisible(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 未移动即抬起视为点击
                        if (event.getX() == mDownPointF.x && event.getY() == mDownPointF.y) {
                            clickScreen();
                            return false;
                        }
                        // Lace layouts do not get the final moveView call on release.
                        if (!(mCurrentView instanceof LaceLayout)) {
                            moveView(0, 0, event.getAction());
                        }
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setFunVisible(true);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setFunVisible(true);
                        }
                        break;
                }
                return true;
            }
        });

        // Runs after the diary type has been handled, so the separator lines use the mBgHeight set
        // during loading.
        addDiaryPrintSeparateLine();

        if (DiaryApplication.mIsNeedInitRes) {
            DiaryApplication.mIsNeedInitRes = false;
        }
        // The default height for custom backgrounds is one print page.
        Constants.mCustomBgDefaultHeight = Utils.getPrintDiaryPageHeight();
        RxBus.getInstance().post(new MultiDiaryEvent());
        register();
        showSaveInfo();
    }


    private void register() {
        // Records that the receiver is registered so the registration state is known later.
        mIsRegisterReceiver = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melratec.mate.screentexts.begin.action");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void initMyFontUI() {

        // The font grid has four columns.
        mFontRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        mMyFontAdapter = new MyFontAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMyFontAdapter);
        addFootView(mLRecyclerViewAdapter);
        mFontRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mFontRecyclerView.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts the font list from page 1.
            mPageNumFont = 1;
            getMyFontList();
        });

        mMyFontAdapter.setDownloadFailListener(() -> {
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
        });

        mMyFontAdapter.setOnItemClickListener(myFontListResource -> useFont(myFontListResource.name));
    }

    private void useFont(String myFontListResource) {

        // commit() writes the chosen font name synchronously before it is applied to the selected
        // text view.
        mEditor.putString("font", myFontListResource);
        mEditor.commit();
        if (mCurrentView instanceof DiaryBaseTextView) {
            // The old font type is captured before setFont so the change listener receives the
            // value to revert to.
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());

            ((DiaryBaseTextView) mCurrentView).setFont(myFontListResource);

            diaryChangeListener(mCurrentView, 10, revokeProperty);

            // If the text view reports that the font could not be used, the bottom error bar is
            // shown with the use-failure message.
            setUseFontFailListener(((DiaryBaseTextView) mCurrentView));
        }
        // The list is refreshed whether or not a text view is selected, so it always reflects the
        // font just saved.
        mMyFontAdapter.notifyDataSetChanged();
    }

    private void setUseFontFailListener(DiaryBaseTextView diaryBaseTextView) {
        diaryBaseTextView.setFontUseFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_use_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }

    private void addFootView(LRecyclerViewAdapter lRecyclerViewAdapter) {

        View footView = View.inflate(this, R.layout.item_my_font_foot, null);
        ImageView fontLibImg = footView.findViewById(R.id.font_lib);
        // The footer opens the font library and passes whether this is an artist diary.
        fontLibImg.setOnClickListener(view -> {
            Intent intent = new Intent(this, FontsLibActivity.class);
            intent.putExtra("intent_type", 1);
            intent.putExtra("isArtist", mIsArtist);
            startActivity(intent);
        });

        lRecyclerViewAdapter.addFooterView(footView);
    }


    private void addDiaryPrintSeparateLine() {
        // Old lines are removed first so repeated calls do not stack separators.
        mLineBetweenLayout.removeAllViews();

        // The line layer takes the root view's layout parameters so its coordinates line up with
        // the diary content.
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        mLineBetweenLayout.setLayoutParams(layoutParams);
        // Page count is rounded up. For example, with a 2500 px background and 1000 px pages, 2500
        // / 1000 = 2 plus 1 for the remainder gives 3 pages. An exact 2000 px gives 2 pages.
        int i = mBgHeight / Utils.getPrintDiaryPageHeight();// 页数

        if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
            i = i + 1;
        }

        // Lines are drawn only between pages, at j × page height for j = 1..pages-1. With 3 pages,
        // lines go at 1000 and 2000, never at the top or bottom edge. A single page gets no line.
        for (int j = 1; j < i; j++) {
            int y = Utils.getPrintDiaryPageHeight() * j;

            DiaryLineBetween diaryLineBetween = new DiaryLineBetween(this);
            diaryLineBetween.setPoint(new PointF(0, y));
            mLineBetweenLayout.addView(diaryLineBetween);

        }
    }

    /**
     * Every child of the custom background layer must be a DiaryBaseView, or the cast fails. An
     * empty layer yields an empty list. Each entry keeps both image paths and the view's vertical
     * center.
     */
    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> customBgBeanList = new ArrayList<>();

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            CustomBgBean customBgBean = new CustomBgBean(
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).getImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).mCenterPoint.y
            );
            customBgBeanList.add(customBgBean);
        }

        return customBgBeanList;

    }

}
