/*
 * Drives a mixed RecyclerView with three row kinds, worked out from position: one header row
 * holding a horizontal list of recommended users while that list is non-empty, one card per diary,
 * then a footer row when enabled. Each setter replaces its data and redraws the whole list. A
 * diary card binds its author, picture, title, tags, like count and likers' avatars, and wires
 * taps to open the author's page, open the diary, or like it. Liking goes through the server in
 * zan and changes the shared bean only after a successful reply, after which the listener hears of
 * new likes.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.network.entity.RecommendDiaryEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Following feed: a row of recommended users on top (while there are any), then one card per
 * diary (author, picture, title, tags, likes and the avatars of who liked it), then an optional
 * "no more" footer.
 */
public class HomeAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USERS = 0;
    private static final int TYPE_DIARY = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    /**
     * Both lists start empty so counts and view types work before any data arrives. The setters
     * then hold the caller's lists.
     */
    private List<RecommendDiaryEntity.DataBean> mDiaryList = new ArrayList<>();
    private List<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    /**
     * Adds one footer row after the diaries while true.
     */
    private boolean mFootVisible;
    private OnItemClickListener mOnItemClickListener;

    public HomeAttentionAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setRecommendDiaryList(List<RecommendDiaryEntity.DataBean> list) {
        mDiaryList = list;
        notifyDataSetChanged();
    }

    public void setRecommendUserList(List<InterestUserEntity.DataBean> list) {
        mUserList = list;
        notifyDataSetChanged();
    }

    public void setFootViewVisiable(boolean visible) {
        mFootVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Drops the first diary whose diaryid matches. A null bean returns early, and no match leaves
     * the list unchanged, though it is still redrawn.
     */
    public void removeRecommendDiary(RecommendDiaryEntity.DataBean bean) {
        if (bean == null) {
            return;
        }
        for (int i = 0; i < mDiaryList.size(); i++) {
            if (mDiaryList.get(i).diaryid.equals(bean.diaryid)) {
                mDiaryList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new bean at every position whose diaryid matches, so those cards show its fresh
     * state. The bean must not be null.
     */
    public void refreshRecommendDiaryList(RecommendDiaryEntity.DataBean bean) {
        for (int i = 0; i < mDiaryList.size(); i++) {
            if (mDiaryList.get(i).diaryid.equals(bean.diaryid)) {
                mDiaryList.set(i, bean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1, because the user row exists only while there are recommended users.
     */
    private int headerCount() {
        return mUserList.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: 2 users, 3 diaries and a visible footer give 1 + 3 + 1 = 5 rows.
        return headerCount() + mDiaryList.size() + (mFootVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_USERS;
        }
        // Continuing the example, position 0 is the user row, positions 1 to 3 map to diaries 0 to
        // 2, and position 4 is the footer. With no users, diaries start at position 0.
        return position - headerCount() < mDiaryList.size() ? TYPE_DIARY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_USERS) {
            // The header layout's root is itself a RecyclerView, so it is cast directly and given
            // a horizontal layout.
            RecyclerView users = (RecyclerView) inflater.inflate(R.layout.item_home_attention_users, parent, false);
            users.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The user row and the footer row need no fields, so a bare anonymous holder is
            // enough.
            return new RecyclerView.ViewHolder(users) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_attention_footer, parent, false)) {
            };
        }
        return new DiaryHolder(inflater.inflate(R.layout.item_home_attention_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_USERS) {
            ((RecyclerView) holder.itemView).setAdapter(new HomeRecommendUserAdapter(mContext, mUserList));
        } else if (type == TYPE_DIARY) {
            // The header offset is removed to turn the row position into a diary index.
            bindDiary((DiaryHolder) holder, mDiaryList.get(position - headerCount()));
        }
    }

    private void bindDiary(final DiaryHolder holder, final RecommendDiaryEntity.DataBean bean) {
        ImageUtils.showAvatar(mContext, bean.userimg, holder.avatar);
        holder.username.setText(bean.username);
        ImageUtils.showVertical(mContext, bean.renderimg, holder.diaryImage);
        holder.title.setText(bean.title);
        holder.tags.setAdapter(new AttentionTagAdapter(mContext, bean.tasteList));
        holder.praiseNum.setText(String.valueOf(bean.praisenum));
        // Images and listeners are set on every bind because holders are recycled between diaries.
        holder.like.setImageResource(bean.ispraise ? R.mipmap.diary_liked : R.mipmap.diary_like);

        // Shared by the avatar and the name, which both open the author's page.
        View.OnClickListener openUser = v -> {
            Intent intent = new Intent(mContext, UserCenterActivity.class);
            intent.putExtra("userid", bean.userid);
            mContext.startActivity(intent);
        };
        holder.avatar.setOnClickListener(openUser);
        holder.username.setOnClickListener(openUser);
        holder.diaryImage.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SquareDiaryActivity.class);
            intent.putExtra("diaryid", bean.diaryid);
            mContext.startActivity(intent);
        });
        // The action sent depends on the bean's like state at the moment of the tap.
        holder.like.setOnClickListener(v -> zan(bean));

        // Taps on the liker avatar strip report this card's diary id, not which avatar was tapped.
        AttentionAvatarAdapter avatarAdapter = new AttentionAvatarAdapter(mContext, bean.praiseList);
        avatarAdapter.setOnItemClickListener(() -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCareItemClick(bean.diaryid);
            }
        });
        holder.praiseAvatars.setAdapter(avatarAdapter);
    }

    /**
     * Likes or unlikes the diary, "0" to like and "4" to take the like back, as the diary page
     * does. The card changes only once the server answers "0".
     */
    private void zan(final RecommendDiaryEntity.DataBean bean) {
        // A logged-out user is sent to login, and no request is made.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        // The request runs on an io thread and its result is handled on the main thread, where
        // views may be changed.
        RetrofitHelper.getHomeApi().zan(bean.diaryid, bean.ispraise ? "4" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any other reply code leaves the card as it was, and a failed request only
                    // shows the network toast.
                    if ("0".equals(entity.reCode)) {
                        // The bean is the object held in mDiaryList, so flipping it and moving
                        // praisenum by one changes the card once the list redraws. The count goes
                        // up on a like and down on an unlike.
                        bean.ispraise = !bean.ispraise;
                        bean.praisenum += bean.ispraise ? 1 : -1;
                        notifyDataSetChanged();
                        // The listener hears only of new likes, not of unlikes.
                        if (bean.ispraise && mOnItemClickListener != null) {
                            mOnItemClickListener.onLikeItemClick();
                        }
                    }
                }, throwable -> CustomToask.showNotNetworkToast());
    }

    /**
     * Finds the card's views once. The two inner lists get horizontal layouts here, so each bind
     * only needs to set an adapter.
     */
    static class DiaryHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView username;
        ImageView diaryImage;
        TextView title;
        RecyclerView tags;
        ImageView like;
        TextView praiseNum;
        RecyclerView praiseAvatars;

        DiaryHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.attention_avatar);
            username = (TextView) itemView.findViewById(R.id.attention_username);
            diaryImage = (ImageView) itemView.findViewById(R.id.attention_diary_image);
            title = (TextView) itemView.findViewById(R.id.attention_title);
            tags = (RecyclerView) itemView.findViewById(R.id.attention_tags);
            tags.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            like = (ImageView) itemView.findViewById(R.id.attention_like);
            praiseNum = (TextView) itemView.findViewById(R.id.attention_praise_num);
            praiseAvatars = (RecyclerView) itemView.findViewById(R.id.attention_praise_avatars);
            praiseAvatars.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Callbacks out of the feed: one for a new like, and one for a tap on a diary's liker avatars,
     * which carries that diary's id.
     */
    public interface OnItemClickListener {
        void onLikeItemClick();

        void onCareItemClick(String diaryId);
    }
}
