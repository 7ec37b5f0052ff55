/*
 * Lets the user pick tastes from a list loaded from the server and hands the picks back to the
 * caller. onCreate binds the views, initView reads earlier picks from the "tastelist" extra and
 * sets up the header and list, and getData fetches the list, flags entries whose tid matches an
 * earlier pick and shows them. Tapping finish gathers every flagged entry and returns it under the
 * same extra, while pull-to-refresh reruns getData.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TasteListAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.TasteListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseTasteActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView mBack;
    TextView mTitle;
    TextView mFinish;
    XRecyclerView mXRecyclerView;
    EmptyLayout mEmptyLayout;

    private Context mContext;
    private TasteListAdapter mTasteListAdapter;

    /**
     * Entries of the last successful load; their isSelected flags are the selection state read
     * when finishing.
     */
    private List<TasteListEntity.DataBean.TasteListBean> mDatas = new ArrayList<>();
    /**
     * Holds the picks passed in and, once finish is tapped, is refilled with the current picks.
     */
    private List<TasteListEntity.DataBean.TasteListBean> mSelectDatas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_taste);
        // Binding has to run before initView, which uses the bound view fields right away.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        // The extra is cast unchecked to a taste list; when it is absent the list falls back to
        // empty, so later size and clear calls have a list to work on.
        mSelectDatas = (List<TasteListEntity.DataBean.TasteListBean>) getIntent().getSerializableExtra("tastelist");
        if (mSelectDatas == null) {
            mSelectDatas = new ArrayList<>();
        }
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.choose_tag));
        mFinish.setText(getString(R.string.finish));
        mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(this);

        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getData() {

        RetrofitHelper.getDiaryApi()
                .getTasteList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTasteListEntity -> {
                    // Stops the refresh indicator on every response, whatever its codes, as the
                    // error path does too.
                    mXRecyclerView.refreshComplete();

                    // Both reCode and busCode must be "0". Any other value, a null data, or a
                    // request error shows NETWORK_ERROR.
                    if ("0".equals(mTasteListEntity.reCode) && mTasteListEntity.data != null) {

                        if ("0".equals(mTasteListEntity.data.busCode)) {

                            // A successful reply with no tastes shows NODATA and leaves mDatas as
                            // it was.
                            if (mTasteListEntity.data.tasteList != null && mTasteListEntity.data.tasteList.size() > 0) {

                                mDatas.clear();
                                mDatas.addAll(mTasteListEntity.data.tasteList);
                                if (mSelectDatas != null) {

                                    // mark the tastes that were already chosen
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        for (int j = 0; j < mSelectDatas.size(); j++) {
                                            // Matching is by tid alone: earlier picks with tids a
                                            // and c flag the first and third of loaded entries a,
                                            // b, c.
                                            if (mDatas.get(i).tid.equals(mSelectDatas.get(j).tid)) {
                                                mDatas.get(i).isSelected = true;
                                            }

                                        }

                                    }
                                }

                                // A new adapter is built on each successful load, given the number
                                // of earlier picks along with the entries.
                                mTasteListAdapter = new TasteListAdapter(mContext, mDatas,mSelectDatas.size());
                                mXRecyclerView.setAdapter(mTasteListAdapter);

                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            }
                            else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                        else{
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                    else{
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (Throwable t) -> {
                    mXRecyclerView.refreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    t.printStackTrace();
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:

                // The result is rebuilt from the isSelected flags of mDatas, so earlier picks
                // missing from the loaded list are dropped.
                mSelectDatas.clear();
                boolean isSelect = false;
                for (TasteListEntity.DataBean.TasteListBean data : mDatas) {

                    if (data.isSelected) {
                        isSelect = true;
                        mSelectDatas.add(data);
                    }
                }
                // With no flagged entry, for example before any load has succeeded, a tip is shown
                // and the screen stays open.
                if (isSelect) {

                    // The launching intent is reused as the result, so its other extras go back
                    // too and "tastelist" is overwritten with the new picks.
                    Intent result = getIntent();
                    result.putExtra("tastelist", (Serializable) mSelectDatas);
                    setResult(0, result);
                    finish();
                } else {
                    CustomToask.showToast(getString(R.string.choose_tag_tip));
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so each page view spans one
        // resumed period.
        MobclickAgent.onPageStart(this.getClass().getName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
