/*
 * Shows up to five avatars from a praise list in a RecyclerView, one item_attention_avatar row per
 * entry. Each holder's ImageView is filled through ButterKnife when the holder is built.
 * onBindViewHolder then loads the entry's userimg into that view and routes every tap to the one
 * adapter-wide OnItemClickListener. The callback carries no position, so all avatars trigger the
 * same action. setOnItemClickListener must have been called before the first tap arrives.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.RecommendDiaryEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AttentionAvatarAdapter";
    /**
     * The constructor always replaces this initial empty list with the one passed in, which may be
     * null; getItemCount reports null as zero rows.
     */
    private List<RecommendDiaryEntity.DataBean.PraiseListBean> mDataList = new ArrayList<>();
    private Context mContext;

    public AttentionAvatarAdapter(Context context, List<RecommendDiaryEntity.DataBean.PraiseListBean> dataBeans) {
        this.mDataList = dataBeans;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_avatar, parent, false);
        return new AttentionAvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttentionAvatarHolder myHolder = (AttentionAvatarHolder) holder;
        final RecommendDiaryEntity.DataBean.PraiseListBean item = mDataList.get(position);
        // Null entries in the list are skipped rather than rendered.
        if (item != null) {
            ImageUtils.showAvatar(mContext, item.userimg, myHolder.iVLikeAvatar);
            myHolder.iVLikeAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onAvatarItemClick();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Worked cases: a list of 8 entries gives 5 rows, a list of 3 gives 3 rows, and null gives
        // 0.
        if (mDataList == null) {
            return 0;
        } else {
            // At most five avatars are shown
            if (mDataList.size() <= 5) {
                return mDataList.size();
            }
            return 5;
        }
    }

    /**
     * iVLikeAvatar stays package-private so its ViewBinder can assign it when ButterKnife.bind
     * runs in the constructor.
     */
    public class AttentionAvatarHolder extends RecyclerView.ViewHolder {
        ImageView iVLikeAvatar;

        public AttentionAvatarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Fired for a tap on any avatar, with no index or user passed along, so the caller reacts to
     * the avatar list as a whole.
     */
    public interface OnItemClickListener {
        void onAvatarItemClick();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
