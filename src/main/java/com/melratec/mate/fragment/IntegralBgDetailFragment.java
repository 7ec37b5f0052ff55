package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralBgDetailFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.picture)
    ImageView mPicture;
    @Bind(R.id.num_index)
    TextView mNumIndex;
    @Bind(R.id.integral)
    TextView mIntegral;
    @Bind(R.id.already_exchange)
    TextView mAlreadyExChange;
    @Bind(R.id.not_exchange)
    LinearLayout mNotExchange;

    private int position, size, mType;
    private MarketBackgroundEntity.DataBean bean;
    private final String exchangeType = "bg";
    private String ALREADY_BUY = "!";

    public static IntegralBgDetailFragment newInstance(MarketBackgroundEntity.DataBean bean, int position, int size, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", position);
        bundle.putInt("size", size);
        bundle.putInt("type", type);
        IntegralBgDetailFragment fragment = new IntegralBgDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        bean = (MarketBackgroundEntity.DataBean) getArguments().get("bean");
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        mType = getArguments().getInt("type");
        ImageUtils.showVerticalRound(getActivity(), bean.getResimg(), mPicture, 10);
        mNumIndex.setText(position + 1 + "/" + size);

        judgeStatus();
    }


    private void judgeStatus() {
        if (bean.status == null || !bean.status.equals(ALREADY_BUY)) {
            mAlreadyExChange.setVisibility(View.GONE);
            mNotExchange.setVisibility(View.VISIBLE);
            mIntegral.setText(bean.getScore() + "");
        } else {
            mAlreadyExChange.setVisibility(View.VISIBLE);
            mNotExchange.setVisibility(View.GONE);
        }
        if (mType == 1) {
            mAlreadyExChange.setVisibility(View.GONE);
            mNotExchange.setVisibility(View.GONE);
        }
    }

    private void exchange(String resId) {
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            RetrofitHelper.getMarketApi().exchangeScore(resId, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.getReCode())) {
                            bean.status = ALREADY_BUY;
                            judgeStatus();
                            RxBus.getInstance().post(new IntegralChangeEvent());
                        } else {
                            CustomToask.showToast(entity.getReCode());
                        }
                    }, e -> {
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_bg_detail;
    }

    @OnClick(R.id.not_exchange)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.not_exchange) {
            exchange(bean.getResid());
        }
    }
}
