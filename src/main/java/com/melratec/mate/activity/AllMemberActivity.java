/*
 * Shows the members of one shared diary book in a five-column grid, loads them page by page from
 * the server, and lets the current user leave the book. onCreate reads the book from the intent
 * and stops if it is missing; otherwise it builds the list, requests page 1 and listens on RxBus
 * for member deletions and admin changes. mPageNum, mIsNoMore and the adapter's list are shared by
 * every request and its callbacks. Leaving runs in this order: shiftAndExit, then getMyDiaryNum,
 * then either a plain confirm or checkData and showShiftDialog, and ends in exitBook.
 */
package com.melratec.mate.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SharingMemberAdapter;
import com.melratec.mate.adapter.ShiftMyDiaryBookAdapter2;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.DelMemberEvent;
import com.melratec.mate.utils.rx.EditShareDiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 共享日记本的全部成员
 */
public class AllMemberActivity extends SwipeBackActivity {
    /**
     * These four views are assigned by the view binder during ButterKnife.bind, so they must stay
     * visible within the package and not be private.
     */
    TextView mTitleTV;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    TextView mShiftTv;
    private Context mContext;
    private SharingMemberAdapter mAdapter;
    /**
     * This is the 1-based page sent with the next request. Refreshes reset it to 1, and failures
     * that arrive with a response step it back, never below 1.
     */
    private int mPageNum = 1;
    /**
     * A page that returns fewer members than this value marks the end of the list.
     */
    private int mPageSize = 40;
    private boolean mIsNoMore;
    /**
     * This comes from the intent's "isUser" extra, defaulting to false. It hides the shift button
     * and is also passed to the adapter.
     */
    private boolean mIsUser;
    /**
     * The book whose members are shown. Its adminId is overwritten when a
     * SharingDiaryShiftManageEvent arrives.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    private Subscription mDelMemberSub;
    /**
     * Holds the current user's own diary books, offered as the target when exiting a book that
     * still has their diaries.
     */
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_member);
        // The views must be bound before getExtras, because initUI and initRecyclerView use them
        // straight away.
        ButterKnife.bind(this);

        mContext = this;

        // When the diary bean is missing, getExtras has already called finish, so no views are set
        // up and no requests are sent.
        if (getExtras()) {
            initUI();
            initRecyclerView();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
            initRxBus();
        }
    }

    private void initRxBus() {
        // The deletion subscription is kept in its own field so that onDestroy can unsubscribe it
        // explicitly. The admin-change subscription goes into mSubList instead.
        mDelMemberSub = RxBus.getInstance().toObserverable(DelMemberEvent.class).observeOn
                (AndroidSchedulers.mainThread()).subscribe(
                this::updateMember
        );

        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // This skips the update if the list was never set up.
            if (mAdapter == null) {
                return;
            }

            // Both the bean and the adapter are updated, so a later shiftAndExit compares the
            // current user against the new admin.
            mDiaryBean.adminId = event.adminId;
            mAdapter.setManageId(event.adminId);
        }));
    }

    /**
     * Any deletion reloads from page 1. Because onLoadSuccess clears the list on page 1, the
     * reload replaces the members shown.
     */
    private void updateMember(DelMemberEvent event) {
        mPageNum = 1;
        requestData();
    }

    /**
     * Builds the query as albumid, page and count, for example page=2 and count=40, for the second
     * page of 40 members.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().getMemberList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Both indicators are stopped whichever one triggered the request.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Load-more stays off until onLoadSuccess sees a full page and turns it back on.
            mRecyclerView.setLoadingMoreEnabled(false);
            onLoadSuccess(entity);
        }, e -> {
            e.printStackTrace();
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showNotNetworkToast();
        }));
    }

    /**
     * Success needs two codes: reCode "0" at the response level and busCode "0" in data. A
     * business failure only shows busMsg, while a response failure also switches the empty layout
     * to the error state.
     */
    private void onLoadSuccess(SharingDiaryBookMemberListEntity entity) {
        try {
            if (TextUtils.equals("0", entity.reCode)) {
                if (TextUtils.equals("0", entity.data.busCode)) {
                    if (CommonUtils.isNotEmptyCollection(entity.data.memberList)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (mPageNum == 1) {
                            mAdapter.getDataList().clear();
                        }
                        mAdapter.getDataList().addAll(entity.data.memberList);
                        mAdapter.notifyDataSetChanged();
                        // With a page size of 40, a page of 40 members re-enables load-more, while
                        // a page of 25 sets mIsNoMore.
                        if (entity.data.memberList.size() < mPageSize) {
                            mIsNoMore = true;
                        } else {
                            mIsNoMore = false;
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        mIsNoMore = true;
                    }
                } else {
                    // Stepping the page back makes the next load-more ask for the same page again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    CustomToask.showToast(entity.data.busMsg);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showToast(entity.reMsg);
                if (mPageNum > 1) {
                    mPageNum--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showToast(getString(R.string.data_error));
            if (mPageNum > 1) {
                mPageNum--;
            }
        }
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.sharing_member));

        // A tap on the empty or error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mPageNum = 1;
            requestData();
        });

        if (!mIsUser) {
            mShiftTv.setVisibility(View.GONE);
        }
    }

    private boolean getExtras() {
        mIsUser = getIntent().getBooleanExtra("isUser", false);
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");
        // The bean is required by every request, so without it the screen closes at once.
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }

        return true;
    }

    private void initRecyclerView() {
        // Lays the members out five per row with 20dp spacing.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager
                (this, 5));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(20)));
        mAdapter = new SharingMemberAdapter(this, mDiaryBean, mIsUser);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts off and is turned on only after a full first page arrives.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                if (mIsNoMore) {
                    return;
                }

                // The page is advanced before the request, and load-more is disabled until the
                // response re-enables it. This blocks a second trigger from asking for the next
                // page in the meantime.
                mPageNum++;
                requestData();
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        });
    }

    /**
     * Receives clicks routed by the view binder for back and tv_shift_work.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_shift_work:
                shiftAndExit();
                break;
            default:
                break;
        }
    }

    private void shiftAndExit() {
        // Only an admin who is the current user, with more than one member loaded, is sent to hand
        // over the admin role first. For example, admin "7" with 3 members gets the dialog, while
        // a non-admin goes straight to getMyDiaryNum.
        if (TextUtils.isEmpty(mDiaryBean.adminId) || !mDiaryBean.adminId.equals(SPUtils.getUserId()) || mAdapter.getDataList().size() <= 1) {
            getMyDiaryNum();
            return;
        }
        final BottomConfirmDialog confirmNewDialog = new BottomConfirmDialog(this, getString(R.string.admin_exit_tip), getString(R.string.I_am_thinking), getString(R.string.go_shift));
        confirmNewDialog.show();
        confirmNewDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // The handover happens in SharingDiaryShiftManageActivity. Its result comes back
                // through SharingDiaryShiftManageEvent in initRxBus.
                Intent intent = new Intent(mContext, SharingDiaryShiftManageActivity.class);
                intent.putExtra("diary_bean", mDiaryBean);
                startActivity(intent);
                confirmNewDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmNewDialog.dismiss();
            }
        });
    }

    private void getMyDiaryNum() {
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().getMyDiaryNum(mDiaryBean.albumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                // A positive diaryNum means the user has diaries in this book, so a target book
                // must be chosen. Zero leads to a plain confirm that exits with an empty shift id.
                if (entity.data.diaryNum > 0) {
                    checkData();
                } else {
                    final BottomConfirmDialog dialog = new BottomConfirmDialog(AllMemberActivity.this, getString(R.string.exit_share_book_tip), getString(R.string.cancel), getString(R.string.confirm));
                    dialog.show();
                    dialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            exitBook("");
                            dialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                CustomToask.showToast(getString(R.string.operation_fail));
            }
        }, e -> {
            CustomToask.showToast(getString(R.string.operation_fail));
            e.printStackTrace();
        }));
    }

    /**
     * Asks the server to leave the book, sending shiftAlbumId as the target book, or "" when there
     * is none. On success it posts EditShareDiaryBookEvent with code 3 and the bean, then closes
     * the screen.
     */
    final void exitBook(String shiftAlbumId) {
        RetrofitHelper.getSharingDiaryBookApi().shiftAndExitShareBook(mDiaryBean.albumId, shiftAlbumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                RxBus.getInstance().post(new EditShareDiaryBookEvent(3, mDiaryBean));
                CustomToask.showToast(getString(R.string.operation_success));
                finish();
            } else {
                CustomToask.showToast(getString(R.string.operation_fail));
            }
        }, e -> {
            CustomToask.showToast(getString(R.string.operation_fail));
            e.printStackTrace();
        });
    }

    private void checkData() {
        Map<String, String> map = new HashMap<>();
        map.put("queryuser", SPUtils.getUserId());
        // Loads the books owned by the current user id. The picker is shown only when at least one
        // book comes back.
        RetrofitHelper.getDiaryApi().getDiaryBook(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.reCode) && entity.data != null && entity.data.size() > 0) {
                mBookList.clear();
                mBookList.addAll(entity.data);
                showShiftDialog();
            }

        }, e -> {
            CustomToask.showNotNetworkToast();
            e.printStackTrace();
        });
    }

    private void showShiftDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        View v = View.inflate(this, R.layout.dialog_shiftexit_diary, null);
        XRecyclerView recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // More than four books, that is more than two rows in the two-column grid, fixes the list
        // at 301dp so it scrolls.
        if (mBookList.size() > 4) {
            layoutParams.height = DensityUtil.dip2px(301);
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil
                .dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15),
                DensityUtil.dip2px(15)));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        final ShiftMyDiaryBookAdapter2 adapter = new ShiftMyDiaryBookAdapter2(this, mBookList);

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exits with the albumId of the book at the adapter's mSelectItem position in
                // mBookList.
                exitBook(mBookList.get(adapter.mSelectItem).albumId);
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        recyclerView.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the deletion subscription is released here.
        if (mDelMemberSub != null && !mDelMemberSub.isUnsubscribed()) {
            mDelMemberSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls report page start and page end to Umeng analytics in pairs, keyed by the
        // class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
