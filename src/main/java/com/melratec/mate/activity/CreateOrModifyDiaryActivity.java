package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CustomColorAdapter;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryFontDownloadAdapter;
import com.melratec.mate.adapter.MyFontAdapter;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.ArtistDiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.DiaryFontListEntity;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.LaceSeekbar;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.special_anim.FallingView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Subscription;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.ArithUtil;
import com.melratec.mate.utils.CustomToask;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.MyFontListBean;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DBUtils;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.MultiDiaryEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryLineBetween;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import android.graphics.BitmapFactory;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.utils.PrintUtil;
import com.melratec.mate.utils.SendScreenImgToSaveEvent;
import com.melratec.mate.utils.rx.ChooseImgEvent;
import com.melratec.mate.utils.rx.CreateDiaryEvent;
import com.melratec.mate.utils.rx.DiaryEvent;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEventForEditDiary;
import com.melratec.mate.utils.rx.PaletteEvent;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;
import com.melratec.mate.widget.DiaryImageView;
import com.umeng.analytics.MobclickAgent;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.shizhefei.view.indicator.Indicator;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.widget.DiaryStickerView;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;
import android.graphics.Path;
import com.melratec.mate.widget.LaceLine;
import com.melratec.mate.widget.PenLine;
import java.util.Collections;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.util.Log;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.widget.dialog.NetDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.io.File;
import android.os.Environment;
import com.melratec.mate.bean.TemplateProperty;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryContentEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import com.melratec.mate.utils.StringUtils;
import android.graphics.Canvas;
import com.melratec.mate.db.ArtistDiaryExceptionTable;
import com.melratec.mate.utils.DiaryPicUploadManager;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.rx.DiaryBookListAddDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.RefreshArtistEvent;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.widget.ReadView;
import android.app.Activity;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import android.os.AsyncTask;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.network.entity.ArtistDiaryCustomBgEntity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.ImagePiece;
import com.melratec.mate.utils.ImageSplitter;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.widget.special_anim.FallObject;
import com.bumptech.glide.Glide;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutionException;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.melratec.mate.bean.ImageViewProperty;
import com.melratec.mate.bean.LaceViewProperty;
import com.melratec.mate.bean.TextViewProperty;
import android.content.res.Resources;
import com.melratec.mate.bean.ListProperty;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
import android.animation.Animator;
import android.view.LayoutInflater;
import com.melratec.mate.bean.common.TemplateDataBean;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.EditTemplateFragmentEvent;
import com.melratec.mate.widget.GridItemNewDecoration;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import rx.Observable;

