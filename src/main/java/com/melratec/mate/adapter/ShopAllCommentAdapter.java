/*
 * Shows a shop's comments in a RecyclerView, followed by one footer row. getItemCount and
 * getItemViewType decide the row kinds together: positions below the list size are comments (type
 * 0), and the single position after them is the footer (type 1). onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. A comment row shows avatar, name and time, plus
 * text, an official reply and an image grid when those are present. setNoMoreVisibility only sets
 * a flag that is read when the footer is next bound.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.CommentListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.NineGridShopComment;

import java.util.ArrayList;
import java.util.List;

public class ShopAllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One scratch list is shared by all comment rows; it is cleared and refilled with the current
     * row's URLs just before it is handed to that row's grid.
     */
    private ArrayList<String> mImageUrlData = new ArrayList<>();
    private List<CommentListEntity.DataBean> mListData;
    private Activity mActivity;
    private boolean mIsShowNoMore;

    public ShopAllCommentAdapter(Activity activity, List<CommentListEntity.DataBean> listData) {
        this.mActivity = activity;
        this.mListData = listData;
    }

    public void setNoMoreVisibility(boolean visibility) {
        this.mIsShowNoMore = visibility;
    }

    /**
     * Example with 3 comments: getItemCount is 4, positions 0 to 2 give type 0, and position 3
     * gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mListData.size()) return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_comment, parent, false);
                holder = new CommentViewHolder(view);
                break;
            case 1:
                View noMoreView = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                holder = new NoMoreViewHolder(noMoreView);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                CommentListEntity.DataBean dataBean = mListData.get(position);
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                ImageUtils.showCircleAvatar(mActivity, dataBean.userimg, commentViewHolder.ivHead);
                commentViewHolder.tvName.setText(dataBean.username);
                // The addtime text is read with the pattern yyyy/MM/dd H:mm:ss by
                // DateUtils.date2MS, and DateUtils.getAddTime turns that result into the shown
                // time.
                commentViewHolder.tvTime.setText(DateUtils.getAddTime(DateUtils.date2MS(dataBean.addtime, "yyyy/MM/dd H:mm:ss")));
                // Visibility is set in both branches because holders are recycled; otherwise a row
                // without text could keep the visible content view of an earlier row.
                if (TextUtils.isEmpty(dataBean.content)) {
                    commentViewHolder.tvContent.setVisibility(View.GONE);
                } else {
                    commentViewHolder.tvContent.setVisibility(View.VISIBLE);
                    commentViewHolder.tvContent.setText(dataBean.content);
                }
                // The reply and its pointer image appear only when both reply user and reply
                // content are non-empty; the official_reply string gets the user as its first
                // argument and the content as its second.
                if (TextUtils.isEmpty(dataBean.replyuser) || TextUtils.isEmpty(dataBean.replycontent)) {
                    commentViewHolder.tvReply.setVisibility(View.GONE);
                    commentViewHolder.ivTrangle.setVisibility(View.GONE);
                } else {
                    commentViewHolder.tvReply.setVisibility(View.VISIBLE);
                    commentViewHolder.ivTrangle.setVisibility(View.VISIBLE);
                    commentViewHolder.tvReply.setText(String.format(mActivity.getString(R.string.official_reply), dataBean.replyuser, dataBean.replycontent));
                }

                if (TextUtils.isEmpty(mListData.get(position).img)) {
                    commentViewHolder.nineGridLayout.setVisibility(View.GONE);
                } else {
                    commentViewHolder.nineGridLayout.setVisibility(View.VISIBLE);
                    String imageUrls = mListData.get(position).img;
                    mImageUrlData.clear();
                    if (imageUrls != null) {
                        // String.split drops trailing empty pieces, so "a.jpg;" yields one entry.
                        // An empty piece in the middle, as in "a.jpg;;b.jpg", is still added, as
                        // the prefix followed by a slash.
                        String[] split = imageUrls.split(";");
                        for (int i = 0; i < split.length; i++) {
                            Log.d("mImageUrlData", split[i] + "position " + position);
                            // relative paths are resolved against the referer host
                            if (split[i].contains("http")) {
                                mImageUrlData.add(split[i]);
                            } else {
                                mImageUrlData.add(Constants.LEKU_REFERER + "/" + split[i]);
                            }
                        }
                    }
                    commentViewHolder.nineGridLayout.setIsShowAll(false);
                    commentViewHolder.nineGridLayout.setUrlList(mImageUrlData);
                }
                break;
            case 1:
                NoMoreViewHolder noMoreHolder = (NoMoreViewHolder) holder;
                // The footer row exists whenever there is at least one comment; this flag only
                // shows or hides its text.
                if (mIsShowNoMore)
                    noMoreHolder.no_more.setVisibility(View.VISIBLE);
                else
                    noMoreHolder.no_more.setVisibility(View.GONE);
                break;
        }
    }




    @Override
    public int getItemCount() {
        // The footer is counted only when there are comments: 0 comments give 0 rows, and 5 give
        // 6.
        return mListData.size() > 0 ? mListData.size() + 1 : mListData.size()  ;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        NineGridShopComment nineGridLayout;
        TextView tvReply;
        ImageView ivTrangle;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class NoMoreViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
