/*
 * Shows one exchangeable template: its picture, its place in the set and either its point cost
 * with an exchange control or an "already exchanged" label. init reads the bean, position and size
 * that newInstance stored, so arguments must come from there. init also uses the view fields the
 * binder fills, so binding must come first. judgeStatus picks the control from the bean's status.
 * A tap on not_exchange runs exchange, which opens login when no user is stored or else calls
 * exchangeScore with type "template". A full success sets the status to "1", redraws the controls
 * and posts an IntegralChangeEvent.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.GlideRoundTransform;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralTemplateDetailFragment extends BaseFragment implements View.OnClickListener {

    ImageView mPicture;
    TextView mNumIndex;
    TextView mIntegral;
    LinearLayout mExchangeLayout;
    TextView mAlreadyExchange;
    private MarketTemplateEntity.DataBean.TempListBean bean;
    private int position;
    private int size;
    private final String exchangeType = "template";
    /**
     * Status value meaning the template is already exchanged; the sticker screen writes the same
     * "1" after an exchange.
     */
    private String ALREADY_BUY="1";

    /**
     * position is zero-based within the set and size is the set's total; both appear in the
     * counter as position+1 over size.
     */
    public static IntegralTemplateDetailFragment newInstance(MarketTemplateEntity.DataBean.TempListBean bean,int size,int position) {
        Bundle args = new Bundle();
        args.putInt("position",position);
        args.putSerializable("bean", bean);
        args.putInt("size",size);
        IntegralTemplateDetailFragment fragment = new IntegralTemplateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void init() {
        bean = (MarketTemplateEntity.DataBean.TempListBean) getArguments().getSerializable("bean");
        // Missing keys fall back to 0 for both position and size.
        position=getArguments().getInt("position",0);
        size=getArguments().getInt("size",0);
        ImageUtils.showVerticalRound(getActivity(), bean.getImageSign(), mPicture,10);
        // The int addition runs before the string join: position 2 and size 5 give 3, then "3/5".
        mNumIndex.setText(position+1+"/"+size);
        judgeStatus();
        // The cast requires the picture's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPicture.getLayoutParams();
        // Width is the screen width less 100dp converted to pixels.
        layoutParams.width = DiaryApplication.getWidth()-DensityUtil.dip2px(100);
        Glide.with(mContext).load(bean.getImageSign()).transform(new GlideRoundTransform(getActivity(), 10)).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Height follows the image's aspect ratio. An 800x400 image gives a percent of
                // 2.0, so a width of 980 gets a height of 490. Until the image is ready, the
                // layout's own height stays.
                float percent = ((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
                layoutParams.height = (int) (layoutParams.width / percent);
                mPicture.setLayoutParams(layoutParams);
                mPicture.setImageDrawable(resource);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_template_detail;
    }



    //积分兑换
    private void exchange(String id) {
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            RetrofitHelper.getMarketApi().exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mExchangeScoreEntity -> {
                        if ("0".equals(mExchangeScoreEntity.getReCode())) {
                            // reCode answers the request and busCode the exchange. Only when both
                            // are "0" is the bean marked bought locally and the buttons switched
                            // without reloading.
                            if ("0".equals(mExchangeScoreEntity.getData().getBusCode())) {
                                bean.setStatus(ALREADY_BUY);
                                judgeStatus();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            } else {
                                CustomToask.showToast(mExchangeScoreEntity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(mExchangeScoreEntity.getReMsg());
                        }
                    }, throwable -> {
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the not_exchange id triggers anything.
        switch (view.getId()) {
            case R.id.not_exchange:
                exchange(bean.getId());
                break;
        }
    }

    private void judgeStatus(){
        // getStatus() must not be null. Any value other than "1" shows the exchange control with
        // its score.
        if(bean.getStatus().equals(ALREADY_BUY)){
            mAlreadyExchange.setVisibility(View.VISIBLE);
            mExchangeLayout.setVisibility(View.GONE);
        }else{
            mAlreadyExchange.setVisibility(View.GONE);
            mExchangeLayout.setVisibility(View.VISIBLE);
            // The score text is set only in this branch, since bought templates hide it.
            mIntegral.setText(bean.getScore()+"");
        }
    }
}
