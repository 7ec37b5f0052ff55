/*
 * Lists the members of a shared diary book with avatar, name and a selection icon, so the user can
 * pick members to remove. A tap flips the member's isSelect flag in place on the caller's own
 * list, reports the row and its new state to the listener, and redraws every row. Only the first
 * row shows the top background.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des:删除成员
 */
public class DelMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor's list, which is kept by reference, so
     * selection changes are seen by whoever passed it in.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public DelMemberAdapter(Context context, List<SharingDiaryBookMemberListEntity.DataBean.UserBean> listData) {
        mContext = context;
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.del_member_item, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        final SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mListData.get(position);
        ImageUtils.showAvatar(mContext, bean.userImg, viewHolder.userimg);
        viewHolder.username.setText(bean.userName);
        // The background is hidden explicitly on other rows, because a recycled holder may come
        // from row 0.
        if (position == 0) {
            viewHolder.top_bg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.top_bg.setVisibility(View.GONE);
        }

        if (bean.isSelect) {
            viewHolder.selected.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.select_color));
        } else {
            viewHolder.selected.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselect_gray));
        }

        viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the listener gets the new value.
                // notifyDataSetChanged then redraws the icon from it. The listener has to be set
                // before the first tap.
                bean.isSelect = !bean.isSelect;
                mOnItemClickListener.onClick(position, bean.isSelect);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.top_bg)
        ImageView top_bg;
        @Bind(R.id.user_layout)
        LinearLayout user_layout;
        @Bind(R.id.selected)
        ImageView selected;
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.username)
        TextView username;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnItemClickListener {

        /**
         * select is the member's selection state after the tap has flipped it.
         */
        void onClick(int position, boolean select);
    }
}
