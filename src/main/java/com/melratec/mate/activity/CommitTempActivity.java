/*
 * Collects a title, a description, one price tag, one category tag, at least one style tag and a
 * rules checkbox, then uploads images and saves the diary on the server either as a draft or for
 * submission. onCreate subscribes to CreateDiaryEvent, reads intent extras and fetches the tag
 * lists. Text edits, tag clicks and the checkbox all call changeUI to restyle the submit button.
 * Both save paths run uploadPic, whose success callback calls uploadDiary with a map from
 * getDiaryParams. A server rejection or error makes saveDiary store a local copy.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ArtistTagAdapter;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistDiaryDetailEntity;
import com.melratec.mate.network.entity.ArtistTagEntity;
import com.melratec.mate.network.entity.DiaryContentEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryPicUploadManager;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SendScreenImgToSaveEvent;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.rx.ArtistMaterialDetailEvent;
import com.melratec.mate.utils.rx.CreateDiaryEvent;
import com.melratec.mate.utils.rx.RefreshArtistEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration;
import com.melratec.mate.widget.dialog.DialogToast;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommitTempActivity extends SwipeBackActivity {

    private static final String TAG = "CommitTempActivity";


    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSave;
    @Bind(R.id.title_et)
    EditText mTitleEt;
    @Bind(R.id.desc_et)
    EditText mDescEt;
    @Bind(R.id.price_recyclerview)
    RecyclerView mPriceRecyclerView;
    @Bind(R.id.category_recyclerview)
    RecyclerView mCategoryRecyclerView;
    @Bind(R.id.style_recyclerview)
    RecyclerView mStyleRecyclerView;
    @Bind(R.id.select)
    ImageView mSelectImg;
    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.submit)
    TextView mSubmit;

    private Context mContext;
    ArtistTagEntity.DataBean mBean;
    /**
     * A value of -1 means no price tag is chosen. Both changeUI and submit test for this, and a
     * tag click or the type 7 prefill sets it.
     */
    int mPricePosition = -1;
    int mCatePosition = -1;
    private ArtistTagAdapter mPriceAdapter;
    private ArtistTagAdapter mCategoryAdapter;
    private ArtistTagAdapter mStyleAdapter;
    private boolean mIsSelectRules;
    /**
     * Replaced first by the intent extra and then by every CreateDiaryEvent whose status is not 2.
     * saveDiary reads its last item.
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    /**
     * Reset on every uploadPic call and possibly overwritten by onResultDiaryId. When it is null,
     * getDiaryParams drops the mid entry.
     */
    private String mCloudDiaryId;
    private String mContent;
    String mPrice;
    String mCategory;
    private String mDiaryCoverUrl;
    private int mDiaryWidth;
    private int mDiaryHeight;
    /**
     * Only changeCreateDiaryStatus overwrites this. While it stays 0, submit shows a toast and
     * asks for the images instead of uploading.
     */
    private int mCreateDiaryStatus = 0; //0：正在生成图片；1：图片生成结束
    private Subscription mSaveSub;
    private double mTotalHeight;
    private int mType;//8：草稿编辑
    private String mDiaryid;
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    private String userId;
    private TextView mDialogText;
    /**
     * Insertion order here sets the order of codes in the comma-joined style parameter.
     */
    List<ArtistTagEntity.DataBean.StyleTagBean> mStyleSelectedData = new ArrayList<>();
    private Dialog mProgressDialog;

    /**
     * Both EditTexts share this watcher, so every edit in either field re-checks whether submit
     * can be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeUI();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_temp);
        ButterKnife.bind(this);
        mContext = this;
        initRxBus();
        initView();
        getData();
    }

    private void initRxBus() {
        // The subscription is kept so onDestroy can drop it. Events are handled on the main thread
        // because the handler may call finish and replaces the image list read by the upload code.
        mSaveSub = RxBus.getInstance().toObserverable(CreateDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            changeCreateDiaryStatus(event);
        });
    }

    final void changeUI() {

        // The title needs 2 to 11 characters and the description 1 to 50, plus a price, a
        // category, at least one style and the checkbox. For example, a 12-character title keeps
        // the button gray and unclickable.
        if (mTitleEt.getText().length() > 1 && mTitleEt.getText().length() < 12 && mDescEt.getText().length() > 0 && mDescEt.getText().length() <= 50 && mPricePosition >= 0 && mCatePosition >= 0 && mStyleSelectedData.size() >= 1 && mIsSelectRules) {
            mSubmit.setBackground(getResources().getDrawable(R.drawable.selector_add_template));
            mSubmit.setClickable(true);
        } else {
            mSubmit.setBackground(getResources().getDrawable(R.drawable.round_24_gray));
            mSubmit.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later CreateDiaryEvents from calling finish or writing fields of
        // this destroyed activity.
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
    }

    private void changeCreateDiaryStatus(CreateDiaryEvent event) {
        // Status 2 closes the screen without storing anything. Any other status records the image
        // list and page size for the upload.
        if (event.createDiaryStatus == 2) {
            finish();
        } else {
            mCreateDiaryStatus = event.createDiaryStatus;
            mImagePaths = event.imagePaths;
            mDiaryWidth = event.diaryWidth;
            mDiaryHeight = event.diaryHeight;
        }
    }

    private void initView() {
        mTitle.setText(getString(R.string.submit_shenhe));
        mSave.setText(getString(R.string.only_save));
        mSave.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager priceLayoutManager = new WrapContentLinearLayoutManager(this);
        // Price tags scroll in one horizontal row, categories fill a 3-column grid and styles a
        // 4-column grid. Each list gets a 10dp gap from its decoration.
        priceLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        mPriceRecyclerView.setLayoutManager(priceLayoutManager);
        mPriceRecyclerView.addItemDecoration(new HorizontalImgDecoration(0, DensityUtil.dip2px(10)));
        mCategoryRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mCategoryRecyclerView.addItemDecoration(new MyDiaryGridDecoration(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(10)));
        mStyleRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mStyleRecyclerView.addItemDecoration(new MyDiaryGridDecoration(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(10)));

        userId = SPUtils.getUserId();
        mIsHasArtistId = getIntent().getBooleanExtra("isHasArtistId", false);
        // When the type extra is missing the value defaults to 6, which matches neither the type 7
        // nor the type 8 branches.
        mType = getIntent().getIntExtra("type", 6);
        // This needs a non-null DiaryContentEntity under "content", because its content field is
        // read straight away.
        mContent = ((DiaryContentEntity) getIntent().getSerializableExtra("content")).content;
        mDiaryid = getIntent().getStringExtra("diaryid");
        mImagePaths = (ArrayList<UploadImageItem>) getIntent().getSerializableExtra("imagePaths");
        mTotalHeight = getIntent().getDoubleExtra("totalHeight", 0);
        mArtistBean = (ArtistDiaryDetailEntity.DataBean.MatterBean) getIntent().getSerializableExtra("artistBean");

        //初始化进度框
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView image = (ImageView) v.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(image);
        mProgressDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);

        String string = getString(R.string.artist_temp_rules);
        // The rules string, the range from index 9 to its end, a color, CommonWebViewActivity and
        // mRules all go to StringUtils.linkIntent, which works on the mRules view.
        StringUtils.linkIntent(mContext, string, R.color.diary_text77, 9, string.length(), CommonWebViewActivity.class, "https://h5.diaryapp.example/app/resourcestandard.html", getString(R.string.artist_rule4), mRules, false);
        // The watchers are attached last, so the setup steps above don't trigger changeUI.
        mTitleEt.addTextChangedListener(textWatcher);
        mDescEt.addTextChangedListener(textWatcher);
    }

    private void getData() {
        // The tag lists load off the main thread, and the result is handled on the main thread
        // because it creates adapters and touches views.
        RetrofitHelper.getDiaryApi().getTagList("template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artistBeanEntity -> {
                    // The response is ignored unless both reCode and busCode are "0" and data is
                    // present. In that case no adapters exist and no tag can be picked.
                    if (!"0".equals(artistBeanEntity.reCode) || artistBeanEntity.data == null || !"0".equals(artistBeanEntity.data.busCode))
                        return;
                    mBean = artistBeanEntity.data;
                    // All three adapters share mBean, and each gets a different mode value for its
                    // price, category or style list.
                    mPriceAdapter = new ArtistTagAdapter(mContext, mBean, 0);
                    mCategoryAdapter = new ArtistTagAdapter(mContext, mBean, 1);
                    mStyleAdapter = new ArtistTagAdapter(mContext, mBean, 2);
                    mPriceRecyclerView.setAdapter(mPriceAdapter);
                    mCategoryRecyclerView.setAdapter(mCategoryAdapter);
                    mStyleRecyclerView.setAdapter(mStyleAdapter);

                    mPriceAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mPricePosition = position;
                            // Only the tag code of the clicked position is kept for the request.
                            // The position itself serves validation.
                            mPrice = mBean.priceTag.get(position).tagCode;
                            changeUI();
                        }
                    });
                    mCategoryAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mCatePosition = position;
                            mCategory = mBean.cateTag.get(position).tagCode;
                            changeUI();

                        }
                    });
                    mStyleAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The isSelected flag is read after the click, so a style that is now
                            // selected is appended and one that was deselected is removed from the
                            // list.
                            if (mBean.styleTag.get(position).isSelected) {
                                mStyleSelectedData.add(mBean.styleTag.get(position));
                            } else {
                                mStyleSelectedData.remove(mBean.styleTag.get(position));
                            }

                            changeUI();
                        }
                    });

                    // With type 7 and an existing matter bean, the form is prefilled. The setText
                    // calls also fire the text watcher.
                    if (mType == 7 && mArtistBean != null) {
                        mTitleEt.setText(mArtistBean.title);
                        mDescEt.setText(mArtistBean.desc);
                        for (int i = 0; i < mBean.priceTag.size(); i++) {
                            // Only the first price tag whose code equals the saved price is
                            // selected. An empty saved price selects nothing and leaves the
                            // position at -1.
                            if (!TextUtils.isEmpty(mArtistBean.price) && mArtistBean.price.equals(mBean.priceTag.get(i).tagCode)) {
                                mPricePosition = i;
                                mPrice = mArtistBean.price;
                                mPriceAdapter.setSelectPosition(i);
                                mPriceAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        for (int i = 0; i < mBean.cateTag.size(); i++) {
                            if (!TextUtils.isEmpty(mArtistBean.type) && mArtistBean.type.equals(mBean.cateTag.get(i).tagCode)) {
                                mCatePosition = i;
                                mCategory = mArtistBean.type;
                                mCategoryAdapter.setSelectPosition(i);
                                mCategoryAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        if (!TextUtils.isEmpty(mArtistBean.style)) {
                            // The saved styles are comma-separated codes. For example, "a,c"
                            // against tags a, b and c marks a and c and leaves mStyleSelectedData
                            // with two entries. The inner break stops after the first matching
                            // code for each tag.
                            String[] split = mArtistBean.style.split(",");
                            for (int i = 0; i < mBean.styleTag.size(); i++) {
                                for (int j = 0; j < split.length; j++) {
                                    if (mBean.styleTag.get(i).tagCode.equals(split[j])) {
                                        mBean.styleTag.get(i).isSelected = true;
                                        mStyleSelectedData.add(mBean.styleTag.get(i));
                                        break;
                                    }
                                }
                            }
                            mStyleAdapter.notifyDataSetChanged();
                            changeUI();
                        }

                    }
                }, throwable -> {
                    // A failure is only printed, so the tag lists stay empty and the submit button
                    // can't become clickable.
                    throwable.printStackTrace();
                });
    }

    @OnClick({R.id.back, R.id.right_text, R.id.select, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                onlysave();
                break;
            case R.id.select:
                // The assignment flips the flag first and the if then tests the new value: the
                // first tap shows the selected icon, the second the unselected one.
                if (mIsSelectRules = !mIsSelectRules) {
                    mSelectImg.setImageDrawable(getResources().getDrawable(R.mipmap.pink_select));
                } else {
                    mSelectImg.setImageDrawable(getResources().getDrawable(R.mipmap.pink_unselect));
                }
                changeUI();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void onlysave() {
        // Saving skips all form checks and uploads as a draft. The save button stays disabled
        // until onFail re-enables it or the screen finishes.
        mSave.setClickable(false);
        mProgressDialog.show();
        mDialogText.setText(getString(R.string.saving));
        uploadPic(true);
    }

    private void submit() {
        // These checks allow wider ranges than changeUI: titles of 2 to 16 characters and
        // descriptions of 1 to 100. Each check shows its own toast and stops at the first failure.
        if (mTitleEt.getText().length() < 2 || mTitleEt.getText().length() > 16) {
            CustomToask.showToast(getString(R.string.temp_tip1));
        } else if (mDescEt.getText().length() < 1 || mDescEt.getText().length() > 100) {
            CustomToask.showToast(getString(R.string.temp_tip2));
        } else if (mPricePosition < 0) {
            CustomToask.showToast(getString(R.string.temp_tip3));
        } else if (mCatePosition < 0) {
            CustomToask.showToast(getString(R.string.temp_tip4));
        } else if (mStyleSelectedData.size() <= 0) {
            CustomToask.showToast(getString(R.string.temp_tip5));
        } else if (!mIsSelectRules) {
            CustomToask.showToast(getString(R.string.temp_tip6));
        } else if (mCreateDiaryStatus == 0) {
            CustomToask.showToast(getString(R.string.creating_diary));
            // Instead of uploading, this posts SendScreenImgToSaveEvent and waits for a
            // CreateDiaryEvent to change the status. The user has to tap submit again.
            RxBus.getInstance().post(new SendScreenImgToSaveEvent());
        } else if (mCreateDiaryStatus == 2) {
            CustomToask.showToast(getString(R.string.create_diary_fail));
        } else {
            // Disabling submit before the upload blocks a second request. Only onFail turns it
            // back on.
            mSubmit.setClickable(false);
            mProgressDialog.show();
            mDialogText.setText(getString(R.string.saving));
            uploadPic(false);
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    private void uploadPic(boolean isDraft) {
        // An existing id is reused for type 7 or when the intent flagged an artist id. Otherwise
        // the upload starts with no id.
        if ((mType == 7) || mIsHasArtistId) {
            mCloudDiaryId = mDiaryid;
        } else {
            mCloudDiaryId = null;
        }

        DiaryPicUploadManager.uploadPic(mCloudDiaryId, mContent, 1, mImagePaths, new DiaryPicUploadManager.DiaryUploadPicListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(String content) {
                // The content returned by the upload replaces mContent before the save request. A
                // cover and diary id only reach that request if their callbacks arrived before
                // this one.
                mContent = content;
                uploadDiary(isDraft);
            }

            @Override
            public void onResultCover(String cover) {
                mDiaryCoverUrl = cover;
            }

            @Override
            public void onResultDiaryId(String diaryId) {
                mCloudDiaryId = diaryId;
            }

            @Override
            public void onFail(String msg) {
                // A failed image upload only dismisses the dialog and re-enables both buttons, so
                // the user can retry with the same form state.
                dismissDialog();
                mSave.setClickable(true);
                mSubmit.setClickable(true);
            }
        });
    }

    private void uploadDiary(boolean isDraft) {
        // getDiaryParams builds a fresh map on each call, so the logged map and the sent map both
        // come from the current fields.
        Log.d(TAG, "uploadDiary: " + getDiaryParams(isDraft));
        RetrofitHelper.getDiaryApi().saveArtistDiary(getDiaryParams(isDraft))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveArtistDiaryEntity -> {
                    Log.d(TAG, "uploadDiary: " + saveArtistDiaryEntity.reMsg);
                    // SaveDiaryEvent is posted on every server reply, before the result is
                    // checked, and is posted again on the error path.
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    if ("0".equals(saveArtistDiaryEntity.reCode) && saveArtistDiaryEntity.data != null && "0".equals(saveArtistDiaryEntity.data.busCode)) {
                        dismissDialog();
                        // For type 8, a successful save deletes the local draft row keyed by
                        // mDiaryid.
                        if (mType == 8) {
                            DatabaseBusiness.deleteArtistDiary(mDiaryid);
                        }
                        final AlertDialog dialog = DialogToast.showPending(this, isDraft ? getString(R.string.save_draft_tip) : getString(R.string.submit_success), R.layout.save_draft_dialog);
                        Handler handler = new Handler();
                        // The Handler is created on the main thread, so after 1000 ms the dialog
                        // is dismissed, the refresh and detail events are posted and the screen
                        // finishes. RefreshArtistEvent carries 2 for a draft and 1 for a
                        // submission.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                RxBus.getInstance().post(new RefreshArtistEvent(isDraft ? 2 : 1));
                                RxBus.getInstance().post(new ArtistMaterialDetailEvent(mTitleEt.getText().toString(), mPrice, mDescEt.getText().toString()));
                                finish();
                            }
                        }, 1000);
                    } else {
                        dismissDialog();
                        // A server-side rejection keeps the work by storing it locally through
                        // saveDiary before closing.
                        saveDiary();
                        finish();
                    }
                }, t -> {
                    // A network or parsing error takes the same path as a rejection: event, local
                    // copy, finish.
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    dismissDialog();
                    saveDiary();
                    finish();
                    t.printStackTrace();
                });
    }

    private Map<String, String> getDiaryParams(boolean isDraft) {
        Map<String, String> map = new HashMap<>();
        // The style codes are joined in the order they were selected. For example, tags picked as
        // b then a give "b,a".
        List<String> styles = new ArrayList<>();
        for (int i = 0; i < mStyleSelectedData.size(); i++) {
            styles.add(mStyleSelectedData.get(i).tagCode);
        }
        String styleCodes = StringUtils.list2String(styles, ",");
        try {
            // A new diary has no id yet, so mid may be null here, and type without a category.
            map.put("mid", mCloudDiaryId);
            map.put("title", mTitleEt.getText().toString());
            map.put("desc", mDescEt.getText().toString());
            map.put("pagewidth", "" + mDiaryWidth);
            map.put("pageheight", "" + mDiaryHeight);
            // The cover stays null unless onResultCover has run, and in that case the removal
            // below drops the entry.
            map.put("renderimg", mDiaryCoverUrl);
            map.put("totalheight", String.valueOf(mTotalHeight));
            map.put("content", mContent);
            map.put("price", mPrice);
            map.put("type", mCategory);
            map.put("style", styleCodes);
            map.put("matttype", "0");
            map.put("status", isDraft ? "2" : "0"); // 2保存为草稿
            // The form refuses a null field, so those fields are left out.
            map.values().removeAll(Collections.singleton(null));
        } catch (Exception e) {
            // A failure while filling the map is reported to analytics, and the map built up to
            // that point is still returned.
            MobclickAgent.reportError(mContext,e);
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Set from the intent in initView. Together with type 7 it decides whether uploadPic reuses
     * mDiaryid.
     */
    private boolean mIsHasArtistId;

    private void saveDiary() {
        // The timestamp has minute resolution and takes the form of 12 digits, year through
        // minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String date = sdf.format(System.currentTimeMillis());
        String premiumstr = mTitleEt.getText().toString();

        // The last image path is taken as the row's image, so mImagePaths must hold at least one
        // item.
        ArtistDiaryTable diaryTable = new ArtistDiaryTable(mDiaryid, premiumstr, date,
                mImagePaths.get(mImagePaths.size() - 1).imagepath, userId,
                mContent, 1, 1,
                mDiaryWidth, mDiaryHeight, 0);
        // Without a diary id, or for type 7, the row is matched on its own table_id. Otherwise
        // mDiaryid is parsed as the table id.
        if (TextUtils.isEmpty(mDiaryid) || (7 == mType)) {
            DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", diaryTable.table_id);
        } else {
            try {
                // If mDiaryid is not numeric, the exception is caught and no row is written, yet
                // the refresh event and toast below still go out.
                DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", Long.parseLong(mDiaryid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posting 2 asks listeners to refresh the draft side, matching the value uploadDiary sends
        // after a draft save.
        RxBus.getInstance().post(new RefreshArtistEvent(2));
        CustomToask.showToastInThread(getString(R.string.error_draft));
    }

}
