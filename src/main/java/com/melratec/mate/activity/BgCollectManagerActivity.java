/*
 * Shows the user's collected backgrounds in a three-column grid and lets them delete several at
 * once. requestData fetches a single page and rebuilds mListData in place, which the adapter also
 * holds. The select-all control and the adapter both change mBgSelectData, and setDelNumTv keeps
 * the bottom bar in step with its size. deleteBg asks for confirmation and sends every selected id
 * in one request. On success it resets the selection, fetches the list again and posts a
 * RefreshEvent through RxBus so other subscribers can reload.
 */
package com.melratec.mate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.ManagerCollectBgAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.newentity.BgCollectListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.rx.RefreshEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Manages the collected backgrounds: the user selects some or all of them and removes the
 * selection from the collection in one request. The adapter keeps the selection in mBgSelectData
 * and reports its size through setDelNumTv.
 */
public class BgCollectManagerActivity extends SwipeBackActivity {
    /**
     * requestData always asks for page 1 with this size and never asks for a later page, so
     * nothing beyond the first 200 entries is listed.
     */
    private static final int PAGE_SIZE = 200;

    /**
     * Public so code outside this class can change it. Select-all copies the same item objects
     * from mListData into it, not new ones.
     */
    public List<DiaryBgItem> mBgSelectData = new ArrayList<>();
    /**
     * Passed to the adapter once in onCreate. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the current data.
     */
    private List<DiaryBgItem> mListData = new ArrayList<>();
    private ManagerCollectBgAdapter mAdapter;
    private TextView mSelectAll;
    private TextView mDelNumTv;
    private View mDelLayout;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_collect_manage);
        mSelectAll = (TextView) findViewById(R.id.bg_collect_select_all);
        mDelNumTv = (TextView) findViewById(R.id.bg_collect_del_num);
        mDelLayout = findViewById(R.id.bg_collect_del);
        mEmptyView = findViewById(R.id.bg_collect_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bg_collect_list);
        // Three columns: a list of 7 backgrounds fills rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ManagerCollectBgAdapter(this, mListData);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.bg_collect_back).setOnClickListener(v -> finish());
        mSelectAll.setOnClickListener(v -> {
            // Fewer than all selected (e.g. 2 of 5) selects everything. Otherwise the selection is
            // cleared. With an empty list, 0 < 0 is false, so the else branch runs and the label
            // stays "select all".
            if (mBgSelectData.size() < mListData.size()) {
                mBgSelectData.clear();
                mBgSelectData.addAll(mListData);
                mSelectAll.setText(R.string.cancel_all_select);
            } else {
                mBgSelectData.clear();
                mSelectAll.setText(R.string.all_select);
            }
            // Every cell is redrawn because select-all touches all items, then the bar shows the
            // new count.
            mAdapter.notifyDataSetChanged();
            setDelNumTv(mBgSelectData.size());
        });
        mDelLayout.setOnClickListener(v -> deleteBg());
        // Starts with a grey bar and the plain label before any data arrives.
        setDelNumTv(0);
        requestData();
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "" + PAGE_SIZE);
        // The params map is turned into a request body by JSONUtils.getEncryptRequestBody. The
        // call runs on the io scheduler and its result is handled on the main thread, where the
        // views are touched.
        RetrofitHelperNew.getDiaryApi().getCollectBgList(JSONUtils.getEncryptRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Cleared before the code check. A response whose busCode is not "0", or whose
                    // list is null, leaves an empty grid and shows the empty view.
                    mListData.clear();
                    if ("0".equals(entity.getBusCode()) && entity.getBgList() != null) {
                        for (BgCollectListEntity.DataBean bg : entity.getBgList()) {
                            // The second-to-last argument is true when DatabaseBusiness.getBg
                            // returns at least one row for this resid, and the last is always
                            // false. resimg fills two argument slots.
                            mListData.add(new DiaryBgItem("", "", bg.bodyimg, "", bg.download, bg.footimg, "",
                                    bg.headimg, "", bg.resid, bg.resimg, bg.resimg, "", bg.isnew, bg.resname, "",
                                    "", bg.filesize, "", "", "", DatabaseBusiness.getBg(bg.resid).size() > 0, false));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(mListData.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * After confirmation, sends the ids of all selected backgrounds with status 4, which takes
     * them out of the collection.
     */
    private void deleteBg() {
        // With nothing selected the bar does nothing: no dialog and no request.
        if (mBgSelectData.isEmpty()) {
            return;
        }
        BottomConfirmDialog dialog = new BottomConfirmDialog(this,
                getString(R.string.confirm_delete_material), getString(R.string.cancel), getString(R.string.confirm));
        dialog.show();
        dialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // The ids are taken in the order the items were added to the selection.
                List<String> codeList = new ArrayList<>();
                for (DiaryBgItem item : mBgSelectData) {
                    codeList.add(item.id);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("code", codeList);
                params.put("status", "4");
                RetrofitHelperNew.getDiaryApi().collectBg(JSONUtils.getEncryptRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseEntity -> {
                            // On success the selection, count and select-all label are reset
                            // before the list is fetched again. This keeps the bar from showing
                            // items that are no longer listed.
                            if ("0".equals(baseEntity.getBusCode())) {
                                mBgSelectData.clear();
                                setDelNumTv(0);
                                mSelectAll.setText(R.string.all_select);
                                requestData();
                                RxBus.getInstance().post(new RefreshEvent(true));
                                CustomToask.showToast(getString(R.string.delete_success));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, Throwable::printStackTrace);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * With a selection, shows a pink bar and the count (3 gives 删除(3)); with none, a grey bar
     * and the plain label.
     */
    public void setDelNumTv(int delNum) {
        if (delNum > 0) {
            mDelLayout.setBackgroundColor(Color.parseColor("#feaed6"));
            mDelNumTv.setText(String.format("删除(%d)", delNum));
        } else {
            mDelLayout.setBackgroundColor(Color.parseColor("#dbdbdb"));
            mDelNumTv.setText("删除");
        }
    }
}
