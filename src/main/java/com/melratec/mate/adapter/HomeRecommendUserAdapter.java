/*
 * Shows recommended users in a RecyclerView as at most five user rows, followed by one row that
 * opens GuessUserActivity. Each user row shows the avatar, name, like count and first medal, and
 * opens UserCenterActivity on tap. It also lets the user dismiss the entry or follow it.
 * Dismissing or following removes the entry from the shared list mDatas, and once fewer than five
 * remain, DeleteRecommendUserEvent(1) is posted on RxBus. getItemCount and getItemViewType must
 * agree on the split between user rows and the final row, because onBindViewHolder branches on the
 * type.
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
import com.melratec.mate.activity.GuessUserActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.EmptyEntity;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.DeleteRecommendUserEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeRecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private CareUtils mCareUtils;
    private List<InterestUserEntity.DataBean> mDatas = new ArrayList<>();

    public HomeRecommendUserAdapter(Context context, List<InterestUserEntity.DataBean> list) {
        this.mContext = context;
        // Keeps the caller's list reference rather than a copy, so removals made here are seen by
        // the caller and the other way round.
        this.mDatas = list;
        mCareUtils = new CareUtils(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Returns null for any viewType other than 1 and 2, and getItemViewType only produces
        // those two values.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_users_item, parent, false);
                holder = new AttentionHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_users_more_item, parent, false);
                holder = new AttentionMoreHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives type 1 for the first min(size, 5) positions and type 2 for the rest, which
        // getItemCount limits to one row. With 3 users, positions 0 to 2 are users and 3 is the
        // final row; with 8 users, positions 0 to 4 are users and 5 is the final row; with none,
        // position 0 is the final row.
        return position < (mDatas.size() <= 5 ? mDatas.size() : 5) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                final AttentionHolder attentionHolder = (AttentionHolder) holder;
                InterestUserEntity.DataBean bean = mDatas.get(position);
                ImageUtils.showAvatar(mContext, bean.userimg, attentionHolder.userimg);
                attentionHolder.username.setText(bean.username);
                // Builds the label from the be_liked text, the raw likenum and then the times
                // text, with no separators added.
                attentionHolder.fans.setText(mContext.getString(R.string.be_liked) + bean.likenum + mContext.getString(R.string.times));
                /**显示勋章*/
                if (bean.honorList != null && bean.honorList.size() > 0) {
                    // Only the first honor in the list is shown as the medal.
                    ImageUtils.showImgNoDefaultImg(mContext, bean.honorList.get(0).img, attentionHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", attentionHolder.medal_img, false);
                }

                /**设置关注的ui*/
                UIUtils.setCareUI(bean.iscare, attentionHolder.tvCare);
                /**点击关注的监听*/
                setCareListener(attentionHolder.tvCare, bean);

                /**条目的点击事件，进入用户中心*/
                attentionHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", bean.userid);
                        mContext.startActivity(intent);
                    }
                });

                attentionHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; notifyDataSetChanged then
                        // rebinds the rows, so each captured position matches the shortened list
                        // again.
                        mDatas.remove(position);
                        notifyDataSetChanged();
                        // The event is posted on every removal that leaves fewer than five
                        // entries, for example going from 5 to 4 and again from 4 to 3.
                        if (mDatas.size() < 5) {
                            RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                        }
                    }
                });
                /**点击关注*/
                attentionHolder.tvCare.setOnClickListener(new View.OnClickListener() {
                    // Because it is set after setCareListener, this listener replaces the one that
                    // method put on tvCare, since a view keeps only its latest click listener;
                    // taps therefore go through CareUtils.
                    @Override
                    public void onClick(View v) {
                        // Each tap uses its own CareUtils, so the reply reaches this row's listener.
                        final CareUtils careUtils = new CareUtils(mContext);
                        // Passes 1 when the user is already followed and 0 when not, read before
                        // any flip; iscare itself changes only in success.
                        careUtils.care(bean.userid, bean.iscare ? 1 : 0, mContext);
                        careUtils.setUserCareListener(new OnUserCareListener() {
                            @Override
                            public void success() {
                                // Local state flips only after the request succeeds; after a
                                // follow the entry leaves the list, after an unfollow it stays and
                                // is redrawn.
                                bean.iscare = !bean.iscare;
                                CustomToask.showToast(bean.iscare ? mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                                if (bean.iscare) {
                                    mDatas.remove(bean);
                                    if (mDatas.size() < 5) {
                                        RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void fail(String msg) {
                                // Without a server message, the fallback text is chosen from the
                                // unflipped state: a followed user means the unfollow failed.
                                if (null == msg) {
                                    CustomToask.showToast(bean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                } else {
                                    CustomToask.showToast(msg);
                                }
                            }
                        });
                    }
                });
                break;
            case 2:
                AttentionMoreHolder attentionMoreHolder = (AttentionMoreHolder) holder;
                // The final row only opens GuessUserActivity and uses no data from mDatas.
                attentionMoreHolder.more_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GuessUserActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * 关注
     */
    private void setCareListener(final TextView careText, final InterestUserEntity.DataBean bean) {
        // This runs at bind time, so without a network every user row being bound shows this toast
        // and gets no listener from this method.
        if (!Utils.isNetworkAvailable(mContext)) {
            CustomToask.showToast(mContext.getString(R.string.net_useless));
            return;
        }
        // textView and careText refer to the same view, and both are used below to redraw the care
        // state.
        final TextView textView = careText;
        final InterestUserEntity.DataBean careBean = bean;
        careText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the view blocks repeat taps until either the result callback or the
                // error callback enables it again.
                v.setEnabled(false);
                // Optimistic update: the state and the UI flip before the request, and the failure
                // paths flip both back.
                careBean.iscare = !careBean.iscare;
                UIUtils.setCareUI(careBean.iscare, careText);
                Map<String, String> map = new HashMap<>();
                map.put("queryuser", careBean.userid);
                //0关注  1取消关注
                map.put("status", careBean.iscare ? "0" : "1");
                map.put("appcode", "diary");
                // The request runs on the io scheduler and its result arrives on the main thread,
                // where the list and the views are changed.
                RetrofitHelper.getCenterServiceApi()
                        .care(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Action1<EmptyEntity>) entity -> {
                            v.setEnabled(true);
                            // A reCode of "0" means success; after a follow the user leaves the
                            // list, while after an unfollow only a toast is shown and the list is
                            // not refreshed.
                            if ("0".equals(entity.reCode)) {
                                if (careBean.iscare) {
                                    mDatas.remove(careBean);
                                    if (mDatas.size() < 5) {
                                        RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                                    }
                                    notifyDataSetChanged();
                                    CustomToask.showToast(mContext.getString(R.string.care_success));
                                } else {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_care_success));
                                }
                            } else {
                                CustomToask.showToast(mContext.getString(R.string.care_fail));
                                // Restores the follow state and its UI from before the tap.
                                careBean.iscare = !careBean.iscare;
                                UIUtils.setCareUI(careBean.iscare, textView);
                            }
                        }, (Action1<Throwable>) e -> {
                            v.setEnabled(true);
                            careBean.iscare = !careBean.iscare;
                            UIUtils.setCareUI(careBean.iscare, textView);
                            e.printStackTrace();
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns min(size, 5) + 1, counting the user rows plus the final row; for example, 2
        // users give 3 items and 9 users give 6.
        return mDatas.size() > 5 ? 6 : (mDatas.size() + 1);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and stay package-private, so
     * the binder in the same package can assign them.
     */
    public class AttentionHolder extends RecyclerView.ViewHolder {
        LinearLayout root_layout;
        ImageView delete;
        ImageView userimg;
        ImageView medal_img;
        TextView username;
        TextView fans;
        TextView tvCare;

        public AttentionHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    public class AttentionMoreHolder extends RecyclerView.ViewHolder {
        ImageView more_user;

        public AttentionMoreHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 声明自定义的接口
    private OnItemClickListener mOnItemClickListener;

    // 定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
