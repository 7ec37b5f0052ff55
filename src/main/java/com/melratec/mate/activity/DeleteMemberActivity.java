/*
 * Lists the members of one shared book, lets the user tick members, and removes the ticked ones on
 * the server. requestData fetches one page by mBookid, mPageNum and mPageSize, and onLoadSuccess
 * merges that page into mListData, which the adapter shows. Pull-to-refresh and load-more only
 * move mPageNum before calling requestData. The adapter's click callback keeps mSelectNum in step
 * with the ticks. Finish asks for confirmation, then delMembers sends the ticked ids, posts
 * DelMemberEvent on RxBus and reloads from page 1.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DelMemberAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.DelMemberEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description： 删除成员界面
 */

public class DeleteMemberActivity extends SwipeBackActivity {

    TextView mCancel;
    TextView mFinish;
    XRecyclerView mXRecyclerView;
    EmptyLayout mEmptyLayout;
    /**
     * Page index starts at 1. Refresh resets it to 1 and load-more increments it. It is rolled
     * back when a later page returns a non-"0" reCode or fails to load.
     */
    private int mPageNum = 1;
    /**
     * Serves both as the count sent with each request and as the full-page size: a page with 40
     * entries turns load-more on, and one with fewer turns it off.
     */
    private int mPageSize = 40;
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    private Context mContext;
    private DelMemberAdapter mDelMemberAdapter;
    /**
     * Number of ticked rows, kept by the adapter callback and reset to 0 when page 1 reloads with
     * members or a delete succeeds. It sets the finish button's label, colour and clickability.
     */
    private int mSelectNum = 0;

    /**
     * Book id from the "bookid" extra, sent as albumid when listing and as the book argument when
     * deleting.
     */
    private String mBookid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_member);
        // Binding has to come before initView, which uses mXRecyclerView and mFinish.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        requestData();
    }

    private void initView() {
        mBookid = getIntent().getStringExtra("bookid");
        mDelMemberAdapter = new DelMemberAdapter(mContext, mListData);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setAdapter(mDelMemberAdapter);
        // isSelect is the row's new state, so a tick adds one and an untick subtracts one. For
        // example, ticking two rows shows the finish text plus "(2)" and enables the button;
        // unticking both greys it out and disables it again.
        mDelMemberAdapter.setOnItemClickListener(new DelMemberAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, boolean isSelect) {
                if (isSelect) {
                    mSelectNum++;
                } else {
                    mSelectNum--;
                }
                if (mSelectNum == 0) {
                    mFinish.setText(getString(R.string.finish));
                    mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mFinish.setClickable(false);
                } else {
                    mFinish.setText(getString(R.string.finish) + "(" + mSelectNum + ")");
                    mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                    mFinish.setClickable(true);
                }
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestData();
            }
        });
        // Starts disabled because nothing is ticked yet.
        mFinish.setClickable(false);
    }

    /**
     * Click handler wired by the view binder for both the cancel and the finish views.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.finish:
                // Deletion starts only from doConfirm; doCancel just closes the dialog.
                ConfirmNewDialog confirmNewDialog = new ConfirmNewDialog(mContext, getString(R.string.del_member_tip), getString(R.string.cancel), getString(R.string.confirm));
                confirmNewDialog.show();
                confirmNewDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmNewDialog.dismiss();
                        delMembers();
                    }

                    @Override
                    public void doCancel() {
                        confirmNewDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void delMembers() {
        // The pending dialog is dismissed in both the result callback and the error callback.
        final AlertDialog alertDialog = DialogShower.showPending(this, getString(R.string.deleting));
        String ids = "";
        // Joins the ticked users' ids with commas in list order; ticked users with ids 7 and 9
        // give "7,9".
        for (SharingDiaryBookMemberListEntity.DataBean.UserBean userBean : mListData) {
            if (userBean.isSelect) {
                if (TextUtils.isEmpty(ids)) {
                    ids = userBean.userId;
                } else {
                    ids = ids + "," + userBean.userId;
                }
            }
        }
        RetrofitHelper.getSharingDiaryBookApi().delMembers(mBookid, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(memberDetailEntity -> {
                    alertDialog.dismiss();
                    // Success needs reCode "0", non-null data and busCode "0". A failing busCode
                    // shows busMsg, and a failing reCode or missing data shows reMsg. In those
                    // cases the ticks and the list stay as they are.
                    if ("0".equals(memberDetailEntity.reCode) && memberDetailEntity.data != null) {
                        if ("0".equals(memberDetailEntity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.delete_success));
                            // The removed rows took their ticks with them, so the count and the
                            // finish button go back to the nothing-ticked state.
                            mSelectNum = 0;
                            mFinish.setText(getString(R.string.finish));
                            mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                            mFinish.setClickable(false);
                            RxBus.getInstance().post(new DelMemberEvent());
                            // Reloads from page 1, so the list is cleared first.
                            mPageNum = 1;
                            requestData();
                        } else {
                            CustomToask.showToast(memberDetailEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(memberDetailEntity.reMsg);
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    CustomToask.showToast(getString(R.string.delete_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * The request runs on the io scheduler and both callbacks run on the main thread, where they
     * touch the views and mListData.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("albumid", mBookid);
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        RetrofitHelper.getSharingDiaryBookApi().getMemberList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingDiaryBookMemberListEntity -> {
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Load-more is switched off before the response is parsed. onLoadSuccess
                    // switches it back on only for a full page, so errors and empty pages leave it
                    // off.
                    mXRecyclerView.setLoadingMoreEnabled(false);
                    onLoadSuccess(sharingDiaryBookMemberListEntity);
                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    // The error layout is shown on a failure whatever the page. The page number is
                    // also stepped back so the next load-more asks for the same page.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                });
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity sharingDiaryBookMemberListEntity) {
        // Any exception while reading the response is printed and swallowed, leaving the list as
        // it was.
        try {
            if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.reCode)) {
                if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.data.busCode)) {
                    // An empty or missing memberList changes nothing: the list is not cleared and
                    // the adapter is not notified.
                    if (null != sharingDiaryBookMemberListEntity.data && CommonUtils.isNotEmptyCollection(sharingDiaryBookMemberListEntity.data.memberList)) {
                        // Page 1 replaces the whole list, so earlier rows and their ticks are
                        // dropped and the finish button resets.
                        if (mPageNum == 1) {
                            mListData.clear();
                            mSelectNum = 0;
                            mFinish.setText(getString(R.string.finish));
                            mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                            mFinish.setClickable(false);
                        }
                        mListData.addAll(sharingDiaryBookMemberListEntity.data.memberList);
                        // The current user cannot remove themselves, so drop them from the list
                        for (SharingDiaryBookMemberListEntity.DataBean.UserBean userBean : mListData) {
                            if (SPUtils.getUserId().equals(userBean.userId)) {
                                mListData.remove(userBean);
                                break;
                            }
                        }
                        mDelMemberAdapter.notifyDataSetChanged();
                        // Uses the server page's size from before the current user was removed: 40
                        // entries enable load-more, and 39 or fewer disable it.
                        if (sharingDiaryBookMemberListEntity.data.memberList.size() < mPageSize) {
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mXRecyclerView.setLoadingMoreEnabled(true);
                        }
                    }
                }
            } else {
                // On page 1 a non-"0" reCode shows the error layout. On later pages the rows
                // already shown stay, and only a toast appears.
                if (mPageNum == 1) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showToast(sharingDiaryBookMemberListEntity.reMsg);
                } else {
                    CustomToask.showToast(sharingDiaryBookMemberListEntity.reMsg);
                    mPageNum--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported under the class name, paired across onResume and
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
