/*
 * Shows one text tag per photo-frame entry and sizes each tag from the entry's rate string, so
 * portrait, square and landscape ratios give differently shaped tags. The caller picks the
 * highlighted tag with setPosition, and the new colors and background appear only on the next
 * bind. Each tap passes the bound position to the listener from setOnItemClickListener, which must
 * be set before any tag can be tapped.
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
import com.melratec.mate.network.entity.PhotoFrameEntity;
import com.melratec.mate.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FrameTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<PhotoFrameEntity.DataBean> datas;
    private Context mContext;
    /**
     * Defaults to 0, so the first tag is highlighted until setPosition is called.
     */
    private int selectedPosition;

    public FrameTagAdapter(Context context, List<PhotoFrameEntity.DataBean> list) {
        this.mContext = context;
        this.datas = list;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    /**
     * Only stores the position, so the caller must notify the adapter before the highlight moves.
     */
    public void setPosition(int position) {
        selectedPosition = position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tag_name ;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private OnItemClickListener mOnItemClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        // Converts the 21dp and 28dp sizes to pixels; they serve below as the short and long sides
        // of a tag.
        int width = DensityUtil.dip2px(21);
        int height = DensityUtil.dip2px(28);
        String rate = datas.get(position).rate;
        // Starts at 1:1, so a null, colon-less or non-numeric rate yields a square tag after the
        // error is reported to analytics.
        int ratio1 = 1, ratio2 = 1;
        try {
            // For "3:4" this gives ratio1 3 and ratio2 4; for "3:x" only the second parse fails,
            // so ratio1 keeps 3, ratio2 stays 1 and the tag comes out landscape.
            ratio1 = Integer.parseInt(rate.split(":")[0]);
            ratio2 = Integer.parseInt(rate.split(":")[1]);
        } catch (Exception e){
            MobclickAgent.reportError(mContext,e);
        }

        itemHolder.tag_name.setText(datas.get(position).tagName);

        if (selectedPosition == position){
            itemHolder.tag_name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor8));
            itemHolder.tag_name.setBackgroundResource(R.drawable.frame_selected_bg);
        } else {
            itemHolder.tag_name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
            itemHolder.tag_name.setBackgroundResource(R.drawable.frame_select_bg);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.tag_name.getLayoutParams();
        // Portrait such as 3:4 gives 21 by 28dp, equal parts give 28 by 28dp, and landscape such
        // as 16:9 gives 28 by 21dp.
        if (ratio1 < ratio2){
            params.width = width;
            params.height = height;
        } else if ( ratio1 == ratio2) {
            params.width = height;
            params.height = height;
        } else {
            params.height = width;
            params.width = height;
        }

        itemHolder.tag_name.setLayoutParams(params);
        itemHolder.tag_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound, not the holder's current
                // adapter position.
                mOnItemClickListener.onClick(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.frame_tag_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }
}
