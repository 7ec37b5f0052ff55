/*
 * Lists fonts that can be exchanged for points in a four-column grid, and lets the user open one
 * or exchange it. initData builds the adapter over mFontList, attaches it and calls getData, which
 * fills mFontList from getFontList and refreshes the adapter. Tapping a font image opens
 * FontDetailActivity with the whole list and the tapped position. Tapping the exchange control
 * needs a stored user id; exchangeFont then marks that entry bought and posts IntegralChangeEvent.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.adapter.IntegralFontAdapter;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralFontEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分商城兑换字体页面
 */

public class IntegralFontFragment extends LazyFragment {
    //每次请求的起始页数，每页个数
    private int mPage = 1;
    /**
     * Page size sent with mPage to getFontList. mPage stays 1 in this class, so each getData call
     * asks for the first 24 fonts.
     */
    private int mCount = 24;
    private ArrayList<IntegralFontEntity.DataBean.FontListBean> mFontList = new ArrayList<>();
    private final String TYPE_EXCHANGE_FONT = "font";
    private IntegralFontAdapter mAdapter;

    /**
     * Both views are assigned by ButterKnife.bind in initViews and then read by initData and
     * getData.
     */
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;


    public static IntegralFontFragment newInstance() {

        Bundle args = new Bundle();

        IntegralFontFragment fragment = new IntegralFontFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_font, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        // The adapter is given mFontList, which getData and exchangeFont change in place before
        // calling notifyDataSetChanged.
        mAdapter = new IntegralFontAdapter(R.layout.integral_font_item, mFontList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_font:
                    Intent intent = new Intent(getActivity(), FontDetailActivity.class);
                    // The whole list goes as a Serializable extra along with the tapped position,
                    // so FontListBean must be Serializable.
                    intent.putExtra("font_list", mFontList);
                    intent.putExtra("position", position);
                    intent.putExtra("intent_type", 8);
                    startActivity(intent);
                    break;
                case R.id.not_exchange:
                    // An empty stored user id sends the user to login instead of exchanging.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        Intent loginIntent = new Intent(getActivity(), LekuLoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        exchangeFont(position);
                    }

                    break;
                default:
                    break;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        getData();

    }

    /**
     * 兑换字体
     */
    private void exchangeFont(int position) {
        Log.d("ssa", mFontList.get(position).getFid());
        // position indexes mFontList as it stood when tapped; on success only that entry's isbuy
        // flag changes, and the whole grid is redrawn.
        RetrofitHelper.getMarketApi().exchangeScore(mFontList.get(position).getFid(), "font")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success needs reCode and busCode both "0", and other codes toast the server
                    // message. A network error is only printed, with no toast.
                    if (TextUtils.equals("0", response.getReCode())) {
                        if (TextUtils.equals("0", response.getData().getBusCode())) {
                            //表示兑换成功
                            mFontList.get(position).setIsbuy(true);
                            mAdapter.notifyDataSetChanged();
                            //表示更新积分商城的可兑换积分
                            RxBus.getInstance().post(new IntegralChangeEvent());
                        } else {
                            CustomToask.showToast(response.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(response.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 请求字体列表
     */
    private void getData() {
        RetrofitHelper.getMarketApi().getFontList(mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (TextUtils.equals("0", response.getReCode())) {
                        if (TextUtils.equals("0", response.getData().getBusCode())) {
                            // A non-empty page replaces the list when mPage is 1 and is appended
                            // otherwise. An empty page sets the NODATA state but keeps the current
                            // entries.
                            if (response.getData().getFontList().size() > 0) {
                                if (mPage == 1) {
                                    mFontList.clear();
                                    mFontList.addAll(response.getData().getFontList());
                                } else {
                                    mFontList.addAll(response.getData().getFontList());
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // Runs for empty and non-empty pages alike, once busCode is "0".
                            mAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(response.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(response.getReMsg());
                    }
                }, e -> {
                    // A failed request shows the network-error state in mEmptyLayout and leaves
                    // the list as it was.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }
}
