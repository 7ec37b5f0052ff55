/*
 * Shows a row of background images whose first cell is always an add-background icon. The items
 * after it are either String image addresses or ArtistCustomBgTable rows, whose img field is
 * shown. Each tap reports the cell's position to the optional OnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.db.ArtistCustomBgTable;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * T is unbounded, but only String and ArtistCustomBgTable items are drawn. An item of any other
 * type leaves the reused image view showing what it had before.
 */
public class CustomBgAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<T> mBgList;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    //构造方法，传入数据
    public CustomBgAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mBgList = list;
    }

    @Override
    public int getItemCount() {
        return mBgList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout parameters declared on the item's root in XML
        // are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_bg_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position 0 shows the add icon whatever mBgList holds there, so list index 0 is never
        // displayed as an image.
        if (position == 0) {
            viewHolder.imageview.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_bg));
        } else {
            if (mBgList.get(position) instanceof String) {
                ImageUtils.showVertical(mContext, (String) mBgList.get(position), viewHolder.imageview);
            } else if (mBgList.get(position) instanceof ArtistCustomBgTable) {
                ImageUtils.showVertical(mContext, ((ArtistCustomBgTable) mBgList.get(position)).img, viewHolder.imageview);
            }

        }
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });

    }


    //点击接口的设置方法
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //点击接口
    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's id changes when it moves.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView imageview;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
