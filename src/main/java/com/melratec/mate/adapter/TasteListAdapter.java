/*
 * Lists taste titles and lets the user pick one by tapping it. Each row shows its title and a
 * check image whose visibility follows the entry's isSelected flag. Clicking a row moves the flag
 * from the last clicked entry to this one and redraws the list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.TasteListEntity;

import java.util.List;

public class TasteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Index of the row most recently clicked, or -1 before any click.
     */
    private int mSelectPos = -1;

    private int mNum;

    private List<TasteListEntity.DataBean.TasteListBean> mList;

    public TasteListAdapter(Context mContext, List<TasteListEntity.DataBean.TasteListBean>
            mList, int num) {
        this.mContext = mContext;
        this.mList = mList;
        this.mNum = num;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taste_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int finalPos) {
        ViewHolder vh = (ViewHolder) holder;
        vh.title.setText(mList.get(finalPos).title);
        // The check image is shown only when the entry's isSelected flag is set.
        vh.selected.setVisibility(mList.get(finalPos).isSelected ? View.VISIBLE : View.GONE);

        vh.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previously clicked entry before marking the new one. For example,
                // clicking row 2 and then row 5 leaves row 2 false and row 5 true.
                if (mSelectPos != -1) {
                    mList.get(mSelectPos).isSelected = false;
                }
                mSelectPos = finalPos;
                mList.get(mSelectPos).isSelected = true;
                // Rebinds every row, since both the old and the new row change appearance.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Row holder whose three views its ViewBinder fills in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_view;

        TextView title;

        ImageView selected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