/**
 * Screen for creating or editing a diary.
 *
 * 创建/修改"日记"页面
 *
 * Diary editor screen. It owns the color grids, opens the editor screens for each tab, and asks
 * before leaving when the diary has changes.
 *
 * Diary editor screen. The part shown turns touch strokes into lace items stacked on mRootView.
 *
 * Editor screen for creating or modifying a diary. It handles every button tap, events from diary
 * items and the end of a rectangle selection.
 *
 * Editor for one diary page. Items are children of mRootView, where later children draw on top.
 * Backgrounds are built from a header, tiled body strips and a footer, and every change is
 * recorded for undo and redo.
 *
 * 新建或编辑日记
 *
 * 创建日记
 *
 * Screen for creating or editing a diary page. Results from picker screens are dispatched by
 * request code in onActivityResult, and most changes are recorded for undo through
 * diaryChangeListener before a draft is saved.
 *
 * Screen for creating or editing a diary page. It handles item events, clicks and box-selection
 * events from RectView.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();
    /**
     * The request codes run 0 to 8 plus 100, and every value must stay distinct, or results coming
     * back cannot be told apart. This one is public while the rest are private.
     */
    public final static int REQUEST_CODE_TEMPLETE = 7;//模板
    private static final int REQUEST_CODE_BG = 0;//背景
    private static final int REQUEST_CODE_STICKER = 1;//贴纸
    private static final int REQUEST_CODE_TEXT = 2;//文字
    private static final int REQUEST_CODE_IMAGE = 3;//图片
    private static final int REQUEST_CODE_HUABI = 4;//手绘
    private static final int REQUEST_CODE_MODIFY_IMAGE = 5;//图片编辑
    private static final int REQUEST_CODE_MODIFY_TEXT = 6;//文字编辑
    private static final int REQUEST_CODE_TEXIAO = 8;//特效
    private static final int REQUEST_CODE_EXCHANGE_ALBUM = 100;//跳转至更换相册
    /**
     * Palette types 0 to 2, all distinct.
     */
    private static final int PALETTE_TYPE_IMGANDSTICKER = 0;
    private static final int PALETTE_TYPE_BG = 1;
    private static final int PALETTE_TYPE_LACE = 2;
    /**
     * The size range is 10 to 100, and the minimum must stay below the maximum.
     */
    private static final int DEFAULT_MIN_SIZE = 10;
    private static final int DEFAULT__MAX_SIZE = 100;
    private static final long HIDE_FONT_SIZE_TIME = 500;
    /**
     * Evaluated once when the class is initialized, so the 20 dp threshold is fixed in pixels from
     * then on. It is not recomputed for each instance.
     */
    private static final int MIN_SCROLL_DISTANCE = DensityUtil.dip2px(20.0F);
    /**
     * Artist background parts are numbered 1 to 4 and never use 0.
     */
    private static final int ARTIST_CUSTOM_BG_THUMBIMG = 1;
    private static final int ARTIST_CUSTOM_BG_HEADIMG = 2;
    private static final int ARTIST_CUSTOM_BG_BODYIMG = 3;
    private static final int ARTIST_CUSTOM_BG_FOOTIMG = 4;
    /**
     * -1 lies outside the artist part values 1 to 4 above, so it cannot be mistaken for one of
     * them.
     */
    private static final int COMMON_IMG = -1;
    /**
     * Message codes 1 to 7. Each must stay unique among the messages sent through the same
     * Handler.
     */
    private static final int MSG_SHOW_BODY = 1;
    private static final int MSG_SHOW_DIARY = 2;
    private static final int MSG_DRAW_UI = 3;
    private static final int MSG_ADD_LONG_CLICK = 4;
    private static final int MSG_DEL_LONG_CLICK = 5;
    private static final int MSG_HIDE_DEL_FONT_SIZE = 6;
    private static final int MSG_HIDE_ADD_FONT_SIZE = 7;
    /**
     * Picture types 0 to 3, all distinct. 0 marks the original picture.
     */
    private static final int TYPE_ORIGIN_PIC = 0;
    private static final int TYPE_HEAD_PIC = 1;
    private static final int TYPE_BODY_PIC = 2;
    private static final int TYPE_FOOTER_PIC = 3;
    public RectView rectView;
    private String[] strs = null;
    private int[] icons = new int[]{R.mipmap.diary_image, R.mipmap.diary_template, R.mipmap
            .diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};

    /**
     * Five entries against six in icons, because diary_template is left out. From index 1 on the
     * two arrays disagree: index 1 is the template icon in icons but the background icon here.
     */
    private int[] artisticons = new int[]{R.mipmap.diary_image, R.mipmap
            .diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};
    /**
     * Both z-order counters start at 0.
     */
    private int m_z_index = 0;
    private int bg_z_index = 0;
    private Map<String, String> map = new HashMap<>();
    private int mPage = 1;
    /**
     * Not final despite the constant-style name, so it can be reassigned. It starts at 16, and
     * mPage starts at 1.
     */
    private int DEFAULT_MAX_PAGE = 16;
    private int mNeedDownloadFontCount;
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();//缺失的字体名字
    /**
     * 别的字体的DiaryBaseTextView对象和字体名称的map
     */
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    private List<DiaryFontListEntity.DataBean> mNeedDownloadFontList = new ArrayList<>();//缺失的字体
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    /**
     * Starts at 0, the first position in a list.
     */
    private int mCurrentDownloadIndex = 0;
    private String mCampaignId = "";
    /**
     * The lace scale starts at 0.3.
     */
    private double mLaceScale = 0.3;
    boolean mIsHasArtistId;
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that builds the activity.
     */
    Handler handler = new Handler();
    /**
     * 27 entries, so a valid index runs from 0 to 26.
     */
    private int[] mColors = new int[]{R.color.text_color_array1, R.color.text_color_array2,
            R.color.text_color_array3, R.color.text_color_array4,
            R.color.text_color_array5, R.color.text_color_array6, R.color.text_color_array7,
            R.color.text_color_array8, R.color.text_color_array9,
            R.color.text_color_array10, R.color.text_color_array11, R.color.text_color_array12,
            R.color.text_color_array13, R.color.text_color_array14,
            R.color.text_color_array15, R.color.text_color_array16, R.color.text_color_array17,
            R.color.text_color_array18, R.color.text_color_array19,
            R.color.text_color_array20, R.color.text_color_array21, R.color.text_color_array22,
            R.color.text_color_array23, R.color.text_color_array24,
            R.color.text_color_array25, R.color.text_color_array26, R.color.text_color_array27};
    /**
     * 32 entries, so a valid index runs from 0 to 31.
     */
    int[] mCustomColors = new int[]{R.color.paint_brush1, R.color.paint_brush2,
            R.color.paint_brush3, R.color.paint_brush4, R.color.paint_brush5, R.color.paint_brush6,
            R.color.paint_brush7, R.color.paint_brush8, R.color.paint_brush9, R.color.paint_brush10,
            R.color.paint_brush11, R.color.paint_brush12, R.color.paint_brush13,
            R.color.paint_brush14, R.color.paint_brush15, R.color.paint_brush16, R.color
            .paint_brush17, R.color.paint_brush18, R.color.paint_brush19, R.color.paint_brush20,
            R.color.paint_brush21, R.color.paint_brush22, R.color.paint_brush23,
            R.color.paint_brush24, R.color.paint_brush25, R.color.paint_brush26, R.color
            .paint_brush27, R.color.paint_brush28, R.color.paint_brush29, R.color.paint_brush30,
            R.color.paint_brush31, R.color.paint_brush32};
    /**
     * 36 entries, so a valid index runs from 0 to 35.
     */
    private int[] mBgColors = new int[]{R.color.pure_bg1, R.color.pure_bg2, R.color.pure_bg3,
            R.color.pure_bg4, R.color.pure_bg5, R.color.pure_bg6, R.color.pure_bg7,
            R.color.pure_bg8, R.color.pure_bg9, R.color.pure_bg10, R.color.pure_bg11,
            R.color.pure_bg12, R.color.pure_bg13, R.color.pure_bg14, R.color.pure_bg15,
            R.color.pure_bg16, R.color.pure_bg17, R.color.pure_bg18, R.color.pure_bg19,
            R.color.pure_bg20, R.color.pure_bg21, R.color.pure_bg22, R.color.pure_bg23,
            R.color.pure_bg24, R.color.pure_bg25, R.color.pure_bg26, R.color.pure_bg27,
            R.color.pure_bg28, R.color.pure_bg29, R.color.pure_bg30, R.color.pure_bg31,
            R.color.pure_bg32, R.color.pure_bg33, R.color.pure_bg34, R.color.pure_bg35,
            R.color.pure_bg36};
    /**
     * 文字阴影
     */
    private int[] mShadowColors = new int[]{R.color.text_shadow1, R.color.text_shadow2, R.color.text_shadow3, R.color.text_shadow4, R.color.text_shadow5, R.color.text_shadow6, R.color.text_shadow7, R.color.text_shadow8, R.color.text_shadow9, R.color.text_shadow10, R.color.text_shadow11, R.color.text_shadow12, R.color.text_shadow13,};
    /**
     * Holds 13 entries, the same count as mShadowColors above. Change both arrays together so
     * their lengths stay equal.
     */
    private int[] mShadowImgs = new int[]{R.mipmap.shadow1, R.mipmap.shadow2, R.mipmap.shadow3, R.mipmap.shadow4, R.mipmap.shadow5, R.mipmap.shadow6, R.mipmap.shadow7, R.mipmap.shadow8, R.mipmap.shadow9, R.mipmap.shadow10, R.mipmap.shadow11, R.mipmap.shadow12, R.mipmap.shadow13};
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * Three distinct select-all states, 0 to 2.
     */
    private final static int ALL_NOT_SELECT = 0;
    private final static int ALL_CAN_SELECT = 1;
    private final static int ALL_ALREADY_SELECT = 2;
    private MyFontAdapter mMyFontAdapter;


    /**
     * Null until assigned.
     */
    private View[] children;//根布局中的所有子控件
    private List<View> dragViewList = new ArrayList<>();
    /**
     * Starts as ALL_NOT_SELECT (0).
     */
    private int ALL_SELECT_STATUS = ALL_NOT_SELECT;
    private String mDatas;
    private String title;
    Context mContext;
    private int mHeight;
    private int mWidth;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private Bitmap mFootBitmap;
    private Bitmap mHeadBitmap;
    private Bitmap mBodyBitmap;

    //上传图片唯一标识
    private String mUploadPicNamePrefix;
    /**
     * 用于标识Uri是原图还是其他
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();

    View mCurrentView;
    private AlertDialog mLoadDialog;
    private Animation mOperatingAnim;
    private Bitmap mVBitmap;
    private int mType;
    private String mCloudDiaryId;
    private String mLocalDiaryId;
    private boolean mIsShowFontLibImg;
    private List<String> imageSigns;
    private int lightcolor;
    private boolean isLaceColor;
    private String rainbowColors;
    private int laceType;
    private DownLoaderFileTask mDownLoaderFileTask;
    private ACache mACache;
    RelativeLayout mHintLayoutRL;
    ScrollIndicatorView mScrollIndicatorView;
    private CustomColorAdapter mCustomBgAdapter;
    private DiaryBgItem mDiaryBgItem;
    private List<ColorBean> mBgColorList;
    List<ColorBean> mPasterColorList;
    private ConfirmNewDialog mSaveDraftDialog;
    int mAlphaLayoutClickType;
    private String mDiaryBookId;
    private String mDiaryCoverUrl;

    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    private BottomConfirmDialog mConfirmDialog;
    private ConfirmNewDialog mContinueEditDiaryDialog;
    private String mArtistContent;

    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private String mCurrentStickerId;
    private String mCurrentPenType;
    private String mShowDate;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefs;
    private CustomBgBean mCustomBean;
    /**
     * Starts false.
     */
    private boolean mIsRegisterReceiver = false;
    private DiaryFontDownloadAdapter mFontDownloadAdapter;
    private TextShadowAdapter mTextShadowAdapter;
    private String mTemplateId;
    RelativeLayout mDraftHintLayout;
    TextView mEdit;
    private Subscription mSaveSub;
    RecyclerView mShadowColorRecyclerview;
    private String diaryid;
    LRecyclerView mFontRecyclerView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    LRecyclerView mFontDownloadRV;
    int mCustomBgColor;

    private int index;
    private String userId;
    private long mTime;
    private ArrayList<String> mImgList;
    private boolean mIsShowSaveDraftToast;
    private int mCurrentLaceMode;
    private int mCurrentLineMode;
    private boolean mIsUseLace = false;
    private boolean mLaceIsEdit = false;
    private LaceLayout laceLayout = null;
    private List<Point> mCurrentLinePoints = null;
    private List<Point> mPointList = null;
    Point mLaceStartPoint;
    Point mLaceEndPoint;
    CustomColorAdapter mCustomColorAdapter;
    TextColorAdapter mTextColorAdapter;
    private TextColorNewAdapter mVipBgColorAdapter;
    TextColorNewAdapter mVipFontColorAdapter;
    TextColorNewAdapter mVipPasterColorAdapter;

    LinearLayout mAddPage;
    ImageView mAddPageImg;
    TextView mAddSizeTV;
    ImageView mAddTransparency;
    RelativeLayout mAllSelectHintLayout;
    ImageView mAllSelectImg;
    LinearLayout mAllSelectLayout;
    TextView mAllSelectTxt;
    CardView mAlphaColorLayout;
    View mAlphaDivider;
    ImageView mBack;
    LinearLayout mBgBody;
    CardView mBgColorLayout;
    FrameLayout mBgView;
    ImageView mBoldImg;
    TextView mBottomErrorTV;
    LinearLayout mBottomFloor;
    ImageView mBottomFloorImg;
    TextView mBottomFloorTv;
    RelativeLayout mBottomFontDownloadErrorRL;
    RelativeLayout mBottomLayout;
    LinearLayout mBottomTransparencyLayout;
    LinearLayout mColorLayout;
    RecyclerView mColorRecyclerView;
    FrameLayout mCustomBgView;
    LinearLayout mDelPage;
    ImageView mDelPageImg;
    TextView mDelSizeTV;
    ImageView mDelTransparency;
    ImageView mDeleteBg;
    TextView mDiaryPicConfirm;
    ImageView mDiaryTextAddSize;
    LinearLayout mDiaryTextBottomLayout;
    ImageView mDiaryTextColor;
    TextView mDiaryTextConfirm;
    ImageView mDiaryTextDelSize;
    ImageView mDiaryTextFont;
    ImageView mDiaryTextKeyboard;
    LinearLayout mDiaryTextLayout;
    ImageView mEffectImg;
    FallingView mFallingView;
    LinearLayout mFloorLayout;
    ImageView mFontDownloadCloseIV;
    ImageView mFontDownloadErrorCloseIV;
    ImageView mFontLibHintIV;
    ImageView mFootImage;
    CardView mFuncColorLayout;
    TextView mFuncConfirm;
    LinearLayout mFuncEditLayout;
    LinearLayout mFuncLayout;
    CardView mFuncLineModeLayout;
    CardView mFuncSizeLayout;
    ImageView mHeadImage;
    ImageView mIvBgColorCollapse;
    ImageView mIvFuncColor;
    ImageView mIvFuncColorCollapse;
    ImageView mIvFuncEditSize;
    ImageView mIvFuncLineMode;
    ImageView mIvFuncSizeCollapse;
    ImageView mIvFuncTapeSize;
    ImageView mIvModeCurve;
    ImageView mIvModeStraight;
    LinearLayout mLLFuncItem;
    LinearLayout mLLFuncTapeSize;
    ImageView mLaceAlphaImg;
    TextView mLaceAlphaTv;
    LaceParentLayout mLaceParentLayout;
    FrameLayout mLineBetweenLayout;
    RelativeLayout mLoadBg;
    LinearLayout mNextFloor;
    ImageView mNextFloorImg;
    TextView mNextFloorTv;
    RelativeLayout mPageLayout;
    RelativeLayout mPrintHintLayoutRL;
    FrameLayout mPrintLayout;
    ImageView mPrintModeIV;
    LinearLayout mPrintModeLayout;
    ImageView mRestoreImg;
    LinearLayout mRestoreLayout;
    TextView mRestoreText;
    ImageView mRevokeImg;
    LinearLayout mRevokeLayout;
    TextView mRevokeText;
    View mRlColor;
    FrameLayout mRootView;
    RecyclerView mRvBgColor;
    RecyclerView mRvColor;
    RecyclerView mRvFuncColor;
    ImageView mSave;
    ImageView mSaveDraftTV;
    TextView mSaveLoading;
    IndicatorSeekBar mSbFuncColorAlpha;
    LaceSeekbar mSbTapeSize;
    MyScrollView mScrollView;
    LaceSeekbar mSeekBar;
    IndicatorSeekBar mSeekBarPic;
    LinearLayout mTexiaoLayout;
    RelativeLayout mTitleLayout;
    LinearLayout mTopFloor;
    ImageView mTopFloorImg;
    TextView mTopFloorTv;
    LinearLayout mTopFontDownloadLL;
    ImageView mTransparency;
    ImageView mTucengImg;
    LinearLayout mTucengLayout;
    TextView mTucengText;
    TextView mTvTapeSizeConfirm;
    TextView mTvTransparency;
    LinearLayout mUpFloor;
    ImageView mUpFloorImg;
    TextView mUpFloorTv;
    ImageView mUpGlideHintIV;
    RecyclerView mVipBgRecycler;
    RecyclerView mVipColorRecycler;
    RecyclerView mVipPasterRecycler;

    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();

    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    /**
     * Starts as true, so the activity counts as online until the first connectivity broadcast says
     * otherwise.
     */
    private boolean mHasNet = true;

    private boolean mIsArtist = false;
    private String mArtistCustomToken = null;

    //bg url 相关
    private String mLocalHeadImg = null, mLocalBodyImg = null, mLocalFootImg = null;
    private String mOnlineHeadImg = null, mOnlineBodyImg = null, mOnlineFootImg = null;

    //自定义背景
    private List<MoreBgResEntity.TagBean> mBgTagList = new ArrayList<>();
    List<StickerResEntity.TagBean> mStickerTagList = new ArrayList<>();

    private final long SHOW_TOAST_TIME = 800L;
    private boolean mIsPrintMode = false;
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;
    private boolean mIsPrivate = false;
    private PointF mDownPointF = new PointF();
    private PointF mPrePointF = new PointF();
    private boolean mIsShowTuceng = false;

    private int mDownloadCount = 0;

    private int mCustomBgPartIndex = 0;

    private int mCurrentFuncSelectedMode = -1, mCurrentFuncSelectedItem = -1;
    private float mLacePenAlpha = 0.5f; //透明度
    private boolean mIsInLaceEdit = false;
    private boolean mIsRequestFont = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melratec.mate.screentexts.begin.action")) {
                screenTexts();
            }else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // the save button shows as disabled while there is no network
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A null active network counts as offline, the same as an unavailable one.
                if(activeNetwork != null && activeNetwork.isAvailable()) {
                    // mHasNet follows every connectivity broadcast. The save icon is swapped to
                    // match, with artists getting the submit images.
                    mHasNet = true;
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_submit));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_save2));
                    }
                } else {
                    mHasNet = false;
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.submit_unable));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.save_unable));
                    }
                }
            }
        }
    };
    float rainbowPenWidth = 0;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SHOW_BODY: //bg

                    // Nothing is shown until the body bitmap is present, so an early MSG_SHOW_BODY
                    // does nothing.
                    if (mBodyBitmap != null) {
                        showBody();
                    }

                    break;
                // Here the background color is read from mDatas after setTemplate has applied
                // them. MSG_DRAW_UI uses mCustomBgColor instead.
                case MSG_SHOW_DIARY: {
                    //将已搜集的背景信息加载
                    setTemplate(mDatas);
                    DiaryBgItem item = mDiaryBgItem;
                    List<BaseViewProperty> list = getBaseViewProperties();
                    // The height is cast to double before dividing so the ratio keeps its
                    // fraction. For example, 1500 / 1000 gives 1.5, not 1.
                    double ratio = mBgHeight / (double) DiaryApplication.getWidth();
                    int actionType = 19;
                    templateChangeListener(null, 0, 0, null, item, getBgColorByData(mDatas), null, getCustomBgList(), ratio, list, actionType);
                    break;
                }
                case MSG_DRAW_UI: {
                    // drawUI and the font check run before the template listener, so the listener
                    // sees the drawn views.
                    drawUI();
                    checkFontShowDownloadUI();
                    DiaryBgItem item = mDiaryBgItem;
                    List<BaseViewProperty> list = getBaseViewProperties();
                    double ratio = mBgHeight / (double) DiaryApplication.getWidth();
                    int actionType = 19;
                    templateChangeListener(null, 0, 0, null, item, mCustomBgColor, null, getCustomBgList(), ratio, list, actionType);
                    break;
                }
                // The step repeats itself every 100 ms with no exit of its own: the 100 ms resend
                // runs even at the limit, so the loop lasts until the message is removed from this
                // handler.
                case MSG_ADD_LONG_CLICK:
                    // grows the font size by one step and repeats every 100 ms
                    if(mCurrentView instanceof DiaryBaseTextView) {
                        // Growing the text resets the shrink icon to its normal image.
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        float grownSize = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        grownSize = ArithUtil.addFloat(grownSize, 1);
                        // The limit is checked on the rounded size. For example, 99.6 + 1 = 100.6
                        // rounds to 101, so the step is refused and the size stays at 99.6.
                        if(Math.round(grownSize) > DEFAULT__MAX_SIZE) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(grownSize);
                            mAddSizeTV.setText("" + Math.round(grownSize));
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 100);
                    break;
                // This mirrors the step above with a lower limit and repeats itself the same way, until
                // MSG_DEL_LONG_CLICK is removed.
                case MSG_DEL_LONG_CLICK:
                    // shrinks the font size by one step and repeats every 100 ms
                    if(mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float shrunkSize = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        shrunkSize = ArithUtil.subFloat(shrunkSize, 1);
                        // For example, 10.4 - 1 = 9.4 rounds to 9, so the step is refused and 10.4
                        // is kept.
                        if(Math.round(shrunkSize) < DEFAULT_MIN_SIZE) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(shrunkSize);
                            mDelSizeTV.setText("" + Math.round(shrunkSize));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK,100);
                    break;
                // These two only hide the size labels that the two long-click steps show.
                case MSG_HIDE_DEL_FONT_SIZE:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_ADD_FONT_SIZE:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;
            }
        }
    };
    int mArtistBgUploadIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen height divided by width. For example, 1920/1080 ≈ 1.78 gets the full-screen
        // immersive setup below, while 2340/1080 ≈ 2.17 keeps the normal status bar.
        float aspectRatio = Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this);
        if (aspectRatio <= 1.86) {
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

        requestTag();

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
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIARY, 600);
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
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIARY, 600);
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
        int pageCount = mBgHeight / Utils.getPrintDiaryPageHeight();// 页数

        if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
            pageCount = pageCount + 1;
        }

        // Lines are drawn only between pages, at j × page height for j = 1..pages-1. With 3 pages,
        // lines go at 1000 and 2000, never at the top or bottom edge. A single page gets no line.
        for (int j = 1; j < pageCount; j++) {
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

    /**
     * 显示打印模式
     */
    private void showPrintMode() {
        if (mIsPrintMode) {
            // The V bitmap is decoded once and reused on later calls.
            if (mVBitmap == null) {
                mVBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.edit_print_v);
            }
            mPrintModeIV.setImageResource(R.drawable.selector_print_code2);
            mPrintLayout.setVisibility(View.VISIBLE);
            // Old overlay views are cleared so that repeated calls do not stack duplicate lines.
            mPrintLayout.removeAllViews();

            //重新为打印布局设置高度
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // The overlay takes the root view's layout params so it covers the same height.
            mPrintLayout.setLayoutParams(layoutParams);

            //总页数
            int page = mBgHeight / Utils.getPrintDiaryPageHeight();
            if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
                page = page + 1;

            }
            // If decoding failed, the overlay is shown but stays empty.
            if (mVBitmap != null) {
                //添加虚线
                for (int i = 1; i <= page; i++) {
                    int hLineTop = Utils.getPrintDiaryPageHeight() * i;

                    //水平方向
                    int hLineStart = DiaryApplication.getWidth() / 13;//水平方向,左边起始坐标
                    // The line thickness is one forty-first of the print page height.
                    int hStopHeight = Utils.getPrintDiaryPageHeight() / 41;//水平方向,线条高度
                    LinearLayout viewHorizontal = new LinearLayout(mContext);
                    FrameLayout.LayoutParams layoutParamsViewHorizontal = new FrameLayout.LayoutParams(
                            DiaryApplication.getWidth() - hLineStart * 2, hStopHeight);
                    viewHorizontal.setLayoutParams(layoutParamsViewHorizontal);
                    viewHorizontal.setBackground(getResources().getDrawable(PrintUtil.getEditPrintDrawableId()));//绘制边线
                    viewHorizontal.setAlpha(0.5f);
                    viewHorizontal.layout(hLineStart, Utils.getPrintDiaryPageHeight() * (i - 1), hLineStart, 0);
                    // The first line sits at the top of page i. The margins place it, since
                    // FrameLayout positions children from their layout params.
                    layoutParamsViewHorizontal.setMargins(hLineStart, Utils.getPrintDiaryPageHeight() * (i - 1), hLineStart, 0);
                    mPrintLayout.addView(viewHorizontal);

                    //水平横线2
                    LinearLayout viewHorizontal2 = new LinearLayout(mContext);
                    FrameLayout.LayoutParams layoutParamsViewHorizontal2 = new FrameLayout.LayoutParams(
                            DiaryApplication.getWidth() - hLineStart * 2, hStopHeight);
                    viewHorizontal2.setLayoutParams(layoutParamsViewHorizontal2);
                    viewHorizontal2.setBackground(getResources().getDrawable(PrintUtil.getEditPrintDrawableId()));//绘制边线
                    viewHorizontal2.setAlpha(0.5f);
                    viewHorizontal2.layout(hLineStart, hLineTop - hStopHeight, hLineStart, 0);
                    // The second line ends at the bottom edge of page i, because its top is
                    // shifted up by its own thickness.
                    layoutParamsViewHorizontal2.setMargins(hLineStart, hLineTop - hStopHeight, hLineStart, 0);
                    mPrintLayout.addView(viewHorizontal2);

                }

                // The vertical strips use the same width/13 as the horizontal inset, so they fill
                // the side gutters left by the lines.
                int vLineWidth = DiaryApplication.getWidth() / 13;
                //垂直方向,左边
                LinearLayout viewVertical = new LinearLayout(mContext);
                viewVertical.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams layoutParamsViewVertical = new FrameLayout.LayoutParams(
                        vLineWidth, mBgHeight);
                viewVertical.setLayoutParams(layoutParamsViewVertical);
                viewVertical.layout(0, 0, 0, mBgHeight);
                layoutParamsViewVertical.setMargins(0, 0, 0, mBgHeight);
                mPrintLayout.addView(viewVertical);

                //垂直方向,右边
                LinearLayout viewVertical2 = new LinearLayout(mContext);
                viewVertical2.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams layoutParamsViewVertical2 = new FrameLayout.LayoutParams(
                        vLineWidth, mBgHeight);
                viewVertical2.setLayoutParams(layoutParamsViewVertical2);
                viewVertical2.layout(DiaryApplication.getWidth() - vLineWidth, 0, 0, mBgHeight);
                // The right strip starts one strip width in from the screen's right edge.
                layoutParamsViewVertical2.setMargins(DiaryApplication.getWidth() - vLineWidth, 0, 0, mBgHeight);
                mPrintLayout.addView(viewVertical2);

                //添加V图片到边线上，垂直方向的宽就是V图片的宽度
                int mIconWidth = vLineWidth;
                // The icon height keeps the V bitmap's aspect ratio at the strip width. For
                // example, a 40x60 bitmap at width 83 gives 83 / 0.667 = 124.
                int mIconHeight = (int) (mIconWidth / ((float) mVBitmap.getWidth() / (float) mVBitmap.getHeight()));
                //数量 = 高度 / V图片高度 (不能整除时多加一个)
                int mLargeIconCount = mBgHeight / mIconHeight;
                // The count starts as floor(mBgHeight / mIconHeight), and one icon is added when
                // the print page height is not a multiple of the icon height. mIconHeight must be
                // positive, or the division throws ArithmeticException.
                if ((Utils.getPrintDiaryPageHeight() % mIconHeight) != 0) {
                    mLargeIconCount = mLargeIconCount + 1;
                }

                for (int j = 0; j < mLargeIconCount; j++) {
                    //设置V图片到边线上
                    ImageView vLeftImageView = new ImageView(mContext);
                    vLeftImageView.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams vLeft = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    vLeft.width = vLineWidth;
                    vLeft.height = mIconHeight;
                    vLeftImageView.setLayoutParams(vLeft);
                    vLeftImageView.setAlpha(0.5f);
                    viewVertical.addView(vLeftImageView);

                    ImageView vRightImageView = new ImageView(mContext);
                    vRightImageView.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams vRight = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    vRight.width = vLineWidth;
                    vRight.height = mIconHeight;
                    vRightImageView.setAlpha(0.5f);
                    vRightImageView.setLayoutParams(vRight);
                    viewVertical2.addView(vRightImageView);
                }
            }
        } else {
            mPrintLayout.setVisibility(View.GONE);
            mPrintModeIV.setImageResource(R.drawable.selector_print_code);
        }
    }

    /**
     * 检查本地是否有草稿
     */
    private void checkLocalData() {
        List<DiaryExceptionTable> currentExceptionUserDiary = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        List<DiaryTable> currentUserDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        // Step drafts take priority over saved diaries. At most one continue-editing dialog is
        // shown.
        if (currentExceptionUserDiary != null && currentExceptionUserDiary.size() > 0) {
            showExceptionDiaryDialog(currentExceptionUserDiary);
        } else {
            if (currentUserDiary != null && currentUserDiary.size() > 0) {
                showHintEditDiaryDialog(currentUserDiary);
            }
        }
    }

    /**
     * 弹框提示用户"回到你的日记"
     */
    private void showExceptionDiaryDialog(final List<DiaryExceptionTable> exceptionDiaryTableList) {
        mContinueEditDiaryDialog = new ConfirmNewDialog(this, getString(R.string.in_the_rough_diary), getString(R.string.talk_to_you_later), getString(R.string.continue_editing));
        mContinueEditDiaryDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mContinueEditDiaryDialog.dismiss();
                // The newest draft is the last entry. The caller has already checked that the list
                // is not empty.
                DiaryExceptionTable exceptionCurrentContent = exceptionDiaryTableList.get(exceptionDiaryTableList.size() - 1);
                // mDatas is assigned before getBgColorByData(mDatas) and the following calls read
                // it.
                mDatas = exceptionCurrentContent.content;
                mCampaignId = exceptionCurrentContent.campaignId;
                getLocalData();
                // The last ratio argument is background height over screen width. For example,
                // 2000 / 1080 is about 1.85.
                templateChangeListener(null, 0, 0, null, mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(), (double) mBgHeight / (double) (DiaryApplication.getWidth()), getBaseViewProperties(), 19);
            }

            @Override
            public void doCancel() {
                mContinueEditDiaryDialog.dismiss();
            }
        });
        // Touching outside does not dismiss the dialog, so the user must pick one of its two
        // buttons.
        mContinueEditDiaryDialog.setCanceledOnTouchOutside(false);
        mContinueEditDiaryDialog.setIsShowAd(true);
        mContinueEditDiaryDialog.show();
    }

    /**
     * 弹框提示用户"回到你的日记"
     */
    private void showHintEditDiaryDialog(final List<DiaryTable> currentUserDiary) {
        mContinueEditDiaryDialog = new ConfirmNewDialog(this, getString(R.string.in_the_rough_diary), getString(R.string.talk_to_you_later), getString(R.string.continue_editing));
        mContinueEditDiaryDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mContinueEditDiaryDialog.dismiss();
                DiaryTable currentContent = currentUserDiary.get(currentUserDiary.size() - 1);
                // Unlike the step-draft path, this one also sets diaryid and mType to 1.
                diaryid = currentContent.table_id + "";
                mType = 1;
                mDatas = currentContent.content;
                mCampaignId = currentContent.campaignId;
                getLocalData();
                templateChangeListener(null, 0, 0, null, mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(), (double) mBgHeight / (double) (DiaryApplication.getWidth()), getBaseViewProperties(), 19);
            }

            @Override
            public void doCancel() {
                mContinueEditDiaryDialog.dismiss();
            }
        });
        mContinueEditDiaryDialog.setCanceledOnTouchOutside(false);
        mContinueEditDiaryDialog.setIsShowAd(true);
        mContinueEditDiaryDialog.show();
    }

    /**
     * 关闭dialog
     */
    void dismissDialog() {
        // This does nothing when the dialog was never created or is already hidden.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * RxBus事件监听
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObserverable(DiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            // The handling runs 10 ms later on the main-thread handler, not inside the event
            // callback.
            handler.postDelayed(new FinishAndStartRunnable(this, diary), 10);

        }));
        //保存日记完成后关闭页面
        mSubList.add(RxBus.getInstance().toObserverable(SaveDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            if (diary.isFinish) {
                finish();
            }
        }));

        //字体购买成功，刷新字体列表
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(fontPayDetail -> mFontRecyclerView.refresh()));

        //使用字体
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> useFont(diary.fontBean.name)));

        //选择图片
        mSubList.add(RxBus.getInstance().toObserverable(ChooseImgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> addPictures(event)));

        //保存内页图片
        mSubList.add(RxBus.getInstance().toObserverable(SendScreenImgToSaveEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            // This replies with the current image list, the inner-page count and the diary size.
            RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
        }));

        //调色板
        mSubList.add(RxBus.getInstance().toObserverable(PaletteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(palette -> {
            // Action 0 hides the palette. Any other value shows it with mCustomBgColor and sets
            // mAlphaLayoutClickType to 1.
            if (palette.action == 0) {
                mBgColorLayout.setVisibility(View.GONE);
            } else {
                mBgColorLayout.setVisibility(View.VISIBLE);
                setPaletteUI(1, mCustomBgColor);
                mAlphaLayoutClickType = 1;
            }
        }));

        //更换tag标签样式
        mSubList.add(RxBus.getInstance().toObserverable(UpdateEditorTagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateEditorTagEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(UpdateEditorTagEvent event) {

                // Type 1 refills the sticker tags and type 2 the background tags. Other types are
                // ignored. The lists are cleared and refilled in place rather than replaced.
                if (event.getTagType() == 1) {
                    /*重新赋值贴纸标签样式*/
                    mStickerTagList.clear();
                    mStickerTagList.addAll((List) event.getTagList());

                } else if (event.getTagType() == 2) {
                    /*重新赋值背景标签样式*/
                    mBgTagList.clear();
                    mBgTagList.addAll((List) event.getTagList());

                }
            }
        }));

    }

    /**
     * 添加多张图片，内部调用 addPic
     *
     * @param event 回调事件
     */
    private void addPictures(ChooseImgEvent event) {
        // A null selection is ignored. Types 0 and 2 add every picture. Type 1 replaces the
        // current image with the first path, so it needs at least one entry.
        if (event.selectImgList != null) {
            if (event.type == 0 || event.type == 2) {
                for (int i = 0; i < event.selectImgList.size(); i++) {
                    if (i == event.selectImgList.size() - 1) {
                        // Each picture is offset 20 dp further right per index. For example, the
                        // third picture (i = 2) lands 40 dp right of centre. Only the last one
                        // gets isLast true.
                        addPic(event.selectImgList.get(i), DensityUtil.dip2px(20) * i, true);
                    } else {
                        addPic(event.selectImgList.get(i), DensityUtil.dip2px(20) * i, false);
                    }
                }
            } else if (event.type == 1) {
                modifyPic(event.selectImgList.get(0));
            }
        }
    }

    /**
     * 修改图片
     *
     * @param Pic 新图片路径
     */
    private void modifyPic(String Pic) {
        try {
            RevokeProperty revokeProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryBaseView) {
                // The old path, rotation and scale are captured before the new image is set, so
                // the revoke record holds the previous state.
                revokeProperty.setPic(((DiaryBaseView) mCurrentView).getImagePath());
                revokeProperty.setRotate(((DiaryBaseView) mCurrentView).getImageDegree());
                revokeProperty.setScale(((DiaryBaseView) mCurrentView).getImageScale());
                ((DiaryBaseView) mCurrentView).setImageSrc(Pic);
                ((DiaryBaseView) mCurrentView).setImagePath(Pic);
                ((DiaryBaseView) mCurrentView).setLocalImagePath(Pic);
            }
            // Type 5 is reported even when the current view is not a DiaryBaseView; in that case
            // the revoke record stays empty.
            diaryChangeListener(mCurrentView, 5, revokeProperty);
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            // After a failure, the full draft is saved only if the diary has changed.
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 添加图片
     */
    private void addPic(String pic, float x, boolean isLast) {
        try {
            // Every existing item leaves edit mode before the new image is added.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                    ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                    ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                }
            }

            // The x position is stored as a fraction of the width. For example, with mWidth 1080
            // and x 40, (540 + 40) / 1080 is about 0.537.
            DiaryViewItem item = new DiaryViewItem("photo", "", pic, pic, "", 1, 0, 0, 0f, (mWidth / 2 + x) / mWidth, 0, 0, 0, m_z_index, 0, "0", 1, 0, false, false);
            final DiaryImageView itemView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            itemView.setDiaryItemViewListener(this);
            itemView.setId(View.generateViewId());
            mRootView.addView(itemView);
            // The centre is set after addView. It lies at the horizontal middle plus the offset,
            // and one third of the visible height below the current scroll position.
            itemView.setCenterPoint(new PointF(mWidth / 2 + x, mScrollView.getScrollY() + mHeight / 3));
            // The z index is incremented after use, so the next item gets a higher value.
            m_z_index++;
            // Type 0 is reported with an empty revoke record for a newly added image.
            diaryChangeListener(itemView, 0, new RevokeProperty());
            saveStepDraft();

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 初始化背景
     */
    private void initBg() {
        // The background item is cleared, so the diary falls back to the default body bitmap.
        mDiaryBgItem = null;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        // The background frame and its body both take mBgHeight.
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        layoutParams2.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams2);
        mBodyBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.default_bg_new);
        // MSG_SHOW_BODY is sent only after mBodyBitmap holds the default background.
        Message msg = new Message();
        msg.what = MSG_SHOW_BODY;
        mHandler.sendMessage(msg);
        mHeadImage.setImageBitmap(null);
        mFootImage.setImageBitmap(null);
        setPageImg();
        // The custom background colour returns to 0 together with the rest of the background.
        mCustomBgColor = 0;
    }


    /**
     * 初始化view
     */
    private void initView() {
        mFuncSizeLayout.setOnClickListener(this);
        mFuncLineModeLayout.setOnClickListener(this);
        mFuncColorLayout.setOnClickListener(this);
        mPrintModeLayout.setOnClickListener(this);
        mPrintHintLayoutRL.setOnClickListener(this);
        mTucengLayout.setOnClickListener(this);
        mFloorLayout.setOnClickListener(this);
        mDraftHintLayout.setOnClickListener(this);
        mTexiaoLayout.setOnClickListener(this);
        mBgColorLayout.setOnClickListener(this);
        mFuncLayout.setOnClickListener(this);
        mAlphaColorLayout.setOnClickListener(this);

        // The linear interpolator keeps the rotation at a constant speed, so a repeating spin
        // shows no easing pause at each turn. The effect icon starts spinning as soon as the view
        // is set up.
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mEffectImg.startAnimation(mOperatingAnim);

        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        // With horizontal orientation the span count of 3 sets the rows, so colors fill three rows
        // and scroll sideways.
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 3);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mColorRecyclerView.setLayoutManager(manager);
        mColorRecyclerView.setAdapter(mTextColorAdapter);
        mColorRecyclerView.addItemDecoration(new GridItemDecoration(mContext,
                true, mContext.getResources().getDrawable(R.drawable.color_divider)));

        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int colorRes) {
                // The adapter reports a color resource id, which is resolved to an ARGB value
                // here.
                int color = ContextCompat.getColor(mContext, colorRes);
                mTextColorAdapter.setTextColor(color);
                // Keeps the VIP color list's selection in step with the ordinary palette.
                if (mVipFontColorAdapter != null) {
                    mVipFontColorAdapter.setTextColor("");
                    mVipFontColorAdapter.notifyDataSetChanged();
                }
                // The old color and alpha are read before the new color is set, so undo can
                // restore them. Non-text views only update the palette highlight.
                if (mCurrentView instanceof DiaryBaseTextView) {
                    RevokeProperty mRevokeProperty = new RevokeProperty();
                    mRevokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                    mRevokeProperty.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    ((DiaryBaseTextView) mCurrentView).setFontColor(color);
                    diaryChangeListener(mCurrentView, 11, mRevokeProperty);
                }
                mTextColorAdapter.notifyDataSetChanged();
            }
        });

        // Entry 0 is always the "no shadow" choice and starts selected. The 13 entries after it
        // read mShadowColors and mShadowImgs, so both arrays need at least 13 items.
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }
        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // Marks only the tapped item as used and clears all the others, so at most one
                // shadow stays highlighted.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == pos) {
                        mShadowList.get(i).isUsed = true;
                        // Entries from index 1 hold a color resource id that must be resolved.
                        // Index 0 sets shadow color 0 instead.
                        if (i != 0) {
                            int color = ContextCompat.getColor(mContext, mShadowList.get(i).color);
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                // Records the previous shadow color before it changes, so undo can
                                // restore it.
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(color);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        } else {
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(0);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        }
                    } else {
                        mShadowList.get(i).isUsed = false;
                    }
                }
                mTextShadowAdapter.notifyDataSetChanged();
            }
        });

        WrapContentLinearLayoutManager shadowManager = new WrapContentLinearLayoutManager(mContext);
        shadowManager.setOrientation(RecyclerView.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(shadowManager);
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        mScrollIndicatorView.setAdapter(new TabAdapter());
        mScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // The artist layout has five tabs and no template tab. The regular layout has six
                // tabs. Each index below must match the tab order for that role.
                if (mIsArtist) {
                    // 美工
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabBackground();
                            break;
                        case 2:
                            onClickTabText();
                            break;
                        case 3:
                            onClickTabBrush();
                            break;
                        case 4:
                            onClickTabSticker();
                            break;
                    }
                } else {
                    // 普通用户
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabTemplate();
                            break;
                        case 2:
                            onClickTabBackground();
                            break;
                        case 3:
                            onClickTabText();
                            break;
                        case 4:
                            onClickTabBrush();
                            break;
                        case 5:
                            onClickTabSticker();
                            break;
                    }
                }
            }
        });

        mBack.setOnClickListener(this);
        mAddPage.setOnClickListener(this);
        mDelPage.setOnClickListener(this);
        mTopFloor.setOnClickListener(this);
        mNextFloor.setOnClickListener(this);
        mUpFloor.setOnClickListener(this);
        mBottomFloor.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mBgView.setOnClickListener(this);
        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextConfirm.setOnClickListener(this);
        mFuncConfirm.setOnClickListener(this);
        mTvTapeSizeConfirm.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mSaveDraftTV.setOnClickListener(this);
        mDiaryPicConfirm.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mFontDownloadCloseIV.setOnClickListener(this);
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mBottomFontDownloadErrorRL.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);

        mIvFuncEditSize.setOnClickListener(this);
        mIvFuncSizeCollapse.setOnClickListener(this);
        mIvFuncLineMode.setOnClickListener(this);
        mIvModeStraight.setOnClickListener(this);
        mIvModeCurve.setOnClickListener(this);

        mIvFuncColor.setOnClickListener(this);
        mIvFuncColorCollapse.setOnClickListener(this);
        mIvBgColorCollapse.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is held at a minimum of 1. At 0 the scale becomes 0.1. Otherwise it is
                // progress / 20 rounded to one decimal, for example 10 gives 0.5 and 20 gives 1.0.
                if (progress < 1) {
                    // Both lace-size bars show the same value. Setting the other bar calls its
                    // listener, which sets the same value back.
                    mSeekBar.setProgress(1);
                    mSbTapeSize.setProgress(1);
                    NumberFormat nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    mLaceScale = Double.parseDouble(nf.format(0.1));
                } else {
                    mSeekBar.setProgress(progress);
                    mSbTapeSize.setProgress(progress);
                    NumberFormat nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    mLaceScale = Double.parseDouble(nf.format(progress / 20d));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbTapeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the mSeekBar listener. The clamp and the progress / 20 scale must stay
                // identical in both places, or the two bars will disagree.
                if (progress < 1) {
                    mSbTapeSize.setProgress(1);
                    mSeekBar.setProgress(1);
                    NumberFormat nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    mLaceScale = Double.parseDouble(nf.format(0.1));
                } else {
                    mSbTapeSize.setProgress(progress);
                    mSeekBar.setProgress(progress);
                    NumberFormat nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    mLaceScale = Double.parseDouble(nf.format(progress / 20d));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbFuncColorAlpha.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Converts percent to a 0..1 alpha with two decimals, for example progress 45
                // gives 0.45.
                NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                mLacePenAlpha = Float.parseFloat(nf.format(seekParams.progress / 100f));
                // The indicator bubble shows the raw progress followed by a percent sign.
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // The size buttons use touch events instead of clicks, so one press changes the size by
        // exactly one step, and the pressed and released icons can be swapped.
        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            RevokeProperty mRevokeProperty = new RevokeProperty();

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The font size is read here before the step, so the old value is known before it
                // changes. The property is kept until ACTION_UP records the step with it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRevokeProperty = new RevokeProperty();
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mRevokeProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        // Steps the size down by 1. If the rounded result falls below 10 the
                        // change is refused and a toast is shown. For example, 10.4 becomes 9.4,
                        // which rounds to 9 and is refused.
                        float size = ArithUtil.subFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        if (Math.round(size) < DEFAULT_MIN_SIZE) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(size);
                            mDelSizeTV.setText(Math.round(size) + "");
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                    // Returning true on ACTION_DOWN is what lets this listener receive the later
                    // ACTION_UP.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // On release, the minus icon shows as disabled once the size is at 10 or
                        // below.
                        if (((DiaryBaseTextView) mCurrentView).getFontSize() <= DEFAULT_MIN_SIZE) {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                        } else {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        }
                    }
                    // The size bubble is shown only while the finger is down.
                    mDelSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, mRevokeProperty);
                }
                return false;
            }
        });

        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            RevokeProperty mRevokeProperty = new RevokeProperty();

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRevokeProperty = new RevokeProperty();
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mRevokeProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        // Steps the size up by 1. If the rounded result goes above 100 the change
                        // is refused, for example 100.3 becomes 101.3, which rounds to 101.
                        float size = ArithUtil.addFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        if (Math.round(size) > DEFAULT__MAX_SIZE) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(size);
                            mAddSizeTV.setText(Math.round(size) + "");
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, the plus icon shows as disabled once the size is at 100 or
                    // above. The plus icon also resets to normal when no text view is selected.
                    if (mCurrentView instanceof DiaryBaseTextView
                            && ((DiaryBaseTextView) mCurrentView).getFontSize() >= DEFAULT__MAX_SIZE) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }
                    mAddSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, mRevokeProperty);
                }
                return false;
            }
        });

        // This listener is never removed, so showSaveDraftUI runs on every layout pass of the root
        // view, including the passes caused by the keyboard opening or closing.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // show the print mode hint once the scroll view reaches its bottom
                        if (v.getScrollY() + v.getHeight() == mScrollView.getChildAt(0).getMeasuredHeight()) {
                            if (!PrefUtils.getPrintModePrefs(mContext).getBoolean("print_mode", false)) {
                                mPrintHintLayoutRL.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returning false lets the scroll view handle the touch itself, so scrolling keeps
                // working.
                return false;
            }
        });

        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // A scroll step of more than 20dp while the alpha panel is open confirms the
                // panel, so it does not stay open over content that has moved.
                if (Math.abs(y - oldY) > MIN_SCROLL_DISTANCE && mAlphaColorLayout.getVisibility() == View.VISIBLE) {
                    clickAlphaConfirm();
                }
            }
        });
        // Runs after all listeners above are attached.
        initRv();
    }

    /**
     * Loads the VIP sticker colors from the server and builds their grid. Picking one recolors the
     * selected sticker for VIP users; other users are shown the VIP dialog instead.
     */
    private void getVipPasterColor() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "paster");
        RequestBody encryptRequestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(encryptRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any other busCode, or a failed request, leaves the VIP grid without an
                    // adapter. Errors are only printed.
                    if ("0".equals(entity.getBusCode())) {
                        // 会员颜色以分号分隔
                        String[] colors = entity.getColor().split(";");
                        mVipPasterColorAdapter = new TextColorNewAdapter(mContext, colors);
                        // Two rows, scrolling horizontally, matching the normal color grids.
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 2);
                        manager.setOrientation(GridLayoutManager.HORIZONTAL);
                        mVipPasterRecycler.setLayoutManager(manager);
                        mVipPasterRecycler.addItemDecoration(new GridItemDecoration(mContext, true,
                                mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipPasterRecycler.setAdapter(mVipPasterColorAdapter);
                        mVipPasterColorAdapter.setOnColorClickListenet(s -> {
                            // VIP status is read from SPUtils on each click, not when the grid
                            // loads, so a status change while the screen is open applies to the
                            // next tap.
                            if (SPUtils.getBoolean("is_vip", false)) {
                                mVipPasterColorAdapter.setTextColor(s);
                                mVipPasterColorAdapter.notifyDataSetChanged();
                                if (mCurrentView instanceof DiaryStickerView) {
                                    // Capture the sticker's current color and alpha before
                                    // setImgColor changes it. Reordering would hand
                                    // diaryChangeListener the new color instead of the old one.
                                    RevokeProperty property = new RevokeProperty();
                                    property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                    property.setAlpha(mCurrentView.getAlpha());
                                    ((DiaryStickerView) mCurrentView).setImgColor(Color.parseColor(s));
                                    diaryChangeListener(mCurrentView, 6, property);
                                }
                            } else {
                                VipDialog dialog = new VipDialog(mContext);
                                dialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                dialog.setOnCancelClickListener(() -> dialog.dismiss());
                                dialog.setOnConfirmClickListener(() -> dialog.dismiss());
                                dialog.show();
                            }
                        });
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Loads the VIP background colors. Depending on mAlphaLayoutClickType, a VIP pick recolors the
     * selected sticker or sets the page background, and it clears any normal background selection.
     */
    private void getVipBgColor() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "bg");
        RequestBody encryptRequestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(encryptRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())) {
                        // 会员颜色以分号分隔
                        String[] colors = entity.getColor().split(";");
                        mVipBgColorAdapter = new TextColorNewAdapter(mContext, colors);
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 2);
                        manager.setOrientation(GridLayoutManager.HORIZONTAL);
                        mVipBgRecycler.setLayoutManager(manager);
                        mVipBgRecycler.addItemDecoration(new GridItemDecoration(mContext, true,
                                mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipBgRecycler.setAdapter(mVipBgColorAdapter);
                        mVipBgColorAdapter.setOnColorClickListenet(s -> {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                // Parsed once and reused by both branches. Color.parseColor throws
                                // IllegalArgumentException on a string it cannot read.
                                int parseColor = Color.parseColor(s);
                                mVipBgColorAdapter.setTextColor(s);
                                mVipBgColorAdapter.notifyDataSetChanged();
                                // 选中会员颜色时清除普通背景颜色的选中状态
                                mBgColorList.clear();
                                // Clear and refill the same list rather than assigning a new one,
                                // because mCustomBgAdapter holds this list instance and would not
                                // see a replacement. Every normal background color goes back to
                                // unselected, so only the VIP pick shows as chosen.
                                for (int color : mBgColors) {
                                    mBgColorList.add(new ColorBean(color, false));
                                }
                                mCustomBgAdapter.notifyDataSetChanged();
                                // Type 0 recolors the current sticker and does nothing if the
                                // selection is not a DiaryStickerView. Any other value applies the
                                // color to the page background.
                                if (mAlphaLayoutClickType == 0) {
                                    if (mCurrentView instanceof DiaryStickerView) {
                                        RevokeProperty property = new RevokeProperty();
                                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                        property.setAlpha(mCurrentView.getAlpha());
                                        ((DiaryStickerView) mCurrentView).setImgColor(parseColor);
                                        mVipBgColorAdapter.notifyDataSetChanged();
                                        diaryChangeListener(mCurrentView, 6, property);
                                    }
                                } else {
                                    mVipBgColorAdapter.notifyDataSetChanged();
                                    // Kept in mCustomBgColor as well as passed to setBg.
                                    mCustomBgColor = parseColor;
                                    setBg(null, mCustomBgColor, true);
                                }
                            } else {
                                VipDialog dialog = new VipDialog(mContext);
                                dialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                dialog.setOnCancelClickListener(() -> dialog.dismiss());
                                dialog.setOnConfirmClickListener(() -> dialog.dismiss());
                                dialog.show();
                            }
                        });
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Builds the normal sticker, background and brush color grids. Within each grid, selection is
     * kept to one item by clearing every flag before marking the clicked one.
     */
    private void initRv() {
        mPasterColorList = new ArrayList<>();
        for (int color : mCustomColors) {
            mPasterColorList.add(new ColorBean(color, false));
        }
        mRvColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        mRvColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_paster_bg)));
        mRvColor.setAdapter(mCustomColorAdapter);

        mBgColorList = new ArrayList<>();
        for (int color : mBgColors) {
            mBgColorList.add(new ColorBean(color, false));
        }
        mCustomBgAdapter = new CustomColorAdapter(R.layout.item_custom_color, mBgColorList);
        mRvBgColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mRvBgColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_back_bg)));
        mRvBgColor.setAdapter(mCustomBgAdapter);

        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean item = (ColorBean) adapter.getItem(position);
            // Null until the VIP paster colors load with busCode "0". Until then there is no VIP
            // highlight to clear.
            if (mVipPasterColorAdapter != null) {
                mVipPasterColorAdapter.setTextColor("");
                mVipPasterColorAdapter.notifyDataSetChanged();
            }
            if (item != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, item.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, item.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        mCustomBgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mVipBgColorAdapter != null) {
                mVipBgColorAdapter.setTextColor("");
                mVipBgColorAdapter.notifyDataSetChanged();
            }
            ColorBean item = (ColorBean) adapter.getItem(position);
            if (item != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, item.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, item.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        // 画笔颜色
        mRvFuncColor.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        // From here on mCustomColorAdapter refers to the brush-color adapter. The sticker grid
        // keeps the listener set on its own adapter above. Both adapters share mPasterColorList,
        // so selection flags set here also show in the sticker grid when it rebinds.
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        mRvFuncColor.addItemDecoration(new GridItemDecoration(mContext, false,
                mContext.getResources().getDrawable(R.drawable.edit_huabi_bg)));
        mRvFuncColor.setAdapter(mCustomColorAdapter);
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean item = (ColorBean) adapter.getItem(position);
            if (item != null) {
                // Only stores the brush color; no view is redrawn here.
                lightcolor = ContextCompat.getColor(mContext, item.getColor());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((ColorBean) adapter.getData().get(i)).setSelected(false);
                }
                item.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onClickTabSticker() {
        // Leave lace mode before opening another editor. The global flag and the layout's own flag
        // are reset together so they stay in step.
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        // The cast throws ClassCastException if the list implementation is not Serializable.
        intent.putExtra("tagList", (Serializable) mStickerTagList);
        // Each editor has its own request code (background 0, sticker 1, text 2, lace 4, template
        // 7) so results can be told apart.
        startActivityForResult(intent, 1);
        // Switches off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Unlike the other tabs, this keeps the current lace mode and function panel as they are.
     */
    private void onClickTabBrush() {
        Intent intent = new Intent(mContext, DiaryLaceActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 4);
        overridePendingTransition(0, 0);

    }

    private void onClickTabText() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 2);
        overridePendingTransition(0, 0);

    }

    private void onClickTabBackground() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryBgActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("tagList", (Serializable) mBgTagList);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    private void onClickTabTemplate() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        startActivityForResult(new Intent(mContext, DiaryTemplateActivity.class), 7);
        overridePendingTransition(0, 0);
    }

    private void onClickTabImage() {
        mIsUseLace = false;
        Constants.LACE_MODE = false;
        mLaceParentLayout.setInLaceMode(false);
        mFuncLayout.setVisibility(View.GONE);
        // Started without a request code, so no result comes back to this activity.
        startActivity(new Intent(mContext, ChooseImgActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish only happens through the
        // check below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 有改动时提示保存草稿
            if (!diaryIsChanged()) {
                finish();
            } else {
                showSaveDraftDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the effect animation each time the screen becomes visible again.
        if (mOperatingAnim != null) {
            mEffectImg.startAnimation(mOperatingAnim);
        }
        mPageLayout.setVisibility(View.VISIBLE);

        // Rebuilt on every resume, so each return from another screen gets a new prefix. The
        // timestamp has one-second resolution, so two resumes within the same second give the same
        // prefix. A null userId becomes the text "null".
        mUploadPicNamePrefix = userId + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + "android";

        MobclickAgent.onPageStart(this.getClass().getName());

    }

    /**
     * Routes the move to whichever view type is selected. Any other type, or no selection, is
     * ignored.
     */
    private void moveView(float x, float y, int direction) {
        if (mCurrentView instanceof DiaryBaseView) {
            // Background views are never moved; only other DiaryBaseView items are.
            if (!((DiaryBaseView) mCurrentView).getIsBg())
                ((DiaryBaseView) mCurrentView).moveView(x, y, direction);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveView(x, y, direction);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveView(x, y, direction);
        }
    }



    /**
     * Handles one touch event while lace mode is on. ACTION_DOWN starts a stroke on a new
     * LaceLayout, ACTION_MOVE samples points, and ACTION_UP keeps or discards the stroke. Types 0
     * and 2 get the image signs and download folder, and type 1 gets a PenLine with rainbow
     * colours. A line mode of 1 draws a straight line from start to end; 0 draws a free line.
     */
    public void laceLayoutTouch(MotionEvent event) {
        if (mIsUseLace) {
            boolean isNotEmptyPoints = false;
            if (laceLayout != null) {
                // This snapshot is taken before the switch. On ACTION_DOWN it still describes the
                // previous stroke's layout and goes unused. On MOVE and UP it is the current
                // stroke's point list, which the code below adds to and trims directly.
                this.mCurrentLinePoints = laceLayout.getCurrentLine().getPoints();
                if (mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty()) {
                    isNotEmptyPoints = true;
                }
            }

            // ACTION_MOVE and ACTION_UP use laceLayout without a null check, so an ACTION_DOWN
            // must have created one first. Other actions are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each stroke gets its own LaceLayout. m_z_index grows by one per stroke, so
                    // later strokes get a higher z index.
                    laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                    if(isLaceColor){
                        laceLayout.setDisColor(lightcolor);
                        laceLayout.setLaceAlpha(mLacePenAlpha);
                        laceLayout.setPenType(mCurrentPenType);
                    }
                    laceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
                    this.mPointList = new ArrayList<>();
                    laceLayout.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    laceLayout.setZ_index(CreateOrModifyDiaryActivity.this.m_z_index);
                    mRootView.addView(laceLayout);
                    CreateOrModifyDiaryActivity.this.m_z_index++;
                    if (laceType == 0) {
                        laceLayout.setType(0);
                        laceLayout.setScale(mLaceScale);
                        laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                        laceLayout.setImagePaint(imageSigns);
                        laceLayout.setLaceWidth(laceLayout.mSize);
                    } else if (laceType == 1) {
                        laceLayout.setType(1);
                        laceLayout.setPenType(mCurrentPenType);
                        laceLayout.setRainbowColors(rainbowColors);
                        laceLayout.setScale(mLaceScale);
                        PenLine penLine = new PenLine();
                        penLine.setLightColor(lightcolor);
                        penLine.setLightAlpha(mLacePenAlpha);
                        laceLayout.setLightPen(penLine);
                        // This is the offset of the left and right edge paths from the centre
                        // path; for example, a lightWidth of 10 gives 7. It is set only here, for
                        // type 1, and read only when the line has a light pen.
                        rainbowPenWidth = (float) (laceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                        if (mCurrentPenType.equals("rainbow")) {
                            // Rainbow strokes are 2.5 times the item size wide; for example, mSize
                            // 40 gives a lace width of 100. The horizontal test on ACTION_UP
                            // compares against this widened width.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                    } else if (laceType == 2) {
                        laceLayout.setType(2);
                        laceLayout.setScale(mLaceScale);
                        laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                        laceLayout.setImagePaint(imageSigns);
                        laceLayout.setLaceWidth(laceLayout.mSize);
                    }
                    // The point is shifted by half the item size so the item is centred on the
                    // finger. For example, size 40 and a touch at (100,100) give (80,80). Type 2
                    // replaces it with the raw touch coordinates.
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                        mPointList.add(point);
                    } else if (laceType == 0) {
                        mPointList.add(point);
                        mLaceStartPoint = point;
                    } else {
                        // Types other than 0 and 2 shift the extra-view point by a second half
                        // size, so it lies a full size from the touch. With size 40, (100,100)
                        // becomes (60,60), while the line keeps (80,80) and the start point keeps
                        // the raw (100,100).
                        mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                        mLaceStartPoint = new Point(event.getX(), event.getY());
                    }
                    laceLayout.getCurrentLine().setPoints(new ArrayList<>());
                    laceLayout.getCurrentLine().getPoints().add(point);
                    // In this method a light pen is set only in the type 1 branch. Without one,
                    // this block and all later path rebuilding are skipped. The paths start at a
                    // placeholder corner, with the edge paths shifted diagonally by
                    // rainbowPenWidth, and are rebuilt once points arrive.
                    if (laceLayout.getCurrentLine().lightPen != null) {
                        laceLayout.getCurrentLine().lightPen.mPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(laceLayout.getDelDrawableWidth(), laceLayout.getDelDrawableWidth());
                        laceLayout.getCurrentLine().lightPen.mLeftPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(laceLayout.getDelDrawableWidth() - rainbowPenWidth, laceLayout.getDelDrawableWidth() - rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mRightPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(laceLayout.getDelDrawableWidth() + rainbowPenWidth, laceLayout.getDelDrawableWidth() + rainbowPenWidth);
                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    laceLayout.setFunVisible(true);
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                    }
                    float x = 0, y = 0;
                    // With no earlier points, x and y stay 0, so the distance test below measures
                    // from the origin.
                    if (isNotEmptyPoints) {
                        x = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isNotEmptyPoints) {
                        y = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getY();
                    }
                    // Horizontal distance is checked against the lace width, which is 2.5 times
                    // the size for rainbow. Vertical distance is checked against the size. Both
                    // are measured from the last stored, already shifted point to the raw touch.
                    if (Math.abs(x - event.getX()) > laceLayout.getLaceWidth() || Math.abs(y - event.getY()) > laceLayout.getSize()) {
                        mCurrentLinePoints.add(point);
                        if (laceType!=2&&laceType!=0) {
                            mPointList.add(new Point(point.getX()-laceLayout.getSize()/2,point.getY()-laceLayout.getSize()/2));
                        }else{
                            mPointList.add(point);
                        }
                        mLaceEndPoint=point;
                        // For type 0 straight lines, the lift point is taken off both lists again,
                        // keeping the points spaced during ACTION_MOVE. mLaceEndPoint still
                        // records it.
                        if (laceType==0&&laceLayout.getCurrentLine().getLineMode()==1) {
                            mPointList.remove(mPointList.size()-1);
                            mCurrentLinePoints.remove(mCurrentLinePoints.size()-1);
                        }
                    }

                    // For any type but 0, a stroke with at most one point is treated as a tap: its
                    // layout is removed, and nothing is saved or reported. A type 0 stroke is kept
                    // even with a single point.
                    if (mCurrentLinePoints.size() <= 1&&laceType!=0) {
                        mRootView.removeView(laceLayout);
                    }else {
                        if (laceLayout.getCurrentLine().lightPen != null&&laceLayout.getCurrentLine().lightPen.mPath!=null) {
                            List<Float> xL = new ArrayList<>();
                            for (Point p : mCurrentLinePoints) {
                                xL.add(p.getX());
                            }
                            // Path coordinates are made local to the stroke's bounding box. The
                            // code subtracts the minimum, then adds half of getDelDrawableWidth()
                            // plus half the lace width (x) or half the size (y). Example: x values
                            // 120 and 150, minX 120, getDelDrawableWidth() 30 and lace width 40
                            // give 35 and 65.
                            float minX = getMinValue(xL);
                            List<Float> yL = new ArrayList<>();
                            for (Point p : mCurrentLinePoints) {
                                yL.add(p.getY());
                            }
                            float minY = getMinValue(yL);

                            laceLayout.getCurrentLine().lightPen.mPath.reset();
                            laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                            laceLayout.getCurrentLine().lightPen.mRightPath.reset();
                            if (laceLayout.getCurrentLine().getLineMode()==0) {
                                // Each segment uses the previous point as its control and ends
                                // halfway between that point and the current one, which rounds the
                                // corners. The path therefore ends at the midpoint of the last
                                // segment. The left and right paths repeat this, shifted by
                                // rainbowPenWidth in both x and y.
                                for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                    if (i == 0) {
                                        laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                        laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                        laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                    } else {
                                        laceLayout.getCurrentLine().lightPen.mPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                        laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                        laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);
                                    }
                                }
                            }else{
                                // Both lists are cut back to the start and end points before being
                                // refilled, so the points gathered during the move are dropped.
                                if (laceLayout.getCurrentLine().getLineMode()==1) {
                                    float startX=mLaceStartPoint.getX();
                                    float startY=mLaceStartPoint.getY();
                                    float endX=mLaceEndPoint.getX();
                                    float endY=mLaceEndPoint.getY();
                                    mCurrentLinePoints.clear();
                                    mCurrentLinePoints.add(mLaceStartPoint);
                                    mCurrentLinePoints.add(mLaceEndPoint);
                                    mPointList.clear();
                                    mPointList.add(mLaceStartPoint);
                                    mPointList.add(mLaceEndPoint);
                                    // Straight line: fill up to four points (start, middle, end copy, end)
                                    while (mCurrentLinePoints.size() < 4) {
                                        if (mCurrentLinePoints.size() == 2) {
                                            // Example: start (0,0) and end (100,40) give a middle
                                            // point of (50,20), and the third point is a new copy
                                            // of the end, (100,40). Each new Point object is
                                            // shared by both lists.
                                            Point centerPoint = new Point(startX + (endX - startX) * 1 / 2, startY + (endY - startY) * 1 / 2);
                                            mPointList.add(1, centerPoint);
                                            mCurrentLinePoints.add(1, centerPoint);
                                        } else if (mCurrentLinePoints.size() == 3) {
                                            Point endPoint = new Point(startX + (endX - startX) * 1, startY + (endY - startY) * 1);
                                            mPointList.add(2, endPoint);
                                            mCurrentLinePoints.add(2, endPoint);
                                        }
                                    }
                                    // The straight paths are placed relative to the smaller x and
                                    // the smaller y of their two ends.
                                    Point minPoint=new Point(Math.min(mLaceStartPoint.getX(),mLaceEndPoint.getX()),Math.min(mLaceStartPoint.getY(),mLaceEndPoint.getY()));
                                    laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                }
                            }
                        }
                        // The finished line stays in the layout. A fresh current line takes over
                        // its signs, scale, type and pen style, but no points or paths.
                        laceLayout.getLines().add(laceLayout.getCurrentLine());
                        LaceLine laceLine = new LaceLine(mContext);
                        laceLine.setPoints(null);
                        laceLine.setSigns(laceLayout.getCurrentLine().getSigns());
                        laceLine.setScale(laceLayout.getCurrentLine().getScale());
                        laceLine.setType(laceLayout.getCurrentLine().getType());
                        if (laceLayout.getCurrentLine().lightPen != null) {
                            laceLine.lightPen = new PenLine();
                            laceLine.lightPen.lightAlpha = laceLayout.getCurrentLine().lightPen.getLightAlpha();
                            laceLine.lightPen.lightWidth = laceLayout.getCurrentLine().lightPen.getLightWidth();
                            laceLine.lightPen.lightShape = laceLayout.getCurrentLine().lightPen.getLightShape();
                            laceLine.lightPen.lightColor = laceLayout.getCurrentLine().lightPen.getLightColor();
                        }
                        laceLayout.mCurrentLine = laceLine;
                        laceLayout.initExtraViews(mPointList);
                        laceLayout.postInvalidate();
                        laceLayout.refreshLaceLayout();
                        // The draft is saved before the change is reported.
                        saveStepDraft();
                        diaryLaceChangeListener(laceLayout,mPointList,0,new RevokeProperty());
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // Hidden while the finger moves and shown again on ACTION_UP.
                    laceLayout.setFunVisible(false);
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                    }

                    float x = 0, y = 0;
                    if (isNotEmptyPoints) {
                        x = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isNotEmptyPoints) {
                        y = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getY();
                    }
                    if (laceType == 2) {
                        // Type 2 keeps only the down point and the latest point. The previous last
                        // point is replaced, so each list holds at most two entries.
                        if (this.mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(point);
                        if (mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(point);
                        laceLayout.initExtraViews(mPointList);
                        laceLayout.postInvalidate();
                        laceLayout.refreshLaceLayout();
                    } else {
                        if (laceType == 1) {
                            // Type 1 takes a new point only when the finger is more than one size
                            // away in x or y from the last stored point. The paths are rebuilt
                            // from all points on each accepted move.
                            if (Math.abs(x - event.getX()) > laceLayout.getSize() || Math.abs(y - event.getY()) > laceLayout.getSize()) {
                                mCurrentLinePoints.add(point);
                                mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                                mLaceEndPoint=point;
                                if (laceLayout.getCurrentLine().lightPen != null&&laceLayout.getCurrentLine().lightPen.mPath!=null) {
                                    List<Float> xL = new ArrayList<>();
                                    for (Point p : mCurrentLinePoints) {
                                        xL.add(p.getX());
                                    }
                                    float minX = getMinValue(xL);
                                    List<Float> yL = new ArrayList<>();
                                    for (Point p : mCurrentLinePoints) {
                                        yL.add(p.getY());
                                    }
                                    float minY = getMinValue(yL);

                                    laceLayout.getCurrentLine().lightPen.mPath.reset();
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                                    laceLayout.getCurrentLine().lightPen.mRightPath.reset();
                                    if (laceLayout.getCurrentLine().getLineMode()==0) {
                                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                            if (i == 0) {
                                                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                            } else {
                                                laceLayout.getCurrentLine().lightPen.mPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                                laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                                laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);
                                            }
                                        }
                                    }else{
                                        if (laceLayout.getCurrentLine().getLineMode()==1) {
                                            // For a straight type 1 line, the extra views get only
                                            // the two ends, while the line's own points keep
                                            // growing until ACTION_UP cuts them back.
                                            mPointList.clear();
                                            mPointList.add(mLaceStartPoint);
                                            mPointList.add(mLaceEndPoint);
                                            Point minPoint=new Point(Math.min(mLaceStartPoint.getX(),mLaceEndPoint.getX()),Math.min(mLaceStartPoint.getY(),mLaceEndPoint.getY()));
                                            laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                            laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                            laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                        }
                                    }

                                }
                                // Views are refreshed only when a point was accepted.
                                laceLayout.initExtraViews(mPointList);
                                laceLayout.postInvalidate();
                                laceLayout.refreshLaceLayout();
                            }
                        } else {
                            // Unlike type 1, this test compares the shifted point, not the raw
                            // touch, against the last stored point.
                            if (Math.abs(x - point.getX()) > laceLayout.getSize() || Math.abs(y - point.getY()) > laceLayout.getSize()) {
                                mCurrentLinePoints.add(point);
                                mPointList.add(point);
                                if (laceLayout.getCurrentLine().getLineMode()==1) {
                                    // Straight line: trim surplus points and spread the rest evenly from the start point
                                    float startX = mPointList.get(0).getX();
                                    // In this branch, the same Point object is added to mPointList
                                    // and to the line's points. Moving entries below therefore
                                    // also moves the line's stored points.
                                    float startY = mPointList.get(0).getY();
                                    float endX = point.getX();
                                    float endY = point.getY();
                                    float distanceX = endX - startX;
                                    float distanceY = endY - startY;
                                    double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                                    double ratio = distance / laceLayout.getSize();
                                    int count = (int) ratio;
                                    boolean isDel=false;
                                    // After trimming, mPointList holds ratio rounded up: count + 1
                                    // points, or count if ratio is whole. The loop below then
                                    // reaches i == count, so the last point lands on the end
                                    // unless ratio is whole. With ratio below 1, only one point
                                    // remains and the loop never divides by a zero count. Example:
                                    // size 40, start (0,0), end (100,0) and five points give ratio
                                    // 2.5 and del 2. Three points are left, at x 0, 50 and 100.
                                    if (mPointList.size()>ratio) {
                                        int del=(int)(mPointList.size()-ratio);
                                        // The line's points are trimmed by the same count only if
                                        // they number more than del, so that list is never
                                        // emptied. Otherwise it keeps its surplus points.
                                        if (mCurrentLinePoints.size()>del) {
                                            isDel=true;
                                        }
                                        for (int i=0;i<del;i++) {
                                            mPointList.remove(mPointList.size()-1);
                                            if (isDel) {
                                                mCurrentLinePoints.remove(mCurrentLinePoints.size()-1);
                                            }
                                        }
                                    }
                                    for (int i = 1; i < mPointList.size(); i++) {
                                        Point p=mPointList.get(i);
                                        p.setX(startX+distanceX*i/count);
                                        p.setY(startY+distanceY*i/count);
                                    }
                                    laceLayout.initExtraViews(mPointList);
                                    laceLayout.postInvalidate();
                                    laceLayout.refreshLaceLayout();
                                }else {
                                    laceLayout.initExtraViews(mPointList);
                                    laceLayout.postInvalidate();
                                    laceLayout.refreshLaceLayout();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Sorts the caller's list in place, so its order changes. An empty list throws
     * IndexOutOfBoundsException, and a null element makes the sort throw.
     */
    public float getMinValue(List<Float> list) {
        Collections.sort(list);//默认是升序
        return list.get(0);
    }

    /**
     * 日记有无增删改
     */
    private Boolean diaryIsChanged() {

        try {
            // Returns false only when there is no background item, no diary data, no laces and no
            // custom colour.
            if (mDiaryBgItem == null
                    && getDiaryData().length() == 0
                    && getLaces().length() == 0
                    && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            // A failure while reading diary data or laces is reported and then counted as a
            // change.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }

        return true;
    }


    private void clickScreen() {
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));

        mFloorLayout.setVisibility(View.GONE);
        mIsShowTuceng = false;

        if (mDiaryTextBottomLayout.getVisibility() == View.VISIBLE) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            clearSelectUI();
            mFontRecyclerView.setVisibility(View.GONE);

            mColorLayout.setVisibility(View.GONE);
        }
        mScrollIndicatorView.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);

        mAlphaColorLayout.setVisibility(View.GONE);

        mBgColorLayout.setVisibility(View.GONE);

        // The view must be detached before addView. Index 1 keeps one sibling below it, so mBgView
        // needs another child or addView throws.
        mBgView.removeView(mCustomBgView);
        mBgView.addView(mCustomBgView, 1);

        // Every child is cast to DiaryBaseView, so any other view type here throws
        // ClassCastException.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryBaseView.setViewHeight();
            // Both stored ratios are scaled by the width. For example, 0.5 and 0.25 with mWidth
            // 1080 give the point (540, 270).
            diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() * mWidth,
                    diaryBaseView.getImageY() * mWidth));
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            if (mCustomBgView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCustomBgView.getChildAt(i)).setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mCustomBgView.getChildAt(i)).setEditable(false);
            }
        }

        // The selection is cleared only after every item has been made non-editable.
        mCurrentView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving with unsaved changes offers to save a draft first.
                if (diaryIsChanged()) {
                    showSaveDraftDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bg_view:
                clickScreen();
                break;
            case R.id.revoke://撤销
                // The bounce plays only when the undo list has entries, and never when its only
                // entry has type 19. revoke() is called either way, so this check decides only the
                // animation.
                if (mRevokeList.size() > 0
                        && (mRevokeList.size() != 1 || mRevokeList.get(0).getType() != 19)) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(mRevokeLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f),
                            ObjectAnimator.ofFloat(mRevokeLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f)
                    );
                    // Scale runs 1.0 -> 0.8 -> 1.2 -> 1.0 over 500 ms: shrink, overshoot, then
                    // settle back at 1.0. Repeated taps therefore leave the layout at normal size.
                    animatorSet.setDuration(500).start();
                }
                revoke();
                break;

            case R.id.restore://恢复上一步
                if (mRestoreList.size() > 0) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(mRestoreLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f),
                            ObjectAnimator.ofFloat(mRestoreLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f)
                    );
                    animatorSet.setDuration(500).start();
                }
                restore();
                break;

            case R.id.add_page://添加新页
                if (mPage < DEFAULT_MAX_PAGE) {
                    addPage();
                    // A page change is reported only when a page was actually added or
                    // deleted. mPage stays between 1 and DEFAULT_MAX_PAGE, which is 16.
                    diaryChangeListener(mRootView, BaseViewProperty.TYPE_ADD_PAGE, new RevokeProperty());
                } else {
                    CustomToask.showToastOnTime(getString(R.string.no_page), 800);
                }
                break;

            case R.id.delete_page://删除当前页
                // The last remaining page is never deleted.
                if (mPage > 1) {
                    delPage();
                    diaryChangeListener(mRootView, BaseViewProperty.TYPE_DEL_PAGE, new RevokeProperty());
                }
                break;
            case R.id.bg_color_layout://挡住点击底下的空白区域，避免使一些按钮消失
            case R.id.alpha_color_layout:
            case R.id.func_layout:
                break;
            case R.id.texiao_layout://进入添加贴纸
                // The result of this screen comes back to onActivityResult with request code 8,
                // and code 6 for the text editor. Both sides have to use the same codes.
                startActivityForResult(new Intent(mContext, TexiaoActivity.class), 8);
                break;
            case R.id.diary_text_keyboard://键盘  添加或编辑文字
                Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
                // Style extras are sent only when a text item is selected. Otherwise the editor
                // receives only isArtist and starts with empty text.
                if (mCurrentView instanceof DiaryBaseTextView) {
                    intent.putExtra("content", ((DiaryBaseTextView) mCurrentView).getContent());
                    intent.putExtra("fontColor", ((DiaryBaseTextView) mCurrentView).getFontColor());
                    intent.putExtra("alpha", ((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    intent.putExtra("fontSize", ((DiaryBaseTextView) mCurrentView).getFontSize());
                    intent.putExtra("fontType", ((DiaryBaseTextView) mCurrentView).getFontType());
                    intent.putExtra("shadowColor", ((DiaryBaseTextView) mCurrentView).getShadowColor());
                    intent.putExtra("isBold", ((DiaryBaseTextView) mCurrentView).getIsBold());
                }
                intent.putExtra("isArtist", mIsArtist);
                startActivityForResult(intent, 6);
                break;
            case R.id.draft_hintLayoutRL:
                mDraftHintLayout.setVisibility(View.GONE);
                // Writing false hides this hint for good. The same key is read with a default of
                // true when multi-select opens, so the keys have to match.
                SPUtils.put("show_draft_tip", false);
                break;
            case R.id.all_select_hintLayout:
                mAllSelectHintLayout.setVisibility(View.GONE);
                SPUtils.put("show_multi_choose", false);
                break;
            case R.id.mHintLayoutRL:
                mHintLayoutRL.setVisibility(View.GONE);
                // The font hint's scroll listener is removed only when that hint was actually
                // shown.
                if (mIsShowFontLibImg) {
                    SPUtils.put("show_font_lib", false);
                    mFontRecyclerView.setLScrollListener(null);
                }
                break;
            case R.id.print_mode:
                mIsPrintMode = !mIsPrintMode;
                showPrintMode();
                break;
            case R.id.hintLayoutRL:
                // commit() writes the flag synchronously before the hint is hidden.
                SharedPreferences.Editor editor = PrefUtils.getPrintModePrefs(mContext).edit();
                editor.putBoolean("print_mode", true);
                editor.commit();
                mPrintHintLayoutRL.setVisibility(View.GONE);
                break;
            case R.id.iv_bg_color_collapse://收缩调节不透明度的界面
                mBgColorLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_diary_pic_confirm://确定调节
                clickAlphaConfirm();
                break;
            case R.id.iv_font_download_close:
                mTopFontDownloadLL.setVisibility(View.GONE);
                break;
            case R.id.iv_font_download_error_close:
                mBottomFontDownloadErrorRL.setVisibility(View.GONE);
                break;
            case R.id.rl_bottom_font_download_error:
                intentH5();
                break;
            case R.id.all_select_layout:
                // Multi-select works only outside lace mode or while lace is being edited.
                if (!Constants.LACE_MODE || mLaceIsEdit) {
                    // State 0 ignores the tap. Only 1 -> 2 and 2 -> 1 are handled.
                    if (ALL_SELECT_STATUS == 0) {

                    } else if (ALL_SELECT_STATUS == 1) //初始状态才可以点击
                    {
                        ALL_SELECT_STATUS = 2;
                        // The scroll offset is read before the rectangle is shown and
                        // reinitialised, then written back, so the page stays at the same
                        // position.
                        int tempScrollTop = mScrollView.getScrollY();
                        rectView.setVisibility(View.VISIBLE);
                        rectView.setSwipe(false);
                        rectView.initParams();
                        mScrollView.scrollTo(0, tempScrollTop);
                        mAlphaColorLayout.setVisibility(View.GONE);
                        mDiaryTextBottomLayout.setVisibility(View.GONE);
                        mScrollIndicatorView.setVisibility(View.VISIBLE);
                        mAllSelectImg.setImageResource(R.drawable.all_select_now);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                        if ((boolean) SPUtils.get("show_multi_choose", true)) {
                            mAllSelectHintLayout.setVisibility(View.VISIBLE);
                        }
                        // Every item is made non-editable and mCurrentView is cleared, so no
                        // single item stays selected while the rectangle is in use.
                        for (int i = 0; i < mRootView.getChildCount(); i++) {
                            View itemView = mRootView.getChildAt(i);
                            if (itemView instanceof DiaryBaseView) {
                                DiaryBaseView tempView = (DiaryBaseView) itemView;
                                tempView.setEditable(false);
                            } else if (itemView instanceof LaceLayout) {
                                LaceLayout tempView = (LaceLayout) itemView;
                                tempView.setEditable(false);
                            } else if (itemView instanceof DiaryBaseTextView) {
                                DiaryBaseTextView tempView = (DiaryBaseTextView) itemView;
                                tempView.setEditable(false);
                            }
                        }
                        mCurrentView = null;
                    } else if (ALL_SELECT_STATUS == 2) //选中状态才可以点击
                    {
                        // Going back to state 1 only hides the rectangle. Items stay non-editable
                        // until one is selected again.
                        ALL_SELECT_STATUS = 1;
                        rectView.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.diary_text_addsize://字体大小+
                break;
            //选择文字颜色
            case R.id.diary_text_color:
                selectColorUI();
                // The color button toggles the color panel and always hides the font list, so only
                // one panel is open at a time.
                if (mColorLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.GONE);
                } else if (mColorLayout.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.VISIBLE);
                    mFontRecyclerView.setVisibility(View.GONE);
                }
                if (mCurrentView instanceof DiaryBaseTextView) {

                    int textColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
                    mTextColorAdapter.setTextColor(textColor);
                    mTextColorAdapter.notifyDataSetChanged();

                    int tempColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
                    // Shadow entry 0 stands for no shadow and matches a shadow color of 0. Every
                    // other entry matches when its resolved resource color equals the view's
                    // shadow color.
                    for (int i = 0; i < mShadowList.size(); i++) {
                        if (i == 0) {
                            mShadowList.get(i).isUsed = tempColor == 0;
                        } else {
                            mShadowList.get(i).isUsed = tempColor == getResources().getColor(mShadowList.get(i).color);
                        }
                    }
                    mTextShadowAdapter.notifyDataSetChanged();

                    boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
                    mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_selected) :
                            getResources().getDrawable(R.mipmap.bold));

                    setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                }
                break;
            //选择字体
            case R.id.diary_text_font://选择字体
                selectFontUI();
                // 判断是否已经请求
                if (!mIsRequestFont) {
                    mIsRequestFont = true;
                    getMyFontList();
                }
                if (mFontRecyclerView.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.GONE);

                } else if (mFontRecyclerView.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.VISIBLE);

                    // The hint is set up 500 ms after the font list is shown.
                    DiaryApplication.mApplication.postDelay(() -> {
                        setHintUI();
                    }, 500);

                }
                break;
            case R.id.diary_text_delsize://字体大小-
                break;
            case R.id.bold_img:
                if (mCurrentView instanceof DiaryBaseTextView) {
                    // The property records the bold value before the toggle so the change can be
                    // undone. The view then gets the inverted value, and the change is reported as
                    // type 13.
                    RevokeProperty baseViewProperty = new RevokeProperty();
                    baseViewProperty.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                    boolean oldIsBold = !((DiaryBaseTextView) mCurrentView).getIsBold();
                    mBoldImg.setImageDrawable(oldIsBold ? getResources().getDrawable(R.mipmap.bold_selected) :
                            getResources().getDrawable(R.mipmap.bold));
                    ((DiaryBaseTextView) mCurrentView).setIsBold(oldIsBold);
                    diaryChangeListener(mCurrentView, 13, baseViewProperty);
                }
                break;
            case R.id.diary_text_confirm://确定文字
                mDiaryTextBottomLayout.setVisibility(View.GONE);
                clearSelectUI();

                mScrollIndicatorView.setVisibility(View.VISIBLE);

                mBottomLayout.setVisibility(View.GONE);
                if (mCurrentView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mCurrentView).setEditable(false);
                }
                mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
                mFloorLayout.setVisibility(View.GONE);
                mCurrentView = null;

                break;
            case R.id.save://保存，选择原作还是临摹保存
                // The permission check runs on every save tap, before the login check. Without a
                // user id the login screen opens and nothing is saved.
                CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(this);
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    break;
                }
                rectView.setVisibility(View.GONE);
                // The selection rectangle is hidden before saving. With no network only the dialog
                // appears; otherwise artists go through commitTemp and everyone else through save.
                if (!mHasNet) {
                    new NetDialog(mContext).show();
                } else if (mIsArtist) {
                    commitTemp();
                } else {
                    save(); //原创  直接保存
                }
                break;
            case R.id.tv_save_draft://存草稿
                // A draft is saved only when the diary has changed and the user is logged in. No
                // dialog or screenshot is started once the activity is finishing.
                if (diaryIsChanged()) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        startActivity(new Intent(mContext, LekuLoginActivity.class));
                        break;
                    }
                    if (!isFinishing()) {
                        rectView.setVisibility(View.GONE);
                        delStepDraft();
                        mIsShowSaveDraftToast = true;
                        Utils.initDialog(CreateOrModifyDiaryActivity.this);
                        Utils.showDialog();
                        screenShots(true);
                    }
                }
                break;
            case R.id.tuceng_layout://图层的按钮
                if (mCurrentView != null) {
                    // A background item has no layer menu, so the tap is ignored.
                    if (mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {

                    } else {
                        mIsShowTuceng = !mIsShowTuceng;
                        mTucengImg.setImageDrawable(mIsShowTuceng ? getResources().getDrawable(R.mipmap.tuceng_pressed) :
                                getResources().getDrawable(R.mipmap.tuceng));
                        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//将view的位置保存到数组中
                        RelativeLayout.LayoutParams llp =
                                (RelativeLayout.LayoutParams) mFloorLayout.getLayoutParams();
                        // The layer menu opens 100 dp left of the button's screen x and 34 dp from
                        // the top. Example: if dip2px(100) is 300 px and the button is at x = 500,
                        // leftMargin is 200.
                        llp.leftMargin = location[0] - DensityUtil.dip2px(100);
                        llp.topMargin = DensityUtil.dip2px(34);
                        mFloorLayout.setLayoutParams(llp);
                    }
                }
                break;
            case R.id.next_floor://下一图层
                // Any layer move leaves lace mode.
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    // Each layer button takes a fresh snapshot of the children to find where
                    // mCurrentView sits. If the view is not found, index keeps its value from an
                    // earlier move.
                    children = new View[mRootView.getChildCount()];
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        children[i] = mRootView.getChildAt(i);
                    }

                    for (int i = 0; i < children.length; i++) {
                        if (mCurrentView == children[i]) {
                            index = i;
                        }
                    }

                    // changeIndex gets the target position (type 7) before the view is moved, so
                    // it sees the layer order as it was before this step.
                    changeIndex(mCurrentView, 7, index - 1);

                    if (index > 0) {
                        // Removing the view shifts every later child down by one, so re-adding at
                        // index - 1 puts it just below its former lower neighbour. Example:
                        // children A,B,C with C current (index 2); after remove and add at 1 the
                        // order is A,C,B.
                        mRootView.removeView(mCurrentView);
                        mRootView.addView(mCurrentView, index - 1);
                        // The center point is rebuilt from the stored fractions, and both X and Y
                        // are multiplied by the page width mWidth. Example: imageX 0.5, imageY
                        // 1.2, mWidth 1080 gives (540, 1296). The z index is then set to the new
                        // child position so it matches the order in mRootView.
                        if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                    mCurrentView).getImageX() * mWidth,
                                    ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseTextView) mCurrentView).setZ_Index(index - 1);
                        } else if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setViewHeight();
                            ((DiaryBaseView) mCurrentView).setCenterPoint(
                                    new PointF(((DiaryBaseView) mCurrentView).getImageX() * mWidth,
                                            ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseView) mCurrentView).setZ_Index(index - 1);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setZ_index(index - 1);
                        }
                        index--;
                    }
                    setFloorImg();
                }
                break;
            case R.id.up_floor://上一图层
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    children = new View[mRootView.getChildCount()];
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        children[i] = mRootView.getChildAt(i);
                    }

                    for (int i = 0; i < children.length; i++) {
                        if (mCurrentView == children[i]) {
                            index = i;
                        }
                    }

                    changeIndex(mCurrentView, 7, index + 1);

                    // After removal the parent holds length - 1 children, so inserting at index +
                    // 1 is valid only while index + 1 <= length - 1. The topmost view is left
                    // where it is.
                    if ((index + 1) <= children.length - 1) {
                        mRootView.removeView(mCurrentView);
                        mRootView.addView(mCurrentView, index + 1);
                        if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                    mCurrentView).getImageX() * mWidth,
                                    ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseTextView) mCurrentView).setZ_Index(index + 1);
                        } else if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setViewHeight();
                            ((DiaryBaseView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseView) mCurrentView).getImageX()
                                    * mWidth, ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseView) mCurrentView).setZ_Index(index + 1);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setZ_index(index + 1);
                        }
                        index++;
                    }
                    setFloorImg();
                }
                break;
            case R.id.top_floor://置顶
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    changeIndex(mCurrentView, 7, mRootView.getChildCount() - 1);

                    // bringToFront moves the view to the last child position without changing the
                    // child count, so childCount - 1 is its new z index. The center point is not
                    // rebuilt here, unlike the other three moves.
                    mCurrentView.bringToFront();
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
                    } else if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);

                    }
                    setFloorImg();

                }
                break;
            case R.id.bottom_floor://置底
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    changeIndex(mCurrentView, 7, 0);

                    // Moving to the bottom always removes and re-adds the view at position 0, even
                    // when it is already there.
                    mRootView.removeView(mCurrentView);
                    mRootView.addView(mCurrentView, 0);
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                mCurrentView).getImageX() * mWidth,
                                ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                        ((DiaryBaseTextView) mCurrentView).setZ_Index(0);
                    } else if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setViewHeight();
                        ((DiaryBaseView) mCurrentView).setCenterPoint(
                                new PointF(((DiaryBaseView) mCurrentView).getImageX() * mWidth,
                                        ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                        ((DiaryBaseView) mCurrentView).setZ_Index(0);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setZ_index(0);
                    }
                    setFloorImg();
                }
                break;
            case R.id.edit:
                // mIsInLaceEdit mirrors mLaceIsEdit before initBottomFuncLayout runs, so the
                // bottom menu is built for the new state.
                mLaceIsEdit = !mLaceIsEdit;

                mIsInLaceEdit = mLaceIsEdit;
                initBottomFuncLayout();

                if (mLaceIsEdit) {
                    mEdit.setText(getString(R.string.cancel));
                    mIvFuncTapeSize.setImageResource(R.mipmap.lace_unable_edit_icon);
                    //编辑状态下，功能菜单按钮全部隐藏
                    mFuncSizeLayout.setVisibility(View.GONE);
                    mFuncLineModeLayout.setVisibility(View.GONE);
                    mFuncColorLayout.setVisibility(View.GONE);

                    // A drawable from ContextCompat starts with empty bounds, so the old bar's
                    // bounds are saved first and copied onto the new one. Without this the bar
                    // draws with zero size until the next layout.
                    Rect rect = mSeekBar.getProgressDrawable().getBounds();
                    mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
                    mSeekBar.getProgressDrawable().setBounds(rect);//ContextCompat获得的drawable要重新设置边界
                    Rect rect2 = mSbTapeSize.getProgressDrawable().getBounds();
                    mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
                    mSbTapeSize.getProgressDrawable().setBounds(rect2);
                    mIsUseLace = false;
                    Constants.LACE_MODE = mIsUseLace;

                    mSeekBar.setCanSeek(false);
                    mSbTapeSize.setCanSeek(false);

                    // Entering edit mode selects the topmost child, the last index, as the current
                    // item and makes only that item editable.
                    if (mRootView.getChildCount() > 0) {
                        mCurrentView = mRootView.getChildAt(mRootView.getChildCount() - 1);
                        if (mCurrentView instanceof DiaryBaseView) {
                            DiaryBaseView tempView = (DiaryBaseView) mCurrentView;
                            tempView.setEditable(true);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            DiaryBaseTextView tempView = (DiaryBaseTextView) mCurrentView;
                            tempView.setEditable(true);
                        } else if (mCurrentView instanceof LaceLayout) {
                            LaceLayout tempView = (LaceLayout) mCurrentView;
                            tempView.setEditable(true);
                        }
                    }
                    setFloorImg();
                } else {
                    // Leaving edit mode resets multi-select to state 1, turns lace mode back on
                    // and makes every item on the page non-editable.
                    rectView.setVisibility(View.GONE);
                    ALL_SELECT_STATUS = 1;
                    mAllSelectImg.setImageResource(R.drawable.all_select_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    mEdit.setText(getString(R.string.edit));
                    mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                    Rect rect2 = mSeekBar.getProgressDrawable().getBounds();
                    mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                    mSeekBar.getProgressDrawable().setBounds(rect2);//ContextCompat获得的drawable要重新设置边界
                    Rect rect3 = mSbTapeSize.getProgressDrawable().getBounds();
                    mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                    mSbTapeSize.getProgressDrawable().setBounds(rect3);
                    mIsUseLace = true;
                    Constants.LACE_MODE = mIsUseLace;
                    mIvFuncEditSize.setClickable(true);
                    mIvFuncLineMode.setClickable(true);
                    mIvFuncColor.setClickable(true);
                    mSeekBar.setCanSeek(true);
                    mSbTapeSize.setCanSeek(true);
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        View itemView = mRootView.getChildAt(i);

                        if (itemView instanceof DiaryBaseView) {
                            DiaryBaseView tempView = (DiaryBaseView) itemView;
                            tempView.setEditable(false);
                        } else if (itemView instanceof DiaryBaseTextView) {
                            DiaryBaseTextView tempView = (DiaryBaseTextView) itemView;
                            tempView.setEditable(false);
                        } else if (itemView instanceof LaceLayout) {
                            LaceLayout tempView = (LaceLayout) itemView;
                            tempView.setEditable(false);
                        }
                    }
                }
                break;
            case R.id.confirm://点击完成
            case R.id.tv_tape_size_confirm:
                // -1 means no function item is selected. Finishing also turns lace mode off,
                // deselects the current item and closes the layer menu.
                mIsInLaceEdit = false;
                mCurrentFuncSelectedItem = -1;
                initBottomFuncLayout();

                Rect rect_size = mSeekBar.getProgressDrawable().getBounds(); // 得到progressBar的原始边界
                mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                mSeekBar.getProgressDrawable().setBounds(rect_size);//ContextCompat获得的drawable要重新设置边界
                Rect rect_line = mSbTapeSize.getProgressDrawable().getBounds();
                mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                mSbTapeSize.getProgressDrawable().setBounds(rect_line);

                mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);

                mSbTapeSize.setCanSeek(true);
                mLaceParentLayout.setInLaceMode(false);
                mIsUseLace = false;
                Constants.LACE_MODE = mIsUseLace;
                closeFunctionLayout();
                if (mCurrentView instanceof LaceLayout) {
                    LaceLayout tempView = (LaceLayout) mCurrentView;
                    tempView.setEditable(false);
                }
                mCurrentView = null;
                mFloorLayout.setVisibility(View.GONE);
                mTucengImg.setImageResource(R.mipmap.tuceng);
                break;
            case R.id.iv_func_size_collapse:
                closeFuncItemLayout(0);
                break;
            case R.id.iv_func_line_mode:
                if (!mIsInLaceEdit) {
                    mCurrentFuncSelectedItem = 1;
                    setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                }
                break;
            case R.id.iv_mode_curve:
                mCurrentLineMode = 0;
                mCurrentFuncSelectedItem = 1;
                setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                break;
            case R.id.iv_mode_straight:
                mCurrentLineMode = 1;
                mCurrentFuncSelectedItem = 1;
                setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                break;
            case R.id.iv_func_color_collapse:
                closeFuncItemLayout(2);
                break;
            case R.id.iv_func_color:
                if (!mIsInLaceEdit) {
                    // Pens of type "rainbow" have no color menu. mCurrentPenType must be non-null
                    // here.
                    if (!mCurrentPenType.equals("rainbow")) {
                        mCurrentFuncSelectedItem = 2;
                        setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                    }
                }
                break;
            case R.id.iv_func_edit_size:
                if (!mIsInLaceEdit) {
                    mCurrentFuncSelectedItem = 0;
                    setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                }
                break;
            case R.id.del_transparency://添加和减少文字图片透明度
                // The label must begin with an integer followed by "%", for example "70%" -> 70.
                // Steps are 10 within 10..100, and setTextTransparency gets the old and new
                // values, so 70 -> 60 calls (70, 60). At 10 or below only the minus icon changes.
                int transparency = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", transparency + "del");
                if (transparency > 10) {
                    transparency = transparency - 10;
                    mTvTransparency.setText(transparency + "%");
                    mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
                    setTextTransparency(transparency + 10, transparency);
                } else {
                    mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_transparency://添加和减少文字图片透明度
                transparency = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", transparency + "add");
                // At 100 or above only the plus icon changes. Reaching exactly 100 also switches
                // the plus icon.
                if (transparency < 100) {
                    transparency = transparency + 10;
                    mTvTransparency.setText(transparency + "%");
                    mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (transparency == 100) {
                        mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                    setTextTransparency(transparency - 10, transparency);
                } else {
                    mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                break;
        }
    }
    private void showSaveDraftDialog() {
        mSaveDraftDialog = new ConfirmNewDialog(this, getString(
                R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
        mSaveDraftDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mSaveDraftDialog.dismiss();
                // A user who is not logged in is sent to login. The editor stays open and nothing
                // is saved.
                if (TextUtils.isEmpty(SPUtils.getUserId())) { // 没有登录
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else { // 已经登录
                    mIsShowSaveDraftToast = true;
                    // The step draft is deleted before the full save starts.
                    delStepDraft();
                    Utils.initDialog(CreateOrModifyDiaryActivity.this);
                    Utils.setDialogText(getString(R.string.saving));
                    Utils.showDialog();
                    screenShots(true);
                }
            }

            @Override
            public void doCancel() {
                mSaveDraftDialog.dismiss();
                // Cancel discards the step draft and leaves without saving.
                delStepDraft();
                finish();
            }
        });
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons.
        mSaveDraftDialog.setCanceledOnTouchOutside(false);
        mSaveDraftDialog.setIsShowAd(true);
        mSaveDraftDialog.show();
    }

    /**
     * progress and alpha are on a 0–100 scale and are divided by 100, so 40 becomes 0.4. The undo
     * record stores progress under change type 24.
     */
    private void setTextTransparency(int progress, int alpha) {
        // 透明度设置
        ((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha / 100f);
        ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView)
                mCurrentView).getFontColor());
        if (mCurrentView instanceof DiaryBaseTextView) {
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            revokeProperty.setFontAlpha(progress / 100f);
            diaryChangeListener(mCurrentView, 24, revokeProperty);
        }
    }

    private void clickAlphaConfirm() {
        // Confirming transparency ends lace editing and drops the current selection, the same as
        // clearing the layer UI.
        this.mIsInLaceEdit = false;
        mAlphaColorLayout.setVisibility(View.GONE);
        if(mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // 隐藏图层布局
        mFloorLayout.setVisibility(View.GONE);
        mCurrentView = null;
    }

    /**
     * 初始化功能布局
     */
    private void initBottomFuncLayout(){
        // All three function icons are reset to unselected. Line mode 0 shows the curve icon, and
        // any other value shows the straight-line icon.
        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
        // 根据当前的画线模式设置图标
        if (mCurrentLineMode == 0) {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
        } else {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
        }
        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
    }

    /**
     * 设置图层按钮状态
     */
    private void setFloorImg() {
        if (mIsShowTuceng) {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng_pressed));
            mFloorLayout.setVisibility(View.VISIBLE);
        } else {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
            mFloorLayout.setVisibility(View.GONE);
        }
        // 获取当前视图在根视图中的位置
        int position = 0;
        int childCount = mRootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mCurrentView.equals(mRootView.getChildAt(i))) {
                position = i;
                break;
            }
        }
        // Child index is the drawing order, with index 0 at the bottom. Only a view above index 0
        // can move down.
        if (position > 0) {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            // 可点击
            mBottomFloor.setClickable(true);
            mNextFloor.setClickable(true);
        } else {
            mBottomFloorImg
                    .setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            // 不可点击
            mBottomFloor.setClickable(false);
            mNextFloor.setClickable(false);
        }
        // Only a view below the last index can move up. With a single child, all four layer
        // buttons are disabled.
        if (position < childCount - 1) {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            // 可点击
            mTopFloor.setClickable(true);
            mUpFloor.setClickable(true);
        } else {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor_unable));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor_unable));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            // 不可点击
            mTopFloor.setClickable(false);
            mUpFloor.setClickable(false);
        }
    }

    /**
     * 设置增加删除页数图标显示
     */
    private void setPageImg() {
        // Only the backgrounds change here. Add is shown disabled at DEFAULT_MAX_PAGE (16) and
        // delete at page 1.
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
    }

    /**
     * 减少页数
     */
    private void delPage() {
        // The new height is based on the measured height of mBgView, not on mBgHeight.
        mBgHeight = mBgView.getHeight() - Constants.DEFAULT_PAGE_HEIGHT;
        // 需要减
        if ((mPage - 1) % 3 == 0) {
            mBgHeight -= (Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView
                .getLayoutParams();
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mBgBody
                .getLayoutParams();
        layoutParams1.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams1);
        // Body tiles are rebuilt for the new height, but only if a body bitmap is loaded.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }
        // Decrement only after the height is adjusted, because the every-third-page rule above
        // uses the page count from before the removal.
        mPage--;
        // 控制添加删除图标不可点击
        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
        mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        addDiaryPrintSeparateLine();
        showPrintMode();
    }

    /**
     * 添加页数，最多16页
     */
    private void addPage() {
        int addHeight = Constants.DEFAULT_PAGE_HEIGHT;
        // Every third page gets extra height as well as a full page: when mPage is 3, 6, 9 and so
        // on, the remainder of the print page height over DEFAULT_PAGE_HEIGHT is added. For
        // example, with a print height of 1000 and a page height of 300, the page added after page
        // 3 is 300 + 100 = 400 tall.
        if (mPage % 3 == 0) { // 需要增加
            addHeight += Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }
        addDiaryPage(addHeight);
        addDiaryPrintSeparateLine();
        showPrintMode();
        // The scroll is posted so it runs after the new page height has been laid out. Scrolling
        // right away would stop at the old bottom.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Increment only after the height is added, because the rule above uses the page count
        // from before the addition.
        mPage++;
        // 控制添加删除图标不可点击
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }
        mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
    }

    /**
     * 点击事件的空白处隐藏所有UI
     */
    private void clearUI() {
        // 自定义背景所有ImagView的可编辑状态都改成false
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View childView = mCustomBgView.getChildAt(i);
            if (childView instanceof DiaryImageView) {
                ((DiaryImageView) childView).setEditable(false);
            }
        }

        // Every editable child of the layer root is switched off, not just mCurrentView.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View childView = mRootView.getChildAt(i);
            if (childView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) childView).setEditable(false);
            }else if(childView instanceof DiaryBaseView){
                ((DiaryBaseView) childView).setEditable(false);
            } else if(childView instanceof LaceLayout) {
                ((LaceLayout) childView).setEditable(false);
            }
        }
        mCurrentView = null;
        // 隐藏图层布局
        mFloorLayout.setVisibility(View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // 隐藏底部布局
        mFuncLayout.setVisibility(View.GONE);
        // 隐藏编辑和附加栏
        mDiaryTextBottomLayout.setVisibility(View.GONE);
        // 隐藏透明度布局
        mAlphaColorLayout.setVisibility(View.GONE);
        // 隐藏主体颜色布局
        mBgColorLayout.setVisibility(View.GONE);
        // 显示页数图标
        mScrollIndicatorView.setVisibility(View.VISIBLE);
        // 镂空编辑
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // The global lace flag must be reset together with mIsUseLace, or lace mode would stay on
        // after the selection is cleared.
        Constants.LACE_MODE = false;
    }

    /**
     * 弹出恢复和取消图标是否可点击
     */
    private void setRevokeAndRestoreImg() {
        // 回退
        if (mRevokeList.size() > 0) {
            // A list whose only entry is of type 19 counts as nothing to undo.
            if (mRevokeList.size() == 1
                    && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        // 恢复
        setRestoreImg((mRestoreList.size() > 0) ? true : false);
    }

    /**
     * 点击编辑和附加retue设置是否选中
     *
     * @param checkItem 选项
     * @param checkColor 选中的颜色
     */
    private void setPaletteUI(int checkItem, int checkColor) {
        // 0 is the text palette, 1 the background palette, and 2 the function palette. Any other
        // value changes nothing.
        switch (checkItem) {
            case 0:
                if (mRvColor.getAdapter() != null
                        && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        // ColorBean holds a color resource, so it is resolved before comparing it
                        // to the packed color. Every item is cleared first; if nothing matches, no
                        // item stays selected.
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvColor.getAdapter().notifyDataSetChanged();
                }
                break;
            case 1:
                if (mRvBgColor.getAdapter() != null
                        && mRvBgColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvBgColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvBgColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvBgColor.getAdapter().notifyDataSetChanged();
                }
                break;
            case 2:
                if (mRvFuncColor.getAdapter() != null
                        && mRvFuncColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvFuncColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvFuncColor.getAdapter().notifyDataSetChanged();
                        }
                    }

                    mRvFuncColor.getAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

    // 设置背景
    final void setBg(DiaryBgItem diaryBgItem, int customBgColor, boolean isAdd) {
        RevokeProperty properties = null;
        // 自定义颜色背景
        if (customBgColor != 0) {
            this.mDiaryBgItem = null;
            // The undo record must capture the old color and the old custom background list before
            // mCustomBgView is cleared. Reversing this order would record an empty list.
            if (isAdd) {
                properties = new RevokeProperty();
                properties.setCustomBgColor(mCustomBgColor);
                properties.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(customBgColor);
            if (isAdd) {
                // Artist mode records the change for undo but does not write a step draft.
                if (!mIsArtist) {
                    saveStepDraft();
                }
                diaryChangeListener(mBgBody, BaseViewProperty.TYPE_BG, properties);
            }
            return;
        }
        if(diaryBgItem != null) {
            // An item without a body image resets to the default background. A null item changes
            // nothing.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headImage = Utils.getImage(diaryBgItem.headImageSign);
                String bodyImage = Utils.getImage(diaryBgItem.bodyImageSign);
                String footImage = Utils.getImage(diaryBgItem.footImageSign);
                // The head and foot are cleared before loading, so a missing file leaves them
                // empty instead of showing the previous background.
                mHeadImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(headImage) && new File(Constants.DIARY_SD_DOWNLOAD + headImage).exists()) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + headImage);
                }
                if (!TextUtils.isEmpty(bodyImage) && new File(Constants.DIARY_SD_DOWNLOAD + bodyImage).exists()) {
                    mBodyBitmap = Utils.getLocalBitmap(mACache,
                            Constants.DIARY_SD_DOWNLOAD + bodyImage);
                }
                // If the body file is absent, mBodyBitmap keeps the bitmap it already held, and
                // that bitmap is shown again.
                if (null != mBodyBitmap) {
                    showBody();
                }
                mFootImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(footImage)
                        && new File(Constants.DIARY_SD_DOWNLOAD + footImage).exists()) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + footImage);
                }
            }
        }
    }

    private void setCustomColorBg(int customBgColpor) {
        // A color of 0 resets to the default background.
        if (customBgColpor != 0) {
            mDiaryBgItem = null;
            mCustomBgColor = customBgColpor;
            // 头部和脚部共用同一张位图
            Bitmap headBitmap = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            headBitmap.eraseColor(customBgColpor);
            // A thin 750x66 strip of the same color is tiled down the body by
            // setCustomColorBgBody.
            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66, Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(customBgColpor);
            setCustomColorBgHeader(headBitmap);
            setCustomColorBgBody(bodyBitmap);
            setCustomColorBgFooter(headBitmap);
        } else {
            initBg();
        }
    }

    private void setCustomColorBgHeader(Bitmap customHeadBitmap) {
        if (customHeadBitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadImage
                    .getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth();
            mHeadBitmap = customHeadBitmap;
            // Height keeps the bitmap's aspect ratio at the current width. For example, 750x517 at
            // width 1080 gives (int)(1080 / 1.4507) = 744.
            float rate = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / rate);
            mHeadImage.setLayoutParams(layoutParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setCustomColorBgBody(Bitmap customBodyBitmap) {
        if (customBodyBitmap != null) {
            mBodyBitmap = customBodyBitmap;
            mBgBody.removeAllViews();
            float rate = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
            int bodyWidth = DiaryApplication.getWidth();
            int bodyHeight = (int) (bodyWidth / rate);
            // Round up so the tiles fully cover mBgHeight. For example, a 750x66 strip at width
            // 1080 is (int)(1080 / 11.36) = 95 tall, so a height of 1000 needs 10 full tiles plus
            // 1 partial, giving 11.
            int num = mBgHeight / bodyHeight;
            if (mBgHeight % bodyHeight != 0) {
                num += 1;
            }
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = bodyWidth;
                params.height = bodyHeight;
                imageView.setLayoutParams(params);
                mBgBody.addView(imageView);
            }
        }
    }

    private void setCustomColorBgFooter(Bitmap customFootBitmap) {
        if (customFootBitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFootImage
                    .getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth();
            mFootBitmap = customFootBitmap;
            float rate = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / rate);
            mFootImage.setLayoutParams(layoutParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }

    /**
     * 控制底部导航功能区的显示隐藏
     */
    private void setFuncSelectedUI(final int index, int funcType) {
        mFuncLayout.setVisibility(View.VISIBLE);
        mFuncEditLayout.setVisibility(View.VISIBLE);
        switch (index) {
            case 0:
                mIvFuncLineMode.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                switch (funcType) {
                    case 0:
                        // Size and colour panels are mutually exclusive: opening one always closes
                        // the other and resets its icon.
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        break;
                }
                break;

            case 1:
                mIvFuncLineMode.setVisibility(View.VISIBLE);
                // The colour button is offered in this mode only when mCurrentLaceMode is 2.
                if (mCurrentLaceMode == 2) {
                    mIvFuncColor.setVisibility(View.VISIBLE);
                } else {
                    mIvFuncColor.setVisibility(View.GONE);
                }
                switch (funcType) {
                    case 1:
                        if (mFuncLineModeLayout.getVisibility() == View.GONE) {
                            mFuncLineModeLayout.setVisibility(View.VISIBLE);
                            // A mCurrentLineMode of 0 means curve; any other value is treated as
                            // straight.
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_current_selected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_current_selected);
                            }
                        } else {
                            mFuncLineModeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                            }
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_selected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        } else {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_selected);
                        }
                        break;
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case -1:
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        // Closing everything also resets the bottom icons through
                        // initBottomFuncLayout().
                        initBottomFuncLayout();
                        break;
                }
                break;

            case 2:
                // Only the edit row is hidden; mFuncLayout stays visible from the start of the
                // method.
                mFuncEditLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 若是收起功能区的时候需要将功能区下图标图片一起设置为默认图片
     */
    private void closeFuncItemLayout(int index) {
        // 0 closes size, 1 line mode and 2 colour. Any other value closes all three panels but
        // leaves their icons unchanged.
        switch (index) {
            case 0:
                mFuncSizeLayout.setVisibility(View.GONE);
                mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                break;
            case 1:
                mFuncLineModeLayout.setVisibility(View.GONE);
                break;
            case 2:
                mFuncColorLayout.setVisibility(View.GONE);
                mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                break;
            default:
                mFuncSizeLayout.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                mFuncColorLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void closeFunctionLayout() {
        mFuncLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes the newest entry of mRevokeList, whose last element is the top of the stack. The
     * entry moves to mRestoreList so it can be redone. An empty list does nothing.
     */
    private void revoke() {
        try {
            if (mRevokeList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRevokeList.get(mRevokeList.size() - 1);
                // operations of type 19 are not revoked
                if (baseViewProperty.getType() != 19) {
                    mRestoreList.add(baseViewProperty);
                    mRevokeList.remove(baseViewProperty);
                    // The listener is set before baseViewProperty.revoke() is called, so any
                    // callback that call makes reaches the handlers below for this entry.
                    baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                        @Override
                        public void operateBg() {
                            // The entry is already off the stack, so the background comes from the
                            // new top entry. With nothing left, the default background from
                            // initBg() is used.
                            if (mRevokeList.size() == 0) {
                                initBg();
                            } else {
                                BaseViewProperty bp = mRevokeList.get(mRevokeList.size() - 1);
                                // A non-zero custom colour takes precedence over a template or
                                // image background. The custom background views are rebuilt only
                                // when the entry carries a non-empty list.
                                if (bp.getCustomBgColor() != 0) {
                                    mCustomBgColor = bp.getCustomBgColor();
                                    setCustomColorBg(mCustomBgColor);
                                    if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(bp.getCustomBgList());
                                    }
                                } else {
                                    if (bp instanceof TemplateProperty) {
                                        TemplateProperty templateProperty = (TemplateProperty) bp;
                                        if (templateProperty.getNewBg() != null) {
                                            mDiaryBgItem = templateProperty.getNewBg();
                                            setBg(mDiaryBgItem, bp.getCustomBgColor(), true);
                                            if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                                initBg();
                                                mCustomBgView.removeAllViews();
                                                restoreCustomBg(bp.getCustomBgList());
                                            }
                                        } else {
                                            initBg();
                                        }
                                    } else {
                                        if (bp.getDiaryBgItem() != null) {
                                            mDiaryBgItem = bp.getDiaryBgItem();
                                            setBg(mDiaryBgItem, bp.getCustomBgColor(), true);
                                            if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                                mCustomBgView.removeAllViews();
                                                restoreCustomBg(bp.getCustomBgList());
                                            }
                                        } else if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                            initBg();
                                            mCustomBgView.removeAllViews();
                                            restoreCustomBg(bp.getCustomBgList());
                                        } else {
                                            initBg();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateAddPage() {
                            // Undoing an added page removes one again, but the count never drops
                            // below 1.
                            if (mPage > 1) {
                                delPage();
                            }
                        }

                        @Override
                        public void operateDelPage() {
                            // Undoing a deleted page adds it back, but never past DEFAULT_MAX_PAGE
                            // (16).
                            if (mPage < DEFAULT_MAX_PAGE) {
                                addPage();
                            }
                        }

                        @Override
                        public void operateTemplate() {
                            mTopFontDownloadLL.setVisibility(View.GONE);
                            revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 0);
                        }

                        @Override
                        public void operateAddView(boolean isCustomBg) {
                            if (isCustomBg) {
                                // Custom background children are matched by insert index, not by
                                // view identity. Only the first match is removed.
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    if (((DiaryBaseView) baseViewProperty.getView()).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                                        mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                        return;
                                    }
                                }
                            } else {
                                mRootView.removeView(baseViewProperty.getView());
                            }
                        }

                        @Override
                        public void operateDelView(boolean isCustomBg) {
                            if (isCustomBg) {
                                // Reinserting at the old z-index restores the stacking order the
                                // view had before it was deleted.
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                            }
                        }

                        @Override
                        public void operateChangeAlpha(int oldProgress, int newProgress) {
                            // The seek bar is rebound to this view before its progress is reset to
                            // the value before the change.
                            setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                            mSeekBarPic.setProgress(oldProgress);
                        }

                        @Override
                        public void operateChangeIndex(boolean isCustomBg) {
                            if (isCustomBg) {
                                // The view is taken out first, so the child count is one lower
                                // when the old index is checked. Example: with 4 children and an
                                // old index of 4, removal leaves 3, so 4 > 3 and the view is
                                // appended at the end. An index equal to the count is passed to
                                // addView as is.
                                mCustomBgView.removeView(baseViewProperty.getView());
                                if (baseViewProperty.getOld_z_index() > mCustomBgView.getChildCount()) {
                                    mCustomBgView.addView(baseViewProperty.getView());
                                } else {
                                    mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                                }
                            } else {
                                mRootView.removeView(baseViewProperty.getView());
                                if (baseViewProperty.getOld_z_index() > mRootView.getChildCount()) {
                                    mRootView.addView(baseViewProperty.getView());
                                } else {
                                    mRootView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                                }
                            }
                            setRevokeAndRestoreImg();
                            clearUI();
                        }

                        @Override
                        public void operateChangeCustomBg() {
                            // This reads the top of mRevokeList after the undone entry was
                            // removed, so it expects at least one entry to remain.
                            BaseViewProperty bp = mRevokeList.get(mRevokeList.size() - 1);
                            if (bp.getCustomBean() != null && bp.getCustomBean().getIndex() != null) {
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    // The custom background child is found by insert index. Both
                                    // its local and remote image paths are reset from the entry's
                                    // custom bean before the picture is reloaded.
                                    if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == bp.getCustomBean().getIndex()) {
                                        Log.d(TAG, "operateChangeCustomBg撤销: insertIndex:" + i);
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + Utils.getImage(bp.getCustomBean().getLocalUrl()));
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(bp.getCustomBean().getUrl()));
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateRectDelete() {
                            clearUI();
                        }
                    });
                    // The entry's own revoke logic runs last, after it has already moved from
                    // mRevokeList to mRestoreList.
                    baseViewProperty.revoke(mRevokeList);
                    setRevokeAndRestoreImg();
                    clearUI();
                }
            }
        } catch (Exception e) {
            // The undo and redo icons are refreshed from the current lists even when an operation
            // throws part way through.
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }


    /**
     * 还原
     */

    private void restore() {
        try {
            if (mRestoreList.size() > 0) {
                // The redo stack's top is its last element: it is moved back onto the revoke list
                // before being replayed, so the undo and redo buttons below reflect the new sizes.
                // Nothing happens when the list is empty.
                BaseViewProperty baseViewProperty = mRestoreList.get(mRestoreList.size() - 1);
                mRevokeList.add(baseViewProperty);
                mRestoreList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // A non-zero custom colour takes priority over a template background item.
                        // 0 means no custom colour, so a colour that is exactly 0 cannot be
                        // restored through this branch.
                        if (baseViewProperty.getCustomBgColor() != 0) {
                            mCustomBgColor = baseViewProperty.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();
                            if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(baseViewProperty.getCustomBgList());
                            }
                        } else if (baseViewProperty.getDiaryBgItem() != null) {
                            mDiaryBgItem = baseViewProperty.getDiaryBgItem();
                            // A background item with an empty body image sign is replayed as the
                            // default background rather than through setBg.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, baseViewProperty.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();
                                if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(baseViewProperty.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        // Page additions and deletions stay within 1..DEFAULT_MAX_PAGE (16), so a
                        // replayed step never pushes the page count outside that range.
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 1);
                    }

                    @Override
                    public void operateAddView(boolean isCustom) {
                        if (isCustom) {
                            if (baseViewProperty.getView() != null && baseViewProperty.getCustomBean() != null) {
                                ((DiaryBaseView) baseViewProperty.getView()).setLocalImagePath(baseViewProperty.getCustomBean().getLocalUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).setImagePath(baseViewProperty.getCustomBean().getUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).loadPic();
                            }
                            mCustomBgView.addView(baseViewProperty.getView());
                        } else {
                            mRootView.addView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustom) {
                        if (isCustom) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int saveAlpha) {
                        // The seek bar is rebound to this view before its progress is set, so the
                        // progress change applies to the restored view and not to whichever view
                        // was selected last.
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustom) {
                        if (isCustom) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // The view is removed first, so the child count is now one lower. An
                            // index past the end is clamped to an append, because
                            // ViewGroup.addView throws for an index greater than the child count.
                            // Example: with 3 children left and z_index 5, the view goes to the
                            // top.
                            if (baseViewProperty.getZ_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getZ_index() > mRootView.getChildCount()) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        }
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        // Without a stored index there is no way to find the matching custom
                        // background child, so nothing is replayed.
                        if (baseViewProperty.getCustomBean() == null || baseViewProperty.getCustomBean().getIndex() == null) {
                            return;
                        }
                        // Every child of the custom background container is cast to DiaryBaseView,
                        // so only those views may be added to it. Only the first child with a
                        // matching insert index is updated.
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == baseViewProperty.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg还原: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + Utils.getImage(baseViewProperty.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(baseViewProperty.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }
                });
                baseViewProperty.restore();
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {
            // After a failure partway through a replay, the undo and redo buttons are still synced
            // to the list sizes.
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0 ? true : false);
            e.printStackTrace();
        }

    }

    private void setHintUI() {
        // The hint is shown unless the "show_font_lib" preference has been set to false. A missing
        // key counts as true.
        Boolean isShow = (Boolean) SPUtils.get("show_font_lib", true);
        if (isShow) {
            showHintUI();
        }
    }

    private void showHintUI() {
        // If the font list footer is already on screen, point at the font library now. Otherwise
        // show the swipe-up hint and wait for a scroll to stop with the footer in view.
        if (isShowFootView()) {
            showFontLibHintUI();
        } else {
            showUpGlideHintUI();
            setScrollListener();
        }
    }

    private void setScrollListener() {
        mFontRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                // 0: scrolling stopped
                if (state == 0 && isShowFootView()) {
                    showFontLibHintUI();
                }
            }
        });
    }

    private void showUpGlideHintUI() {
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.VISIBLE);
        mFontLibHintIV.setVisibility(View.GONE);
    }

    private void showFontLibHintUI() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] localtionFont = new int[2];
        view.getLocationOnScreen(localtionFont);
        int y = localtionFont[1];
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.GONE);
        mFontLibHintIV.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFontLibHintIV
                .getLayoutParams();
        // Puts the hint's bottom margin at the distance from the footer's bottom edge to the
        // bottom of DiaryApplication.getHeight(), plus 5dp. Example: height 1920, footer top 1500,
        // footer height 120 gives 300px plus 5dp.
        params.bottomMargin = DiaryApplication.getHeight() - y - view.getHeight() + DensityUtil.dip2px(5);
        mFontLibHintIV.setLayoutParams(params);
        mIsShowFontLibImg = true;
    }

    private boolean isShowFootView() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] localtionFont = new int[2];
        view.getLocationOnScreen(localtionFont);
        int y = localtionFont[1];
        // The footer counts as visible only when its top lies above height minus its own height,
        // that is, the whole footer fits. A y of 0 is treated as not visible. Example: height 1920
        // and footer 120 give a threshold of 1800, so y = 1750 is visible and y = 1850 is not.
        int isVisible = DiaryApplication.getHeight() - view.getHeight();

        return y != 0 && y < isVisible ? true : false;
    }

    private void intentH5() {
        Intent intent = new Intent(CreateOrModifyDiaryActivity.this, X5WebViewActivity.class);
        intent.putExtra("html", "https://h5.app.example/app/xiazaishibai.html");
        startActivity(intent);
    }

    private void addDiaryPage(int bodyHeight) {
        // The new height is the current background height plus one body height. The background,
        // the root, the body and the selection rect must all share this height, so all four are
        // updated together. Each cast assumes that view's parent layout type.
        mBgHeight = mBgView.getHeight() + bodyHeight;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        params1.height = mBgHeight;
        mBgView.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        params2.height = mBgHeight;
        mRootView.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        params3.height = mBgHeight;
        mBgBody.setLayoutParams(params3);
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        params4.height = mBgHeight;
        rectView.setLayoutParams(params4);
        // The body strip is rebuilt for the new height, and only when a body bitmap exists.
        // Otherwise it is left empty.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }
    }

    private void clearSelectUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
    }

    private void selectColorUI() {
        // Exactly one of the font and colour buttons is highlighted at a time. Selecting one
        // clears the other's icon and background.
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    private void selectFontUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void commitTemp() {
        try {
            // Leaving without changes shows a toast and opens nothing. A failed screenshot also
            // stops here, before the next screen is started.
            if (!diaryIsChanged()) {
                CustomToask.showToast(getString(R.string.no_operate));
                return;
            }
            if (!screenShots( false)) return;
            Intent intent = new Intent(mContext, CommitTempActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("imagePaths", mImagePaths);
            intent.putExtra("diaryid", diaryid);
            intent.putExtra("localdiaryid", mLocalDiaryId);
            intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
            intent.putExtra("type", mType);
            // The height is sent as a ratio to the screen width, not in pixels. Example: 3000px on
            // a 1080px-wide screen gives about 2.78.
            intent.putExtra("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            intent.putExtra("template_id", mTemplateId);
            intent.putExtra("isHasArtistId",mIsHasArtistId);
            if (mArtistBean != null) {
                intent.putExtra("artistBean",mArtistBean);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void save() {
        try {
            if (!diaryIsChanged()) {
                CustomToask.showToast(getString(R.string.no_operate));
                return;
            }
            if (!screenShots( false)) return;
            Intent intent = new Intent(mContext, SaveDiaryActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("imagePaths", mImagePaths);
            intent.putExtra("diaryid", diaryid);
            intent.putExtra("localdiaryid", mLocalDiaryId);
            intent.putExtra("diary_book_id", mDiaryBookId);
            intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
            intent.putExtra("type", mType);
            intent.putExtra("campaign", mCampaignId);
            intent.putExtra("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            intent.putExtra("template_id", mTemplateId);
            intent.putExtra("showDate", mShowDate);
            intent.putExtra("isPrivate", mIsPrivate);
            // The taste list is only attached when present, and it is cast to Serializable for the
            // intent.
            if (mTasteList != null) {
                intent.putExtra("tasteList", (Serializable) mTasteList);
            }
            // With no effect selected, an empty effect code is sent instead of null.
            intent.putExtra("effectcode",mEffectBean == null ? "" : mEffectBean.effectCode);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyFontList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPageNumFont + "");
        map.put("count", mPageSizeFont + "");
        if (mIsArtist) {
            map.put("type","art");
        }
        RetrofitHelper.getDiaryApi().getMyFontList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The list's loading state is ended on both success and error, so the refresh
                    // or load-more indicator never stays stuck.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (!CommonUtils.isEmptyCollection(entity.data)) {
                            // Page 1 replaces the list and later pages append to it. An empty page
                            // leaves both the list and the adapter unchanged.
                            if (mPageNumFont == 1) {
                                mMyFontList.clear();
                            }
                            mMyFontList.addAll(entity.data);

                            // Every font in the list is checked again, not only the new page. A
                            // local .ttf counts as downloaded only if its MD5 matches. A
                            // mismatched file, or one whose check throws, is deleted so it will be
                            // fetched again.
                            for (MyFontListEntity.DataBean bean : mMyFontList) {
                                File file = new File(Constants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
                                if (file.exists()) {
                                    try {
                                        if (MD5Utils.check(file, bean.fmd5)) {
                                            Log.d("MDF", "md5相等：" + bean.fmd5);
                                            bean.isDownload = true;
                                        } else {
                                            bean.isDownload = false;
                                            Log.d("MDF", "md5不相等：" + bean.fmd5);
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        bean.isDownload = false;
                                        file.delete();
                                    }
                                } else {
                                    bean.isDownload = false;
                                }
                            }

                            mMyFontAdapter.setDataList(mMyFontList);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                });
    }

    private void getOnlineDiaryData() {
        RetrofitHelper.getDiaryApi().getOnlineDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both "0" and "9010" are handled as a successful load. On success the loading
                    // dialog is not dismissed here.
                    if ("0".equals(entity.reCode) || "9010".equals(entity.reCode)) {
                        if (entity.data != null) {
                            mDatas = entity.data.datas;
                            mTasteList = entity.data.tasteList;
                            addDownloadFile();
                        }
                    } else {
                        // On any other code the dialog is closed, and the server message is shown
                        // only if it is non-empty.
                        dismissDialog();
                        if (!TextUtils.isEmpty(entity.reMsg)) {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    /**
     * The matter is used only when both reCode and busCode are "0" and matter is present. Unlike
     * the other loaders, diaryid is kept.
     */
    private void getArtistDiaryData() {
        RetrofitHelper.getDiaryApi().getArtistDiaryData(diaryid, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null && "0".equals(diaryDetail.data.busCode) && diaryDetail.data.matter != null) {
                                mArtistBean = diaryDetail.data.matter;
                                mDatas = mArtistBean.datas;
                                addDownloadFile();

                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            // Only the error path dismisses the dialog here; a non-"0" reCode
                            // leaves it as it is.
                            dismissDialog();
                        });
    }

    /**
     * Loads diary content from the download endpoint and hands it to addDownloadFile on the main
     * thread.
     */
    private void getActDiaryData() {
        RetrofitHelper.getDiaryApi().download(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null) {
                                // diaryid is cleared once the data has arrived.
                                diaryid = "";

                                mDatas = diaryDetail.data.datas;
                                addDownloadFile();
                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            dismissDialog();
                        });
    }

    /**
     * Multi diaries keep their JSON in data.content and go through addMultiDownloadFile instead.
     */
    private void getMultiDiaryData() {
        RetrofitHelper.getDiaryApi().getMultiDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        diaryDetail -> {
                            if ("0".equals(diaryDetail.reCode) && diaryDetail.data != null) {
                                diaryid = "";
                                mDatas = diaryDetail.data.content;
                                addMultiDownloadFile();
                            }
                        }
                        , error -> {
                            error.printStackTrace();
                            dismissDialog();
                        });
    }

    /**
     * Rebuilds the read-only diary view from the JSON in mDatas. Height and positions are stored
     * as fractions of screen width. Any parse error stops the load, but views added before it stay
     * on screen.
     */
    private void getLocalData() {
        JSONObject diaryJson;
        try {
            diaryJson = new JSONObject(mDatas);
            float height;
            // 高度按屏幕宽度的比例保存
            height = Float.parseFloat(JSONUtils.getString(diaryJson, "totalHeight", "0"));

            JSONObject mObject = JSONUtils.getJSONObject(diaryJson, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(mObject, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(mObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(mObject, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(mObject, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(mObject, "headImageSign", "");
            String headRate = JSONUtils.getString(mObject, "headRate", "0");
            String footRate = JSONUtils.getString(mObject, "footRate", "0");

            String isNew = JSONUtils.getString(mObject, "isNew", "");
            String _name = JSONUtils.getString(mObject, "name", "");
            String unlockType = JSONUtils.getString(mObject, "unlockType", "");
            String _price = JSONUtils.getString(mObject, "price", "");
            String _bgId = JSONUtils.getString(mObject, "id", "");

            int bgColor = JSONUtils.getInt(mObject, "bgColor", 0);
            DiaryBgItem item = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate, headImageSign, headRate, _bgId, previewImageSign, "", "", isNew, _name, "", _price, "", "", "", unlockType, false, false);
            mDiaryBgItem = item;
            // For example, a totalHeight of 1.5 on a 1080-px-wide screen gives mBgHeight 1620.
            mBgHeight = (int) (height * DiaryApplication.getWidth());
            //保存当前背景框高度

            changeBgHeight();
            addDiaryPrintSeparateLine();
            // 设置当前需要绘制图片的背景框
            LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();            // 取控件当前的布局参数
            mparams.height = mBgHeight;                // 将控件的高设成mBgHeight
            mBgView.setLayoutParams(mparams);
            RelativeLayout.LayoutParams mparams2 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();            // 取控件当前的布局参数
            mparams2.height = mBgHeight;                // 将控件的高设成mBgHeight
            mBgBody.setLayoutParams(mparams2);

            FrameLayout.LayoutParams _mparams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();            // 取控件当前的布局参数
            _mparams.height = mBgHeight;                // 将控件的高设成mBgHeight
            mRootView.setLayoutParams(_mparams);
            // Without a body image sign, the bundled default background is used.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A non-zero bgColor means a plain colour background, and the head and foot images are
            // not loaded. Otherwise, MSG_SHOW_BODY is posted, then the head and foot images are set if
            // their signs are present.
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                Message message = new Message();
                message.what = MSG_SHOW_BODY;
                mHandler.sendMessage(message);
                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                }
                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                }
            }

            JSONArray dataArray = JSONUtils.getJSONArray(diaryJson, "data", null);
            JSONArray laceArray = JSONUtils.getJSONArray(diaryJson, "laces", null);
            // If "data" or "laces" is absent and comes back null, this length call throws, and the
            // catch below abandons the rest of the load.
            m_z_index = dataArray.length() + laceArray.length();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemJson = dataArray.getJSONObject(i);
                String type = JSONUtils.getString(itemJson, "type", "");
                String fontType = JSONUtils.getString(itemJson, "fontType", "");//字体类型
                String text = JSONUtils.getString(itemJson, "text", "");
                String image = JSONUtils.getString(itemJson, "image", "");
                // Relative image paths get the referer prefix. Values starting with "http" or "/"
                // are kept as they are.
                if (!TextUtils.isEmpty(image) && (!image.startsWith("http")) && (!image.startsWith("/"))) {
                    image = DiaryApplication.referer + "/" + image;
                }
                String imagePath = JSONUtils.getString(itemJson, "imagePath", "");
                float scale = Float.parseFloat(JSONUtils.getString(itemJson, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(itemJson, "rotate", "0"));
                float itemHeight = Float.parseFloat(JSONUtils.getString(itemJson, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(itemJson, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(itemJson, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(itemJson, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(itemJson, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(itemJson, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(itemJson, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(itemJson, "fontColor", 0);
                JSONUtils.getInt(itemJson, "z_index", 0);
                int id = JSONUtils.getInt(itemJson, "id", 0);
                String orientation = JSONUtils.getString(itemJson, "orientation", "0");
                String pasterId = JSONUtils.getString(itemJson, "pasterId", "");
                String pasterType = JSONUtils.getString(itemJson, "pasterType", "");
                int pasterColor = JSONUtils.getInt(itemJson, "pasterColor", 0);
                String discolor = JSONUtils.getString(itemJson, "discolor", "0");
                // 文字的缩放直接折算到宽高和字号上
                if (type.equals("text")) {
                    width = width * scale;
                    itemHeight = itemHeight * scale;
                    if (fontSizeScale != 0) {
                        // A non-zero fontSizeScale is a ratio of screen width converted from px to
                        // sp. For example, 0.05 on a 1080-px screen is 54 px before conversion.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = fontSize * scale;
                    }
                    // The scale has already been folded into the size and font, so reset it to 1
                    // to keep the view from scaling the text a second time.
                    scale = 1.0f;
                }

                int shadowColor = JSONUtils.getInt(itemJson, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(itemJson, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(itemJson, "isBg", false);
                // The loop index i is passed as the item's order, so items stack in array order.
                DiaryViewItem viewItem = new DiaryViewItem(type, text, image, imagePath, fontType, scale, rotate, itemHeight, width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    DiaryImageView h = new DiaryImageView(mContext, 7, viewItem, mScrollView, mRootView, mCustomBgView);
                    // Background photos go into mCustomBgView instead of mRootView, below the
                    // other items.
                    if (isBg) {
                        mCustomBgView.addView(h);
                    } else {
                        mRootView.addView(h);
                    }
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    // Both coordinates are multiplied by the width, because positions are saved
                    // relative to screen width. For example, with xRate 0.5, yRate 1.2 and mWidth
                    // 1080, the centre is (540, 1296).
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                    // The key includes the view id, so two views showing the same image get
                    // separate entries. Only http images map to their URL; the rest map to an
                    // empty value.
                    if (image.contains("http")) {
                        map.put(image + _id, image);
                    } else {
                        map.put(image + _id, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView h = new DiaryBaseTextView(mContext, 3, viewItem, mScrollView, mRootView, mCustomBgView);
                    h.setTextWidth((int) (width * mWidth));
                    mRootView.addView(h);
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                } else if (type.equals("sticker")) {
                    DiaryStickerView h = new DiaryStickerView(mContext, 6, viewItem, mScrollView, mRootView, mCustomBgView);
                    mRootView.addView(h);
                    h.setDiaryItemViewListener(this);
                    h.setEditable(false);
                    int _id = View.generateViewId();
                    h.setId(_id);
                    if (!TextUtils.isEmpty(pasterId)) {
                        h.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType)) {
                        h.strType = pasterType;
                    }
                    if (!TextUtils.isEmpty(discolor)) {
                        h.discolor = discolor;
                    }
                    h.setImgColor(pasterColor);
                    float _width = xRate * mWidth;
                    float _height = yRate * mWidth;
                    PointF mp = new PointF(_width, _height);
                    h.setCenterPoint(mp);
                }
            }

            //解析线条
            for (int j = 0; j < laceArray.length(); j++) {
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject laceJson = laceArray.getJSONObject(j);
                JSONArray pointArray = JSONUtils.getJSONArray(laceJson, "points", null);
                JSONArray signArray = JSONUtils.getJSONArray(laceJson, "signs", null);
                List<String> signs = new ArrayList<>();
                int z_index = JSONUtils.getInt(laceJson, "z_index", 0);
                for (int e = 0; e < signArray.length(); e++) {
                    signs.add(signArray.getString(e));
                }
                int type = JSONUtils.getInt(laceJson, "type", 0);
                JSONObject lightPenJson = JSONUtils.getJSONObject(laceJson, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPenJson, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(laceJson, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(laceJson, "rotate", "0"));
                float lacescale = Float.parseFloat(JSONUtils.getString(laceJson, "lacescale", "1"));
                double scale = JSONUtils.getDouble(laceJson, "scale", 0.3);
                String cate = JSONUtils.getString(laceJson, "cate", "normal");
                String rainbowColors = JSONUtils.getString(laceJson, "rainbowColors", "");
                laceLayout.setType(type);
                laceLayout.setScale(scale);
                // Type 1 is a light pen whose colour and opacity come from lightPen and
                // lineOpacity. Types 0 and 2 draw the sign images from the download folder.
                if (type == 1) {
                    PenLine mPenLine = new PenLine();
                    mPenLine.setLightColor(lightColor);
                    mPenLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mPenLine);
                    laceLayout.setPenType(cate);
                } else if (type == 0 || type == 2) {
                    if (cate.equals("colorlace")) {//如果是颜色
                        // Color laces read lineOpacity again as a string with the same 0.5
                        // default.
                        float lineopacity = Float.parseFloat(JSONUtils.getString(laceJson, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(lineopacity);
                        laceLayout.setPenType(cate);
                    }
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signs);
                }

                List<Point> ePoints = new ArrayList<Point>();
                List<Point> imagePoint = new ArrayList<Point>();
                for (int k = 0; k < pointArray.length(); k++) {
                    JSONObject pointJson = pointArray.getJSONObject(k);
                    String x = JSONUtils.getString(pointJson, "x", "");
                    String y = JSONUtils.getString(pointJson, "y", "");
                    // 图片的线条
                    if (type == 2 || type == 0) {
                        // Image laces (types 0 and 2) use the point as given, without the brush
                        // offset.
                        ePoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    } else {
                        if (!cate.equals("rainbow")) {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        } else {
                            laceLayout.setRainbowColors(rainbowColors);
                            // A rainbow pen is 2.5 times the normal width, so an mSize of 20 gives
                            // 50.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        }
                        // Light-pen points are shifted by half the brush size, so the stored point
                        // becomes the brush centre. For example, with size 50, a point at (540,
                        // 300) is drawn from (515, 275).
                        ePoints.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                    }
                    imagePoint.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));

                }
                laceLayout.initExtraViews(ePoints);
                laceLayout.setImagePoints(imagePoint);
                laceLayout.rotateAndScale(rotate, lacescale);
                laceLayout.setEditable(false);
                // Laces are inserted at their saved z_index, after all data items are already in
                // mRootView, so they interleave with them in saved order. An index above the
                // current child count makes addView throw, and the remaining laces are skipped.
                mRootView.addView(laceLayout, z_index);
            }
            // Runs after every item and lace has been added.
            setAllPicAlpha();
        } catch (Exception e) {
            // Errors are reported to analytics as well as printed; nothing is shown to the user.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole diary from the JSON in mDatas. Any exception is reported and swallowed,
     * and views added before the failure stay on screen. The finally block dismisses the dialog on
     * both success and failure.
     */
    private void drawUI() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            float totalHeight = Float.parseFloat(JSONUtils.getString(jsonObject, "totalHeight", "0"));
            JSONObject jsonBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);

            String backgroundColor = JSONUtils.getString(jsonBg, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(jsonBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(jsonBg, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(jsonBg, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(jsonBg, "headImageSign", "");
            String headRate = JSONUtils.getString(jsonBg, "headRate", "0");
            String footRate = JSONUtils.getString(jsonBg, "footRate", "0");
            String is_new = JSONUtils.getString(jsonBg, "isNew", "");
            String name = JSONUtils.getString(jsonBg, "name", "");
            String unlockType = JSONUtils.getString(jsonBg, "unlockType", "");
            String price = JSONUtils.getString(jsonBg, "price", "");
            String id = JSONUtils.getString(jsonBg, "id", "");
            int bgColor = JSONUtils.getInt(jsonBg, "bgColor", 0);

            // The ".jpeg" part is cut from signs only when present. Other signs pass through
            // unchanged.
            if (bodyImageSign.contains(".jpeg")) {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }

            if (headImageSign.contains(".jpeg")) {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }

            if (footImageSign.contains(".jpeg")) {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }

            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "",
                    "", footImageSign, footRate , headImageSign, headRate, id,
                    previewImageSign, "", "", is_new, name, "", price,
                    "", "", "", unlockType, false, false);
            // totalHeight is a multiple of the screen width, and the cast truncates. For example,
            // 2.5 with width 1080 gives 2700 px.
            mBgHeight = (int)(totalHeight * DiaryApplication.getWidth());
            //切换成用户自定义模版高度
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // All three containers get the same final height. Each cast must match the parent
            // layout type, or the ClassCastException ends the draw.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            layoutParams.height = mBgHeight;
            mBgView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            rllp.height = mBgHeight;
            mBgBody.setLayoutParams(rllp);

            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            flLayoutParams.height = mBgHeight;
            mRootView.setLayoutParams(flLayoutParams);

            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            //背景颜色非0说明需要去背景颜色的
            if (bgColor != 0) {
                setBg(null, bgColor,false);
            } else {
                Message message = new Message();
                message.what = MSG_SHOW_BODY;
                mHandler.sendMessage(message);

                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                }

                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                }
            }
            JSONArray jsonData = JSONUtils.getJSONArray(jsonObject, "data", null);
            JSONArray jsonLaces = JSONUtils.getJSONArray(jsonObject, "laces", null);

            // Counts every item and lace that will be loaded.
            m_z_index = jsonData.length() + jsonLaces.length();
            //填充数据
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject item = jsonData.getJSONObject(i);

                String type = JSONUtils.getString(item, "type", "");
                String fontType = JSONUtils.getString(item, "fontType", "");
                String text = JSONUtils.getString(item, "text", "");
                String image = JSONUtils.getString(item, "image", "");

                // Relative paths get DiaryApplication.referer and "/" in front, so "a.png" becomes
                // referer + "/a.png". Paths starting with "http" or "/" are kept as they are.
                if (!TextUtils.isEmpty(image) && !image.startsWith("http") && !image.startsWith("/")) {
                        image = DiaryApplication.referer + "/" + image;
                }

                // A non-numeric value makes parseFloat throw, which aborts drawing of every later
                // item and lace.
                float scale = Float.parseFloat(JSONUtils.getString(item, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(item, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(item, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(item, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(item, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(item, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(item, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(item, "fontSize", String.valueOf(20.0f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(item, "fontSizeScale", "0"));

                int fontColor = JSONUtils.getInt(item, "fontColor", 0);
                JSONUtils.getInt(item, "z_index", 0);
                int itemId = JSONUtils.getInt(item, "id", 0);
                String orientation = JSONUtils.getString(item, "orientation", "0");
                //贴图相关的信息
                String pasterId = JSONUtils.getString(item, "pasterId", "");
                String pasterType = JSONUtils.getString(item, "pasterType", "");
                int pasterColor = JSONUtils.getInt(item, "pasterColor", 0);
                String discolor = JSONUtils.getString(item, "discolor", "0");

                // Text folds its scale into width, height and font size, then resets scale to 1 so
                // it is not applied again. For example, scale 2 and width 0.3 give 0.6, and
                // fontSize 20 gives 40. A nonzero fontSizeScale overrides this: 0.05 × 1080 px
                // width gives 54 px, converted to sp.
                if (type.equals("text")) {
                    width = scale * width;
                    height = scale * height;
                    if (fontSizeScale != 0) {
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = scale * fontSize;
                    }
                    scale = 1f;
                }
                int shadowColor = JSONUtils.getInt(item, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(item, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(item, "isBg", false);

                String imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image);

                // Type 5 uses the image value directly instead of a path in the download
                // directory.
                if (mType == 5){
                    imagePath = image;
                }

                // the element's position in the data array serves as its z-order
                DiaryViewItem diaryViewItem = new DiaryViewItem(type, text, image, imagePath, fontType,
                        scale, rotate, height, width, xRate, yRate, fontSize, fontColor, i, itemId,
                        orientation, alpha, shadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    DiaryImageView imageView = new DiaryImageView(mContext, 1, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    // Photos flagged as background go into the custom background layer, beneath
                    // the other items.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);

                    // The view id is part of the key, so the same image used twice gets two
                    // entries. The value holds the URL only for remote images and is empty
                    // otherwise.
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // Both coordinates are scaled by mWidth, so yRate is a fraction of the width,
                    // not of the height. For example, xRate 0.5 and yRate 1.2 with mWidth 1080
                    // give a center of (540, 1296).
                    imageView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));

                    if (image.contains("http")) {
                        map.put(image + viewId, image);
                    } else {
                        map.put(image + viewId, "");
                    }
                } else if (type.equals("text")) {

                    DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    textView.setTextWidth((int)(mWidth * width));
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    mOtherFontMap.put(textView, fontType);
                } else if (type.equals("sticker")) {
                    if (!TextUtils.isEmpty(diaryViewItem.image) && diaryViewItem.image.contains("/storage/emulated/0/Android/data/com.leku.diary/files/download/")){
                        diaryViewItem.image = Utils.getImage(diaryViewItem.image);
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(mContext, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    stickerView.setDiaryItemViewListener(this);
                    stickerView.setEditable(false);
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // Sticker fields are overwritten only by non-empty values. discolor defaults
                    // to "0", so it is always set unless the JSON gives an empty string.
                    if (!TextUtils.isEmpty(pasterId)){
                        stickerView.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType)){
                        stickerView.strType = pasterType;
                    }
                    if (!TextUtils.isEmpty(discolor)){
                        stickerView.discolor = discolor;
                    }
                    stickerView.setImgColor(pasterColor);
                    mRootView.addView(stickerView);
                }
            }
            //绘制线条
            for (int i = 0; i < jsonLaces.length(); i++) {
                // A new layout is made per lace, so the field ends up holding only the last one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject object = jsonLaces.getJSONObject(i);
                JSONArray jsonPoints = JSONUtils.getJSONArray(object, "points", null);
                JSONArray jsonSigns = JSONUtils.getJSONArray(object, "signs", null);
                int zIndex = JSONUtils.getInt(object, "z_index", 0);
                List<String> signs = new ArrayList<>();
                for (int j = 0; j < jsonSigns.length(); j++) {
                    signs.add(jsonSigns.getString(j));
                }
                int type = JSONUtils.getInt(object, "type", 0);

                JSONObject jsonLightPen = JSONUtils.getJSONObject(object, "lightPen", null);
                int lightColor = JSONUtils.getInt(jsonLightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(object, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float laceScale = Float.parseFloat(JSONUtils.getString(object, "lacescale", "1"));
                double scale = JSONUtils.getDouble(object, "scale", 0.3);
                //画笔
                //普通画笔，彩色画笔,彩虹笔
                String cate = JSONUtils.getString(object, "cate", "normal");
                String rainbowColors = JSONUtils.getString(object, "rainbowColors", "normal");
                laceLayout.setType(type);
                laceLayout.setScale(scale);

                if (type == 1){
                    //手工笔
                    PenLine penLine = new PenLine();
                    //发光笔
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                    laceLayout.setRainbowColors(rainbowColors);
                } else if (type == 0 || type == 2){
                    //覆色的透明度。。
                    if (cate.equals("colorlace")) {
                        // lineOpacity is read again here as the lace alpha, and lightColor doubles
                        // as the overlay color.
                        float lineHigh = Float.parseFloat(JSONUtils.getString(object, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(lineHigh);
                    }
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signs);
                }
                List<Point> sPoints = new ArrayList<>();
                List<Point> points = new ArrayList<>();
                for (int j = 0; j < jsonPoints.length(); j++) {
                    JSONObject jsonObject1 = jsonPoints.getJSONObject(j);
                    String xRate = JSONUtils.getString(jsonObject1, "x", "");
                    String yRate = JSONUtils.getString(jsonObject1, "y", "");
                    // Lace types 0 and 2 keep the raw point. Other types shift it up and left by
                    // half the lace size, so with size 40 a point at (500, 800) becomes (480,
                    // 780). The list at the bottom of the loop always keeps the unshifted point.
                    if (type == 2 || type == 0) {
                        sPoints.add(new Point(Float.parseFloat(xRate) * mWidth, Float.parseFloat(yRate) * mWidth));
                    } else {
                        // Rainbow strokes are 2.5 times mSize wide, so mSize 20 gives 50. The same
                        // width is set again for every point.
                        if (cate.equals("rainbow")){
                            laceLayout.setRainbowColors(rainbowColors);
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        sPoints.add(new Point(Float.parseFloat(xRate) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(yRate) * mWidth - laceLayout.getSize() / 2));
                    }
                    points.add(new Point(Float.parseFloat(xRate) * mWidth, Float.parseFloat(yRate) * mWidth));
                }
                laceLayout.initExtraViews(sPoints);
                laceLayout.setImagePoints(points);
                laceLayout.rotateAndScale(rotate,laceScale);
                laceLayout.setEditable(false);
                //绘制线条的时候按z_index的顺序添加，保证线条之间的层级
                mRootView.addView(laceLayout,zIndex);
            }
            // This runs after every item is added, so the alpha reaches all of them.
            setAllPicAlpha();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        } finally {
            dismissDialog();
        }
    }

    /**
     * Checks the file before upload and reports only the first failing condition, along with a
     * snapshot of the content. Nothing is returned, so the caller is never stopped. The content is
     * built outside the try, so an exception there reaches the caller.
     */
    private void sanityCheckPath(String fileToPath) {
        final String content = getContent().toString();
        try {
            if (fileToPath == null) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,path为空", content);
                return;
            }
            File file = new File(fileToPath);
            if (!file.isFile()) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件不存在或者不是一个文件", content);
                return;
            }
            long length = file.length();
            if (length == 0L) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件内容为空", content);
                return;
            }
        } catch (final Exception e) {
            StatisticsUtils.reportError("上传七牛前图片数据检测," + e.getMessage(), content);
        }

    }

    // 截屏
    private boolean screenShots(final boolean isSaveDraft) {
        // Renders the diary into one bitmap and adds it after any images not yet uploaded. With
        // isSaveDraft, a draft is saved once the file is written. Returns false only when drawing
        // the bitmap fails.
        try {
            // Editing chrome is hidden and every item is made non-editable before drawing, so none
            // of it ends up in the bitmap.
            mLineBetweenLayout.setVisibility(View.GONE);
            mPrintLayout.setVisibility(View.GONE);
            mScrollView.setDrawingCacheEnabled(true);
            Constants.LACE_MODE = false;
            // The list is rebuilt on every capture, so a second save does not repeat the images
            // and the screenshot of the first.
            mImagePaths.clear();
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                final View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryImageView) {
                    ((DiaryImageView) view).setEditable(false);
                    // The key is the image path followed by the view id. An image is queued for
                    // upload only while map has no non-empty value for it.
                    if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId()))) {
                        mImagePaths.add(new UploadImageItem(((DiaryImageView) view).getImagePath(), view.getId()));
                    }
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                final View view = mRootView.getChildAt(i);
                if (view instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) view).setEditable(false);
                } else if (view instanceof DiaryBaseView) {
                    ((DiaryBaseView) view).setEditable(false);
                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId()))) {
                            mImagePaths.add(new UploadImageItem(((DiaryImageView) view).getImagePath(), view.getId()));
                        }
                    }
                } else if (view instanceof LaceLayout) {
                    ((LaceLayout) view).setEditable(false);
                }
            }
            mCurrentView = null;
            mPageLayout.setVisibility(View.GONE);
            mFloorLayout.setVisibility(View.GONE);
            mFuncLayout.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);

            int count = 0;

            for (int i = 0; i < mScrollView.getChildCount(); i++) {
                count += mScrollView.getChildAt(i).getHeight();
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // getHeight() still returns the size from the last layout pass, so hiding mPageLayout
            // above has not shrunk it yet. Its height is taken off the summed child heights to
            // leave it out of the capture.
            count -= mPageLayout.getHeight();

            // This throws if count or the width is zero or negative. The outer catch then saves a
            // draft only when diaryIsChanged() is true.
            final Bitmap finalBitmap = Bitmap.createBitmap((mScrollView.getWidth()), count, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(finalBitmap);
            mScrollView.draw(canvas);
            mDiaryWidth = finalBitmap.getWidth();
            mDiaryHeight = finalBitmap.getHeight();
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            // The bitmap is already drawn, but compressing and publishing it waits 500 ms on this
            // thread's looper. screenShots therefore returns true before the file exists. The
            // outcome goes out through CreateDiaryEvent: 1 on success, 2 on failure.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The file name is the capture time to the second under the diary album
                        // path, so two captures in the same second share a name.
                        String imageUrl = FileUtils.getDiaryAlbumPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        int quality;
                        // Quality grows with the page count. Pages 1 and 2 give 2, page 3 gives 3,
                        // page 4 gives 4, page 6 gives 4 and page 7 gives 5; past page 3 this is 2
                        // + mPage / 3 rounded up.
                        if (mPage > 3 && mPage % 3 != 0) {
                            quality = 2 + mPage / 3 + 1;
                        } else {
                            quality = 2 + mPage / 3;
                        }
                        NativeUtil.compressBitmap(finalBitmap, imageUrl, quality, DiaryApplication.getWidth());
                        sanityCheckPath(imageUrl);
                        // The screenshot is appended last with id 0. saveDraft,
                        // saveArtistDraftLocal and saveStepDraft take the last entry of
                        // mImagePaths as the diary image.
                        mImagePaths.add(new UploadImageItem(imageUrl, 0));
                        RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        if (isSaveDraft) {
                            saveDraft();
                            Utils.hideDialog();
                        }
                    } catch (Throwable throwable) {
                        MobclickAgent.reportError(mContext, throwable);
                        RxBus.getInstance().post(new CreateDiaryEvent(2, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        throwable.printStackTrace();
                        if (diaryIsChanged()) {
                            saveDraft();
                        }
                    }
                    // The drawing cache is turned off only here, after compression, whatever its
                    // result.
                    mScrollView.setDrawingCacheEnabled(false);
                }
            }, 500);
            return true;
        } catch (Throwable throwable) {
            MobclickAgent.reportError(mContext, throwable);
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            throwable.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
            return false;
        }
    }

    // 保存草稿
    private void saveDraft() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
        if (mIsArtist) {
            mArtistContent = getContent().toString();
            uploadArtistDraftPic();
        } else {
            DiaryTable diaryTable = new DiaryTable(diaryid, title, time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, SPUtils.getUserId(), getContent().toString(), 0, 0,
                    mCampaignId, mDiaryWidth, mDiaryHeight, 0, mTemplateId);
            // Type 1 edits an existing local diary: diaryid holds its table id and the row keeps
            // mLocalDiaryId. If diaryid is not numeric, the error is reported and nothing is
            // written, but the events below still fire and the activity still finishes.
            if (mType == 1) {
                diaryTable.diaryid = mLocalDiaryId;
                try {
                    DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", Long.parseLong(diaryid));
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            } else {
                DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryTable.table_id);
            }
        }
        RxBus.getInstance().post(new SaveDraftEvent());
        RxBus.getInstance().post(new SaveDiaryEvent(true));
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        // Types 6, 7 and 8 also refresh the artist list.
        if (mType == 6 || mType == 7 || mType == 8) {
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
        finish();
        if (mIsShowSaveDraftToast) {
            CustomToask.showToastInThread(getResources().getString(R.string.save_to_hang_in_the_air));
        }
    }

    /**
     * 上传作品草稿 图片
     */
    private void uploadArtistDraftPic() {
        // Type 7 uploads to the existing cloud diary. Any other type passes null and takes the id
        // handed back through onResultDiaryId.
        if (mType == 7) {
            mCloudDiaryId = diaryid;
        } else {
            mCloudDiaryId = null;
        }
        DiaryPicUploadManager.uploadPic(mCloudDiaryId, mArtistContent, 1, mImagePaths, new DiaryPicUploadManager.DiaryUploadPicListener() {
            @Override
            public void onSuccess(String result) {
                mArtistContent = result;
                uploadArtistDraft();
            }

            @Override
            public void onFail(String response) {
                // If the picture upload fails, the draft is kept locally and the activity finishes
                // with result code 1.
                dismissDialog();
                saveArtistDraftLocal();
                setResult(1, getIntent());
                finish();
            }

            @Override
            public void onResultCover(String coverUrl) {
                // Kept for getDiaryParams, which sends it as renderimg.
                mDiaryCoverUrl = coverUrl;
            }

            @Override
            public void onResultDiaryId(String result) {
                mCloudDiaryId = result;
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    private void saveArtistDraftLocal() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
        ArtistDiaryTable diaryTable = new ArtistDiaryTable(diaryid, title, time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, SPUtils.getUserId(), getContent().toString(), 0, 0,
                mDiaryWidth, mDiaryHeight, 0);
        // Type 8 overwrites the local artist row whose table id is diaryid. If diaryid is not
        // numeric, nothing is written and no refresh event is posted.
        if (mType == 8) {
            diaryTable.diaryid = mLocalDiaryId;
            try {
                DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", Long.parseLong(diaryid));
                RxBus.getInstance().post(new RefreshArtistEvent(2));
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", diaryTable.table_id);
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
    }

    /**
     * 上传作品草稿
     */
    private void uploadArtistDraft() {
        RetrofitHelper.getDiaryApi()
                .saveArtistDiary(getDiaryParams()).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe( baseEntity -> {
                                RxBus.getInstance().post(new SaveDiaryEvent(true));
                                // The draft counts as saved on the server only when both reCode
                                // and busCode are "0"; a type 8 local copy is then deleted.
                                // SaveDiaryEvent above is posted whatever the outcome.
                                if ("0".equals(baseEntity.reCode) && baseEntity.data != null) {
                                    if ("0".equals(baseEntity.data.busCode)) {
                                        dismissDialog();
                                        if (mType == 8) {
                                            DatabaseBusiness.deleteArtistDiary(diaryid);
                                        }
                                        RxBus.getInstance().post(new RefreshArtistEvent(2));
                                        CustomToask.showToast(getString(R.string.save_draft_tip2));
                                        CreateOrModifyDiaryActivity.this.finish();
                                    }
                                } else {
                                    dismissDialog();
                                    // A server error code or a failed request falls back to the
                                    // local artist draft before finishing.
                                    saveArtistDraftLocal();
                                    CreateOrModifyDiaryActivity.this.finish();
                                }
                            }
                            , throwable -> {
                            dismissDialog();
                            saveArtistDraftLocal();
                            CreateOrModifyDiaryActivity.this.finish();
                            throwable.printStackTrace();
                        }
                        );
    }


    private Map<String, String> getDiaryParams() {
        // This local map hides the field of the same name.
        final Map<String, String> map = new HashMap<>();
        try {
            map.put("mid", mCloudDiaryId);
            map.put("title", "");
            map.put("desc", "");
            map.put("pagewidth", mDiaryWidth + "");
            map.put("pageheight", mDiaryHeight + "");
            map.put("renderimg", mDiaryCoverUrl);
            //原始总高度 / 模板宽度，作为规则
            double total_height = (double) mBgHeight / (double) DiaryApplication.getWidth();
            map.put("totalheight", String.valueOf(total_height));
            map.put("content", mArtistContent);
            map.put("price", "0");
            map.put("type", "");
            map.put("style", "");
            map.put("matttype", "0");
            map.put("status", "2");
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return map;
    }

    private void saveStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> list = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            // Every existing step draft of the current user is removed first, so at most one is
            // left after the save.
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(list.get(i).table_id);
            }
            String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
            ArtistDiaryExceptionTable diaryTable = new ArtistDiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary), time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, getContent().toString(), 0, 0,
                    mDiaryWidth, mDiaryHeight);
            DatabaseBusiness.updateOrCreateArtistStepDiary(diaryTable, "table_id", diaryTable.table_id);
        } else {
            List<DiaryExceptionTable> list = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteStepDiary(list.get(i).table_id);
            }
            String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
            DiaryExceptionTable diaryTable = new DiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary), time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, getContent().toString(), 0, 0,
                    mCampaignId, mDiaryWidth, mDiaryHeight, mTemplateId);
            DatabaseBusiness.updateOrCreateStepDiary(diaryTable, "table_id", diaryTable.table_id);
        }
    }

    /**
     * Removes all step drafts of the current user, artist or plain depending on mIsArtist.
     */
    private void delStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> list = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(list.get(i).table_id);
            }
        } else {
            List<DiaryExceptionTable> list = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteStepDiary(list.get(i).table_id);
            }
        }
    }

    /**
     * Builds the element list in two passes: first the children of the custom background layer,
     * then the children of the root view. Children that are not diary views are skipped. Any
     * exception discards the partial result, is reported, and yields an empty array.
     */
    private JSONArray getDiaryData() {
        try {
            JSONArray jsonArray = new JSONArray();
            /*先获取背景元素信息*/
            for (int i = 0; i < mCustomBgView.getChildCount(); i += 1) {

                JSONObject item = new JSONObject();

                View view = mCustomBgView.getChildAt(i);

                if (view instanceof DiaryBaseView) {
                    item.put("type", ((DiaryBaseView) view).getViewType());

                    item.put("text", ((DiaryBaseView) view).getContent());

                    // Alpha is stored as a string, not a number.
                    item.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        // The map key is the image path followed by the view id. With no stored
                        // path for that key, or a path that already contains "http", the path is
                        // written as is. Otherwise the stored path is turned into an absolute URL.
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            item.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            item.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    }
                    item.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());

                    item.put("fontType", ((DiaryBaseView) view).getFontType());

                    item.put("scale", ((DiaryBaseView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseView) view).getImageDegree());

                    item.put("height", ((DiaryBaseView) view).getImageHeight());
                    item.put("width", ((DiaryBaseView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseView) view).getImageX());
                    item.put("yRate", ((DiaryBaseView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseView) view).getFontSize());

                    item.put("fontColor", ((DiaryBaseView) view).getFontColor());

                    // z_index is the position inside this view's own parent. Background items and
                    // root items therefore both count from 0, and only their order in the array
                    // tells the layers apart.
                    item.put("z_index", i);
                    item.put("id", view.getId());

                    item.put("orientation", ((DiaryBaseView) view).getFanStatus());

                    item.put("isBg", ((DiaryBaseView) view).getIsBg());
                    jsonArray.put(item);
                }
            }
            /*获取文字图片元素信息*/
            for (int i = 0; i < mRootView.getChildCount(); i += 1) {

                JSONObject item = new JSONObject();

                View view = mRootView.getChildAt(i);

                if (view instanceof DiaryBaseTextView) {
                    item.put("type", ((DiaryBaseTextView) view).getViewType());

                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    int lineNum = readView.getLineNum();
                    String content = ((DiaryBaseTextView) view).getContent();
                    // 将换行符位置记录下来
                    List<Integer> newLineIndexList = new ArrayList<>();
                    // 逐行读取内容
                    int start = 0;
                    String allContent = "";
                    // The loop runs lineNum + 1 times (0 through lineNum inclusive). Each
                    // getCharNum(line) is used as the end offset of that line and becomes the next
                    // start. For example, lineNum 1 with offsets 5 and 12 records [4, 11] as
                    // line-end indexes. Nothing is recorded when lineNum is 0.
                    for (int line = 0; line <= lineNum; line += 1) {
                        int charNum = readView.getCharNum(line);
                        if (lineNum != 0) {
                            // 将换行符位置记录下来
                            newLineIndexList.add(charNum - 1);
                        }
                        allContent += (line < lineNum ? (content.substring(start, charNum).replaceAll("\n", "") + "\n") : content.substring(start, charNum).replaceAll("\n", ""));
                        start = charNum;
                    }
                    // The stored text is the raw content. Line breaks as laid out on screen travel
                    // separately in text_index_list.
                    item.put("text", ((DiaryBaseTextView) view).getContent());
                    item.put("text_index_list", newLineIndexList);
                    item.put("image", "");
                    item.put("imagePath", "");

                    item.put("fontType", ((DiaryBaseTextView) view).getFontType());

                    item.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseTextView) view).getImageDegree());

                    item.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    item.put("width", ((DiaryBaseTextView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    item.put("yRate", ((DiaryBaseTextView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    item.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    item.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    item.put("z_index", i);
                    item.put("id", view.getId());
                    item.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    item.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    item.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");

                    jsonArray.put(item);
                } else if (view instanceof DiaryBaseView) {
                    item.put("type", ((DiaryBaseView) view).getViewType());

                    item.put("text", ((DiaryBaseView) view).getContent());

                    item.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");
                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            item.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            item.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        item.put("image", ((DiaryStickerView) view).getImagePath());
                        // Missing sticker id and type are written as empty strings, and a missing
                        // discolor as "0". This keeps every key present in the output.
                        item.put("pasterId", ((DiaryStickerView) view).id == null ? "" : ((DiaryStickerView) view).id);
                        item.put("pasterType", ((DiaryStickerView) view).strType == null ? "" : ((DiaryStickerView) view).strType);
                        item.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        item.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                    }
                    item.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());

                    item.put("fontType", ((DiaryBaseView) view).getFontType());

                    item.put("scale", ((DiaryBaseView) view).getImageScale());
                    item.put("rotate", ((DiaryBaseView) view).getImageDegree());

                    item.put("height", ((DiaryBaseView) view).getImageHeight());
                    item.put("width", ((DiaryBaseView) view).getImageWidth());

                    item.put("xRate", ((DiaryBaseView) view).getImageX());
                    item.put("yRate", ((DiaryBaseView) view).getImageY());

                    item.put("fontSize", ((DiaryBaseView) view).getFontSize());

                    item.put("fontColor", ((DiaryBaseView) view).getFontColor());

                    item.put("z_index", i);
                    item.put("id", view.getId());

                    item.put("orientation", ((DiaryBaseView) view).getFanStatus());

                    item.put("isBg", ((DiaryBaseView) view).getIsBg());

                    jsonArray.put(item);
                }
            }
            return jsonArray;
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            return new JSONArray();
        }
    }

    private JSONObject getContent() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("diaryBg", getBg());
            jsonObject.put("data", getDiaryData());
            jsonObject.put("laces", getLaces());
            // totalHeight is saved as a ratio to screen width, not in pixels, so it does not
            // depend on the device. For example, a height of 2160 on a 1080-wide screen gives 2.0.
            // The double operand keeps the division from truncating.
            double totalHeight = mBgHeight;
            // 总高度与屏幕宽度的比例
            double ratio = totalHeight / DiaryApplication.getWidth();
            jsonObject.put("totalHeight", ratio);
            return jsonObject;
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        // Unlike getDiaryData, failure here returns null rather than an empty object.
        return null;
    }



    /**
     * 判断是否需要展示下载字体UI
     */
    private void checkFontShowDownloadUI() {
        // The font list is only requested when at least one font name was collected.
        if (!CommonUtils.isEmptyCollection(mNeedDownloadFontNameList)) {
            Map<String, String> map = new HashMap<>();
            map.put("name", getFontName());
            RetrofitHelper.getDiaryApi().diaryFontList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // A reCode of "0" means success. An empty data list leaves the download
                        // bar hidden. Network errors are only printed.
                        if (TextUtils.equals("0", entity.reCode)) {
                            if (!CommonUtils.isEmptyCollection(entity.data)) {
                                mNeedDownloadFontList.clear();
                                mNeedDownloadFontList.addAll(entity.data);
                                // This counts the fonts still to download. When it reaches 0 in
                                // the success callback, the bar is hidden.
                                mNeedDownloadFontCount = mNeedDownloadFontList.size();
                                initDownloadFontUI();
                            }
                        } else {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }


    private void initDownloadFontUI() {
        mTopFontDownloadLL.setVisibility(View.VISIBLE);
        mFontDownloadRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mFontDownloadAdapter = new DiaryFontDownloadAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mFontDownloadAdapter);
        mFontDownloadRV.setAdapter(lRecyclerViewAdapter);
        mFontDownloadRV.setPullRefreshEnabled(false);
        mFontDownloadRV.setLoadMoreEnabled(false);
        mFontDownloadAdapter.setDataList(mNeedDownloadFontList);
        setMaxHeight();
        mFontDownloadAdapter.setDownloadSuccessListener((bean, position) -> {
            changeFontUI();
            // The row is removed 500 ms after the download succeeds, using the position reported
            // at that moment. Any exception in the removal is only printed.
            DiaryApplication.mApplication.postDelay(() -> {
                try {
                    // This counter is separate from the list size and only goes down here.
                    mNeedDownloadFontCount--;
                    if (mNeedDownloadFontCount == 0) {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                    }
                    mNeedDownloadFontList.remove(position);
                    mFontDownloadAdapter.getDataList().remove(position);
                    mFontDownloadAdapter.notifyItemRemoved(position);
                    // Rows after the removed one are rebound so their positions stay current. For
                    // example, removing position 1 of 4 rebinds positions 1 and 2. Removing the
                    // last row needs no rebinding.
                    if (position != mFontDownloadAdapter.getDataList().size()) {
                        mFontDownloadAdapter.notifyItemRangeChanged(position, mFontDownloadAdapter.getDataList().size() - position);
                    }
                    setMaxHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500L);
        });
        mFontDownloadAdapter.setDownloadFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }


    private void setMaxHeight() {
        // The list may take at most half of the screen height left after the status bar and 46dp.
        // Each row counts as 40dp, and the list uses whichever of the two heights is smaller. For
        // example, 3 rows at density 3 give 360px. The width of -1 is MATCH_PARENT.
        int maxHeight = (DiaryApplication.getHeight() - Utils.getStatusHeight(this) - DensityUtil.dip2px(46)) / 2;
        int detailTotalHeight = 0;
        for (int i = 0; i < mNeedDownloadFontList.size(); i++) {
            detailTotalHeight += DensityUtil.dip2px(40);
        }
        if (detailTotalHeight <= maxHeight) {
            maxHeight = detailTotalHeight;
        }
        // This is called again after each removal, so the list shrinks as fonts finish.
        mFontDownloadRV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
    }

    /**
     * 获取需要下载字体的名字，以逗号分隔
     */
    private String getFontName() {
        // Names are joined with commas and no trailing comma, so "a", "b" gives "a,b". An empty
        // list gives "".
        String fontNames = "";
        for (int i = 0; i < mNeedDownloadFontNameList.size(); i++) {
            String fontName = mNeedDownloadFontNameList.get(i);
            if (i < mNeedDownloadFontNameList.size() - 1) {
                fontNames += (fontName + ",");
            } else {
                fontNames += (fontName);
            }
        }
        return fontNames;
    }

    /**
     * Re-applies the collected fonts to their text views after a download. Views using the default
     * font are skipped. setFont is posted through the application rather than called inline.
     */
    private void changeFontUI() {
        for (DiaryBaseTextView diaryBaseTextView : mOtherFontMap.keySet()) {
            final String fontType = mOtherFontMap.get(diaryBaseTextView);
            if (!mContext.getString(R.string.default_font).equals(fontType)) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        diaryBaseTextView.setFont(fontType);
                        setUseFontFailListener(diaryBaseTextView);
                    }
                });
            }
        }
    }

    private void setHeadBitmap(String headBitmap) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        mHeadBitmap = Utils.getLocalBitmap(mACache, headBitmap);
        if (mHeadBitmap != null) {
            // Scales the image to screen width while keeping the bitmap's aspect ratio. For
            // example, a 750x150 bitmap on a 1080-wide screen gives ratio 5 and height 216. When
            // no bitmap loads, the view's image is left untouched.
            float ratio = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / ratio);
            mHeadImage.setLayoutParams(layoutParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setFootBitmap(String footBitmap) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        mFootBitmap = Utils.getLocalBitmap(mACache, footBitmap);
        if (mFootBitmap != null) {
            // Same aspect-ratio scaling as the header image: height = screen width / (bitmap width
            // / bitmap height).
            float ratio = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / ratio);
            mFootImage.setLayoutParams(layoutParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The tab callback runs for every result. It gets true only when the data carries both a
		// non-empty "type" and a sticker.
		if (data != null) {
			DiaryStickerItem sticker = (DiaryStickerItem) data
					.getSerializableExtra("sticker");
			if (!TextUtils.isEmpty(data.getStringExtra("type")) && sticker != null) {
				onResultClickTab(resultCode, true);
			} else {
				onResultClickTab(resultCode, false);
			}
		} else {
			onResultClickTab(resultCode, false);
		}
		
		switch (requestCode) {
			//背景
			case 0:
				// Types other than artist_custom and common_custom only switch the function mode
				// and load nothing.
				if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty
						(data.getStringExtra("img"))) {
					String path = data.getStringExtra("img");
					String type = data.getStringExtra("type");
					mCurrentFuncSelectedMode = 2;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
					if ("artist_custom".equals(type)) {
						//显示loading动画、压缩图片
						mLoadBg.setVisibility(View.VISIBLE);
						compress(path, 0, null);
					} else if ("common_custom".equals(type)) {
						setCustomBg(path);
					}
				}
				// A cancelled result (0) still reaches onResultBg, and data may be null there.
				if (resultCode == 0) {
					onResultBg(data);
				}
				break;
			//贴纸
			case 1:
				onResultSticker(data);
				break;
			//字体
			case 2:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
					// Clears the edit state of every existing item before the new text is added.
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
							((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
						} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
						}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
                        }
					}
					
					String content = data.getStringExtra("content");
					
					int textColorInt = data.getIntExtra("textcolor", ContextCompat
							.getColor(mContext, R.color.second_page_textcolor));
					float alpha = data.getFloatExtra("alpha", 1);
					setColorTrans(alpha);
					mTextColorAdapter.setTextColor(textColorInt);
					mTextColorAdapter.notifyDataSetChanged();
					float texSize = data.getFloatExtra("textsize", 20);
					String contentFontPath = data.getStringExtra("textfont");
					// Both width and height default to the app width, so a missing size gives a
					// square box.
					int textWidth = data.getIntExtra("width", DiaryApplication.getWidth());
					int textHeight = data.getIntExtra("height", DiaryApplication.getWidth());
					int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);//是否加粗
					DiaryViewItem diaryTextItem = new DiaryViewItem("text", content, "",
					                                                "", contentFontPath, 1, 0, 0, 0, 0, 0, texSize,
							textColorInt, m_z_index, 0, "0", 1, shadowColor,isBold,false);
					final DiaryBaseTextView mDiaryBaseTextView = new DiaryBaseTextView(mContext,
					                                                                   4,
					                                                                   diaryTextItem, mScrollView, mRootView, mCustomBgView);
					mDiaryBaseTextView.setTextWidth(textWidth);
					mDiaryBaseTextView.setTextHeight(textHeight);
					mDiaryBaseTextView.setDiaryItemViewListener(this);
					mDiaryBaseTextView.setId(View.generateViewId());
					mDiaryBaseTextView.setTextAlpha(alpha);
					mRootView.addView(mDiaryBaseTextView);
					// Centred horizontally, one third down the visible area. For example,
					// 1080x1920 with scrollY 500 gives (540, 1140).
					mDiaryBaseTextView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() +
							mHeight /
							3));
					m_z_index++;
					RevokeProperty property = new RevokeProperty();
					// Event 0 with an empty property records an addition. The same code is used
					// for new backgrounds.
					diaryChangeListener(mDiaryBaseTextView, 0, property);
					saveStepDraft();
				}
				break;
			//花边
			case 4:
				if (data != null) {
					mIsUseLace = true;
					// A global flag, so it stays set beyond this screen's fields.
					Constants.LACE_MODE = true;
					mLaceIsEdit = false;
					mEdit.setText(getString(R.string.edit));
					mSeekBar.setCanSeek(true);
					mFloorLayout.setVisibility(View.GONE);
					//首先让所有的view不能编辑
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
							((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
						} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
						}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
                        }
					}
					laceType = data.getIntExtra("type", 0);
					isLaceColor = data.getBooleanExtra("isColor", false);
					mCurrentFuncSelectedMode = 1;
					if (laceType == 0) {//花边
						mCurrentLaceMode = 0;
						mLLFuncTapeSize.setVisibility(View.GONE);
						mLLFuncItem.setVisibility(View.VISIBLE);
						if (data.getSerializableExtra("lace") != null) {
							DiaryLaceItem lace = (DiaryLaceItem) data.getSerializableExtra
									("lace");
							imageSigns = new ArrayList<>();
							// An absent or empty iconSign ends the whole handler here, and the
							// lace flags set above stay on.
							if (lace.iconSign==null||lace.iconSign.length==0) {
								return;
							}
							for (int i = 0; i < lace.iconSign.length; i++) {
								// Spaces are stripped from every sign before it is used.
								imageSigns.add(lace.iconSign[i].replaceAll(" ", ""));
							}
							mLaceParentLayout.setInLaceMode(true);
							setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
							if (!isLaceColor) {
								mFuncColorLayout.setVisibility(View.GONE);
							} else {
								mCurrentPenType = data.getStringExtra("pen_type");
								mFuncColorLayout.setVisibility(View.VISIBLE);
								// The "color" extra is a color resource id that is resolved here,
								// not a color value.
								lightcolor = getResources().getColor(data.getIntExtra("color", R.color
										.app_theme));
								setPaletteUI(2, lightcolor);
							}
						}
					} else if (laceType == 1) { //涂鸦
						mLLFuncTapeSize.setVisibility(View.GONE);
						mLLFuncItem.setVisibility(View.VISIBLE);
						lightcolor = getResources().getColor(data.getIntExtra("color", R.color
								.app_theme));
						mCurrentPenType = data.getStringExtra("pen_type");
						rainbowColors = data.getStringExtra("rainbowColors");
						if (TextUtils.isEmpty(mCurrentPenType)) {
							mCurrentPenType = "normal";
						}
						// Pen alpha is kept as 0..1 and the seek bar runs 0..100. For example, 0.6
						// gives 60.
						mSbFuncColorAlpha.setProgress((int) (mLacePenAlpha * 100));
						mLaceParentLayout.setInLaceMode(true);
						mCurrentFuncSelectedMode = 1;
						mCurrentLaceMode = 2;
						setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
						setPaletteUI(2, lightcolor);
						if ("rainbow".equals(mCurrentPenType)) {
							mLaceAlphaImg.setVisibility(View.VISIBLE);
							mLaceAlphaTv.setVisibility(View.VISIBLE);
							mSbFuncColorAlpha.setVisibility(View.VISIBLE);
							mIvFuncColor.setVisibility(View.GONE);
						} else {
							mCurrentFuncSelectedItem = 2;
							setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
							// Fluorescence and ripple pens have no alpha control. INVISIBLE hides
							// it but keeps its layout space.
							if (mCurrentPenType.equals("fluorescence") || mCurrentPenType.equals
									("ripple")) {
								mSbFuncColorAlpha.setVisibility(View.INVISIBLE);
								mLaceAlphaImg.setVisibility(View.INVISIBLE);
								mLaceAlphaTv.setVisibility(View.INVISIBLE);
							} else {
								mLaceAlphaImg.setVisibility(View.VISIBLE);
								mLaceAlphaTv.setVisibility(View.VISIBLE);
								mSbFuncColorAlpha.setVisibility(View.VISIBLE);
							}
						}
					} else if (laceType == 2) {//胶带
						mLLFuncTapeSize.setVisibility(View.VISIBLE);
						mLLFuncItem.setVisibility(View.GONE);
						mCurrentLaceMode = 1;
						DiaryLaceItem lace = (DiaryLaceItem) data.getSerializableExtra
								("lace");
						imageSigns = new ArrayList<>();
						if (lace.iconSign==null||lace.iconSign.length==0) {
							return;
						}
						for (int i = 0; i < lace.iconSign.length; i++) {
							imageSigns.add(lace.iconSign[i].replaceAll(" ", ""));
						}
						mLaceParentLayout.setInLaceMode(true);
						setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
						setPaletteUI(2, 0);
					}
					// mCurrentPenType may still hold a value from an earlier result when this lace
					// had no color.
					if ("rainbow".equals(mCurrentPenType)) {
						closeFuncItemLayout(-1);
					}
				}
				
				break;
			//编辑文字
			case 6:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
					RevokeProperty property = new RevokeProperty();
					String content = data.getStringExtra("content");
					int tempTextColor = data.getIntExtra("textcolor", ContextCompat
							.getColor(mContext, R.color.second_page_textcolor));
					mTextColorAdapter.setTextColor(tempTextColor);
					mTextColorAdapter.notifyDataSetChanged();
					float texSize = data.getFloatExtra("textsize", 20);
					String contentFontPath = data.getStringExtra("textfont");
					int shadowColor = data.getIntExtra("shadowColor", 0);
					boolean isBold = data.getBooleanExtra("isBold", false);
					float alpha = data.getFloatExtra("alpha", 1);
					// The old text values are copied into the property before the new ones are
					// applied. This lets undo event 8 restore them.
					if (mCurrentView instanceof DiaryBaseTextView) {
						property.setText(((DiaryBaseTextView) mCurrentView).getContent());
						property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
						property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
						property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
						property.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
						property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
						property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
						((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha);
						((DiaryBaseTextView) mCurrentView).setText(content, texSize, tempTextColor,
								contentFontPath, shadowColor, isBold);
						// The alpha label is read back from the view after setTextAlpha, not from
						// the extra.
						setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
					}
					mBoldImg.setImageDrawable(isBold?getResources().getDrawable(R.mipmap.bold_selected):getResources()
					                                                                              .getDrawable(R.mipmap.bold));
					for (int i = 0; i < mShadowList.size(); i++) {
						// Entry 0 means "no shadow" and is marked when shadowColor is 0. The other
						// entries hold color resource ids and are compared after resolving them.
						if (i == 0) {
							mShadowList.get(i).isUsed = shadowColor ==0;
						} else {
							mShadowList.get(i).isUsed = shadowColor == getResources()
							                                                     .getColor(mShadowList.get(i)
							                                                                          .color);
						}
					}
					mTextShadowAdapter.notifyDataSetChanged();
					diaryChangeListener(mCurrentView, 8, property);
					saveStepDraft();
				}
				break;
			//载入模板
			case 7:
				loadTemplatePrepare(data);
				break;
			//特效
			case 8:
				if (data != null && data.getSerializableExtra("effectbean") != null) {
					mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) data.getSerializableExtra
							("effectbean");
					// An effect with no code clears the current effect and hides its animation.
					if (!TextUtils.isEmpty(mEffectBean.effectCode)) {
						showEffect();
					} else {
						mEffectBean = null;
						mFallingView.setVisibility(View.GONE);
					}
				}
				break;
		}
	}
	
	/**
	 * 设置字体透明度
	 *
	 * @param alpha
	 */
	private void setColorTrans(float alpha) {
		// Alpha 0..1 becomes a truncated percentage, so 0.555 shows 55%. The limit icons switch
		// only at exactly 0 and 100.
		int mAlpha = (int) (alpha * 100);
		mTvTransparency.setText(mAlpha + "%");
		if (mAlpha == 0) {
			mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
		} else {
			mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
		}
		if (mAlpha == 100) {
			mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
		} else {
			mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
		}
	}
	
	/**
	 * 设置自定义背景
	 */
	private void setCustomBg(String path) {
		for (int i = 0; i < mRootView.getChildCount(); i++) {
			//让所有的view不可编辑
			if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
				((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
			} else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
				((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
			}else if(mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
            }
		}
		
		// Every custom background occupies one slot of height H = mCustomBgDefaultHeight. The
		// visible range checked is (scrollY, scrollY + H].
		float startY = Constants.mCustomBgDefaultHeight;
		float stopY = mScrollView.getScrollY() + startY;
		float startY1 = mScrollView.getScrollY();
		
		//当前可视范围内已有自定义背景就替换它，否则在附近新建一个
		boolean isChange = false;
		int position = 0;
		int count = mCustomBgView.getChildCount();
		// This picks the slot round(scrollY / H), rounding half up. With H 1000, scrollY 1200
		// gives 2.2, which becomes slot 1 (centre 1500). ScrollY 1700 gives 2.7, which stays slot
		// 2 (centre 2500). The result is never negative while scrollY >= 0.
		float currentViewCenterPoint = stopY / Constants.mCustomBgDefaultHeight;
		int insertIndex = (int) currentViewCenterPoint;
		if (currentViewCenterPoint >= insertIndex + 0.5f) {
		} else {
			insertIndex--;
		}
		// Every child of mCustomBgView is cast to DiaryBaseView. The first background whose centre
		// lies in the visible range is replaced. A centre exactly at scrollY does not count.
		for (int i = 0; i < count; i++) {
			PointF point = ((DiaryBaseView) mCustomBgView.getChildAt(i)).mCenterPoint;
			if (startY1 < point.y && point.y <= stopY) {
				isChange = true;
				position = i;
				break;
			}
		}
		
		if (isChange) {
			DiaryBaseView view = (DiaryBaseView) mCustomBgView.getChildAt(position);
			// The old paths and the whole list are captured before the view is overwritten, so
			// undo event 22 can put them back.
			RevokeProperty property = new RevokeProperty();
			property.setCustomBean(new CustomBgBean(view.getLocalImagePath(), view.getImagePath(), view
					.mCenterPoint.y, position));
			property.setCustomBgList(getCustomBgList());
			// The replacement keeps the existing slot and centre. Only the image path changes.
			mCustomBean = new CustomBgBean(path, path, view.mCenterPoint.y, position);
			view.setLocalImagePath(path);
			view.setImagePath(path);
			view.loadPic();
			diaryChangeListener(view, BaseViewProperty.TYPE_CUSTOM_BG, property);
		} else {
			RevokeProperty property = new RevokeProperty();
			// The list is snapshotted before addView, so undo sees the state without the new
			// background.
			property.setCustomBgList(getCustomBgList());
			DiaryViewItem diaryCustomBgItem = new DiaryViewItem("photo", "", path, path, "", 1, 0, 0, 0, 0, 0, 0, 0,
					bg_z_index, 0, "0", 1, 0,false, true);
			DiaryImageView mDiaryCustonBgView = new DiaryImageView(mContext, 2,
			                                                       diaryCustomBgItem, mScrollView, mRootView, mCustomBgView);
			mDiaryCustonBgView.setInsertIndex(insertIndex);
			// Centre of slot i is i*H + H/2. For example, slot 1 with H 1000 gives 1500.
			mCustomBean = new CustomBgBean(path, path, insertIndex * Constants.mCustomBgDefaultHeight +
					Constants.mCustomBgDefaultHeight / 2, insertIndex);
			mDiaryCustonBgView.setLayoutParams(new LinearLayout.LayoutParams(
					                                                ViewGroup.LayoutParams.WRAP_CONTENT,
			                                                ViewGroup.LayoutParams.WRAP_CONTENT));
			mDiaryCustonBgView.setDiaryItemViewListener(this);
			mDiaryCustonBgView.setId(View.generateViewId());
			mCustomBgView.addView(mDiaryCustonBgView);
			mDiaryCustonBgView.setCenterPoint(new PointF(mWidth / 2, insertIndex *
					Constants.mCustomBgDefaultHeight + Constants.mCustomBgDefaultHeight / 2));
			bg_z_index++;
			diaryChangeListener(mDiaryCustonBgView, 0, property);
			mCurrentView = mDiaryCustonBgView;
		}
		showAlphaUI();
		saveStepDraft();
	}
	
	/***
	 * 根据自定义背景位置，还原自定义背景到指定位置
	 */
	private void restoreCustomBg(List<CustomBgBean> data) {
		// Null or empty input restores nothing.
		if (data == null || data.size() == 0) {
			return;
		}
		for (CustomBgBean b : data) {
			// Logs the same slot index that setInsertIndex receives below.
			Log.d(TAG, "restoreCustomBg: " + (int) ((b.getPointY() + Constants.mCustomBgDefaultHeight /
					2 + 1) / Constants.mCustomBgDefaultHeight - 1));
			DiaryViewItem diaryCustomBgItem = new DiaryViewItem("photo", "", b.getUrl(), b.getLocalUrl(), "", 1, 0,
			                                                  0, 0, 0, 0, 0, 0,
					                                                                    bg_z_index, 0, "0", 1, 0,false, true);
			DiaryImageView mDiaryCustonBgView = new DiaryImageView(mContext, 2,
			                                                       diaryCustomBgItem, mScrollView, mRootView, mCustomBgView);
			// Inverts centre = i*H + H/2. For H 1000, y 1500 gives (1500 + 500 + 1) / 1000 - 1 =
			// 1.001, truncated to 1. The +1 keeps a centre up to one pixel below the exact value
			// from truncating to i - 1.
			mDiaryCustonBgView.setInsertIndex((int) ((b.getPointY() + Constants.mCustomBgDefaultHeight /
					2 + 1) / Constants.mCustomBgDefaultHeight - 1));
			mDiaryCustonBgView.setLayoutParams(new LinearLayout.LayoutParams(
					                                                ViewGroup.LayoutParams.WRAP_CONTENT,
			                                                ViewGroup.LayoutParams.WRAP_CONTENT));
			mDiaryCustonBgView.setDiaryItemViewListener(this);
			mDiaryCustonBgView.setId(View.generateViewId());
			mCustomBgView.addView(mDiaryCustonBgView);
			// Restored backgrounds keep their saved centre. They record no undo step, save no
			// draft and leave bg_z_index unchanged.
			mDiaryCustonBgView.setCenterPoint(new PointF(mWidth / 2, b.getPointY()));
		}
	}

    private void compress(String path, int type, ArtistDiaryCustomBgEntity.DataBean bean) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // directory.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Luban.with(this)
                .load(path)
                .ignoreBy(250)
                .setTargetDir(dir != null ? dir.getAbsolutePath() : FileUtils.getDiaryAlbumPath())
                .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Type 0 is the whole background, which is cropped after compression.
                        // Types 1 to 3 are the head, body and foot pieces produced by that crop.
                        switch (type) {
                            case 0:
                                if (file.exists()) {
                                    cropBg(file.getAbsolutePath());
                                } else {
                                    mLoadBg.setVisibility(View.GONE);
                                    CustomToask.showToast(getString(R.string.pic_compress_failed));
                                }
                                break;
                            case 1:
                                // Counts finished parts for head, body and foot. It is reset in
                                // resetPicCount and must reach exactly 3; error completions count
                                // too.
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalHeadImg = file.getAbsolutePath();
                                } else {
                                    mLocalHeadImg = path;
                                }
                                // The three part compressions finish in any order, so the part
                                // counter, not the case, decides when all are ready. Whichever
                                // finishes third copies all three paths into the bean and
                                // continues exactly once.
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalBodyImg = file.getAbsolutePath();
                                } else {
                                    mLocalBodyImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalFootImg = file.getAbsolutePath();
                                } else {
                                    mLocalFootImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        switch (type) {
                            case 0:
                                mLoadBg.setVisibility(View.GONE);
                                CustomToask.showToast(getString(R.string.pic_compress_failed));
                                break;
                            case 1:
                                // A failed part compression still counts as finished and falls
                                // back to the uncompressed path, so one bad part does not stall
                                // the other two.
                                mCustomBgPartIndex++;
                                mLocalHeadImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                mCustomBgPartIndex++;
                                mLocalBodyImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                mCustomBgPartIndex++;
                                mLocalFootImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }
                }).launch();
    }

    private void cropBg(String path) {
        // Clears paths and counters from any earlier run so stale counts cannot reach 3 early.
        resetPicCount();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode at true pixel size without density scaling, so the split works on the real image
        // dimensions.
        options.inScaled = false;
        Bitmap res = BitmapFactory.decodeFile(path, options);
        res = ImageSplitter.scaleToMaxHeight(res);
        List<ImagePiece> pieces = ImageSplitter.splitDiaryBg(res);
        if (pieces != null && pieces.size() != 0) {
            savePic(pieces, new ArtistDiaryCustomBgEntity.DataBean(), path);
        } else {
            CustomToask.showToast(getString(R.string.pic_destroyed));
            mLoadBg.setVisibility(View.GONE);
        }
    }

    private void resetPicCount() {
        mLocalHeadImg = null;
        mLocalBodyImg = null;
        mLocalFootImg = null;
        mOnlineHeadImg = null;
        mOnlineBodyImg = null;
        mOnlineFootImg = null;
        mDownloadCount = 0;
        mCustomBgPartIndex = 0;
    }

    private void savePic(List<ImagePiece> bitmaps, ArtistDiaryCustomBgEntity.DataBean dataBean, String path) {
        File toDir = new File(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH);
        if (!toDir.exists()) {
            toDir.mkdirs();
        }
        File shortDir = new File(Constants.DIARY_SD_DOWNLOAD);
        if (!shortDir.exists()) {
            shortDir.mkdirs();
        }
        if (bitmaps.size() == 0) {
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        String fileName;
        for (int i = 0; i < bitmaps.size(); i++) {
            // The name is a timestamp to the second plus a six-digit random number. (random*9+1)
            // lies in [1,10), so times 100000 gives 100000 to 999999; for example, 0.5 gives
            // 550000. The suffix keeps pieces saved in the same second apart.
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
                    + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName, bitmaps.get(i).bitmap, 100)) {
                // Piece 0 is the head, 1 the body and 2 the foot; any further pieces are ignored.
                // A piece that fails to save leaves its field unset.
                if (i == 0) {
                    dataBean.headimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                } else if (i == 1) {
                    dataBean.bodyimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                } else if (i == 2) {
                    dataBean.footimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                }
            }
        }
        try {
            // Keeps a full copy of the source image as the bean's img. If the source is missing,
            // img stays unset and the parts are still processed.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            fileName = toDir.getPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
                    + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(fileName, bitmap, 100)) {
                dataBean.img = fileName;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // These run concurrently; compress joins them through mCustomBgPartIndex.
        compress(dataBean.headimage, 1, dataBean);
        compress(dataBean.bodyimage, 2, dataBean);
        compress(dataBean.footimage, 3, dataBean);
    }

    private void transformData(ArtistDiaryCustomBgEntity.DataBean bean) {
        // Type 7 with a known diary id reuses that id. Otherwise a new id is requested first, and
        // an empty or missing id is treated as a failed upload.
        if (mType == 7 && !TextUtils.isEmpty(diaryid)) {
            uploadArtistBg(bean);
        } else {
            RetrofitHelper.getDiaryApi().getDiaryId(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.data != null) {
                            if (!TextUtils.isEmpty(data.data.diaryId)) {
                                mIsHasArtistId = true;
                                diaryid = data.data.diaryId;
                                uploadArtistBg(bean);
                            } else {
                                onArtistBgUploadFail();
                            }
                        } else {
                            onArtistBgUploadFail();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        onArtistBgUploadFail();
                    });
        }
    }

    private void uploadArtistBg(ArtistDiaryCustomBgEntity.DataBean bean) {
        // Reset before starting the three parallel uploads, which each add one on success.
        mArtistBgUploadIndex = 0;
        realUploadImg(1, bean.headimage);
        realUploadImg(2, bean.bodyimage);
        realUploadImg(3, bean.footimage);
    }

    private void realUploadImg(int type, String path) {
        UploadPicManager.getToken(UploadPicManager.TYPE_DIARY_IMAGE, diaryid, path,
                new UploadPicManager.UploadPicListener() {
                    @Override
                    public void onSuccess(String url) {
                        mArtistBgUploadIndex++;
                        switch (type) {
                            case 1:
                                mOnlineHeadImg = url;
                                break;
                            case 2:
                                mOnlineBodyImg = url;
                                break;
                            case 3:
                                mOnlineFootImg = url;
                                break;
                        }
                        // The uploaded image is fetched back from its URL into the local download
                        // directory before the result is used.
                        downloadPic(url);
                    }

                    @Override
                    public void onFail() {
                        mLoadBg.setVisibility(View.GONE);
                    }
                });
    }

    private void onArtistBgUploadFail() {
        mIsHasArtistId = false;
        // Even on failure an empty background bean is returned through convertBean, which also
        // hides the loading view.
        convertBean(new ArtistDiaryCustomBgEntity.DataBean());
        CustomToask.showToast("自定义背景上传失败, 请重试");
    }

    private void setOnlineBean() {
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        bean.userid = SPUtils.getUserId();
        bean.headimage = mOnlineHeadImg;
        bean.bodyimage = mOnlineBodyImg;
        bean.footimage = mOnlineFootImg;
        convertBean(bean);
    }

    private void downloadPic(String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    file = Glide
                            .with(mContext)
                            .load(Utils.getAbsoluteUrl(url))
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    FileUtils.copy(file, new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(url)));
                    // Counts successful copies. Together with mArtistBgUploadIndex it gates
                    // setOnlineBean.
                    mDownloadCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(url)).exists()) {
                    // Only the download that finishes when all three uploads and copies are done
                    // delivers the online bean. Each missing file triggers the failure path
                    // separately.
                    if (mArtistBgUploadIndex == 3 && mDownloadCount == 3) {
                        setOnlineBean();
                    }
                } else {
                    onArtistBgUploadFail();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void convertBean(ArtistDiaryCustomBgEntity.DataBean bean) {
        // The constructor takes body, foot, head and img at these positions, so do not reorder the
        // arguments.
        DiaryBgItem item = new DiaryBgItem("", "", bean.bodyimage, "", "",
                bean.footimage, "", bean.headimage, "", "", bean.img,
                "", "", "", "", "",
                "", "", "", "", "",
                true, false);
        // Hide the loading view before handing the result on, so every path through convertBean
        // ends the spinner.
        mLoadBg.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("diarybg", item);
        onResultBg(intent);
    }

    private void showEffect() {
        // The effect image is fetched over the network, so this runs off the main thread. Any
        // failure, including a null bitmap, just leaves the effect hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(mEffectBean.element, 0, 0, false)));
                    // 20x20 is the fallback size when the decoded bitmap reports a non-positive
                    // dimension.
                    int width = 20;
                    int height = 20;
                    if (bitmap.getWidth() > 0) {
                        width = bitmap.getWidth();
                    }
                    if (bitmap.getHeight() > 0) {
                        height = bitmap.getHeight();
                    }
                    FallObject.Builder builder = new FallObject.Builder(bitmap);
                    FallObject fallObject = builder
                            .setFloatType(mEffectBean.floatType)
                            .setSpeed(mEffectBean.speed, true)
                            .setSize(width, height, true)
                            .setRotate(mEffectBean.isSpin)
                            .setWind(0, false, false)
                            .build();
                    // Adds 15 falling instances of the effect image.
                    mFallingView.addFallObject(fallObject, 15);
                    runOnUiThread(() -> mFallingView.setVisibility(View.VISIBLE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void onResultClickTab(int tabId, boolean inner) {
        // Switching to another tab from outside ends sticker editing and hides the colour panels.
        // An inner switch or tab 0 keeps the current sticker editable.
        if (mCurrentView instanceof DiaryStickerView && !inner && tabId != 0) {
            ((DiaryStickerView) mCurrentView).setEditable(false);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
        }
        switch (tabId) {
            case 15:
                onClickTabSticker();
                break;
            case 13:
                onClickTabText();
                break;
            case 14:
                onClickTabBrush();
                break;
            case 11:
                onClickTabTemplate();
                break;
            case 12:
                onClickTabBackground();
                break;
            case 10:
                onClickTabImage();
                break;
        }
    }

    private void onResultSticker(Intent data) {
        if (data != null) {
            try {
                DiaryStickerItem item = (DiaryStickerItem) data.getSerializableExtra("sticker");
                String type = data.getStringExtra("type");
                if (item != null) {
                    // A single sticker with an empty "type" is new. A non-empty "type" means an
                    // existing sticker is being replaced.
                    if (TextUtils.isEmpty(type)) {
                        addSticker(item);
                    } else {
                        modifySticker(item);
                    }
                } else {
                    // With no single sticker, a list may be sent. Each sticker is added and
                    // recorded as recently used, keyed by imageSign.
                    ArrayList<DiaryStickerItem> stickers = (ArrayList<DiaryStickerItem>) data.getSerializableExtra("sticker_list");
                    if (stickers != null && stickers.size() > 0) {
                        for (DiaryStickerItem sticker : stickers) {
                            addSticker(sticker);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker), "imageSign", sticker.imageSign);
                        }
                    }
                }
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        }
    }

private void addSticker(DiaryStickerItem stickerItem) {

        // Every existing item is made non-editable first, so the new sticker, enabled at the end,
        // is the only editable one.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            }else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout)mRootView.getChildAt(i)).setEditable(false);
            }
        }

        String imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(stickerItem.imageSign);
        // The sticker is stacked at the current m_z_index, which is then bumped so the next item
        // lands above it.
        DiaryViewItem stickerViewItem = new DiaryViewItem("sticker", "", Utils.getImage(stickerItem.imageSign), imagePath, "", 1, 0, 0, 0, 0, 0, 0, 0, m_z_index, 0, "0", 1, 0, false, false);
        final DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, stickerViewItem, mScrollView, mRootView, mCustomBgView, stickerItem.type, stickerItem.id, stickerItem.discolor);
        diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        diaryStickerView.setDiaryItemViewListener(this);
        diaryStickerView.setId(View.generateViewId());
        diaryStickerView.id = stickerItem.id;
        diaryStickerView.strType = stickerItem.originType;
        diaryStickerView.discolor = stickerItem.discolor;
        mRootView.addView(diaryStickerView);
        diaryStickerView.setImgColor(0);
        // Centred horizontally, one third of the view height below the current scroll; e.g. width
        // 1080, height 1920, scrollY 500 gives (540, 1140).
        diaryStickerView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));
        m_z_index++;
        //新增贴纸
        RevokeProperty removeProperty = new RevokeProperty();
        removeProperty.setColor(0);
        diaryChangeListener(diaryStickerView, 0, removeProperty);
        saveStepDraft();
        diaryStickerView.setEditable(true);
    }
