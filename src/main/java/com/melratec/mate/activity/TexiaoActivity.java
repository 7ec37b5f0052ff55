/*
 * Lets the user pick an effect from a two-column grid loaded ten per page, and returns the chosen
 * one to the caller through the result intent. Tapping a free or unlocked item returns it at once;
 * tapping a priced, locked item asks the server to exchange score for it and marks it unlocked on
 * success. An RxBus subscription updates the status of matching items from UnlockEffectEvent and
 * is ended in onDestroy. Without a login the empty layout asks the user to sign in, and onResume
 * loads the list once that has happened.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryEffectAdapter;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UnlockEffectEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.GridItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TexiaoActivity extends FragmentActivity {


    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    private int page = 1;
    /**
     * Page size and the threshold for the last page: fewer items than this ends load-more.
     */
    private final int count = 10;
    private DiaryEffectAdapter mDiaryEffectAdapter;
    private Context mContext;
    /**
     * Shared with the adapter, so changes to it show after a notify call.
     */
    private ArrayList<DiaryEffectEntity.DataBean.DyEffectListBean> mDatas = new ArrayList<>();

    /**
     * Type sent with every exchange request made by exchangeEffect.
     */
    private static final String TYPE_EXCHANGE_EFFECT = "effect";
    private Subscription mEffectSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texiao);
        ButterKnife.bind(this);
        // mContext must be set before initView, which passes it to the adapter and layout manager.
        mContext = this;
        initView();
        initRxBus();
        // Without a login no request is made; the empty layout shows the NOT_LOGIN state and
        // onResume loads the data later.
        if (Utils.isNotLogin()) {
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        } else {
            getData();
        }
    }

    private void initView() {
        mDiaryEffectAdapter = new DiaryEffectAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration
            (DensityUtil.dip2px(15f), true));
        mRecyclerView.setAdapter(mDiaryEffectAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        // Score 0 or status 1 returns the item, e.g. score 5 with status 1. A positive score with
        // status 0 starts an exchange, and any other combination does nothing.
        mDiaryEffectAdapter.setOnItemClickListener(position -> {
            if (mDatas.get(position).score == 0 || "1".equals(mDatas.get(position).status)) {
                DiaryEffectEntity.DataBean.DyEffectListBean bean = mDatas.get(position);
                // The launching intent is reused, the bean added as effectbean, and returned with
                // result code 0.
                Intent intent = getIntent();
                intent.putExtra("effectbean", bean);
                this.setResult(0, intent);
                finish();
            } else if (mDatas.get(position).score > 0 && "0".equals(mDatas.get(position).status)) {
                exchangeEffect(position);
            }
        });
        // Empty-layout state 6 opens the login screen and state 1 reloads from page 1; taps in
        // other states are ignored.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if (mEmptyLayout.getErrorState() == 6) {
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else if (mEmptyLayout.getErrorState() == 1) {
                page = 1;
                getData();
            }
        });
    }

    private void initRxBus() {
        mEffectSubscription = RxBus.getInstance().toObserverable(UnlockEffectEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<UnlockEffectEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(UnlockEffectEvent unlockEffectEvent) {
                    // Each item whose effectCode matches the event's bean takes its status and is
                    // redrawn; events without a bean are ignored.
                    if (null != unlockEffectEvent.bean) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).effectCode.equals(unlockEffectEvent.bean.effectCode)) {
                                mDatas.get(i).status = unlockEffectEvent.bean.status;
                                mDiaryEffectAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
    }

    private void getData() {
        RetrofitHelper.getDiaryApi().getEffectList(page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(texiaoBean -> {
                // The refresh indicator is stopped for every response, and load-more is finished
                // in each branch below.
                mRefreshLayout.finishRefresh();
                if ("0".equals(texiaoBean.reCode) && null != texiaoBean.data) {
                    if ("0".equals(texiaoBean.data.busCode)) {
                        if (null != texiaoBean.data.dyEffectList && texiaoBean.data.dyEffectList.size() > 0) {
                            // Page 1 replaces the list and later pages append. For example, 7
                            // items on any page is fewer than 10, so load-more is marked as having
                            // no more data.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(texiaoBean.data.dyEffectList);
                            mDiaryEffectAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (texiaoBean.data.dyEffectList.size() < count) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // An empty page shows the no-data layout only on page 1, so items
                            // already loaded stay visible.
                            if (page == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        // A non-zero busCode is treated like an empty page, plus a toast with the
                        // server message.
                        CustomToask.showToast(texiaoBean.data.busMsg);
                    }
                } else {
                    // A failed later page keeps the items shown and is asked for again on the
                    // next load-more.
                    if (page == 1) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        page--;
                    }
                    mRefreshLayout.finishLoadMore();
                }
            }, throwable -> {
                // Failures mirror the reCode branch above, and also stop the refresh indicator.
                if (page == 1) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    page--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                throwable.printStackTrace();
            });
    }

    private void exchangeEffect(int position) {
        // Sends the item's effectCode with the effect type. When reCode and busCode are both 0,
        // the item is marked status 1, so its next tap returns it. Other outcomes toast the server
        // message, and errors are only printed.
        RetrofitHelper.getMarketApi().exchangeScore(mDatas.get(position).effectCode, TYPE_EXCHANGE_EFFECT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(exchangeScoreEntity -> {
                if ("0".equals(exchangeScoreEntity.getReCode())) {
                    if (TextUtils.equals("0", exchangeScoreEntity.getData().getBusCode())) {
                        //兑换成功，显示解锁成功
                        mDatas.get(position).status = "1";
                        mDiaryEffectAdapter.notifyItemChanged(position);
                    } else {
                        CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                    }
                } else {
                    CustomToask.showToast(exchangeScoreEntity.getReMsg());
                }
            }, Throwable::printStackTrace);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.clear_effect:
                // Returns a bean of empty strings and score 0 through the same extra and result
                // code as a picked item.
                DiaryEffectEntity.DataBean.DyEffectListBean bean = new DiaryEffectEntity.DataBean.DyEffectListBean("", "", "", "", "", 0, "", "");
                Intent intent = getIntent();
                intent.putExtra("effectbean", bean);
                this.setResult(0, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user is now logged in but the empty layout is still in state 6, hiding it
        // and loading page 1.
        if (!Utils.isNotLogin() && mEmptyLayout.getErrorState() == 6) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            page = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops unlock events from updating the list and adapter after the
        // activity is gone.
        if (null != mEffectSubscription && !mEffectSubscription.isUnsubscribed()) {
            mEffectSubscription.unsubscribe();
        }
    }

}
