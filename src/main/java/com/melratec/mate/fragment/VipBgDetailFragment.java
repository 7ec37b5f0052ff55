/*
 * Previews one market background: it shows the background image with rounded corners and a
 * "current/total" counter, using the bean, position and size passed by newInstance. The exchange
 * method spends points on a background: with no user id it opens the login screen. Otherwise it
 * sends the exchange request with type "bg"; on success it marks the bean as bought and posts an
 * IntegralChangeEvent.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 背景预览
 */
public class VipBgDetailFragment extends BaseFragment {

    /**
     * Package-private so the view binder can set these fields.
     */
    ImageView mPicture;
    TextView mNumIndex;
    private int position;
    private int size;
    /**
     * Written into the bean's status once an exchange succeeds.
     */
    private String ALREADY_BUY = "!";
    private MarketBackgroundEntity.DataBean bean;
    private final String exchangeType = "bg";
    private int mType;

    public VipBgDetailFragment() {
        // Required empty public constructor
    }

    public static VipBgDetailFragment newInstance(MarketBackgroundEntity.DataBean bean,
                                                  int position, int size, int type) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("position", position);
        args.putInt("size", size);
        args.putInt("type", type);

        VipBgDetailFragment fragment = new VipBgDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_bg_detail;
    }

    @Override
    protected void init() {
        // The bean is read back from the Serializable argument stored by newInstance.
        bean = (MarketBackgroundEntity.DataBean) getArguments().get("bean");
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        mType = getArguments().getInt("type");

        ImageUtils.showVerticalRound(getActivity(), bean.getResimg(), mPicture, 10);
        // As in the template preview, position 0 of 8 shows "1/8".
        mNumIndex.setText(position + 1 + "/" + size);
    }

    /**
     * Exchanges points for the item with this prize id, using exchange type "bg".
     */
    private void exchange(String prize_id) {
        // An empty user id means no one is logged in, so the login screen opens and no request is
        // sent.
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            RetrofitHelper.getMarketApi().exchangeScore(prize_id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.getReCode())) {
                            // Only the local bean is updated; the posted event lets other
                            // subscribers refresh the points balance.
                            bean.status = ALREADY_BUY;
                            RxBus.getInstance().post(new IntegralChangeEvent());
                        } else {
                            // Any code other than "0" is shown to the user as it is.
                            CustomToask.showToast(entity.getReCode());
                        }
                    }, e -> {
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
        }
    }

}