private void modifySticker(DiaryStickerItem stickerItem) {
        // Does nothing unless the current view is a sticker that has a diaryViewItem.
        if (mCurrentView instanceof DiaryStickerView && ((DiaryStickerView) mCurrentView).diaryViewItem != null) {
            setPaletteUI(0, 0);
            // The sticker's current picture, transform, type, id and colours are snapshotted
            // before being overwritten, so undo can restore them.
            RevokeProperty stickerRevokeProperty = new RevokeProperty();
            stickerRevokeProperty.setPic(((DiaryStickerView) mCurrentView).diaryViewItem.image);
            stickerRevokeProperty.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
            stickerRevokeProperty.setScale(((DiaryStickerView) mCurrentView).getImageScale());

            stickerRevokeProperty.setStrType(((DiaryStickerView) mCurrentView).strType);
            stickerRevokeProperty.setStickerId(((DiaryStickerView) mCurrentView).id);
            stickerRevokeProperty.setColor(((DiaryStickerView) mCurrentView).getImgColor());
            stickerRevokeProperty.setDiscolor(((DiaryStickerView) mCurrentView).discolor);

            ((DiaryStickerView) mCurrentView).diaryViewItem.image = Utils.getImage(stickerItem.imageSign);
            ((DiaryStickerView) mCurrentView).diaryViewItem.imagePath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(stickerItem.imageSign);
            ((DiaryStickerView) mCurrentView).strType = stickerItem.originType;
            ((DiaryStickerView) mCurrentView).id = stickerItem.id;
            ((DiaryStickerView) mCurrentView).discolor = stickerItem.discolor;
            ((DiaryStickerView) mCurrentView).setImgColor(0);
            ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.image);
            ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.imagePath);
            ((DiaryStickerView) mCurrentView).loadPic();

            showAlphaUI();
            setPaletteUI(0, 0);
            //更换图片事件
            diaryChangeListener(mCurrentView, 20, stickerRevokeProperty);
            saveStepDraft();
        }
    }
