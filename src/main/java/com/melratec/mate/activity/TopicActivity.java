/*
 * Lists topics in pages of ten and opens a topic's detail screen when one is tapped. onCreate
 * binds the views, connects the adapter to mDatas, sets the refresh, load-more and empty-layout
 * listeners, and then loads the first page. getData is the only request path. Each reply ends in
 * onLoadSuccess, onLoadFailure or the empty-page branch, and each of these stops the indicators
 * and sets the empty layout. The page counter is shared by all of them: refresh resets it to 1,
 * load-more raises it, and a failure lowers it again.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TopicAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.TopicEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView mBack;
    TextView mTitle;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    private TopicAdapter mTopicAdapter;
    /**
     * This list is changed in place and never replaced, because the adapter holds this same
     * instance.
     */
    private ArrayList<TopicEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * The page that the next getData call asks for.
     */
    private int page = 1;
    private final int count = 10;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_topic);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.home_horizontal3));
        mTopicAdapter = new TopicAdapter(R.layout.topic_item, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mTopicAdapter);

        // The null check skips any tap whose position has no item.
        mTopicAdapter.setOnItemClickListener((adapter, view, position) -> {
            TopicEntity.DataBean dataBean = mTopicAdapter.getItem(position);
            if (dataBean != null) {
                StatisticsUtils.StatisticsFour("topicdetclick", dataBean.tribeid, 0);
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                // The detail screen receives four extras: the topic id, desc as its title, img and
                // actnum.
                intent.putExtra("tribeid", dataBean.tribeid);
                intent.putExtra("title", dataBean.desc);
                intent.putExtra("image", dataBean.img);
                intent.putExtra("actnum", dataBean.actnum);
                startActivity(intent);
            }
        });

        // Refresh asks for page 1 again, which makes getData clear mDatas before adding the new
        // items.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData();
        }).setOnLoadMoreListener(refreshLayout -> {
            // page stays incremented when the page comes back empty; a failure steps it back.
            page++;
            getData();
        });

        // A tap on the empty layout retries only when a network is available; otherwise a toast
        // appears and the layout stays as it was.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getData();
            }
        });

        // The loading state shows until the first getData reply replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }


    /**
     * Calls the API on an io thread and handles the reply on the main thread. For example, a
     * load-more for page 3 that returns 4 items appends them and disables further loading, while
     * one that returns 10 items leaves load-more open.
     */
    private void getData() {
        RetrofitHelper.getCenterServiceApi().
                getTopicList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {

                        if (entity.data != null && entity.data.size() > 0) {
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(entity.data);
                            // The 10 here matches count: a short page means no more pages follow.
                            if (entity.data.size() < 10) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            onLoadSuccess();
                        } else {
                            // An empty page ends the list. Type 5 shows only when nothing is
                            // listed, so earlier pages stay in view.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mEmptyLayout.setErrorType(mDatas.isEmpty() ? EmptyLayout.NODATA_CONTENT : EmptyLayout.HIDE_LAYOUT);
                        }
                    } else {
                        // A non-"0" reCode and a transport error both end in onLoadFailure.
                        onLoadFailure();
                    }
                }, e -> {
                    onLoadFailure();
                    e.printStackTrace();
                });
    }

    /**
     * Stops both indicators and steps a failed load-more back, so the next one asks for the same
     * page. Type 1 shows only when nothing is listed; listed items stay and a toast tells of it.
     */
    private void onLoadFailure() {
        // page never goes below 1, so a failed refresh retries page 1. For example, load-more
        // raises page from 2 to 3; if that request fails, page returns to 2, and the next pull
        // asks for page 3 again.
        if (page > 1) {
            page--;
        }
        mRefreshLayout.finishRefresh();
        // Passing false marks the load-more as failed rather than finished, so the user can pull
        // again.
        mRefreshLayout.finishLoadMore(false);
        if (mDatas.isEmpty()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            CustomToask.showToast(getString(R.string.load_fail));
        }
    }

    /**
     * Redraws the whole list, stops both indicators and hides the empty layout while anything is
     * listed.
     */
    private void onLoadSuccess() {
        mTopicAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full class name is the analytics page key, and it pairs with the onPageEnd call in
        // onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
