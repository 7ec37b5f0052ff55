/*
 * Shows users who can be invited, with an optional header row that holds a search entry and three
 * share buttons. When mType is 0, the header sits at position 0, so getItemCount adds one and
 * onBindViewHolder shifts user positions down by one before indexing mDatas. Any other mType shows
 * user rows only. Header share taps go to the OnItemClickListener, and the search entry opens
 * SearchInviteFriendsActivity with the bookid. Tapping invite on a status-0 user calls sendInvite,
 * which marks the user as status 1 on success and redraws the list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.SearchInviteFriendsActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InviteFriendsListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFriendsAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list object.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas=new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private String mBookid;
    /**
     * 0 puts the header at position 0; any other value shows user rows only.
     */
    private int mType;
    public InviteFriendsAdapter(Context context,List<InviteFriendsListEntity.DataBean.IvtUserListBean> data,String bookid,int type){
        this.mContext=context;
        this.mDatas=data;
        this.mBookid=bookid;
        this.mType =type;
    }
    public void setOnItemClickListener( OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 0 or 1, so one of these cases always sets holder.
        switch (viewType){
            case 0:
                view= LayoutInflater.from(mContext).inflate(R.layout.invite_top_item, parent, false);
                holder=new TopHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.invite_friends_item, parent, false);
                holder = new UserHolder(view);
                break;
        }
        return holder;
    }
    @Override
    public int getItemViewType(int position) {
        // With mType 0 and three users there are positions 0 to 3. Position 0 gives type 0 and
        // positions 1 to 3 give type 1.
        if(mType!=0){
            return 1;
        }else {
            return position == 0 ? 0 : 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                TopHolder topHolder=(TopHolder)holder;
                // Listeners are set again on every bind, and each new one replaces the one from
                // the previous bind.
                topHolder.search_layout.setOnClickListener(view -> {
                    Intent intent1 = new Intent(mContext, SearchInviteFriendsActivity.class);
                    intent1.putExtra("bookid", mBookid);
                    mContext.startActivity(intent1);
                });
                // The three share buttons call mOnItemClickListener, so setOnItemClickListener has
                // to run before the header can be tapped.
                topHolder.weixin.setOnClickListener(view -> {
                    mOnItemClickListener.onWeixinClick();
                });
                topHolder.qq.setOnClickListener(view -> {
                    mOnItemClickListener.onQQClick();
                });
                topHolder.weibo.setOnClickListener(view -> {
                    mOnItemClickListener.onWeiboClick();
                });
                break;
            case 1:
                UserHolder userHolder = (UserHolder) holder;
                if(mType==0){
                    // With the header shown, adapter position 2 maps to mDatas index 1.
                    position=position-1;
                }
                ImageUtils.showAvatar(mContext, mDatas.get(position).userImg,userHolder.userimg);
                userHolder.username.setText(mDatas.get(position).userName);
                // The birthday string goes to milliseconds and then to a year-month-day string,
                // from which the age is worked out; R.string.years is appended to the number.
                String birthDay = DateUtils.ms2YMD(DateUtils.date2MS3(mDatas.get(position).birthDay));
                userHolder.age.setText(Utils.getAgeFormBirthday(birthDay) + mContext.getString(R.string.years));
                userHolder.location.setText(mDatas.get(position).liveLocate);
                // Sex "0" shows the female icon; any other value, including null, shows the male
                // icon.
                userHolder.sex.setImageDrawable("0".equals(mDatas.get(position).sex)?mContext.getResources().getDrawable(R.mipmap.female):mContext.getResources().getDrawable(R.mipmap.male));
                // Status 0 gives the pink invite button, 1 the gray passing label and 2 the gray
                // added label. Any other value leaves whatever the recycled view last showed.
                if(mDatas.get(position).ivtStatus==0){
                    userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_pink_bg));
                    userHolder.invite.setText(mContext.getString(R.string.invite));
                }else if(mDatas.get(position).ivtStatus==1){
                    userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_gray1_bg));
                    userHolder.invite.setText(mContext.getString(R.string.passing));
                }else if (mDatas.get(position).ivtStatus==2){
                    userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_gray1_bg));
                    userHolder.invite.setText(mContext.getString(R.string.added));
                }
                // position was reassigned above, so the lambdas below cannot capture it; this copy
                // is effectively final and holds the mDatas index.
                int realPosition = position;
                userHolder.userimg.setOnClickListener(view -> {
                    Intent intent5 = new Intent(mContext, UserCenterActivity.class);
                    intent5.putExtra("userid", mDatas.get(realPosition).userId);
                    mContext.startActivity(intent5);
                });
                userHolder.invite.setOnClickListener(view -> {
                    // Only status 0 sends an invite, so taps on pending or added users do nothing.
                    if(mDatas.get(realPosition).ivtStatus==0){
                        sendInvite(realPosition,mBookid);
                    }
                });
                break;
        }
    }
    /**
     * Holds the header views, filled by its ViewBinder when the holder is built.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        RelativeLayout search_layout;
        ImageView weixin;
        ImageView qq;
        ImageView weibo;
        public TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class UserHolder extends RecyclerView.ViewHolder {
        ImageView userimg;
        TextView username;
        ImageView sex;
        TextView age;
        TextView location;
        TextView invite;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
    /**
     * One callback per share button in the header, each without arguments.
     */
    public interface OnItemClickListener{
        void onWeixinClick();
        void onQQClick();
        void onWeiboClick();

    }
    /**
     * 发起邀请
     */
    private void sendInvite(int position,String bid) {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the list and toasts are touched. Errors are only printed.
        RetrofitHelper.getUserApi()
                .sendInvite(mDatas.get(position).userId, bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendInviteEntity -> {
                    // reCode "0" with non-null data means the request was accepted; busCode then
                    // tells whether the invite itself went through.
                    if ("0".equals(sendInviteEntity.reCode) && sendInviteEntity.data != null) {
                        if ("0".equals(sendInviteEntity.data.busCode)) {
                            // Status 1 switches the row to the gray passing label and makes later
                            // taps ignored. The whole list is redrawn because position here is an
                            // mDatas index, not an adapter position.
                            mDatas.get(position).ivtStatus=1;
                            notifyDataSetChanged();
                            CustomToask.showToast(mContext.getString(R.string.invited));
                        } else {
                            CustomToask.showToast(sendInviteEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(sendInviteEntity.reMsg);
                    }
                }, Throwable::printStackTrace);
    }
    @Override
    public int getItemCount() {
        // Five users with the header shown give six rows.
        if(mType==0){
            return mDatas.size()+1;
        }else {
            return mDatas.size();
        }
    }
}
