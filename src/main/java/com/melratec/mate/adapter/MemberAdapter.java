/*
 * Shows the members of a shared diary book as a grid of same-sized tiles, followed by action tiles
 * that depend on who is viewing. getItemCount and getItemViewType together build the layout from
 * mIsUser, mIsManage and the size of mListData: member tiles (type 1) come first, then an invite
 * tile (2) for a member viewer and also a delete tile (3) when that viewer is the admin, or a
 * "more" tile (4) for other viewers once five or more members are listed. onBindViewHolder hands
 * each type to a fill method that sets the icon and label and makes a tap open the matching
 * activity. Callers fill the list through getDataList, and setManageId recomputes the admin state
 * and redraws.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.AllMemberActivity;
import com.melratec.mate.activity.DeleteMemberActivity;
import com.melratec.mate.activity.InviteFriendsActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Member rows for the grid; getDataList hands out this same list, so callers change it in
     * place and the grid shows the change only after a notify call.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mBean;
    /**
     * True adds invite (and, for the admin, delete) tiles after the members; false adds at most a
     * "more" tile.
     */
    private boolean mIsUser;
    private String mManageId;// 管理员ID
    /**
     * Found by comparing mManageId with the stored current user id; the constructor and
     * setManageId keep it in step with mManageId.
     */
    private boolean mIsManage;// 判断是否是创建者

    /**
     * bean must not be null, because its adminId is read here and its albumId is read again on
     * tile taps.
     */
    public MemberAdapter(Activity activity, SharingDiaryBookEntity.DataBean.ComAlbumBean bean, boolean isUser) {
        mActivity = activity;
        mBean = bean;
        mManageId = bean.adminId;
        mIsUser = isUser;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
    }

    /**
     * Redraws everything because a new admin can change the item count (the delete tile) and which
     * member tile shows the admin badge.
     */
    public void setManageId(String adminId) {
        mManageId = adminId;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
        notifyDataSetChanged();
    }

    /**
     * All holders inflate the same layout; types 1 and 2 map explicitly, and every other type,
     * including 3 and 4, gets a DeleteViewHolder, which is why fillMoreData accepts one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sharing_diary_member, parent, false);
        if (viewType == 1) {// 成员
            return new UserViewHolder(view);
        } else if (viewType == 2) {// 邀请
            return new InviteViewHolder(view);
        } else { // 删除
            return new DeleteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The casts below depend on onCreateViewHolder having built the holder class that matches
        // this same type.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                fillUserData((UserViewHolder) holder, position);
                break;
            case 2:
                fillInviteData((InviteViewHolder) holder);
                break;
            case 3:
                fillDeleteData((DeleteViewHolder) holder);
                break;
            // 更多
            case 4:
                fillMoreData((DeleteViewHolder) holder);
                break;
            default:
                break;
        }
    }

    /**
     * 删除数据填充
     *
     * @param holder
     */
    private void fillDeleteData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_delete);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.delete));
        // The click goes on the image only, so tapping the label does nothing.
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, DeleteMemberActivity.class);
            intent.putExtra("bookid", mBean.albumId);
            mActivity.startActivity(intent);
        });
    }

    /**
     * 更多数据填充
     *
     * @param holder
     */
    private void fillMoreData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.member_more);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.more));
        // Opens the full member list for the same book and forwards mIsUser under "isUser".
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, AllMemberActivity.class);
            intent.putExtra("bookid", mBean.albumId);
            intent.putExtra("isUser", mIsUser);
            mActivity.startActivity(intent);
        });
    }

    /**
     * 邀请数据填充
     *
     * @param holder
     */
    private void fillInviteData(InviteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_plus);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.invite));
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, InviteFriendsActivity.class);
            // Sends the whole album bean rather than just its id.
            intent.putExtra("albumbean", mBean);
            mActivity.startActivity(intent);
        });
    }

    /**
     * 成员信息填充
     *
     * @param holder
     */
    private void fillUserData(UserViewHolder holder, int position) {
        // Positions 0 to size-1 are always member tiles in every layout, so position indexes
        // mListData directly.
        SharingDiaryBookMemberListEntity.DataBean.UserBean listBean = mListData.get(position);
        // A null entry returns early, so a recycled holder keeps what its previous bind showed.
        if (listBean == null) {
            return;
        }
        ImageUtils.showCircleAvatar(mActivity, listBean.userImg, holder.ivImg);
        // The badge is hidden explicitly in the other branch because recycled holders may still
        // show it from an earlier admin tile.
        if (TextUtils.equals(mManageId, listBean.userId)) {
            holder.ivManage.setVisibility(View.VISIBLE);
        } else {
            holder.ivManage.setVisibility(View.GONE);
        }
        holder.tvName.setText(listBean.userName);
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, UserCenterActivity.class);
            intent.putExtra("userid", listBean.userId);
            mActivity.startActivity(intent);
        });
    }

    /**
     * 共享圈用户、邀请、删除
     * 共享圈用户、邀请（仅限管理员）
     */
    @Override
    public int getItemViewType(int position) {
        // Example: an admin viewer with 3 members gets types 1, 1, 1 at 0-2, invite (2) at 3 and
        // delete (3) at 4; a non-admin member gets invite at 3 only.
        if (mIsUser) {
            // 用户是管理员
            if (mIsManage) {
                if (position == mListData.size() + 1) {
                    return 3;
                } else if (position == mListData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            } else {// 用户不是管理员
                if (position == mListData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else {
            if (position == mListData.size()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must match the positions getItemViewType hands out, or an extra position would fall into
        // the member branch and index past the list.
        if (mIsUser) {
            if (mIsManage) {
                return mListData.size() + 2;
            } else {
                return mListData.size() + 1;
            }
        } else {
            // Below five members no extra tile is counted, so position == size is never asked for
            // and no "more" tile appears; with 6 members the count is 7 and index 6 is the "more"
            // tile.
            if (mListData.size() < 5) {
                return mListData.size();
            } else {
                return mListData.size() + 1;
            }
        }
    }

    public List<SharingDiaryBookMemberListEntity.DataBean.UserBean> getDataList() {
        if (mListData == null) {
            mListData = new ArrayList<SharingDiaryBookMemberListEntity.DataBean.UserBean>();
        }
        return mListData;
    }

    /**
     * Six tiles share the screen width after six 16dp gaps and two 13dp margins; e.g. if the
     * screen is 1080 px and dip2px gives 48 and 39, the width is (1080 - 288 - 78) / 6 = 119 px.
     */
    private void initWidth(RelativeLayout rlImg, LinearLayout llRoot) {
        int width = (DiaryApplication.getWidth()
                - DensityUtil.dip2px(16) * 6
                - DensityUtil.dip2px(13) * 2) / 6;
        ViewGroup.LayoutParams lp = rlImg.getLayoutParams();
        // The image area is made square at that width.
        lp.width = width;
        lp.height = width;
        rlImg.setLayoutParams(lp);

        ViewGroup.LayoutParams llp = llRoot.getLayoutParams();
        // The root gets only the width, so its height can still grow to fit the name under the
        // image.
        llp.width = width;
        llRoot.setLayoutParams(llp);
    }

    /**
     * The three holder classes are identical; each sizes its tile once when created, not on every
     * bind.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        ImageView ivManage;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            initWidth(rlImg, llRoot);
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        ImageView ivManage;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public InviteViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            initWidth(rlImg, llRoot);
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        ImageView ivManage;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivManage = (ImageView) itemView.findViewById(R.id.iv_manage);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            initWidth(rlImg, llRoot);
        }
    }
}
