/*
 * Feeds a RecyclerView that shows one topic followed by its comments. Position 0 is the topic
 * header; after it comes either a single empty placeholder, or one row per comment plus a closing
 * footer row. setCommentList fills the comment list and recomputes the item count, and
 * getItemViewType maps each position to one of four view types, which onCreateViewHolder inflates
 * and onBindViewHolder fills. The setters for the footer flag, hot count and total only store
 * values, so callers must set them and notify the adapter before rows bind. Care, praise and reply
 * expansion change the topic and comment beans in place and redraw the affected views directly,
 * without notifying the adapter.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DetailTopicEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.ListViewOnScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared by every header bind; its listener is replaced on each care tap, just before the
     * request starts.
     */
    private CareUtils mCareUtils;
    private CommentUtils mCommentUtils;
    /**
     * The topic shown in the header; its iscare and fansnum are changed in place when a care
     * request succeeds.
     */
    private DetailTopicEntity.DataBean mBean;
    /**
     * Comment rows; the row at adapter position p shows index p - 1. The list is never replaced,
     * only cleared and refilled.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Value returned by getItemCount: header plus comments plus footer, or 2 (header and empty
     * placeholder) when there are no comments.
     */
    private int totalSize;
    /**
     * Read only when the footer row binds, so a change shows only after that row is bound again.
     */
    private boolean isFooterVisible = false;
    /**
     * Number of leading comments treated as hot; when it is above zero, position 1 and position
     * mHotSize + 1 get section titles.
     */
    private int mHotSize;
    /**
     * Only shown after the all-comments title; it does not size the list.
     */
    private int mTotal;
    /**
     * Reply threshold: a comment with more replies than this opens DiaryCommentReplyActivity, and
     * one with fewer or equal loads up to this many replies inline.
     */
    private int mShowMaxNum = 40;
    public TopicCommentAdapter(Context mContext, DetailTopicEntity.DataBean data) {
        this.mContext = mContext;
        this.mBean = data;
        mCommentUtils = new CommentUtils(mContext);
        mCareUtils = new CareUtils(mContext);
        // Header plus empty placeholder, so the topic shows before any comments arrive.
        totalSize = 2;
    }

    /**
     * Does not notify the adapter; the footer row reads the flag on its next bind.
     */
    public void setFootViewVisiable(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the hot count; rows already bound keep their titles until they bind again.
     */
    public void setmHotList(int mHotList) {
        this.mHotSize = mHotList;
    }

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    /**
     * Replaces the contents rather than appending: the adapter's own list is cleared and refilled
     * with the same bean objects. A null argument throws from addAll. Callers must notify the
     * adapter afterwards, because this method only updates totalSize.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> arrayList) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        mDiaryComments.addAll(arrayList);
        if (mDiaryComments.size() > 0) {
            // Example: 3 comments give 3 + 1 + 1 = 5 rows, with the header at 0, comments at 1 to
            // 3 and the footer at 4.
            totalSize = mDiaryComments.size() + 1 + 1;
        } else {
            totalSize = 2;
        }
    }

    /**
     * Type 0 is the header, 1 the empty placeholder, 2 a comment and 3 the footer. With no
     * comments every position after 0 maps to type 1, but totalSize is then 2, so only position 1
     * takes it. With 3 comments, positions 1 to 3 are type 2 and position 4, the only one past the
     * list, is type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (mDiaryComments.size() == 0){
            return 1;
        } else if (position <= mDiaryComments.size()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Inflates the layout for the type returned by getItemViewType. Any other type would leave
     * holder null, but getItemViewType produces only 0 to 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.topic_second_top
                        , parent, false);
                holder = new TopicTopViewHolder(rootView);
                break;
            case 1:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.square_diary_empty_comment
                        , parent, false);
                holder = new DiaryEmptyCommentViewHolder(rootView);
                break;
            case 2:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item
                        , parent, false);
                holder = new DiaryCommentViewHolder(rootView);
                break;
            case 3:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(rootView);
                break;
        }
        return holder;
    }

    /**
     * Recomputes the type from the position, so the cast in each case matches the holder that
     * onCreateViewHolder built for that position. Listeners are set again on every bind and
     * capture this bind's position and beans, so the adapter must be notified after the list
     * changes to keep those indexes right.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                final TopicTopViewHolder topicTopViewHolder = (TopicTopViewHolder) holder;
                ImageUtils.showAvatar(mContext, mBean.userimg, topicTopViewHolder.mUserimg);
                topicTopViewHolder.mUsername.setText(mBean.username);
                // The description combines the formatted add time with the fan count; the care
                // callback rebuilds it the same way after fansnum changes.
                topicTopViewHolder.mDesc.setText(String.format(mContext.getString(R.string.topic_time_and_num), Utils.getTime(Utils.getTimeStamp2(mBean.addtime)), mBean.fansnum));
                topicTopViewHolder.mContent.setText(mBean.content);
                // Only the first userhor entry's image is shown as the medal; with none,
                // ImageUtils is given an empty path.
                if (mBean.userhor != null && mBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, mBean.userhor.get(0).img, topicTopViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", topicTopViewHolder.medal_img, false);
                }
                ArrayList<String> urls = new ArrayList<>();
                int size = 0;
                // img holds either one path or several joined by ';'. Example: "a.jpg;b.jpg" gives
                // urls [a.jpg, b.jpg] and size 2, while "a.jpg" has no separator and gives size 1.
                // split drops trailing empty pieces, so "a.jpg;" gives size 1, but an empty middle
                // piece is kept and is skipped when loading below.
                if (!TextUtils.isEmpty(mBean.img)) {
                    if (mBean.img.contains(";")) {
                        size = mBean.img.split(";").length;
                        for (int i = 0; i < size; i++) {
                            urls.add(mBean.img.split(";")[i]);
                        }
                    } else {
                        urls.add(mBean.img);
                        size = 1;
                    }
                }
                if (size > 0) {
                    // Removes image items from an earlier bind before adding new ones, so a
                    // recycled header does not pile up image views.
                    topicTopViewHolder.img_layout.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        // Each path gets its own inflated item; an empty url still adds the item
                        // but loads nothing into it.
                        View rootView = LayoutInflater.from(mContext).inflate(R.layout.topic_second_image_item, null);
                        final ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
                        if (!TextUtils.isEmpty(urls.get(i))) {
                            String url = urls.get(i);
                            // Relative paths are made absolute. Example: "pic/1.jpg" becomes
                            // DiaryApplication.referer + "/pic/1.jpg", while any url containing
                            // "http" is used as is.
                            if (!url.contains("http")) {
                                url = DiaryApplication.referer + "/" + url;
                            }
                            final String finalNewUrl = url;
                            // This load only measures the picture: the SimpleTarget receives the
                            // drawable, sizes imageView from its aspect ratio, and then
                            // ImageUtils.showHorizontal loads the same url into the view.
                            Glide.with(mContext).load(url).placeholder(R.mipmap.channel_default_2_1_h).error(R.mipmap.channel_default_2_1_h).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    float width = resource.getIntrinsicWidth();//获取图片宽度
                                    float height = resource.getIntrinsicHeight();//获取图片高度
                                    // Example: an 800 x 400 picture gives scale 2. On a 1080 px
                                    // wide screen where 30 dp is 90 px, the view becomes 990 x 495
                                    // px with a 10 dp bottom margin.
                                    float scale = width / height;
                                    final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams(); // 取控件imageView当前的布局参数
                                    linearParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);// 控件的宽设为屏幕宽度减去30dp
                                    linearParams.height = (int) (linearParams.width / scale);
                                    linearParams.setMargins(0, 0, 0, DensityUtil.dip2px(10));
                                    imageView.setLayoutParams(linearParams);
                                    ImageUtils.showHorizontal(mContext, finalNewUrl, imageView);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // On failure the error drawable is set directly, and the view
                                    // keeps its inflated size.
                                    imageView.setImageDrawable(errorDrawable);
                                }
                            });
                        }
                        topicTopViewHolder.img_layout.addView(rootView);
                    }
                } else {
                    // With no image paths, the image block is hidden.
                    topicTopViewHolder.img_layout.setVisibility(View.GONE);
                }
                // The care button starts from mBean.iscare; only a successful request changes that
                // value.
                UIUtils.setCareUI(mBean.iscare, topicTopViewHolder.mCare);
                topicTopViewHolder.mCare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users are sent to the login screen and the topic's own author
                        // gets a toast, so only another user's topic sends a request.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                        } else {
                            if (!TextUtils.isEmpty(mBean.userid) && mBean.userid.equals(SPUtils.getUserId())) {
                                CustomToask.showToast(mContext.getString(R.string.cannot_care_self));
                            } else {
                                // The listener is set on the shared mCareUtils before care()
                                // starts, replacing any earlier one, so the reply updates this
                                // bind's header views.
                                mCareUtils.setUserCareListener(new OnUserCareListener() {
                                    @Override
                                    public void success() {
                                        // On success the state flips and fansnum moves with it.
                                        // Example: not cared with 10 fans becomes cared with 11,
                                        // and a second tap goes back to 10.
                                        mBean.iscare = !mBean.iscare;
                                        if (mBean.iscare) {
                                            mBean.fansnum++;
                                        } else {
                                            mBean.fansnum--;
                                        }
                                        UIUtils.setCareUI(mBean.iscare, topicTopViewHolder.mCare);
                                        topicTopViewHolder.mDesc.setText(String.format(mContext.getString(R.string.topic_time_and_num), Utils.getTime(Utils.getTimeStamp2(mBean.addtime)), mBean.fansnum));
                                        CustomToask.showToast(mBean.iscare ? mContext.getString(R.string.care_success) : mContext.getString(R.string.cancel_care_success));
                                    }

                                    @Override
                                    public void fail(String message) {
                                        // iscare is unchanged on failure, so with no message the
                                        // toast names the action that was tried: cancelling when
                                        // already cared, caring otherwise.
                                        if (message == null) {
                                            CustomToask.showToast(mBean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                        } else {
                                            CustomToask.showToast(message);
                                        }
                                    }
                                });
                                // Sends the current state, 1 when already cared and 0 when not,
                                // rather than the state the user wants.
                                mCareUtils.care(mBean.userid, mBean.iscare ? 1 : 0,mContext);
                            }
                        }
                    }
                });
                // Tapping the author's avatar opens that user's center with the topic's userid.
                topicTopViewHolder.mUserimg.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,UserCenterActivity.class);
                        intent.putExtra("userid", mBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                // The empty placeholder has nothing to fill.
                DiaryEmptyCommentViewHolder viewHolder = (DiaryEmptyCommentViewHolder) holder;
                break;
            case 2:
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Section titles: with hot comments, position 1 opens the hot block titled with
                // mHotSize, and position mHotSize + 1 opens the all-comments block titled with
                // mTotal. Example: mHotSize 3 puts titles at positions 1 and 4. Every other row
                // hides the title, which also resets a recycled holder that showed one.
                if (mHotSize > 0) {
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.hot_comment) + " ·" + mHotSize);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else if (position == mHotSize + 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.all_comment) + " ·" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 1) {//没有热门评论，只用显示全部评论
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.all_comment) + " ·" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                }

                // Comments start at adapter position 1, so position - 1 indexes mDiaryComments;
                // the same offset is passed to every item listener below.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position - 1);
                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);
                // The avatar and the user name both open the commenter's user center.
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, dataBean.userhor.get(0).img, diaryCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", diaryCommentViewHolder.medal_img, false);
                }
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                // A logged-out tap opens the login screen; otherwise a praise request is sent with
                // the comment's current state.
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                        } else {
                            // Each tap gets its own CommentUtils, so each reply reaches the
                            // comment that was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void addSuccess(String c, String currentid) {

                                }

                                @Override
                                public void replySuccess(String id, String currentid) {

                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    // Counts change only after the server confirms. Example: 4
                                    // praises and not praised becomes 5 and praised, and a cancel
                                    // then returns to 4 and not praised.
                                    dataBean.praisenum = dataBean.praisenum + 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum = dataBean.praisenum - 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void fail(String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(message);
                                    } else {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    }
                                }
                            });

                            // Passes the current state, 1 when already praised and 0 when not.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise?1:0);
                        }
                    }
                });
                // A new reply adapter is built on each bind around the bean's own childcomment
                // list, so replies fetched later into that list show through it. The cast requires
                // childcomment to be an ArrayList.
                final DiaryCommentReplyAdapter diaryCommentReplyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                // Reply taps report the comment index and the reply index. mOnItemClickListener
                // must be set by then, because it is called without a null check.
                diaryCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int reply_pos) {
                        mOnItemClickListener.onReplyClick(position - 1, reply_pos);
                    }
                });
                // The arrow and the reply block appear only when the comment has at least one
                // reply.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                // Above two replies the row gets expand and collapse controls. childCommentStatus
                // tracks the row's state: 0 means never expanded, 1 expanded, and 2 collapsed
                // after expanding. Statuses 0 and 2 show at most two replies; for example,
                // replynum 5 with 3 loaded and status 0 shows 2. Status 1 asks for replynum.
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        if (dataBean.childcomment.size() < 2) {
                            diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                        } else {
                            diaryCommentReplyAdapter.setShowNum(2);
                        }
                    } else {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        diaryCommentReplyAdapter.setShowNum(dataBean.replynum);
                    }
                } else {
                    // With two or fewer replies both controls are hidden, and setShowNum is not
                    // called on this adapter.
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                diaryCommentViewHolder.listview.setAdapter(diaryCommentReplyAdapter);
                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: 45 replies exceed mShowMaxNum of 40 and open the full reply
                        // screen with the comment's fields; 10 replies expand inline.
                        if (dataBean.replynum > mShowMaxNum) {
                            Intent intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                            intent.putExtra("commentid", dataBean.commentid);
                            intent.putExtra("userid", dataBean.userid);
                            intent.putExtra("userimg", dataBean.userimg);
                            intent.putExtra("username", dataBean.username);
                            intent.putExtra("addtime", dataBean.addtime);
                            intent.putExtra("content", dataBean.content);
                            intent.putExtra("praisenum", dataBean.praisenum);
                            intent.putExtra("ispraise", dataBean.ispraise);
                            mContext.startActivity(intent);
                        } else {
                            // First expand: fetches page 1 with up to mShowMaxNum replies and runs
                            // the result on the main thread. It replaces the loaded replies and, while
                            // the row still shows them, shows them all and sets status 1. A total of 0 leaves everything as it
                            // was, and errors are only printed.
                            if (dataBean.childCommentStatus == 0) {
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean.commentid, 1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(diaryReplyEntity -> {
                                            if (diaryReplyEntity.total > 0) {
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < diaryReplyEntity.data.size(); i++) {
                                                    dataBean.childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(diaryReplyEntity.data.get(i).addtime, diaryReplyEntity.data.get(i).commentid, diaryReplyEntity.data.get(i).content, diaryReplyEntity.data.get(i).repuserid, diaryReplyEntity.data.get(i).repusername, diaryReplyEntity.data.get(i).repcommentid, diaryReplyEntity.data.get(i).userid, diaryReplyEntity.data.get(i).username));
                                                }
                                                // A holder bound again since holds another reply adapter; then the
                                                // status stays 0 and the next tap fetches again.
                                                if (diaryCommentViewHolder.listview.getAdapter() == diaryCommentReplyAdapter) {
                                                    diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                                    diaryCommentReplyAdapter.notifyDataSetChanged();
                                                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                                    dataBean.childCommentStatus = 1;
                                                }
                                            }
                                        }, e -> e.printStackTrace());
                            } else if (dataBean.childCommentStatus == 2) {
                                // Status 2 already holds the fetched replies, so expanding again
                                // shows them all without a new request.
                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapsing acts only on an expanded row: it goes back to two visible
                        // replies and status 2, so the next expand skips the fetch.
                        if (dataBean.childCommentStatus == 1) {
                            diaryCommentReplyAdapter.setShowNum(2);
                            diaryCommentReplyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });
                // Taps and long taps on the comment text report its list index; returning true
                // consumes the long press.
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onClick(position - 1);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onLongClick(position - 1);
                        return true;
                    }
                });
                break;
            case 3:
                FootViewHolder holder1 = (FootViewHolder) holder;
                // The footer text follows isFooterVisible as it stands when this row binds.
                if (isFooterVisible) {
                    holder1.no_more.setVisibility(View.VISIBLE);
                } else {
                    holder1.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * ButterKnife.bind fills no_more through the matching ViewBinder, so the footer layout must
     * contain that id.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A count of zero or less shows blank text instead of a number; the icon depends on ispraise
     * alone.
     */
    private void setPraiseUI(DiaryCommentViewHolder viewHolder, int praiseNum, boolean ispraise) {
        if (praiseNum > 0) {
            viewHolder.zan_num.setText(String.valueOf(praiseNum));
        } else {
            viewHolder.zan_num.setText("");
        }
        viewHolder.zan_img.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.comment_zaned) : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    /**
     * Only the constructor and setCommentList change totalSize.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

    /**
     * Fields are filled by ButterKnife.bind from the header layout; all eight views are required.
     */
    public class TopicTopViewHolder extends RecyclerView.ViewHolder {

        ImageView mUserimg;
        ImageView medal_img;
        TextView mUsername;
        TextView mAuthor;
        TextView mDesc;
        TextView mCare;
        TextView mContent;
        LinearLayout img_layout;

        public TopicTopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind from all_diary_comment_item; all sixteen views must be
     * present, or binding throws.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout title_layout;
        ImageView user_img;
        ImageView medal_img;
        TextView username;
        TextView time;
        TextView comment;
        ImageView arrow;
        LinearLayout zan_layout;
        ImageView zan_img;
        TextView zan_num;
        ListViewOnScrollView listview;
        LinearLayout more_reply_layout;
        TextView more_reply;
        LinearLayout pake_up_layout;
        LinearLayout llChildCommentLayout;
        TextView mTitle;

        public DiaryCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {

        public DiaryEmptyCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The adapter calls onClick, onLongClick and onReplyClick with indexes into the comment list,
     * which are adapter positions minus one; onReplyClick also receives the reply's index within
     * that comment's reply list.
     */
    public interface OnItemClickListener {
        void onClick(int pos);

        void onLongClick(int pos);

        void onCurrentClick(int pos);

        void onReplyClick(int pos1, int pos2);

        void onCurrentReplyClick(int pos1, int pos2);
    }
}