private void onResultBg(Intent data) {
        try {
            if (data != null && data.getSerializableExtra("diarybg") != null) {
                RevokeProperty revoke = new RevokeProperty();
                // The previous background is captured before mDiaryBgItem is replaced, so undo can
                // restore it.
                revoke.setDiaryBgItem(mDiaryBgItem);
                mDiaryBgItem = (DiaryBgItem) data.getSerializableExtra("diarybg");
                setBg(mDiaryBgItem, 0, true);
                mCustomBgColor = 0;
                // In artist mode no step draft is saved here.
                if (!mIsArtist)
                    saveStepDraft();
                // The custom background children must be read before removeAllViews below, or undo
                // would get an empty list.
                revoke.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
                diaryChangeListener(mBgBody, BaseViewProperty.TYPE_BG, revoke);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * Custom-background children are listed first, then the root's children; each index is the
     * child's position within its own container.
     */
    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> baseViewPropertyList = new ArrayList<>();
        for (int j = 0; j < mCustomBgView.getChildCount(); j++) {
            View view = mCustomBgView.getChildAt(j);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(view, 0, j, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(imageViewProperty);
            }
        }
        // Only DiaryBaseTextView, DiaryBaseView and LaceLayout children are saved; any other child
        // type is skipped.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty textViewProperty = new TextViewProperty();
                textViewProperty.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(textViewProperty);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                baseViewPropertyList.add(imageViewProperty);
            }else if (view instanceof LaceLayout) {
                LaceViewProperty laceViewProperty = new LaceViewProperty();
                // Each lace line is passed to laceViewProperty.setProperties with the same view
                // and index, and one entry is added per line.
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List<String> signs = new ArrayList<>();
                    List<Point> points = new ArrayList<>();
                    // Only type 0 and type 2 lines carry signs; lines of any other type are saved
                    // with an empty sign list.
                    if (((LaceLayout) view).getLines().get(j).type == 0) {
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                            signs.add(((LaceLayout) view).getLines().get(j).getSigns().get(k));
                        }
                    }else if (((LaceLayout) view).getLines().get(j).type == 2) {
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                            signs.add(((LaceLayout) view).getLines().get(j).getSigns().get(k));
                        }                    }
                    // point coordinates are stored relative to the page width
                    for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getPoints().size(); k++) {
                        // y is divided by the width too, not the height, so both axes share one
                        // scale factor.
                        points.add(new Point(((LaceLayout) view).getLines().get(j).getPoints().get(k).getX() / mWidth, ((LaceLayout) view).getLines().get(j).getPoints().get(k).getY() / mWidth));
                    }
                    laceViewProperty.setProperties(view, 0, i, mDiaryBgItem, points,signs, new RevokeProperty());
                    baseViewPropertyList.add(laceViewProperty);

                }
            }
        }

        return baseViewPropertyList;
    }

    private void setTemplate(final String jsonData)
    {
        try
        {
            // Cleared so fonts queued by a previously loaded template are not carried over.
            mNeedDownloadFontNameList.clear();
            JSONObject jsonObj = new JSONObject(jsonData);
            String totalHeight = JSONUtils.getString(jsonObj, "totalHeight", "0");
            float nHeight = Float.parseFloat(totalHeight);
            JSONObject diaryBgObj = JSONUtils.getJSONObject(jsonObj, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(diaryBgObj, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(diaryBgObj, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgObj, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(diaryBgObj, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgObj, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBgObj, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBgObj, "footRate", "0");
            String name = JSONUtils.getString(diaryBgObj, "name", "");
            String unlockType = JSONUtils.getString(diaryBgObj, "unlockType", "");
            int bgColor = JSONUtils.getInt(diaryBgObj, "bgColor", 0);
            // Only names containing ".jpeg" pass through getFileNameNoEx; other extensions are
            // kept as given.
            if (bodyImageSign.contains(".jpeg"))
            {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }
            if (headImageSign.contains(".jpeg"))
            {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }
            if (footImageSign.contains(".jpeg"))
            {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate,
                    headImageSign, headRate, "", previewImageSign, "", "", "", name, "", "", "", "", "", unlockType,
                    false, false);
            // totalHeight is also a fraction of the screen width; 1.5 on a 1080 px screen gives
            // 1620, and the cast truncates. It must be set before changeBgHeight and the three
            // layout heights below use it.
            mBgHeight = (int) (nHeight * DiaryApplication.getWidth());

            changeBgHeight();
            addDiaryPrintSeparateLine();
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            llp.height = mBgHeight;
            mBgView.setLayoutParams(llp);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            rlp.height = mBgHeight;
            mBgBody.setLayoutParams(rlp);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            lp.height = mBgHeight;
            mRootView.setLayoutParams(lp);
            // A nonzero bgColor takes precedence over the background item.
            if (bgColor != 0)
            {
                setBg(null, bgColor, false);
            } else
            {
                setBg(mDiaryBgItem, 0, false);
            }
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();

            JSONArray data = JSONUtils.getJSONArray(jsonObj, "data", null);
            JSONArray laces = JSONUtils.getJSONArray(jsonObj, "laces", null);
            // Both arrays must be present; if either key yields the null default, length() throws,
            // and the catch below abandons the whole template.
            m_z_index = data.length() + laces.length();
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject tempObj = data.getJSONObject(i);
                String type = JSONUtils.getString(tempObj, "type", "");
                String strFontType = JSONUtils.getString(tempObj, "fontType", "");
                String strText = JSONUtils.getString(tempObj, "text", "");
                String strUrl = JSONUtils.getString(tempObj, "image", "");
                // A relative image path gets the referer prepended, so "img/a.png" becomes referer
                // + "/img/a.png". Values starting with "http" or "/" are left unchanged.
                if (!TextUtils.isEmpty(strUrl) && !strUrl.startsWith("http") && !strUrl.startsWith("/"))
                {
                    strUrl = DiaryApplication.referer + "/" + strUrl;
                }
                // A non-numeric value here throws NumberFormatException and stops the whole
                // template, not just this item.
                float scale = Float.parseFloat(JSONUtils.getString(tempObj, "scale", "0"));
                float rotation = Float.parseFloat(JSONUtils.getString(tempObj, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(tempObj, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(tempObj, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(tempObj, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(tempObj, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(tempObj, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(tempObj, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(tempObj, "fontSizeScale", "0"));
                int color_type = JSONUtils.getInt(tempObj, "fontColor", 0);
                // the stored z_index is read but the item's position in the list is used instead
                JSONUtils.getInt(tempObj, "z_index", 0);
                int viewId = JSONUtils.getInt(tempObj, "id", 0);
                String toolsType = JSONUtils.getString(tempObj, "orientation", "0");
                String pasterId = JSONUtils.getString(tempObj, "pasterId", "");
                String pasterType = JSONUtils.getString(tempObj, "pasterType", "");
                int pasterColor = JSONUtils.getInt(tempObj, "pasterColor", 0);
                String discolor = JSONUtils.getString(tempObj, "discolor", "0");
                // Text items fold scale into their width, height and font size, then reset scale
                // to 1 so it is not applied again. For example, width 0.4 and scale 1.5 give 0.6,
                // and font size 20 becomes 30.
                if (type.equals("text"))
                {
                    width = width * scale;
                    height = height * scale;
                    if (fontSizeScale != 0)
                    {
                        // fontSizeScale is a fraction of the screen width and takes precedence
                        // over fontSize. For example, 0.05 on a 1080 px screen gives 54 px, which
                        // is then converted to sp.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else
                    {
                        fontSize = fontSize * scale;
                    }
                    scale = 1;
                }
                int shadowColor = JSONUtils.getInt(tempObj, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(tempObj, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(tempObj, "isBg", false);
                DiaryViewItem diaryItem = new DiaryViewItem(type, strText, strUrl,
                        Constants.DIARY_SD_DOWNLOAD + Utils.getImage(strUrl), strFontType, scale, rotation, height,
                        width, xRate, yRate, fontSize, color_type, i, viewId, toolsType,
                        alpha, shadowColor, isBold, isBg);
                if (type.equals("photo"))
                {
                    DiaryImageView view = new DiaryImageView(mContext, 1, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    // Photos marked isBg go into the custom background container; all other items
                    // go into mRootView.
                    if (isBg)
                    {
                        mCustomBgView.addView(view);
                    } else
                    {
                        mRootView.addView(view);
                    }
                    view.setDiaryItemViewListener(this);

                    view.setEditable(false);
                    int id = DiaryImageView.generateViewId();
                    view.setId(id);//取了个id
                    // Both coordinates are multiplied by mWidth, so yRate is a fraction of the
                    // width, not of the height. With xRate 0.5, yRate 1.2 and mWidth 1080 the
                    // centre is (540, 1296).
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    if (strUrl.contains("http"))
                    {
                        // The key joins the URL with the new view id, so the same image used by
                        // two views gets two entries. Only values containing "http" keep the URL;
                        // others store an empty string.
                        map.put(strUrl + id, strUrl);
                    } else
                    {
                        map.put(strUrl + id, "");
                    }
                } else if (type.equals("text"))
                {
                    DiaryBaseTextView view = new DiaryBaseTextView(mContext, 3, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    view.setTextWidth((int) (width * mWidth));
                    mRootView.addView(view);
                    view.setDiaryItemViewListener(this);
                    view.setEditable(false);

                    view.setId(DiaryBaseTextView.generateViewId());//取了个id
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // A font is queued only if its .ttf is not in the download directory, it is
                    // not the default font, and it is not already listed, so the list holds no
                    // duplicates.
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + strFontType + ".ttf")
                            && !getString(R.string.default_font).equals(strFontType)
                            && !mNeedDownloadFontNameList.contains(strFontType))
                    {
                        mNeedDownloadFontNameList.add(strFontType);
                    }
                    // Every text view is recorded with its font name, whether or not that font
                    // needs a download.
                    mOtherFontMap.put(view, strFontType);
                } else if (type.equals("sticker"))
                {
                    DiaryStickerView view = new DiaryStickerView(mContext, 6, diaryItem,
                            mScrollView, mRootView, mCustomBgView);
                    mRootView.addView(view);
                    view.setDiaryItemViewListener(this);
                    view.setEditable(false);
                    view.setId(DiaryStickerView.generateViewId());//取了个id
                    view.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    if (!TextUtils.isEmpty(pasterId))
                    {
                        view.id = pasterId;
                    }
                    if (!TextUtils.isEmpty(pasterType))
                    {
                        view.strType = pasterType;
                    }
                    // discolor defaults to "0", so when the key is absent the sticker still gets
                    // "0". pasterId and pasterType are only overwritten when given.
                    if (!TextUtils.isEmpty(discolor))
                    {
                        view.discolor = discolor;
                    }
                    view.setImgColor(pasterColor);
                }
            }

            for (int i = 0; i < laces.length(); i++)
            {
                // Each lace gets its own layout; the field is left holding the last one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);

                JSONObject tempObj = laces.getJSONObject(i);
                JSONArray points = JSONUtils.getJSONArray(tempObj, "points", null);
                // signs is read for every lace type, including type 1, so a lace without it aborts
                // the load through the catch.
                JSONArray signs = JSONUtils.getJSONArray(tempObj, "signs", null);

                List<String> signList = new ArrayList<>();
                for (int j = 0; j < signs.length(); j++)
                {
                    signList.add(signs.getString(j));
                }

                int type = JSONUtils.getInt(tempObj, "type", 0);
                JSONObject lightPen = JSONUtils.getJSONObject(tempObj, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(tempObj, "lineOpacity", 0.5);
                int zIndex = JSONUtils.getInt(tempObj, "z_index", 0);
                float rotate = Float.parseFloat(JSONUtils.getString(tempObj, "rotate", "0"));
                float scale = Float.parseFloat(JSONUtils.getString(tempObj, "lacescale", "1"));
                // The JSON key "scale" feeds the stroke width, while "lacescale" is the scale
                // passed to rotateAndScale.
                double strokeWidth = JSONUtils.getDouble(tempObj, "scale", 0.3);

                String strPenType = JSONUtils.getString(tempObj, "cate", "normal");
                String strRainbowColors = JSONUtils.getString(tempObj, "rainbowColors", "");

                laceLayout.setType(type);
                // Type 1 is drawn with a light pen. Types 0 and 2 paint the sign images from the
                // download directory.
                if (type == 1)
                {
                    PenLine mPenLine = new PenLine();
                    mPenLine.setLightColor(lightColor);
                    mPenLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mPenLine);
                    laceLayout.setPenType(strPenType);
                } else if (type == 0 || type == 2)
                {
                    laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signList);
                }
                List<Point> sPoints = new ArrayList<>();
                List<Point> iPoints = new ArrayList<>();
                if (points != null)
                {
                    for (int j = 0; j < points.length(); j++)
                    {
                        JSONObject subTemp = points.getJSONObject(j);
                        String x = JSONUtils.getString(subTemp, "x", "");
                        String y = JSONUtils.getString(subTemp, "y", "");
                        if (type == 2 || type == 0)
                        {
                            sPoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        } else
                        {
                            // The lace width is set on every point, and before getSize() is read
                            // on the next line. Rainbow pens use 2.5 times mSize, so mSize 20
                            // gives 50.
                            if (strPenType.equals("rainbow"))
                            {
                                laceLayout.setRainbowColors(strRainbowColors);
                                laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                            } else
                            {
                                laceLayout.setLaceWidth(laceLayout.mSize);
                            }
                            // For lace types other than 0 and 2, each point is shifted up and left
                            // by half the lace size. With x 0.5, mWidth 1080 and size 40 this
                            // gives 540 - 20 = 520. The unshifted value goes to iPoints below.
                            sPoints.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                        }
                        iPoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }

                laceLayout.setScale(strokeWidth);
                laceLayout.initExtraViews(sPoints);
                laceLayout.setImagePoints(iPoints);
                laceLayout.rotateAndScale(rotate, scale);
                laceLayout.setEditable(false);
                // Laces go in at their stored z_index while data items are appended in list order.
                // ViewGroup.addView rejects an index above the current child count, so zIndex must
                // lie between 0 and the number of views already added, or be -1 to append.
                mRootView.addView(laceLayout, zIndex);
            }

            // Runs after every view has been added, so all pictures receive the alpha.
            setAllPicAlpha();
            checkFontShowDownloadUI();
        } catch (Exception e)
        {
            // Any parse or layout failure is reported, and a draft is saved if the diary changed.
            // The dialog is dismissed either way.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged())
            {
                saveDraft();
            }
        } finally
        {
            dismissDialog();
        }
    }

    // addOrRevokeType 0 restores the old state of the template, 1 the new one
    private void revokeOrRestoreTemplate(TemplateProperty property, int addOrRevokeType)
    {
        // 0 selects the old state; any other value takes the new height, background and colour.
        // Only 1 selects the new view list, so other values restore no views.
        double nHeight = addOrRevokeType == 0 ? property.getTotalHeight() : property.getNewTotalHeight();
        mDiaryBgItem = addOrRevokeType == 0 ? property.getDiaryBg() : property.getNewBg();
        mBgHeight = (int) (nHeight * DiaryApplication.getWidth());

        changeBgHeight();
        addDiaryPrintSeparateLine();
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        llp.height = mBgHeight;
        mBgView.setLayoutParams(llp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        rlp.height = mBgHeight;
        mBgBody.setLayoutParams(rlp);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        lp.height = mBgHeight;
        mRootView.setLayoutParams(lp);
        // A nonzero custom colour takes precedence over the background item.
        if (addOrRevokeType == 0 ? property.getOldCustomBgColor() != 0 : property.getCustomBgColor() != 0)
        {
            setBg(null, addOrRevokeType == 0 ? property.getOldCustomBgColor() : property.getCustomBgColor(), false);
        } else
        {
            if (mDiaryBgItem != null)
            {
                setBg(mDiaryBgItem, 0, false);
            } else
            {
                // With neither a colour nor a background item, the default bitmap is used and the
                // head and foot images are cleared.
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);

                Message message = new Message();
                message.what = MSG_SHOW_BODY;
                mHandler.sendMessage(message);
                mHeadImage.setImageBitmap(null);
                mFootImage.setImageBitmap(null);
            }
        }
        // Clearing both containers detaches any stored views that are still shown there. Without
        // this, adding them again would throw because they would already have a parent.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();

        if (property != null)
        {
            List<BaseViewProperty> views = new ArrayList<>();
            if (addOrRevokeType == 0 && property.getBaseViewProperties() != null)
            {
                views.addAll(property.getBaseViewProperties());
            } else if (addOrRevokeType == 1 && property.getNewBaseViewProperties() != null)
            {
                views.addAll(property.getNewBaseViewProperties());
            }
            for (int i = 0; i < views.size(); i++)
            {
                BaseViewProperty viewProperty = views.get(i);
                // For a DiaryBaseView the property must be an ImageViewProperty, or this cast
                // throws ClassCastException.
                if (viewProperty.getView() instanceof DiaryBaseView)
                {
                    if (((ImageViewProperty) viewProperty).isBg())
                    {
                        mCustomBgView.addView(viewProperty.getView());
                    } else
                    {
                        mRootView.addView(viewProperty.getView());
                    }
                    ((DiaryBaseView) viewProperty.getView()).
                            setCenterPoint(new PointF(viewProperty.getxRate() * mWidth, viewProperty.getyRate() * mWidth));
                } else if (viewProperty.getView() instanceof DiaryBaseTextView)
                {
                    mRootView.addView(viewProperty.getView());
                    ((DiaryBaseTextView) viewProperty.getView()).
                            setCenterPoint(new PointF(viewProperty.getxRate() * mWidth, viewProperty.getyRate() * mWidth));
                } else if (viewProperty.getView() instanceof LaceLayout)
                {
                    // Laces are appended in list order and get no centre point.
                    mRootView.addView(viewProperty.getView());
                }
            }
        }
    }
  //根据图片高度 修改背景高度
  private void changeBgHeight() {
    // Rounds mBgHeight up inside its last print page to one or two DEFAULT_PAGE_HEIGHT steps, or
    // else to the whole print page. A height that is already a multiple is left as is. The print
    // page height must be nonzero or the modulo throws.
    int space = mBgHeight % Utils.getPrintDiaryPageHeight();
    int times = 0;
    if (space != 0) {
      if (space <= Constants.DEFAULT_PAGE_HEIGHT) {
        mBgHeight = mBgHeight + (Constants.DEFAULT_PAGE_HEIGHT - space);
        times = 1;
      } else if (space <= Constants.DEFAULT_PAGE_HEIGHT * 2) {
        mBgHeight = mBgHeight + (Constants.DEFAULT_PAGE_HEIGHT * 2 - space);
        times = 2;
      } else {
        mBgHeight = mBgHeight + (Utils.getPrintDiaryPageHeight() - space);
      }
    }
    // Counts pages from the padded height. Each full print page adds three, times adds the partial
    // pages, and the +1 below completes the count. If the print page height were 3000 and
    // DEFAULT_PAGE_HEIGHT 1000, a height of 4500 leaves space 1500, is padded to 5000 with times
    // 2, and gives (1 - 1) * 3 + 2 + 1 = 3.
    mPage = (mBgHeight / Utils.getPrintDiaryPageHeight() - 1) * 3 + times;

    mPage = mPage + 1;

    // A height shorter than one print page gives a quotient of 0, so the formula can go negative.
    // For example, 1000 against 3000 yields (0 - 1) * 3 + 1 + 1 = -1.
    if (mPage < 1) {
      //默认是一页
      mPage = 1;
    }
    setPageImg();
  }

  //改变图片成透明
  private void setAllPicAlpha() {
    // Reapplies each DiaryBaseView's stored alpha to its image, skipping views that have no image.
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      View view = mRootView.getChildAt(i);
      if (view instanceof DiaryBaseView) {

        ImageView imageView = ((DiaryBaseView) view).getImageView();
        if (imageView != null) {
          imageView.setAlpha(((DiaryBaseView) view).getImgAlpha());
        }
      }
    }
  }

  private JSONObject getBg() {
    JSONObject bg = null;
    try {
      bg = new JSONObject();
      // With a template item the colour key is written as 0. Without one, only bgColor is present,
      // carrying the custom colour, and no sign keys are written.
      if (mDiaryBgItem != null) {
        bg.put("backgroundColor", "");
        bg.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
        bg.put("footImageSign", mDiaryBgItem.footImageSign);
        bg.put("previewImageSign", mDiaryBgItem.imageSign);
        bg.put("headImageSign", mDiaryBgItem.headImageSign);
        bg.put("headRate", mDiaryBgItem.headRate);
        bg.put("footRate", mDiaryBgItem.footRate);
        bg.put("isNew", mDiaryBgItem.isNew);
        bg.put("name", mDiaryBgItem.name);
        bg.put("unlockType", mDiaryBgItem.unlockType);
        bg.put("price", mDiaryBgItem.price);

        bg.put("id", mDiaryBgItem.id);
        bg.put("bgColor", 0);
      } else {
        bg.put("bgColor", mCustomBgColor);
      }
    } catch (Exception e) {
      MobclickAgent.reportError(mContext, e);
      e.printStackTrace();
    }
    return bg;
  }

  private JSONArray getLaces() {
    try {
      JSONArray laces = new JSONArray();
      for (int i = 0; i < mRootView.getChildCount(); i++) {
        View view = mRootView.getChildAt(i);
        if (view instanceof LaceLayout) {
          for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
            JSONObject jo = new JSONObject();
            JSONArray sign = new JSONArray();
            JSONObject lightPen = new JSONObject();
            // Type 0 stores signs and, for the colorlace pen, the layout's opacity and displayed
            // colour. Type 1 stores only its own light pen colour and alpha. Type 2 stores signs
            // only. Any other type keeps empty signs and lightPen.
            if (((LaceLayout) view).getLines().get(j).type == 0) {
              for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                sign.put(((LaceLayout) view).getLines().get(j).getSigns().get(k));
              }
              if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                jo.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                lightPen.put("lightColor", ((LaceLayout) view).getDisColor()); //实际颜色
              }
            } else if (((LaceLayout) view).getLines().get(j).type == 1) {
              lightPen.put("lightColor", ((LaceLayout) view).getLines().get(j).lightPen.lightColor); //label颜色
              jo.put("lineOpacity", ((LaceLayout) view).getLines().get(j).lightPen.lightAlpha);
            } else if (((LaceLayout) view).getLines().get(j).type == 2) {
              for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                sign.put(((LaceLayout) view).getLines().get(j).getSigns().get(k));
              }
            }
            JSONArray points = new JSONArray();
            for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getPoints().size(); k++) {
              JSONObject point = new JSONObject();
              // Both axes are divided by mWidth, so y is stored in width units as well. mWidth
              // must be nonzero before serialising.
              point.put("x", ((LaceLayout) view).getLines().get(j).getPoints().get(k).getX() / mWidth);
              point.put("y", ((LaceLayout) view).getLines().get(j).getPoints().get(k).getY() / mWidth);
              points.put(point);
            }
            // Rounds the line scale to one decimal by formatting and reparsing it, so 1.26 becomes
            // 1.3.
            jo.put("scale", Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(((LaceLayout) view).getLines().get(j).getScale())));
            jo.put("signs", sign);
            jo.put("points", points);
            jo.put("type", ((LaceLayout) view).getLines().get(j).type);
            jo.put("cate", ((LaceLayout) view).getLines().get(j).getPenType());
            jo.put("rainbowColors", ((LaceLayout) view).getLines().get(j).getRainbowColors());
            jo.put("lightPen", lightPen);
            // z_index is the layout's child index in mRootView, so every line of one LaceLayout
            // gets the same value.
            jo.put("z_index", i);
            jo.put("lacescale", ((LaceLayout) view).getLaceScale());
            jo.put("rotate", ((LaceLayout) view).getDegree());
            laces.put(jo);
          }
        }
      }
      return laces;
    } catch (Exception e) {
      MobclickAgent.reportError(mContext, e);
      e.printStackTrace();
      return new JSONArray();
    }
  }

  private void showBody() {
    mBgBody.removeAllViews();
    float scale = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
    int width = DiaryApplication.getWidth();
    int height = (int) (width / scale);

    // The tile count is the ceiling of mBgHeight over one tile's height. With width 1080 and a
    // 540x270 bitmap the tile is 540 high, so a height of 2000 needs 4 tiles. mBodyBitmap must be
    // set and its scaled height nonzero.
    int tileCount = mBgHeight / height;
    if (mBgHeight % height != 0) {
      tileCount++;
    }
    for (int i = 0; i < tileCount; i++) {
      ImageView iv = new ImageView(mContext);
      iv.setImageBitmap(mBodyBitmap);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.width = width;
      lp.height = height;
      iv.setLayoutParams(lp);
      mBgBody.addView(iv);
    }
  }

  //双击view
  @Override
  public void onDiaryItemViewDoubleClicked(View v) {
    if (v instanceof DiaryImageView) {
      // Double clicks on background images are ignored.
      if (!((DiaryImageView) v).getIsBg()) {
        Intent intent = new Intent(mContext, ChooseImageNewActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("type", 1);
        //启动选择图片activity
        startActivity(intent);
      }
    } else if (v instanceof DiaryBaseTextView) {
      Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
      DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) v;
      intent.putExtra("content", diaryBaseTextView.getContent());
      intent.putExtra("fontColor", diaryBaseTextView.getFontColor());
      intent.putExtra("alpha", diaryBaseTextView.getTextAlpha());
      intent.putExtra("fontSize", diaryBaseTextView.getFontSize());
      intent.putExtra("fontType", diaryBaseTextView.getFontType());
      intent.putExtra("shadowColor", diaryBaseTextView.getShadowColor());
      intent.putExtra("isBold", diaryBaseTextView.getIsBold());
      intent.putExtra("isArtist", mIsArtist);
      // Text edits return under request code 6 and sticker edits under 1, while image replacement
      // is started without expecting a result.
      this.startActivityForResult(intent, 6);
    } else if (v instanceof DiaryStickerView) {
      Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
      intent.putExtra("isArtist", mIsArtist);
      DiaryStickerView diaryBaseTextView = (DiaryStickerView) v;
      mCurrentStickerId = diaryBaseTextView.id;
      intent.putExtra("sticker_id",mCurrentStickerId);
      intent.putExtra("tagList",(Serializable) mStickerTagList);
      intent.putExtra("type","1");
      if (diaryBaseTextView.strType == null) {
        intent.putExtra("position",0);
      } else{
        // The position is the index of the last tag whose key equals strType, or 0 when none
        // matches. mStickerTagList must be non-null here.
        int pos = 0;
        for(StickerResEntity.TagBean item : mStickerTagList){
          if(TextUtils.equals(item.key,diaryBaseTextView.strType)){
            pos = mStickerTagList.indexOf(item);
          }
        }
        intent.putExtra("position",pos);
      }
      startActivityForResult(intent, 1);
    }
  }

  //单击  控件 显示不同的UI
  @Override
  public void onDiaryViewListener(View v) {
    // Detaches the seek bar listener before the selection changes. The selected view is then given
    // the top z-index, its panel is shown, and the edit lock is set on all views.
    mSeekBarPic.setOnSeekChangeListener(null);
    mCurrentView = v;
    // Text views are tested before DiaryBaseView, so a view matching both gets the text panel.
    if (mCurrentView instanceof DiaryBaseTextView) {
      mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
      mScrollIndicatorView.setVisibility(View.GONE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);

      //文本设置颜色
      int fontColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
      mTextColorAdapter.setTextColor(fontColor);
      mTextColorAdapter.notifyDataSetChanged();
      //文本设置阴影
      int shadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
      for (int i = 0; i < mShadowList.size(); i++) {
        // Entry 0 is the no-shadow choice and matches a shadow colour of 0. The others match the
        // resolved resource colour.
        if (i == 0) {
          mShadowList.get(i).isUsed = shadowColor == 0;
        } else {
          mShadowList.get(i).isUsed = (shadowColor == getResources().getColor(mShadowList.get(i).color));
        }
      }
      mTextShadowAdapter.notifyDataSetChanged();
      //文本设置加粗
      boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
      mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_selected) : getResources().getDrawable(R.mipmap.bold));

      //根据textView设置当前调色板的透明度设置数值
      ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
      setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
    } else if (mCurrentView instanceof DiaryBaseView) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);
      mBottomLayout.setVisibility(View.GONE);
      mColorLayout.setVisibility(View.GONE);
      mFontRecyclerView.setVisibility(View.GONE);
      showAlphaUI();
      //设置z_index
      ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);

    } else if (mCurrentView instanceof LaceLayout) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      mBgColorLayout.setVisibility(View.GONE);
      mBottomLayout.setVisibility(View.GONE);
      mColorLayout.setVisibility(View.GONE);
      mFontRecyclerView.setVisibility(View.GONE);
      ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
    }
    //设置其余view的点击状态
    //可编辑
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      // Only the selected child of mRootView becomes editable and every other one is locked.
      View childAt = mRootView.getChildAt(i);
      if (childAt == mCurrentView) {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(true);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(true);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(true);
        }
      }
      //不可编辑
      else {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(false);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(false);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(false);
        }
      }
    }
    // Children of mCustomBgView are always locked, even when one of them was passed in.
    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
      View childAt = mCustomBgView.getChildAt(i);
      if (childAt instanceof DiaryBaseTextView) {
        ((DiaryBaseTextView) childAt).setEditable(false);
      } else if (childAt instanceof DiaryBaseView) {
        ((DiaryBaseView) childAt).setEditable(false);
      } else if (childAt instanceof LaceLayout) {
        ((LaceLayout) childAt).setEditable(false);
      }
    }
    setFloorImg();
    // The draft step is saved after the panels and floor image reflect the new selection.
    saveStepDraft();
  }

  //添加控件编辑状态
  @Override
  public void onAttachToView(View v) {
    mSeekBarPic.setOnSeekChangeListener(null);
    mCurrentView = v;
    // Unlike a single click, attaching neither raises the view's z-index nor refreshes the text
    // colour, shadow and bold controls.
    if (mCurrentView instanceof DiaryBaseTextView) {
      mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
      mScrollIndicatorView.setVisibility(View.GONE);
      mAlphaColorLayout.setVisibility(View.GONE);
    } else if (mCurrentView instanceof DiaryBaseView) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
      if (!((DiaryBaseView) mCurrentView).getIsBg()) {
        showAlphaUI();
      } else {
        // A background view hides the floor layout instead of showing the alpha controls.
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(View.GONE);
      }
    } else if (mCurrentView instanceof LaceLayout) {
      mDiaryTextBottomLayout.setVisibility(View.GONE);
      mScrollIndicatorView.setVisibility(View.VISIBLE);
      mAlphaColorLayout.setVisibility(View.GONE);
    }
    //设置其余view的点击状态
    //可编辑
    for (int i = 0; i < mRootView.getChildCount(); i++) {
      View childAt = mRootView.getChildAt(i);
      if (childAt.equals(mCurrentView)) {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(true);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(true);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(true);
        }
      }
      //不可编辑
      else {
        if (childAt instanceof DiaryBaseTextView) {
          ((DiaryBaseTextView) childAt).setEditable(false);
        } else if (childAt instanceof DiaryBaseView) {
          ((DiaryBaseView) childAt).setEditable(false);
        } else if (childAt instanceof LaceLayout) {
          ((LaceLayout) childAt).setEditable(false);
        }
      }
    }

    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
      View childAt = mCustomBgView.getChildAt(i);
      if (childAt instanceof DiaryBaseTextView) {
        ((DiaryBaseTextView) childAt).setEditable(false);
      } else if (childAt instanceof DiaryBaseView) {
        ((DiaryBaseView) childAt).setEditable(false);
      } else if (childAt instanceof LaceLayout) {
        ((LaceLayout) childAt).setEditable(false);
      }
    }
    setFloorImg();
    saveStepDraft();
  }

  /**
   * The enabled and disabled states differ in both icon and text colour.
   */
  private void setRevokeImg(boolean revoke_able) {
    Resources resources = getResources();
    mRevokeImg.setImageDrawable(revoke_able ? resources.getDrawable(R.mipmap.revoke_able) : resources.getDrawable(R.mipmap.revoke_unable));
    mRevokeText.setTextColor(revoke_able ? resources.getColor(R.color.second_page_textcolor3) : resources.getColor(R.color.second_page_textcolor6));
  }

  private void setRestoreImg(boolean restore_able) {
    Resources resources = getResources();
    mRestoreImg.setImageDrawable(restore_able ? resources.getDrawable(R.mipmap.restore_able) : resources.getDrawable(R.mipmap.restore_unable));
    mRestoreText.setTextColor(restore_able ? resources.getColor(R.color.second_page_textcolor3) : resources.getColor(R.color.second_page_textcolor6));
  }

  @Override
  public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point> lastPoints, int old_z_index, RevokeProperty revokeProperty) {
    LaceViewProperty laceViewProperty = new LaceViewProperty();
    List<Point> newPoints = lastPoints;
    ArrayList<Point> newestPoint = new ArrayList<>();
    // Points are copied into new objects so that later moves of the live line do not change the
    // recorded step.
    for (Point point : newPoints) {
      Point point2 = new Point(point.getX(), point.getY());
      newestPoint.add(point2);
    }
    laceViewProperty.setProperties(laceLayout, old_z_index, getZ_index(laceLayout), mDiaryBgItem, newestPoint, laceLayout.getCurrentLine().getSigns(), revokeProperty);
    // A new step empties the restore list, so steps undone earlier can no longer be restored after
    // a fresh change.
    mRevokeList.add(laceViewProperty);
    setRevokeImg(true);
    mRestoreList.clear();
    setRestoreImg(false);
  }

  // 撤销记录 切换模板数据
  private void templateChangeListener(DiaryBgItem oldBg, int oldCustomBgColor, double oldTotalHeight, List<BaseViewProperty> oldBaseProperties, DiaryBgItem nowBg, int nowCustomBgColor, List<CustomBgBean> customBgList, List<CustomBgBean> cuttingSelectedCustomBgList, double nowTotalHeight, List<BaseViewProperty> nowBaseProperties, int actionType) {
    TemplateProperty templateProperty = new TemplateProperty();
    templateProperty.setDiaryBg(oldBg);
    templateProperty.setOldCustomBgColor(oldCustomBgColor);
    // The old side takes customBgList and the new side takes cuttingSelectedCustomBgList.
    templateProperty.setOldCustomBgList(customBgList);
    templateProperty.setTotalHeight(oldTotalHeight);
    templateProperty.setBaseViewProperties(oldBaseProperties);
    templateProperty.setNewBg(nowBg);
    templateProperty.setCustomBgColor(nowCustomBgColor);
    templateProperty.setCustomBgList(cuttingSelectedCustomBgList);
    templateProperty.setNewTotalHeight(nowTotalHeight);
    templateProperty.setNewBaseViewProperties(nowBaseProperties);
    templateProperty.setType(actionType);
    mRevokeList.add(templateProperty);
    // Only TYPE_TEMPLATE refreshes both buttons and clears the restore list. Other types are
    // recorded without touching them.
    if (actionType == BaseViewProperty.TYPE_TEMPLATE) {
      setRevokeImg(true);
      mRestoreList.clear();
      setRestoreImg(false);
    }
  }


    /**
     * Records an undo entry for a change to a view's layer order.
     */
    private void changeIndex(View view, int type, int zIndex) {
        RevokeProperty revokeProperty = new RevokeProperty();
        // Holds the view's current position among its siblings, so undo can put it back.
        revokeProperty.setZ_index(getZ_index(view));
        if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            LaceLayout laceLayout = (LaceLayout) view;
            ArrayList<Point> pointList = new ArrayList<>();
            // Points are copied into new objects so later edits to the live lace do not change
            // this undo snapshot.
            for (Point point : laceLayout.getPoints()) {
                pointList.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, type, zIndex, mDiaryBgItem, pointList, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        // Any newly recorded step discards the redo history and disables the redo button.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    @Override
    public void diaryChangeListener(View view, int type, RevokeProperty revokeProperty) {
        // The four page-wide types are matched before the view class, so for them the view argument
        // is ignored and only background state is recorded. Each saves a different subset: TYPE_BG
        // adds the custom colour, TYPE_DEL_PAGE saves only the background item, and TYPE_CUSTOM_BG
        // saves the custom bean instead of the item.
        if (type == BaseViewProperty.TYPE_BG) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgColor(mCustomBgColor);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (type == BaseViewProperty.TYPE_ADD_PAGE) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (type == BaseViewProperty.TYPE_DEL_PAGE) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(baseViewProperty);

        } else if (type == BaseViewProperty.TYPE_CUSTOM_BG) {
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setCustomBean(mCustomBean);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);

        } else if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
            // Background images also save the custom background list and bean, so undo can rebuild
            // the background layer.
            if (((DiaryBaseView) view).getIsBg()) {
                imageViewProperty.setCustomBgList(getCustomBgList());
                imageViewProperty.setCustomBean(mCustomBean);
            }
            mRevokeList.add(imageViewProperty);

        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);

        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            LaceLayout laceLayout = (LaceLayout) view;
            ArrayList<Point> pointList = new ArrayList<>();
            for (Point point : laceLayout.getPoints()) {
                pointList.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, pointList, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }

        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * Background images are indexed among the children of mCustomBgView, and all other views among
     * the children of mRootView. A view not found among the children also yields 0, the same as
     * the bottom child.
     */
    private int getZ_index(View view) {
        int z_index = 0;
        if (view instanceof DiaryBaseView && ((DiaryBaseView) view).getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (mCustomBgView.getChildAt(i).equals(view)) {
                    z_index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i).equals(view)) {
                    z_index = i;
                    break;
                }
            }
        }
        return z_index;
    }


    /**
     * Shows the transparency panel for the selected photo or sticker view.
     */
    private void showAlphaUI() {
        if (null != mCurrentView && mCurrentView instanceof DiaryBaseView) {

            String type = ((DiaryBaseView) mCurrentView).getViewType();
            // Only photo and sticker views get the panel. Other DiaryBaseView types leave it as it
            // was.
            if ("photo".equals(type) || "sticker".equals(type)) {
                if (mCurrentView instanceof DiaryStickerView) {
                    // Only stickers whose discolor is "1" show the colour palette.
                    if (null != ((DiaryStickerView) mCurrentView).discolor && "1".equals(((DiaryStickerView) mCurrentView).discolor)) {
                        mRvColor.setVisibility(View.VISIBLE);
                        mRlColor.setVisibility(View.VISIBLE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                        // 设置背景色
                        if (null != mRvColor.getAdapter() && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                            List<ColorBean> data = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                            for (ColorBean colorBean : data) {
                                colorBean.setSelected(false);
                                // Marks the palette entry whose resolved colour equals the
                                // sticker's current tint and clears all others.
                                if (((DiaryStickerView) mCurrentView).getImgColor() == ContextCompat.getColor(mContext, colorBean.getColor())) {
                                    colorBean.setSelected(true);
                                }
                                mRvColor.getAdapter().notifyDataSetChanged();
                            }
                        }
                    } else {
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Background images get a delete button instead of the transparency control.
                    if (((DiaryBaseView) mCurrentView).getIsBg()) {
                        mDeleteBg.setVisibility(View.VISIBLE);
                        mAlphaDivider.setVisibility(View.VISIBLE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.GONE);

                        mDeleteBg.setOnClickListener(view -> {
                            RevokeProperty revokeProperty = new RevokeProperty();
                            // The background list is captured before the view is removed, so the
                            // undo entry holds the state from before the delete.
                            revokeProperty.setCustomBgList(getCustomBgList());
                            mCustomBgView.removeView(mCurrentView);
                            mAlphaColorLayout.setVisibility(View.GONE);
                            mBottomTransparencyLayout.setVisibility(View.GONE);
                            diaryChangeListener(mCurrentView, 1, revokeProperty);
                            saveStepDraft();
                        });
                    } else {
                        mAlphaDivider.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }


                }
                // 设置透明度
                mAlphaLayoutClickType = 0;
                mAlphaColorLayout.setVisibility(View.VISIBLE);
                mBottomTransparencyLayout.setVisibility(View.VISIBLE);
                // For example, alpha 0.35 gives progress 35. The cast truncates, so 0.355 also
                // gives 35.
                int progress = (int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100);
                mSeekBarPic.setProgress(progress);
                setSeekBarListener((DiaryBaseView) mCurrentView);
            }
        }
    }

    /**
     * Binds the seek bar to this view. Each call replaces the previous listener.
     */
    private void setSeekBarListener(final DiaryBaseView diaryBaseView) {
        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // There is one instance per listener. Its alpha is overwritten at the start of each
            // drag, so the recorded step holds the value from before that drag.
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Rounded to two decimals: progress 37 gives 0.37.
                float alpha = Float.parseFloat(df.format(seekParams.progress / 100.0f));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = diaryBaseView.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(alpha);
                    // The tint is reapplied only when a non-zero image colour is set.
                    if (diaryBaseView.getImgColor() != 0)
                        imageView.setImageDrawable(Utils.tintDrawable(imageView.getDrawable(), diaryBaseView.getImgColor()));
                    diaryBaseView.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                float imgAlpha = diaryBaseView.getImgAlpha();
                revokeProperty.setAlpha(imgAlpha);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Only the end of a drag is recorded as one undo step (type 6), not each
                // intermediate seek.
                diaryChangeListener(diaryBaseView, 6, revokeProperty);
            }
        });
    }

    @Override
    public void onDiaryChangeListener() {
        saveStepDraft();
    }

    @Override
    public void onMoveListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            DiaryBaseView currentView = (DiaryBaseView) mCurrentView;
            currentView.setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
            diaryBaseTextView.setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            LaceLayout currentView = (LaceLayout) mCurrentView;
            currentView.setFunVisible(false);
        }
    }

    @Override
    public void onUpListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            DiaryBaseView currentView = (DiaryBaseView) mCurrentView;
            currentView.setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
            diaryBaseTextView.setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            LaceLayout currentView = (LaceLayout) mCurrentView;
            currentView.setFunVisible(true);
        }

    }

    @Override
    public void copy(View currentView) {
        if (currentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView view = (DiaryBaseTextView) currentView;
            // The copy takes the current m_z_index, which is incremented afterwards so the next
            // item stacks above it.
            DiaryViewItem diaryTextViewItem1 = new DiaryViewItem(
                    view.getViewType(), view.getContent(), view.getImagePath(), view.getLocalImagePath(),
                    view.getFontType(), 1, view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, view.getFontSize(), view.getFontColor(), m_z_index, 0, "0",
                    1, view.getShadowColor(), view.getIsBold(), false);
            DiaryBaseTextView diaryTextView = new DiaryBaseTextView(mContext, 4, diaryTextViewItem1, mScrollView, mRootView, mCustomBgView);
            diaryTextView.setTextAlpha(view.getTextAlpha());
            diaryTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryTextView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            diaryTextView.setId(DiaryBaseTextView.generateViewId());
            mRootView.addView(diaryTextView);
            // The copy lands at the source position plus 10dp, so it does not cover the source
            // exactly. Both x and y are multiplied by mWidth: imageX 0.25 with mWidth 1080 gives
            // 270px plus 10dp.
            PointF pointF = new PointF(view.getImageX() * mWidth + DensityUtil.dip2px(10), view.getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryTextView.setCenterPoint(pointF);
            m_z_index++;
            // This is recorded after addView so that getZ_index finds the copy in mRootView.
            diaryChangeListener(diaryTextView, 0, new RevokeProperty());

        } else if (currentView instanceof DiaryStickerView) {
            DiaryBaseView view = (DiaryBaseView) currentView;
            DiaryViewItem diaryItem = new DiaryViewItem(
                    view.getViewType(), "", view.getImagePath(), view.getLocalImagePath(),
                    "", view.getImageScale(), view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, 0, 0, m_z_index, 0, view.getFanStatus(), view.getImgAlpha(), 0, false, false);
            DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, diaryItem, mScrollView, mRootView, mCustomBgView);
            diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryStickerView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            diaryStickerView.setId(DiaryStickerView.generateViewId());
            DiaryStickerView stickerView = (DiaryStickerView) currentView;
            // These fields are copied onto the new sticker directly, outside the DiaryViewItem.
            diaryStickerView.id=stickerView.id;
            diaryStickerView.strType=stickerView.strType;
            diaryStickerView.discolor = stickerView.discolor;
            diaryStickerView.setSimpleImgColor(stickerView.getImgColor());
            mRootView.addView(diaryStickerView);
            PointF pointF = new PointF(stickerView.getImageX() * mWidth + DensityUtil.dip2px(10), stickerView.getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryStickerView.loadPic();
            diaryStickerView.setCenterPoint(pointF);
            m_z_index++;
            diaryChangeListener(diaryStickerView, 0, new RevokeProperty());

        } else if (currentView instanceof DiaryImageView) {
            DiaryBaseView view = (DiaryBaseView) currentView;
            DiaryViewItem diaryItem = new DiaryViewItem(
                    view.getViewType(), "", view.getImagePath(), view.getLocalImagePath(),
                    "", view.getImageScale(), view.getImageDegree(), view.getImageHeight(),
                    view.getImageWidth(), 0, 0, 0, 0, m_z_index, 0, view.getFanStatus(), view.getImgAlpha(), 0, false, false);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, diaryItem, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
            int id = DiaryImageView.generateViewId();
            diaryImageView.setId(id);
            mRootView.addView(diaryImageView);
            PointF pointF = new PointF(((DiaryImageView) currentView).getImageX() * mWidth + DensityUtil.dip2px(10), ((DiaryImageView) currentView).getImageY() * mWidth + DensityUtil.dip2px(10));
            diaryImageView.setCenterPoint(pointF);
            m_z_index++;
            String imagePath = view.getImagePath();
            // imagePath must not be null here. Paths containing "http" map to themselves and
            // others map to an empty string. The key joins the path and the new view id, so each
            // copy gets its own entry.
            if (imagePath.contains("http")) {
                map.put(imagePath+id, imagePath);
            } else {
                map.put(imagePath+id, "");
            }
            diaryChangeListener(diaryImageView, 0, new RevokeProperty());

        } else if (currentView instanceof LaceLayout) {
            // Lace copying stops here when getLaces() returns null.
            if (getLaces() == null) {
                return;
            }
            LaceLayout laceLayout = (LaceLayout) currentView;
            LaceLine drawLine = laceLayout.getCurrentLine();
            //创建一个和之前使用属性一样的线
            LaceLayout mLaceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            mLaceLayout.setDiaryItemViewListener(this);
            mLaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int type = laceLayout.getType();
            laceLayout.getZ_index();
            float degree = laceLayout.getDegree();
            float scale = laceLayout.getLaceScale();
            double shortScale = drawLine.getScale();
            String penType = laceLayout.getPenType();
            String rainbowColors = laceLayout.getRainbowColors();
            mLaceLayout.setType(type);
            mLaceLayout.setPenType(penType);
            mLaceLayout.setRainbowColors(rainbowColors);
            mLaceLayout.setScale(shortScale);
            // Signs are copied into a new list so the copy does not share it with the source. Only
            // types 0 and 2 use them.
            if (drawLine.signs != null&&drawLine.signs.size()>0) {
                ArrayList lightPoints = new ArrayList<>(drawLine.signs);
                if (type == 0||type == 2) {
                    mLaceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                    mLaceLayout.setImagePaint(lightPoints);
                }
            }

            PenLine lightPen = drawLine.lightPen;
            // Only type 1 carries over the light pen's colour and alpha.
            if (lightPen != null&&type==1) {
                PenLine penLine=new PenLine();
                penLine.setLightColor(lightPen.lightColor);
                penLine.setLightAlpha(lightPen.lightAlpha);
                mLaceLayout.setLightPen(penLine);
            }
            List<Point> mPoints = new ArrayList<>();
            List<Point> mImagePoints = new ArrayList<>();

            for (int i = 0; i < laceLayout.getPoints().size(); i++) {
                float x = laceLayout.getPoints().get(i).getX();
                float y = laceLayout.getPoints().get(i).getY();
                // Types 0 and 2 shift points by 10dp only. Other types also subtract half the lace
                // size to centre on the point. Rainbow pens are 2.5 times mSize wide, so 20
                // becomes 50.
                if (type == 2||type == 0) {
                    mPoints.add(new Point(x + DensityUtil.dip2px(10), y + DensityUtil.dip2px(10)));
                }else {
                    if ("rainbow".equals(penType)) {
                        mLaceLayout.setLaceWidth((int) (mLaceLayout.mSize * 2.5));
                    } else {
                        mLaceLayout.setLaceWidth(mLaceLayout.mSize);
                    }
                    mPoints.add(new Point(x - mLaceLayout.getSize() / 2 + DensityUtil.dip2px(10), y - mLaceLayout.getSize() / 2 + DensityUtil.dip2px(10)));
                }
                // Image points are always shifted by 10dp alone, whatever the type.
                mImagePoints.add(new Point(x + DensityUtil.dip2px(10), y + DensityUtil.dip2px(10)));
            }
            mLaceLayout.initExtraViews(mPoints);
            mLaceLayout.setImagePoints(mImagePoints);
            mLaceLayout.rotateAndScale(degree, scale);
            mLaceLayout.setEditable(true);
            // The source lace is made non-editable and loses its controls, so only the copy
            // responds to edits.
            laceLayout.setEditable(false);
            laceLayout.setFunVisible(false);
            // In this branch mCurrentView switches to the copy. The other copy branches leave it
            // unchanged.
            mCurrentView = mLaceLayout;
            mRootView.addView(mLaceLayout);
            Log.e(TAG, "x = " + laceLayout.getImageX() * mWidth);
            m_z_index++;
            diaryChangeListener(mLaceLayout, 0, new RevokeProperty());
        }

    }

    @Override
    public void onDiaryDelViewListener(View deleteView) {

        boolean isBaseView = deleteView instanceof DiaryBaseView;
        // Background images live in mCustomBgView, and every other view lives in mRootView.
        if (isBaseView) {
            if (((DiaryBaseView) deleteView).getIsBg()) {
                mCustomBgView.removeView(deleteView);
            } else {
                mRootView.removeView(deleteView);
            }
        } else {
            mRootView.removeView(deleteView);
        }

        // Decremented on every delete, mirroring the increment on each copy.
        m_z_index--;
        // Deleting text also closes the text toolbar and brings back the indicator.
        if (deleteView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
        }
        if (isBaseView) {
            mAlphaColorLayout.setVisibility(View.GONE);
        }
        saveStepDraft();
        // Nothing is selected after a delete, so the layer panel is hidden and its icon reset.
        mCurrentView = null;
        mFloorLayout.setVisibility(View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
    }

    /**
     * 控制保存草稿按钮、图层和全选按钮的显示状态
     *
     */
    private void showSaveDraftUI() {
        if (diaryIsChanged()) {
            Boolean showDraftTip = (Boolean) SPUtils.get("show_draft_tip", true);
            if (showDraftTip) {
                mDraftHintLayout.setVisibility(View.VISIBLE);
            }
            if (mDiaryBgItem != null) {
                // A background item without head, body or foot images, and with no items or laces,
                // leaves nothing to save, so the draft, layer and select-all buttons are disabled.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)
                        && TextUtils.isEmpty(mDiaryBgItem.headImageSign)
                        && TextUtils.isEmpty(mDiaryBgItem.footImageSign)
                        && getDiaryData().length() == 0
                        && getLaces().length() == 0) {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mTucengImg.setImageResource(R.drawable.tuceng_not_click);
                    ALL_SELECT_STATUS = 0;
                    mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
                } else {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    // The "all selected" state (2) is kept while the selection rectangle is shown.
                    // It only drops back to selectable (1) once the rectangle is gone.
                    if (ALL_SELECT_STATUS == 2) {
                        if (rectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = 1;
                            mAllSelectImg.setImageResource(R.drawable.all_select_click);
                            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                        }
                    } else {
                        ALL_SELECT_STATUS = 1;
                        mAllSelectImg.setImageResource(R.drawable.all_select_click);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    }

                }
            } else {
                // With no background item, a non-zero mCustomBgColor counts as content, just as
                // items or laces do.
                if (mCustomBgColor != 0 || getDiaryData().length() != 0 || getLaces().length() != 0) {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    if (rectView.getVisibility() == View.VISIBLE) {
                        ALL_SELECT_STATUS = 2;
                        mAllSelectImg.setImageResource(R.drawable.all_select_now);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    } else {
                        ALL_SELECT_STATUS = 1;
                        mAllSelectImg.setImageResource(R.drawable.all_select_click);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    }
                } else {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
                }
            }
        } else {
            mSaveDraftTV.setVisibility(View.INVISIBLE);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
            mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
        }
        // Runs after the branches above and overrides their layer colour: with no view being
        // edited the layer button is always shown as disabled.
        if (mCurrentView == null) {
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));

        }
        // A view flagged as background cannot be layered either.
        if ((mCurrentView instanceof DiaryBaseView) && mCurrentView != null && ((DiaryBaseView) mCurrentView).getIsBg()) {
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
    }

    /**
     * 由于处理框选时，无需处理所有子view，因此需要对于view的类型进行判断
     *
     * @param rect 框选区域
     */
    @Override
    public void finishSwipe(FrameLayout rect) {
        dragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            // In lace mode only LaceLayout children can be box-selected. Otherwise every child of
            // mRootView is a candidate.
            if (!mIsUseLace) {
                dragViewList.add(view);
            } else {
                if (view instanceof LaceLayout) {
                    dragViewList.add(view);
                }
            }
        }
        // The list is replaced by only those candidates inside the rectangle. If none are inside,
        // the rectangle is hidden instead of entering swipe mode.
        dragViewList = Utils.isInsideRect(rect, dragViewList);
        if (dragViewList.size() == 0) {
            // 隐藏框选
            rectView.setVisibility(View.GONE);
        } else {
            rectView.setSwipe(true);
        }
    }

    /**
     * 针对选区内的某个子view进行推动操作
     *
     * @param dx x轴移动距离
     * @param dy y轴移动距离
     */
    @Override
    public void drag(float dx, float dy) {
        // dx and dy are applied on top of each view's current position. Views with a centre point
        // move by that point. Other views move by their FrameLayout margins, with the offset
        // rounded through NumberUtils.floatToInt.
        for (View v : dragViewList) {
            //对于一些特殊view的特殊处理
            if (v instanceof DiaryBaseView) {
                DiaryBaseView dragview = (DiaryBaseView) v;
                PointF p2 = dragview.getCenterPoint();
                dragview.setCenterPoint(new PointF(p2.x + dx, p2.y + dy));
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).moveView(dx, dy, -1);
            } else if (v instanceof DiaryBaseTextView) {
                DiaryBaseTextView dragview = (DiaryBaseTextView) v;
                PointF p2 = dragview.getCenterPoint();
                dragview.setCenterPoint(new PointF(p2.x + dx, p2.y + dy));
            } else {
                FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParam.leftMargin += NumberUtils.floatToInt(dx);
                layoutParam.topMargin += NumberUtils.floatToInt(dy);
                v.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * 记录框选后的批量移动操作，用于撤销
     *
     * @param dx x轴移动距离
     * @param dy y轴移动距离
     */
    @Override
    public void dragEnd(float dx, float dy) {
        // One entry holds every dragged view, so the whole box move is undone as a single step.
        List<ListProperty.LocationBean> beanList = new ArrayList<>();
        for (View view : dragViewList) {
            ListProperty.LocationBean bean = new ListProperty.LocationBean(view, dx, dy, rectView);
            beanList.add(bean);
        }
        ListProperty property = new ListProperty();
        property.setPropertied(21);
        property.setBeanList(beanList);
        mRevokeList.add(property);
        // A new recorded action empties mRestoreList, so restore is disabled and revoke enabled.
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * 清除操作
     */
    @Override
    public void clear() {
        mAllSelectImg.setImageResource(R.drawable.all_select_click);
        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        ALL_SELECT_STATUS = 1;
    }

    /**
     * 删除操作
     */
    @Override
    public void delete() {
        Log.d(TAG, "delete: mRootView Count:" + mRootView.getChildCount());
        List<ListProperty.ViewIndexBean> viewList = new ArrayList<>();
        // Each view's layout params, z-index and centre point are captured before it is removed,
        // so the entry can put it back. Views of other types are removed without being recorded.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseView) view).getZ_Index(), rectView, mRootView, ((DiaryBaseView) view).getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseView) view).getZ_Index():" + ((DiaryBaseView) view).getZ_Index());
            } else if (view instanceof DiaryBaseTextView) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseTextView) view).getZ_Index(), rectView, mRootView, ((DiaryBaseTextView) view).getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseTextView) view).getZ_Index():" + ((DiaryBaseTextView) view).getZ_Index());
            } else if (view instanceof LaceLayout) {
                viewList.add(new ListProperty.ViewIndexBean(view,
                        (FrameLayout.LayoutParams) view.getLayoutParams(), ((LaceLayout) view).getZ_index(), rectView, mRootView, ((LaceLayout) view).getCenterPoint()));
                Log.d(TAG, "delete: ((LaceLayout) view).getZ_Index():" + ((LaceLayout) view).getZ_index());
            }
            mRootView.removeView(view);
        }
        ListProperty property = new ListProperty();
        property.setType(23);
        property.setViewList(viewList);
        mRevokeList.add(property);
        mRestoreList.clear();
        // Removing the selected views resets select-all to selectable (1).
        clear();
        setRevokeAndRestoreImg();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go on to the generated PermissionsDispatcher class, so the permission callbacks
        // of this activity run after the system reply.
        CreateOrModifyDiaryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * The dialog offers to open the app's permission settings or to give up. Both buttons dismiss
     * it.
     */
    void deniedPermission() {
        Resources resource = mContext.getResources();
        String content = resource.getString(R.string.denied_permission);
        String cancel = resource.getString(R.string.give_up);
        String ok = resource.getString(R.string.go_setting);
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, content, cancel, ok);
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                PermissionsUtils.startAppSettings(CreateOrModifyDiaryActivity.this);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the download queue for an existing diary from mDatas: background images, missing
     * photos and stickers, lace images, and fonts not present locally.
     */
    private void addDownloadFile() {
        try {
            JSONObject dataObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(dataObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                    // A background file that exists with size 0 counts as unusable: it is deleted
                    // and queued again, like a missing file.
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign), 1) == 0) {
                        File body = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign));
                        body.delete();
                        // A sign containing ".jpeg" loses its extension before the URL and the
                        // local name are built, so both come from the same stripped value.
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(Utils.getImage(bodyImageSign));
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(Utils.getImage(bodyImageSign));
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign), 1) == 0) {
                        File foot = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign));
                        foot.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(Utils.getImage(footImageSign));
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(Utils.getImage(footImageSign));
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign), 1) == 0) {
                        File head = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign));
                        head.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(Utils.getImage(headImageSign));
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(Utils.getImage(headImageSign));
                }
            }
            JSONArray array = JSONUtils.getJSONArray(dataObject, "data", null);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                // Photos and stickers are queued only when their file is missing. Their size is
                // not checked here.
                if ("photo".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("text".equals(type)) {
                    // Fonts are only collected, without duplicates. The default font and fonts
                    // whose .ttf already exists locally are skipped.
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") || getString(R.string.default_font).equals(fontType) || mNeedDownloadFontNameList.contains(fontType)) {
                        //可能有些字体名称是重复的

                    } else {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                }
            }
            // Every sign of every lace is checked separately, and each missing one is queued.
            JSONArray laces = JSONUtils.getJSONArray(dataObject, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONObject laceObject = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                for (int k = 0; k < signs.length(); k++) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(signs.getString(k)))) {
                    } else {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(signs.getString(k)));
                        mNameList.add(Utils.getImage(signs.getString(k)));
                    }
                }
            }
            // Only the entry at mCurrentDownloadIndex is started here. If nothing is queued,
            // MSG_DRAW_UI goes to mHandler and the dialog is hidden at once.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
                Utils.hideDialog();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Like addDownloadFile, but first puts the paths from mImgList into the photo entries and
     * writes the result back to mDatas.
     */
    private void addMultiDownloadFile() {
        try {
            JSONObject dataObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(dataObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign)) {
                // Unlike addDownloadFile, this only checks that the file exists: zero-size files
                // are kept and ".jpeg" signs are not stripped.
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(Utils.getImage(bodyImageSign));
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(Utils.getImage(footImageSign));
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                } else {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(Utils.getImage(headImageSign));
                }
            }
            JSONArray array = JSONUtils.getJSONArray(dataObject, "data", null);
            if (mImgList != null) {
                int imgListIndex = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String type = JSONUtils.getString(object, "type", "");
                    if ("photo".equals(type)) {
                        object.remove("image");
                        object.remove("imagePath");
                        // Each photo entry gets the next path from mImgList in order, and the
                        // index stops at the last element. With 3 photos and 2 images the photos
                        // get image 0, image 1, image 1. An empty mImgList throws here, and the
                        // catch below handles it.
                        object.put("image", mImgList.get(imgListIndex));
                        object.put("imagePath", mImgList.get(imgListIndex));
                        int newIndex = imgListIndex + 1;
                        if (newIndex < mImgList.size()) {
                            imgListIndex += 1;
                        }
                    }
                }

            }
            // Serialise only after the photo paths are substituted, so mDatas holds the local
            // paths. Photos are never queued for download in this method.
            mDatas = dataObject.toString();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("text".equals(type)) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") || getString(R.string.default_font).equals(fontType) || mNeedDownloadFontNameList.contains(fontType)) {
                        //可能有些字体名称是重复的

                    } else {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                }
            }
            JSONArray laces = JSONUtils.getJSONArray(dataObject, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONObject laceObject = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                for (int k = 0; k < signs.length(); k++) {
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(signs.getString(k)))) {
                    } else {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(signs.getString(k)));
                        mNameList.add(Utils.getImage(signs.getString(k)));
                    }
                }
            }
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
                Utils.hideDialog();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Downloads run one at a time. Each finished or failed task calls download(), which advances
     * the index and starts the next entry. The caller must start entry 0 itself, because
     * download() increments before it reads.
     */
    private void downFile(String url, String fileName) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, fileName);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void setProgress(int progress) {

                }

                @Override
                public void setMaxProgress(int max) {

                }

                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    download();
                }
            });
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {//url 是空下载下一个
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }

        }


    }

    private void download() {

        // mNeedDownloadList and mNameList are parallel lists and must have the same length,
        // because one index reads both.
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            //说明已经下载下来了
            if (new File(Constants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                download();
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            mHandler.sendEmptyMessage(MSG_DRAW_UI);
            Utils.hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideDialog();
        Log.e(TAG, "onDestroy");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        StatisticsUtils.StatisticsFour("endedit", String.valueOf(mTime), 0);
        // The flag keeps the receiver from being unregistered twice. Unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (mReceiver != null && mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
            mContext.unregisterReceiver(mReceiver);
        }
        // Clears the last-used sticker, so the next editing session does not start with this
        // session's sticker.
        SharedPreferences.Editor editor = PrefUtils.getLastUseStickerPrefs(mContext).edit();
        editor.putString("last_use_sticker", "");
        editor.commit();
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBodyBitmap.recycle();
        }
        if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
            mHeadBitmap.recycle();
        }
        if (mFootBitmap != null && !mFootBitmap.isRecycled()) {
            mFootBitmap.recycle();
        }
        if (mVBitmap != null && !mVBitmap.isRecycled()) {
            mVBitmap.recycle();
        }
        // 回收花边上的图片
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof LaceLayout) {
                for (Map.Entry<String, Bitmap> entry : ((LaceLayout) child).getSignBitmap().entrySet()) {
                    Bitmap bitmap = entry.getValue();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (mFontDownloadAdapter != null) {
            mFontDownloadAdapter.release();
        }
        System.gc();
    }

    /**
     * Saves every DiaryBaseTextView's TextView as a PNG and records it under that child's view id.
     * The broadcast goes out after the last child is checked, so it is sent even when no text
     * views are present. It is never sent when the root view has no children.
     */
    private void screenTexts() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView textItemView = (DiaryBaseTextView) mRootView.getChildAt(i);
                // 截图
                final TextView textView = textItemView.getTextView();

                try {
                    // A text view with zero width or height makes createBitmap throw. The catch
                    // below then skips that view.
                    Bitmap bmp = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    textView.draw(new Canvas(bmp));
                    // The file name is child index, then user id, then time to the second. The
                    // index keeps names distinct within one second, for example 3 + id +
                    // 20240101120000.png.
                    String filePath = FileUtils.getExternalCachePath()
                            + "/" + i+ SPUtils.getUserId() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                    File file = new File(filePath);
                    FileOutputStream os = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, os);
                    os.flush();
                    os.close();

                    mTextImagePaths.add(new UploadImageItem(filePath, mRootView.getChildAt(i).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (i == mRootView.getChildCount() - 1) {

                Intent intent1 = new Intent();
                intent1.setAction("com.melratec.mate.screentexts.complete.action");
                intent1.putExtra("textImagePath", mTextImagePaths);
                sendBroadcast(intent1);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOperatingAnim != null) {
            mEffectImg.clearAnimation();
        }
        MobclickAgent.onPageEnd(getClass().getName());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra gives 0, which matches no case and does nothing.
        int newIntentType = intent.getIntExtra("new_intent_type", 0);
        switch (newIntentType) {
            case 1://模板跳转

                loadTemplatePrepare(intent);
                break;
            case 2://自定义背景跳转
                onResultBg(intent);

                break;
            case 3:
                DiaryEffectEntity.DataBean.DyEffectListBean effectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) intent.getSerializableExtra("effectBean");
                if (effectBean != null) {
                    if (mEffectBean != null) {
                        mEffectBean = null;
                    }
                    mEffectBean = effectBean;
                    showEffect();
                }
                break;
        }

    }

    private void loadTemplatePrepare(Intent data) {
        // Type 10 is rewritten to 3 first, so any later call takes the confirm-dialog branch
        // below.
        if (mType == 10) {
            mType = 3; //再赋值
            //如果从模板编辑过来
            RxBus.getInstance().post(new EditTemplateFragmentEvent(1));
            HashMap<String, Object> objectHashMap = TemplateDataBean.getInstance().getMap();
            if (objectHashMap != null && objectHashMap.size() > 0) {
                String templateID = (String) objectHashMap.get("template_id");

                if (!TextUtils.isEmpty(templateID)) {
                    //替换模板时候对模板ID等标志的处理
                    mTemplateId = templateID;
                    replaceTemplate();

                }
                // The shared template map is cleared after it is read, so the same template id is
                // not applied again later.
                TemplateDataBean.getInstance().clearMap();
            }

        } else {
            //应用模板
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("template_id"))) {

                    mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.change_template_tip),
                            getString(R.string.cancel), getString(R.string.confirm));
                    mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            //替换模板时候对模板ID等标志的处理
                            mTemplateId = data.getStringExtra("template_id");
                            replaceTemplate();
                            mConfirmDialog.dismiss();

                        }

                        @Override
                        public void doCancel() {
                            mConfirmDialog.dismiss();
                        }
                    });
                    mConfirmDialog.show();


                }
            }
        }
    }

    private void replaceTemplate() {

        // Snapshot of the background, colour, views, height ratio and custom backgrounds before
        // the template is applied. The same set is taken again afterwards, and both are passed to
        // templateChangeListener.
        final DiaryBgItem oldBg = mDiaryBgItem;
        final int oldCustomBgColor = mCustomBgColor;
        final List<BaseViewProperty> oldBaseProperties = getBaseViewProperties();
        // Height is stored relative to screen width. For example, 1920 / 1080 ≈ 1.78.
        final double oldTotalHeight = (double) mBgHeight / (double) DiaryApplication.getWidth();//获取比例
        final List<CustomBgBean> oldCustomBgList = getCustomBgList();

        List<DiaryTemplateTable> templates = DatabaseBusiness.getTemplate(mTemplateId);
        // If no template row is found, the colour stays 0 and mCustomBgColor is reset to 0 below.
        int bgColor = 0;
        if (templates != null && templates.size() > 0) {
            setTemplate(templates.get(0).contentJson);
            bgColor = getBgColorByData(templates.get(0).contentJson);
        } else {

            CustomToask.showToast("模版数据错误，请重新下载");
        }


        //分析完成保存一次
        saveStepDraft();

        final DiaryBgItem nowBg = mDiaryBgItem;
        mCustomBgColor = bgColor;
        final List<CustomBgBean> nowCustomBgList = getCustomBgList();
        final List<BaseViewProperty> nowBaseProperties = getBaseViewProperties();
        final double nowTotalHeight = (double) mBgHeight / (double) DiaryApplication.getWidth();//获取比例

        templateChangeListener(oldBg, oldCustomBgColor, oldTotalHeight, oldBaseProperties,
                nowBg, mCustomBgColor, oldCustomBgList, nowCustomBgList, nowTotalHeight, nowBaseProperties, BaseViewProperty.TYPE_TEMPLATE);

    }


    /**
     * Returns diaryBg.bgColor from the template JSON. Empty content or a JSON parse error gives 0.
     */
    private int getBgColorByData(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(content);
            return JSONUtils.getInt(JSONUtils.getJSONObject(object, "diaryBg", null), "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * 显示保存草稿的信息
     */
    private void showSaveInfo() {

        // The first tick comes 60 s after subscribing, then every 60 s. take(Integer.MAX_VALUE)
        // sets no practical limit. onDestroy unsubscribes mSaveSub.
        mSaveSub = Observable.interval(60, 60, TimeUnit.SECONDS).take(Integer.MAX_VALUE).subscribeOn(Schedulers.io())//在工作线程完成轮询
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {

                    // The saving indicator shows only while the save-draft button is visible.
                    if (mSaveDraftTV.getVisibility() == View.VISIBLE) {
                        mSaveLoading.setVisibility(View.VISIBLE);
                        // Both alpha values are above 1, so the view stays fully opaque. The
                        // animator serves as a 1.5 s timer that hides the indicator when it ends.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(mSaveLoading, "alpha", 99f, 100f);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setDuration(1500);
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mSaveLoading.setVisibility(View.GONE);
                                mSaveLoading.clearAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        anim.start();

                    }
                }, Throwable::printStackTrace);
    }

    private void getVipFontColor(){

        Map<String,Object>objectMap=new HashMap<>();
        objectMap.put("limit","font");
        RequestBody body = JSONUtils.getEncryptRequestBody(objectMap);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(body).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Bus code "0" means success. Any other code leaves the colour list unset.
            if ("0".equals(entity.getBusCode())){
                // The colours arrive as one string with ";" between entries.
                String[] arr = entity.getColor().split(";");

                mVipFontColorAdapter=new TextColorNewAdapter(mContext,arr);
                // Three rows laid out horizontally, so the colours scroll sideways.
                GridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                mVipColorRecycler.setLayoutManager(gridLayoutManager);
                mVipColorRecycler.addItemDecoration(new GridItemNewDecoration(mContext,true,
                        mContext. getResources().getDrawable(R.drawable.color_divider)));
                mVipColorRecycler.setAdapter(mVipFontColorAdapter);
                mVipFontColorAdapter.setOnColorClickListenet(new FontColorListener(this));

            };
        }, e -> e.printStackTrace());

    }

    /**
     * mStickerTagList must already be non-null, because it is never created in this method.
     */
    private void requestTag() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("needtag", "yes");
        stringStringMap.put("page", "1");
        // Always asks for page 1 with count "0". The request needs the tag list ("needtag").
        stringStringMap.put("count", "0");

        if (mIsArtist) {
            stringStringMap.put("type", "art");
            stringStringMap.put("source", "1");
        }

        RetrofitHelper.getDiaryResApi().getStickerRes(stringStringMap).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//添加 资源marketTag 数据
                        subscribe(stickerResEntity -> {
                    if ("0".equals(stickerResEntity.reCode)) {
                        mStickerTagList.clear();
                        // Artists get only the server tags. Everyone else gets a leading "keep"
                        // tab for collected stickers.
                        if (!mIsArtist) {
                            mStickerTagList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        }
                        mStickerTagList.addAll(stickerResEntity.tag);

                        try {
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    // On a network error, non-artists still get the "keep" tab. Artists keep
                    // whatever list they had before.
                    if (!mIsArtist) {
                        mStickerTagList.clear();
                        mStickerTagList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    e.printStackTrace();
                });

    }

    @Override
    public void clickCustomBgListener() {
    }

    void getPermission() {
    }


    private class TabAdapter extends Indicator.IndicatorAdapter {

        public TabAdapter() {
        }

        @Override
        public int getCount() {
            // strs must not be longer than the icon array in use. Artists use artisticons, which
            // has 5 entries and no template icon, while icons has 6.
            return strs.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The holder is stored in the view's tag so that recycled views skip findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_bottomlayout, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(strs[position]);

            Utils.setZHFont(mContext, holder.name);


            if (mIsArtist) {
                // The icon is chosen by position, so the order of strs must match the order of the
                // chosen icon array.
                holder.icon.setImageResource(artisticons[position]);
            } else {
                holder.icon.setImageResource(icons[position]);
            }
            return convertView;
        }

        private final class ViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout llItem;
        }
    }


}
