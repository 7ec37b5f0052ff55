/*
 * Lists shopping cart entries in a RecyclerView, with a footer row when the list ends in a null
 * entry. setEditMode switches between two display modes: common mode shows each row's quantity,
 * and edit mode shows a selection mark instead. A row click goes to the registered
 * OnItemClickListener with the position and the entry; after that, the row's mark is redrawn from
 * the entry's isSelected flag.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class ShopCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int MODE_COMMON = 0;
    private static final int MODE_EDIT = 1;


    /**
     * A null at the last index is read as the footer; a null anywhere else would be bound as a
     * cart row.
     */
    private ArrayList<ShopCarEntity.DataBean> mListData;
    private Activity mActivity;
    /**
     * Starts in common mode, so rows show quantities until setEditMode(1) is called.
     */
    private int mEditMode = MODE_COMMON;
    private OnItemClickListener mOnItemClickListener;

    public ShopCarAdapter(Activity activity, ArrayList<ShopCarEntity.DataBean> listData) {
        this.mActivity = activity;
        this.mListData = listData;
    }

    @Override
    public int getItemViewType(int position) {
        // a trailing null entry marks the footer
        if (position == getItemCount() - 1 && mListData.get(position) == null) {
            return ITEM_TYPE.ITEM2.ordinal();
        }else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than ITEM1's ordinal gets the no_more footer layout.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            View footView = LayoutInflater.from(mActivity).inflate(R.layout.shop_car_item, parent, false);
            return new ShopCarsViewHolder(footView);

        } else {
            View footView = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
            return new FootViewHolder(footView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders are left as inflated; only cart rows are filled.
        if (holder instanceof  ShopCarsViewHolder) {
            ShopCarEntity.DataBean dataBean = mListData.get(position);

            // Both branches set the selection area and the quantity, because a recycled holder
            // keeps whatever the previous row showed.
            if (mEditMode == MODE_EDIT) {
                ((ShopCarsViewHolder) holder).rlSelect.setVisibility(View.VISIBLE);
                ((ShopCarsViewHolder) holder).tvGoodsNum.setVisibility(View.GONE);
                setSelectedUI((ShopCarsViewHolder) holder, dataBean);

            } else {
                ((ShopCarsViewHolder) holder).rlSelect.setVisibility(View.GONE);
                ((ShopCarsViewHolder) holder).tvGoodsNum.setVisibility(View.VISIBLE);
            }

            ImageUtils.showSquareRadius(mActivity,dataBean.coverimg,((ShopCarsViewHolder) holder).ivCover,2);
            ((ShopCarsViewHolder) holder).tvGoodsName.setText(dataBean.name);
            ((ShopCarsViewHolder) holder).tvGoodsSpec.setText(mActivity.getString(R.string.goods_spec) + ": " + dataBean.pagename);
            ((ShopCarsViewHolder) holder).tvPrintPage.setText(String.format(mActivity.getString(R.string.print_page),dataBean.printnum));
            ((ShopCarsViewHolder) holder).tvGoodsPrice.setText("￥" + NumberUtils.getPrice(dataBean.price));
            ((ShopCarsViewHolder) holder).tvGoodsNum.setText("x" + dataBean.goodnum);
            // A new listener is attached on every bind and replaces the one from the row this
            // holder showed before, so a click reports the current entry.
            setItemClickListener((ShopCarsViewHolder) holder, dataBean);
        }

    }

    private void setItemClickListener(final ShopCarsViewHolder holder, final ShopCarEntity.DataBean dataBean) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, a click does nothing, and the mark is not redrawn
                // either.
                if (mOnItemClickListener != null) {

                    // getAdapterPosition gives the holder's current position, which can differ
                    // from the bind-time position after inserts or removals. The listener runs
                    // first so that it can change dataBean.isSelected before setSelectedUI reads
                    // it.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), dataBean);

                    setSelectedUI(holder, dataBean);

                }
            }
        });
    }

    private void setSelectedUI(ShopCarsViewHolder holder, ShopCarEntity.DataBean dataBean) {
        if (dataBean.isSelected) {
            holder.ivSelect.setImageResource(R.mipmap.pink_oval_tick_selected);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.gray_oval_hollow);
        }
    }


    /**
     * Any value other than 1 acts as common mode; notifyDataSetChanged rebinds every row so that
     * all rows switch together.
     */
    public void setEditMode(int mode) {

        mEditMode = mode;
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public class ShopCarsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlSelect;
        ImageView ivSelect;
        ImageView ivCover;
        TextView tvGoodsName;
        TextView tvGoodsSpec;
        TextView tvPrintPage;
        TextView tvGoodsPrice;
        TextView tvGoodsNum;
        LinearLayout llItem;

        public ShopCarsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {


        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }
    public interface OnItemClickListener {
        void onItemClick(int position, ShopCarEntity.DataBean dataBean);
    }

}
