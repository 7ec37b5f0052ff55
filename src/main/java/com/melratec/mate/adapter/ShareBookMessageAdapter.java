/*
 * Shows a user's share messages in two row layouts. Invite rows have accept and refuse buttons,
 * and news rows have only time and text. The first mNum rows count as unread: each gets a red dot
 * and its id is recorded in map when bound. Accepting or refusing calls either the invite or the
 * join endpoint, depending on whether the invite came from a user or an admin. A successful reply
 * removes the row and keeps mNum aligned with the unread rows that are left.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareBookMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Number of unread rows at the top of the list. It is decremented whenever an unread row is
     * removed after a reply.
     */
    private int mNum;
    /**
     * Ids of unread rows that have been bound, each stored as both key and value. Entries are only
     * added and never removed here, so getMap returns the ids of every unread row shown so far.
     */
    private HashMap map = new HashMap();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ShareBookMessageAdapter(Context context, List<MessageListEntity.DataBean> list, int messageNum) {
        mContext = context;
        this.mDatas = list;
        mNum = messageNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 is an invite row and 1 is a news row. getItemViewType returns only these two
        // values.
        switch (viewType) {
            case 0:
                View view_1 = LayoutInflater.from(mContext).inflate(R.layout.share_message_item1, parent, false);
                holder = new MessageHolder(view_1);
                break;
            case 1:
                View view_2 = LayoutInflater.from(mContext).inflate(R.layout.share_message_item2, parent, false);
                holder = new MessageHolder2(view_2);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "invite" maps to type 0. "news" and any other or missing msgtype all fall back to
        // the news layout.
        if ("invite".equals(mDatas.get(position).msgtype)) {
            return 0;
        } else if ("news".equals(mDatas.get(position).msgtype)) {
            return 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                MessageHolder messageHolder = (MessageHolder) holder;
                MessageListEntity.DataBean bean = mDatas.get(position);
                ImageUtils.showAvatar(mContext, bean.userimg, messageHolder.userimg);
                messageHolder.username.setText(bean.nick);
                messageHolder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(bean.addtime)));
                // "user" invites show the message text and an accept label. "admin" invites show a
                // fixed prefix, the third party's nickname and then the message text.
                if ("user".equals(bean.messtype)) {
                    messageHolder.content.setText(bean.msg);
                    messageHolder.accept.setText(mContext.getString(R.string.accept));
                } else if ("admin".equals(bean.messtype)) {
                    // A missing nickname leaves the span out; the button listeners and the red
                    // point below are still set.
                    messageHolder.content.setText(mContext.getString(R.string.invite));
                    if (bean.thirdmemnick != null) {
                        SpannableString clickString = new SpannableString(bean.thirdmemnick);
                        // Spans the whole nickname, so tapping any part of it opens that member's
                        // page with thirdmemid as "userid".
                        clickString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, UserCenterActivity.class);
                                intent.putExtra("userid", bean.thirdmemid);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#fe8372"));      //设置文字颜色
                                ds.setUnderlineText(false);      //去掉下划线
                            }
                        }, 0, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // append adds to the text set by setText above, so the nickname comes
                        // right after the fixed prefix.
                        messageHolder.content.append(clickString);
                    }
                    messageHolder.content.append(bean.msg);
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableSpan.
                    messageHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    messageHolder.accept.setText(mContext.getString(R.string.agree));
                }
                // position is captured when the row is bound. After a removal,
                // notifyDataSetChanged rebinds the rows, so later clicks use the new positions.
                messageHolder.accept.setOnClickListener(view -> {
                    if ("user".equals(bean.messtype)) {
                        // 1 means accept and 0 means refuse, for both endpoints.
                        acceptInvite(position, 1);
                    } else if ("admin".equals(bean.messtype)) {
                        acceptJoin(position, 1);
                    }
                });
                messageHolder.refuse.setOnClickListener(view -> {
                    if ("user".equals(bean.messtype)) {
                        acceptInvite(position, 0);
                    } else if ("admin".equals(bean.messtype)) {
                        acceptJoin(position, 0);
                    }
                });
                // Unread rows are the first mNum positions. For example, with mNum 2, rows 0 and 1
                // show the dot and row 2 does not.
                if (position < mNum) {
                    map.put(bean.id, bean.id);
                    messageHolder.red_point.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.red_point.setVisibility(View.GONE);
                }
                break;
            case 1:
                MessageHolder2 holder2 = (MessageHolder2) holder;
                MessageListEntity.DataBean bean2 = mDatas.get(position);
                holder2.addtime.setText(Utils.getTime(Utils.getTimeStamp2(bean2.addtime)));
                holder2.content.setText(bean2.msg);
                if (position < mNum) {
                    map.put(bean2.id, bean2.id);
                    holder2.red_point.setVisibility(View.VISIBLE);
                } else {
                    holder2.red_point.setVisibility(View.GONE);
                }
                break;
        }
    }

    public HashMap getMap() {
        return map;
    }

    /**
     * Sends the reply for the row at pos. busCode "0" or "1001" removes the row and lowers mNum if
     * the row was unread, and "1001" also shows busMsg. Other busCodes only show busMsg, and a
     * reCode other than "0" or a missing data object shows reMsg. Request errors are only printed.
     */
    private void acceptInvite(int pos, int type) {
        // The row object is captured before the request, so the response removes that exact object
        // even if the list has shifted in the meantime.
        MessageListEntity.DataBean item = mDatas.get(pos);
        RetrofitHelper.getUserApi().acceptOrRefuseInvite(mDatas.get(pos).id, mDatas.get(pos).parentid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if (entity.data != null && "0".equals((entity.data).busCode)) {
                            int idx = mDatas.indexOf(item);
                            // mNum drops only if the removed row was still among the unread rows.
                            // For example, with mNum 3, removing row 1 makes mNum 2. The two
                            // remaining unread rows then move to positions 0 and 1, so they still
                            // show the dot.
                            if (idx >= 0 && idx < mNum) mNum--;
                            mDatas.remove(item);
                            notifyDataSetChanged();
                        } else if ("1001".equals(entity.data.busCode)) {
                            int idx = mDatas.indexOf(item);
                            if (idx >= 0 && idx < mNum) mNum--;
                            mDatas.remove(item);
                            notifyDataSetChanged();
                            CustomToask.showToast(entity.data.busMsg);
                        } else {
                            CustomToask.showToast((entity.data).busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Handles admin invites with the join endpoint. Its response handling matches acceptInvite:
     * busCode "0" or "1001" removes the row and adjusts mNum, and other codes only show a message.
     */
    private void acceptJoin(int pos, int type) {
        MessageListEntity.DataBean item = mDatas.get(pos);
        RetrofitHelper.getUserApi().acceptOrRefuseJoin(mDatas.get(pos).id, mDatas.get(pos).parentid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if (entity.data != null && "0".equals((entity.data).busCode)) {
                            int idx = mDatas.indexOf(item);
                            if (idx >= 0 && idx < mNum) mNum--;
                            mDatas.remove(item);
                            notifyDataSetChanged();
                        } else if ("1001".equals(entity.data.busCode)) {
                            int idx = mDatas.indexOf(item);
                            if (idx >= 0 && idx < mNum) mNum--;
                            mDatas.remove(item);
                            notifyDataSetChanged();
                            CustomToask.showToast(entity.data.busMsg);
                        } else {
                            CustomToask.showToast((entity.data).busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        ImageView userimg;
        TextView username;
        TextView addtime;
        TextView content;
        TextView accept;
        TextView refuse;
        ImageView red_point;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MessageHolder2 extends RecyclerView.ViewHolder {
        TextView addtime;
        TextView content;
        ImageView red_point;

        public MessageHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
