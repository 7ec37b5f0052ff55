/*
 * Shows the user's message switch list in a list that neither refreshes nor pages. onCreate binds
 * the views, sets up the list and its adapter, puts the empty layout into its loading state and
 * then requests the list once. A successful response hides that layout and fills the adapter;
 * otherwise the screen shows either the server's message or a network error. The request's
 * Subscription is kept so onDestroy can cancel it if it is still running, and resume and pause
 * report page start and end for analytics.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MessageSettingAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageSwitchListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSettingsActivity extends SwipeBackActivity implements View.OnClickListener {
    ImageView mBack;
    TextView mTitle;
    LRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * Holds the last non-empty list received; each successful response clears and refills it, and
     * the whole list is handed to the adapter.
     */
    private List<MessageSwitchListEntity.DataBean> mListData = new ArrayList<>();
    private MessageSettingAdapter mAdapter;
    /**
     * Kept so onDestroy can unsubscribe from a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings);
        ButterKnife.bind(this);
        initView();

        // loading state
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Runs after initView so that mAdapter and the empty layout exist by the time a response
        // arrives.
        getMessageSwitch();
    }

    /**
     * 初始化
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.message_settings));

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new MessageSettingAdapter(this);
        // The list shows the wrapping adapter, but data is always given to mAdapter itself, as the
        // response handler does.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        //设置不可下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        // With load-more also off, the response is shown as one single page.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    private void getMessageSwitch() {
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // views may be touched.
        mSubscription = RetrofitHelper.getCenterServiceApi()
                .getMessageSwitchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // hide the empty layout
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // A reCode of "0" means success; any other value shows reMsg from the response
                    // instead.
                    if ("0".equals(entity.reCode)) {
                        // A null or empty data list leaves the adapter as it was (empty on first
                        // load), while the loading layout has already been hidden above.
                        if (entity.data != null && entity.data.size() > 0) {
                            mListData.clear();
                            mListData.addAll(entity.data);
                            mAdapter.setDataList(mListData);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }

                }, e -> {
                    // network error state
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // On failure the loading layout turns into the network error state, so the
                    // screen does not stay on the spinner.
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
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
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Only a request still running is cancelled; a finished one needs nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
