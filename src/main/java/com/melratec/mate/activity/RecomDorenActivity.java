/*
 * Shows recommended users loaded over the network, lets the user pick which to follow, and on
 * completion sends one follow request for all picked ids before closing. onCreate starts getData
 * before initView builds the adapter, because the response is delivered on the main thread only
 * after onCreate has returned. mData is the list given to the adapter, and map holds the picked
 * rows as position to user id. A load puts every loaded row into map, and row taps add or remove
 * entries. The skip text closes the page without following anyone.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.RecomDorenAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
* 新注册用户推荐大人页面
* */
public class RecomDorenActivity extends SwipeBackActivity implements View.OnClickListener {

    private Context mContext;      //activit的context
    private CareUtils mCareUtils;  //关注工具类
    /**
     * This list object is passed to the adapter, and getData appends to it and then asks the
     * adapter to redraw.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();  //推荐关注达人数据源
    private RecomDorenAdapter mRecomDorenAdapter;   //关注数据源的adapter
    /**
     * Keys are list positions and values are user ids. HashMap iteration does not follow position
     * order, so the joined id string can come out in any order.
     */
    private HashMap<Integer, String> map = new HashMap<>();     //要添加关注的达人id

    private static final String TAG = "RecomDorenActivity";
    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private Subscription mSubscription;   //推荐达人请求的订阅

    /**
     * Package-visible rather than private because the generated binder assigns these fields
     * directly.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.iv_complete)
    ImageView mIvComplete;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;
    @Bind(R.id.divider)
    ImageView mDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recom_doren);
        ButterKnife.bind(this);
        mContext = this;
        // Called before initView, which is workable only because the result is observed on the
        // main thread and therefore runs after onCreate finishes.
        getData();
        initView();
    }

    /*
    *   控件的初始化
    ** */
    private void initView() {
        mBack.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setTextColor(getResources().getColor(R.color.diary_text57));
        mDivider.setVisibility(View.GONE);
        mRightText.setText(R.string.skip);
        mRightText.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // The list is loaded only once, so pull-to-refresh stays off.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecomDorenAdapter = new RecomDorenAdapter(mContext, mData);
        mRecyclerview.setAdapter(mRecomDorenAdapter);
        mRecomDorenAdapter.notifyDataSetChanged();

        // Created here, and onClick checks it for null before using it.
        mCareUtils = new CareUtils(mContext);

        mRecomDorenAdapter.setItemClickListener(new RecomDorenAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSelected) {
                // A user who is not logged in is sent to login, and the selection stays unchanged.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    //如果登录的用户id跟item达人id一致（即达人为自己）提示用户不能关注自己
                    if (mData.get(position).userid.equals(SPUtils.getUserId())) {
                        CustomToask.showToast(getString(R.string.cannot_careself));
                        return;
                    }

                    //isSelected 可以判断当前用户是否已经选择该达人，即点击该用户后，该变量为true，否则为false
                    if (isSelected) {
                        mData.get(position).isSelected = false;
                        map.remove(position);
                        Log.d(TAG, "未选择该用户");
                        mRecomDorenAdapter.notifyDataSetChanged();
                    } else {
                        mData.get(position).isSelected = true;
                        Log.d(TAG, "选择了该用户");
                        map.put(position, mData.get(position).userid);
                        mRecomDorenAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The loading state stays visible until getData reports a result.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only runs when the network is available, and it shows the loading state
                // again before requesting.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getData();
                }
            }
        });

    }

    /*
    * 网络请求获取
    * */
    private void getData() {
        // The request runs on an io thread and its result is observed on the main thread, so both
        // callbacks can touch views.
        mSubscription = RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RecommendDorenEntity>() {
                    @Override
                    public void call(RecommendDorenEntity recommendDorenEntity) {
                        // A reCode of "0" counts as success. Any other code shows the same error
                        // state as a failed request.
                        if ("0".equals(recommendDorenEntity.reCode)) {
                            if (null != recommendDorenEntity.data && recommendDorenEntity.data.size() > 0) {
                                mData.addAll(recommendDorenEntity.data);
                                // Every loaded row starts out picked. For example, 3 users give
                                // map {0:id0, 1:id1, 2:id2}.
                                for (int i = 0; i < mData.size(); i++) {
                                    map.put(i, mData.get(i).userid);
                                }
                                onLoadSuccess();
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error state's layout click runs the retry listener set in initView.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        throwable.printStackTrace();
                    }
                });
    }

    private void onLoadSuccess() {
        mRecomDorenAdapter.notifyDataSetChanged();
        // These calls end any refresh or load-more indicator the XRecyclerView may be showing.
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        // getData only calls this after adding at least one row, so the NODATA branch applies only
        // if the list is empty.
        if (mData.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip closes the page without sending any follow request.
            case R.id.right_text:
                finish();
                break;
            case R.id.tv_complete:
                if (!map.isEmpty()) {
                    String userIds = "";
                    // The ids are joined with commas. For example, map {0:"12", 2:"30"} builds
                    // "12,30," before the trim.
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        Log.d(TAG, entry.getKey() + ":" + entry.getValue());
                        userIds += entry.getValue() + ",";
                    }
                    // Removing the last character is valid because a non-empty map always leaves
                    // one trailing comma.
                    userIds = userIds.substring(0, userIds.length() - 1);
                    // The request is sent only when splitting gives back as many ids as map has
                    // entries. An id that contains a comma, or empty ids at the end, which split
                    // drops, changes the count and skips the request.
                    if (userIds.split(",").length == map.size() && null != mCareUtils) {
                        // The listener is set before careAll so that failures reach it. Success
                        // needs no action, and a failure shows the returned message or a generic
                        // one.
                        mCareUtils.setUserCareListener(new OnUserCareListener() {
                            @Override
                            public void success() {
                            }

                            @Override
                            public void fail(String msg) {
                                if (null == msg) {
                                    CustomToask.showToast(getString(R.string.care_fail));
                                } else {
                                    CustomToask.showToast(msg);
                                }
                            }
                        });
                        mCareUtils.careAll(userIds, 0);
                    }
                }

                // The page closes immediately on both branches and does not wait for the follow
                // result.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records each visible period of this page.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a late response from updating views after the
        // page is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
