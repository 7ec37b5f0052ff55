/*
 * Shows the user's collected stickers in a four-column grid and lets them select all of them and
 * delete the selection on the server. getOnlineData requests one page of 200 items, converts it to
 * DiaryStickerItem on a pool thread and posts the append back to the main thread. setNoData then
 * switches between the list with its delete bar and the empty layout. deleteSticker asks for
 * confirmation, sends the selected ids, and on success reloads from page 1 and posts a
 * RefreshEvent on RxBus.
 */
package com.melratec.mate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.ManagerCollectStickerAdapter;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DBUtils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.RefreshEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickerManagerActivity extends SwipeBackActivity {
    TextView mTitle;
    TextView mRightText;
    TextView mDelNumTv;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    View mHintView;
    View mDelRl;
    /**
     * Handed to the adapter in initUI. It is changed and read on the main thread only; getOnlineData
     * converts a page on a pool thread and posts the append back.
     */
    private volatile ArrayList<DiaryStickerItem> mListData = new ArrayList();
    private ManagerCollectStickerAdapter mAdapter;
    /**
     * Page number sent with each request; refresh sets it back to 1 and load-more increments it.
     */
    private int mPage = 1;
    /**
     * Page size sent as pageSize, and also the cutoff for load-more: a page with fewer items than
     * this turns load-more off.
     */
    private int mCount = 200;
    /**
     * Items chosen for deletion. Select-all replaces it with a copy of mListData, so clearing it
     * never empties the displayed list.
     */
    public List<DiaryStickerItem> mStickerSelectData = new ArrayList<>();
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the pool thread run
     * on the main thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        // Binding must come before initUI, which uses the bound views, and mHandler must exist
        // before getOnlineData, whose results are posted through it.
        ButterKnife.bind(this);
        mHandler = new Handler();
        initUI();
        mListData.clear();
        getOnlineData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        mTitle.setText(getString(R.string.my_paster));
        mRightText.setText(R.string.all_select);
        mRightText.setVisibility(View.VISIBLE);
        mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext,4));
        mAdapter = new ManagerCollectStickerAdapter(this, mListData);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getOnlineData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getOnlineData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The toggle compares the current label with the select-all text. Selecting copies
                // every loaded item into the selection and shows its count; with an empty list
                // only the label changes.
                if (mRightText.getText().equals("全选")) {
                    mRightText.setText("取消全选");
                    if (null != mListData && mListData.size() > 0) {
                        mStickerSelectData = getListData();
                        mAdapter.notifyDataSetChanged();
                        setDelNumTv(mStickerSelectData.size());
                    }
                } else {
                    // Deselecting empties the selection, redraws the grid and resets the delete
                    // bar to its grey, uncounted state.
                    mRightText.setText("全选");
                    mStickerSelectData.clear();
                    mAdapter.notifyDataSetChanged();
                    setDelNumTv(0);
                }
                break;
            case R.id.rl_del:
                deleteSticker();
                break;
        }
    }

    /**
     * Returns a new list holding the same items, so later clears of the selection leave mListData
     * intact.
     */
    public ArrayList<DiaryStickerItem> getListData() {
        ArrayList<DiaryStickerItem> list = new ArrayList<>();
        list.addAll(mListData);
        return list;
    }

    /**
     * Page and page size go into an encrypted request body; the call runs on the io scheduler and
     * its result is handled on the main thread.
     */
    private void getOnlineData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", mPage + "");
        params.put("pageSize", mCount + "");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getCollectPasterList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pasterCollectListEntity -> {
                    if ("0".equals(pasterCollectListEntity.getBusCode())) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // Clearing only for page 1 means a refresh replaces the list while
                        // load-more pages append to it.
                        if (mPage == 1) {
                            mListData.clear();
                        }
                        // For example, 150 items against a page size of 200 marks this as the last
                        // page, so load-more is turned off; a full page of 200 leaves it on.
                        if (pasterCollectListEntity.getResList().size() < mCount) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // Conversion runs off the main thread. Adding to the list and setNoData
                        // are posted back through mHandler, because the list is cleared and read
                        // on the main thread and setNoData touches views and the adapter.
                        ThreadPoolUtils.execute(() -> {
                            ArrayList<DiaryStickerItem> stickerList = transformData(pasterCollectListEntity.getResList());
                            mHandler.post(() -> {
                                mListData.addAll(stickerList);
                                setNoData();
                            });
                        });
                    } else {
                        // A non-zero busCode keeps the current list, updates the empty state from
                        // it and stops further load-more.
                        setNoData();
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                }, throwable -> {
                    // On a request failure both loading indicators are stopped so the list can be
                    // pulled again, and a no-network toast is shown.
                    setNoData();
                    throwable.printStackTrace();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Chooses the screen state from the list size. With no items, the hint and delete bar are
     * hidden and the empty layout shows NODATA without its refresh text; otherwise the grid is
     * redrawn and the empty layout is hidden.
     */
    private void setNoData() {
        if (mListData.size() == 0) {
            mHintView.setVisibility(View.GONE);
            mDelRl.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mDelRl.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }


    /**
     * Maps each server bean to a DiaryStickerItem, filling the other constructor arguments with
     * empty strings, zeros and true; an empty input gives an empty list.
     */
    private ArrayList<DiaryStickerItem> transformData(List<StickerDataBean> collectList) {
        ArrayList<DiaryStickerItem> listData = new ArrayList<>();
        for (StickerDataBean item : collectList) {
            listData.add(new DiaryStickerItem(item.resid, "", "", item.resname, "", item.resimg, item.resimg,
                    item.discolor, 0, 0, item.isDownload, true));
        }
        return listData;
    }

    /**
     * With nothing selected, a toast is shown and no dialog opens. The try covers only that check
     * and showing the dialog; the confirm lambda runs later, on click.
     */
    private void deleteSticker() {
        try {
            if (mStickerSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            showDeleteDialog(() -> {
                Map<String, Object> params = new HashMap<>();
                List<String> codeList = new ArrayList<>();
                // Selected item ids are collected in selection order and sent as the code list
                // together with status 4.
                for (int i = 0; i < mStickerSelectData.size(); i++) {
                    codeList.add(mStickerSelectData.get(i).id);
                }
                params.put("code", codeList);
                params.put("status", "4");
                RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
                RetrofitHelperNew.getDiaryApi().collectPaster(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseEntity -> {
                            // The selection is emptied whether or not the server reports success.
                            mStickerSelectData.clear();
                            if (baseEntity.getBusCode().equals("0")) {
                                DBUtils.initStickerData();
                                // On success the list is reloaded from page 1 and a RefreshEvent
                                // is posted on RxBus before the success toast.
                                mPage = 1;
                                mCount = 200;
                                getOnlineData();
                                RxBus.getInstance().post(new RefreshEvent(true));
                                DBUtils.initStickerData();
                                CustomToask.showToast(getString(R.string.delete_success));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, e->{
                            e.printStackTrace();
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
        }
    }

    private interface DialogConfirmListener {
        void onConfirm();
    }

    /**
     * The dialog is shown first and its listener attached afterwards; confirm runs the given
     * listener and then dismisses, while cancel only dismisses.
     */
    private void showDeleteDialog(DialogConfirmListener listener) {
        BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(this,
                getResources().getString(R.string.confirm_delete_material),
                getString(R.string.cancel), getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                listener.onConfirm();
                mConfirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });

    }

    /**
     * A positive count turns the delete bar pink and shows the count in the label, e.g. 3 gives
     * 删除(3); zero or less restores grey and the plain label.
     */
    public void setDelNumTv(int delNum) {
        if (delNum > 0) {
            mDelRl.setBackgroundColor(Color.parseColor("#feaed6"));
            mDelNumTv.setText(String.format("删除(%d)", delNum));
        } else {
            mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
            mDelNumTv.setText(String.format("删除"));
        }
    }

}
