/*
 * Lists the accounts the signed-in user follows in a vertical XRecyclerView, fetched from the user
 * API in pages of mCount. initView attaches the adapter to mListData, sets pull-to-refresh to go
 * back to page 1 and load-more to go to the next page, then loads page 1. getData requests mPage
 * on the io scheduler and handles the reply on the main thread. A successful reply replaces the
 * list when mPage is 1 and appends to it otherwise, and it turns load-more off once mPage * mCount
 * is greater than the reported total.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MyAttentionAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.UserAttentionEntity;
import com.melratec.mate.utils.SPUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 我的关注页面
 */
public class MyAttentionActivity extends SwipeBackActivity implements View.OnClickListener {


    TextView mCancel;
    TextView mMyAttention;
    XRecyclerView mRecyclerView;

    private Context mContext;
    private MyAttentionAdapter mAdapter;
    /**
     * Pages are 1-based, with mCount items per request; a failed request steps a later page back.
     */
    private int mPage = 1;
    private int mCount = 20;
    /**
     * The adapter is given this list; getData changes it and then notifies the adapter.
     */
    private List<UserAttentionEntity.DataBean> mListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mMyAttention.setText("@" + mContext.getResources().getString(R.string.my_attention));
        LinearLayoutManager layoutMgr = new LinearLayoutManager(mContext);
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutMgr);
        mAdapter = new MyAttentionAdapter(mContext, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getData();
            }
        });
        // First load, using page 1.
        getData();
    }

    private void getData() {
        RetrofitHelper.getUserApi()
                .getAttention(SPUtils.getUserId(), mPage, mCount, "diary")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both completion calls run on every reply, so the spinner stops no matter
                    // which gesture started the request.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    // Any reCode other than "0" leaves the list and the load-more state unchanged,
                    // and steps a later page back so that the next load-more asks for it again.
                    if ("0".equals(entity.reCode)) {
                        if (mPage == 1) {
                            mListData.clear();
                        }
                        // With mCount 20 and total 45: page 2 gives 40, which is not above 45, so
                        // load-more stays on; page 3 gives 60, above 45, so it turns off. With a
                        // total of exactly 40, page 2 gives 40 and leaves it on, so one more
                        // request follows.
                        if (mPage * mCount > entity.total) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        mListData.addAll(entity.data);
                        mAdapter.notifyDataSetChanged();
                    } else if (mPage > 1) {
                        mPage--;
                    }
                }, e -> {
                    // A network or parse failure rolls the page back in the same way as a failed
                    // reCode, then stops both spinners.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    e.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view uses this listener, and it closes the page.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
