/*
 * Bottom-sheet screen that collects a diary's title, date, diary book and taste tags, then
 * publishes the diary to the server or stores it as a local draft. initView seeds the state from
 * intent extras. The diary-book list loads asynchronously. A CreateDiaryEvent on the RxBus
 * supplies the page images and page size, and saving stays blocked until that event sets a
 * non-zero status. A save runs uploadPic, then onSave, which chooses addDiary or changeDiary;
 * success posts bus events and routes a result intent to the share or dialog screen. Offline
 * saves, error codes other than the accepted ones, and request errors go to saveDiary, which
 * writes the draft table; each publish or draft save also clears the user's step records.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SaveDiaryDiaryBookAdapterNew;
import com.melratec.mate.adapter.SaveDiaryTasteAdapter;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.network.AllDiaryBookEntity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryContentEntity;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.RecommendDiaryEntity;
import com.melratec.mate.network.entity.TasteListEntity;
import com.melratec.mate.network.entity.UploadDiaryEntity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryPicUploadManager;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SendScreenImgToSaveEvent;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.CreateDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookListAddDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.DiaryEvent;
import com.melratec.mate.utils.rx.RefreshHomeAttentionEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.pickerview.TimePickerView;
import com.melratec.mate.widget.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 保存日记信息界面
 */
public class SaveDiaryActivity extends Activity implements View.OnClickListener {

    /**
     * These view fields are assigned by SaveDiaryActivity$$ViewBinder, which is why they have
     * package visibility and no initializer.
     */
    RecyclerView mRecyclerView;
    RecyclerView mTasteRecyclerView;
    RelativeLayout mTimeLayout;
    TextView mTime;
    ImageView mRightArrow;
    ImageView mChooseTaste;
    RelativeLayout mChooseBookLayout;
    TextView mChooseBook;
    RelativeLayout mTipLayout;
    ImageView mQuestionIv;
    EditText mTitle;
    ImageView mSaveImg;
    TextView mSave;
    RelativeLayout mRootLayout;
    LinearLayout mDiaryBookLayout;
    TextView mErrorText;
    private TimePickerView pvTime;
    private SaveDiaryDiaryBookAdapterNew mDiaryBookAdapter;
    /**
     * 0 takes the modify path and uses mDiaryid as the cloud id. Every other value, including the
     * default 3, uses the local draft id. After success, 1 also deletes the draft row.
     */
    private int mType;
    private String mLocalDiaryId;
    private String mShowDate;
    private String mContent;
    private String mtitle;
    private String mCampaignId = "";
    private String mDiaryid;
    private String userId;
    private String dispBirth;
    private Dialog mProgressDialog;
    private TextView mDialogText;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private double mTotalHeight;
    private boolean mIsPublic = true;
    private String mDiaryCoverUrl;
    private boolean mIsSave = false;
    /**
     * The last entry's imagepath serves as the thumbnail extra, the draft image and the watermark
     * source.
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    //文字转贴图的文件
    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();
    private Date mDate;
    /**
     * Stays 0 until a CreateDiaryEvent arrives. The save button only proceeds for values other
     * than 0 and 2.
     */
    private int mCreateDiaryStatus = 0;
    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mDiaryBookList = new ArrayList<>();
    /**
     * The album the diary is filed under. It stays null until the book list loads or the user taps
     * a book; while it is null, the preset mDiaryBookId and mIsPrivate are used instead.
     */
    private AllDiaryBookEntity.DataBean.AlbumListBean mDiaryBook;
    private String mDiaryBookId;
    RelativeLayout mHintLayoutRL;
    private boolean mIsShowQuestionTip;
    private int mPage;
    private String mTemplateId;
    /**
     * Kept so that onDestroy can end the CreateDiaryEvent subscription.
     */
    private Subscription mSaveSub;
    private String mEffectCode;
    /**
     * Sent as diaryid. uploadPicHttp sets it, and the upload callback may replace it.
     */
    private String mCloudDiaryId;
    private Context mContext;

    private SaveDiaryTasteAdapter mSaveDiaryTasteAdapter;
    private List<TasteListEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();
    private Boolean mIsPrivate = false;

