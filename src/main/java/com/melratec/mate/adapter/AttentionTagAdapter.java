/*
 * Lists taste tags in a RecyclerView, one item_attention_tag row per entry with no cap on the
 * count. Binding writes each entry's title behind a "#" and hides the row's tag icon. It also
 * makes the text open TasteDetailActivity, passing the entry's tid as the "tid" extra and starting
 * it from the adapter's stored Context. The click handler reads mDataList at tap time, so the tid
 * sent is whatever entry sits at the bound position when the tap happens.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.TasteDetailActivity;
import com.melratec.mate.network.entity.RecommendDiaryEntity;

import java.util.ArrayList;
import java.util.List;

public class AttentionTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AttentionTagAdapter";
    /**
     * The constructor always overwrites this with the list it is given, which may be null;
     * getItemCount reports null as zero rows.
     */
    private List<RecommendDiaryEntity.DataBean.TasteListBean> mDataList = new ArrayList<>();
    private Context mContext;

    public AttentionTagAdapter(Context context, List<RecommendDiaryEntity.DataBean.TasteListBean> dataBeans) {
        this.mDataList = dataBeans;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_tag, parent, false);
        return new AttentionTagHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttentionTagHolder myHolder = (AttentionTagHolder) holder;
        final RecommendDiaryEntity.DataBean.TasteListBean item = mDataList.get(position);
        if (item != null) {
            // A title of "tea" is shown as "#tea".
            myHolder.tvTag.setText("#" + item.title);
            myHolder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Click",mDataList.get(position).tid);
                    // tid is looked up again in mDataList on each tap rather than taken from the
                    // captured item.
                    Intent intent = new Intent(mContext,TasteDetailActivity.class);
                    intent.putExtra("tid",mDataList.get(position).tid);
                    mContext.startActivity(intent);
                }
            });
            // The icon is hidden for every non-null entry, so the layout's ImageView never shows
            // on a bound tag row.
            myHolder.ivTag.setVisibility(View.GONE);
            Log.d(TAG, "item.title:" + item.title);
        }

    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    /**
     * The fields stay package-private so the holder's ViewBinder can assign them during
     * ButterKnife.bind.
     */
    public class AttentionTagHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        ImageView ivTag;

        public AttentionTagHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
