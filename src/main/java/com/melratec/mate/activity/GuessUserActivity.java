/*
 * Shows a list of recommended users fetched COUNT at a time, with pull-to-refresh and buttons to
 * share the app. onCreate binds the views, sets up the list, loads the current page and subscribes
 * to DeleteRecommendUserEvent on RxBus; an event of type 2 moves to the next page and fetches it.
 * Pull-to-refresh, that event and the first load all go through getCareData, and they share page,
 * mIsRefresh and mUserList, which the adapter also holds. onDestroy releases the bus subscription.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.GuessUserAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.rx.DeleteRecommendUserEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuessUserActivity extends Activity {

    /**
     * 分享
     */
    LinearLayout shareLayout;

    /**
     * 返回
     */
    ImageView mBack;
    /**
     * 标题
     */
    TextView mTitle;
    /**
     * 空布局
     */
    EmptyLayout mEmptyLayout;
    /**
     * 猜你喜欢
     */
    XRecyclerView mXRecyclerView;

    private Context mContext;
    private GuessUserAdapter mGuessUserAdapter;
    /**
     * Kept so onDestroy can unsubscribe; otherwise the bus would keep delivering to this activity
     * after it is gone.
     */
    private Subscription mDeleteRecommendUserSub;

    /**
     * Page to request next; starts at 1. It is raised before a fetch and lowered again on failure,
     * never below 1, and goes back to 1 when a page past the last comes back empty.
     */
    private int page = 1;
    /**
     * Sent as the count parameter of every request.
     */
    private final int COUNT = 20;
    /**
     * The adapter receives this same instance, so the list is changed in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing the old
     * one.
     */
    private ArrayList<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    /**
     * Only ever set to true, so each successful fetch clears the list and replaces it instead of
     * appending to it.
     */
    private boolean mIsRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_user);
        mContext = this;
        ButterKnife.bind(this);
        initView();
        getCareData();

        initRxBus();
    }

    /**
     * 订阅推荐用户事件
     */
    private void initRxBus() {
        // Results are observed on the main thread because the handler changes page and starts a
        // fetch that updates views.
        mDeleteRecommendUserSub = RxBus.getInstance().toObserverable(DeleteRecommendUserEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(userEvent -> loadMoreRecommendUser(userEvent));
    }

    /**
     * 加载更多热门用户
     *
     * @param userEvent
     */
    private void loadMoreRecommendUser(DeleteRecommendUserEvent userEvent) {
        // Only type 2 triggers a fetch; every other type is ignored.
        switch (userEvent.type) {
            case 2:
                // For example, page 3 becomes 4 and page 4 is requested; if that request fails,
                // page goes back to 3.
                page++;
                getCareData();
                break;
            default:
                break;
        }
    }

    private void initView() {
        mTitle.setText(getString(R.string.guess_like));
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // Pull-to-refresh is on and load-more is off, so only onRefresh is used and onLoadMore is
        // left empty.
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        //猜你喜欢适配器
        mGuessUserAdapter = new GuessUserAdapter(mContext, mUserList);
        mXRecyclerView.setAdapter(mGuessUserAdapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // A pull asks for the next page rather than page 1, so refreshing moves through the
            // recommendations. mIsRefresh makes the new page replace the list.
            @Override
            public void onRefresh() {
                // 刷新
                page++;
                mIsRefresh = true;
                getCareData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Tapping the empty layout starts the list's refresh, which goes through onRefresh and so
        // also moves page forward.
        mEmptyLayout.setOnLayoutClickListener(view -> mXRecyclerView.refresh());
    }

    private void getCareData() {

        // page and count are sent as decimal strings, for example "2" and "20".
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("count", COUNT + "");
        RetrofitHelper.getCenterServiceApi().getMoreLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(empty -> {
                    // Both calls stop the progress indicator, however the fetch was started.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    if ("0".equals(empty.reCode)) {
                        // Past the last page the recommendations start again from page 1.
                        if (empty.data.isEmpty() && page > 1) {
                            // Example: page 5 returns no users, so page becomes 1 and the fetch
                            // repeats. If page 1 also comes back empty, page > 1 is false, so
                            // there is no further retry: the list is emptied and the no-data
                            // layout is shown.
                            page = 1;
                            getCareData();
                            return;
                        }
                        if (mIsRefresh) {
                            mUserList.clear();
                        }
                        mUserList.addAll(empty.data);
                        onLoadSuccess();
                    } else {
                        // page was raised before the fetch, so stepping it back makes the next
                        // pull ask for the same page again. It never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        // The list contents are left as they were; only the empty layout's state
                        // changes.
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                    }
                }, throwable -> {
                    // Network errors roll page back the same way as a non-zero reCode.
                    if (page > 1) {
                        page--;
                    }
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    onLoadFailure();
                    throwable.printStackTrace();
                });
    }

    /**
     * The empty layout is hidden only when the list has at least one user after the merge.
     */
    private void onLoadSuccess() {
        if (mUserList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
        }
        mGuessUserAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅
        if (null != mDeleteRecommendUserSub && !mDeleteRecommendUserSub.isUnsubscribed()) {
            mDeleteRecommendUserSub.unsubscribe();
        }
    }

    /**
     * Shows the network error state and a toast but leaves the list contents unchanged.
     */
    private void onLoadFailure() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    /**
     * Each share button passes its platform to ShareUtils; ids not listed here are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wx:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.QQ);
                break;
            case R.id.sina:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the Umeng share API so share flows that return through an
        // activity result can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onPageStart here and onPageEnd in onPause are paired and keyed by the class name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
