/*
 * Shows a paged list of users, either the fans or the attention list of one user as chosen by the
 * type extra, and lets the signed-in user care or uncare each row. onCreate binds views, reads the
 * intent extras in initView, fetches the first page and then listens for login events. getData
 * routes to getFans or getAttention; each requests page number page with COUNT rows, fills mDatas
 * and finishes through onLoadSuccess or onLoadFailure, which set the empty layout and stop the
 * list's spinners. The shared page counter is reset to 1 by pull-to-refresh and by login, and
 * advanced by load-more.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.AttentionAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.UserAttentionEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionActivity extends SwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Either "fans" or "attention"; any other value leaves the title unset and makes getData
     * request nothing.
     */
    private String mType;
    /**
     * One-based page number shared by both requests; a response while it is 1 replaces mDatas, and
     * later pages append.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used to decide whether more pages remain.
     */
    private final int COUNT = 20;
    /**
     * Handed to the adapter at construction and changed in place, so notifyDataSetChanged picks up
     * every change.
     */
    private ArrayList<UserAttentionEntity.DataBean> mDatas = new ArrayList<>();
    private AttentionAdapter mAttentionAdapter;
    /**
     * Whose list is shown; compared with SPUtils.getUserId() to choose the "my" title.
     */
    private String mUserid;
    private CareUtils mCareUtils;
    private Context mContext;
    private String mGender;
    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription mLoginSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_attention);
        // Views must be bound before initView, which uses mTitle, mBack and the list.
        ButterKnife.bind(this);
        initView();
        // The first fetch runs with page still 1.
        getData();
        initRxBus();
    }

    private void initRxBus() {
        // Each LoginEvent is delivered on the main thread and reloads the list from the first
        // page; the event's contents are not read.
        mLoginSub = RxBus.getInstance()
                .toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> getLoginMessage(loginEvent));
    }

    private void getLoginMessage(LoginEvent loginEvent) {
        // Resetting page makes the reload replace mDatas instead of appending to it.
        page = 1;
        getData();
    }

    private void initView() {
        mCareUtils = new CareUtils(mContext);
        mUserid = getIntent().getStringExtra("userid");
        mGender = getIntent().getStringExtra("usersex");
        // Count shown in the title; 0 when the extra is absent.
        int num = getIntent().getIntExtra("num",0);
        mType = getIntent().getStringExtra("type");

        // Title rule: an empty userid or one that differs from the signed-in id gets a
        // third-person title, where usersex "1" picks the him string, any other non-null value the
        // her string and null the him string; otherwise the my string is used. num is appended in
        // brackets, so 12 gives "(12)".
        if("fans".equals(mType)){//粉丝
            if(TextUtils.isEmpty(mUserid) || !mUserid.equals(SPUtils.getUserId())){
                if(mGender != null){
                    if(mGender.equals("1")){
                        mTitle.setText(getString(R.string.him_fans) + "(" +num + ")");
                    }else {
                        mTitle.setText(getString(R.string.her_fans) + "(" + num + ")");
                    }
                }else {
                    mTitle.setText(getString(R.string.him_fans) + "(" +num + ")");
                }
            }else {
                mTitle.setText(getString(R.string.my_fans) + "(" +num + ")");
            }
        }else if("attention".equals(mType)){//关注
            if(TextUtils.isEmpty(mUserid) || !mUserid.equals(SPUtils.getUserId())){
                if(mGender != null){
                    if(TextUtils.equals("1",mGender)){
                        mTitle.setText(getString(R.string.him_attention) + "(" + num + ")");
                    }else {
                        mTitle.setText(getString(R.string.her_attention) + "(" + num + ")");
                    }
                }else {
                    mTitle.setText(getString(R.string.him_attention) + "(" + num + ")");
                }
            }else {
                mTitle.setText(getString(R.string.my_attention) + "(" + num + ")");
            }
        }

        mBack.setOnClickListener(this);

        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // The adapter gets mDatas itself plus the listed user's id.
        mAttentionAdapter = new AttentionAdapter(mContext, mDatas, mUserid);
        mXRecyclerView.setAdapter(mAttentionAdapter);

        mAttentionAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                // Without a signed-in user a tap opens the login screen and sends no care request.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext,LekuLoginActivity.class));
                } else {
                    // Tapping one's own row only shows a toast.
                    if(mDatas.get(position).userid.equals(SPUtils.getUserId())){
                        CustomToask.showToast(getString(R.string.cannot_careself));
                    }else {
                        // Each tap uses its own CareUtils, so every care request updates its
                        // own row.
                        final CareUtils careUtils = new CareUtils(mContext);
                        careUtils.setUserCareListener(new OnUserCareListener() {
                            @Override
                            public void success() {
                                // Success flips the row's iscare flag before the toast reads it,
                                // so a row going from false to true shows care_success.
                                mDatas.get(position).iscare = !mDatas.get(position).iscare;
                                CustomToask.showToast(mDatas.get(position).iscare ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                                mAttentionAdapter.notifyDataSetChanged();
                            }
                            @Override
                            public void fail(String msg) {
                                // A server message is shown as is; otherwise the text comes from
                                // the unchanged flag, so a row that was cared shows
                                // cancel_care_fail.
                                if (msg != null) {
                                    CustomToask.showToast(msg);
                                } else {
                                    CustomToask.showToast(mDatas.get(position).iscare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                                }
                            }
                        });
                        // Sends the target user id with the row's current state, 1 if cared and 0
                        // if not.
                        careUtils.care(mDatas.get(position).userid, mDatas.get(position).iscare ? 1 : 0, mContext);
                    }
                }
            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response clears the old rows.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the fetch so the request asks for the next page.
                page++;
                getData();
            }
        });

        // Shows the loading state until the first response arrives.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap while offline only shows a toast; otherwise it shows loading and
                // refetches the current page.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getData();
            }
        });
    }

    private void getData() {
        if("fans".equals(mType)){
            getFans();
        }else if("attention".equals(mType)){
            getAttention();
        }
    }

    private void getAttention() {
        // The request runs on the io scheduler and its callbacks on the main thread, since they
        // update views.
        RetrofitHelper.getUserApi()
                .getAttention(mUserid, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity->{
                    if ("0".equals(entity.reCode)) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (entity.total > 0) {
                            // With COUNT 20 and total 45: on page 2, 45 > 40 keeps load-more on;
                            // on page 3, 45 <= 60 turns it off and shows the adapter's footer.
                            if (entity.total <= page * COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mAttentionAdapter.setFootViewVisiable(true);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                                mAttentionAdapter.setFootViewVisiable(false);
                            }
                            mDatas.addAll(entity.data);
                            onLoadSuccess();
                        } else {
                            // A total of zero switches to the empty state and ends the refresh or
                            // load-more; a first page has cleared mDatas, so the adapter is told.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            mXRecyclerView.refreshComplete();
                            mXRecyclerView.loadMoreComplete();
                            mAttentionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        onLoadFailure();
                    }
                },e->{
                    // Any error in the stream ends in the same failure state as a non-zero reCode.
                    e.printStackTrace();
                    onLoadFailure();
                });
    }

    private void getFans() {

        // Same flow as getAttention against the fans request; the reCode check, paging rule and
        // empty handling match it.
        RetrofitHelper.getUserApi()
                .getFans(mUserid, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (entity.total > 0) {
                            if (entity.total <= page * COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mAttentionAdapter.setFootViewVisiable(true);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                                mAttentionAdapter.setFootViewVisiable(false);
                            }
                            mDatas.addAll(entity.data);
                            onLoadSuccess();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            mXRecyclerView.refreshComplete();
                            mXRecyclerView.loadMoreComplete();
                            mAttentionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        onLoadFailure();
                    }
                }, e -> {
                    // Errors and non-zero reCode both end in onLoadFailure.
                    e.printStackTrace();
                    onLoadFailure();
                });
    }

    private void onLoadSuccess() {
        // mDatas can still be empty here when the server reports a positive total but returns no
        // rows, which shows the no-data text.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setNoDataContent(getString(R.string.no_fans));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
        }
        // Both completion calls are made because this method ends either a refresh or a load-more.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mAttentionAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // Failure leaves mDatas and the adapter untouched and switches the empty layout to its
        // network error state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops login events from reaching this activity once it is destroyed.
        if(mLoginSub != null && !mLoginSub.isUnsubscribed()){
            mLoginSub.unsubscribe();
        }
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
        // Page timing for analytics, keyed by class name and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