    /**
     * The steps run in order: ButterKnife.bind must come before initView and the other setup
     * calls, because they all dereference bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_diary);
        ButterKnife.bind(this);
        mContext = this;
        // Makes the window as wide as the app's reported width, anchored to the bottom. The
        // gravity is set on the window attributes before setAttributes applies the width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DiaryApplication.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initView();
        initRxBus();
        initRecyclerView();
        mDiaryBookLayout.setVisibility(View.VISIBLE);
        mChooseBook.setVisibility(View.VISIBLE);
        mChooseBookLayout.setVisibility(View.VISIBLE);
        // The root gets a fixed height of 351dp, converted to pixels for the current density.
        RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(351));
        mRootLayout.setLayoutParams(rootLayoutParam);
    }

    /**
     * Sets up the horizontal diary-book strip and starts the album request. The adapter receives
     * mDiaryBookList, the same list object that requestDiaryBook later appends to before calling
     * setData.
     */
    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(12)));
        mRecyclerView.setLayoutManager(layoutManager);
        mDiaryBookAdapter = new SaveDiaryDiaryBookAdapterNew(this, mDiaryBookList,
                new SaveDiaryDiaryBookAdapterNew.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // A tap makes that book the target album. A private book (isPublic "0")
                        // hides the taste list, grays the taste icon and makes it unclickable; any
                        // other value restores all three.
                        mDiaryBook = mDiaryBookList.get(position);
                        if ("0".equals(mDiaryBook.isPublic)) {
                            mTasteRecyclerView.setVisibility(View.GONE);
                            mChooseTaste.setImageDrawable(getResources().getDrawable(R.mipmap.taste_gray));
                            mChooseTaste.setClickable(false);
                        } else {
                            mTasteRecyclerView.setVisibility(View.VISIBLE);
                            mChooseTaste.setImageDrawable(getResources().getDrawable(R.mipmap.save_taste));
                            mChooseTaste.setClickable(true);
                        }
                    }
                });
        mRecyclerView.setAdapter(mDiaryBookAdapter);
        requestDiaryBook();
    }

    /**
     * Chooses the initial book. With no preset id it takes the first book whose isPublic is "1";
     * with an id it takes the book whose albumId equals it. If nothing matches and no book was
     * tapped yet, index 0 is used without moving the adapter highlight, so the list must be
     * non-empty, which requestDiaryBook checks. Example: books with isPublic "0", "1", "1" and no
     * id select index 1.
     */
    private void setDefaultDiaryBook() {
        if (TextUtils.isEmpty(mDiaryBookId)) {
            //选择公开相册
            for (int i = 0; i < mDiaryBookList.size(); i++) {
                AllDiaryBookEntity.DataBean.AlbumListBean diaryBook = mDiaryBookList.get(i);
                if ("1".equals(diaryBook.isPublic)) {
                    mDiaryBook = diaryBook;
                    mDiaryBookAdapter.mSelectItem = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mDiaryBookList.size(); i++) {
                AllDiaryBookEntity.DataBean.AlbumListBean diaryBook = mDiaryBookList.get(i);
                if (mDiaryBookId.equals(diaryBook.albumId)) {
                    mDiaryBook = diaryBook;
                    mDiaryBookAdapter.mSelectItem = i;
                    break;
                }
            }
        }
        if (mDiaryBook == null) {
            mDiaryBook = mDiaryBookList.get(0);
        }
        mDiaryBookAdapter.setData(mDiaryBookList);
    }

    /**
     * Fetches the user's albums on the io scheduler and handles the reply on the main thread. Only
     * reCode "0", busCode "0" and a non-null album list count as success, in which case the albums
     * are appended and the error text is hidden. Any other reply, or an exception, shows the retry
     * text, and tapping it calls this method again.
     */
    private void requestDiaryBook() {
        Map<String, String> map = new HashMap<>();
        map.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi().getAllDiaryBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)
                            && entity.data.albumList != null) {
                        mDiaryBookList.addAll(entity.data.albumList);
                        if (mDiaryBookList.size() > 0) {
                            setDefaultDiaryBook();
                        }
                        mErrorText.setVisibility(View.GONE);
                    } else {
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText(getString(R.string.load_fail_tryagain));
                    }
                }, e -> {
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText(getString(R.string.load_fail_tryagain));
                    e.printStackTrace();
                });
    }

    /**
     * Subscribes to CreateDiaryEvent on the main thread. The subscription is stored so onDestroy
     * can unsubscribe; otherwise events would still reach this instance after it is destroyed.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(CreateDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    changeCreateDiaryStatus(event);
                });
    }

    /**
     * Unsubscribes only if the subscription exists and is still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
    }

    /**
     * Status 2 closes the screen at once. Any other status stores the page images, page count and
     * page size; this replaces the image list read from the intent and lets the save button get
     * past its status checks.
     */
    private void changeCreateDiaryStatus(CreateDiaryEvent event) {
        if (event.createDiaryStatus == 2) {
            finish();
        } else {
            mCreateDiaryStatus = event.createDiaryStatus;
            mImagePaths = event.imagePaths;
            mPage = event.page;
            mDiaryWidth = event.diaryWidth;
            mDiaryHeight = event.diaryHeight;
        }
    }

    /**
     * Builds the date picker once; onClick only shows it. Its initial wheel selection is the
     * current time, not mDate, and its range is fixed by startDate and endDate.
     */
    private void initTimePicker() {
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(currentDate);
        //设置时间范围
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);

        // The selected date replaces mDate, which getDiaryParams formats later. It is shown with
        // minutes, and the picker is closed.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                dispBirth = simpleDateFormat.format(date);
                mDate = date;
                mTime.setText(dispBirth);
                pvTime.dismiss();
            }
        })
                .setLayoutRes(R.layout.pickerview_time1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's own buttons drive the picker. Submit calls
                        // returnData and then dismisses; cancel only dismisses, so mDate stays
                        // unchanged.
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))
                //年月日时分秒的单位
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.pickerview_hours), getString(R.string.pickerview_minutes), "")
                .isCenterLabel(false)
                //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setSubCalSize(16)
                .setSubmitColor(getResources().getColor(R.color.diary_text59))
                .setCancelColor(getResources().getColor(R.color.diary_text59))
                .setContentSize(16)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * Reads the intent extras into fields, wires click listeners, and sets up the date text,
     * title, loading dialog and taste strip. It must run after binding, because every step here
     * touches bound views.
     */
    private void initView() {

        initTimePicker();
        userId = SPUtils.getUserId();
        // Converts taste tags from the detail screen into the chooser's item type, with the flag
        // set to true. A missing extra leaves the list empty.
        List<DiaryDetailEntity.DataBean.TasteListBean> tmp = (List<DiaryDetailEntity.DataBean.TasteListBean>) getIntent().getSerializableExtra("tasteList");
        if (tmp != null) {
            for (DiaryDetailEntity.DataBean.TasteListBean tasteListBean : tmp) {
                mTasteList.add(new TasteListEntity.DataBean.TasteListBean(tasteListBean.tid, tasteListBean.title, true));
            }
        }
        mEffectCode = getIntent().getStringExtra("effectcode");
        mIsPrivate = getIntent().getBooleanExtra("isPrivate", false);    // 相册是否私密 false非私密，true私密
        mShowDate = getIntent().getStringExtra("showDate");
        mtitle = getIntent().getStringExtra("title");
        // The content extra is dereferenced directly, so callers must always supply it.
        DiaryContentEntity diaryContent = (DiaryContentEntity) getIntent().getSerializableExtra("content");
        mContent = diaryContent.content;
        mDiaryid = getIntent().getStringExtra("diaryid");
        // 本地草稿id
        mLocalDiaryId = getIntent().getStringExtra("localdiaryid");
        mDiaryBookId = getIntent().getStringExtra("diary_book_id");
        // Without a type extra the value is 3, which onSave and uploadPicHttp handle like any
        // other non-zero type.
        mType = getIntent().getIntExtra("type", 3);
        // A later CreateDiaryEvent may replace this list.
        mImagePaths = (ArrayList<UploadImageItem>) getIntent().getSerializableExtra("imagePaths");
        mTotalHeight = getIntent().getDoubleExtra("totalHeight", 0);
        mCampaignId = getIntent().getStringExtra("campaign");
        mTemplateId = getIntent().getStringExtra("template_id");
        // Normalized to "" so that tempid is never sent as null.
        if (mTemplateId == null) {
            mTemplateId = "";
        }
        mTimeLayout.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mErrorText.setOnClickListener(this);
        mChooseTaste.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);
        mQuestionIv.setOnClickListener(this);

        // showDate uses the yyyyMMddHHmm pattern. If parsing fails, the calendar keeps the current
        // time, so mDate falls back to now, just as it does when the extra is absent.
        if (!TextUtils.isEmpty(mShowDate)) {
            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                Date createDate = sdf.parse(mShowDate);
                calendar.setTime(createDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mDate = calendar.getTime();
        } else {
            mDate = new Date();
        }
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.yyyy_year_month_day));
        mTime.setText(format.format(mDate));
        // The watcher is added before setText, so the preset title already gives the save button
        // its enabled look.
        titleChangeListener();
        mTitle.setText(mtitle);

        // A non-cancelable loading dialog with an animated GIF. Only its text changes later;
        // dismissDialog or the upload failure callback closes it.
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(imageView);
        mProgressDialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);

        // The taste adapter is built on mTasteList. The click handler, getDiaryParams and
        // onActivityResult all change or read that same field.
        mSaveDiaryTasteAdapter = new SaveDiaryTasteAdapter(mContext, mTasteList);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTasteRecyclerView.setLayoutManager(layoutManager);
        mTasteRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
        mTasteRecyclerView.setAdapter(mSaveDiaryTasteAdapter);

        // Tapping a taste chip removes it from mTasteList at once, so it is left out of the next
        // tasteid value.
        mSaveDiaryTasteAdapter.setOnItemClickListener(new SaveDiaryTasteAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mTasteList.remove(position);
                mSaveDiaryTasteAdapter.notifyDataSetChanged();
            }
        });

        initHintView();
    }

    /**
     * Shows the hint while the show_save_tip preference is true, which is its default. Tapping the
     * hint (onClick) hides it and stores false, so later visits skip it.
     */
    private void initHintView() {
        mHintLayoutRL.setOnClickListener(this);
        Boolean isEnable = (Boolean) SPUtils.get("show_save_tip", true);
        if (isEnable) {
            mHintLayoutRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only switches the save button between its enabled and disabled look. onClick repeats the
     * empty-title check to actually block the save.
     */
    private void titleChangeListener() {
        mTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTitle.getText().length() > 0) {
                    mSave.setTextColor(getResources().getColor(R.color.white));
                    mSaveImg.setBackground(getResources().getDrawable(R.drawable.selector_save));
                } else {
                    mSaveImg.setBackground(getResources().getDrawable(R.mipmap.save_unable));
                    mSave.setTextColor(getResources().getColor(R.color.text_colors1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Dispatches by view id: date picker, save, taste chooser, album retry, hint dismissal and the
     * question tip toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:

                //时间选择器封装类
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            case R.id.save:
                // Hides the keyboard before any toast, so the message is not covered.
                Utils.hideKeybord((Activity) mContext);
                if (TextUtils.isEmpty(mTitle.getText().toString())) {
                    CustomToask.showToast(getString(R.string.please_input_title));
                } else {
                    // Status 0 means no CreateDiaryEvent yet. The tap only posts
                    // SendScreenImgToSaveEvent and shows a message; the user has to tap again
                    // after the event changes the status.
                    if (mCreateDiaryStatus == 0) {
                        CustomToask.showToast(getString(R.string.creating_diary));
                        //发送创建日记的事件
                        RxBus.getInstance().post(new SendScreenImgToSaveEvent());
                    } else if (mCreateDiaryStatus == 2) {
                        CustomToask.showToast(getString(R.string.create_diary_fail));
                    } else {
                        // Offline, the diary goes straight to the draft table, before the book
                        // check and without showing the dialog.
                        if (!com.melratec.mate.lib.Utils.isNetworkAvailable(mContext)) {
                            saveDiary();
                            return;
                        }
                        // A missing book blocks the save only when there is no preset id either.
                        // With an id, getDiaryParams sends that id as albumid.
                        if (mDiaryBook == null) {
                            if (TextUtils.isEmpty(mDiaryBookId)) {
                                CustomToask.showToast(getString(R.string.please_choose_diary_book));
                                return;
                            }
                        }
                        // Disabled to stop a second save while one is running; the upload failure
                        // callback re-enables it.
                        mSave.setClickable(false);
                        mProgressDialog.show();
                        mDialogText.setText(getString(R.string.saving));
                        uploadPic();
                    }
                }
                break;

            case R.id.choose_taste:
                // Uses request code 1. The chooser receives the current tags, and onActivityResult
                // replaces them with its answer.
                Intent intent = new Intent(mContext, ChooseTasteActivity.class);
                intent.putExtra("tastelist", (Serializable) mTasteList);
                startActivityForResult(intent, 1);
                break;
            case R.id.error_text:
                // Retries the album load after a failure; the retry text is only visible after a
                // failed load.
                requestDiaryBook();
                break;
            case R.id.hintLayoutRL:
                mHintLayoutRL.setVisibility(View.GONE);
                SPUtils.put("show_save_tip", false);
                break;
            case R.id.question:
                // One flag drives the icon and the tip panel together, so they always toggle in
                // step.
                mIsShowQuestionTip = !mIsShowQuestionTip;
                mQuestionIv.setImageDrawable(mIsShowQuestionTip ?
                        getResources().getDrawable(R.mipmap.save_question_clicked) :
                        getResources().getDrawable(R.mipmap.save_question));
                mTipLayout.setVisibility(mIsShowQuestionTip ? View.VISIBLE : View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Checks isShowing, so callers can dismiss the dialog without checking its state first.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Back closes the dialog and the screen and consumes the key, without saving anything. Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uploads mImagePaths through DiaryPicUploadManager under a cloud id: mDiaryid for type 0, the
     * local draft id otherwise. The callbacks can replace that id and set the cover URL, and
     * getDiaryParams sends both afterwards. Success also replaces mContent with the returned
     * content before onSave starts the diary request.
     */
    void uploadPicHttp() {
        if (mType == 0) {
            mCloudDiaryId = mDiaryid;
        } else {
            mCloudDiaryId = mLocalDiaryId;
        }
        DiaryPicUploadManager.uploadPic(mCloudDiaryId, mContent, mImagePaths, new DiaryPicUploadManager.DiaryUploadPicListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String content) {
                mContent = content;
                onSave();
                // onSave runs before the manager's static upload list is cleared; the request it
                // starts reads only this activity's fields.
                if (DiaryPicUploadManager.mUploadList != null) {
                    DiaryPicUploadManager.mUploadList.clear();
                }
            }

            @Override
            public void onFail(String content) {
                // On failure the returned content is kept, the dialog closes and save is enabled
                // again. Every item in the manager's upload list is removed from mImagePaths
                // before that list is cleared.
                mContent = content;
                mProgressDialog.dismiss();
                mSave.setClickable(true);
                if (DiaryPicUploadManager.mUploadList != null) {
                    mImagePaths.removeAll(DiaryPicUploadManager.mUploadList);
                    DiaryPicUploadManager.mUploadList.clear();
                }
            }

            @Override
            public void onResultCover(String url) {
                mDiaryCoverUrl = url;
            }

            @Override
            public void onResultDiaryId(String diaryId) {
                mCloudDiaryId = diaryId;
            }
        });
    }

    /**
     * 图片上传
     */
    private void uploadPic() {
        // With no images there is nothing to upload, so the diary request starts at once and
        // mDiaryCoverUrl keeps its earlier value, null if never set.
        if (mImagePaths.isEmpty()) {
            onSave();
        } else {
            uploadPicHttp();
        }
    }

    /**
     * 保存
     */
    private void onSave() {
        // Type 0 always modifies. Other types add a new diary only when there is no local draft
        // id, and modify otherwise. Example: type 3 with an empty localdiaryid calls uploadDiary.
        if (mType == 0) {
            modifyDiary();
        } else {
            if (TextUtils.isEmpty(mLocalDiaryId)) {
                uploadDiary();
            } else {
                modifyDiary();
            }
        }
    }


    private void uploadDiary() {
        // Sends addDiary with the current parameters. reCode "0" or "9010" with at least one data
        // entry goes to saveSuccess. Any other code reports the content, posts a DiaryEvent
        // wrapping a DialogActivity intent with the response, and saves a draft. An exception is
        // reported to both statistics and analytics, then a draft is saved.
        RetrofitHelper.getDiaryApi().addDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) || "9010".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            saveSuccess(entity);
                        }
                    } else {
                        StatisticsUtils.reportError(getString(R.string.report_error4), mContent);
                        dismissDialog();
                        Intent intent = new Intent();
                        intent.putExtra("data", entity);
                        intent.setClass(mContext, DialogActivity.class);
                        //抛出日记发布失败的事件
                        RxBus.getInstance().post(new DiaryEvent(intent));
                        saveDiary();
                    }

                }, e -> {
                    StatisticsUtils.reportError(getString(R.string.report_error5) + "," + e.getMessage(), mContent);
                    MobclickAgent.reportError(mContext, e);
                    dismissDialog();
                    saveDiary();
                });
    }

    private void saveSuccess(UploadDiaryEntity entity) {
        // Only the first data entry is read; uploadDiary calls this method only when data is
        // non-empty.
        String diaryId = entity.data.get(0).diaryId;
        int diarynum = entity.data.get(0).diarynum;
        //日记保存成功
        //抛出日记保存成功的事件
        RxBus.getInstance().post(new SaveDiaryEvent(true, false));
        dismissDialog();
        CustomToask.showToast(getString(R.string.save_success));
        // 0表示远端，1表示本地
        if (mType == 1) {
            //日记发布成功，则删除草稿箱日记
            DatabaseBusiness.deleteDiary(mDiaryid);
        } else {
            //通知日记详情页面更新
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        }

        // The watermark copy runs on its own thread, so the finish() below does not wait for it.
        if (mIsSave) {
            File dir = new File(Constants.DIARY_PIC_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath,
                    Constants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new
                            Date(System.currentTimeMillis())) + ".jpg");
        }

        // This result intent is not started here. It travels inside a DiaryEvent to whatever
        // subscribes to that event.
        Intent intent = new Intent();
        intent.putExtra("diaryid", diaryId);
        intent.putExtra("diarytitle", mTitle.getText().toString());
        intent.putExtra("diaryPage", mPage);
        intent.putExtra("diarynum", diarynum);
        // Privacy follows the selected book when there is one (isPublic "0" means private), and
        // otherwise the isPrivate extra.
        if (mDiaryBook != null) {
            intent.putExtra("isprivate", "0".equals(mDiaryBook.isPublic));
        } else {
            intent.putExtra("isprivate", mIsPrivate);
        }
        //缩略图
        if (!mImagePaths.isEmpty()) {
            intent.putExtra("diaryPic", mImagePaths.get(mImagePaths.size() - 1).imagepath);
        }
        //小的完整日记图
        intent.putExtra("diaryimg", mDiaryCoverUrl);
        intent.putExtra("data", entity);
        // reCode "0" targets the share screen. "9010", the only other code that reaches this
        // method, targets DialogActivity along with the response.
        if (entity.reCode.equals("0")) {
            intent.setClass(mContext, DiaryShareNewActivity.class);
        } else {
            intent.setClass(mContext, DialogActivity.class);
        }

        //抛出日记成功的事件
        RxBus.getInstance().post(new DiaryEvent(intent));
        //通知日记本列表更新
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        //通知日记详情日记本更新
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());

        // Builds a feed item from the new diary id, page size, cover URL, title and the cached
        // user id, icon and nickname.
        RecommendDiaryEntity.DataBean entity2 = new RecommendDiaryEntity.DataBean(Utils.transferLongToDate(System.currentTimeMillis()),
                "", 0, diaryId, 0,
                mDiaryHeight, mDiaryWidth, 0, false, 0, false, mDiaryCoverUrl, mTitle.getText().toString(),
                SPUtils.getUserId(), SPUtils.getString("user_icon", ""), SPUtils.getString("user_nickname", ""), null, null, null);
        // The attention feed refreshes only for a public diary: a book whose isPublic is not "0",
        // or, when no book is selected, isPrivate false.
        if (mDiaryBook != null) {
            if (!"0".equals(mDiaryBook.isPublic)) {
                //发送刷新关注页面的事件
                RxBus.getInstance().post(new RefreshHomeAttentionEvent(entity2));
            }
        } else {
            if (!mIsPrivate) {
                //发送刷新关注页面的事件
                RxBus.getInstance().post(new RefreshHomeAttentionEvent(entity2));
            }
        }

        //日记成功后清掉步骤记录
        delStepDraft();
        finish();
    }

    /**
     * Builds the form for both addDiary and changeDiary from the current fields. It must run after
     * the upload has set mDiaryCoverUrl, mContent and mCloudDiaryId. An exception part-way through
     * is reported, and the partly filled map is still returned.
     */
    Map<String, String> getDiaryParams() {
        String taste_id = "";
        Map<String, String> diaryParams = new HashMap<>();
        try {
            diaryParams.put("title", mTitle.getText().toString());
            // Uses the same yyyyMMddHHmm pattern initView parses, so a preset showDate survives
            // the round trip to the minute.
            diaryParams.put("showdate", new SimpleDateFormat("yyyyMMddHHmm").format(mDate));
            diaryParams.put("page_width", mDiaryWidth + "");
            diaryParams.put("page_height", mDiaryHeight + "");
            diaryParams.put("renderimg", mDiaryCoverUrl);
            diaryParams.put("totalheight", String.valueOf(mTotalHeight));
            diaryParams.put("content", mContent);
            // 1表示公开，0代表私密，默认是1
            diaryParams.put("ispublic", String.valueOf(mIsPublic ? 1 : 0));
            diaryParams.put("campaignid", mCampaignId);
            diaryParams.put("tempid", mTemplateId);
            // Each tag id is followed by a comma; for example, tids 3 and 7 give "3,7,". An empty
            // list sends "".
            for (int i = 0; i < mTasteList.size(); i++) {
                taste_id += mTasteList.get(i).tid + ",";
            }
            diaryParams.put("tasteid", taste_id);

            diaryParams.put("diaryid", mCloudDiaryId);
            // The selected book wins. Otherwise the preset diary_book_id extra is sent, which may
            // be null.
            if (mDiaryBook != null) {
                diaryParams.put("albumid", mDiaryBook.albumId);
            } else {
                diaryParams.put("albumid", mDiaryBookId);
            }
            diaryParams.put("effectcode", mEffectCode);
            // vip reflects the cached is_vip preference: "1" when true, "0" when false or unset.
            if (SPUtils.getBoolean("is_vip", false)) {
                //VIP用户
                diaryParams.put("vip", "1");
            } else {
                diaryParams.put("vip", "0");
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return diaryParams;

    }

    /**
     * Does not copy bytes. It hands both paths to saveWatermarkDiaryToAlbum and returns before the
     * new file exists.
     */
    public void copyFile(String oldPath, String newPath) {
        //保存加水印的日记到相册
        saveWatermarkDiaryToAlbum(oldPath, newPath);
    }

    /**
     * On a new thread, this decodes oldPath, watermarks the bitmap and compresses it to newPath at
     * the app width. It then broadcasts a media scan for the file. An exception is printed, and
     * mIsSave then stays as it was.
     */
    private void saveWatermarkDiaryToAlbum(final String oldPath, final String newPath) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap watermarkBitmap = BitmapUtils.createWatermarkBitmap(BitmapFactory
                            .decodeFile(oldPath));
                    // The quality argument grows with the page count: mPage/3+2, plus one when
                    // mPage is above 3 and not a multiple of 3. Examples: 2 pages give 2, 6 give
                    // 4, 7 give 5.
                    int quality = mPage / 3 + 2;
                    if (mPage > 3 && mPage % 3 != 0) {
                        quality++;
                    }
                    NativeUtil.compressBitmap(watermarkBitmap, newPath, quality, DiaryApplication.getWidth());
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(newPath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    mIsSave = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 修改日记
     */
    private void modifyDiary() {
        // Sends changeDiary. reCode "0" with a data entry passes that entry's diarynum and diaryId
        // to updateDiarySuccess. Other codes post the failure DiaryEvent, set result 1 with the
        // original intent, save a draft and finish. An exception reports the error and saves a
        // draft.
        RetrofitHelper.getDiaryApi().changeDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            dismissDialog();
                            updateDiarySuccess(entity.data.get(0).diarynum, entity.data.get(0).diaryId);
                        }
                    } else {
                        dismissDialog();
                        StatisticsUtils.reportError(getString(R.string.report_error8), mContent);
                        Intent intent = new Intent();
                        intent.putExtra("data", entity);
                        intent.setClass(mContext, DialogActivity.class);
                        //抛出日记发布失败的事件
                        RxBus.getInstance().post(new DiaryEvent(intent));
                        // Inside the lambda, this is still the activity, so the result is set on
                        // the screen itself.
                        this.setResult(1, getIntent());
                        saveDiary();
                        finish();
                    }
                }, e -> {
                    StatisticsUtils.reportError(getString(R.string.report_error7) + "," + e.getMessage(), mContent);
                    MobclickAgent.reportError(mContext, e);
                    dismissDialog();
                    saveDiary();
                });
    }

    /**
     * Unlike saveSuccess, this always posts UPDATE_DIARY and always targets the share screen. It
     * starts that intent directly instead of posting a DiaryEvent, and it sends no attention-feed
     * refresh.
     */
    private void updateDiarySuccess(int diaryNum, String diaryId) {
        //通知日记详情页面更新
        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        CustomToask.showToast(getString(R.string.save_success));
        //0表示远端，1表示本地
        if (mType == 1) {
            //日记发布成功，则删除草稿箱日记
            DatabaseBusiness.deleteDiary(mDiaryid);
        }
        RxBus.getInstance().post(new SaveDiaryEvent(true));
        if (mIsSave) {
            File dir = new File(Constants.DIARY_PIC_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath,
                    Constants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
                            System.currentTimeMillis())) + ".jpg");
        }

        // Privacy and thumbnail extras follow the same rules as in saveSuccess, but no response
        // entity is attached.
        Intent intent = new Intent(mContext, DiaryShareNewActivity.class);
        intent.putExtra("diaryid", diaryId);
        intent.putExtra("diarytitle", mTitle.getText().toString());
        intent.putExtra("diaryPage", mPage);
        intent.putExtra("diarynum", diaryNum);
        if (mDiaryBook != null) {
            intent.putExtra("isprivate", "0".equals(mDiaryBook.isPublic));
        } else {
            intent.putExtra("isprivate", mIsPrivate);
        }

        //缩略图
        if (!mImagePaths.isEmpty()) {
            intent.putExtra("diaryPic", mImagePaths.get(mImagePaths.size() - 1).imagepath);
        }
        //小的完整日记图
        intent.putExtra("diaryimg", mDiaryCoverUrl);
        startActivity(intent);

        //通知日记本列表更新
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        //通知日记详情日记本更新
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());

        //日记成功后清掉步骤记录
        delStepDraft();
        finish();
    }

    /**
     * 保存日记到草稿箱
     */
    private void saveDiary() {
        // The draft's createTime is the save moment at minute resolution, independent of the
        // chosen mDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String createTime = sdf.format(System.currentTimeMillis());
        // The last entry of mImagePaths is read as the draft image; an empty list stores "".
        DiaryTable diaryTable = new DiaryTable(mDiaryid, mTitle.getText().toString(), createTime,
                mImagePaths.isEmpty() ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, mContent, mIsPublic ? 1 : 0, 1,
                mCampaignId, mDiaryWidth, mDiaryHeight, 0,mTemplateId);
        // With no diary id, or for type 0, the row is keyed by the new record's own table_id.
        // Otherwise mDiaryid is used as the key when it parses as a long, e.g. "125" becomes 125;
        // a non-numeric id falls back to table_id.
        if (TextUtils.isEmpty(mDiaryid) || mType == 0) {
            DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryTable.table_id);
        } else {
            long diaryId;
            try {
                diaryId = Long.parseLong(mDiaryid);
            } catch (Exception e) {
                e.printStackTrace();
                diaryId = diaryTable.table_id;
            }
            try {
                DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Uses the thread-tolerant toast variant, because the network callbacks also reach this
        // method.
        CustomToask.showToastInThread(getString(R.string.save_to_hang_in_the_air));
        if (mIsSave) {
            File dir = new File(Constants.DIARY_PIC_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath,
                    Constants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new
                            Date(System.currentTimeMillis())) + ".jpg");
        }
        // The same refresh events as a publish are posted, plus SaveDraftEvent, so draft lists
        // update too.
        RxBus.getInstance().post(new SaveDiaryEvent(true, false));
        //通知日记本列表更新
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        //通知日记详情日记本更新
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        RxBus.getInstance().post(new SaveDraftEvent());

        //日记成功后清掉步骤记录
        delStepDraft();
        finish();
    }

    boolean isRealId(String lt) {
        if (TextUtils.isEmpty(lt)) {
            return false;
        }
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(lt);
        boolean b = m.matches();
        return b;
    }

    /**
     * 清理日记草稿
     */
    private void delStepDraft() {
        // Removes each of the current user's step records one at a time by table_id. An empty list
        // deletes nothing.
        String userId = SPUtils.getUserId();
        List<DiaryExceptionTable> result = DatabaseBusiness.getStepDiaryList(userId);
        for (int i = 0; i < result.size(); i++) {
            long id = result.get(i).table_id;
            DatabaseBusiness.deleteStepDiary(id);
        }
    }

    /**
     * Only result code 0 with data is handled, and requestCode is not checked; the only request
     * this class starts is 1, the taste chooser. mTasteList is cleared and refilled in place, not
     * reassigned, and a missing or empty extra clears every tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            if (data != null) {
                List<TasteListEntity.DataBean.TasteListBean> tmp = (List<TasteListEntity.DataBean.TasteListBean>) data.getSerializableExtra("tastelist");
                mTasteList.clear();
                if (tmp != null && tmp.size() > 0) {
                    mTasteList.addAll(tmp);
                }
                mSaveDiaryTasteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Page start here and page end in onPause are paired for analytics under the class name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
