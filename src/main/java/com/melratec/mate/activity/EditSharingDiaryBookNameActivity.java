/*
 * Renames a shared diary book that is passed in as the "diary_bean" extra. When the bean is
 * missing, getExtras shows an error and finishes. Otherwise initUI sets up the title bar and
 * initListener, which caps the name at NAME_LENGTH characters and shows how many remain. save
 * trims and checks the name. updateNameRequest then sends albumid, userid and albumname to the
 * server behind a pending dialog, broadcasts the new name through RxBus on success, and closes the
 * screen.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateSharingDiaryNameEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改共享日记簿名称
 */
public class EditSharingDiaryBookNameActivity extends SwipeBackActivity {

    /**
     * The maximum name length in characters. It is also the base of the remaining-count label.
     */
    final private int NAME_LENGTH = 7;
    TextView title;
    TextView rightText;
    EditText etName;
    TextView tvCount;

    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sharing_diary_book_name);
        ButterKnife.bind(this);

        // When getExtras has already finished the activity, initUI is skipped, because mDiaryBean
        // would be null there.
        if (getExtras()) {
            initUI();
        }
    }

    private void initUI() {
        title.setText(getString(R.string.edit_name));
        rightText.setText(getString(R.string.save));
        rightText.setVisibility(View.VISIBLE);
        mName = mDiaryBean.albumName;
        initListener();
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean)
                getIntent().getSerializableExtra("diary_bean");

        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }

        return true;
    }

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text beyond the limit is cut back to the first NAME_LENGTH characters. setText
                // fires this callback again, and that second pass, now within the limit, updates
                // the counter. For example, pasting ten characters keeps seven and shows 0.
                if (etName.getText().length() > NAME_LENGTH) {
                    String title = etName.getText().toString().substring(0, NAME_LENGTH);
                    etName.setText(title);
                    etName.setSelection(title.length());
                }
                // Shows the number of characters left. For example, three typed characters show 4.
                tvCount.setText((NAME_LENGTH - etName.getText().length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is added before the initial name is set, so a stored name longer than the
        // limit is truncated and counted the same way as typed text.
        if (!TextUtils.isEmpty(mName)) {
            etName.setText(mName);
            // The second setSelection call selects the whole name, capped at the limit, so the
            // first keystroke replaces the old name.
            if (mName.length() > NAME_LENGTH) {
                etName.setSelection(NAME_LENGTH);
                etName.setSelection(0, NAME_LENGTH);
            } else {
                etName.setSelection(mName.length());
                etName.setSelection(0, mName.length());
            }
        }
        Utils.popKeyboard(etName);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
        }
    }

    private void save() {
        // The trimmed value is what gets checked, sent and broadcast, so a name of only spaces is
        // rejected.
        mName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
            return;
        }

        updateNameRequest();
    }

    /**
     * 修改日记簿名称
     */
    private void updateNameRequest() {

        // The dialog is dismissed in both the result callback and the error callback.
        AlertDialog pendingDialog = DialogShower.showPending(this);

        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("userid", SPUtils.getUserId());
        map.put("albumname", mName);

        RetrofitHelper.getSharingDiaryBookApi()
                .updateDiaryBookName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    pendingDialog.dismiss();
                    // Both reCode and data.busCode must be "0". On a failure at either level, the
                    // server's own message (reMsg or busMsg) is shown and the screen stays open.
                    if (TextUtils.equals("0", data.reCode)) {
                        if (TextUtils.equals("0", data.data.busCode)) {
                            CustomToask.showToast(getString(R.string.modification_success));
                            RxBus.getInstance().post(new UpdateSharingDiaryNameEvent(mName));
                            finish();
                        } else {
                            CustomToask.showToast(data.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(data.reMsg);
                    }
                }, err -> {
                    err.printStackTrace();
                    pendingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Page analytics are started here and ended in onPause under the same class name.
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
