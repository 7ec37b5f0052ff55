/*
 * Lists the user's shipping addresses page by page from the shop API and returns the chosen one to
 * the caller. The user can also delete an address, or add or edit one through AddAddressActivity.
 * mListData backs the adapter; requests fill it ten rows at a time, and mPageNum is rolled back
 * when a later page fails. mSelectBean starts as the caller's address_bean extra, is cleared when
 * that address is deleted and set to any address that comes back from AddAddressActivity. complete
 * sends it back with RESULT_OK. Network results are observed on the main thread, so list and
 * adapter changes happen on one thread.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SelectAddressAdapter;
import com.melratec.mate.db.AddressTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择收货地址
 */

public class SelectShippingAddressActivity extends SwipeBackActivity {
    TextView mTitleTV;
    TextView mTitleRightTV;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    private SelectAddressAdapter mAdapter;
    /**
     * Request code that routes AddAddressActivity's result to onActivityResult.
     */
    public final int ADD_ADDRESS_REQUEST_CODE = 1;
    private List<AddressListEntity.DataBean> mListData = new ArrayList<>();
    /**
     * One-based page to request. Refresh resets it to 1, load-more increments it before the call,
     * and failed later pages step it back.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Row to replace when AddAddressActivity reports an edit; it must already point at that row in
     * mListData when the result arrives.
     */
    public int mEditIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shipping_address);
        ButterKnife.bind(this);
        initUI();
        // The loading state shows until the first page answers, after which each response handler
        // replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestAddress();
    }

    /**
     * Address to hand back; while it is null, complete refuses to finish.
     */
    public AddressListEntity.DataBean mSelectBean;

    private void initUI() {
        mSelectBean = (AddressListEntity.DataBean) getIntent().getSerializableExtra("address_bean");
        mTitleTV.setText(getString(R.string.select_receipt_information));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.finish));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new SelectAddressAdapter(this, mListData);
        // A row's click listener passes its address to the delete confirmation.
        mAdapter.setOnClickListener((bean) -> showDeleteDialog(bean));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestAddress();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestAddress();
            }
        });
    }

    /**
     * Page and count are sent as strings. The call runs on an io thread, and the result is handled
     * on the main thread.
     */
    private void requestAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);
        RetrofitHelper.getShopApi()
                .getAddressList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // Both list spinners are stopped whatever the outcome, since either a refresh
                    // or a load-more may have started this request.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(baseEntity.reCode)) {
                        if (baseEntity.data == null) {
                            // A null data list leaves the rows and the page number unchanged, with
                            // the empty layout already hidden.
                            return;
                        }
                        // A short page marks the end. With 10 per page, 7 rows on page 2 turn
                        // load-more off, while a full 10 leave it on.
                        if (baseEntity.data.size() < mPageSize) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // Page 1 replaces the list so a pull-to-refresh does not duplicate rows;
                        // later pages are appended.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        mListData.addAll(baseEntity.data);
                        mAdapter.notifyDataSetChanged();
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mEmptyLayout.setRefreshTextVisibility(false);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // A rejected later page steps mPageNum back so the next load-more asks for
                        // the same page again; page 1 is never stepped below 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }

                }, (throwable) -> {
                    loadFail();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Applies the same page rollback as a rejected response and adds a no-network toast; the
     * caller reports the throwable to Umeng.
     */
    private void loadFail() {
        if (mPageNum > 1) {
            mPageNum--;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        CustomToask.showNotNetworkToast();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    private void showDeleteDialog(AddressListEntity.DataBean bean) {
        String message = getString(R.string.delete_address);
        new DialogHint(this, message, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                deleteRequest(bean);
            }
        });
    }

    /**
     * A pending dialog stays up during the request and is dismissed on success, on rejection and
     * on error alike.
     */
    private void deleteRequest(AddressListEntity.DataBean bean) {
        AlertDialog alertDialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("addressid", bean.addressid);
        RetrofitHelper.getShopApi()
                .removeAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    alertDialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        // The bean is removed by object. If it was the chosen address the
                        // selection is cleared, so complete will ask the user to pick again.
                        mListData.remove(bean);
                        if (mSelectBean != null && bean.addressid.equals(mSelectBean.addressid)) {
                            mSelectBean = null;
                        }
                        mAdapter.notifyDataSetChanged();
                        CustomToask.showToast(getString(R.string.delete_success));
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                complete();
                break;
            case R.id.rl_add_address:
                startActivityForResult(new Intent(this, AddAddressActivity.class), ADD_ADDRESS_REQUEST_CODE);

                break;
            default:
                break;
        }
    }

    /**
     * With no chosen address a toast is shown and the screen stays open. Otherwise the address is
     * returned under the same address_bean key it arrived with.
     */
    private void complete() {
        if (mSelectBean == null) {
            CustomToask.showToast(getString(R.string.please_select_receipt_information));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address_bean", mSelectBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with the add-address request code that carries data is processed.
        if (requestCode == ADD_ADDRESS_REQUEST_CODE && data != null) {
            AddressListEntity.DataBean bean = (AddressListEntity.DataBean) data.getSerializableExtra("address_bean");
            boolean isEdit = data.getBooleanExtra("is_edit", false);
            if (bean != null) {
                // An edit replaces the row at mEditIndex in place, and a new address goes to the
                // top. In both cases the returned address becomes the selection.
                if (isEdit) {
                    mListData.remove(mEditIndex);
                    mListData.add(mEditIndex, bean);
                } else {
                    mListData.add(0, bean);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Keeps the locally stored default address in step when the returned address is
                // that stored one.
                updateDefaultAddress(bean);
                mSelectBean = bean;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the first row of the stored address list is compared. If its addressid matches, that
     * record is rewritten from the new bean; otherwise the database is left as it is.
     */
    private void updateDefaultAddress(AddressListEntity.DataBean bean) {
        List<AddressTable> list = DatabaseBusiness.getAddressList();
        if (list != null && list.size() > 0) {
            AddressTable table = list.get(0);
            if (table != null && !TextUtils.isEmpty(table.addressid) && table.addressid.equals(bean.addressid)) {
                DatabaseBusiness.updateOrCreateAddress(new AddressTable(bean),"addressid",bean.addressid);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause and keyed by class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
