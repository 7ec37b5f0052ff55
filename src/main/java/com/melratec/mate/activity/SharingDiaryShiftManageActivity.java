/*
 * Lists the members of a shared diary album, except its current admin, in a paged list with
 * pull-to-refresh. It lets the user hand the admin role to the member selected in
 * ShiftManageAdapter. mPageNum and mPageSize drive every member-list request: refresh resets the
 * page to 1, load-more increments it, and failed loads step it back. Confirming the dialog sends
 * the selected userId as the new adminid. On success it posts SharingDiaryShiftManageEvent over
 * RxBus and finishes, and the permission screen, which listens for that event, closes as well.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShiftManageAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharingDiaryShiftManageActivity extends SwipeBackActivity {

    TextView mTitleTV;

    TextView mTitleRightTV;

    LRecyclerView mRecyclerView;

    EmptyLayout mEmptyLayout;

    /**
     * Created in initRecyclerView; onLoadSuccess and checkData return early while it is null.
     */
    private ShiftManageAdapter mAdapter;

    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;

    /**
     * A 1-based page index sent as "page"; load-more adds 1 before each request.
     */
    private int mPageNum = 1;
    /**
     * Rows requested per page, sent as "count", and also the threshold used to detect the last
     * page.
     */
    private int mPageSize = 10;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_shift_manage);
        ButterKnife.bind(this);
        mContext = this;

        if(getExtras()){
            initUI();
            initRecyclerView();
            // The loading state covers the list until the first response either hides it or shows
            // the network error.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("albumid",mDiaryBean.albumId);
        params.put("page",""+mPageNum);
        params.put("count",""+mPageSize);
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi()
                .getMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // refreshComplete is called on both paths, so the refresh or load-more
                    // indicator stops whether or not the request succeeds.
                    mRecyclerView.refreshComplete(mPageSize);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    onLoadSuccess(entity);
                }, e -> {
                    e.printStackTrace();
                    mRecyclerView.refreshComplete(mPageSize);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // A failed load-more undoes its increment so that the next attempt asks for
                    // the same page; for example, if page 3 fails, mPageNum returns to 2. Page 1
                    // is never decremented.
                    if(mPageNum > 1)
                        mPageNum--;
                    CustomToask.showNotNetworkToast();
                }));
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity entity) {
        if(TextUtils.equals("0",entity.reCode)){
            if(TextUtils.equals("0",entity.data.busCode)){
                if(mAdapter == null)
                    return;
                if(CommonUtils.isNotEmptyCollection(entity.data.memberList)){
                    // Page 1 replaces the list, and later pages append to it.
                    if(mPageNum == 1)
                        mAdapter.getDataList().clear();
                    int pageCount = entity.data.memberList.size();
                    mAdapter.getDataList().addAll(deleteManage(entity.data.memberList));
                    mAdapter.notifyDataSetChanged();

                    // Fewer rows than mPageSize marks the last page, for example 7 rows with a
                    // page size of 10. The size is taken before deleteManage removes the admin,
                    // so a full page of 10 that contains the admin still counts as 10 here.
                    if(pageCount < mPageSize)
                        mRecyclerView.setNoMore(true);
                }
                else {
                    // An empty first page clears the list, while an empty later page only stops
                    // paging and keeps the earlier rows.
                    if(mPageNum == 1){
                        mAdapter.getDataList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mRecyclerView.setNoMore(true);
                }
            }
            else {
                // A server rejection also rolls back the page increment, as a network error does.
                if(mPageNum > 1)
                    mPageNum--;
                CustomToask.showToast(entity.data.busMsg);
            }
        }
        else {
            if(mPageNum > 1)
                mPageNum--;
            CustomToask.showToast(entity.reMsg);
        }
    }

    /**
     * Removes in place, through the iterator, each member whose userId equals the album's adminId,
     * so the current admin cannot be selected. Null entries are kept, and the same list object is
     * returned.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> deleteManage(List<SharingDiaryBookMemberListEntity.DataBean.UserBean> memberList) {
        Iterator<SharingDiaryBookMemberListEntity.DataBean.UserBean> it = memberList.iterator();
        while (it.hasNext()) {
            SharingDiaryBookMemberListEntity.DataBean.UserBean bean = it.next();
            if (bean != null && TextUtils.equals(bean.userId, mDiaryBean.adminId)) {
                it.remove();
            }
        }
        return memberList;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        mAdapter = new ShiftManageAdapter(this);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        //下拉刷新
        mRecyclerView.setOnRefreshListener(() -> {
            mPageNum = 1;
            requestData();
        });
        //上拉加载
        mRecyclerView.setOnLoadMoreListener(() -> {
            mPageNum++;
            requestData();
        });
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.shift_manage));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.confirm));

        // Tapping the empty or error layout retries the current page with the loading state shown.
        mEmptyLayout.setOnLayoutClickListener(view->{
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");
        if(mDiaryBean == null){
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The transfer needs an explicit confirm; cancel only closes the dialog.
                ConfirmNewDialog mConfirmDialog = new ConfirmNewDialog(mContext, getString(R.string.shift_manager_tip), getString(R.string.cancel), getString(R.string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        mConfirmDialog.dismiss();
                        shiftManage();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void shiftManage() {
        // Stops here when there is no adapter or no selected member.
        if(!checkData())return;

        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("albumid",mDiaryBean.albumId);
        // The member selected in the adapter becomes the new adminid.
        params.put("adminid",mAdapter.mSelectBean.userId);

        mSubList.add(RetrofitHelper.getSharingDiaryBookApi()
                .shiftManage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // Success requires reCode "0", a non-null data and busCode "0"; otherwise the
                    // matching server message is shown and the screen stays open.
                    if(TextUtils.equals("0",entity.reCode) && entity.data!=null){
                        if(TextUtils.equals("0",entity.data.busCode)){
                            CustomToask.showToast(getString(R.string.shift_manage_success));
                            // The event carries the new admin's userId. The permission screen
                            // subscribes to it and finishes, so both screens close together.
                            RxBus.getInstance().post(new SharingDiaryShiftManageEvent(mAdapter.mSelectBean.userId));
                            finish();
                        }
                        else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    }
                    else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                }));
    }

    /**
     * Returns false silently when there is no adapter, and with a toast when no member is
     * selected.
     */
    private boolean checkData() {
        if(mAdapter == null)
            return false;
        if(mAdapter.mSelectBean == null){
            CustomToask.showToast(getString(R.string.please_select_shift_member));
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
