/*
 * Lists switches of different types, each a name with an on/off icon drawn from bean.sw, where 0
 * is off and any other value is on. Tapping the icon while online flips sw at once and redraws,
 * then sends the new value to the server through messageSwitch. A failure code or a request error
 * flips the value back and redraws, so the icon ends up matching what the server accepted.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageSwitchListEntity;
import com.melratec.mate.utils.CustomToask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSettingAdapter extends ListBaseAdapter<MessageSwitchListEntity.DataBean> {

    private Context mContext;

    public MessageSettingAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        ImageView ivSwitch = (ImageView) holder.getView(R.id.iv_switch);
        // Captured by the click lambda, so the tap changes this exact row object.
        final MessageSwitchListEntity.DataBean bean = mDataList.get(position);
        tvName.setText(bean.name);
        if (bean.sw == 0) {
            ivSwitch.setImageResource(R.mipmap.message_close);
        } else {
            ivSwitch.setImageResource(R.mipmap.message_open);
        }
        ivSwitch.setOnClickListener(v -> {
            // When offline, only a toast is shown: sw stays as it is and nothing is sent.
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(mContext.getString(R.string.net_useless));
                return;
            }
            switchRequest(bean);
        });
    }

    private void switchRequest(MessageSwitchListEntity.DataBean bean) {
        // Optimistic update, e.g. sw 0 becomes 1 and "1" is sent as a string with bean.type.
        bean.sw = (bean.sw == 0) ? 1 : 0;
        MessageSettingAdapter.this.notifyDataSetChanged();
        RetrofitHelper.getCenterServiceApi().messageSwitch(bean.type, bean.sw + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // A reCode of "0" means success and keeps the new value; any other
                            // code shows reMsg and undoes the flip.
                            if (!"0".equals(entity.reCode)) {
                                CustomToask.showToast(entity.reMsg);
                                bean.sw = (bean.sw == 0) ? 1 : 0;
                                MessageSettingAdapter.this.notifyDataSetChanged();
                            }
                        }, e -> {
                            // A failed request also undoes the flip, so the icon returns to its
                            // previous state.
                            bean.sw = (bean.sw == 0) ? 1 : 0;
                            MessageSettingAdapter.this.notifyDataSetChanged();
                            e.printStackTrace();
                        }
                );
    }

    @Override
    public int getLayoutId() {
        // This layout must hold tv_name and iv_switch, which onBindItemHolder looks up.
        return R.layout.item_message_setting;
    }
}
