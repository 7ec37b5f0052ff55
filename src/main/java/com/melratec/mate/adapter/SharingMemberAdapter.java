/*
 * Shows the members of a shared diary book as avatar tiles. For the viewing user these are
 * followed by an invite tile, plus a delete tile when that user is the book's administrator. The
 * administrator flag comes from comparing the book's admin id with the user id from SPUtils.
 * getItemCount and getItemViewType both read that flag together with mIsUser to lay out the
 * trailing tiles. Member tiles mark the administrator and open a user center, while the invite and
 * delete tiles open their screens for this book. Callers fill members through getDataList.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.DeleteMemberActivity;
import com.melratec.mate.activity.InviteFriendsActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SharingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    // 是否是管理员
    private boolean mIsManage;
    // 成员列表
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    // 管理员id
    private String mManageId;

    // 是自己还是其他
    private boolean mIsUser;

    // 日记本信息
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mBean;

    /**
     * bean must not be null, since its adminId is read here at once.
     */
    public SharingMemberAdapter(Activity activity, SharingDiaryBookEntity.DataBean.ComAlbumBean bean,
                                boolean isUser) {
        mActivity = activity;
        mBean = bean;
        mManageId = mBean.adminId;
        mIsUser = isUser;
        // TextUtils.equals treats two null ids as equal.
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
    }

    /**
     * Recomputes the manager flag for a new administrator and rebinds every row, since both the
     * ivManage marker and the number of trailing tiles depend on it.
     */
    public void setManageId(String managerId) {
        mManageId = managerId;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three row types share one layout and the same view ids; only the bind step differs.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_sharing_diary_member2, parent, false);

        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new UserViewHolder(v);
        } else if (viewType == 2) {
            viewHolder = new InviteViewHolder(v);
        } else {
            viewHolder = new DeleteViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                fillUserData((UserViewHolder) holder, position);
                break;
            case 2:
                fillInviteData((InviteViewHolder) holder);
                break;
            case 3:
                fillDeleteData((DeleteViewHolder) holder);
                break;
        }
    }

    /**
     * Turns the shared layout into the delete tile with the administrator marker hidden. A tap
     * opens DeleteMemberActivity with this book's albumId.
     */
    private void fillDeleteData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_delete);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.delete));
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, DeleteMemberActivity.class);
            intent.putExtra("bookid", mBean.albumId);
            mActivity.startActivity(intent);
        });
    }

    /**
     * Invite tile: plus icon and hidden marker. A tap passes the whole book bean as albumbean to
     * InviteFriendsActivity.
     */
    private void fillInviteData(InviteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_plus);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.invite));
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, InviteFriendsActivity.class);
            intent.putExtra("albumbean", mBean);
            mActivity.startActivity(intent);
        });
    }

    /**
     * Member tile for the entry at position; a null entry skips binding.
     */
    private void fillUserData(UserViewHolder holder, int position) {
        SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }

        ImageUtils.showCircleAvatar(mActivity, bean.userImg, holder.ivImg);
        // The marker shows only on the member whose userId equals the current administrator id.
        if (TextUtils.equals(mManageId, bean.userId)) {
            holder.ivManage.setVisibility(View.VISIBLE);
        } else {
            holder.ivManage.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.userName);
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, UserCenterActivity.class);
            intent.putExtra("userid", bean.userId);
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 members: a managing owner gets positions 0–3 as members, 4 as invite and
        // 5 as delete. A non-managing owner gets 4 as invite, and anyone else sees members only.
        if (mIsUser) {
            if (mIsManage) {
                if (position == mListData.size() + 1) {
                    return 3;
                } else if (position == mListData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                if (position == mListData.size()) {
                    return 2;
                }
            }
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Must match getItemViewType: one extra slot for invite, and a second for delete when
        // managing.
        if (mIsUser) {
            if (mIsManage) {
                return mListData.size() + 2;
            } else {
                return mListData.size() + 1;
            }
        }
        return mListData.size();
    }

    /**
     * Returns the live list that callers fill, recreating it if it was null.
     */
    public List<SharingDiaryBookMemberListEntity.DataBean.UserBean> getDataList() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        return mListData;
    }

    /**
     * The three holder classes have the same fields; separate types let onBindViewHolder cast by
     * view type.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;

        public InviteViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
