/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birth date, signature, address, UID,
 * medal and achievement) read from SPUtils, and lets each be changed. Row taps reach onClick,
 * which either opens another screen, a bottom popup (avatar source or sex), the date picker or the
 * address selector. Changes go to the server through RetrofitHelper; on success the new value is
 * written to SPUtils and a LoginEvent or address event is posted on RxBus. The activity also
 * listens for LoginEvent, so its own posts call setInfo again, which re-reads SPUtils; the store
 * write must therefore come before the post. The avatar path chains album or camera, crop screen,
 * upload, then updateUserHead.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.GradeBean;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.GlideEngine;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
import com.melratec.mate.utils.rx.AchievementEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateUserAddressEvent;
import com.melratec.mate.widget.address_selector.AddressSelectorPopWindow;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.pickerview.TimePickerView;
import com.melratec.mate.widget.webview.WebViewActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Its view fields are filled by the generated ViewBinder, so they stay package-visible and are
 * valid only after ButterKnife.bind in onCreate.
 */
public class UpdateUserInfoActivity extends SwipeBackActivity {

    /**
     * The three request codes tell album, camera and crop results apart in onActivityResult.
     */
    private final int REQUEST_CODE_IMAGE = 1;

    private final int REQUEST_CODE_CAMERA = 2;

    private final int REQUEST_CROP = 3;


    private Context mContext;

    /**
     * Requested together by openAlbum when write access to storage is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Bus subscriptions are held so onDestroy can unsubscribe them.
     */
    private Subscription mLoginSub;

    TextView mTitle;

    ImageView mAvatar;

    TextView mNickName;

    TextView mSex;

    TextView mBirth;

    TextView mSign;

    RelativeLayout mMedalLayout;

    TextView mMedalTv;

    TextView mUid;

    TextView mCopyUid;

    TextView mAddressTV;

    TextView mTvAchievement;


    ImageView mRedPoint;

    ImageView mMedalImg;

    /**
     * Built once in initView from the birth text shown at that moment; onClick shows it only when
     * it is non-null.
     */
    private TimePickerView pvTime;


    /**
     * Popup types passed to showPopupWindow: 0 for the avatar source choice, 1 for the sex choice.
     */
    private final static int MODIFY_USERIMAGE = 0;
    private final static int MODIFY_SEX = 1;



    private View mPopupView;
    /**
     * Camera output file path; kept as a field because the camera may return no Intent data, in
     * which case onResultCamera crops this path.
     */
    private String mHeadPath;
    /**
     * The currently open bottom popup, closed through dismissPopupWindow.
     */
    private PopupWindow window;
    /**
     * Birth date formatted for display, set in the picker callback before modifyBirth runs and
     * read again in its success handler.
     */
    private String dispBirth;
    /**
     * UID loaded by setInfo; the copy action does nothing while it is empty.
     */
    private String uid;
    private Subscription mAchievementSub;

