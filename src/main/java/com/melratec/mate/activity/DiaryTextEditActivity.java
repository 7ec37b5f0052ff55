/*
 * Runs the text-entry screen: the user types text, styles it with font, size, color, shadow and
 * bold, and the choices go back to the caller in the result intent. onCreate binds views, reads
 * the starting style from intent extras and the font preferences, and builds the font grid. It
 * then loads the user's font list from the shared MyFontListBean cache or from the server, merges
 * it with the local font table, and checks the downloaded files. The edit field mContent mirrors
 * every change into the preview mText, and typeface, size, shadow and bold are set on both. Size
 * buttons repeat through mHandler messages while held, and RxBus events refresh or apply fonts
 * from other screens.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MyFontAdapter;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.MyFontListBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.MyFontTable;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.utils.ArithUtil;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文字输入界面
 */
public class DiaryTextEditActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The activity itself, set in onCreate before any other step uses it.
     */
    Context mContext;
    EditText mContent;
    TextView mText;
    LinearLayout mDiaryTextBottomLayout;
    ImageView mConfirm;
    ImageView mBack;
    LinearLayout mDiaryTextLayout;
    ImageView mDiaryTextKeyboard;
    ImageView mDiaryTextFont;
    ImageView mDiaryTextColor;
    ImageView mDiaryTextDelSize;
    ImageView mDiaryTextAddSize;
    RelativeLayout mBottomLayout;
    RelativeLayout mFontLayout;
    LRecyclerView mFontRecyclerView;   //字体列表

    TextView mDelSizeTV;
    TextView mAddSizeTV;
    ImageView mDelSpace;
    ImageView mAddSpace;

    ImageView mBoldImg;
    RelativeLayout mTxLayout;
    LinearLayout mColorLayout;
    RecyclerView mTextColorRecyclerview;
    RecyclerView mVipColorRecycler;
    TextColorAdapter mTextColorAdapter;
    TextColorNewAdapter mTextColorNewAdapter;
    /**
     * A color resource id, not a color value. It is resolved with getResources().getColor only
     * when the caller sends no fontColor extra.
     */
    private static final int DEFAULT_COLOR = R.color.diary_text1;
    /**
     * A resolved color value, unlike the resource ids in mColors; confirm returns it as the
     * textcolor extra.
     */
    int mTextColor;
    RecyclerView mShadowColorRecyclerview;
    /**
     * Twenty-seven color resource ids handed to TextColorAdapter. The click callback passes one of
     * these ids back, and onColorClick resolves it.
     */
    private int mColors[] = {
            R.color.text_color_array1,
            R.color.text_color_array2,
            R.color.text_color_array3,
            R.color.text_color_array4,
            R.color.text_color_array5,
            R.color.text_color_array6,
            R.color.text_color_array7,
            R.color.text_color_array8,
            R.color.text_color_array9,
            R.color.text_color_array10,
            R.color.text_color_array11,
            R.color.text_color_array12,
            R.color.text_color_array13,
            R.color.text_color_array14,
            R.color.text_color_array15,
            R.color.text_color_array16,
            R.color.text_color_array17,
            R.color.text_color_array18,
            R.color.text_color_array19,
            R.color.text_color_array20,
            R.color.text_color_array21,
            R.color.text_color_array22,
            R.color.text_color_array23,
            R.color.text_color_array24,
            R.color.text_color_array25,
            R.color.text_color_array26,
            R.color.text_color_array27};
    /**
     * Thirteen shadow color resource ids, matched to mShadowImgs by index. initView pairs entry i
     * of both arrays into list position i + 1, after the no-shadow item.
     */
    private int mShadowColors[] = {
            R.color.text_shadow1,
            R.color.text_shadow2,
            R.color.text_shadow3,
            R.color.text_shadow4,
            R.color.text_shadow5,
            R.color.text_shadow6,
            R.color.text_shadow7,
            R.color.text_shadow8,
            R.color.text_shadow9,
            R.color.text_shadow10,
            R.color.text_shadow11,
            R.color.text_shadow12,
            R.color.text_shadow13,
    };

    private int mShadowImgs[] = {
            R.mipmap.shadow1,
            R.mipmap.shadow2,
            R.mipmap.shadow3,
            R.mipmap.shadow4,
            R.mipmap.shadow5,
            R.mipmap.shadow6,
            R.mipmap.shadow7,
            R.mipmap.shadow8,
            R.mipmap.shadow9,
            R.mipmap.shadow10,
            R.mipmap.shadow11,
            R.mipmap.shadow12,
            R.mipmap.shadow13,
    };

    private TextShadowAdapter mTextShadowAdapter;
    /**
     * A resolved shadow color where 0 means no shadow. The shadowColor extra and confirm both use
     * this convention.
     */
    private int mShadowColor;
    /**
     * Position 0 is the no-shadow item and positions 1 to 13 follow mShadowColors. The click
     * handler marks only the tapped item as used.
     */
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();


    TextView mBottomErrorTV;
    RelativeLayout mBottomFontDownloadErrorRL;
    ImageView mFontDownloadErrorCloseIV;

    RelativeLayout mHintLayoutRL;//遮罩层
    ImageView mUpGlideHintIV;//上滑提示
    ImageView mFontLibHintIV;//字体库提示

    /**
     * Set once the font-library hint has been positioned. Dismissing the overlay after that saves
     * the hint as seen.
     */
    private boolean mIsShowFontLibImg;//是否显示字体库图片了
    private MyFontAdapter mMyFontAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Font name, used both as the preference value and as the file stem under
     * Constants.DIARY_SD_DOWNLOAD. The default_font string selects the bundled asset font instead
     * of a file.
     */
    private String mFont;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private boolean mIsBold;  //是否使用加粗
    /**
     * Reset to 1 on each pull-to-refresh and never incremented here, so every request asks for
     * page 1. With a count of 999, that single page holds up to 999 fonts.
     */
    private int mPageNumFont = 1; //字体列表页码
    private int mPageSizeFont = 999; //字体列表每页大小
    /**
     * Working font list shown by mMyFontAdapter. checkData publishes it to the shared
     * MyFontListBean, which onCreate reuses on later openings.
     */
    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();
    /**
     * Text size passed to setTextSize(float), which reads it as scaled pixels. The size buttons
     * stop at DEFAULT_MIN_SIZE and DEFAULT__MAX_SIZE.
     */
    private float mTextSize = DEFAULT_SIZE;
    /**
     * Holds the RxBus subscriptions from initRxBus so that onDestroy can unsubscribe them.
     */
    private List<Subscription> mSubList = new ArrayList<Subscription>();
    private boolean mIsArtist;  //用来判断是否插画师

    private static final float DEFAULT_SIZE = 20;
    private static final float DEFAULT_MIN_SIZE = 10;
    private static final float DEFAULT__MAX_SIZE = 100;
    /**
     * Delay in milliseconds before the size-number bubble hides after the finger lifts.
     */
    private static final long HIDE_FONT_SIZE_TIME = 500;
    /**
     * Cap on typed characters. Text arriving longer than this keeps its own length as the cap
     * instead.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;
    /**
     * Message codes for mHandler. The first two repeat size steps while a button is held, and the
     * last two hide the size bubbles.
     */
    private static final int MSG_ADD_LONG_CLICK = 0;
    private static final int MSG_DEL_LONG_CLICK = 1;
    private static final int MSG_HIDE_DEL_FONT_SIZE = 2;
    private static final int MSG_HIDE_ADD_FONT_SIZE = 3;
    /**
     * Step added or subtracted on each repeat, so every 100 ms of holding changes the size by one.
     */
    private static final int SIZE_NUMBER = 1;
    /**
     * Request code for FontSortActivity. onActivityResult matches it together with RESULT_OK to
     * reload the sorted list.
     */
    private int REQUEST_SORT = 5;  //字体排序返回
    /**
     * Length recorded at the last over-limit check. afterTextChanged compares against it so the
     * limit toast shows when the text grew or stayed the same, not when it shrank.
     */
    private int mLastContentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_textedit);
        mContext = DiaryTextEditActivity.this;
        // Views are bound here, after setContentView and before initView, because every later step
        // reads bound fields.
        ButterKnife.bind(DiaryTextEditActivity.this);
        // The font preferences hold the last font chosen through useFont, under the key font.
        mPref = PrefUtils.getFontPrefs(mContext);
        mEditor = mPref.edit();
        // initView must run first: it reads isArtist, which getMyFontList sends as type=art, and
        // it sets the typeface and style from the extras.
        initView();
        // Creates mMyFontAdapter, which checkData needs in both branches below.
        initMyFontUI();//初始化字体显示
        // An empty shared cache triggers a network fetch. Otherwise the cached list is reused and
        // only the files on disk are checked again.
        if (MyFontListBean.getInstance().getData().size() == 0) {
            getMyFontList();
        } else {
            // The cached entries are copied into the working list, and checkData then hands
            // mMyFontList back to the cache.
            mMyFontList.addAll(MyFontListBean.getInstance().getData());
            checkData();
        }
        // Starts with the keyboard tab highlighted, matching the keyboard that initView schedules
        // to open.
        selectKeyBoardUI();
        initRxBus();
        //加载VIP专享颜色
        getVipColor();
    }

    /**
     * 获取我的字体列表
     */
    private void getMyFontList() {
        // Sends page, count and, for illustrators, type=art. The response is merged with the local
        // font table so that the table's entries replace the server's entries for the same fid.
        Map<String, String> params = new HashMap<>();
        params.put("page", mPageNumFont + "");
        params.put("count", mPageSizeFont + "");
        if (mIsArtist) {
            params.put("type", "art");
        }
        RetrofitHelper.getDiaryApi().getMyFontList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontListBeanBaseResponse -> {
                    // Stops the pull-to-refresh indicator on both the success path and the failure
                    // path.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    // reCode 0 marks success. An empty data list leaves mMyFontList and the
                    // adapter unchanged, and checkData is not called.
                    if (TextUtils.equals("0", fontListBeanBaseResponse.reCode)) {
                        if (!CommonUtils.isEmptyCollection(fontListBeanBaseResponse.data)) {
                            // Only page 1 replaces the list; any other page would be appended to
                            // it.
                            if (mPageNumFont == 1) {
                                mMyFontList.clear();
                            }
                            mMyFontList.addAll(fontListBeanBaseResponse.data);
                            //处理mine有的本地库没有，或者本地库有的mine没有
                            if (DatabaseBusiness.getMyFontList().size() != 0) {
                                List<MyFontTable> tables = DatabaseBusiness.getMyFontList();
                                //查询Mine的字体库在本地库中有没有，如果没有就删除本地库
                                List<String> fidList = new ArrayList<>();
                                // Merge example: the server lists A, B, C and the local table
                                // holds B, D. D is deleted from the table because the server lacks
                                // it. B is then removed from the server part because the table has
                                // it, and the table's B is appended, giving A, C, B.
                                for (MyFontListEntity.DataBean tb : mMyFontList) {
                                    fidList.add(tb.fid);
                                }
                                for (MyFontTable table : tables) {
                                    if (!fidList.contains(table.fid)) {
                                        DatabaseBusiness.deleteMyFont(table.fid);
                                    }
                                }
                                // Read again after the deletions so the next loops only see rows
                                // the server still lists.
                                tables = DatabaseBusiness.getMyFontList();
                                //查询本地库有没有和Mine库字体fid一样，如果一样就删除mine库
                                for (int mineIndex = 0; mineIndex < mMyFontList.size(); mineIndex++) {
                                    MyFontListEntity.DataBean mineTable = mMyFontList.get(mineIndex);
                                    for (MyFontTable table : tables) {
                                        if (TextUtils.equals(mineTable.fid, table.fid)) {
                                            mMyFontList.remove(mineTable);
                                            // Steps the index back after a removal so that the
                                            // element shifted into this slot is examined next.
                                            mineIndex--;
                                        }
                                    }
                                }
                                //再把本地库的加到mine库列表
                                for (MyFontTable table : tables) {
                                    // Local rows go to the end of the list, converted through the
                                    // DataBean constructor that takes a table row.
                                    mMyFontList.add(new MyFontListEntity.DataBean(table));
                                }
                            }
                            //检测数据
                            checkData();
                        }
                    } else {
                        // Any reCode other than 0 shows the server's reMsg as a toast.
                        CustomToask.showToast(fontListBeanBaseResponse.reMsg);
                    }
                }, throwable -> {
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                    // Network and parse errors show the generic no-network toast.
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 检测字体数据
     */
    private void checkData() {
        // Marks a font as downloaded only when its .ttf file exists and matches fmd5. A file that
        // fails the check, or throws during it, is deleted so it is not loaded later.
        for (MyFontListEntity.DataBean dataBean : mMyFontList) {
            File downloadFile = new File(Constants.DIARY_SD_DOWNLOAD + dataBean.name + ".ttf");
            if (downloadFile.exists()) {
                try {
                    if (!MD5Utils.check(downloadFile, dataBean.fmd5)) {
                        dataBean.isDownload = false;
                        downloadFile.delete();
                    } else {
                        dataBean.isDownload = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    downloadFile.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }
        // The checked list becomes the shared cache and is shown by the adapter. While this cache
        // is non-empty, onCreate skips the network on the next opening.
        MyFontListBean.getInstance().setData(mMyFontList);
        mMyFontAdapter.setDataList(mMyFontList);
    }

    private void initMyFontUI() {
        mBottomErrorTV.setOnClickListener(this);
        // Four-column grid. The footer with the library and sort buttons is added before the
        // adapter is attached.
        mFontRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        mMyFontAdapter = new MyFontAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMyFontAdapter);
        //加载底部字体库
        addFootView(mLRecyclerViewAdapter);
        mFontRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and the refresh() call made after a font purchase both reload the list
        // from page 1.
        mFontRecyclerView.setOnRefreshListener(() -> {
            mPageNumFont = 1;
            getMyFontList();
        });
        // A failed download in the adapter opens the bottom error banner with the download-failure
        // text.
        mMyFontAdapter.setDownloadFailListener(() -> {
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
        });
        // Tapping a font applies it at once through useFont.
        mMyFontAdapter.setOnItemClickListener(dataBean -> {
            useFont(dataBean.name);
        });
    }

    /**
     * 使用字体，保存字体样式后才会使用全局本地字体，没下载成功用默认字体
     */
    private void useFont(String name) {
        // Stores the name with commit, so the preference is written before the method goes on,
        // then loads the typeface. The default_font name, a missing file or an empty file all give
        // the bundled asset font. The name stays stored even when the file is missing, so the next
        // opening also uses the asset font until the file exists.
        Typeface defaultFont = Typeface.createFromAsset(DiaryTextEditActivity.this.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
        mEditor.putString("font", name);
        mEditor.commit();
        mMyFontAdapter.notifyDataSetChanged();
        mFont = name;
        if (!DiaryTextEditActivity.this.getString(R.string.default_font).equals(mFont)) {
            try {
                File file = new File(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                if (file.exists() && file.length() > 0) {
                    mTypeface = Typeface.createFromFile(file);
                } else {
                    mTypeface = defaultFont;
                }
            } catch (Exception e) {
                // A file that exists but cannot be loaded falls back to the asset font. mFont is
                // reset to default_font so confirm reports the font actually shown, and the error
                // banner opens.
                mTypeface = defaultFont;
                mFont = getString(R.string.default_font);
                e.printStackTrace();
                setUseFontFailListener();
            }
        } else {
            mTypeface = defaultFont;
        }
        // Setting the typeface has its own guard; a failure here only shows the use-failure
        // banner.
        try {
            mContent.setTypeface(mTypeface);
            mText.setTypeface(mTypeface);
        } catch (Exception e) {
            e.printStackTrace();
            setUseFontFailListener();
        }
    }

    private void setUseFontFailListener() {
        // Reuses the download-error banner, with the use-failure text.
        mBottomErrorTV.setText(getString(R.string.font_use_fail_desc));
        mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
    }

    /**
     * 添加底部
     */
    private void addFootView(LRecyclerViewAdapter lRecyclerViewAdapter) {
        // The footer has two buttons. The library button opens FontsLibActivity with intent_type 2
        // and the illustrator flag; the sort button passes the current list and expects a
        // REQUEST_SORT result.
        View view = View.inflate(DiaryTextEditActivity.this, R.layout.item_my_font_foot, null);
        ImageView lib = view.findViewById(R.id.font_lib);
        ImageView sort = view.findViewById(R.id.font_sort);
        lib.setOnClickListener(v -> {
            Intent intent1 = new Intent(DiaryTextEditActivity.this, FontsLibActivity.class);
            intent1.putExtra("intent_type", 2);  //代表从日记文字编辑页进入
            intent1.putExtra("isArtist", mIsArtist); //代表插画师
            startActivity(intent1);
        });
        sort.setOnClickListener(v -> {
            Intent intent2 = new Intent(DiaryTextEditActivity.this, FontSortActivity.class);
            // The cast works because mMyFontList is always the ArrayList created at its
            // declaration. Its elements must also be Serializable for the extra to be written.
            intent2.putExtra("fontlist", (Serializable) mMyFontList);
            startActivityForResult(intent2, REQUEST_SORT);
        });
        lRecyclerViewAdapter.addFooterView(view);
    }


    /**
     * 监听购买字体/使用字体 事件
     */
    private void initRxBus() {
        //监听字体购买成功
        Subscription buySub = RxBus.getInstance()
                .toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // refresh() triggers the refresh listener set in initMyFontUI, so a purchase
                    // reloads the list from page 1.
                    mFontRecyclerView.refresh();//购买字体成功，下拉执行刷新
                });
        mSubList.add(buySub);
        //监听使用字体
        Subscription useSub = RxBus.getInstance()
                .toObserverable(FontDetailUseFontEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Applies and saves the font through useFont, then scrolls the grid to it.
                    useFont(event.fontBean.name);
                    setSelectFontUI(event.fontBean);
                });
        mSubList.add(useSub);
    }

    /**
     * 设置选中字体UI
     */
    private void setSelectFontUI(FontListEntity.DataBean fontBean) {
        try {
            // Scrolls to the index of the entry with the same fid. With duplicates the last match
            // wins, and with no match the position stays unchanged.
            for (int i = 0; i < mMyFontList.size(); i++) {
                if (TextUtils.equals(fontBean.fid, mMyFontList.get(i).fid)) {
                    mFontRecyclerView.scrollToPosition(i);
                    mMyFontAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Typeface applied to both text views; initView, useFont and onActivityResult replace it.
     */
    private Typeface mTypeface;

    private void initView() {
        //判断是否是插画师
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        Typeface defaultFont = Typeface.createFromAsset(DiaryTextEditActivity.this.getAssets(),
                "font/Alibaba-PuHuiTi-Regular.otf");
        // Index 0 is the no-shadow choice, with color 0, and starts selected. The loop adds the 13
        // colors paired with their images by index, so both arrays must keep at least 13 entries.
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }
        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 clears the shadow on both views. Any other position applies its
                // resolved color with radius 2 and offset 1, 1.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == position) {
                        mShadowList.get(i).isUsed = true;
                        if (i != 0) {
                            mShadowColor = getResources().getColor(mShadowList.get(i).color);
                            mContent.setShadowLayer(2, 1, 1, mShadowColor);
                            mText.setShadowLayer(2, 1, 1, mShadowColor);
                        } else {
                            mShadowColor = 0;
                            mContent.setShadowLayer(0, 0, 0, 0);
                            mText.setShadowLayer(0, 0, 0, 0);
                        }
                    } else {
                        mShadowList.get(i).isUsed = false;
                    }
                }
                mTextShadowAdapter.notifyDataSetChanged();
            }
        });
        WrapContentLinearLayoutManager shadowLlm = new WrapContentLinearLayoutManager(mContext);
        shadowLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(shadowLlm);
        // Puts 10 dp of spacing between the shadow swatches.
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        // The starting typeface comes from the last saved font, and the fontType extra below
        // overrides it when present.
        mFont = mPref.getString("font", getString(R.string.default_font)); //默认字体
        if (!TextUtils.isEmpty(mFont) && !DiaryTextEditActivity.this.getString(R.string.default_font).equals(mFont)) {
            try {
                File file = new File(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                if (file.exists() && file.length() > 0) {
                    mTypeface = Typeface.createFromFile(file);
                } else {
                    mTypeface = defaultFont;
                }
            } catch (Exception e) {
                // Loading errors are reported to the analytics agent.
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            mTypeface = defaultFont;
        }

        mContent.setTypeface(mTypeface);
        mText.setTypeface(mTypeface);

        initListener();
        //未传入时使用默认字体颜色
        mTextColor = getIntent().getIntExtra("fontColor", getResources().getColor(DEFAULT_COLOR));
        // The size defaults to DEFAULT_SIZE, 20, when the caller sends none.
        mTextSize = getIntent().getFloatExtra("fontSize", DEFAULT_SIZE);
        // A fontType extra overrides the saved font. Its presence also stops confirm from
        // returning width and height.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
            mFont = getIntent().getStringExtra("fontType");
            if (!DiaryTextEditActivity.this.getString(R.string.default_font).equals(mFont)) {
                try {
                    File file = new File(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                    if (file.exists() && file.length() > 0) {
                        mTypeface = Typeface.createFromFile(file);
                    } else {
                        mTypeface = defaultFont;
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            } else {
                mTypeface = defaultFont;
            }
        }
        mContent.setTypeface(mTypeface);
        mText.setTypeface(mTypeface);

        // A shadowColor of 0 means none. The loop below marks the swatch whose resolved color
        // equals it, or the no-shadow item for 0.
        mShadowColor = getIntent().getIntExtra("shadowColor", 0);
        if (mShadowColor != 0) {
            mContent.setShadowLayer(2, 1, 1, mShadowColor);
            mText.setShadowLayer(2, 1, 1, mShadowColor);
        } else {
            mContent.setShadowLayer(0, 0, 0, 0);
            mText.setShadowLayer(0, 0, 0, 0);
        }
        for (int i = 0; i < mShadowList.size(); i++) {
            if (i == 0) {
                if (mShadowColor == 0) {
                    mShadowList.get(i).isUsed = true;
                } else {
                    mShadowList.get(i).isUsed = false;
                }
            } else {
                if (mShadowColor == getResources().getColor(mShadowList.get(i).color)) {
                    mShadowList.get(i).isUsed = true;
                } else {
                    mShadowList.get(i).isUsed = false;
                }
            }
        }
        mTextShadowAdapter.notifyDataSetChanged();
        mIsBold = getIntent().getBooleanExtra("isBold", false); //是否加粗
        mBoldImg.setImageDrawable(mIsBold ? getResources().getDrawable(R.mipmap.bold_selected)
                : getResources().getDrawable(R.mipmap.bold));
        // Bold is drawn with fake bold on the paint. The text is set again afterwards so the views
        // are laid out with the changed paint.
        mContent.getPaint().setFakeBoldText(mIsBold); // 设置FakeBold
        mText.getPaint().setFakeBoldText(mIsBold); // 设置FakeBold
        mContent.setText(mContent.getText());
        mText.setText(mContent.getText());
        // The diary_text16 color gets a gray background on the text area. Other colors keep the
        // layout's own background here.
        if (mTextColor == getResources().getColor(R.color.diary_text16)) {
            mContent.setBackgroundColor(getResources().getColor(R.color.gray));
            mText.setBackgroundColor(getResources().getColor(R.color.gray));
            mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // The incoming content replaces the text, and the mirror view mText gets it too.
        String textStr = getIntent().getStringExtra("content");
        mContent.setText(textStr);
        mText.setText(textStr);
        if (!TextUtils.isEmpty(textStr)) {
            //如果文字长度达到1000，设置最大输入文字为原始长度
            if(textStr.length()>=MAX_CONTENT_LENGTH) {
                // Example: a 1200-character text gets a cap of 1200, so it is not cut.
                // afterTextChanged then lowers the cap as the user deletes.
                mContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textStr.length())});
            }
            // Places the cursor at the end of the text.
            mContent.setSelection(textStr.length());
        } else {
            mContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_CONTENT_LENGTH)});
        }
        mContent.setTextColor(mTextColor);
        mContent.setTextSize(mTextSize);
        mText.setTextSize(mTextSize);
        // The standard palette marks the incoming color as selected.
        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        mTextColorAdapter.setTextColor(mTextColor);
        WrapContentGridLayoutManager mGridLayoutManager = new WrapContentGridLayoutManager(mContext, 3);
        mGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTextColorRecyclerview.setLayoutManager(mGridLayoutManager);
        mTextColorRecyclerview.setAdapter(mTextColorAdapter);
        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int position) {
                // The value passed back is a color resource id from mColors and is resolved here.
                // The VIP palette's selection is cleared with an empty string so only one palette
                // shows a choice.
                mTextColor = getResources().getColor(position);
                if (mTextColorNewAdapter != null) {
                    mTextColorNewAdapter.setTextColor("");
                    mTextColorNewAdapter.notifyDataSetChanged();
                }
                if (mTextColor == getResources().getColor(R.color.diary_text16)) {
                    mContent.setBackgroundColor(getResources().getColor(R.color.gray));
                    mText.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    mContent.setBackgroundColor(getResources().getColor(R.color.white));
                    mText.setBackgroundColor(getResources().getColor(R.color.white));
                    mTxLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                mTextColorAdapter.setTextColor(mTextColor);
                mContent.setTextColor(mTextColor);
                mText.setTextColor(mTextColor);
                mTextColorAdapter.notifyDataSetChanged();
            }
        });
        // The keyboard opens after a delay, once focus is on the edit field.
        showKeyboard(mContent);
    }

    /**
     * 延迟0.5s 弹出键盘
     *
     * @param et 编辑框
     */
    private static void showKeyboard(final EditText et) {
        // Focus comes first so the soft input attaches to this field. After 500 ms a Timer thread
        // asks the input method to show it, and the timer cancels itself so its thread ends after
        // this one run.
        et.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(et, 0);
                }
            }
        }, 500);
    }

    private void initListener() {
        mConfirm.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextDelSize.setOnClickListener(this);
        mDiaryTextAddSize.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);
        // The size buttons work through touch, not click. ACTION_DOWN starts a repeating handler
        // message at once. ACTION_UP or ACTION_CANCEL stops it, shows the disabled icon at the
        // limit, and hides the size bubble after HIDE_FONT_SIZE_TIME. onClick has no case for
        // these ids.
        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK, 0);
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.removeMessages(MSG_DEL_LONG_CLICK);
                    // Removing a pending hide first stops a bubble from vanishing early when
                    // presses follow each other within 500 ms.
                    mHandler.removeMessages(MSG_HIDE_DEL_FONT_SIZE);
                    if (mTextSize <= DEFAULT_MIN_SIZE) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                    } else {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_DEL_FONT_SIZE, HIDE_FONT_SIZE_TIME);
                }
                // Returning false lets the normal click handling run as well.
                return false;
            }
        });
        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 0);
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.removeMessages(MSG_ADD_LONG_CLICK);
                    mHandler.removeMessages(MSG_HIDE_ADD_FONT_SIZE);
                    if (mTextSize >= DEFAULT__MAX_SIZE) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_ADD_FONT_SIZE, HIDE_FONT_SIZE_TIME);
                }
                return false;
            }
        });
        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text while a panel is open closes the panel and highlights the
                // keyboard tab. Returning false keeps the touch for placing the cursor.
                if (mBottomLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    selectKeyBoardUI();
                }
                return false;
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into mText, so the preview, and the width and height confirm
                // reports, follow the content.
                mText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At or over the limit, the cap is set to the current length, so no more text fits
                // and each deletion above the limit lowers the cap. Example: a 1200-character text
                // cut to 1199 sets the cap to 1199 and shows the toast, since 1199 is not below
                // the initial 0; cutting to 1198 sets the cap to 1198 without a toast.
                if (s.length() >= MAX_CONTENT_LENGTH) {
                    mContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(s.length())});
                    if(s.length()>= mLastContentLength){
                        CustomToask.showToast(getString(R.string.over_max_length));
                    }
                    mLastContentLength = s.length();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that a non-empty text asks before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitTip() {
        // Empty text leaves at once without setting a result; otherwise a confirm dialog decides.
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            finish();
        } else {
            BottomConfirmDialog mBottomDialog = new BottomConfirmDialog(mContext, getString(R.string.give_up_text),
                            getString(R.string.cancel), getString(R.string.confirm));
            mBottomDialog.show();
            mBottomDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            mBottomDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {
                            mBottomDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.back:
                exitTip();
                break;
            case R.id.diary_text_keyboard:
                //如果显示键盘就隐藏、隐藏就显示
                Utils.hideOrShowKeybord((Activity) mContext);
                // Toggles the soft keyboard and closes any open panel through selectKeyBoardUI.
                selectKeyBoardUI();
                break;
            case R.id.diary_text_font:
                // The font and color panels share mBottomLayout. Opening one hides the other, and
                // tapping the open one closes the whole bottom area. When the font panel opens,
                // the hint check runs 500 ms later, so the panel is showing before the footer
                // position is measured.
                selectFontUI();
                Utils.hideKeybord((Activity) mContext);
                if (mFontLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.GONE);
                } else if (mFontLayout.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.VISIBLE);
                    //显示字体库提示
                    DiaryApplication.mApplication.postDelay(() -> {
                        setHintUI();
                    }, 500);
                }
                break;
            case R.id.diary_text_color:
                selectColorUI();
                Utils.hideKeybord((Activity) mContext);
                if (mColorLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.GONE);
                } else if (mColorLayout.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.VISIBLE);
                    mFontLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.bold_img:
                // Toggles bold on both paints and sets the text again so the change is drawn.
                mIsBold = !mIsBold;
                mBoldImg.setImageDrawable(mIsBold ? getResources().getDrawable(R.mipmap.bold_selected)
                        : getResources().getDrawable(R.mipmap.bold));
                mContent.getPaint().setFakeBoldText(mIsBold); // 设置FakeBold
                mText.getPaint().setFakeBoldText(mIsBold); // 设置FakeBold
                mContent.setText(mContent.getText());
                mText.setText(mContent.getText());
                break;
            case R.id.rl_bottom_font_download_error:
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("h5_url", "https://h5.journal.example/app/xiazaishibai.html");
                startActivity(intent);
                break;
            case R.id.iv_font_download_error_close:
                mBottomFontDownloadErrorRL.setVisibility(View.GONE);
                break;
            case R.id.mHintLayoutRL:
                // Hides the overlay. If the library hint was the one shown, the seen flag is saved
                // and the scroll listener is removed so the hint does not come back.
                mHintLayoutRL.setVisibility(View.GONE);
                if (mIsShowFontLibImg) {
                    SPUtils.put("show_font_lib", false);
                    //设置空让滚动监听不执行
                    mFontRecyclerView.setLScrollListener(null);
                }
                break;
        }
    }

    /**
     * 处理提示框UI变化
     */
    private void setHintUI() {
        // 当前版本
        int versionCode = Utils.getVersionCode(this);
        //sp中是否显示过字体库
        boolean flag = (boolean) SPUtils.get("show_font_lib", true);
        // The hint shows only for one specific version code, and only while show_font_lib is still
        // true, which lasts until the overlay is dismissed after the library hint.
        if (versionCode == 2800 && flag) {
            showHintUI();
        }
    }

    private void showHintUI() {
        // If the footer is not fully on screen yet, the swipe-up hint shows and scrolling is
        // watched until it appears. Otherwise the library hint points at the footer right away.
        if (!isShowFootView()) {
            showUpGlideHintUI();
            //未出现字体库view
            setScrollListener();
        } else {
            showFontLibHintUI();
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
                // 如果处于空闲状态
                if (state == 0) {
                    // State 0 is the RecyclerView idle state. Once scrolling stops with the footer
                    // visible, the hint switches to the library image.
                    if (isShowFootView()) {
                        //显示字体库view
                        showFontLibHintUI();
                    }
                }
            }
        });
    }

    /**
     * 显示上滑提示
     */
    private void showUpGlideHintUI() {
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.VISIBLE);
        mFontLibHintIV.setVisibility(View.GONE);
    }

    /**
     * 显示加载字体库提示
     */
    private void showFontLibHintUI() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];  //返回view在屏幕中的y坐标
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.GONE);
        mFontLibHintIV.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFontLibHintIV.getLayoutParams();
        // Example: screen height 1920, footer top 1500, footer height 200, and 20 dp equal to 60
        // px give a margin of 1920 - 1500 - 200 - 60 = 160.
        params.bottomMargin = DiaryApplication.getHeight() - y - view.getHeight() - DensityUtil.dip2px(20);
        mFontLibHintIV.setLayoutParams(params);
        // Recorded so that dismissing the overlay saves the seen flag.
        mIsShowFontLibImg = true;
    }

    /**
     * 是否已经出现底部FootView(字体库+设置)，通过对比y坐标
     */
    private boolean isShowFootView() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];  //返回view在屏幕中的y坐标
        int bottomY = DiaryApplication.getHeight() - view.getHeight();
        // Shown means the footer's top lies above the screen height minus the footer height, so
        // the whole footer fits; a y of 0 counts as not shown. Example: height 1920 and footer 200
        // give bottomY 1720, so y 1500 is shown and y 1800 is not.
        return y != 0 && y < bottomY;
    }

    private void selectColorUI() {
        // Highlights only the color tab; the caller handles panel visibility.
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextKeyboard.setBackground(null);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    private void selectFontUI() {
        // Highlights only the font tab; the caller handles panel visibility.
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextKeyboard.setBackground(null);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void selectKeyBoardUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard_selected);
        mDiaryTextKeyboard.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
        // Closes the bottom area if either panel is open. Once the first block has hidden
        // everything, the second check finds the color panel already gone.
        if (mFontLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
            mFontLayout.setVisibility(View.GONE);
        }
        if (mColorLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
            mFontLayout.setVisibility(View.GONE);
        }
    }

    private void confirm() {
        String text = mContent.getText().toString();
        // Empty text only shows a toast and stays on the screen.
        if (TextUtils.isEmpty(text)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else {
            // The extras are added to the launching intent itself and returned with result code 0,
            // the platform value of RESULT_CANCELED. The caller therefore has to read the data
            // rather than check for RESULT_OK.
            Intent intent = getIntent();
            intent.putExtra("content", text);
            intent.putExtra("textsize", mTextSize);
            intent.putExtra("textcolor", mTextColor);
            intent.putExtra("textfont", mFont); //字体
            intent.putExtra("shadowColor", mShadowColor); //阴影颜色
            intent.putExtra("isBold", mIsBold); //是否加粗
            // The preview's width and height are sent only when no fontType extra came in.
            if (TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
                intent.putExtra("width", mText.getWidth());
                intent.putExtra("height", mText.getHeight());
            }
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a sort result, the list is reloaded from the shared MyFontListBean, not from the
        // returned data, which only has to be non-null.
        if (requestCode == REQUEST_SORT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mMyFontList.clear();
                mMyFontList.addAll(MyFontListBean.getInstance().getData());
                mMyFontAdapter.setDataList(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
                MyFontListBean.getInstance().setData(mMyFontList);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else if (data != null && !TextUtils.isEmpty(data.getStringExtra("font"))) {
            //字体列表返回设置字体
            mFont = data.getStringExtra("font");
            // Any other result carrying a font extra applies that font without saving it to the
            // preferences, unlike useFont.
            Typeface defaultFont = Typeface.createFromAsset(DiaryTextEditActivity.this.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
            if (DiaryTextEditActivity.this.getString(R.string.default_font).equals(mFont)) {
                mTypeface = defaultFont;
            } else {
                try {
                    if (new File(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf").exists() && new File(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf").length() > 0) {
                        mTypeface = Typeface.createFromFile(Constants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                    } else {
                        mTypeface = defaultFont;
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            }
            mContent.setTypeface(mTypeface);
            mText.setTypeface(mTypeface);
        }
    }

    /**
     * 长按加减字号，松开后延时隐藏字号提示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both repeat cases reschedule themselves every 100 ms until the touch listener
            // removes them. Example for add: a size of 20 held for about 350 ms runs at 0, 100,
            // 200 and 300 ms and reaches 24. At 100, the next step would round to 101, so the size
            // stays and the max toast repeats while the button is held; the delete case mirrors
            // this at 10.
            switch (msg.what) {
                case MSG_ADD_LONG_CLICK:
                    // Any step up leaves room to shrink, so the delete icon goes back to its
                    // normal image.
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                    float fontSize = ArithUtil.addFloat(mTextSize, (float) SIZE_NUMBER);
                    if (Math.round(fontSize) > DEFAULT__MAX_SIZE) {
                        CustomToask.showToast(getString(R.string.maxed));
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mTextSize = fontSize;
                        mContent.setTextSize(mTextSize);
                        mText.setTextSize(mTextSize);
                        mAddSizeTV.setText(Math.round(mTextSize) + "");
                        mAddSizeTV.setVisibility(View.VISIBLE);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 100);
                    break;
                case MSG_DEL_LONG_CLICK:
                    // Any step down leaves room to grow, so the add icon goes back to its normal
                    // image.
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    float fontDelSize = ArithUtil.subFloat(mTextSize, (float) SIZE_NUMBER);
                    if (Math.round(fontDelSize) < DEFAULT_MIN_SIZE) {
                        CustomToask.showToast(getString(R.string.mined));
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                    } else {
                        mTextSize = fontDelSize;
                        mContent.setTextSize(mTextSize);
                        mText.setTextSize(mTextSize);
                        mDelSizeTV.setText(Math.round(mTextSize) + "");
                        mDelSizeTV.setVisibility(View.VISIBLE);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK, 100);
                    break;
                case MSG_HIDE_DEL_FONT_SIZE:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_ADD_FONT_SIZE:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContent.clearFocus();
        // Ends both RxBus subscriptions so later events no longer reach this screen, then empties
        // the list.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause form a pair for analytics page timing, keyed by
        // class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * 获取VIP专享颜色
     */
    private void getVipColor() {
        // Asks for the colors limited to font use, sent as an encrypted JSON body built by
        // JSONUtils.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "font");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipExclusiveColorEntity -> {
                    // busCode 0 is success. The color field is a ';'-separated list, so
                    // "#FF0000;#00FF00" gives two entries, and String.split drops trailing empty
                    // entries.
                    if ("0".equals(vipExclusiveColorEntity.getBusCode())) {
                        String strColors = vipExclusiveColorEntity.getColor();
                        String[] arraryColor = strColors.split(";");
                        mTextColorNewAdapter = new TextColorNewAdapter(mContext, arraryColor);
                        WrapContentGridLayoutManager mGridLayoutManagers = new WrapContentGridLayoutManager(mContext, 3);
                        mGridLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipColorRecycler.setLayoutManager(mGridLayoutManagers);
                        // The layout manager and divider are set only on success, so a failed
                        // request leaves the VIP grid without an adapter.
                        mVipColorRecycler.addItemDecoration(new GridItemDecoration(mContext, true, mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipColorRecycler.setAdapter(mTextColorNewAdapter);
                        mTextColorNewAdapter.setOnColorClickListenet(new TextColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                //判断是否是会员
                                if (SPUtils.getBoolean("is_vip",false)) {
                                    // Members get the color parsed from its string;
                                    // Color.parseColor throws IllegalArgumentException for text it
                                    // cannot read. The standard palette's selection is cleared
                                    // with -1 so only this palette shows a choice.
                                    mTextColor = Color.parseColor(color);
                                    mTextColorAdapter.setTextColor(-1);
                                    mTextColorAdapter.notifyDataSetChanged();
                                    if (mTextColor == getResources().getColor(R.color.diary_text16)) {
                                        mContent.setBackgroundColor(getResources().getColor(R.color.gray));
                                        mText.setBackgroundColor(getResources().getColor(R.color.gray));
                                        mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                                    } else {
                                        mContent.setBackgroundColor(getResources().getColor(R.color.white));
                                        mText.setBackgroundColor(getResources().getColor(R.color.white));
                                        mTxLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                    }
                                    mTextColorNewAdapter.setTextColor(color);
                                    mContent.setTextColor(Color.parseColor(color));
                                    mText.setTextColor(Color.parseColor(color));
                                    mTextColorNewAdapter.notifyDataSetChanged();
                                } else {
                                    // Non-members get a dialog whose confirm button opens
                                    // VipActivity; its cancel handler is empty.
                                    VipDialog dialogVip = new VipDialog(mContext);
                                    dialogVip.setContentText("开通VIP即刻享有精选素材");
                                    dialogVip.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                                    dialogVip.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intentVip = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intentVip);
                                        }
                                    });
                                    dialogVip.show();
                                }
                            }
                        });
                    }
                }, throwable -> {
                    // Failures are only logged, and the VIP palette stays empty.
                    throwable.printStackTrace();
                });
    }

}
