/*
 * Runs the artist application form: it collects name, ID number, an ID photo, phone plus SMS code,
 * up to three work images, chosen styles and agreement to the rules, then uploads the images and
 * posts the form. Each input change re-runs setSubmitBtnUI, which enables the submit button only
 * when all required inputs are present; tapping it runs check, which shows a toast for the first
 * failing rule. Submission uploads the ID photo and, alongside it, the works one after another;
 * whichever upload path finishes last calls artistApply with the online URLs. mIsUploadPic
 * remembers a finished upload so a retried submit skips straight to artistApply until a new
 * picture is picked.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.GlideEngine;
import com.melratec.mate.utils.IDCardUtil;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.huantansheng.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistApplyActivity extends SwipeBackActivity {

    private static final String TAG = "ArtistApplyActivity";
    /**
     * Request codes passed to the photo picker and matched again in onActivityResult: the
     * single-photo result fills the ID photo, the multi-photo result fills the works.
     */
    private static final int REQUEST_CODE_CHOOSE_SINGLE = 0;
    private static final int REQUEST_CODE_CHOOSE_MULTIPLE = 1;
    /**
     * Assigned by the view binder during onCreate and cleared on unbind; package-visible so the
     * binder can write them directly.
     */
    ImageView mIvBack;
    TextView mTvTitle;
    EditText mEtRealName;
    EditText mEtRealId;
    ImageView mIvIdPhoto;
    EditText mEtEmail;
    EditText mEtPhone;
    EditText mEtVerifyCode;
    TextView mTvGetCode;
    ImageView mIvWorks0;
    ImageView mIvWorks1;
    ImageView mIvWorks2;
    EditText mEtPersonalMainpage;
    RecyclerView mRecyclerView;
    ImageView mSelectImg;
    TextView mTvRules;
    TextView mTvSubmit;
    private Context mContext;
    /**
     * Local file path of the chosen ID photo; null until a photo is picked, and its emptiness
     * blocks submission.
     */
    private String mIDCard = null;
    private TimeCount mCountTime = null;
    private boolean mIsActivityDestroy = false;
    /**
     * True once both upload paths have succeeded for the current pictures; picking a new ID photo
     * or new works resets it so the next submit uploads again.
     */
    private boolean mIsUploadPic = false;
    /**
     * Backing list for the style grid; final because the adapter keeps this same instance.
     */
    private final List<StyleBean> mStyleData = new ArrayList<>();
    private StyleAdapter mStyleAdapter;
    /**
     * Holds the same StyleBean instances as mStyleData in tap order; removal matches by identity
     * because StyleBean does not override equals.
     */
    private List<StyleBean> mStyleSelectedData = new ArrayList<>();
    private String mOnlineIDPhoto = null;
    /**
     * Online URLs of uploaded works in upload order, appended one by one as the chained uploads
     * succeed.
     */
    private List<String> mOnlineWorksList = new ArrayList<>();
    private boolean mIsIDPhotoUploadSuccess = false;
    /**
     * Local paths of the chosen works, at most three as set on the picker; replaced wholesale by
     * each picker result.
     */
    private List<String> mSelectedList = new ArrayList<>();
    private boolean mIsSelectRules;
    private ProgressDialog mProgressDialog;
    private boolean mIsPicChanged = false;

    /**
     * Shared by the four required text fields so that any edit in them re-evaluates the submit
     * button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            setSubmitBtnUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_apply);
        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // Runs after initView because it notifies mStyleAdapter, which initView creates.
        initStyleData();
    }

    private void initView() {
        mTvTitle.setText(getString(R.string.artist_apply));
        String string = getString(R.string.artist_rules);
        // The rules text, the start offset 9 and the text's length, the web page target and its
        // title string are handed to StringUtils.linkIntent, which renders the result into
        // mTvRules.
        StringUtils.linkIntent(mContext, string, R.color.diary_text77, 9, string.length(), CommonWebViewActivity.class, "https://h5.diaryapp.example/app/artistagreement.html", getString(R.string.artist_rule5),
                mTvRules, false);
        // Each hint gets a 14dp size span through setHintSpan, so hints draw at a fixed size
        // independent of the field's text size.
        setHintSpan(getString(R.string.real_name_hint), mEtRealName);
        setHintSpan(getString(R.string.real_id_hint), mEtRealId);
        setHintSpan(getString(R.string.email_hint), mEtEmail);
        setHintSpan(getString(R.string.input_phone_must), mEtPhone);
        setHintSpan(getString(R.string.input_code), mEtVerifyCode);
        setHintSpan(getString(R.string.personal_mainpage_hint), mEtPersonalMainpage);

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor an outside touch closes it, so it stays up until an upload failure or
        // the server response dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle(getString(R.string.tip));
        mProgressDialog.setMessage("正在提交");

        mStyleAdapter = new StyleAdapter(ArtistApplyActivity.this, mStyleData);
        // Four columns, so the six styles fill one full row and two cells of a second.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(ArtistApplyActivity.this, 4));
        mRecyclerView.setAdapter(mStyleAdapter);
        mStyleAdapter.setItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter flips isSelected before calling back, so the flag here is already
                // the new state: a newly selected style is appended and a deselected one removed.
                if (mStyleData.get(position).isSelected) {
                    mStyleSelectedData.add(mStyleData.get(position));
                } else {
                    mStyleSelectedData.remove(mStyleData.get(position));
                }
                setSubmitBtnUI();
            }
        });

        // Email and homepage are not watched, matching setSubmitBtnUI, which does not read them.
        mEtRealName.addTextChangedListener(textWatcher);
        mEtRealId.addTextChangedListener(textWatcher);
        mEtPhone.addTextChangedListener(textWatcher);
        mEtVerifyCode.addTextChangedListener(textWatcher);

        // Starts disabled until setSubmitBtnUI finds every required input present.
        mTvSubmit.setClickable(false);
    }

    private void initStyleData() {
        // Six fixed style labels, all unselected at start; the chosen ones are sent joined by
        // commas in artistApply.
        mStyleData.add(new StyleBean("文艺", false));
        mStyleData.add(new StyleBean("古风", false));
        mStyleData.add(new StyleBean("复古", false));
        mStyleData.add(new StyleBean("极简", false));
        mStyleData.add(new StyleBean("手绘", false));
        mStyleData.add(new StyleBean("水彩", false));
        mStyleAdapter.notifyDataSetChanged();
    }

    /**
     * Called through the binder's text watcher on each phone edit; makes the code button clickable
     * and highlighted only while Utils.isLegalCellphone accepts the text.
     */
    void afterPhoneTextChanged(Editable editable) {
        if (Utils.isLegalCellphone(editable.toString())) {
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_05_pink_gradient));
        } else {
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text64));
            mTvGetCode.setBackgroundResource(R.drawable.round_sendcode_gray);
        }
    }

    /**
     * Enables submit only when all eight conditions hold; unlike check, the ID number only has to
     * be non-empty here, so a number that fails validation still enables the button and is
     * rejected on tap.
     */
    private void setSubmitBtnUI() {
        boolean hasRealName = !TextUtils.isEmpty(mEtRealName.getText());
        boolean hasIdNumber = !TextUtils.isEmpty(mEtRealId.getText());
        boolean hasIdCardPhoto = !TextUtils.isEmpty(mIDCard);
        boolean isPhoneValid = Utils.isLegalCellphone(mEtPhone.getText().toString());
        boolean hasVerifyCode = !TextUtils.isEmpty(mEtVerifyCode.getText());
        boolean hasWorks = mSelectedList != null && mSelectedList.size() > 0;
        boolean hasStyles = mStyleSelectedData != null && mStyleSelectedData.size() > 0;
        boolean acceptedRules = mIsSelectRules;
        if (hasRealName && hasIdNumber && hasIdCardPhoto && isPhoneValid && hasVerifyCode && hasWorks && hasStyles && acceptedRules) {
            mTvSubmit.setBackgroundResource(R.drawable.selector_add_template);
            mTvSubmit.setClickable(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.round_24_gray);
            mTvSubmit.setClickable(false);
        }
    }

    /**
     * Tests the rules in form order and stops at the first failure, showing its toast and
     * returning false; e.g. a filled form with no style chosen and rules unaccepted reports only
     * the missing style.
     */
    private boolean check() {
        // The number passes only when the string returned by IDCardUtil.validate_effective equals
        // the entered text exactly.
        String cardNo = IDCardUtil.validate_effective(mEtRealId.getText().toString(), false);
        if (TextUtils.isEmpty(mEtRealName.getText())) {
            CustomToask.showToast(getString(R.string.real_name_hint));
            return false;
        } else if (!mEtRealId.getText().toString().equals(cardNo)) {
            CustomToask.showToast(getString(R.string.input_idcard_error));
            return false;
        } else if (TextUtils.isEmpty(mIDCard)) {
            CustomToask.showToast(getString(R.string.input_upload_idcard));
            return false;
        } else if (!Utils.isLegalCellphone(mEtPhone.getText().toString())) {
            CustomToask.showToast(getString(R.string.input_effective_phone));
            return false;
        } else if (TextUtils.isEmpty(mEtVerifyCode.getText())) {
            CustomToask.showToast(getString(R.string.input_code));
            return false;
        } else if (mSelectedList == null || mSelectedList.size() <= 0) {
            CustomToask.showToast(getString(R.string.input_upload_works));
            return false;
        } else if (mStyleSelectedData == null || mStyleSelectedData.size() <= 0) {
            CustomToask.showToast(getString(R.string.input_skilled_style));
            return false;
        } else if (!mIsSelectRules) {
            CustomToask.showToast(getString(R.string.please_read_artist_rules));
            return false;
        }
        return true;
    }

    /**
     * Both storage permissions are requested together; the grant check in
     * onRequestPermissionsResult reads only the result for the first entry.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Without write permission it asks with request code 10, and onRequestPermissionsResult calls
     * this method again once granted; otherwise it opens the picker for a single photo.
     */
    private void openAlbum() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 10);
        } else {
            EasyPhotos.createAlbum(ArtistApplyActivity.this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.melratec.mate.fileProvider")
                    .setCount(1)
                    .setMode(1)
                    .start(REQUEST_CODE_CHOOSE_SINGLE);
        }
    }

    private void openAlbumWork() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 11);
        } else {
            // Current works are passed as preselected paths, so reopening the picker from any slot
            // edits the whole set, capped at three. The cast holds because mSelectedList starts as
            // an ArrayList and picker results arrive as one.
            EasyPhotos.createAlbum(ArtistApplyActivity.this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.melratec.mate.fileProvider")
                    .setMode(0)
                    .setCount(3) // 选中数量限制
                    .setSelectedPhotoPaths((ArrayList<String>) mSelectedList)
                    .start(REQUEST_CODE_CHOOSE_MULTIPLE);
        }
    }

    /**
     * With isAddPic the add placeholder is shown and path is ignored; otherwise the image at path
     * is loaded square into the view.
     */
    private void setIvUI(ImageView imageView, String path, boolean isAddPic) {
        if (isAddPic) {
            imageView.setImageResource(R.mipmap.add_pic);
        } else {
            ImageUtils.showSquare(mContext, path, imageView);
        }
    }

    /**
     * Fills the three slots in order from mSelectedList; e.g. with two works, slots 0 and 1 show
     * them and slot 2 shows the add placeholder.
     */
    private void setIvUI() {
        List<ImageView> ivList = new ArrayList<>();
        ivList.add(mIvWorks0);
        ivList.add(mIvWorks1);
        ivList.add(mIvWorks2);
        for (int i = 0; i < ivList.size(); i++) {
            setIvUI(ivList.get(i), i < mSelectedList.size() ? mSelectedList.get(i) : null, i >= mSelectedList.size());
        }
    }

    private void setHintSpan(String hint, EditText editText) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        // The span covers the whole hint; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text
        // inserted at either end.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString text = new SpannedString((ss));
        editText.setHint(text);
    }

    /**
     * Requests the code, then replaces any running countdown so only one timer updates the button;
     * the button is made unclickable and a 60000 ms countdown with 1000 ms ticks starts.
     */
    private void sentCode() {
        if (Utils.isLegalCellphone(mEtPhone.getText().toString())) {
            getMobileCode();
            if (mCountTime != null) {
                mCountTime.cancel();
            }
            mTvGetCode.setClickable(false);
            mCountTime = new TimeCount(60000, 1000);
            mCountTime.start();
        } else {
            CustomToask.showToast(getString(R.string.input_effective_phone));
        }
    }

    /**
     * Rewrites the code button's label on each tick and makes the button clickable again in
     * onFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText(getString(R.string.get_again));
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvGetCode.setClickable(true);
            mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_05_pink_gradient));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity has been destroyed.
            if (!mIsActivityDestroy) {
                mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_sendcode_gray));
                // Integer division floors the remaining time, e.g. 59999 ms shows as 59s followed
                // by the suffix string.
                mTvGetCode.setText(millisUntilFinished / 1000 + "s" + getString(R.string.later_getcode));
                mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.code_gray));
            }
        }
    }

    /**
     * Sends the phone number with the type tag "art"; the request runs on the IO scheduler and
     * results arrive on the main thread, where reCode "0" means success and otherwise the server's
     * reMsg is shown.
     */
    private void getMobileCode() {
        RetrofitHelper.getUserApi()
                .getCode(mEtPhone.getText().toString(), "art")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponseEntity -> {
                    if ("0".equals(serverResponseEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.send_code_success));
                    } else {
                        CustomToask.showToast(serverResponseEntity.reMsg);
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.send_code_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Clears the results of any earlier attempt, shows the progress dialog and starts both upload
     * paths; mTempIndex must be reset so the works chain starts at the first path.
     */
    private void getToken() {
        mOnlineWorksList.clear();
        mOnlineIDPhoto = null;
        mIsIDPhotoUploadSuccess = false;
        mTempIndex = 0;
        mProgressDialog.show();
        uploadPic(true);
        uploadPic(false);
    }

    /**
     * Index into mSelectedList of the work currently uploading; it advances only on success.
     */
    private int mTempIndex = 0;

    // Uploads the ID photo, or the work at mTempIndex followed by the remaining works;
    // the application is sent once both the ID photo and all works are online.
    private void uploadPic(boolean isIDPhoto) {
        if (isIDPhoto) {
            String filePath = mIDCard;
            // The file is decoded and handed to NativeUtil.saveBitmap at its own path before the
            // upload is started.
            Bitmap bitmapNew = BitmapFactory.decodeFile(filePath);
            NativeUtil.saveBitmap(bitmapNew, 90, filePath, false);
            UploadPicManager.getToken(UploadPicManager.TYPE_OTHER, "", filePath, new UploadPicManager.UploadPicListener() {
                @Override
                public void onSuccess(String onlineUrl) {
                    mOnlineIDPhoto = onlineUrl;
                    mIsIDPhotoUploadSuccess = true;
                    // Submits only if the works chain has already finished; since check requires
                    // at least one work, the counts match only once the last work is online.
                    if (mOnlineWorksList.size() == mSelectedList.size()) {
                        mIsUploadPic = true;
                        artistApply();
                    }
                }

                @Override
                public void onFail() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // The works chain keeps running, but with this flag false its final success
                    // will not submit.
                    mIsIDPhotoUploadSuccess = false;
                }
            });
        } else {
            String filePath = mSelectedList.get(mTempIndex);
            Bitmap bitmapNew = BitmapFactory.decodeFile(filePath);
            NativeUtil.saveBitmap(bitmapNew, 90, filePath, false);
            UploadPicManager.getToken(UploadPicManager.TYPE_OTHER, "", filePath, new UploadPicManager.UploadPicListener() {
                @Override
                public void onSuccess(String onlineUrl) {
                    mOnlineWorksList.add(onlineUrl);
                    // Uploads are sequential: the next starts only after this success, e.g. three
                    // works go 0, 1, 2 and the third success leaves mTempIndex at 3, ending the
                    // chain.
                    mTempIndex++;
                    if (mTempIndex < mSelectedList.size()) {
                        uploadPic(false);
                    } else {
                        // Submits only if the ID photo is already online; otherwise the ID photo
                        // callback submits when it succeeds.
                        if (mIsIDPhotoUploadSuccess) {
                            mIsUploadPic = true;
                            artistApply();
                        }
                    }
                }

                @Override
                public void onFail() {
                    // A failed work ends the chain; later works are not tried and nothing is
                    // submitted.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    private void artistApply() {
        // Work URLs and style names are each joined with commas via StringUtils.list2String.
        String workPhotoIdArray = StringUtils.list2String(mOnlineWorksList, ",");
        List<String> styleStrings = new ArrayList<>();
        for (int i = 0; i < mStyleSelectedData.size(); i++) {
            styleStrings.add(mStyleSelectedData.get(i).name);
        }
        String style = StringUtils.list2String(styleStrings, ",");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userid", SPUtils.getUserId());
        paramMap.put("name", mEtRealName.getText().toString());
        paramMap.put("idcode", mEtRealId.getText().toString());
        // Concatenating with an empty string turns the URL into text, so a null value would be
        // sent as the word null.
        paramMap.put("idphoto", mOnlineIDPhoto + "");
        paramMap.put("email", mEtEmail.getText().toString());
        paramMap.put("mobile", mEtPhone.getText().toString());
        paramMap.put("verifycode", mEtVerifyCode.getText().toString());
        paramMap.put("workphoto", workPhotoIdArray);
        paramMap.put("homepage", mEtPersonalMainpage.getText().toString());
        paramMap.put("style", style);
        // Logs only the parameter keys, not their values.
        Log.d(TAG, "artistApply: " + paramMap.keySet());
        RetrofitHelper.getMarketApi()
                .artistApply(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Success needs both the transport code and the business code to be "0"; then
                    // the state screen opens with state "submit" and this screen finishes.
                    if ("0".equals(response.reCode)) {
                        if ("0".equals(response.data.busCode)) {
                            CustomToask.showToast(getString(R.string.submit_success));
                            Intent intent = new Intent(ArtistApplyActivity.this, ArtistApplyStateActivity.class);
                            intent.putExtra("state", "submit");
                            startActivity(intent);
                            finish();
                        } else {
                            CustomToask.showToast(response.data.busMsg);
                            // Makes submit clickable again so the user can retry; with
                            // mIsUploadPic true the retry skips the uploads.
                            mTvSubmit.setClickable(true);
                        }
                    } else {
                        CustomToask.showToast(response.reMsg);
                        mTvSubmit.setClickable(true);
                    }
                }, throwable -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    throwable.printStackTrace();
                    mTvSubmit.setClickable(true);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10 and 11 are the codes used by openAlbum and openAlbumWork; a grant reopens the
        // matching picker and a denial does nothing.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbumWork();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data returns here before any result is read.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_SINGLE:
                    //得到图片的路径
                    List<String> path = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (path != null && path.size() > 0) {
                        String imgPath = path.get(0);
                        if (!TextUtils.isEmpty(imgPath)) {
                            // A new ID photo clears mIsUploadPic so the next submit uploads again.
                            mIDCard = imgPath;
                            mIsUploadPic = false;
                            setIvUI(mIvIdPhoto, mIDCard, false);
                            setSubmitBtnUI();
                        }
                    }
                    break;
                case REQUEST_CODE_CHOOSE_MULTIPLE:
                    // The result replaces the whole list, including slots the user did not change.
                    mSelectedList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    mIsUploadPic = false;
                    setIvUI();
                    setSubmitBtnUI();
                    break;
                default:
                    break;
            }
        }
    }

    public void onViewClicked(View view) {
        // The binder routes every clickable view here; the three work slots all open the same
        // multi-photo picker.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_id_photo:
                openAlbum();
                break;
            case R.id.tv_get_code:
                sentCode();
                break;
            case R.id.iv_works_0:
                openAlbumWork();
                break;
            case R.id.iv_works_1:
                openAlbumWork();
                break;
            case R.id.iv_works_2:
                openAlbumWork();
                break;
            case R.id.select:
                // Toggles acceptance; the icon and the submit state follow the new value.
                mIsSelectRules = !mIsSelectRules;
                mSelectImg.setImageResource(mIsSelectRules ? R.mipmap.pink_select : R.mipmap.pink_unselect);
                setSubmitBtnUI();
                break;
            case R.id.tv_submit:
                if (check()) {
                    // After a successful upload, a retry resubmits the stored URLs without
                    // uploading again.
                    if (mIsUploadPic) {
                        artistApply();
                        Log.d(TAG, "onViewClicked: apply");
                    } else {
                        getToken();
                        Log.d(TAG, "onViewClicked: ");
                    }
                }
                break;
        }
    }

    /**
     * Draws each style as a tappable label, flipping isSelected in the shared list directly and
     * reporting the tapped position to the listener.
     */
    static class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<StyleBean> mStyleList;
        private ItemClickListener mItemClickListener = null;

        public interface ItemClickListener {
            void onClick(int position);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        public StyleAdapter(Context context, List<StyleBean> list) {
            this.mContext = context;
            this.mStyleList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artist_style, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textView.setText(mStyleList.get(position).name);
            setUI(viewHolder, mStyleList.get(position).isSelected);
            final int finalPos = position;
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped before the listener runs, and the listener is called
                    // without a null check, so setItemClickListener must be called before any tap.
                    mStyleList.get(finalPos).isSelected = !mStyleList.get(finalPos).isSelected;
                    mItemClickListener.onClick(viewHolder.getAdapterPosition());
                    // Only this row is repainted; the adapter is not notified.
                    setUI(viewHolder, mStyleList.get(finalPos).isSelected);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStyleList.size();
        }

        /**
         * White text on the pink gradient marks a selected style; gray text on a gray background
         * marks an unselected one.
         */
        private void setUI(ViewHolder holder, boolean isSelected) {
            holder.textView.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.white : R.color.diary_text64));
            holder.textView.setBackgroundResource(isSelected ? R.drawable.round_02_pink_gradient : R.drawable.round_2_gray_bg);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the row's textView through the holder's view binder.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so that a tick still delivered after destruction skips touching the views.
        mIsActivityDestroy = true;
        if (mCountTime != null) {
            mCountTime.cancel();
            mCountTime = null;
        }
    }

    /**
     * One selectable style: its label and whether it is currently chosen.
     */
    static class StyleBean {
        String name;
        boolean isSelected;

        StyleBean(String styleName, boolean selected) {
            name = styleName;
            isSelected = selected;
        }
    }
}