    /**
     * Grade passed in through the "grade" Intent extra; setInfo reads it again on every call.
     */
    private GradeBean mGrade;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        mContext = this;
        // Binding must come before initView, since setInfo writes to the bound views.
        ButterKnife.bind(this);
        initView();
        initRxBus();
    }

    /**
     * The picker's starting date comes from the birth text currently shown, turned into
     * "yyyy-MM-dd" form before DateUtils.str2Date parses it. For example, "2018-06-04" splits into
     * three parts and stays "2018-06-04", while a year/month/day label form such as 2018, 6, 4
     * with the labels between becomes "2018-6-4". Text in neither form, or a dash form with fewer
     * than three parts, falls back to the default_birth string.
     */
    private void initTimePicker() {
        // 初始化时间
        String defaultBirth = getString(R.string.default_birth);
        String oldBirth = mBirth.getText().toString();

        if (!TextUtils.isEmpty(oldBirth)) {
            if (oldBirth.contains(getString(R.string.year))) {//2018年6月4日
                // The limit of 2 keeps everything after the first year label together, so the
                // month and day are split out of split[1] in the next steps.
                String[] split = oldBirth.split(getString(R.string.year), 2);
                String[] month = split[1].split(getString(R.string.month), 2);
                String[] day = month[1].split(getString(R.string.day));
                defaultBirth = split[0] + "-" + month[0] + "-" + day[0];
            } else if (oldBirth.contains("-")) {//2018-06-04
                String[] str = oldBirth.split("-");
                if (str.length >= 3) {
                    defaultBirth = str[0] + "-" + str[1] + "-" + str[2];
                }
            }
        }

        Calendar selectedDate = Calendar.getInstance();

        Date date = DateUtils.str2Date(defaultBirth);
        selectedDate.setTime(date);

        // 起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so this is 1 January 1900; the end bound below is 1
        // January 2030.
        startDate.set(1900, 0, 1);
        // 终止时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The chosen date is checked in yyyy-MM-dd form; a date later than now is rejected
                // with a toast and the picker stays open.
                String time = getTime(date);
                if (checkData(time)) {
                    CustomToask.showToast(getString(R.string.select_date_error));
                    return;
                }
                String[] birth = time.split("-");
                // For example "2018-06-04" becomes 2018, year label, 06, month label, 04, day
                // label; the server still receives the dash form through modifyBirth.
                dispBirth = birth[0] + getString(R.string.year) + birth[1] + getString(R.string.month) + birth[2] + getString(R.string.day);
                modifyBirth(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.diary_text59))
                .setCancelColor(getResources().getColor(R.color.diary_text59))
                .setContentSize(20)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();

    }

    /**
     * Returns true when the date lies in the future, comparing its milliseconds with the current
     * time.
     */
    private boolean checkData(String date) {
        return DateUtils.date2MS(date, "yyyy-MM-dd") > System.currentTimeMillis();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initRxBus() {
        // Both subscriptions deliver on the main thread so the handlers can touch views directly.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> getLoginMessage(loginEvent));
        mAchievementSub = RxBus.getInstance().toObserverable(AchievementEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent achievementEvent) {
                        // Events without a grade leave the achievement text unchanged.
                        if (achievementEvent.mGrade != null)
                            mTvAchievement.setText(achievementEvent.mGrade.getGradeName());
                    }
                });
    }

    /**
     * A logged-in event refreshes every field from SPUtils; a logged-out event closes the screen.
     */
    private void getLoginMessage(LoginEvent loginEvent) {
        if (loginEvent.isLogin) {
            setInfo();
        } else {
            finish();
        }
    }

    /**
     * Whether the medal red dot is showing; cleared and persisted on the first tap of the medal
     * row.
     */
    private boolean mIsShow;

    private void initView() {
        setInfo();
        initTimePicker();
    }


    /**
     * Re-reads all profile values from SPUtils, so it reflects whatever the update handlers stored
     * just before they posted a LoginEvent.
     */
    private void setInfo() {
        mGrade  = (GradeBean) getIntent().getSerializableExtra("grade");
        if (mGrade != null) mTvAchievement.setText(mGrade.getGradeName());
        else mTvAchievement.setText(getResources().getString(R.string.not_wear));
        mTitle.setText(getString(R.string.personal_info));
        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mAvatar);
        mNickName.setText(SPUtils.get("user_nickname", "").toString());
        String sex = SPUtils.get("user_sex", "").toString();
        // A stored sex of "1" shows male; any other value, including empty, shows female.
        mSex.setText(getString("1".equals(sex) ? R.string.male : R.string.female));
        // Falls back to the default_birth string when no birth date is stored; initTimePicker
        // parses this text later.
        mBirth.setText(SPUtils.get("user_birth", getString(R.string.default_birth)).toString());
        String address = SPUtils.getString("user_address", "");
        // An empty stored address leaves the layout's own text in the address view.
        if (!TextUtils.isEmpty(address)){
            mAddressTV.setText(address);
        }
        mSign.setText(SPUtils.get("user_sign", "").toString());
        uid = SPUtils.get("user_uid", "").toString();
        mUid.setText(uid);
        // The red tip shows by default until the medal row has been tapped once.
        mIsShow = (boolean) SPUtils.get("show_medal_red_tip", true);
        if (mIsShow) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }

    }

    /**
     * Single click handler for every view wired by the ViewBinder; it dispatches on the view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.info_avatar_layout:
                showPopupWindow(getString(R.string.take_photo), getString(R.string.choose_from_albun), MODIFY_USERIMAGE);
                break;
            case R.id.info_nick_layout:
                // The nickname screen is opened with the current nickname and type 0.
                Intent intent = new Intent(mContext, ModifyUserInfoActivity.class);
                intent.putExtra("nickname", mNickName.getText());
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.info_sex_layout:
                showPopupWindow(getString(R.string.male), getString(R.string.female), MODIFY_SEX);
                break;
            case R.id.info_birth_layout:
                if (pvTime != null) {
                    pvTime.show(view);
                }
                break;
            case R.id.info_sign_layout:
                mContext.startActivity(new Intent(UpdateUserInfoActivity.this, ModifyUserSignActivity.class));
                break;
            case R.id.info_medal_layout:
                // The red dot state is written to SPUtils so it stays hidden on later visits.
                if (mIsShow) {
                    mIsShow = false;
                    mRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_medal_red_tip", false);
                }
                Intent intent1 = new Intent(mContext, WebViewActivity.class);
                intent1.putExtra("title", getString(R.string.info_medal));
                intent1.putExtra("html", "https://h5.diary.example/act/honor.html");
                startActivity(intent1);
                break;
            case R.id.copy_uid:
                if (!TextUtils.isEmpty(uid)) {
                    // Copies three lines to the clipboard: the UID, the phone model joined with
                    // the system version by an underscore, and the app version name.
                    StringUtils.copy2Clipboard(UpdateUserInfoActivity.this,
                            getString(R.string.uid) + "：" + uid + "\n" +
                                    getString(R.string.mobile_info) + "：" + Utils.getPhoneModel(UpdateUserInfoActivity.this) + "_" + Utils.getSystemVersion() + "\n" +
                                    getString(R.string.app_version_zh) + "：" + Utils.getVersionName(mContext) + "\n");
                    CustomToask.showGrayCenterToast(getString(R.string.copy_clipboard1), DensityUtil.dip2px(155f),
                            DensityUtil.dip2px(90f));
                }
                break;
            case R.id.info_achievement_layout:
                startActivity(new Intent(this, AchievementActivity.class));
                break;
            case R.id.ll_address:
                showCitySelector();
                break;
        }


    }

    /**
     * Called on each resume; the first medal is shown only when reCode and busCode are both "0"
     * and the honor list is non-empty, otherwise the no-medal text and an empty image are shown.
     * Errors are only printed.
     */
    private void getMedal() {
        mSubList.add(RetrofitHelper.getUserApi()
                .getMyMedal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userMedalEntity -> {
                    if ("0".equals(userMedalEntity.reCode) && userMedalEntity.data != null && "0".equals(userMedalEntity.data.busCode)
                            && userMedalEntity.data.honor != null && userMedalEntity.data.honor.size() > 0) {
                        mMedalTv.setText(userMedalEntity.data.honor.get(0).name);
                        ImageUtils.showImgNoDefaultImg(mContext, userMedalEntity.data.honor.get(0).img, mMedalImg, true);
                    } else {
                        mMedalTv.setText(getString(R.string.no_medal));
                        ImageUtils.showImgNoDefaultImg(mContext, "", mMedalImg, true);
                    }
                }, Throwable::printStackTrace));
    }


    /**
     * The stored address is split on "·" to preselect the selector: "A·B" gives province A, city B
     * and an empty district, and parts after the third are ignored.
     */
    private void showCitySelector() {
        AddressSelectorPopWindow addressSelectorPopWindow = new AddressSelectorPopWindow(this);
        String province = "", city = "", district = "";
        String address = SPUtils.getString("user_address", "");
        if (!TextUtils.isEmpty(address)) {
            String[] addresses = address.split("·");
            for (int i = 0; i < addresses.length; i++) {
                switch (i) {
                    case 0:
                        province = addresses[i];
                        break;
                    case 1:
                        city = addresses[i];
                        break;
                    case 2:
                        district = addresses[i];
                        break;
                    default:
                        break;
                }
            }
        }

        addressSelectorPopWindow.setAddress(province, city, district);

        //设置SelectPicPopupWindow弹出窗体的背景
        addressSelectorPopWindow.setBackgroundColor(getResources().getColor(R.color.transparent));
        //设置SelectPicPopupWindow弹出窗体动画效果
        addressSelectorPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //让背景色变暗
        backgroundAlpha(this, (float) 0.5);
        //设置SelectPicPopupWindow弹出窗体的显示位置
        addressSelectorPopWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM, 0, 0);
        addressSelectorPopWindow.setAddresskListener(new AddressSelectorPopWindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                String address;
                // An empty area gives a two-part address, matching the split used when the
                // selector opens.
                if (TextUtils.isEmpty(area)) {
                    address = province + "·" + city;
                } else {
                    address = province + "·" + city + "·" + area;
                }

                updateAddressRequest(address);
            }
        });
        //关闭时恢复背景亮度
        addressSelectorPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(UpdateUserInfoActivity.this, 1);
            }
        });
    }


    /**
     * The pending dialog is dismissed in both the result and error handlers. Only when reCode and
     * data.busCode are both "0" is the new address shown, stored and announced with
     * UpdateUserAddressEvent; otherwise the server's message is shown as a toast.
     */
    private void updateAddressRequest(String address) {
        AlertDialog pending = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPUtils.getUserId());
        map.put("livelocate", address);
        mSubList.add(RetrofitHelper.getUserApi()
                .updateAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateUserAddressEntity -> {
                    pending.dismiss();
                    if (TextUtils.equals("0", updateUserAddressEntity.reCode)) {
                        if (TextUtils.equals("0", updateUserAddressEntity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.set_success));
                            mAddressTV.setText(address);
                            SPUtils.put("user_address", address);
                            RxBus.getInstance().post(new UpdateUserAddressEvent());
                        } else {
                            CustomToask.showToast(updateUserAddressEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(updateUserAddressEntity.reMsg);
                    }
                }, throwable -> {
                    pending.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                })
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code continues the avatar chain: album and camera results go to the crop
        // screen, and the crop result starts the upload.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Reads the selection list from the EasyPhotos result key; only the first path
                    // is used, matching the album's count of one.
                    ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (resultPaths != null && resultPaths.size() > 0) {
                        String path = resultPaths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            cropImageUri(path, REQUEST_CROP);
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: //拍照
                onResultCamera(resultCode, data);
                break;
            case REQUEST_CROP://裁剪
                onResultCrop(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The crop screen returns the cropped file path in the "pic" extra. The progress dialog shown
     * here is hidden by uploadToQiniuHttp on failure or by updateUserHead on either outcome.
     */
    private void onResultCrop(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("pic");
            if (!TextUtils.isEmpty(path)) {
                Utils.initDialog(this);
                Utils.showDialog();
                uploadToQiniuHttp(path);
            }
        }
    }

    private void onResultCamera(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // When the camera returns a Uri its path replaces mHeadPath; with no data the path
                // saved before launching is cropped.
                Uri uri = data.getData();
                if (uri != null) {
                    mHeadPath = uri.getPath();
                    cropImageUri(mHeadPath, REQUEST_CROP);
                }
            } else {
                if (mHeadPath != null){
                    cropImageUri(mHeadPath,REQUEST_CROP);
                }

            }
        }
    }

    /**
     * The crop screen is asked for a fixed 1000 by 1000 output with the scale option hidden.
     */
    private void cropImageUri(String pic, int requestID) {
        Intent intent = new Intent(this, PhotoCutNewActivity.class);
        intent.putExtra("pic", pic);
        intent.putExtra("is_show_scale", false);
        intent.putExtra("custom_width", 1000);
        intent.putExtra("custom_height", 1000);
        startActivityForResult(intent, requestID);
    }

    /**
     * Upload success passes the resulting URL on to updateUserHead; failure only hides the
     * progress dialog.
     */
    private void uploadToQiniuHttp(String path) {
        UploadPicManager.getToken(UploadPicManager.TYPE_OTHER, "", path, new UploadPicManager.UploadPicListener() {
            @Override
            public void onSuccess(String result) {
                //更新头像
                updateUserHead(result);
            }

            @Override
            public void onFail() {
                Utils.hideDialog();
            }
        });
    }


    private void updateUserHead(String url) {
        RetrofitHelper.getUserApi().updateUserHead(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindUserEntity -> {
                    Utils.hideDialog();
                    // On success the URL is stored first, the avatar is reloaded from SPUtils, and
                    // a LoginEvent built from the stored values is posted so other subscribers,
                    // including this screen, refresh.
                    if ("0".equals(bindUserEntity.reCode)) {
                        SPUtils.put("user_icon", url);
                        CustomToask.showToast(getString(R.string.set_head_success));
                        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mAvatar);
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(), SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(),
                                SPUtils.get("user_sign", "").toString(), SPUtils.get("userid", "").toString(), true));
                    }
                }, throwable -> {
                    Utils.hideDialog();
                    CustomToask.showNotNetworkToast();
                });
    }


    private void modifySex(String sex) {
        // The label chosen in the popup is turned back into the server code: the male label gives
        // "1", anything else "0".
        RetrofitHelper.getUserApi().modifySex(getString(R.string.male).equals(sex) ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindUserEntity -> {
                    if (bindUserEntity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_sex_success));
                        // The code is stored before the LoginEvent is posted, so the setInfo run
                        // it triggers here shows the new sex; the popup closes only on success.
                        SPUtils.put("user_sex", getString(R.string.male).equals(sex) ? "1" : "0");
                        RxBus.getInstance().post(new LoginEvent(sex,
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(), true));
                        dismissPopupWindow();
                    }
                }, throwable -> {

                });
    }

    private void modifyBirth(String date) {
        RetrofitHelper.getUserApi().modifyBirth(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindUserEntity -> {
                    if (bindUserEntity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_birth_success));
                        // Stores the display form of the date, which setInfo and initTimePicker
                        // read back.
                        SPUtils.put("user_birth", dispBirth);
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                dispBirth,
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(), true));
                        pvTime.dismiss();
                        mBirth.setText(dispBirth);
                    }
                }, throwable -> {
                    // Any request error just closes the picker without changing the shown date.
                    pvTime.dismiss();
                });
    }


    /**
     * One popup layout serves both choices: the two labels become the option texts and type
     * decides what a tap does. For type 0 the first button is hidden.
     */
    private void showPopupWindow(String camerLeft, String camerRight, int type) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
        // Anchored to the bottom of the window and dims the background to half alpha until
        // dismissed.
        window.showAtLocation((View) findViewById(R.id.info_avatar_layout), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        backgroundAlpha(this, (float) 0.5);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(UpdateUserInfoActivity.this, 1f);
            }
        });
        TextView takePhoto = mPopupView.findViewById(R.id.take_photo);
        TextView chooseAlbum = mPopupView.findViewById(R.id.choose_album);
        TextView cancel = mPopupView.findViewById(R.id.cancel);
        takePhoto.setText(camerLeft);
        chooseAlbum.setText(camerRight);
        if (type == 0) {
            takePhoto.setVisibility(View.GONE);
        }
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    PermissionsUtils.checkPermissions(UpdateUserInfoActivity.this, new PermissionsUtils.PermissionsListener() {
                        @Override
                        public void getSucceed() {
                            dismissPopupWindow();
                            // Any earlier camera output file is deleted before a new path is
                            // taken.
                            if (mHeadPath != null) {
                                File file = new File(mHeadPath);
                                if (file.isFile()) {
                                    file.delete();
                                }
                            }
                            mHeadPath = FileUtils.getUserHeadPath();
                            File file = new File(mHeadPath);
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // Below Android N a file Uri is passed to the camera; from N on a
                            // MediaStore row holding the file path is inserted and its content Uri
                            // is passed instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
                                startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);
                            }else {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                                startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);
                            }
                        }
                    }, Manifest.permission.CAMERA);
                } else if (type == 1) {
                    modifySex(takePhoto.getText().toString());
                }
            }

        });
        chooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    dismissPopupWindow();
                    openAlbum(REQUEST_CODE_IMAGE);
                } else if (type == 1) {
                    modifySex(chooseAlbum.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }


    //打开相册
    private void openAlbum(int code) {
        //进行权限检测
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 11 is matched in onRequestPermissionsResult, which opens the album
            // again when the first permission is granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 11);
        } else {
            // Opens a single-image album using the app's file provider; the result returns with
            // the given code.
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.melratec.mate.fileProvider")
                    .setCount(1)
                    .setMode(1)
                    .start(code);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum(REQUEST_CODE_IMAGE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dismissPopupWindow() {
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }


    /**
     * Sets the whole window's alpha and keeps the dim-behind flag; callers pass 0.5 while a popup
     * is open and 1 when it closes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions are released so events are not delivered to a destroyed activity.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mAchievementSub != null && !mAchievementSub.isUnsubscribed()) {
            mAchievementSub.unsubscribe();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        // The medal is fetched again on every resume, so it reflects changes made on the screens
        // opened from here.
        getMedal();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
