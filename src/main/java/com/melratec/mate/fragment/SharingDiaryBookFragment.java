/*
 * Shows a two-column grid of shared diary books for the user whose id comes in the fragment
 * arguments, and marks the view as the owner's when that id equals the signed-in id. The list is
 * fetched through Retrofit on the IO scheduler and handled on the main thread. An EmptyLayout
 * inside a scroll view covers the not-logged-in, loading and error states. Bus events sent by
 * other screens either reload the list or edit the entry at mSelectPosition, which is recorded
 * when a settings button is tapped. Every bus subscription and every request goes into mSubList,
 * and onDestroy cancels them.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateSharingDiaryBookActivity;
import com.melratec.mate.activity.InviteFriendsActivity;
import com.melratec.mate.activity.SharingDiaryBookSettingActivity;
import com.melratec.mate.adapter.SharingDiaryBookAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.AddSharingDiaryBookEvent;
import com.melratec.mate.utils.rx.EditShareDiaryBookEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryAttribute;
import com.melratec.mate.utils.rx.UpdateSharingDiaryCoverEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.melratec.mate.utils.rx.UpdateSharingDiaryNameEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.GridItemDecoration;
import com.melratec.mate.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * LazyFragment supplies the lifecycle: views are built in initViews, the first load starts in
 * initData, and taps on the add button arrive through onClick.
 */
public class SharingDiaryBookFragment extends LazyFragment implements View.OnClickListener {
    private Context mContext;

    private SharingDiaryBookAdapter mAdapter;
    private String mUserId;
    private boolean mIsUser;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mMyEmptyLayout, mOtherEmptyLayout;
    private RecyclerView mRecyclerView;
    /**
     * Index into the adapter list of the book whose settings screen was opened last. It stays -1
     * until a settings tap, and each update handler below writes into this entry.
     */
    private int mSelectPosition = -1;
    /**
     * Holds both the bus subscriptions and the list requests, so that onDestroy can cancel all of
     * them in one place.
     */
    protected List<Subscription> mSubList = new ArrayList<>();
    private NestedScrollView mNestedScrollViewEmptyLayout;
    private NestedScrollView mNestedScrollViewEmptySharingDiary;
    /**
     * The invite dialog is kept as a field so that onDestroy can dismiss it if it is still
     * showing.
     */
    private CommonDialog mCommonDialog = null;

    /**
     * initViews reads the id back under the same "user_id" key and dereferences getArguments(), so
     * the fragment needs arguments like the ones built here.
     */
    public static SharingDiaryBookFragment newInstance(String userId) {
        SharingDiaryBookFragment fragment = new SharingDiaryBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_sharing_diary_book, null);
        mUserId = getArguments().getString("user_id");
        // The flag becomes true only when someone is signed in and the stored id equals the shown
        // id. An empty stored id leaves it false, so the list is shown as belonging to someone
        // else.
        if (!TextUtils.isEmpty(SPUtils.getUserId()) && SPUtils.getUserId().equals(mUserId)) { // 判断是否是用户本人
            mIsUser = true;
        }

