/*
 * Pages through a zan list fetched with getZanlist, ten rows per request, into a two-column grid
 * with an EmptyLayout over it. Tapping a row opens SquareDiaryActivity for that diary. With isUser
 * set, the list belongs to the id stored in SPUtils, and if no id is stored the not-logged-in
 * state shows and no request is sent. Otherwise the queried user id is used. onCreateView reads
 * the arguments, builds the views, starts the first load and subscribes to login, network and
 * common events, which can reset page to 1 and reload or drop rows. Only load-more advances page,
 * and a failed load rolls it back.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.adapter.FavoritesAdapter;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MyZanListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.FavoriteItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritesFragment extends Fragment {

    private View mView;
    private Context mContext;
    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerView;
    private FavoritesAdapter mAdapter;
    protected final int count = 10;
    /**
     * Shared by loadData, the load-more listener and every event handler. While it is 1, the next
     * successful result replaces mDatas instead of being appended.
     */
    protected int page = 1;
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Set after initView has run, from SPUtils for the own list and from mQueryUserId otherwise.
     * loadData sends it only for the own list.
     */
    private String mUserid;
    private Subscription mLoginSub;
    private boolean mIsUser;
    private Subscription mNetworkConnectionSuccessSub;
    private Subscription mCommentSub;
    private String mQueryUserId;

    public static FavoritesFragment newInstance(String queryUserId, boolean isUser) {
        Bundle bundle = new Bundle();
        bundle.putString("userid", queryUserId);
        bundle.putBoolean("isUser", isUser);
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        // Without arguments, mQueryUserId stays null and mIsUser stays false.
        if (getArguments() != null) {
            mQueryUserId = getArguments().getString("userid");
            mIsUser = getArguments().getBoolean("isUser");
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_favorites, container, false);
        initView();

        // The own list needs a stored user id, and without one nothing is requested. Another
        // user's list loads at once while the overlay keeps the loading state that initView set.
        if (mIsUser) {
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            }
        } else {
            mUserid = mQueryUserId;
            loadData();
        }
        initRxBus();
        return mView;
    }

    private void initRxBus() {
        // Login and network events are handled on the main thread because their handlers change
        // the views and the adapter.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    getLoginMessage(loginEvent);
                });
        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkConnectionSuccessEvent -> {
                    onNetworkConnection(networkConnectionSuccessEvent);
                });
        mCommentSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(commonEvent -> {
                    refresh(commonEvent);
                });
    }

    private void refresh(CommonEvent commonEvent) {
        // Only UPDATE_COLLECT_STATUS is handled. If para3 is true, the list reloads from page 1. Otherwise
        // rows whose diaryId equals para1 are dropped locally, with no request.
        if (CommonEvent.UPDATE_COLLECT_STATUS == commonEvent.eventCode) {
            if(commonEvent.para3){
                page = 1;
                loadData();
            } else {
                for(int i = 0; i < mDatas.size(); i++){
                    if((commonEvent.para1).equals(mDatas.get(i).diaryId)){
                        mDatas.remove(i);
                    }
                }
                // The adapter is notified once after the scan, and page keeps its value.
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    private void onNetworkConnection(NetworkConnectionSuccessEvent networkConnectionSuccessEvent) {
        // A reconnect fetches page 1 again only for a logged-in user whose list is still empty, as
        // after a failed first load. A list that has rows is left alone. The check applies to
        // other users' lists too.
        if (!Utils.isNotLogin()) {
            if (mDatas.size() == 0) {
                page = 1;
                loadData();
            }
        }
    }

    private void getLoginMessage(LoginEvent loginEvent) {
        // A login event restarts at page 1. The own list reads the stored id again and shows the
        // not-logged-in state if it is empty. Another user's list just reloads.
        page = 1;
        if (mIsUser) {
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            } else {
                loadData();
            }
        } else {
            loadData();
        }

    }

    private void loadData() {
        RetrofitHelper.getUserApi()
                .getZanlist(page, count, mIsUser ? mUserid : mQueryUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favoriteEntity -> {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                            // Page 1 replaces the rows, and later pages are appended.
                            if (page == 1) {
                                mDatas.clear();
                            }


                            // A result shorter than count ends paging. With count 10, 4 rows turn
                            // load-more off and show the footer, while 10 rows keep it on and hide
                            // the footer.
                            if (favoriteEntity.data.size() < count) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                                mAdapter.setFootViewVisiable(true);

                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                                mAdapter.setFootViewVisiable(false);
                            }
                            mDatas.addAll(favoriteEntity.data);
                            onLoadSuccess();
                        }
                        , throwable -> {
                            // A failed load-more rolls page back so the next attempt fetches the
                            // same page. Page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            onLoadFailure();
                        }
                );
    }

    private void onLoadFailure() {
        // The error state is shown whether or not rows are already listed, and both spinners are
        // stopped.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        if (isAdded()) {
            CustomToask.showToast(getString(R.string.load_fail));
        }
    }

    @Override
    public void onDestroyView() {
        // The subscriptions, the adapter's among them, are created in onCreateView, so they are
        // released here. A recreated view subscribes again.
        super.onDestroyView();
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mNetworkConnectionSuccessSub != null && !mNetworkConnectionSuccessSub.isUnsubscribed()) {
            mNetworkConnectionSuccessSub.unsubscribe();
        }
        if(mCommentSub != null && !mCommentSub.isUnsubscribed()){
            mCommentSub.unsubscribe();
        }
        mAdapter.release();

    }

    private void onLoadSuccess() {
        // A list that is empty after a load shows NODATA_CONTENT, not an error.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        // Two columns, spaced by FavoriteItemDecoration with 7dp converted to pixels.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new FavoriteItemDecoration(DensityUtil.dip2px(7)));
        mAdapter = new FavoritesAdapter(mContext, mDatas, mUserid);
        mRecyclerView.setAdapter(mAdapter);
        // With pull-to-refresh turned off, onRefresh stays empty and page returns to 1 only
        // through a retry tap or a bus event.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        // position indexes mDatas directly, and SquareDiaryActivity receives that row's tag and
        // diary id.
        mAdapter.setOnItemClickListener(position -> {
            MyZanListEntity.DataBean dataBean = mDatas.get(position);
            Intent intent = new Intent(mContext, SquareDiaryActivity.class);
            intent.putExtra("tag", dataBean.tag);
            intent.putExtra("diaryid", dataBean.diaryId);
            startActivity(intent);
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            // Offline taps do nothing. On the own list, a logged-out user is sent to login, and a
            // logged-in user has the layout hidden and the list reloaded. Other users' lists
            // reload. A reload starts again from page 1.
            if (com.melratec.mate.lib.Utils.isNetworkAvailable(mContext)) {
                page = 1;
                if (mIsUser) {
                    if (Utils.isNotLogin()) {
                        startActivity(new Intent(getActivity(), LekuLoginActivity.class));
                    } else {
                        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        loadData();
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210));
    }

}
