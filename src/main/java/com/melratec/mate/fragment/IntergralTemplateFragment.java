/*
 * Shows a paged three-column grid of diary templates from the market API and lets the user
 * exchange one for points. init sets up the grid, adapter and refresh/load-more listener, then
 * loads page 1. requestData merges each page into dataBeanList. checkData then marks already saved
 * templates on a pool thread and hands the redraw back through the application object. Exchanging
 * a template updates its status and posts an IntegralChangeEvent.
 */
package com.melratec.mate.fragment;

import android.content.Intent;

import com.melratec.mate.R;
import com.melratec.mate.adapter.IntergralTemplateAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntergralTemplateFragment extends BaseFragment {

    private static final String TAG = "IntergralTemplateFragme";
    XRecyclerView mRecyclerView;

    EmptyLayout mEmptyLayout;
    private IntergralTemplateAdapter mTemplateAdapter;
    private final String source = "2";
    private final String needTag = "yes";
    private final String noTag = "no";
    private final String restype = "";
    private int mPage = 1;
    private int mCount = 24;

    /**
     * Backing list given to the adapter. It is cleared and appended in place, so the adapter keeps
     * the same object.
     */
    public ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<>();

    private final String exchangeType = "template";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intergral_template;
    }

    @Override
    protected void init() {
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(wrapContentGridLayoutManager);
        mTemplateAdapter = new IntergralTemplateAdapter(getActivity(), dataBeanList, new IntergralTemplateAdapter.ExchangeListener() {
            @Override
            public void ItemClick(int position, String tempid) {
                exchange(position, tempid);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                requestData();
            }
        });
        mRecyclerView.setAdapter(mTemplateAdapter);
        requestData();
    }

    private void requestData() {
        // Page 1 replaces the list and later pages append. On error mPage is stepped back, so a
        // failed page 2 leaves it at 1 and the next load-more retries page 2.
        RetrofitHelper.getMarketApi().getTemplateList("", noTag, "2", mPage, mCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            if (mPage == 1) {
                dataBeanList.clear();
            }
            dataBeanList.addAll(entity.getData().getTempList());
            // A copy is passed because the scan runs on another thread while this list may be
            // cleared or appended. The beans themselves are shared, so flags set through the copy
            // show in the adapter.
            checkData(new ArrayList<>(dataBeanList));
            mTemplateAdapter.notifyDataSetChanged();
        }, e -> {
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            if (mPage > 1) {
                mPage--;
            }
            e.printStackTrace();
        });
    }

    /**
     * Compares every locally stored template id with every bean id and flags matches as
     * downloaded. An exception is printed and ends the scan without the redraw.
     */
    private void checkData(ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DiaryTemplateTable> list = DatabaseBusiness.getMyTemplateList();
                    for (int i = 0; i < list.size(); i++) {
                        DiaryTemplateTable diaryTemplateTable = list.get(i);
                        for (int j = 0; j < dataBeanList.size(); j++) {
                            MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(j);
                            // Rows with a null id are skipped so equals is never called on null.
                            if (null != diaryTemplateTable.id && diaryTemplateTable.id.equals(bean.getId())) {
                                bean.isDownload = true;
                            }
                        }
                    }
                    // The adapter notify is handed to the application's post rather than run on
                    // this pool thread.
                    DiaryApplication.mApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            mTemplateAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the id with exchange type template. Logged-out users, detected by an empty user id, go
     * to the login screen instead.
     */
    private void exchange(int position, String bgid) {
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            final MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
            RetrofitHelper.getMarketApi().exchangeScore(bgid, exchangeType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                // A zero bus code means success: the captured bean gets status 1 and the grid
                // redraws. Any other code shows the server's message.
                if ("0".equals(entity.getData().getBusCode())) {
                    bean.setStatus("1");
                    mTemplateAdapter.notifyDataSetChanged();
                    RxBus.getInstance().post(new IntegralChangeEvent());
                } else {
                    CustomToask.showToast(entity.getData().getBusMsg());
                }
            }, e -> {
                CustomToask.showNotNetworkToast();
                e.printStackTrace();
            });
        }
    }
}
