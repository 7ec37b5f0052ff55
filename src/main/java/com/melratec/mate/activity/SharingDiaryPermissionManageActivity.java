/*
 * Lets the user change two settings of the shared diary album passed in the "diary_bean" extra:
 * who can see it (visibleDomain 0 or 1, shown as two selectable labels) and whether members may
 * invite (ivtAuthority, shown as a switch). Each change shows the new choice at once and sends the
 * value to the server on an IO thread. On the main thread, a success commits the value to
 * mDiaryBean and posts an RxBus event, and a failure restores the UI from the stored bean. The row
 * to the shift-manage screen passes the same album on, and a SharingDiaryShiftManageEvent arriving
 * over RxBus closes this screen.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryAttribute;
import com.melratec.mate.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 权限管理
 */
public class SharingDiaryPermissionManageActivity extends SwipeBackActivity {

    TextView mTitleTV;

    TextView mMemberVisibleTV;
    TextView mAllVisibleTV;

    Switch mSwitch;

    /**
     * Holds the last values the server accepted, and every failure path rolls the UI back to them.
     * It is only assigned in getExtras, so it is non-null once setup runs.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_permission_manage);
        // Must run after setContentView so the bound views exist.
        ButterKnife.bind(this);

        // When the extra is missing, getExtras has already called finish, so no UI or subscription
        // is set up.
        if(getExtras()){
            initUI();
            initRxBus();
        }
    }

    private void initRxBus() {
        // Closes this screen when the shift-manage screen reports a successful transfer. The
        // subscription is kept in mSubList, which the base activity holds.
        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->finish()));
    }

    public void onClick(View v) {
        // tv_member_visible maps to visibility 0 and tv_all_visible to 1, the same values that
        // setPermissionUI and the visibledomain parameter use.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_shift_manage:
                intentShiftManage();
                break;
            case R.id.tv_member_visible:
                checkMemberData(0);
                break;
            case R.id.tv_all_visible:
                checkMemberData(1);
                break;
            default:
                break;
        }
    }

    private void intentShiftManage() {
        Intent intent = new Intent(SharingDiaryPermissionManageActivity.this,SharingDiaryShiftManageActivity.class);
        intent.putExtra("diary_bean",mDiaryBean);
        startActivity(intent);
    }

    /**
     * Tapping the option that is already active does nothing. Otherwise the request is sent only
     * with a network connection; without one, a toast is shown and the UI is left unchanged.
     */
    private void checkMemberData(int pos) {
        if(checkCurrMemberPermission(pos)){
            if(!CommonUtils.isNetworkAvailable()){
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            requestMemberPermission(pos);
        }
    }

    /*
  成员权限修改
   */
    private void requestMemberPermission(int pos) {
        // This is the value that becomes visibleDomain, and is posted, only if the server accepts
        // it.
        final int mMemberPos = pos;
        // The new choice is shown before the request, and each failure branch below rolls back
        // with setPermissionUI(mDiaryBean.visibleDomain). This works because visibleDomain changes
        // only on success. Example: visibleDomain is 0 and the user taps all-visible, so the
        // labels switch to 1; a busCode other than "0" switches them back to 0.
        setPermissionUI(pos);
        Map<String, String> params = new HashMap<>();
        params.put("albumid",mDiaryBean.albumId);
        params.put("visibledomain",""+pos);

        // The pending dialog is dismissed first in both the result and the error callback.
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getSharingDiaryBookApi()
                .updateDiaryAttribute(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // reCode is the outer result and busCode the inner one; both must equal "0"
                    // for success, and each failure shows the server's own message.
                    if(TextUtils.equals("0",entity.reCode)){
                        if(TextUtils.equals("0",entity.data.busCode)){
                            CustomToask.showToast(getString(R.string.set_success));
                            mDiaryBean.visibleDomain = mMemberPos;
                            RxBus.getInstance().post(new UpdateSharingDiaryAttribute(mMemberPos));
                        }
                        else {
                            setPermissionUI(mDiaryBean.visibleDomain);
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    }
                    else {
                        setPermissionUI(mDiaryBean.visibleDomain);
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    setPermissionUI(mDiaryBean.visibleDomain);
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Returns false when pos equals the current visibility; for example, visibleDomain 1 with pos
     * 1 returns false.
     */
    private boolean checkCurrMemberPermission(int pos) {
        if(mDiaryBean.visibleDomain == pos)
            return false;
        return true;
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.permission_manage));
        setPermissionUI(mDiaryBean.visibleDomain);

        // The switch is on only when ivtAuthority is 1. setChecked runs before the listener is
        // attached, so setting the initial state sends no request.
        mSwitch.setChecked(mDiaryBean.ivtAuthority == 1);
        mSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
    }

    /**
     * Maps the switch state to ivtAuthority: checked sends 1 and unchecked sends 0. It fires on
     * any state change while it is attached, which is why restoreInviteUI detaches it first.
     */
    private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = (buttonView, isChecked) -> {
        if(isChecked){
            requestInvitePermission(1);
        }
        else {
            requestInvitePermission(0);
        }
    };

    /*
   邀请权限设置
    */
    private void requestInvitePermission(int permission) {
        // Without a network the switch is flipped back and nothing is sent.
        if(!checkNetwork(permission))return;

        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("albumid",mDiaryBean.albumId);
        params.put("userid", SPUtils.getUserId());
        params.put("ivtauthority",""+permission);

        RetrofitHelper.getSharingDiaryBookApi()
                .updateInvitePermission(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if(TextUtils.equals("0",entity.reCode)){
                        if(TextUtils.equals("0",entity.data.busCode)){
                            // Stored only after success, so the bean always reflects what the
                            // server accepted.
                            mDiaryBean.ivtAuthority = permission;
                            CustomToask.showToast(getString(R.string.modification_success));
                            RxBus.getInstance().post(new UpdateSharingDiaryInvitePermissionEvent(permission));
                        }
                        else {
                            restoreInviteUI(permission);
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    }
                    else {
                        restoreInviteUI(permission);
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    dialog.dismiss();
                    restoreInviteUI(permission);
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Puts the switch in the opposite state to the requested permission; for example, a failed
     * request for 1 leaves the switch unchecked. The listener is removed around setChecked so that
     * the rollback does not send another request.
     */
    private void restoreInviteUI(int permission) {
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(permission == 0);
        mSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
    }

    private boolean checkNetwork(int permission) {
        if(!CommonUtils.isNetworkAvailable()){
            mSwitch.setChecked(permission == 0);
            CustomToask.showToast(getString(R.string.net_useless));
            return false;
        }
        return true;
    }

    /**
     * 0 highlights the member-visible label, and any other value highlights all-visible, so the
     * two labels are never both selected.
     */
    private void setPermissionUI(int pos) {
        if(pos == 0){
            setSelectPermissionUI(mMemberVisibleTV);
            setUnSelectPermissionUI(mAllVisibleTV);
        }
        else {
            setSelectPermissionUI(mAllVisibleTV);
            setUnSelectPermissionUI(mMemberVisibleTV);
        }
    }

    private void setSelectPermissionUI(TextView textView) {
        textView.setBackgroundResource(R.drawable.sharing_diary_book_theme_select_bg);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void setUnSelectPermissionUI(TextView textView) {
        textView.setBackgroundResource(R.drawable.sharing_diary_book_theme_bg);
        textView.setTextColor(getResources().getColor(R.color.diary_text64));
    }

    /**
     * Reads the album passed as a Serializable extra. On null it shows an error toast, finishes,
     * and returns false so that onCreate skips all setup.
     */
    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");
        if(mDiaryBean == null){
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported in pairs from onResume and onPause, keyed by class
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
