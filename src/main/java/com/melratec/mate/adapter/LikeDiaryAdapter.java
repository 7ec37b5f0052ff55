/*
 * Lists users who liked a diary, each with avatar, name, sign and a follow button, and ends with
 * one footer row once the list is non-empty. getItemViewType returns 1 inside mDatas and 2 for the
 * extra position that getItemCount adds. The footer's no_more text follows the flag from
 * setFootViewVisiable when the footer is next bound. Tapping the avatar opens UserCenterActivity
 * for that user. Tapping follow sends the current state through a fresh CareUtils, and on success
 * the item's iscare is flipped and only that button is restyled.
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
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.network.entity.DiaryLikeEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiaryLikeEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Starts false, so the footer row exists but stays hidden until the flag is set and the footer
     * is bound again.
     */
    private boolean isFooterVisible = false;
    private CareUtils mCareUtils;

    public LikeDiaryAdapter(Context mContext,List<DiaryLikeEntity.DataBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        mCareUtils = new CareUtils(mContext);

    }

    /**
     * Only stores the flag; the footer changes on its next bind.
     */
    public void setFootViewVisiable(boolean isVisible) {
        this.isFooterVisible = isVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Type 1 is a liker row and type 2 the footer; these are the only types getItemViewType
        // returns.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_like, parent, false);
                holder = new LikeDiaryHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case 1:
                final LikeDiaryHolder likeDiaryHolder = (LikeDiaryHolder) holder;

                final DiaryLikeEntity.DataBean item = mDatas.get(position);
                // A null item skips the whole bind, so a recycled row keeps its old content and
                // listeners.
                if (item != null) {
                    ImageUtils.showAvatar(mContext, item.userimg, likeDiaryHolder.ivAvatar);
                    likeDiaryHolder.username.setText(item.username);
                    likeDiaryHolder.membersign.setText(item.membersign);
                    // Followed users get the gray has_cared look; others get the green add_care
                    // look.
                    if (item.iscare) {
                        likeDiaryHolder.tvAttention.setText(mContext.getString(R.string.has_cared));
                        likeDiaryHolder.tvAttention.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_gray_bg));
                        likeDiaryHolder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    } else {
                        likeDiaryHolder.tvAttention.setText(mContext.getString(R.string.add_care));
                        likeDiaryHolder.tvAttention.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_green_bg));
                        likeDiaryHolder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.app_theme));
                    }

                    likeDiaryHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the user id by the position captured when the row was bound.
                            String userid = mDatas.get(position).userid;
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", userid);
                            mContext.startActivity(intent);
                        }
                    });

                    likeDiaryHolder.tvAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the current state, 1 when already followed and 0 when not. Each
                            // click uses its own CareUtils, so the result goes to the listener of
                            // the row that was clicked.
                            final CareUtils careUtils = new CareUtils(mContext);
                            careUtils.care(item.userid, item.iscare ? 1 : 0, mContext);
                            careUtils.setUserCareListener(new OnUserCareListener() {
                                @Override
                                public void success() {
                                    // The flag only flips after the server reports success, so a
                                    // failed request leaves the item and button as they were.
                                    item.iscare = !item.iscare;
                                    setCareUI(likeDiaryHolder, item);
                                    CustomToask.showToast(item.iscare ?
                                            mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                                }

                                @Override
                                public void fail(String msg) {
                                    // Without a message, the text follows the unchanged state. If
                                    // the user was followed, the failed action was an unfollow, so
                                    // cancel_care_fail is shown.
                                    if (msg == null) {
                                        CustomToask.showToast(mDatas.get(position).iscare ?
                                                mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }
                            });

                        }
                    });
                }
                break;

            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row is always present for a non-empty list; this flag only decides
                // whether its text is visible or gone.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }

    }
    @Override
    public int getItemViewType(int position) {
        // With four items, positions 0 to 3 give 1 and position 4 gives 2.
        if (position < mDatas.size()) {
            return 1;
        }
        return 2;
    }
    /**
     * Restyles the follow button after a successful toggle, using the cared colors and backgrounds
     * for each state.
     */
    private void setCareUI(LikeDiaryHolder holder, DiaryLikeEntity.DataBean item) {
        if (item.iscare) {
            /**已关注*/
            holder.tvAttention.setText(mContext.getString(R.string.has_cared));
            holder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.care_color));
            holder.tvAttention.setBackgroundResource(R.drawable.cared_bg);
        } else {
            holder.tvAttention.setText(mContext.getString(R.string.add_care));
            holder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.cared_color));
            holder.tvAttention.setBackgroundResource(R.drawable.care_bg);
        }
    }
    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the footer; four items give five rows.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        }
        return mDatas.size();
    }


    public class LikeDiaryHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView username;
        TextView membersign;
        TextView tvAttention;

        public LikeDiaryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
