/*
 * Lists diary templates in a three-column grid, fetched page by page from the market API at 24 per
 * page. initData resets to page 1, fills mListData with stored templates whose download_type is 1
 * and, when online, requests page 1. getOnlineData checks the response codes, stages the page in
 * mOnlineList, enables load-more only when the page is full, and calls checkData to merge it into
 * mListData. A failed later page rolls the page number back, and setNoData chooses between the
 * empty layout and an adapter refresh.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MaterialTemplateAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.TemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows downloaded templates first, then replaces them with the first online page; later pages are
 * appended.
 */
public class MaterialTemplateFragment extends Fragment {

    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerView;
    private MaterialTemplateAdapter mAdapter;
    /**
     * Passed to the adapter in initUI and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private List<TemplateEntity.DataBean.TemplateBean> mListData;
    /**
     * 1-based page sent to the server; onLoadMore raises it before the request, and a failed later
     * page lowers it again.
     */
    private int mPage;
    private int mCount;
    private ArrayList<TemplateEntity.DataBean.TemplateBean> mOnlineList;
    private Context mContext;

    public MaterialTemplateFragment() {
        mListData = new ArrayList<TemplateEntity.DataBean.TemplateBean>();
        mPage = 1;
        mCount = 24;
        mOnlineList = new ArrayList<TemplateEntity.DataBean.TemplateBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
        View v = layoutinflater.inflate(R.layout.fragment_template, container, false);
        initUI(v);
        // initData needs mRecyclerView, so initUI runs first.
        initData();
        mContext = getActivity();
        return v;
    }

    public void initData() {
        // The page is reset here as well, so every caller of initData restarts from page 1.
        mPage = 1;
        mOnlineList.clear();
        mListData.clear();
        List<DiaryTemplateTable> templateList = DatabaseBusiness.getMyTemplateList();
        for (int i = 0; i < templateList.size(); i++) {
            DiaryTemplateTable template = templateList.get(i);
            // Stored templates are built with true as the last argument, while online items arrive
            // from the server as TemplateBean objects directly.
            if (template.download_type == 1) {
                mListData.add(new TemplateEntity.DataBean.TemplateBean(template.id,
                        template.imageSign, template.name, template.tempid, true));
            }
        }
        // Load-more stays off until a full online page arrives.
        mRecyclerView.setLoadingMoreEnabled(false);
        if (Utils.isNetworkAvailable(getContext())) {
            getOnlineData();
        } else {
            // Offline, only stored templates are shown.
            setNoData();
        }
    }

    private void initUI(View v) {
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh does not reload stored templates: a successful page 1 clears mListData
                // in checkData, and on failure the current list stays.
                mPage = 1;
                getOnlineData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getOnlineData();
            }
        });
        // 15 dp of grid spacing, converted to pixels.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(15)));
        mAdapter = new MaterialTemplateAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /****************************** 获取在线模板 ******************************/

    private void getOnlineData() {
        RetrofitHelper.getMarketApi().getOnlineTemplate(mPage, mCount, "full", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The list is replaced only when reCode and busCode are "0" and the page
                    // holds templates; a failed or empty page keeps the templates shown, and a
                    // refused later page is taken back so that the next load-more asks for it again.
                    if ("0".equals(entity.getReCode()) && null != entity.getData()) {
                        if (("0".equals(entity.getData().getBusCode())) && entity.getData().getTempList() != null && entity.getData().getTempList().size() > 0) {
                            mOnlineList.clear();
                            mOnlineList.addAll(entity.getData().getTempList());
                            // A short page marks the end: with mCount at 24, a page of 10
                            // templates disables load-more, while a page of 24 enables it.
                            if (entity.getData().getTempList().size() < mCount) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            checkData();
                        } else {
                            // An empty page whose busCode is "0" keeps mPage, so the next
                            // load-more asks for the page after it.
                            if (!"0".equals(entity.getData().getBusCode()) && mPage > 1) {
                                mPage--;
                            }
                            // setNoData only refreshes the state of the list already shown.
                            setNoData();
                        }
                    } else if (mPage > 1) {
                        mPage--;
                    }
                    // Spinners are stopped after every outcome of a completed call, including the
                    // branches that keep the list.
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }, e -> {
                    // Any error also rolls back a later page; the list is left as it was and a
                    // toast reports the failure.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Page 1 replaces the whole list, local templates added by initData included; later pages are
     * appended to it.
     */
    private void checkData() {
        if (mPage == 1) {
            mListData.clear();
        }
        // Example: page 1 with 24 templates leaves exactly 24 items, and page 2 with 10 more makes
        // 34.
        mListData.addAll(mOnlineList);
        mOnlineList.clear();
        setNoData();
    }

    private void setNoData() {
        // An empty list shows the no-data layout without its refresh text; otherwise the layout is
        // hidden and the adapter redraws.
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
        }
    }
}