        // The order matters. initEmptyLayout assigns mEmptyLayout, which is used below, and
        // mIsUser has to be settled before initRecyclerView passes it to the adapter.
        initEmptyLayout(view);
        initRecyclerView(view);
        initRxBus();//注册刷新数据Rxbus事件
        //调整暂无内容布局外边距。
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210));
        return view;
    }

    @Override
    protected void initData() {
        // A signed-out user gets the not-logged-in state, and no request is sent.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        } else {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the signed-out case is checked again here. A resume while signed in does not
        // reload; reloads come from the login and creation events.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        }
        // Starts page analytics, which is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("SharingDiaryBookFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SharingDiaryBookFragment");
    }

    /**
     * 注册RxBus事件监听。
     */
    private void initRxBus() {
        //订阅登录事件
        mSubList.add(RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only printed. In RxJava an onError ends the subscription,
                        // so this observer receives no later events.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginEvent loginEvent) {
                        onLoginEvent();
                    }
                }));
        //订阅创建分享日记本事件
        mSubList.add(RxBus.getInstance().toObserverable(AddSharingDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddSharingDiaryBookEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AddSharingDiaryBookEvent addSharingDiaryBookEvent) {
                        onAddSharingDiaryBookEvent(addSharingDiaryBookEvent);
                    }
                }));
        // 订阅修改日记本邀请权限
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryInvitePermissionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateSharingDiaryInvitePermissionEvent -> onInvitePermissionChange(updateSharingDiaryInvitePermissionEvent)));
        // 订阅修改日记本名称
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryNameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateSharingDiaryNameEvent -> onDiaryBookNameChange(updateSharingDiaryNameEvent)));
        //订阅修改日记本封面
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryCoverEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dairyCoverEntity -> onCoverChange(dairyCoverEntity.coverBean)));
        // 订阅日记本管理权转移
        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingDiaryShiftManageEvent -> onManageShift(sharingDiaryShiftManageEvent.adminId)));
        //订阅修改日记本权限
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryAttribute.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateSharingDiaryAttribute -> onDiaryBookAttributeChange(updateSharingDiaryAttribute)));
        //订阅退出或删除分享群。
        mSubList.add(RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(editShareDiaryBookEvent -> deleteShareBook(editShareDiaryBookEvent)));
    }

    /**
     * Copies the new visibility permission into the selected book and redraws the list. Nothing
     * happens before any selection. An exception, such as an index that is out of range after a
     * reload, is printed and otherwise ignored.
     */
    private void onDiaryBookAttributeChange(UpdateSharingDiaryAttribute updateSharingDiaryAttribute) {
        try {
            if (mAdapter != null && mSelectPosition != -1) {
                mAdapter.getDataList().get(mSelectPosition).visibleDomain = updateSharingDiaryAttribute.permission;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the admin id of the selected book with the one carried by the event, using the same
     * selection guard and exception handling.
     */
    private void onManageShift(String adminId) {
        try {
            if (mAdapter != null && mSelectPosition != -1) {
                mAdapter.getDataList().get(mSelectPosition).adminId = adminId;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCoverChange(DairyCoverEntity.DataBean.CoverListBean coverListBean) {
        // A null cover leaves the entry unchanged.
        if (coverListBean == null) {
            return;
        }
        try {
            // The cover id, image URL and image name are all taken from the same cover bean, so
            // the three fields stay consistent.
            if (mAdapter != null && mSelectPosition != -1) {
                mAdapter.getDataList().get(mSelectPosition).coverId = coverListBean.getId();
                mAdapter.getDataList().get(mSelectPosition).albumImgUrl = coverListBean.getImgUrl();
                mAdapter.getDataList().get(mSelectPosition).albumImgName = coverListBean.getImgName();
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDiaryBookNameChange(UpdateSharingDiaryNameEvent updateSharingDiaryNameEvent) {
        try {
            if (mAdapter != null && mSelectPosition != -1) {
                // Writes the new name into the selected book.
                mAdapter.getDataList().get(mSelectPosition).albumName = updateSharingDiaryNameEvent.name;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInvitePermissionChange(UpdateSharingDiaryInvitePermissionEvent updateSharingDiaryInvitePermissionEvent) {
        try {
            if (mAdapter != null && mSelectPosition != -1) {
                // Writes the new invite permission into the selected book.
                mAdapter.getDataList().get(mSelectPosition).ivtAuthority = updateSharingDiaryInvitePermissionEvent.permission;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加共享群, 是否邀请好友
     *
     * @param addSharingDiaryBookEvent
     */
    private void onAddSharingDiaryBookEvent(AddSharingDiaryBookEvent addSharingDiaryBookEvent) {
        // Shows the loading overlay and reloads the list so the new book appears, then offers to
        // invite friends.
        mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        // The dialog and startActivity both need the fragment to be attached, so the dialog is
        // skipped otherwise.
        if (isAdded()) {
            // The width is the screen width minus 104dp and the height is 232dp. For example, if
            // dip2px(104) gives 312 px on a 1080 px wide screen, the dialog is 768 px wide.
            mCommonDialog = new CommonDialog(mContext, R.layout.invite_dialog, DiaryApplication.getWidth() - DensityUtil.dip2px(104), DensityUtil.dip2px(232));
            mCommonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Intent intent = new Intent(mContext, InviteFriendsActivity.class);
                    // Without an event the invite screen starts with no "albumbean" extra.
                    if (addSharingDiaryBookEvent != null) {
                        intent.putExtra("albumbean", addSharingDiaryBookEvent.bean);
                    }
                    startActivity(intent);
                    mCommonDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.show();
        }
    }

    /**
     * 退出和删除分享群。
     *
     * @param editShareDiaryBookEvent
     */
    private void deleteShareBook(EditShareDiaryBookEvent editShareDiaryBookEvent) {
        try {
            // Only type 3 is handled; any other type leaves the list as it is.
            if (editShareDiaryBookEvent.type == 3) {
                if (editShareDiaryBookEvent.bean != null) {
                    if (mAdapter.getDataList() != null && mAdapter.getDataList().size() > 0) {
                        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                            // Matches on albumId, calling equals on the list entry's id. A null id
                            // there throws, and the catch below prints it.
                            if (mAdapter.getDataList().get(i).albumId.equals(editShareDiaryBookEvent.bean.albumId)) {
                                mAdapter.getDataList().remove(i);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoginEvent() {
        // Logged out shows the not-logged-in state. After a login, this list is reloaded.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        } else {
            mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    private void requestData() {
        // The query asks for the books of mUserId, which may be another user's id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("queryuser", mUserId);
        // Adding the request to mSubList lets onDestroy cancel it if it is still in flight.
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi()
                .getDiaryBookList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingDiaryBookEntity -> {
                    // Every reply hides the overlay before its codes are checked, and the error
                    // path shows it again.
                    mNestedScrollViewEmptyLayout.setVisibility(View.GONE);
                    // Two codes must both be "0": reCode here and data.busCode in onLoadSuccess.
                    // Either failure shows the server message as a toast and then the error state.
                    if (TextUtils.equals("0", sharingDiaryBookEntity.reCode)) {
                        onLoadSuccess(sharingDiaryBookEntity);
                    } else {
                        CustomToask.showToast(sharingDiaryBookEntity.reMsg);
                        setLoadErrorUI();
                    }
                }, throwable -> {
                    // A network or parsing failure shows the no-network toast and the error state.
                    // Tapping the error layout retries.
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                    setLoadErrorUI();
                }));
    }

    private void setLoadErrorUI() {
        mNestedScrollViewEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    private void onLoadSuccess(SharingDiaryBookEntity sharingDiaryBookEntity) {
        if (TextUtils.equals("0", sharingDiaryBookEntity.data.busCode)) {
            // A non-empty list replaces the adapter contents entirely, so a reload never
            // duplicates entries.
            if (!CommonUtils.isEmptyCollection(sharingDiaryBookEntity.data.comAlbumList)) {
                mNestedScrollViewEmptySharingDiary.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.getDataList().clear();
                    mAdapter.getDataList().addAll(sharingDiaryBookEntity.data.comAlbumList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mNestedScrollViewEmptySharingDiary.setVisibility(View.VISIBLE);
                // The owner keeps my_empty_layout. Other viewers get other_empty_layout in its
                // place.
                if (!mIsUser) {
                    mMyEmptyLayout.setVisibility(View.GONE);
                    mOtherEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            CustomToask.showToast(sharingDiaryBookEntity.data.busMsg);
            setLoadErrorUI();
        }
    }

    /**
     * 初始化RecyclerView
     *
     * @param view
     */
    private void initRecyclerView(View view) {
        view.findViewById(R.id.tv_add_sharing_diary).setOnClickListener(this);
        mNestedScrollViewEmptySharingDiary = (NestedScrollView) view.findViewById(R.id.mNestedScrollViewEmptySharingDiary);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Two columns, with 7dp spacing added by the decoration below.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mAdapter = new SharingDiaryBookAdapter(getActivity(), mIsUser, mUserId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration(DensityUtil.dip2px(7), true));
        // The position is stored before the settings screen opens, so the events that screen sends
        // back update this entry. The book is passed as Serializable under "diary_bean".
        mAdapter.setOnSettingClickListener(position -> {
            mSelectPosition = position;
            Intent intent = new Intent(mContext, SharingDiaryBookSettingActivity.class);
            intent.putExtra("diary_bean", (Serializable) mAdapter.getDataList().get(position));
            intent.putExtra("isUser", mIsUser);
            startActivity(intent);
        });
    }

    /**
     * 初始化EmptyLayout
     *
     * @param view
     */
    private void initEmptyLayout(View view) {
        mNestedScrollViewEmptyLayout = (NestedScrollView) view.findViewById(R.id.mNestedScrollViewEmptyLayout);
        mMyEmptyLayout = (RelativeLayout) view.findViewById(R.id.my_empty_layout);
        mOtherEmptyLayout = (RelativeLayout) view.findViewById(R.id.other_empty_layout);

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.mEmptyLayout);
        mEmptyLayout.setOnLayoutClickListener(view1 -> {
            // When offline, the tap only shows a toast. When signed out, it opens login. Otherwise
            // it shows loading and requests again.
            if (!CommonUtils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add button is wired to this listener.
            case R.id.tv_add_sharing_diary:
                startActivity(new Intent(getActivity(), CreateSharingDiaryBookActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Destroy", "onDestroy: ");
        // Dismisses a dialog that is still showing, so its window does not stay attached once the
        // fragment is gone.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
        // Cancels every stored subscription, whether from the bus or a request, and skips the ones
        // already finished.
        for (int i = 0; i < mSubList.size(); i++) {
            if (mSubList.get(i) != null && !mSubList.get(i).isUnsubscribed()) {
                mSubList.get(i).unsubscribe();
            }
        }
    }
}
