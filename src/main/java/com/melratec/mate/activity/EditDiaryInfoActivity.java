/*
 * Edits the title and date of a diary from one of two sources, chosen by the "type" extra. Type 0
 * is a locally stored DiaryTable row, and type 1 is a DiaryListEntity.DataBean from the server
 * list. initView fills the name field and the date label from the "bean" extra, then builds a
 * date-time picker. mDate is the state shared by the picker, the label and save. The picker
 * overwrites mDate, and save writes it either to the local database or to the server. A server
 * update also broadcasts RxBus events, carrying the list "position", so that other screens can
 * refresh.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.EditDiaryEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.pickerview.TimePickerView;
import com.melratec.mate.widget.pickerview.listener.CustomListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDiaryInfoActivity extends SwipeBackActivity implements View.OnClickListener {


    private static final String TAG = "EditDiaryInfoActivity";
    ImageView mBack;
    TextView mTitle;
    TextView mSave;
    EditText mNameEdit;
    TextView mDiaryDate;
    RelativeLayout mDateLayout;

    private Context mContext;
    private DiaryTable mDiaryTable;
    private DiaryListEntity.DataBean mDiaryBean;
    /**
     * Read from the intent with a default of 0. Only values 0 and 1 load data or save anything.
     */
    private int mType;
    /**
     * The row index within the caller's list. It is only passed back in EditDiaryEvent after a
     * successful server update.
     */
    private int mPosition;
    /**
     * The date string that gets saved. Its format depends on where it came from: the stored date,
     * showDate, addtime, or the picker's yyyyMMddHHmm output.
     */
    private String mDate;
    private TimePickerView mTimePickerView;
    private String defaultDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_info);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        defaultDate = getResources().getString(R.string.default_birth);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mType = getIntent().getIntExtra("type", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        if (mType == 0) {

            mDiaryTable = (DiaryTable) getIntent().getSerializableExtra("bean");
            if (mDiaryTable != null) {
                // For a local row with no title, the placeholder goes into the field as real text.
                // Saving without editing stores that placeholder as the title.
                mNameEdit.setText(TextUtils.isEmpty(mDiaryTable.title)
                        ? mContext.getString(R.string.no_finish_diary) : mDiaryTable.title);

                mDate = mDiaryTable.date;
                mDiaryDate.setText(DateUtils.ms2YMD(DateUtils.date2MS2(mDate)));
            } else {
                mDate = defaultDate;
            }

        } else if (mType == 1) {

            mDiaryBean = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("bean");
            if (mDiaryBean != null) {
                mNameEdit.setText(mDiaryBean.title);

                // showDate takes priority over addtime. The two are parsed with different helpers
                // (date2MS2 and date2MS4), so the fallback also changes the parser. If the picker
                // is never used, save sends addtime unchanged.
                mDate = mDiaryBean.showDate;
                if (TextUtils.isEmpty(mDate)) {
                    mDate = mDiaryBean.addtime;
                    mDiaryDate.setText(DateUtils.ms2YMD(DateUtils.date2MS4(mDate)));
                } else {
                    mDiaryDate.setText(DateUtils.ms2YMD(DateUtils.date2MS2(mDate)));
                }
            } else {
                mDate = defaultDate;
            }

        }
        // Places the cursor after any preloaded title.
        mNameEdit.setSelection(mNameEdit.getText().length());
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.edit));
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(getString(R.string.save));
        mSave.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);

        // Must run after mDate and the bean fields are set, since the picker's initial position is
        // derived from them.
        initTimePicker();
    }

    /**
     * pickerView选择器初始化
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        // The server bean is checked first, and it picks its parser by the same showDate test that
        // initView used. This way mDate is read in whichever format it was copied from. A local
        // row uses date2MS2. Without a bean or a date, the default birth string is parsed with
        // str2Date.
        if (mDiaryBean != null) {
            selectedDate.setTime(TextUtils.isEmpty(mDiaryBean.showDate)
                    ? new Date(DateUtils.date2MS4(mDate)) : DateUtils.str2Date1(mDate));
        } else if (mDiaryTable != null && !TextUtils.isEmpty(mDate)) {
            selectedDate.setTime(new Date(DateUtils.date2MS2(mDate)));
        } else {
            if (defaultDate != null) {
                selectedDate.setTime(DateUtils.str2Date(defaultDate));
            }
        }

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January. The picker's range runs from the
        // first of January 1900 to the first of January 2030.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);

        // The callbacks use the mTimePickerView field. That field is assigned by build() before
        // any user click can trigger them.
        mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked time is stored as yyyyMMddHHmm and read back through date2MS2, the
                // same parser used for stored local dates.
                mDate = new SimpleDateFormat("yyyyMMddHHmm").format(date);
                mDiaryDate.setText(DateUtils.ms2YMD(DateUtils.date2MS2(mDate)));
                mTimePickerView.dismiss();
            }
        })
                .setLayoutRes(R.layout.pickerview_time1, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            }
                        });
                        // Cancel only dismisses the picker, so mDate and the label keep their
                        // previous values.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTimePickerView.dismiss();
                            }
                        });
                    }
                })

                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))
                .setLabel(getString(R.string.year)
                        , getString(R.string.month)
                        , getString(R.string.day)
                        , getString(R.string.pickerview_hours)
                        , getString(R.string.pickerview_minutes), "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.diary_text59))
                .setCancelColor(getResources().getColor(R.color.diary_text59))
                .setContentSize(16)//滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
            // The keyboard is hidden first so that the name field's keyboard doesn't stay over the
            // picker.
            case R.id.date_layout:
                Utils.hideKeybord(this);
                if (mTimePickerView != null) {
                    mTimePickerView.show(v);
                }
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        // An empty title is rejected before either save path runs. The check is on the raw text,
        // so a title of only spaces passes.
        if (TextUtils.isEmpty(mNameEdit.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_title));
        } else {
            if (mType == 0) {
                // The local update runs synchronously on the UI thread. On an exception the screen
                // stays open after the failure toast, so the user can try again.
                try {
                    DatabaseBusiness.updateDiaryTitleAndDate(mNameEdit.getText().toString(),
                            mDate, mDiaryTable.table_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToask.showToast(getString(R.string.update_fail));
                    return;
                }
                CustomToask.showToast(getString(R.string.update_success));
                finish();
            } else if (mType == 1) {
                // Unlike the local path, this path is asynchronous, and the screen closes only
                // when the server reports success.
                updateOnlineDiary();
            }
        }
    }

    private void updateOnlineDiary() {
        Log.d(TAG, "updateOnlineDiary: " + mDate);
        // Work runs on the io scheduler, and results come back on the main thread, where the
        // toasts and finish() have to run.
        RetrofitHelper.getDiaryApi()
                .updateDiary(mNameEdit.getText().toString(), mDate, mDiaryBean.diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Only reCode "0" counts as success. Any other code, and any thrown error,
                    // shows the same failure toast and leaves the screen open.
                    if ("0".equals(data.reCode)) {
                        CustomToask.showToast(getString(R.string.update_success));
                        // Two events go out: a generic UPDATE_DIARY CommonEvent, and an
                        // EditDiaryEvent with the list position, the title re-read from the field,
                        // and mDate, so that a listener can patch that one row.
                        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
                        RxBus.getInstance().post(new EditDiaryEvent(mPosition, mNameEdit.getText().toString(), mDate));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.update_fail));
                    }
                }, err -> {
                    CustomToask.showToast(getString(R.string.update_fail));
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired by the class name used as the page
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
