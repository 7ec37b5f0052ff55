/*
 * Shows the taste entries of a square diary detail as a list of titled rows and reports taps by
 * position. Every row uses the same square_taste_item layout, so onCreateViewHolder ignores the
 * view type. onBindViewHolder sets each row's title and a click listener that hands the row's
 * index to the registered OnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.SquaryDiaryDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SquareTasteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SquaryDiaryDetailEntity.DataBean.TasteBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SquareTasteAdapter(Context context, List<SquaryDiaryDetailEntity.DataBean.TasteBean> datas) {
        mContext = context;
        // The given list is used directly and replaces the empty default, so size and titles are
        // read from the caller's list.
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_taste_item, parent, false);
        return new TasteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TasteHolder tasteHolder = (TasteHolder) holder;
        tasteHolder.title.setText(mDatas.get(position).title);
        tasteHolder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. A listener must be set through
                // setOnItemClickListener before any row is tapped.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class TasteHolder extends RecyclerView.ViewHolder {
        LinearLayout root_view;
        TextView title;

        public TasteHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Host callback that receives the tapped row's index into the taste list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
