/*
 * Shows the shopping bag as a paged list and lets the user either open one item for print preview
 * or switch into an edit mode to pick items and delete them. Pages come from getData into
 * mCarList, which the adapter shares; loadSuccess appends rows, plus a trailing null after a short
 * last page, and checkData chooses between the empty view and the list. In normal mode a tap loads
 * the item's diary list once, caches it on the item, then opens PrintDiaryPreviewActivity; in edit
 * mode taps collect items in mDeleteBeanList for requestDelete. A CompleteOrderEvent on the RxBus
 * empties the bag and refreshes it.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShopCarAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogHint;
import com.melratec.mate.widget.dialog.DialogShower;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物袋
 */

public class ShopBagActivity extends SwipeBackActivity {

    private static final String TAG = "ShopBagActivity";

    TextView mTitle;
    TextView mTvEdit;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    LinearLayout mBottomLayout;

    private ShopCarAdapter mShopCarAdapter;
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Shared with mShopCarAdapter. Besides item rows, it may end with one null entry that
     * loadSuccess appends when the last page was short.
     */
    private ArrayList<ShopCarEntity.DataBean> mCarList = new ArrayList<>();

    /**
     * The item tapped in normal mode. getDiaryList reads it, and a refresh sets it back to null.
     */
    public ShopCarEntity.DataBean mSelectBean;
    public int mSelectItem = -1;
    /**
     * Holds the RxBus subscriptions so that onDestroy can unsubscribe them.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private static final int MODE_COMMON = 0; //正常模式
    private static final int MODE_EDIT = 1;   //编辑模式
    /**
     * Toggled by updateEditMode. Decides whether an item tap opens the preview or changes the
     * selection.
     */
    private int mEditMode = MODE_COMMON;
    /**
     * Items picked for deletion in edit mode. Their carid values are joined for the delete
     * request.
     */
    private List<ShopCarEntity.DataBean> mDeleteBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bag);
        ButterKnife.bind(this);
        initView();
        initRecyclerView();
        getData();
        initRxBus();
    }


    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(completeOrderEvent -> completeOrder(completeOrderEvent)));
    }

    /**
     * The event's content is not read. The bag is emptied at once and the list view is then asked
     * to refresh.
     */
    private void completeOrder(CompleteOrderEvent completeOrderEvent) {
        mCarList.clear();
        mShopCarAdapter.notifyDataSetChanged();
        mRecyclerView.refresh();
    }

    private void initRecyclerView() {
        mShopCarAdapter = new ShopCarAdapter(this, mCarList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mShopCarAdapter);
        mShopCarAdapter.setOnItemClickListener(new ShopCarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ShopCarEntity.DataBean bean) {
                if (mEditMode == MODE_COMMON) {
                    mSelectBean = bean;
                    getDiaryList();
                } else {
                    //选择和取消选择商品进行删除
                    bean.isSelected = !bean.isSelected;
                    if (bean.isSelected) {
                        mDeleteBeanList.add(bean);
                    } else {
                        mDeleteBeanList.remove(bean);
                    }
                }
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The selected object may not be among the reloaded rows, so the selection is
                // forgotten.
                mSelectBean = null;
                mPageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                getData();
            }
        });
    }

    /**
     * idS is the comma-joined carid list built in onViewClicked. A pending dialog stays up until
     * the call ends, whether it succeeds or fails.
     */
    private void requestDelete(String idS) {
        Map<String, String> params = new HashMap<>();
        params.put("carid", idS);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().deleteShopBag(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        // removeAll drops the deleted objects from the shared list before
                        // checkData redraws. If only the trailing null remains, checkData shows
                        // the empty bag view.
                        mCarList.removeAll(mDeleteBeanList);
                        mDeleteBeanList.clear();
                        checkData();
                        CustomToask.showToast(getString(R.string.delete_success));
                    }

                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    private void initView() {
        mTitle.setText(getString(R.string.shopping_bag));
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(getString(R.string.edit));


        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first, so a tap while offline only shows a toast and leaves
                // the current empty-layout state in place.
                if (!com.melratec.mate.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mRecyclerView.refresh();
                }
            }
        });
    }

    /**
     * Loads page mPageNum of the bag. The spinners end and the empty view hides before the reply
     * is judged. A non-"0" reCode shows the error view and steps a later page back by one.
     */
    private void getData() {
        RetrofitHelper.getShopApi().getCarList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(entity.reCode)) {
                        loadSuccess(entity);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (mPageNum > 1) {
                            mPageNum = mPageNum - 1;
                        }
                    }
                }, e -> {
                    loadFail();
                    Utils.sendUmengError(e);
                });
    }

    private void loadSuccess(ShopCarEntity entity) {
        // A null or empty page adds nothing, and checkData then decides from what the list already
        // holds.
        if (entity.data != null && entity.data.size() > 0) {
            if (mPageNum == 1) {
                mCarList.clear();
            }
            mCarList.addAll(entity.data);
            // A short page is the last one: with mPageSize 10, a page of 4 rows stops load-more
            // and adds a trailing null after those rows, while a page of 10 rows keeps load-more
            // on.
            if (entity.data.size() < mPageSize) {
                mRecyclerView.setLoadingMoreEnabled(false);
                mCarList.add(null);
            } else {
                mRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        checkData();
    }

    /**
     * Treats the list as empty when it has no entries or holds only the trailing null. For
     * example, deleting A and B from [A, B, null] leaves [null], which still shows the empty bag
     * view.
     */
    private void checkData() {
        if (mCarList.size() == 0) {
            showEmptyUI();
        } else if (mCarList.size() == 1 && mCarList.get(0) == null) {
            showEmptyUI();
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Notifies the adapter on every path; both loadSuccess and requestDelete rely on this call
        // to redraw.
        mShopCarAdapter.notifyDataSetChanged();
    }

    private void showEmptyUI() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErorText(getString(R.string.empty_bag));
        mEmptyLayout.setRefreshTextVisibility(false);
    }

    private void loadFail() {
        // Same rollback as the non-"0" branch in getData: a failed load-more of page 3 leaves
        // mPageNum at 2, so the next load-more retries page 3.
        if (mPageNum > 1) {
            mPageNum = mPageNum - 1;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        CustomToask.showNotNetworkToast();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bottom_layout:
                // Deleting needs at least one picked item, and this check runs before the
                // confirmation dialog.
                if (mDeleteBeanList.size() == 0) {
                    CustomToask.showToast(getString(R.string.no_select_shop_bag));
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Joins the carid values with commas and no trailing comma; items with carid 12
                // and 15 give "12,15".
                for (int i = 0; i < mDeleteBeanList.size(); i++) {
                    if (i == mDeleteBeanList.size() - 1) {
                        builder.append(mDeleteBeanList.get(i).carid);
                    } else {
                        builder.append(mDeleteBeanList.get(i).carid).append(",");
                    }
                }
                String content = getResources().getString(R.string.delete_shop_bag_msg);
                // requestDelete runs only from the confirm callback.
                new DialogHint(ShopBagActivity.this, content, null, new DialogHint.ConfirmListener() {
                    @Override
                    public void confirm() {
                        requestDelete(builder.toString());
                    }
                });
                break;
            case R.id.right_text:
                updateEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Entering edit mode turns off pull-to-refresh so the list and the picks stay put. Leaving
     * edit mode clears every picked item's flag and the pick list. The title button, the bottom
     * bar and the adapter then follow the new mode.
     */
    private void updateEditMode() {
        if (mEditMode == MODE_COMMON) {
            mEditMode = MODE_EDIT;
            mRecyclerView.setPullRefreshEnabled(false);
        } else {
            mEditMode = MODE_COMMON;
            mRecyclerView.setPullRefreshEnabled(true);
            for (ShopCarEntity.DataBean bean : mDeleteBeanList) {
                bean.isSelected = false;
            }
            mDeleteBeanList.clear();
        }
        if (mEditMode == MODE_EDIT) {
            mTvEdit.setText(getString(R.string.cancel));
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mTvEdit.setText(getString(R.string.edit));
            mBottomLayout.setVisibility(View.GONE);
        }
        mShopCarAdapter.setEditMode(mEditMode);
    }

    /**
     * The diary list is fetched once per item object. A second tap on the same item goes straight
     * to the preview with the cached data.
     */
    private void getDiaryList() {
        if (mSelectBean == null) {
            CustomToask.showToast(getResources().getString(R.string.no_select_shop_bag));
            return;
        }
        //如果数据已经加载过了就不再加载了
        if (mSelectBean.diarylist == null) {
            requestDiaryList();
        } else {
            settleAccounts();
        }
    }

    /**
     * On a successful reply with data, the list is stored on mSelectBean before settleAccounts
     * runs; getDiaryList checks that field next time.
     */
    private void requestDiaryList() {
        Map<String, String> params = new HashMap<>();
        params.put("carid", mSelectBean.carid);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().getCarDiaryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            mSelectBean.diarylist = entity.data;
                            settleAccounts();
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Passes the selected item, with its diary list, as the "shop_bag" extra.
     */
    private void settleAccounts() {
        Intent intent = new Intent(this, PrintDiaryPreviewActivity.class);
        intent.putExtra("shop_bag", mSelectBean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only live subscriptions are released; null or already-ended entries are skipped.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start here and page end in onPause are paired by class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
