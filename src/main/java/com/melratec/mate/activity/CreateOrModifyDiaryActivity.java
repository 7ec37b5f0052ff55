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

/**
 * Screen for creating or editing a diary.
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
    /**
     * Null until assigned. The handler field below is the one created when the activity is built.
     */
    private Handler mHandler;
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
    private String mArtistCustomToken;
    private int mDownloadCount;
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that builds the activity. Unlike mHandler, it is never null.
     */
    Handler handler = new Handler();
    private boolean mIsInLaceEdit;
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
    private boolean mIsPrintMode;
    private List<MyFontListEntity.DataBean> mMyFontList;
    private MyFontAdapter mMyFontAdapter;
    private boolean mIsPrivate;
    /**
     * Both this and mRestoreList are null until assigned.
     */
    private List<BaseViewProperty> mRevokeList;
    private List<BaseViewProperty> mRestoreList;
    private boolean mHasNet;
    private PointF mDownPointF;
    private PointF mPrePointF;
    private boolean mIsShowTuceng;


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
    List<StickerResEntity.TagBean> mStickerTagList;
    private List<MoreBgResEntity.TagBean> mBgTagList;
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
    private boolean mIsArtist;
    private BottomConfirmDialog mConfirmDialog;
    private ConfirmNewDialog mContinueEditDiaryDialog;
    private String mArtistContent;

    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private String mCurrentStickerId;
    private String mCurrentPenType;
    private String mShowDate;
    private int mCustomBgPartIndex;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefs;
    private CustomBgBean mCustomBean;
    /**
     * Starts false, and mReceiver is null until assigned.
     */
    private boolean mIsRegisterReceiver = false;
    private BroadcastReceiver mReceiver;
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
    /**
     * A blank final with no initializer here, so every constructor must assign it exactly once or
     * the class will not compile.
     */
    private final long SHOW_TOAST_TIME;
    private ArrayList<String> mImgList;
    private boolean mIsShowSaveDraftToast;
    private boolean mIsRequestFont;
    private int mPageNumFont;
    private int mPageSizeFont;
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList;
    private String mLocalHeadImg;
    private String mLocalBodyImg;
    private String mLocalFootImg;
    private String mOnlineHeadImg;
    private String mOnlineBodyImg;
    private String mOnlineFootImg;
    int mArtistBgUploadIndex;
    private int mCurrentLaceMode;
    private int mCurrentLineMode;
    private int mCurrentFuncSelectedMode;
    private int mCurrentFuncSelectedItem;
    private float mLacePenAlpha;
    float rainbowPenWidth;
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


}
