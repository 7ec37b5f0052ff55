/*
 * Shows ChatContactTable rows as chat contact items. Each bind loads the avatar and fills the
 * name, last content and formatted add time, then shows an unread badge capped at "99+". Tapping
 * an avatar opens UserCenterActivity for that row's chatuserid. The constructor stores the given
 * list itself rather than a copy, so later changes to it appear once the adapter is notified.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.db.ChatContactTable;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatContactTable> mDatas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ChatContactAdapter(Context context, List<ChatContactTable> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the RecyclerView yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_contact_item, parent, false);
        return new ChatContactHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChatContactHolder chatContactHolder = (ChatContactHolder) holder;

        ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, chatContactHolder.userimg);

        // The listener captures the bind-time position and reads mDatas at that index when tapped.
        // Every rebind replaces it with one for the new position.
        chatContactHolder.userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterActivity.class);
                intent.putExtra("userid",mDatas.get(position).chatuserid);
                mContext.startActivity(intent);
            }
        });

        chatContactHolder.username.setText(mDatas.get(position).username);
        chatContactHolder.content.setText(mDatas.get(position).content);
        // addtime is parsed into a timestamp by getTimeStamp2, and that timestamp is turned into
        // display text by getTime.
        chatContactHolder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
        // Counts above 99 show "99+", so 150 shows "99+" and 5 shows "5". A zero or negative count
        // hides the badge, and that branch also resets visibility on recycled holders.
        if (mDatas.get(position).msgnum > 0) {
            //未读消息
            chatContactHolder.num.setVisibility(View.VISIBLE);
            if (mDatas.get(position).msgnum > 99) {
                chatContactHolder.num.setText("99+");
            } else {
                chatContactHolder.num.setText(String.valueOf(mDatas.get(position).msgnum));
            }
        }else{
            chatContactHolder.num.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * ButterKnife.bind fills these fields through
     * ChatContactAdapter$ChatContactHolder$$ViewBinder, so the field names and types must match
     * that binder.
     */
    public class ChatContactHolder extends RecyclerView.ViewHolder {
        public LinearLayout root_layout;
        ImageView userimg;
        TextView username;
        TextView addtime;
        TextView content;
        TextView num;
        RelativeLayout item_delete;

        public ChatContactHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
