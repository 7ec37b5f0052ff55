/*
 * Shows one of three tag lists from an ArtistTagEntity.DataBean as tappable text chips, and mType
 * picks the list: 0 uses priceTag, 1 cateTag and 2 styleTag, each with its own item layout. For
 * types 0 and 1 only the chip whose position equals mSelectPosition is highlighted. For type 2
 * each chip's own isSelected flag decides, so several can be highlighted at once. A tap records
 * the position, flips the flag for type 2, reports the position to the OnItemClickListener and
 * redraws every row.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ArtistTagEntity;

public class ArtistTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArtistTagEntity.DataBean mBean;
    private int mType;
    /**
     * -1 matches no position, so no price or category chip starts highlighted.
     */
    private int mSelectPosition = -1;

    private ArtistTagAdapter.OnItemClickListener mOnItemClickListener;

    public ArtistTagAdapter(Context mContext, ArtistTagEntity.DataBean bean, int type) {
        this.mContext = mContext;
        this.mBean = bean;
        this.mType = type;
    }

    /**
     * Only stores the index and does not redraw, so the new highlight appears once the rows are
     * bound again.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_price_item, parent, false);
        } else if (mType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_category_item, parent, false);
        } else if (mType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_style_item, parent, false);
        }
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TagHolder tagHolder = (TagHolder) holder;
        if (mType == 0) {
            tagHolder.name.setText(mBean.priceTag.get(position).tagName);
        } else if (mType == 1) {
            tagHolder.name.setText(mBean.cateTag.get(position).tagName);
        } else if (mType == 2) {
            tagHolder.name.setText(mBean.styleTag.get(position).tagName);
        }
        // Types 0 and 1 compare against mSelectPosition, while style chips read the flag stored on
        // their own tag, so their selection survives rebinding independently.
        if (mType != 2) {
            if (mSelectPosition == position) {
                tagHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_2_gradient_bg));
                tagHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tagHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_2_gray_bg));
                tagHolder.name.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }
        }else{
            tagHolder.name.setBackgroundResource(mBean.styleTag.get(position).isSelected ? R.drawable.round_2_gradient_bg : R.drawable.round_2_gray_bg);
            tagHolder.name.setTextColor(ContextCompat.getColor(mContext,mBean.styleTag.get(position).isSelected ? R.color.white:R.color.diary_text64));
        }


        tagHolder.name.setOnClickListener(view -> {
            mSelectPosition = position;
            if (null != mOnItemClickListener) {
                //风格可以选中，可以取消选中
                if(mType==2) {
                    // The flip happens only when a listener is set, and it runs before
                    // onItemClick, so the listener already sees the new isSelected value.
                    mBean.styleTag.get(position).isSelected = !mBean.styleTag.get(position).isSelected;
                    mOnItemClickListener.onItemClick(position);
                }else{
                    mOnItemClickListener.onItemClick(position);
                }

            }
            // Redrawing every row lets the chip that was highlighted before lose its highlight in
            // types 0 and 1.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list for the current type, or an mType outside 0 to 2, gives 0 rows.
        if (mType == 0 && null != mBean.priceTag) {
            return mBean.priceTag.size();
        } else if (mType == 1 && null != mBean.cateTag) {
            return mBean.cateTag.size();
        } else if (mType == 2 && null != mBean.styleTag) {
            return mBean.styleTag.size();
        }
        return 0;
    }

    public class TagHolder extends RecyclerView.ViewHolder {
        TextView name;

        public TagHolder(View view) {
            super(view);
            // ButterKnife.bind fills name from the view with id name through the matching
            // ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ArtistTagAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
