/*
 * Lists recommended users with avatar, name and times-liked count, plus three tap actions: open
 * the user's page, dismiss the user, or toggle following. Following goes through CareUtils, whose
 * success callback flips the item's iscare flag and redraws, so the follow button and dismiss
 * button follow that flag on the next bind. Dismissing removes the item from the list passed to
 * the constructor and posts a DeleteRecommendUserEvent on RxBus while fewer than 15 items remain.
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
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.DeleteRecommendUserEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class GuessUserAdapter extends RecyclerView.Adapter<GuessUserAdapter.AttentionHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so items are read from and
     * removed from the caller's own list.
     */
    private List<InterestUserEntity.DataBean> mDatas = new ArrayList<>();
    private CareUtils mCareUtils;

    public GuessUserAdapter(Context context, List<InterestUserEntity.DataBean> datas) {
        mContext = context;
        this.mDatas = datas;
        mCareUtils = new CareUtils(context);
    }

    @Override
    public AttentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guess_user_item, parent, false);
        return new AttentionHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttentionHolder holder, final int position) {
        final InterestUserEntity.DataBean bean = mDatas.get(position);
        ImageUtils.showAvatar(mContext, bean.userimg, holder.userimg);
        holder.username.setText(bean.username);
        // The count is joined between the be_liked and times strings with no separator added.
        holder.fans.setText(mContext.getString(R.string.be_liked) + bean.likenum + mContext.getString(R.string.times));
        setCareUI(holder, bean);
        // Followed users cannot be dismissed: the dismiss button is hidden whenever iscare is
        // true.
        holder.like.setVisibility(bean.iscare ? View.GONE : View.VISIBLE);

        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterActivity.class);
                // Opens the tapped user's page with the user's id under the "userid" extra.
                intent.putExtra("userid", bean.userid);
                mContext.startActivity(intent);
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                // every row, so the remaining handlers capture their shifted positions.
                mDatas.remove(position);
                notifyDataSetChanged();
                //推荐少于15个时，刷新
                if (mDatas.size() < 15) {
                    // Posts on every dismissal while the list stays below 15, for example at 14
                    // and again at 13, not once at the threshold.
                    RxBus.getInstance().post(new DeleteRecommendUserEvent(2));
                }
            }
        });
        holder.care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends 1 when the user is currently followed and 0 when not. The listener is set
                // after the request is made, on a CareUtils of this tap's own, so the reply
                // reaches this tap's user.
                final CareUtils careUtils = new CareUtils(mContext);
                careUtils.care(bean.userid, bean.iscare ? 1 : 0, mContext);
                careUtils.setUserCareListener(new OnUserCareListener() {
                    @Override
                    public void success() {
                        // The flag flips only after CareUtils reports success, and the redraw lets
                        // setCareUI restyle the row; the toast reads the value after the flip.
                        bean.iscare = !bean.iscare;
                        notifyDataSetChanged();
                        CustomToask.showToast(bean.iscare ? mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                    }

                    @Override
                    public void fail(String msg) {
                        // A null msg gives a generic failure text chosen from the tapped user's
                        // current state; any other msg is shown as is.
                        if (msg == null)
                            CustomToask.showToast(bean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                        else
                            CustomToask.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Followed users get the has_cared text on cared_bg with the dismiss button hidden; others get
     * add_care on care_bg with it shown.
     */
    private void setCareUI(AttentionHolder holder, InterestUserEntity.DataBean bean) {
        if (bean.iscare) {//已关注
            holder.care.setText(mContext.getString(R.string.has_cared));
            holder.care.setTextColor(mContext.getResources().getColor(R.color.care_color));
            holder.care.setBackgroundResource(R.drawable.cared_bg);
            holder.like.setVisibility(View.GONE);
        } else {
            holder.care.setText(mContext.getString(R.string.add_care));
            holder.care.setTextColor(mContext.getResources().getColor(R.color.cared_color));
            holder.care.setBackgroundResource(R.drawable.care_bg);
            holder.like.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class AttentionHolder extends RecyclerView.ViewHolder {
        LinearLayout root_layout;
        ImageView userimg; //用户头像
        TextView username;//用户名称
        TextView fans;//被赞次数
        TextView care;//关注
        TextView like;//不喜欢


        public AttentionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
