/*
 * Shows a list of taste tags as rows. Each row shows the tag's title after a '#' and has a close
 * icon. A tap on the icon is reported by position to a listener set from outside. The adapter
 * holds the caller's list object itself, so item count and binding follow whatever that list holds
 * when RecyclerView next asks.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.TasteListEntity;

import java.util.ArrayList;
import java.util.List;

public class SaveDiaryTasteAdapter extends RecyclerView.Adapter<SaveDiaryTasteAdapter.CoverViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * The empty default is replaced in the constructor by the caller's list.
     */
    private List<TasteListEntity.DataBean.TasteListBean> mListData = new ArrayList<>();
    private Context mContext;

    public SaveDiaryTasteAdapter(Context context, List<TasteListEntity.DataBean.TasteListBean>mData) {
        mContext = context;
        mListData=mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false lets the row use the RecyclerView's layout params
        // without being attached twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.save_diary_taste_item, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        TasteListEntity.DataBean.TasteListBean tasteBean = mListData.get(position);

        // For example, a title of sweet is shown as #sweet.
        holder.title.setText("#" + tasteBean.title);
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time. setOnItemClickListener must have been
                // called before the first close tap, since the listener is used without a check.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.close)
        ImageView close;

        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
