/*
 * Lists the user's coupons, fetched page by page from the shop API, in a RecyclerView, with an
 * EmptyLayout that shows loading, no-data and error states. onCreate binds the views, wires the
 * listeners in initView and then calls getData for page 1. getData appends each page to mDatas,
 * which is the same list the adapter reads, and sets mHasMore from the total the server reports.
 * The scroll listener reads mHasMore to request the next page. Clicking the empty layout clears
 * the list and reloads from page 1.
 */
package com.melratec.mate.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CouponsAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.CouponsEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCouponsActivity extends SwipeBackActivity implements View.OnClickListener{

    ImageView mBack;
    TextView mTitle;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    private CouponsAdapter mCouponsAdapter;
    private Context mContext;
    /**
     * One-based page number. The scroll listener advances it and a retry click resets it to 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also used to work out whether more pages remain.
     */
    private final int count = 20;
    /**
     * Allows a load-more request only after a response shows that total exceeds the rows loaded so
     * far.
     */
    private boolean mHasMore = false;
    /**
     * The adapter is given this same instance, so in-place changes followed by
     * notifyDataSetChanged are enough to update the list.
     */
    private ArrayList<CouponsEntity.DataBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // Binding must come before initView, which dereferences the bound view fields.
        ButterKnife.bind(this);
        mContext = this;

        initView();
        getData();
    }

    private void initView(){
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.youhuiquan));
        mCouponsAdapter = new CouponsAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCouponsAdapter);
        /**滑动加载更多**/
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //是否滑到底
                if (layoutManager.findLastVisibleItemPosition() + 1 >= mDatas.size()
                        && mHasMore){
                    // Cleared before the request so that further scroll callbacks during the
                    // request cannot ask for the same page again.
                    mHasMore = false;
                    page++;
                    getData();
                }
            }
        });
        //设置网络错误view点击事件
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                // The list is emptied first so that the reloaded page 1 is not appended after the
                // old rows.
                mDatas.clear();
                mCouponsAdapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    //获取优惠券信息
    private void getData(){
        RetrofitHelper.getShopApi().getCoupons(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponsEntity -> {
                            // A reCode of "0" means success. Any other code shows the
                            // network-error state, whatever the page.
                            if ("0".equals(couponsEntity.reCode)){
                                if (couponsEntity.data != null && couponsEntity.data.size() > 0){
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    mDatas.addAll(couponsEntity.data);
                                    mCouponsAdapter.notifyDataSetChanged();
                                    // With total 45 and count 20: on page 2, 40 < 45, so more
                                    // pages remain; on page 3, 60 >= 45, so loading stops and the
                                    // footer is shown.
                                    if (couponsEntity.total <= page * count){
                                        mHasMore = false;
                                        mCouponsAdapter.setFootViewVisiable(true);
                                    }else {
                                        mHasMore = true;
                                        mCouponsAdapter.setFootViewVisiable(false);
                                    }
                                }else {
                                    // An empty page after page 1 leaves the rows already loaded on
                                    // screen, and mHasMore stays false because it was cleared
                                    // before the request.
                                    if (page == 1){
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                        mEmptyLayout.setErorText(getString(R.string.no_coupons));
                                    }
                                }
                            }else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        },
                        e -> {
                            // On a failed call, the error layout appears, and tapping it restarts
                            // from page 1.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            e.printStackTrace();
                        });
    }

    @Override
    public void onClick(View v) {
        // Only mBack is given this listener, so the id check just confirms the source.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause, both keyed by the class
        // name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
