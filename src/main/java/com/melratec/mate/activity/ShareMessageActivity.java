/*
 * Lists the sharing messages of one album, named by the albumid extra, in a pull-to-refresh
 * recycler that asks for 20 messages per request. Refresh and load-more both set page and then
 * call getData. getData fetches on the io scheduler, updates the shared mDatas list and adapter on
 * the main thread, and switches the empty layout between hidden and network error.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShareMessageAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ShareMessageEntity;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareMessageActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    private ShareMessageAdapter mShareMessageAdapter;
    /**
     * One-based page number read by getData; page 1 replaces the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used to spot the last page and to derive the next page
     * number.
     */
    private final int count = 20;
    private List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> mDatas = new ArrayList<ShareMessageEntity.DataBean.ComAlbumMsgListBean>();
    private Context mContext;
    private String mAlbumId;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.share_dongtai));
        // Must be read here, because onCreate calls getData right after initView.
        mAlbumId = getIntent().getStringExtra("albumid");
        mShareMessageAdapter = new ShareMessageAdapter(mContext, mDatas);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setAdapter(mShareMessageAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            // For example, with 40 messages held, load-more asks for page 40 / 20 + 1 = 3.
            @Override
            public void onLoadMore() {
                // The page is taken from the messages loaded so far, so a page that failed to
                // load is asked for again.
                page = mDatas.size() / count + 1;
                getData();
            }
        });
    }

    /**
     * Reached through the binder's debounced listener on the back view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        // Messages are added only when reCode and data.busCode are both "0" and the list is not
        // null; any other reply, and any error, shows the network error layout and leaves mDatas
        // as it was.
        RetrofitHelper.getDiaryApi().getShareMessages(mAlbumId, page, count).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(shareMessageEntity -> {
                    if ("0".equals(shareMessageEntity.reCode)) {
                        if (shareMessageEntity.data != null &&
                                "0".equals(shareMessageEntity.data.busCode)) {
                            if (shareMessageEntity.data.comAlbumMsgList != null) {
                                // A refresh clears the old messages only after a usable reply, so
                                // a failed refresh keeps the previous list on screen.
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(shareMessageEntity.data.comAlbumMsgList);
                                mShareMessageAdapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // A short page means there is nothing more to load
                                if (shareMessageEntity.data.comAlbumMsgList.size() < count) {
                                    // For example, a reply of 7 messages turns load-more off,
                                    // while exactly 20 keeps it on even if no more exist.
                                    mXRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    mXRecyclerView.setLoadingMoreEnabled(true);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    // Both completion calls run on every path, so whichever of the refresh or
                    // load-more indicators is active is stopped.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                }, ee -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    ee.printStackTrace();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
