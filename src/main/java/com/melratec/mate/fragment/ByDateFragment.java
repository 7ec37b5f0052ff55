/*
 * Lists income records by date, loading them in pages of 25 from getProfitDetail with type 0 into
 * dataBeanList, which the adapter shares. init sets up the list and issues the first request;
 * pull-to-refresh resets mPage to 1, and load-more increments it before calling requestData. A
 * response is applied on the main thread only if its page is still current: page 1 replaces the
 * list, later pages append, and an empty first page shows the no-data layout. A failure steps
 * mPage back and shows a network toast.
 */
package com.melratec.mate.fragment;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ByDataAdapter;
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

public class ByDateFragment extends BaseFragment {


    private static final String TAG = "ByDateFragment";
    XRecyclerView mRecyclerview;
    EmptyLayout mEmptyLayout;

    /**
     * Passed as the first argument to getProfitDetail; ByTemplateFragment passes 1 there.
     */
    private int TYPE_DATE = 0;
    private ByDataAdapter mAdapter;
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList = new ArrayList<>();
    private int mPage = 1;
    /**
     * Page size sent with each request.
     */
    private int mCount = 25;

    public static ByDateFragment newInstance() {
        ByDateFragment byDateFragment = new ByDateFragment();
        return byDateFragment;
    }

    @Override
    protected void init() {

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(manager);
        mAdapter = new ByDataAdapter(mContext,dataBeanList);
        mRecyclerview.setAdapter(mAdapter);
        // The first load does not go through onRefresh, so it runs with the initial mPage of 1.
        requestData();

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the response arrives and is rolled back on failure.
                mPage++;
                requestData();
            }
        });
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(175));

    }

    private void requestData() {
        // Captures the page this request was made for. Example: load-more moves mPage to 2, then a
        // refresh resets it to 1 before page 2 answers; page 2's response then has page 2 != mPage
        // 1 and is ignored.
        final int page = mPage;
        RetrofitHelper.getMarketApi().getProfitDetail(TYPE_DATE,mPage,mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((profitDetailEntity)->{
                    // The response can arrive after unbind has cleared the views. This check then
                    // skips all updates, as it does for a response to a page that is no longer
                    // current.
                    if (mRecyclerview != null && page == mPage) {
                    // Both indicators are stopped whichever action started the request.
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    // Only busCode "0" updates the list; any other code shows the server's message
                    // and leaves the list unchanged.
                    if("0".equals(profitDetailEntity.getData().getBusCode())){
                        if(mPage==1){
                            dataBeanList.clear();
                        }
                        // An empty later page appends nothing and leaves the empty layout
                        // untouched; only an empty first page shows the no-data state.
                        if(profitDetailEntity.getData().getIncomeList().size()==0&&mPage==1){
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            dataBeanList.addAll(profitDetailEntity.getData().getIncomeList());
                            mAdapter.notifyDataSetChanged();
                        }

                    }else{
                        CustomToask.showToast(profitDetailEntity.getData().getBusMsg());
                    }

                }
                },e->{
                    // Example: a failed request for page 3 sets mPage back to 2, so the next
                    // load-more asks for 3 again; a failed page 1, or a request overtaken by a
                    // refresh, leaves mPage alone.
                    if (page > 1 && page == mPage) {
                        mPage--;
                    }
                    // The page is stepped back before this check, so it happens even after unbind
                    // has cleared the views.
                    if (mRecyclerview != null) {
                    mRecyclerview.loadMoreComplete();
                    mRecyclerview.refreshComplete();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_by_date;
    }
}
