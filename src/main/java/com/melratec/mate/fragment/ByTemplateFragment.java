/*
 * Lists income records by template, paging through getProfitDetail with type 1 and 25 rows per
 * page into dataBeanList, which the adapter shares. init attaches the refresh and load-more
 * listeners and then makes the first request. Refresh resets mPage to 1, and load-more increments
 * it before requesting. On success, page 1 replaces the list and later pages append; on failure,
 * mPage steps back and a network toast is shown.
 */
package com.melratec.mate.fragment;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ByTemplateAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ProfitDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ByTemplateFragment extends BaseFragment {
    XRecyclerView mRecyclerview;
    EmptyLayout mEmptyLayout;
    /**
     * Passed as the first argument to getProfitDetail; ByDateFragment passes 0 there.
     */
    private int TYPE_TEMPLATE = 1;
    private ByTemplateAdapter mAdapter;
    private int mPage = 1;
    private int mCount = 25;
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList = new ArrayList<>();

    public static ByTemplateFragment newInstance() {
        ByTemplateFragment byTemplateFragment = new ByTemplateFragment();
        return byTemplateFragment;
    }

    @Override
    protected void init() {
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(llm);
        mAdapter = new ByTemplateAdapter(mContext,dataBeanList);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is stepped back if the request fails.
                mPage++;
                requestData();
            }
        });
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(175));
        // The first request is made after the listeners are attached and runs with mPage at its
        // initial value of 1.
        requestData();
    }
    private void requestData() {
        // The page is captured so a later response can be compared with mPage. Example: a refresh
        // that sets mPage to 1 while page 3 is in flight makes page 3's response compare 3 != 1
        // and be dropped.
        final int page = mPage;
        RetrofitHelper.getMarketApi().getProfitDetail(TYPE_TEMPLATE,mPage,mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profitDetailEntity->{
                    // A response to a page that is no longer current is dropped.
                    if (page != mPage) {
                        return;
                    }
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    if("0".equals(profitDetailEntity.getData().getBusCode())){
                        // The adapter is notified right after clearing so an empty first page
                        // still removes the old rows from view.
                        if(mPage==1){
                            dataBeanList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty later page appends nothing and does not show the no-data state.
                        if(profitDetailEntity.getData().getIncomeList().size()==0&&mPage==1){
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }else {
                            dataBeanList.addAll(profitDetailEntity.getData().getIncomeList());
                            mAdapter.notifyDataSetChanged();
                        }

                    }else{
                        CustomToask.showToast(profitDetailEntity.getData().getBusMsg());
                    }

                },e->{
                    // Example: a failed page 4 request sets mPage back to 3, so the next load-more
                    // asks for 4 again; page 1 failures and requests overtaken by a refresh leave
                    // mPage as it is.
                    if (page > 1 && page == mPage) {
                        mPage--;
                    }
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_by_template;
    }

}
