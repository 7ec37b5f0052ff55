/*
 * Shows the replies under a comment as text rows. Each row's line is built from the reply's
 * author, the optional person answered and the content, with the reply time shown beside it. The
 * list is the caller's own, and a tap reports the row position to an optional listener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryCommentEntity;

import java.util.List;

/**
 * Replies under one comment: "name: content", or "name reply other: content" when the reply
 * answers someone, with its time. A tap is passed to the listener with the row position.
 */
public class DiaryReplyAdapter extends RecyclerView.Adapter<DiaryReplyAdapter.ReplyHolder> {
    private Context mContext;
    private List<DiaryCommentEntity.DataBean.ChildcommentBean> mReplys;
    private OnItemClickListener mListener;

    public DiaryReplyAdapter(Context context, List<DiaryCommentEntity.DataBean.ChildcommentBean> replys) {
        mContext = context;
        mReplys = replys;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_diary_reply_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, final int position) {
        DiaryCommentEntity.DataBean.ChildcommentBean reply = mReplys.get(position);
        String name = reply.username;
        // Example: username "Ann", repusername "Bo" and content "hi" give "Ann", the reply string,
        // then "Bo: hi". An empty or null repusername gives "Ann: hi".
        if (!TextUtils.isEmpty(reply.repusername)) {
            name = name + " " + mContext.getString(R.string.reply) + " " + reply.repusername;
        }
        holder.content.setText(name + ": " + reply.content);
        holder.time.setText(reply.addtime);
        // The listener field is read at tap time, so it can be set after binding. The reported
        // position is the one this row had when it was bound.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReplys.size();
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    static class ReplyHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;

        ReplyHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.reply_content);
            time = (TextView) itemView.findViewById(R.id.reply_time);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
