/*
 * Shows the paged list of likes for one diary, whose id comes from the "diaryid" extra. getData
 * requests page `page` with COUNT rows per page. Pull-to-refresh resets page to 1, and load-more
 * advances it only while mHasMore is set. Page 1 replaces mDatas and later pages append, while the
 * response total decides whether more pages exist. The EmptyLayout shows loading, error or no-data
 * states and retries on tap when the network is up.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LikeDiaryAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryLikeEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本篇心情 点赞界面
 */
public class LikeActivity extends SwipeBackActivity {

    ImageView mBack;
    TextView mTitle;
    XRecyclerView mXRecyclerView;

    EmptyLayout mEmptyLayout;
    private Context mContext;
    /**
     * The page number starts at 1, is reset to 1 on refresh and rises by one per load-more.
     */
    private int page = 1;
    private final int COUNT = 20;
    private LikeDiaryAdapter mAdapter;
    private ArrayList<DiaryLikeEntity.DataBean> mDatas = new ArrayList<> ();
    private String mDiaryId;
    /**
     * Gate for load-more. A response sets it only when total exceeds page * COUNT, and it is
     * cleared before each next-page request, so repeated scroll events cannot request the same
     * page twice while one is in flight.
     */
    private boolean mHasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mDiaryId = getIntent().getStringExtra("diaryid");
        mTitle.setText(getString(R.string.likes_list));
        mAdapter = new LikeDiaryAdapter(mContext, mDatas);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads from the first page, so the page == 1 branch in getData
                // clears the old rows.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    mHasMore = false;
                    page++;
                    getData();
                }
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the empty layout is refused with a toast when offline. Otherwise it
                // shows the loading state and reloads the current page.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // loading
                getData();
            }
        });
    }

    private void getData() {
        // The success handler reads page again when the response arrives, for both the clear check
        // and the total comparison.
        RetrofitHelper.getDiaryApi().getLikeList(mDiaryId , page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // A reCode other than "0" is handled like a failed request: error state, both
                    // spinners stopped, current rows kept.
                    if (!"0".equals(diaryListEntity.reCode)) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR); // error
                        onLoadFailed();
                        return;
                    }
                    // 判断有无数据
                    if (diaryListEntity.data != null && diaryListEntity.data.size() > 0) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(diaryListEntity.data);
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); // hide
                        mXRecyclerView.refreshComplete();
                        mXRecyclerView.loadMoreComplete();
                        // For example, with total 45 and COUNT 20, page 2 checks 45 <= 40, which is
                        // false, so loading more stays on. Page 3 checks 45 <= 60, which is true,
                        // so it stops and the footer shows.
                        if (diaryListEntity.total <= page * COUNT) {
                            mHasMore = false;
                            mXRecyclerView.setLoadingMoreEnabled(false); // 加载至上限 取消设置
                            mAdapter.setFootViewVisiable(true);            // 显示footview启动
                        } else {
                            // Re-opens the load-more gate for the next scroll to the end.
                            mHasMore = true;
                            mXRecyclerView.setLoadingMoreEnabled(true);   // 初始化手机上提加载更多
                            mAdapter.setFootViewVisiable(false);           // 显示footview关闭
                        }
                    } else {
                        // An empty or null data list on page 1 shows the no-data state. On later
                        // pages nothing changes, and mHasMore stays false because onLoadMore
                        // cleared it before the request.
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA); // no data
                        }
                    }
                }, throwable -> {
                    // Any error from the request gets the same handling as a bad reCode, and the
                    // rows on screen are kept.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR); // error
                    onLoadFailed();
                    throwable.printStackTrace();
                });
    }

    /**
     * Stops both the pull and the load-more indicators, since either may be running when a failure
     * arrives.
     */
    private void onLoadFailed() {
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }

    /**
     * Called by the generated binder for the back view.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计start
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Ends the page timing started in onResume under the same name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计 end
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
