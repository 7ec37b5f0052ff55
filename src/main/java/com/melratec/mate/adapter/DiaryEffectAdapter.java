/*
 * Binds effect entries to cards in a RecyclerView: each card gets a rounded preview image, the
 * effect name and, only for effects still to be bought, the score price. The list passed in is
 * held, not copied, so changes to it show once the caller notifies the adapter. A tap reports the
 * bound position to the listener set through setOnItemClickListener, which may be unset.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Effect cards: preview, name, and the score price while the effect is still locked (score above
 * 0 and status "0").
 */
public class DiaryEffectAdapter extends RecyclerView.Adapter<DiaryEffectAdapter.EffectHolder> {
    private Context mContext;
    private List<DiaryEffectEntity.DataBean.DyEffectListBean> mDatas;
    private OnItemClickListener mListener;

    public DiaryEffectAdapter(Context context, List<DiaryEffectEntity.DataBean.DyEffectListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_diary_effect_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, final int position) {
        DiaryEffectEntity.DataBean.DyEffectListBean bean = mDatas.get(position);
        ImageUtils.showVerticalRound(mContext, bean.bgImg, holder.image, 7);
        holder.name.setText(bean.effectName);
        // Both branches set visibility because holders are recycled, and a card that showed a
        // price must hide it again. Example: score 20 with status "0" shows "20", while score 20
        // with status "1", or a score of 0, hides it.
        if (bean.score > 0 && "0".equals(bean.status)) {
            holder.score.setVisibility(View.VISIBLE);
            holder.score.setText(String.valueOf(bean.score));
        } else {
            holder.score.setVisibility(View.GONE);
        }
        // The listener is read at tap time, so one set after binding still gets taps. The position
        // is the one captured when this row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView score;

        /**
         * Looks up the card's three views once per inflated card.
         */
        EffectHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.effect_image);
            name = (TextView) itemView.findViewById(R.id.effect_name);
            score = (TextView) itemView.findViewById(R.id.effect_score);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
