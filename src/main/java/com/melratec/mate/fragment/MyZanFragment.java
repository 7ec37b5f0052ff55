/*
 * Shows a two-column, paged grid of diaries liked by a user, fetched from the user API, and opens
 * a tapped diary in SquareDiaryActivity. page and count drive each request. A first page replaces
 * mDatas, later pages append to it, and a short page turns off load-more. An EmptyLayout inside a
 * NestedScrollView covers the not-logged-in, loading, empty and network-error states. RxBus
 * subscriptions reload or trim the list after login, network recovery and CommonEvent updates, and
 * they are released in onDestroyView.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.adapter.RecyTempleteAdapter;
import com.melratec.mate.adapter.RecyZanAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MyZanListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyZanFragment extends Fragment {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private String mUserid;
    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerview;
    private RecyZanAdapter mAdapter;
    /**
     * Page size requested from the server. A response with fewer items than this marks the last
     * page.
     */
    protected final int count = 10;
    /**
     * One-based page index. It is reset to 1 for a refresh and incremented before each load-more
     * request.
     */
    protected int page = 1;
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    private NestedScrollView mNestedScrollView;
    // 登录之后接收消息
    private Subscription mLoginSub;
    // 接收网络连接成功后的消息
    private Subscription mNetworkConnectionSuccessSub;
    // 日记评论成功或删除 更新赞列表数据
    private Subscription mCommentSub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_my_zan, container, false);
        // initView must run first, because it binds the views used below and sets mUserid from the
        // "userid" argument. Inside HomeActivity the stored login id replaces that value, and an
        // empty id shows the not-logged-in state without sending any request.
        initView();
        if (mContext instanceof HomeActivity) {
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            } else {
                mNestedScrollView.setVisibility(View.GONE);
                loadData();
            }
        }else {
            loadData();
        }
        initRxBus();
        return mView;
    }

    private void initRxBus() {
        // 登录完成
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> getLoginMessage(event));
        // 接收网络连接成功后的消息
        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onNetworkConnection(event));
        // 日记评论成功或删除 更新赞列表数据
        mCommentSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    refresh(event);
                });
    }

    /**
     * 接收事件
     */
    private void refresh(CommonEvent event) {
        // UPDATE_COLLECT_STATUS with para3 set reloads the list. Otherwise, entries whose diaryId equals
        // para1 are dropped. para1 must be non-null.
        if (CommonEvent.UPDATE_COLLECT_STATUS == event.eventCode) {
            if (event.para3) {
                page = 1;
                loadData();
            } else {
                for (int p = 0 ; p<mDatas.size();p++){
                    if (event.para1.equals(mDatas.get(p).diaryId)){
                        mDatas.remove(p);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onNetworkConnection(NetworkConnectionSuccessEvent event) {
        // Retries only for a logged-in user whose list is still empty, so a network recovery does
        // not discard pages already shown.
        if (!Utils.isNotLogin() && mDatas.size() == 0) {
            page = 1;
            loadData();
        }
    }

    private void getLoginMessage(LoginEvent event) {
        // Repeats the user-id check from onCreateView after a login event.
        if (mContext instanceof HomeActivity){
            mUserid = SPUtils.getUserId();
            if (TextUtils.isEmpty(mUserid)) {
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            } else {
                loadData();
            }
        }else {
            loadData();
        }
    }

    private void loadData() {
        // The request runs on an io thread and its result is handled on the main thread, because
        // the callbacks touch views and mDatas.
        RetrofitHelper.getUserApi().getZanlist(page, count, mUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Example with count 10: page 1 returning 10 items keeps load-more on. Page 2
                    // then returning 4 items appends them, disables load-more and shows the
                    // footer.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    if (entity.data.size() < count) {
                        mRecyclerview.setLoadingMoreEnabled(false);
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mRecyclerview.setLoadingMoreEnabled(true);
                        mAdapter.setFootViewVisiable(false);
                    }
                    mDatas.addAll(entity.data);
                    onLoadSuccess();

                }, e -> {
                    // Undoes the increment made by onLoadMore so the next attempt requests the
                    // same page. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    onLoadFailure();
                });
    }

    private void onLoadFailure() {
        mNestedScrollView.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        // getString needs an attached fragment, so the toast is skipped after the fragment
        // detaches.
        if (isAdded()) {
            CustomToask.showToast(getString(R.string.load_fail));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions are made in onCreateView, so they are released here together with the
        // view, and a recreated view subscribes again.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mNetworkConnectionSuccessSub != null && !mNetworkConnectionSuccessSub.isUnsubscribed()) {
            mNetworkConnectionSuccessSub.unsubscribe();
        }
        if (mCommentSub != null && !mCommentSub.isUnsubscribed()) {
            mCommentSub.unsubscribe();
        }
    }

    private void onLoadSuccess() {
        // The scroll view wraps the empty layout. It is shown only when a state must be displayed
        // and hidden when items exist.
        if (mDatas.size() > 0) {
            mNestedScrollView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mNestedScrollView.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
        }
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // getArguments must return non-null here, so the fragment needs arguments even inside
        // HomeActivity. The adapter is built with this argument value, before onCreateView may
        // replace mUserid.
        mUserid = getArguments().getString("userid");
        mRecyclerview = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        mNestedScrollView = (NestedScrollView) mView.findViewById(R.id.nestedScrollView);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.recycler_zan);
        mRecyclerview.addItemDecoration(new GridItemDecoration(mContext, true, dividerDrawable));
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mAdapter = new RecyZanAdapter(mContext, mDatas, mUserid);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new RecyTempleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mDatas directly, and the diary's tag and id are passed on as
                // extras.
                MyZanListEntity.DataBean data = mDatas.get(position);
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("tag", data.tag);
                intent.putExtra("diaryid", data.diaryId);
                startActivity(intent);
            }
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries from page 1, but only when a network is
                // available. Otherwise it shows a toast and leaves the current state unchanged.
                if (!com.melratec.mate.lib.Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));;
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                loadData();
            }
        });
    }
}
