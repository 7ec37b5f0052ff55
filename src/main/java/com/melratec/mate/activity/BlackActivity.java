/*
 * Shows the user's block list page by page in a RecyclerView and removes an entry when its row is
 * clicked. getData fetches page `page` of COUNT entries, clears the list on page 1, appends the
 * rows and sets mHasMore from the server total. The scroll listener advances page and calls
 * getData again when the last item is visible and mHasMore is set. delBlack drops a row on
 * success. onLoadSuccess and onLoadFailure switch the EmptyLayout between hidden, no-data and
 * network-error states, and onLoadSuccess refreshes the adapter after mDatas changes.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.BlackAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.BlackEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlackActivity extends SwipeBackActivity implements View.OnClickListener{
    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private BlackAdapter mBlackAdapter;
    private Context mContext;
    /**
     * One-based page index sent to getBlackList; page 1 is the page that replaces mDatas instead
     * of extending it.
     */
    private int page = 1;
    /**
     * Page size; together with the server total it decides mHasMore. For example, total 45 leaves
     * more after page 1 (45 > 20) and page 2 (45 > 40) but not after page 3 (45 <= 60).
     */
    private final int COUNT = 20;

    private ArrayList<BlackEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Set from the server total and cleared while a page request is in flight. It is the only
     * thing that allows the next page to load.
     */
    private boolean mHasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.black_manage));
        mBack.setOnClickListener(this);
        mBlackAdapter = new BlackAdapter(mContext, mDatas);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mBlackAdapter);
        // A click on any row goes straight to the removal request, with no confirmation step in
        // this class.
        mBlackAdapter.setOnItemClickListener(new BlackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                delBlack(position);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Holds the position of the last visible row, not a count. Position + 1 equals the
                // item count exactly when the final item is on screen, for example position 19
                // with 20 items.
                int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mBlackAdapter.getItemCount();
                if (visibleItemCount + 1 == totalItemCount) {
                    // Scroll callbacks keep arriving while the last row stays visible; clearing
                    // the flag first lets only the first of them advance page.
                    if (mHasMore) {
                        mHasMore = false;
                        page++;
                        getData();
                    }
                }

            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout retries the current page, but only when a
                // network is available; otherwise it shows a toast.
                if(!Utils.isNetworkAvailable(mContext)){
                    CustomToask.showToast(getString(R.string.net_useless));
                }else{
                    getData();
                }
            }
        });
    }

    private void delBlack(int position) {
        // The item is captured before the request so that success removes this object, rather than
        // whatever sits at the position by then.
        final BlackEntity.DataBean item = mDatas.get(position);
        RetrofitHelper.getCenterServiceApi().delBlack(item.userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // On success only the local row is dropped; page and mHasMore are left as they
                    // were.
                    if ("0".equals(s.reCode)) {
                        mDatas.remove(item);
                        onLoadSuccess();
                        CustomToask.showToast(getString(R.string.remove_black_success));
                    } else {
                        CustomToask.showToast(getString(R.string.remove_black_fail));
                    }
                }, e -> {
                    CustomToask.showToast(getString(R.string.remove_black_fail));
                });
    }

    private void getData() {
        RetrofitHelper.getCenterServiceApi().getBlackList(page,COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ("0".equals(s.reCode)) {
                        // A missing or empty data list shows the empty-block-list text in every
                        // case, even for a later page, and leaves mDatas untouched.
                        if (s.data != null && s.data.size()>0) {
                            if(page == 1){
                                mDatas.clear();
                            }
                            if(s.total>0){
                                // The footer is shown once this page reaches the total and hidden
                                // while more pages remain. For example, total 20 on page 1 gives
                                // 20 <= 20, so there are no more pages.
                                if(s.total<=page*COUNT){
                                    mHasMore = false;
                                    mBlackAdapter.setFootViewVisiable(true);
                                }else{
                                    mHasMore = true;
                                    mBlackAdapter.setFootViewVisiable(false);
                                }
                                mDatas.addAll(s.data);
                                onLoadSuccess();
                            }else{
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            mEmptyLayout.setNoDataContent(getString(R.string.empty_black));
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        // A non-"0" reCode and a request error both end in the network-error state
                        // with a load-failure toast.
                        onLoadFailure();
                    }
                }, e -> {
                    onLoadFailure();
                });
    }

    /**
     * The state is chosen from the size of mDatas alone, so this also serves after a deletion
     * empties the list.
     */
    private void onLoadSuccess() {
        if(mDatas.size()>0){
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }else{
            mEmptyLayout.setNoDataContent(getString(R.string.empty_black));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        mBlackAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
