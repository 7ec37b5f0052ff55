/*
 * Shows a two-column grid of effects fetched from the market API and lets the user exchange an
 * effect for points or open the diary editor with it. initViews binds the views, builds the
 * adapter over mEffectList and wires its child-click handler; initData runs getData, which fills
 * mEffectList and notifies the adapter. A tap on the not-exchanged control calls exchangeEffect,
 * which sets that item's status to "1" on success. A tap on the exchanged control passes a
 * converted copy of the item to CreateOrModifyDiaryActivity. Both taps go to the login screen
 * first when no user id is stored.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.adapter.IntegralEffectAdapter;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.IntegralEffectEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 积分兑换—效果
 */
public class IntegralEffectFragment extends LazyFragment {

    /**
     * Both views are assigned directly by the generated view binder, which is why these fields
     * cannot be private.
     */
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    private IntegralEffectAdapter mAdapter;
    private Context mContext;
    /**
     * Page number and page size sent to getEffectList; each request asks for up to 24 effects.
     */
    private int mPage = 1;
    private int mCount = 24;
    /**
     * Exchange type sent with every exchangeScore call from this fragment.
     */
    private static final String TYPE_EXCHANGE_EFFECT = "effect";
    private ArrayList<IntegralEffectEntity.DataBean.EffectBean> mEffectList = new ArrayList<>();


    public static IntegralEffectFragment newInstance() {
        Bundle args = new Bundle();
        IntegralEffectFragment fragment = new IntegralEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_effect, container, false);
        ButterKnife.bind(this, view);
        // A missing key reads as false, and newInstance puts nothing in the bundle, so fragments
        // made there take the non-edit branch.
        boolean fromEdit = getArguments().getBoolean("from_edit");
        mContext = getContext();
        mAdapter = new IntegralEffectAdapter(R.layout.integral_effect_item, mEffectList);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            IntegralEffectEntity.DataBean.EffectBean bean = (IntegralEffectEntity.DataBean.EffectBean) adapter.getItem(position);
            // Ignores taps for which the adapter returns no item.
            if (bean == null) return;
            if (view1.getId() == R.id.not_exchange) {
                // An empty or null stored user id sends the tap to the login screen instead of
                // exchanging.
                if (TextUtils.isEmpty(SPUtils.getUserId())){
                    startActivity(new Intent(getActivity(), LekuLoginActivity.class));
                }else {
                    exchangeEffect(position);
                }
            } else if (view1.getId() == R.id.already_exchange) {
                if (TextUtils.isEmpty(SPUtils.getUserId())){
                    startActivity(new Intent(getActivity(), LekuLoginActivity.class));
                }else {
                    // From the editor, NEW_TASK with CLEAR_TOP brings an existing editor instance
                    // forward and closes the activities above it, and the item travels with
                    // "new_intent_type" 3; otherwise a fresh editor opens with "type" 3.
                    if (fromEdit) {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("effectBean", convertBean(bean));
                        intent.putExtra("new_intent_type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("effectBean", convertBean(bean));
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // Two items per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. Success
     * needs both reCode and busCode equal to "0". Only then is that position's status set to "1"
     * and just that row redrawn. Otherwise busMsg or reMsg is toasted, and a thrown error shows
     * the network toast.
     */
    private void exchangeEffect(int position) {
        RetrofitHelper.getMarketApi()
                .exchangeScore(mEffectList.get(position).effectCode, TYPE_EXCHANGE_EFFECT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getReCode())) {
                        if (TextUtils.equals("0", entity.getData().getBusCode())) {
                            mEffectList.get(position).status = "1";
                            mAdapter.notifyItemChanged(position);
                        } else {
                            CustomToask.showToast(entity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Replaces the list on page 1 and appends on later pages. For example, 24 effects returned for
     * page 1 clear the list and refill it with those 24. A null or empty dyEffectList keeps the
     * current rows and switches the empty layout to NODATA. Both branches then redraw the whole
     * grid. Business or request codes other than "0" only toast a message, and a thrown error
     * shows NETWORK_ERROR.
     */
    private void getData() {
        RetrofitHelper.getMarketApi()
                .getEffectList(mPage, mCount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (TextUtils.equals("0", entity.data.busCode)) {
                            if (entity.data.dyEffectList != null && entity.data.dyEffectList.size() > 0) {
                                if (mPage == 1) {
                                    mEffectList.clear();
                                    mEffectList.addAll(entity.data.dyEffectList);
                                } else {
                                    mEffectList.addAll(entity.data.dyEffectList);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    /**
     * Copies the eight fields into the diary effect type in its constructor's argument order, so
     * the editor receives the type it expects.
     */
    private DiaryEffectEntity.DataBean.DyEffectListBean convertBean(IntegralEffectEntity.DataBean.EffectBean bean) {
        return new DiaryEffectEntity.DataBean.DyEffectListBean(bean.bgImg,
                bean.effectCode, bean.effectName, bean.element, bean.floatType,
                bean.isSpin, bean.speed, bean.tips);
    }
}
