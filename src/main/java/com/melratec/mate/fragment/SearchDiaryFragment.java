/*
 * Shows diary search results in a two-column grid and, before any search, rows of hot-search tags.
 * The search text arrives on the RxBus as a SearchTextChangeEvent and is only stored; a
 * SearchEvent of type 0 then starts a page-1 diary request. requestData sends the shared fields
 * mSearchName, mSearchType, mPageNum and mPageSize, and onSearchSuccess replaces the list on page
 * 1 or appends to it on later pages, then hides the hot tags. Hot tags are fetched once when the
 * view is created and packed into at most four width-limited rows. mEmptyLayout shows the loading,
 * error and no-data states, and tapping it retries.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.SearchActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.adapter.RecyTempleteAdapter;
import com.melratec.mate.adapter.SearchDiaryAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.HotSearchEntity;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.SearchDiaryEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SearchEvent;
import com.melratec.mate.utils.rx.SearchTextChangeEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDiaryFragment extends Fragment {

    /**
     * The adapter is built on this same list, so clearing or adding here changes the grid after
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<SearchDiaryEntity.DataBean> mListData = new ArrayList<>();
    private SearchDiaryAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private LinearLayout mHotSearchParentLayout;
    private LinearLayout mHotSearchContentLayout;
    /**
     * Pages start at 1. onRefresh and every new search reset the page to 1, onLoadMore adds 1, and
     * a failed request takes it back, never below 1.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count" and multiplied by mPageNum to decide whether more pages exist.
     */
    private int mPageSize = 10;
    // 搜索参数
    private String mSearchName = "";
    /**
     * Both start empty. A pull-to-refresh before any search therefore sends empty searchname and
     * searchtype; only the search, tag-keyword and retry paths set the type to "diary".
     */
    private String mSearchType = "";

    /**
     * Kept so that initRxBus can drop earlier subscriptions before subscribing again, and so that
     * onDestroy can release them.
     */
    private Subscription mSearchSub;
    private Subscription mSearchTextSub;
    private EmptyLayout mEmptyLayout;

    /**
     * The Bundle is empty and no argument is read back.
     */
    public static SearchDiaryFragment newInstance(){
        Bundle bundle = new Bundle();
        SearchDiaryFragment searchDiaryFragment = new SearchDiaryFragment();
        searchDiaryFragment.setArguments(bundle);
        return searchDiaryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_diary,container,false);
        // initUI must run first because the later steps use the views it looks up;
        // requestHotSearch sets mEmptyLayout straight away.
        initUI(view);
        initRecyclerView();
        requestHotSearch();
        initRxBus();
        return view;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(),2));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSearchSuccess clear the list, so a refresh replaces results
                // instead of appending them.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and requestData's failure paths lower it
                // again.
                mPageNum++;
                requestData();
            }
        });
        final Drawable drawable = getResources().getDrawable(R.drawable.grid_itemdecoration);
        mRecyclerView.addItemDecoration(new GridItemDecoration(getActivity(), true,drawable));
        // The adapter receives the stored user id from SPUtils along with the shared list.
        mAdapter = new SearchDiaryAdapter(getActivity(), mListData, SPUtils.getUserId());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyTempleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes mListData directly, the same list the adapter was given.
                SearchDiaryEntity.DataBean dataBean = mListData.get(pos);
                Intent intent = new Intent(getActivity(), SquareDiaryActivity.class);
                // Passes the item's cate as "tag" and its diaryid, with "startById" set to true.
                intent.putExtra("tag", dataBean.cate);
                intent.putExtra("diaryid", dataBean.diaryid);
                intent.putExtra("startById", true);
                startActivity(intent);
            }
        });
    }

    private void initRxBus() {
        // Dropping the old subscriptions first means a recreated view does not leave extra
        // listeners, each of which would start its own request for every event.
        if(mSearchSub != null && !mSearchSub.isUnsubscribed()){
            mSearchSub.unsubscribe();
        }
        if(mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()){
            mSearchTextSub.unsubscribe();
        }
        // Delivered on the main thread because the handlers change views.
        mSearchSub = RxBus.getInstance().toObserverable(SearchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSearch(event));

        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSearchChange((SearchTextChangeEvent) event));
    }

    private void onSearchChange(SearchTextChangeEvent event) {
        // A text change only stores the query and resets the page; no request is sent until a
        // SearchEvent arrives.
        mPageNum = 1;
        mSearchName = event.search;
    }

    private void onSearch(SearchEvent event) {
        // 搜索日记
        if(event.type == 0){
            // Type 0 is handled here; SearchUserFragment reacts to type 1, and other types are
            // ignored.
            mPageNum = 1;
            mSearchType = "diary";
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    /**
     * A request can come from refresh, load more, a search event, a keyword tag or a retry. Every
     * one of them reads the current field values at call time.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("searchname",mSearchName);
        map.put("searchtype",mSearchType);
        map.put("page",mPageNum+"");
        map.put("count",mPageSize+"");
        RetrofitHelper.getHomeApi()
                .searchDiary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchDiaryEntity -> {
                    // Both spinners are stopped whichever gesture started the request, on success
                    // and on error alike.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // reCode "0" is success; any other code is treated like a failed request.
                    if("0".equals(searchDiaryEntity.reCode)){   // 结果成功
                        // Null data on a later page falls through to the else branch, where
                        // onSearchSuccess adds nothing but keeps the existing rows.
                        if (searchDiaryEntity.data == null && mPageNum == 1){ // 如果第一页无数据，则显示
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }else{
                            // 隐藏所有Layout
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // 成功
                            onSearchSuccess(searchDiaryEntity.data);
                            // Example: with a page size of 10 and a total of 25, page 2 gives 20 <
                            // 25, so load more stays on; page 3 gives 30, so it is turned off.
                            if (mPageNum*mPageSize < searchDiaryEntity.total){
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }else {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        }
                    }else{ // 失败
                        // This undoes onLoadMore's increment. For example, if loading page 3 fails
                        // the page goes back to 2, so the next load more asks for page 3 again.
                        // Page 1 is never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    // Errors thrown by the call (such as a network failure) get the same rollback
                    // as a non-zero reCode, plus a toast.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void onSearchSuccess(List<SearchDiaryEntity.DataBean> listData) {
        // Page 1 replaces the previous results; any later page appends to them.
        if (mPageNum==1){
            mListData.clear();
        }
        if (listData != null){
            mListData.addAll(listData);
        }
        mAdapter.notifyDataSetChanged();
        // 如果无数据
        if(mListData.size() == 0){
            // Reached when the merged list is empty, which is a separate state from the first-page
            // NODATA case in requestData.
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
        }else if(mEmptyLayout.getVisibility() == View.VISIBLE){
            // 结果正常，隐藏结果不显示图
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // 隐藏热搜列表
        if (mHotSearchParentLayout.getVisibility() == View.VISIBLE){
            // Once any result arrives the tag block is hidden, and nothing in this class shows the
            // parent layout again.
            mHotSearchParentLayout.setVisibility(View.GONE);
        }
    }

    private void requestHotSearch() {
        // Shows loading until the tag request answers. Success hides the layout, and an error
        // leaves the retry state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getHomeApi().getHotSearchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotSearchEntity -> {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if("0".equals(hotSearchEntity.reCode)){
                        loadHotSearchSuccess(hotSearchEntity.data);
                    }else{
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void loadHotSearchSuccess(List<HotSearchEntity.DataBean> data) {
        // An empty tag list leaves any rows already built in place.
        if (data.size() == 0){
            return;
        }
        // The old rows are cleared first so that a second fetch does not stack duplicate rows.
        mHotSearchContentLayout.removeAllViews(); // 清除热搜列表
        fillHotSearchLayout(data);
    }

    /**
     * Greedy row packing: each row takes tags in order until adding the next tag would make it
     * wider than the container, and that tag then starts the next row. Placed tags are removed
     * from data, which is the response's own list. Tags left after four rows are not shown.
     * Example: in a 300px container with tag widths of 100, 120 and 110 including margins, the row
     * holds the first two (220), and adding the third (330) pushes it to row two.
     */
    private void fillHotSearchLayout(List<HotSearchEntity.DataBean> data) {
        try{
            // 控件屏幕上的大小
            int width = mHotSearchContentLayout.getWidth();
            // 初始化热搜列表(最多4行)
            for(int i=0;i<4;i++){
                List<HotSearchEntity.DataBean> tempList = new ArrayList<>();
                final LinearLayout childLayout = getChildLinearLayout();
                // 热搜名称将要填入的列表
                for(int j=0;j<data.size();j++){
                    HotSearchEntity.DataBean dataBean = data.get(j);
                    TextView textView = getTextView(dataBean);
                    // These settings run after getTextView, so they replace its background,
                    // padding, colour and text size; only its layout params and text are kept.
                    textView.setBackground(getResources().getDrawable(R.drawable.search_bg));
                    textView.setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(8), DensityUtil.dip2px(15), DensityUtil.dip2px(8));
                    textView.setTextColor(getResources().getColor(R.color.diary_text59));
                    textView.setTextSize(13);
                    childLayout.addView(textView);
                    // Mode 0 is UNSPECIFIED, so the row measures its natural width, child margins
                    // included, without being limited by a parent.
                    childLayout.measure(View.MeasureSpec.makeMeasureSpec(0,0),View.MeasureSpec.makeMeasureSpec(0,0));
                    int measuredWidth = childLayout.getMeasuredWidth();
                    // 如果该TextView一行显示不完，移除该项
                    if(measuredWidth > width){
                        // The tag that overflows is taken back out and not added to tempList, so
                        // it stays in data for the next row.
                        childLayout.removeView(textView);
                        break;
                    }
                    tempList.add(dataBean);
                }
                mHotSearchContentLayout.addView(childLayout);
                // 移除已加入view的项
                data.removeAll(tempList);
                // 如果列表无数据，返回
                if(data.size() == 0){
                    // All tags are placed, so no more rows are built.
                    return;
                }
            }
        }catch (Exception e){
            // Any exception stops the filling, and rows already added stay on screen.
            e.printStackTrace();
        }

    }

    private LinearLayout getChildLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 10dp gap above each row.
        layoutParams.topMargin = DensityUtil.dip2px(10);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private TextView getTextView(HotSearchEntity.DataBean dataBean) {
        final TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 11dp right margin spaces neighbouring tags and is counted in the row measurement.
        layoutParams.rightMargin = DensityUtil.dip2px(11);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText(dataBean.relaname);
        int horizontal = DensityUtil.dip2px(6);
        int vertical = DensityUtil.dip2px(2);
        textView.setPadding(horizontal,vertical,horizontal,vertical);
        textView.setBackgroundColor(Color.parseColor("#cdcdcd"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 热搜词点击事件
                // Every tag click is logged with its name before the branch runs.
                StatisticsUtils.StatisticsFour("hotword",dataBean.relaname,0);
                if ("course".equals(dataBean.h5Type)){ // 教程类型
                    // A course tag and the final else branch build the same JumpItem, apart from
                    // the seventh argument ("1" here, "0" there).
                    Utils.jumpActivity(getContext(),new JumpItem(dataBean.relaid,dataBean.cate,dataBean.showType,dataBean.relaname
                            ,"","0","1","",dataBean.relaid,0,true,""),true);
                }else if ("KW".equals(dataBean.showType)){ // 关键字点击
                    // A keyword tag runs a search in place using the tag text, as a diary
                    // search.
                    mPageNum = 1;
                    // The tag text replaces mSearchName, so later refreshes, load-more calls and
                    // retries reuse it.
                    mSearchName = dataBean.relaname;
                    mSearchType = "diary";
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData();
                    // After the search starts, the keyboard is hidden and, when the host is a
                    // SearchActivity, its search box is set to the tag text so that it matches the
                    // query.
                    Utils.hideKeybord(getActivity());
                    if (getActivity() instanceof SearchActivity){
                        ((SearchActivity)getActivity()).etSearch.setText(textView.getText());
                    }
                }else{ // 其他类型跳转
                    Utils.jumpActivity(getContext(),new JumpItem(dataBean.relaid,dataBean.cate,
                            dataBean.showType,dataBean.relaname,"","0","0","" ,dataBean.relaid,0,true,""),true);
                }
            }
        });
        return textView;
    }

    private void initUI(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mHotSearchParentLayout = (LinearLayout) view.findViewById(R.id.ll_hot_search_parent_layout);
        mHotSearchContentLayout = (LinearLayout) view.findViewById(R.id.ll_hot_search_content_layout);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no query, cached tag rows are shown again instead of being fetched again.
                // With a query, the search is requested again from page 1 as a diary search.
                if(TextUtils.isEmpty(mSearchName)){ // 没有点击搜索
                    // 如果有热搜缓存，直接显示
                    if (mHotSearchContentLayout.getChildCount() != 0){
                        // Only the content layout is made visible; its rows are reused as they
                        // are.
                        mHotSearchContentLayout.setVisibility(View.VISIBLE);
                    }else{
                        requestHotSearch();
                    }
                }else { // 点击了搜索按钮
                    // A retry always starts again from page 1 as a diary search, replacing the
                    // current list.
                    mSearchType = "diary";
                    mPageNum = 1;
                    requestData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the two bus subscriptions are released here; the network subscriptions made in
        // requestData are not stored.
        super.onDestroy();
        if(mSearchSub != null && !mSearchSub.isUnsubscribed()){
            mSearchSub.unsubscribe();
        }
        if(mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()){
            mSearchTextSub.unsubscribe();
        }
    }
}
