/*
 * Lists the members of a shared diary book, each with an avatar, a name and a tick, and lets the
 * user pick one member. A row click stores that member in mSelectBean. refreshData then recomputes
 * every member's isSelect flag on a pool thread and posts notifyDataSetChanged. On the next bind,
 * onBindItemHolder draws the tick from isSelect.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.SharingDiaryBookMemberListEntity;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftManageAdapter extends ListBaseAdapter<SharingDiaryBookMemberListEntity.DataBean.UserBean> {

    private Context mContext;

    /**
     * The member clicked last. It is null until the first click, and while it is null refreshData
     * clears every isSelect flag.
     */
    public SharingDiaryBookMemberListEntity.DataBean.UserBean mSelectBean;

    public ShiftManageAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shift_manage;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        LinearLayout llItem = holder.getView(R.id.ll_item);
        ImageView ivImg = holder.getView(R.id.iv_img);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivSelect = holder.getView(R.id.iv_select);

        SharingDiaryBookMemberListEntity.DataBean.UserBean userBean = mDataList.get(position);
        // A null entry returns before any view is set, so the row keeps whatever a previous bind
        // left in it.
        if (userBean == null) {
            return;
        }

        ImageUtils.showCircleAvatar(mContext, userBean.userImg, ivImg);
        tvName.setText(userBean.userName);
        if (userBean.isSelect) {
            ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sharing_diary_select));
        } else {
            ivSelect.setImageDrawable(null);
        }
        llItem.setOnClickListener(v -> {
            mSelectBean = userBean;
            refreshData();
        });
    }

    private void refreshData() {
        // 在线程池中更新成员的选中状态
        ThreadPoolUtils.execute(() -> {
            // The loop runs over a copy of the list, but the copy holds the same member objects,
            // so the flags change the adapter's own entries. Members match by userId through
            // TextUtils.equals. Every member sharing the selected id gets the tick, and two null
            // ids count as equal.
            List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mDataBeans = new ArrayList<>();
            mDataBeans.addAll(mDataList);
            for (SharingDiaryBookMemberListEntity.DataBean.UserBean memberBean : mDataBeans) {
                if (memberBean == null) {
                    continue;
                }
                if (null != mSelectBean
                        && TextUtils.equals(memberBean.userId, mSelectBean.userId)) {
                    memberBean.isSelect = true;
                } else {
                    memberBean.isSelect = false;
                }
            }
            // notifyDataSetChanged is handed to DiaryApplication.mApplication.post rather than
            // called on the pool thread.
            DiaryApplication.mApplication.post(() -> {
                notifyDataSetChanged();
            });
        });
    }

}
