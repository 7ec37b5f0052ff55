/*
 * Fetches the artist's withdrawal records once, in onCreate, into mRecords, which backs a vertical
 * list. The response only counts as a success when both reCode and the nested busCode are "0". The
 * subscription is kept so that onDestroy can unsubscribe it and a late response does not reach the
 * views.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melratec.mate.R;
import com.melratec.mate.adapter.PutforwardRecordAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.PutforwardRecordEntity;
import com.melratec.mate.utils.CustomToask;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The artist's withdrawal records, newest as the server orders them. An empty list shows the
 * empty hint.
 */
public class PutforwardRecordActivity extends SwipeBackActivity {
    private List<PutforwardRecordEntity.DataBean.CashListBean> mRecords = new ArrayList<>();
    private PutforwardRecordAdapter mAdapter;
    private View mEmptyView;
    /**
     * Set by requestData and released in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_records);
        findViewById(R.id.putforward_records_back).setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.putforward_records_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.putforward_records_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PutforwardRecordAdapter(this, mRecords);
        recyclerView.setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        mSubscription = RetrofitHelper.getMarketApi().getPutforwardRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both codes must be "0". For example, reCode "0" with busCode "2" shows the
                    // nested busMsg, while any other reCode shows reMsg.
                    if ("0".equals(entity.getReCode()) && "0".equals(entity.getData().getBusCode())) {
                        // Cleared only on success, so an error response keeps whatever list is
                        // already shown.
                        mRecords.clear();
                        // A null cash list is treated as empty, so the empty hint is shown.
                        if (entity.getData().getCashList() != null) {
                            mRecords.addAll(entity.getData().getCashList());
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        CustomToask.showToast("0".equals(entity.getReCode())
                                ? entity.getData().getBusMsg() : entity.getReMsg());
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Unsubscribing drops the pending callback, so the adapter and empty view are not
            // updated after the activity is destroyed.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
