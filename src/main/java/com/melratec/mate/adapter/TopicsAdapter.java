/*
 * Shows a feed of topic posts in a RecyclerView, followed by one footer row. getItemCount and
 * getItemViewType split positions into post rows (type 1) and a trailing footer (type 2);
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. A post row shows
 * the author, medal, time, expandable text, one image or an image grid, and its counts. Row, more
 * and share taps go to the OnItemClickListener. Likes are sent through CommentUtils, and each
 * result is written into the shared data list and, if the row still shows that post, into its
 * views.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShowLargeImageActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.entity.TopicDetailEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.LikeAnimEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.ExpandableTextView;
import com.melratec.mate.widget.GridViewOnScrollView;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor replaces this list with the caller's list, so the adapter reads and writes
     * that list directly; like results change praisenum and ispraise in place.
     */
    private List<TopicDetailEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Must be set before rows are tapped, because the row, more and share click handlers call it
     * without a null check.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private boolean isFooterVisible = false;
    private CommentUtils mCommentUtils;

    public TopicsAdapter(Context context, List<TopicDetailEntity.DataBean> list) {
        this.mContext = context;
        this.mDatas = list;
        this.mCommentUtils = new CommentUtils(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The flag is read only when the footer is bound, so a change takes effect once that row is
     * bound again.
     */
    public void setFootViewVisiable(boolean footViewVisiable) {
        this.isFooterVisible = footViewVisiable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces only types 1 and 2, so one of the two cases assigns holder
        // before it is returned.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.topics_item, parent, false);
                holder = new TopicHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position inside the data is a post, and the single extra position counted by
        // getItemCount is the footer. With 3 posts, positions 0 to 2 are type 1 and position 3 is
        // type 2.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                final TopicHolder topicHolder = (TopicHolder) holder;
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, topicHolder.userimg);
                topicHolder.username.setText(mDatas.get(position).username);
                // The medal comes from the first entry of userhor when that list is present and
                // non-empty; any other entries are ignored.
                if (mDatas.get(position).userhor != null && mDatas.get(position).userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext,
                            mDatas.get(position).userhor.get(0).img,
                            topicHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "",
                            topicHolder.medal_img, false);
                }
                topicHolder.decs.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                // The expanded state is kept on the data bean and restored here, so a recycled
                // view shows the right state. The listener below writes each change back.
                topicHolder.expandable_text.setText(mDatas.get(position).content, mDatas.get(position).isExpandable);
                topicHolder.expandable_text.setListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpand) {
                        mDatas.get(position).isExpandable = isExpand;
                    }
                });

                // The icon follows ispraise: liked_topic when praised, topic_like otherwise.
                // setPraiseUI makes the same choice after a like request returns.
                topicHolder.like_img.setImageDrawable(mDatas.get(position).ispraise ? mContext.getResources()
                        .getDrawable(R.mipmap.liked_topic) : mContext.getResources()
                        .getDrawable(R.mipmap.topic_like));

                // list holds the raw image names split from img, and tempList holds full addresses
                // for the large image viewer. A name without "http" gets LEKU_REFERER and a slash
                // in front, so "a.jpg" becomes LEKU_REFERER + "/a.jpg".
                final ArrayList<String> list = new ArrayList<>();
                final ArrayList<String> tempList = new ArrayList<>();
                int length = 0;
                if (!TextUtils.isEmpty(mDatas.get(position).img)) {
                    if (mDatas.get(position).img.contains(";")) {
                        // Java's split drops trailing empty pieces, so "a.jpg;b.jpg;" gives k = 2
                        // and length 2, which selects the grid branch below.
                        int k = mDatas.get(position).img.split(";").length;
                        length = k;
                        for (int i = 0; i < k; i++) {
                            list.add(mDatas.get(position).img.split(";")[i]);
                        }
                        for (String s : list) {
                            if (!s.contains("http")) {
                                s = Constants.LEKU_REFERER + "/" + s;
                            }
                            tempList.add(s);
                        }
                    } else {
                        String s = mDatas.get(position).img;
                        if (!s.contains("http")) {
                            s = Constants.LEKU_REFERER + "/" + s;
                        }
                        length = 1;
                        tempList.add(s);
                    }
                }
                // length picks the layout: 0 hides the image area, 1 shows a single square image,
                // and 2 or more show a grid.
                if (length == 0) {
                    topicHolder.image_layout.setVisibility(View.GONE);
                } else {
                    topicHolder.image_layout.setVisibility(View.VISIBLE);
                    if (length == 1) {
                        View view = LayoutInflater.from(mContext)
                                .inflate(R.layout.topic_image1, null);
                        ImageView image = (ImageView) view.findViewById(R.id.image);

                        if (!TextUtils.isEmpty(mDatas.get(position).img)) {
                            String s = mDatas.get(position).img;
                            if (!s.contains("http")) {
                                s = DiaryApplication.referer + "/" + s;
                            }
                            ImageUtils.showSquare(mContext, s, image);
                        }

                        // A recycled holder still carries the previous post's image views, so the
                        // area is cleared before the new view is added; otherwise images would
                        // pile up.
                        topicHolder.image_layout.removeAllViews();
                        topicHolder.image_layout.addView(view);
                        // Tapping the single image opens the viewer at index 0, with tempList as
                        // the whole set and fromUrl set to true.
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ShowLargeImageActivity.class);
                                intent.putStringArrayListExtra("imageUrl", tempList);
                                intent.putExtra("position", 0);
                                intent.putExtra("fromUrl", true);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        View view = LayoutInflater.from(mContext)
                                .inflate(R.layout.topic_image2, null);
                        GridViewOnScrollView gridview = (GridViewOnScrollView) view
                                .findViewById(R.id.gridview);
                        gridview.setAdapter(new TopicImageAdapter(mContext, list));
                        // The inner position parameter is the tapped grid cell and shadows the row
                        // position, so the viewer opens at that image of tempList.
                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Intent intent = new Intent(mContext, ShowLargeImageActivity.class);
                                intent.putStringArrayListExtra("imageUrl", tempList);
                                intent.putExtra("position", position);
                                intent.putExtra("fromUrl", true);
                                mContext.startActivity(intent);
                            }
                        });
                        topicHolder.image_layout.removeAllViews();
                        topicHolder.image_layout.addView(view);
                    }
                }
                topicHolder.like_num.setText(String.valueOf(mDatas.get(position).praisenum));
                topicHolder.comment_num.setText(String.valueOf(mDatas.get(position).commentnum));
                topicHolder.share_num.setText(String.valueOf(mDatas.get(position).sharenum));

                // Each click handler captures the position this row was bound at and uses it to
                // index mDatas and to tell the listener which post was tapped.
                topicHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                // The bean is stored as the tag so that a late like result can check, by identity,
                // that this holder still shows the same post before changing its views.
                topicHolder.like_layout.setTag(mDatas.get(position));
                topicHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty stored user id means no one is logged in, so the tap opens the
                        // login screen and sends no request.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                        } else {
                            // Each tap gets its own CommentUtils, so each reply reaches the
                            // topic that was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void zanSuccess() {
                                    // A successful like posts a LikeAnimEvent on the RxBus, adds
                                    // one to praisenum and flips ispraise. The bean is updated
                                    // every time, but the views only when the tag check passes.
                                    RxBus.getInstance().post(new LikeAnimEvent());
                                    mDatas.get(position).praisenum += 1;
                                    mDatas.get(position).ispraise = !mDatas.get(position).ispraise;
                                    if (topicHolder.like_layout.getTag() == mDatas.get(position)) {
                                        setPraiseUI(topicHolder, mDatas.get(position).praisenum
                                                , mDatas.get(position).ispraise);
                                    }

                                }

                                @Override
                                public void cancelZanSuccess() {
                                    // A successful cancel mirrors zanSuccess without the animation
                                    // event: one is taken from praisenum and ispraise flips back.
                                    mDatas.get(position).praisenum -= 1;
                                    mDatas.get(position).ispraise = !mDatas.get(position).ispraise;
                                    if (topicHolder.like_layout.getTag() == mDatas.get(position)) {
                                        setPraiseUI(topicHolder, mDatas.get(position).praisenum
                                                , mDatas.get(position).ispraise);
                                    }
                                }

                                @Override
                                public void addSuccess(String replyuserid, String skey) {

                                }

                                @Override
                                public void replySuccess(String replyuserid, String skey) {

                                }

                                @Override
                                public void fail(String msg) {
                                    // A failure only shows the message; the count and praised
                                    // state stay as they were.
                                    CustomToask.showToast(msg);
                                }
                            });
                            // The second argument is 1 when the post is already praised and 0
                            // otherwise, so the same tap either cancels or adds a like;
                            // CommentUtils decides which callback runs.
                            commentUtils.zanTopic(mDatas.get(position).topicid, mDatas.get(position).ispraise ? 1 : 0);
                        }
                    }
                });

                topicHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onMoreClick(position);
                    }
                });
                topicHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.shareClick(position);
                    }
                });
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row exists whenever there is data; isFooterVisible only decides
                // whether its no_more text is shown.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Updates only the count text and icon of one holder; the caller has already changed the bean.
     */
    private void setPraiseUI(TopicHolder topicHolder, int praisenum, boolean ispraise) {
        topicHolder.like_num.setText(String.valueOf(praisenum));
        topicHolder.like_img.setImageDrawable(ispraise ? mContext.getResources()
                .getDrawable(R.mipmap.liked_topic) : mContext.getResources()
                .getDrawable(R.mipmap.topic_like));
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot only when there is data. 3 posts give 4 items, and an empty list
        // gives 0, so an empty feed shows no footer.
        return mDatas.size() > 0 ? (mDatas.size() + 1) : mDatas.size();
    }


    /**
     * Holds the views of one post row. The fields are package-visible so the binder class can
     * assign them from the row layout when the constructor binds.
     */
    public class TopicHolder extends RecyclerView.ViewHolder {

        LinearLayout root_layout;
        ImageView userimg;
        ImageView medal_img;
        TextView username;
        TextView decs;
        LinearLayout image_layout;
        ExpandableTextView expandable_text;
        LinearLayout like_layout;
        ImageView like_img;
        TextView like_num;
        LinearLayout comment_layout;
        ImageView comment_img;
        TextView comment_num;
        LinearLayout share_layout;
        ImageView share_img;
        TextView share_num;
        ImageView more;

        public TopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's no_more text, bound from the footer layout in the constructor.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Each callback receives the adapter position of the tapped post: for the whole row, its more
     * button or its share area.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMoreClick(int position);

        void shareClick(int position);
    }
}
