/*
 * Shows a vertical user list in one of two modes: recommended users while the search text is
 * empty, and search results otherwise. SearchTextChangeEvent only stores the text in mSearch,
 * while a SearchEvent of type 1 switches the header to the result label and reloads from page 1.
 * requestData chooses the endpoint and the adapter type from mSearch, and loadSuccess clears or
 * appends depending on mIsRefresh. The first load starts from initUI through the list's refresh.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SearchUserAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.utils.SpaceItemDecoration;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SearchEvent;
import com.melratec.mate.utils.rx.SearchTextChangeEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserFragment extends Fragment {

    private XRecyclerView mRecyclerView;
    private int mPageNum = 1;
    private int mPageSize = 10;
    private List<InterestUserEntity.DataBean> mListData = new ArrayList<>();
    private SearchUserAdapter mAdapter;
    private TextView mHeadView;
    private String mSearch = "";
    /**
     * Set to true by refresh, search and retry and to false by load more; it decides whether
     * loadSuccess clears the list.
     */
    private boolean mIsRefresh = true;

    private View header;
    // 1：用户搜索结果，0:感兴趣的朋友
    private int mSearchType;

    private Subscription mSearchSub;
    private Subscription mSearchTextSub;
    /**
     * Holds the latest request so that onDestroy can cancel it; each new request replaces the
     * reference.
     */
    private Subscription mRequestSub;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mNoUserLayout;


    public static Fragment newInstance(){
        Bundle bundle = new Bundle();
        SearchUserFragment searchUserFragment = new SearchUserFragment();
        searchUserFragment.setArguments(bundle);
        return searchUserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_user,container,false);
        initUI(view);
        // initUI already starts the first request through mRecyclerView.refresh(), before the bus
        // subscriptions exist.
        initRxBus();
        return view;
    }

    private void initRxBus() {
        if(mSearchSub != null && !mSearchSub.isUnsubscribed()){
            mSearchSub.unsubscribe();
        }
        if(mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()){
            mSearchTextSub.unsubscribe();
        }
        mSearchSub = RxBus.getInstance().toObserverable(SearchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSearch(event));

        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSearchChange((SearchTextChangeEvent) event));
    }

    private void onSearchChange(SearchTextChangeEvent event) {
        // Only stores the text: no reload or page reset happens until a SearchEvent, a refresh or
        // a retry.
        mSearch = event.search;
    }

    private void onSearch(SearchEvent event) {
        if(event.type == 1){
            mSearchType = 1;
            mPageNum = 1;
            mIsRefresh = true;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The header set up in initUI switches from the "interested person" label to the
            // search result label.
            mHeadView.setText(getActivity().getText(R.string.search_result));
            requestData();
        }
    }

    private void initUI(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mNoUserLayout = (RelativeLayout) view.findViewById(R.id.rl_no_user_layout);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Inflated with no parent and added below as the list's header row; mHeadView points at
        // its TextView.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.search_user_header, null, false);
        mHeadView = (TextView) header.findViewById(R.id.headerView);
        mHeadView.setText(getActivity().getText(R.string.interested_person));
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from page 1 and replaces the list, in whichever mode mSearch
                // selects.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mPageNum = 1;
                mIsRefresh = true;
                requestData();
            }
        });
        mAdapter = new SearchUserAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addHeaderView(header);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 33));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With no search text, a refresh moves to the next page of recommended users
                // instead of going back to page 1. With text, it goes back to page 1.
                if(TextUtils.isEmpty(mSearch)){
                    mPageNum++;
                }else{
                    mPageNum = 1;
                }
                mIsRefresh = true;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                mIsRefresh = false;
                requestData();
            }
        });
        // Runs last so that the adapter and the loading listener are already set. Because mSearch
        // is still empty here, onRefresh raises mPageNum from 1 to 2 before the first request.
        mRecyclerView.refresh();
    }

    private void requestData() {
        Observable<InterestUserEntity> observable;
        Map<String,String> map = new HashMap<>();
        map.put("page","" + mPageNum);
        map.put("count","" + mPageSize);
        // searchname is sent to both endpoints, even when it is empty.
        map.put("searchname",mSearch);
        // 如果没搜索有推荐用户，如果搜索使用搜索接口
        if(TextUtils.isEmpty(mSearch)){ // 推荐用户列表
            observable = RetrofitHelper.getCenterServiceApi().getInterestUser(map);
            // The adapter type (0 for recommended, 1 for search) follows the endpoint chosen for
            // this request.
            mAdapter.setType(0);
        }else{ // 搜索
            observable = RetrofitHelper.getCenterServiceApi().searchUser(map);
            mAdapter.setType(1);
        }
        mRequestSub = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interestUserEntity -> {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if("0".equals(interestUserEntity.reCode)){
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Null data shows the no-user layout and leaves the list and the page
                        // number unchanged.
                        if(interestUserEntity.data == null){
                            mNoUserLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        loadSuccess(interestUserEntity.data);
                        mNoUserLayout.setVisibility(View.GONE);
                    }else{
                        // Rolls back onLoadMore's or onRefresh's increment, never going below 1.
                        if(mPageNum > 1){
                            mPageNum--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    if(mPageNum > 1){
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    private void loadSuccess(List<InterestUserEntity.DataBean> dataList) {
        // 清除之前的数据
        if(mIsRefresh){
            mListData.clear();
        }
        // list可能是空
        mListData.addAll(dataList);
        // In recommended mode only the header is shown: the end-of-list check and the load-more
        // state are not touched.
        if(mSearchType == 0){
            mHeadView.setVisibility(View.VISIBLE);
        }else{
            if(mListData.size() == 0){
                mNoUserLayout.setVisibility(View.VISIBLE);
            }else{
                mNoUserLayout.setVisibility(View.GONE);
                // 如果返回数据少于mPageSize，则到底不在加载
                if(dataList.size() < mPageSize){
                    mRecyclerView.setLoadingMoreEnabled(false);
                    mListData.add(null);
                }else{
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates another header layout and points mHeadView at its TextView, so later header text
     * changes go to that view rather than the one from initUI.
     */
    public View getHeaderView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_search_user,null,false);
        mHeadView = (TextView) view.findViewById(R.id.tv);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSearchSub != null && !mSearchSub.isUnsubscribed()){
            mSearchSub.unsubscribe();
        }
        if(mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()){
            mSearchTextSub.unsubscribe();
        }
        // The last network request is also cancelled, so its callbacks do not touch views after
        // destruction.
        if(mRequestSub != null && !mRequestSub.isUnsubscribed()){
            mRequestSub.unsubscribe();
        }
    }
}
