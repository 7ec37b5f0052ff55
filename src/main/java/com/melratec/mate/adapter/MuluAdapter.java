/*
 * Shows a table of contents from DiaryBookDetailEntity entries, one inflated mulu_item row per
 * entry with its title and page number. Each title reports its row position to the
 * OnItemClickListener set through setOnItemClickListener. MuluHolder's fields are filled by
 * ButterKnife from their @Bind ids.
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
import com.melratec.mate.network.entity.DiaryBookDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class MuluAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MuluAdapter(Context context, List<DiaryBookDetailEntity.DataBean> linearLayouts) {
        mContext = context;
        // Keeps the caller's list object itself rather than a copy, so later changes the caller
        // makes show up after a notify call.
        mDatas = linearLayouts;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mulu_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new MuluHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MuluHolder) holder).title.setText(mDatas.get(position).title);
        ((MuluHolder) holder).page.setText(String.valueOf(mDatas.get(position).showpagenum - 1));
        ((MuluHolder) holder).title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must have been called before a title is tapped, since the
                // listener is called without a null check; position is the one captured at bind
                // time.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public class MuluHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.line)
        ImageView line;
        @Bind(R.id.page)
        TextView page;

        public MuluHolder(View view) {
            super(view);
            // Fills title, line and page from the ids in their @Bind annotations.
            ButterKnife.bind(this, view);
        }
    }
}
