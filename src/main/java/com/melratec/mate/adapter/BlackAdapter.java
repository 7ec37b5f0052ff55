/*
 * Renders BlackEntity users in a RecyclerView, followed by one footer row. getItemViewType maps
 * each data index to type 1, a user row, and the index just past the data to type 2, the footer.
 * onCreateViewHolder and onBindViewHolder switch on those same two numbers, so all three methods
 * must change together. User rows load the avatar and name, and open UserCenterActivity with the
 * row's userid when either one is tapped. A tap on remove_black hands the row position to the
 * OnItemClickListener. The footer's no_more text follows isFooterVisible.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.entity.BlackEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BlackEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Read only when the footer is bound, so a change made through setFootViewVisiable shows up on
     * the footer's next bind.
     */
    private boolean isFooterVisible = false;//是否显示已加载完毕

    public BlackAdapter(Context ctx, List<BlackEntity.DataBean> datas) {
        mContext = ctx;
        mDatas = datas;
    }

    public void setFootViewVisiable(boolean isVisiable) {
        isFooterVisible = isVisiable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 1 or 2, so the default branch is not reached from this
        // adapter.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(mContext).inflate(R.layout.black_item, parent, false);
                holder = new BlackHolder(v);

                break;
            case 2:
                v = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(v);
                break;
            default:
                break;

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 give type 1 and position 3 gives type 2, the footer.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is derived again from the position, so the cast below matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 1:
                BlackHolder myholder = (BlackHolder) holder;
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, myholder.user_img);
                myholder.username.setText(mDatas.get(position).username);
                myholder.remove_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands over the position captured at bind time, which is an index into
                        // mDatas; setOnItemClickListener must have been called before this tap.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                // Tapping either the name or the avatar opens UserCenterActivity with the same
                // "userid" extra, read from mDatas at tap time.
                myholder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                myholder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });

                break;
            case 2:
                FootViewHolder footviewholder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footviewholder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footviewholder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when there is data
        if (mDatas.size() > 0) {
            // Worked case: 3 users give 4 rows, the last one being the footer. An empty list gives
            // 0 rows, so no footer appears without data.
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public class BlackHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        TextView username;
        TextView remove_black;

        public BlackHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * The single receiver for remove_black taps across all rows.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
