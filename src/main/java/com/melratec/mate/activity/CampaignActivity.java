/*
 * Shows the diaries of one campaign, named by the "campaign" intent extra, in a two-column
 * staggered grid with pull-to-refresh and load-more. Refresh and load-more both set the shared
 * page counter and then call loadData, which fetches count items for that page off the main thread
 * and handles the result on the main thread. Success replaces or extends mDatas and turns
 * load-more off after a short page, and onLoadSuccess redraws and picks the empty-layout state.
 * Tapping the empty layout retries only while the network is available.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SquareAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.HotListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.GridItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CampaignActivity extends SwipeBackActivity {

    /**
     * Both views are set by the view binder during onCreate; initView looks mRecyclerview up again
     * by the same id.
     */
    XRecyclerView mRecyclerview;
    EmptyLayout mEmptyLayout;

    private SquareAdapter mAdapter;
    private String mCampaign = "";
    /**
     * Handed to SquareAdapter when it is built and indexed by the item click handler; refresh
     * clears and refills it in place instead of replacing the list object.
     */
    private List<HotListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * 每次请求回来的条数
     */
    protected final int count = 20;

    /**
     * Pages are 1-based. Refresh resets this to 1 and load-more increments it before calling
     * loadData(); a failed request steps it back, never below 1.
     */
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        ButterKnife.bind(this);
        // getStringExtra gives null when the extra is absent, which replaces the empty-string
        // default and is then passed to the request.
        mCampaign = getIntent().getStringExtra("campaign");
        initView();
        loadData();
    }

    private void initView() {
        ButterKnife.bind(this);
        mRecyclerview = (XRecyclerView) findViewById(R.id.square_recyclerview);
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        Drawable drawable = getResources().getDrawable(R.drawable.recycler_decoration_square);
        mRecyclerview.addItemDecoration(new GridItemDecoration(this, true, drawable));
        mAdapter = new SquareAdapter(this, mDatas);

        mAdapter.setMyItemClickListener(new SquareAdapter.MyItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(CampaignActivity.this, SquareDiaryActivity.class);
                // Positions from the listener run one ahead of mDatas, so position 1 maps to
                // mDatas.get(0).
                intent.putExtra("tag", mDatas.get(position - 1).tag);
                intent.putExtra("diaryid", mDatas.get(position - 1).diaryId);
                startActivity(intent);
            }

            @Override
            public void onLikeClickListener() {

            }
        });
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear mDatas before adding the
                // new items.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request is sent; the error handler steps it
                // back if the request fails.
                page++;
                loadData();
            }
        });

        // 2: loading
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the retry is refused with a toast and the layout keeps its
                // current state.
                if(!Utils.isNetworkAvailable(CampaignActivity.this)){
                    CustomToask.showToast(getString(R.string.net_useless));
                }else{
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        RetrofitHelper.getCampainApi().getCampaignDiary(mCampaign, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Page 1 replaces the list and later pages append; e.g. after pages 1 and 2 of
                    // 20 items each, mDatas holds 40.
                    if (page == 1) mDatas.clear();
                    mDatas.addAll(entity.data);
                    //没有更多的数据了
                    if (entity.data.size() < count) {
                        mRecyclerview.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerview.setLoadingMoreEnabled(true);
                    }
                    onLoadSuccess();
                }, throwable -> {
                    // On failure mDatas is left untouched, and the error state (whose tap asks for
                    // the current page again) shows only over an empty list. Load-more advanced the
                    // page before the request, so a failed page is stepped back and the next
                    // load-more asks for it again. Both indicators are stopped because either
                    // refresh or load-more may have started this request.
                    if (page > 1) {
                        page--;
                    }
                    if (mDatas.isEmpty()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showToast(getString(R.string.load_fail));
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    /**
     * Bound to the back view by the view binder; any other id does nothing.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * 加载成功后的数据处理
     */
    private void onLoadSuccess() {
        // Redraws the whole grid, then ends whichever of the refresh or load-more animations
        // started this request.
        mAdapter.notifyDataSetChanged();
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // Sets the final empty-layout state: a successful but empty result shows the no-data state
        // in place of the list.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause form a pair, so the analytics page span covers
        // the time this screen is in the foreground, keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
