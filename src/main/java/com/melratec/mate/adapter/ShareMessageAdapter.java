/*
 * Shows share messages in a RecyclerView, one row per entry with avatar, name, text and time. Rows
 * are grouped under a today or yesterday header. The header label is chosen for each row from the
 * entry's creation time, then hidden when the previous row falls in the same group, so the list
 * order decides where headers appear. Tapping an avatar opens the poster's user center.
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
import com.melratec.mate.network.entity.ShareMessageEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> mDatas = new ArrayList<>();

    public class MessageHolder extends RecyclerView.ViewHolder {
        ImageView userimg;
        TextView username;
        TextView addtime;
        TextView content;
        TextView addtime2;
        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear
     * after a notify call. A null list makes getItemCount throw NullPointerException.
     */
    public ShareMessageAdapter(Context context, List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> datas) {
        mContext = context;
        mDatas = datas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_message_item, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        final ShareMessageEntity.DataBean.ComAlbumMsgListBean dataBean = mDatas.get(position);
        ImageUtils.showAvatar(mContext,dataBean.userImg,messageHolder.userimg);
        messageHolder.username.setText(dataBean.userName);
        messageHolder.content.setText(dataBean.context);
        // Any creation time that is not today gets the yesterday label, whatever its actual day.
        if(DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime)) ){
            messageHolder.addtime.setText(mContext.getString(R.string.today));
        }else{
            messageHolder.addtime.setText(mContext.getString(R.string.yesterday));
        }
        // 日期标题只在第一项或与上一项日期分组不同时展示
        if (position == 0) {
            messageHolder.addtime.setVisibility(View.VISIBLE);
        } else {
            messageHolder.addtime.setVisibility(View.VISIBLE);
            // Example: if rows 0 and 1 were both created today, row 1's header is hidden. If row 2
            // was created before today it keeps its header, and a row 3 also not from today hides
            // its header again.
            if (DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime)) && DateUtils.isToday(Utils.getTimeStamp(mDatas.get(position - 1).createTime))) {
                messageHolder.addtime.setVisibility(View.GONE);
            }
            if (!DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime)) && !DateUtils.isToday(Utils.getTimeStamp(mDatas.get(position - 1).createTime))) {
                messageHolder.addtime.setVisibility(View.GONE);
            }
        }
        // Every row shows Utils.getTime of the same timestamp here, whether or not the header is
        // visible.
        messageHolder.addtime2.setText(Utils.getTime(Utils.getTimeStamp(dataBean.createTime)));
        // The click reads mDatas at the position captured during binding and passes that entry's
        // userId as the userid extra.
        messageHolder.userimg.setOnClickListener(v -> {
            Intent intent=new Intent(mContext, UserCenterActivity.class);
            intent.putExtra("userid", mDatas.get(position).userId);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
