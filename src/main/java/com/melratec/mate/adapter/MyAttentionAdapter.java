/*
 * Shows the followed users as rows, each with an avatar and a nickname, and turns a tap on a row
 * into the hosting screen's result. The tap puts the user's id and nickname into an Intent, sets
 * it as an OK result and finishes the activity, so the screen that started it receives the chosen
 * user.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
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
import com.melratec.mate.network.entity.UserAttentionEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.AttentionHolder> {

    private List<UserAttentionEntity.DataBean> mListData = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the caller's list as given; a null list counts as zero rows.
     */
    public MyAttentionAdapter(Context context, List<UserAttentionEntity.DataBean> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public AttentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention, parent, false);
        AttentionHolder mHolder = new AttentionHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(AttentionHolder holder, int position) {
        // Guards against a null list or a stale position, so binding past the end does nothing
        // instead of throwing.
        if (mListData != null && mListData.size() > 0) {
            if (position < mListData.size()) {
                UserAttentionEntity.DataBean mBean = mListData.get(position);
                ImageUtils.showAvatar(mContext, mBean.userimg, holder.mUserImg);

                holder.mUserName.setText(mBean.nick);
                holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hand the chosen user back to the calling activity
                        Intent intent = new Intent();
                        intent.putExtra("userid", mBean.userid);
                        intent.putExtra("username", mBean.nick);
                        // Only an Activity can return a result; with any other context the tap
                        // does nothing.
                        if (mContext instanceof Activity) {
                            ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
                            ((Activity)mContext).finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Its three view fields are filled by ButterKnife.bind from the item layout's ids.
     */
    class AttentionHolder extends RecyclerView.ViewHolder {

        ImageView mUserImg;

        TextView mUserName;

        RelativeLayout mBgLayout;

        public AttentionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
