/*
 * Lists users from UserAttentionEntity.DataBean entries. Each row shows an avatar, a VIP badge,
 * the nick, the sign, the first honor image and a care button, and one footer row follows whenever
 * the list is not empty. getItemViewType returns 1 for positions inside the list and 2 for the
 * footer, and onCreateViewHolder and onBindViewHolder switch on those same values. Tapping a row
 * opens UserCenterActivity for that entry's userid. Tapping care is reported to the
 * OnItemClickListener, which must be set first. The footer shows no_more only while
 * isFooterVisible is true.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.entity.UserAttentionEntity;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument and keeps that reference, so
     * changes the caller makes appear after a notify call.
     */
    private List<UserAttentionEntity.DataBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private String mUserid;
    private boolean isFooterVisible = false;

    public AttentionAdapter(Context context, List<UserAttentionEntity.DataBean> datas, String userid) {
        mContext = context;
        mDatas = datas;
        mUserid = userid;
    }

    /**
     * Only stores the flag; it takes effect when the footer row is next bound.
     */
    public void setFootViewVisiable(boolean visible) {
        isFooterVisible = visible;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            // Type 1 is a user row and type 2 is the footer; any other value would leave holder
            // null.
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.attention_item, parent, false);
                holder = new AttentionHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:

                final AttentionHolder attentionHolder = (AttentionHolder) holder;
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, attentionHolder.user_img);
                // Both branches are needed because a recycled holder keeps the previous row's
                // badge state; GONE hides the badge and removes its space.
                if (mDatas.get(position).vip){
                    attentionHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                }else{
                    attentionHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                attentionHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                attentionHolder.username.setText(mDatas.get(position).nick);
                attentionHolder.sign.setText(mDatas.get(position).membersign);
                UIUtils.setCareUI(mDatas.get(position).iscare, attentionHolder.care);
                // Only the first honor's image is shown; a null or empty honorList passes an empty
                // url to the same loader instead.
                if (mDatas.get(position).honorList != null && mDatas.get(position).honorList.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, mDatas.get(position).honorList.get(0).img, attentionHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", attentionHolder.medal_img, false);
                }
                attentionHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mOnItemClickListener is not checked for null here, so
                        // setOnItemClickListener must be called before any care tap.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;
            case 2:

                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // GONE rather than INVISIBLE, so a hidden footer takes no height.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and no footer; with 3 users the count is 4 and position 3 is
        // the footer.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        }
        return mDatas.size();
    }


    public class AttentionHolder extends RecyclerView.ViewHolder {
        LinearLayout root_layout;
        ImageView medal_img;
        ImageView user_img;
        TextView username;
        TextView sign;
        TextView care;
        View mVipIdentifyImg;

        public AttentionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills no_more through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
