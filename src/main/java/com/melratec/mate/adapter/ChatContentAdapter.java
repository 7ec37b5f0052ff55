/*
 * Displays a conversation from ChatContentTable messages using two row layouts. getItemViewType
 * returns 1 when a message's fromuserid equals the stored user id and 2 otherwise;
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it. Own
 * messages show a send-state icon and, for several failure states, the message's msg text. Tapping
 * another user's avatar opens UserCenterActivity. A time label appears on the first row and
 * whenever the gap from the previous message exceeds a threshold, and showTime formats it relative
 * to today's date.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.db.ChatContentTable;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatContentTable> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the row position when the failure icon of a state-2 own message is tapped.
     */
    private OnFailClickListener mOnFailClickListener;

    public void setOnFailClickListener(OnFailClickListener mOnFailClickListener) {
        this.mOnFailClickListener = mOnFailClickListener;
    }

    public interface OnFailClickListener {
        void onFailClick(int position);
    }

    public ChatContentAdapter(Context context, List<ChatContentTable> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * @description 创建VIewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 1 or 2, and those are the two cases handled here.
        switch (viewType) {
            case 1:
                //消息本人
                v = LayoutInflater.from(mContext).inflate(R.layout.my_chat_content_item, parent, false);
                holder = new MyChatHolder(v);
                break;
            case 2:
                //消息不是本人
                v = LayoutInflater.from(mContext).inflate(R.layout.other_chat_content_item, parent, false);
                holder = new OtherChatHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats a null or empty stored user id as absent. Every message then
        // gets type 2, and none is drawn as one's own.
        if (!TextUtils.isEmpty(SPUtils.getUserId()) && SPUtils.getUserId().equals(mDatas.get(position).fromuserid)) {
            return 1;
        }
        return 2;
    }

    /**
     * @description 绑定数据和viewholder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is derived from the same data that chose the holder in onCreateViewHolder,
        // which is what makes the cast in each case match.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                //消息本人
                MyChatHolder myChatHolder = (MyChatHolder) holder;
                myChatHolder.content.setText(mDatas.get(position).content);
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, myChatHolder.userimg);
                // Clears any retry listener left from the holder's previous bind before the state
                // branches run. Only state 2 installs a new one.
                myChatHolder.state.setOnClickListener(null);
                // State values: 0 hides the icon and tips, and 1 shows an animated loading image.
                // 2 shows the fail icon with a retry click. 3, 4, 5 and 99 show the fail icon plus
                // the message's msg text, with no click handler.
                if (mDatas.get(position).state == 0) {
                    //发送成功
                    myChatHolder.state.setVisibility(View.GONE);
                    myChatHolder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 1) {
                    //发送中
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.loading).asGif().into(myChatHolder.state);
                    myChatHolder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 2) {
                    //发送失败
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    myChatHolder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatHolder.state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position captured at bind time to the registered
                            // listener.
                            mOnFailClickListener.onFailClick(position);
                        }
                    });
                    myChatHolder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 3) {
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    myChatHolder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatHolder.tips.setVisibility(View.VISIBLE);
                    myChatHolder.tips.setText(mDatas.get(position).msg);
                } else if (mDatas.get(position).state == 4) {
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    myChatHolder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatHolder.tips.setVisibility(View.VISIBLE);
                    myChatHolder.tips.setText(mDatas.get(position).msg);
                } else if (mDatas.get(position).state == 5) {
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    myChatHolder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatHolder.tips.setVisibility(View.VISIBLE);
                    myChatHolder.tips.setText(mDatas.get(position).msg);
                } else if(mDatas.get(position).state == 99){
                    myChatHolder.state.setVisibility(View.VISIBLE);
                    myChatHolder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatHolder.tips.setVisibility(View.VISIBLE);
                    myChatHolder.tips.setText(mDatas.get(position).msg);
                }
                // Own messages show the time when more than 120 000 ms passed since the previous
                // message, whichever side sent that message. A gap of 150 000 ms shows the label;
                // a gap of 119 000 ms hides it. Row 0 always shows the time.
                if (position > 0) {
                    long between = Utils.getTimeStamp2(mDatas.get(position).addtime) - Utils.getTimeStamp2(mDatas.get(position - 1).addtime);
                    if (between > 120 * 1000) {
                        myChatHolder.addtime.setVisibility(View.VISIBLE);
                        showTime(mDatas.get(position).addtime, myChatHolder.addtime);
                    } else {
                        myChatHolder.addtime.setVisibility(View.GONE);
                    }
                } else {
                    myChatHolder.addtime.setVisibility(View.VISIBLE);
                    showTime(mDatas.get(position).addtime, myChatHolder.addtime);
                }
                break;
            case 2:
                //消息不是本人
                OtherChatHolder otherChatHolder = (OtherChatHolder) holder;
                otherChatHolder.content.setText(mDatas.get(position).content);
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, otherChatHolder.userimg);
                // Opens the sender's user center with the fromuserid read at the bind-time
                // position when tapped.
                otherChatHolder.userimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid",mDatas.get(position).fromuserid);
                        mContext.startActivity(intent);
                    }
                });
                // Other users' messages use a longer 300 000 ms threshold instead, so a
                // four-minute gap (240 000 ms) hides the label and a six-minute gap shows it.
                if (position > 0) {
                    long between = Utils.getTimeStamp2(mDatas.get(position).addtime) - Utils.getTimeStamp2(mDatas.get(position - 1).addtime);
                    if (between > 60 * 5 * 1000) {
                        otherChatHolder.addtime.setVisibility(View.VISIBLE);
                        showTime(mDatas.get(position).addtime, otherChatHolder.addtime);
                    } else {
                        otherChatHolder.addtime.setVisibility(View.GONE);
                    }
                } else {
                    otherChatHolder.addtime.setVisibility(View.VISIBLE);
                    showTime(mDatas.get(position).addtime, otherChatHolder.addtime);
                }
                break;

        }

    }

    /**
     * Splits timestamp on "/" into year, month and a day part followed by a space and the time. It
     * compares these with the current time formatted by transferLongToDate and split the same way.
     * Same day shows only transferLongToDate1's output. Same year prefixes month and day labels.
     * Another year also prefixes the year. Any parse or index failure is reported to
     * MobclickAgent, and the text is not set.
     */
    private void showTime(String timestamp, TextView textView) {
        try {
            String[] timeParts = timestamp.split("/");
            String currentTime = Utils.transferLongToDate(System.currentTimeMillis());
            String[] nowParts = currentTime.split("/");
            if (timeParts[0].equals(nowParts[0])) {
                // Both the month and the day part before the space must match for the time-only
                // form; otherwise the month and day prefix is added.
                if (timeParts[1].equals(nowParts[1]) && timeParts[2].split(" ")[0].equals(nowParts[2].split(" ")[0])) {
                    textView.setText(Utils.transferLongToDate1(Utils.getTimeStamp2(timestamp)));
                } else {
                    textView.setText(timeParts[1] + mContext.getString(R.string.month) + timeParts[2].split(" ")[0] + mContext.getString(R.string.day) + "  " + Utils.transferLongToDate1(Utils.getTimeStamp2(timestamp)));
                }
            } else {
                textView.setText(timeParts[0] + mContext.getString(R.string.year) + timeParts[1] + mContext.getString(R.string.month) + timeParts[2].split(" ")[0] + mContext.getString(R.string.day) + "  " + Utils.transferLongToDate1(Utils.getTimeStamp2(timestamp)));
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //消息不是本人
    public class OtherChatHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind fills these fields through
         * ChatContentAdapter$OtherChatHolder$$ViewBinder. This holder is used for type 2 rows.
         */
        ImageView userimg;
        TextView addtime;
        TextView content;

        public OtherChatHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //消息本人
    public class MyChatHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind fills these fields through ChatContentAdapter$MyChatHolder$$ViewBinder.
         * This holder is used for type 1 rows.
         */
        TextView addtime;
        ImageView state;
        TextView content;
        ImageView userimg;
        TextView tips;

        public MyChatHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
