/*
 * Shows one diary as a RecyclerView list: the diary image is cut into strips 375 source pixels
 * tall by appending crop parameters to its URL, then come an author row and either a hidden
 * empty-comment row or comment rows plus a no-more footer. The constructor runs initData, which
 * fills mDiaryUrlList and sets noCommentSize and totalSize; setCommentList adds the comment count
 * to totalSize, and getItemViewType maps positions to six row types from these sizes.
 * onBindViewHolder fills each type, and follow and like taps go through CareUtils and
 * CommentUtils, whose listeners update the adapter's counters and comment beans.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.DiaryCurrentCommentEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UIUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.ListViewOnScrollView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场我的日记爆出图片adapter
 */

public class MyDiaryBurstShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //日记PNG单个网络图片原始宽度
    private int mDiaryWidth;
    //日记PNG原始高度
    private int mDiaryHeight;
    //日记PNG主网络图片
    private String mDiaryUrl;
    //日记PNG单张滚动图片真实高度
    private final int PIC_ITEM_HEIGHT = 375;
    //日记网络图片集合
    private List<String> mDiaryUrlList = new ArrayList<String>();
    //日记网络图片应该显示的平均高度
    private int mItemHeight;
    //日记网络图片最后一张应该显示的高度(这样就能避免出现白色空隙)
    private int mEndItemHeight;
    //是否显示无更多数据布局
    private boolean isFooterVisible = false;
    //非评论条数(图片条数+作者信息)
    private int noCommentSize;
    //列表总条数
    private int totalSize;
    //日记评论list
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments;
    //当前用户的评论
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<DiaryCurrentCommentEntity.DataBean>();
    //评论
    private CommentUtils mCommentUtils;
    //关注
    private CareUtils mCareUtils;
    /**
     * Context for inflating, string lookups, Glide and starting activities; strip rows skip the
     * Glide load once this activity is finishing.
     */
    private Activity mActivity;
    //作者姓名
    private String mUserName;
    //作者用户id
    private String mUserId;
    //作者头像
    private String mUserImg;
    //热门评论数
    private int mHotNum;
    //评论总数
    private int mTotalNum;
    //关注数
    private int mCareNum;
    //发布日期
    private String mTime;
    //是否已关注
    private boolean mIsCare;
    //评论条点击事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * initData runs last because it reads the width, height and URL stored just before it; values
     * given later through the setters only show when the affected rows are bound again.
     */
    public MyDiaryBurstShowAdapter(Activity activity, int width, int height, String url) {
        mActivity = activity;
        mDiaryWidth = width;
        mDiaryHeight = height;
        mDiaryUrl = url;
        mCommentUtils = new CommentUtils(activity);
        mCareUtils = new CareUtils(activity);
        initData();
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Set this before any comment, reply or current-comment text is tapped: those click
        // handlers call mOnItemClickListener directly without a null check.
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 高度不足设置不显示加载更多、显示无更多布局
     *
     * @param visible
     */
    public void setFootViewVisiable(boolean visible) {
        // Read only when the footer row (type 5) binds, so a change appears once that row is bound
        // again.
        this.isFooterVisible = visible;
    }

    /**
     * 日期
     *
     * @param time 日期
     */
    public void setTime(String time) {
        // Parsed with Utils.getTimeStamp and formatted with Utils.getTime when the author row
        // binds.
        mTime = time;
    }

    /**
     * 作者用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Compared with SPUtils.getUserId() to hide the author row and to refuse following
        // oneself; also sent as the "userid" extra and to CareUtils.care.
        mUserId = userId;
    }

    /**
     * 作者用户名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * 热门评论数
     *
     * @param hotNum
     */
    public void setHotNum(int hotNum) {
        // Number of leading comments shown under the hot title; the comment row mHotNum past the
        // first one gets the all-comments title instead.
        mHotNum = hotNum;
    }

    /**
     * 评论总数
     *
     * @param totalNum
     */
    public void setTotalNum(int totalNum) {
        // Used only in the all-comments title text; it does not change the row count, which
        // setCommentList sets.
        mTotalNum = totalNum;
    }

    /**
     * 设置评论
     *
     * @param comments
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> comments) {
        // No notify call is made here, so the RecyclerView only sees the new count once the caller
        // refreshes it.
        mDiaryComments = comments;
        // Builds on the noCommentSize set by initData; the +1 is the footer row. E.g. 3 strips
        // give noCommentSize 4, and 5 comments give totalSize 4 + 5 + 1 = 10. An empty list gives
        // noCommentSize + 1, the same as before, and getItemViewType then shows the empty-comment
        // row there.
        totalSize = noCommentSize + mDiaryComments.size() + 1;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //如果原始图片的宽高都大于0
        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            //图片条数(整除375)
            int itemCount = mDiaryHeight / PIC_ITEM_HEIGHT;
            // Whole 375-pixel strips come first; e.g. a 750 x 1000 image gives 1000 / 375 = 2
            // strips at offsets 0 and 375. A height under 375 gives 0 here and leaves everything
            // to the remainder strip.
            for (int i = 0; i < itemCount; i++) {
                // Each strip URL is the base URL plus getNewCorpParams called with the full width,
                // the strip height, 0 and the strip's top offset i * 375, plus
                // DiaryApplication.mImgParam.
                String itemUrl = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0, i * PIC_ITEM_HEIGHT, DiaryApplication.mImgParam);
                mDiaryUrlList.add(itemUrl);
            }

            //余出来的高度
            int remainder = mDiaryHeight % PIC_ITEM_HEIGHT;
            // For the 750 x 1000 example the remainder is 250, so a third strip starts at offset
            // 1000 - 250 = 750; when the height divides evenly no extra strip is added and
            // mEndItemHeight stays 0 here.
            if (remainder > 0) {
                String endItemUrl = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, remainder, 0, mDiaryHeight - remainder, DiaryApplication.mImgParam);
                mDiaryUrlList.add(endItemUrl);
                mEndItemHeight = remainder;
            }

            //非评论条数(图片条数+作者信息)
            noCommentSize = mDiaryUrlList.size() + 1;
            // totalSize is strips + author row + one more row, which is the empty-comment row
            // until setCommentList runs. The two heights computed next scale 375 and the remainder
            // by getWidth() / mDiaryWidth: with getWidth() 1080 and width 750, 1080 / (750 / 375)
            // = 540 and 1080 / (750 / 250) = 360. When the remainder is 0, 750 / 0f is Infinity
            // and 1080 / Infinity casts to 0, so mEndItemHeight stays 0 and no exception is
            // thrown.
            totalSize = noCommentSize + 1;
            //一个item真实高度
            mItemHeight = (int) (DiaryApplication.getWidth() / ((float) mDiaryWidth / PIC_ITEM_HEIGHT));
            //最后一个item真实高度
            mEndItemHeight = (int) (DiaryApplication.getWidth() / ((float) mDiaryWidth / mEndItemHeight));
        } else {
            // Without positive width and height the whole URL is one uncropped row and no strip
            // heights are computed.
            mDiaryUrlList.add(mDiaryUrl);
            //非评论条数(图片条数+作者信息)
            noCommentSize = mDiaryUrlList.size() + 1;
            // With one image row this gives noCommentSize 2 and totalSize 3.
            totalSize = noCommentSize + 1;
        }
    }

    /**
     * Rows run: strips (0), author (1), then the empty row (2) when there are no comments, else an
     * optional current comment (3), ordinary comments (4) and the footer (5) at totalSize - 1.
     * E.g. 3 strips and 2 comments: positions 0-2 are type 0, 3 is type 1, 4-5 are type 4, 6 is
     * type 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryUrlList.size()) {
            return 0;
        } else if (position == mDiaryUrlList.size()) {
            return 1;
        } else {
            // A null or empty comment list turns every position past the author row into type 2;
            // with totalSize from initData only one such position exists.
            if (mDiaryComments == null || mDiaryComments.size() == 0) {
                return 2;
            }

            //当前评论条数
            if (mCurrentCommentList != null && mCurrentCommentList.size() > 0 && position == mDiaryUrlList.size() + 1) {
                // The current comment takes the first row after the author only when
                // mCurrentCommentList holds something, which moves the ordinary comments down by
                // one.
                return 3;
            } else if (position < totalSize - 1) {//中间评论条数
                return 4;
            } else {//无更多条数
                // Only the last position, totalSize - 1, reaches here, so the footer follows the
                // last comment.
                return 5;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 4 both inflate square_diary_comment into a DiaryCommentViewHolder; a type
        // outside 0-5 would return null here.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0://大图
                View rootItem = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);
                viewHolder = new DiaryBurstViewHolder(rootItem);
                break;
            case 1://作者信息
                View rootHead = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_head, parent, false);
                viewHolder = new DiaryAuthorViewHolder(rootHead);
                break;
            case 2://空评论问题
                View emptyItem = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_empty_comment, parent, false);
                viewHolder = new DiaryEmptyCommentViewHolder(emptyItem);
                break;
            case 4://评论条
                View rootComment = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_comment, parent, false);
                viewHolder = new DiaryCommentViewHolder(rootComment);
                break;
            case 5: //没有更多了
                View foot = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                viewHolder = new FootViewHolder(foot);
                break;
            case 3: //当前评论
                View rootCurrentComment = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_comment, parent, false);
                viewHolder = new DiaryCommentViewHolder(rootCurrentComment);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switching on the same mapping as getItemViewType keeps each cast below in step with the
        // holder class onCreateViewHolder made for that type.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0://大图
                DiaryBurstViewHolder diaryBurstViewHolder = (DiaryBurstViewHolder) holder;

                // Strip rows come first, so the adapter position is the index into mDiaryUrlList.
                String itemUrl = mDiaryUrlList.get(position);
                // The height given here is always replaced below by mEndItemHeight or mItemHeight,
                // and the width by getWidth().
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PIC_ITEM_HEIGHT);
                params.width = DiaryApplication.getWidth();
                //最后一个界面高度和其他界面不一样(高度整除时没有余出的最后一张)
                if (position == mDiaryUrlList.size() - 1 && mEndItemHeight > 0) {
                    // Only the last strip, and only when a remainder strip exists, uses the
                    // shorter height; in the 750 x 1000 example position 2 gets 360 while
                    // positions 0 and 1 get 540.
                    params.height = mEndItemHeight;
                } else {
                    // Also used for the last strip when the height divided evenly, since
                    // mEndItemHeight is then 0.
                    params.height = mItemHeight;
                }

                diaryBurstViewHolder.imageView.setLayoutParams(params);
                // The placeholder is set before the load so a recycled row shows it rather than
                // its previous strip until Glide delivers the new image; FIT_XY stretches both to
                // the computed height.
                diaryBurstViewHolder.imageView.setImageResource(R.mipmap.diary_placeholder);
                diaryBurstViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //加载图片
                boolean isFinishing = mActivity.isFinishing();
                // Glide.with(Activity) rejects a destroyed activity, so no load is started once
                // the activity is finishing.
                if (!isFinishing) {
                    Glide.with(mActivity).load(itemUrl).into(diaryBurstViewHolder.imageView);
                }
                break;
            case 1://作者信息
                final DiaryAuthorViewHolder diaryAuthorViewHolder = (DiaryAuthorViewHolder) holder;
                //自己查看自己的日记则隐藏作者信息布局
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    // Viewing one's own diary hides the author block and gives it a 0 x 0 size so
                    // it takes no room in the row.
                    diaryAuthorViewHolder.user_layout.setVisibility(View.GONE);
                    diaryAuthorViewHolder.user_layout.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                } else {
                    diaryAuthorViewHolder.user_layout.setVisibility(View.VISIBLE);
                }

                ImageUtils.showAvatar(mActivity, mUserImg, diaryAuthorViewHolder.user_img);

                diaryAuthorViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", mUserId);
                        mActivity.startActivity(intent);
                    }
                });
                diaryAuthorViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp(mTime)));
                diaryAuthorViewHolder.username.setText(mUserName);
                // The follow count is prefixed to the care string; mCareNum is changed only by the
                // follow listener below.
                diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                setCareUI(diaryAuthorViewHolder.care);
                // Not logged in opens the login screen, one's own diary shows a toast, and
                // otherwise a follow or unfollow request is sent.
                diaryAuthorViewHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {//未登录状态
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                            CustomToask.showToast(mActivity.getString(R.string.cannot_care_self));
                        } else {
                            // The listener is set on the shared mCareUtils just before each
                            // request, replacing any earlier one, so the result updates this row's
                            // views.
                            mCareUtils.setUserCareListener(new OnUserCareListener() {
                                @Override
                                public void success() {
                                    // Success flips the state and moves the count with it, e.g.
                                    // following at 10 gives 11 and unfollowing at 11 gives 10.
                                    mIsCare = !mIsCare;
                                    if (mIsCare) {
                                        mCareNum++;
                                    } else {
                                        mCareNum--;
                                    }
                                    setCareUI(diaryAuthorViewHolder.care);
                                    diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                                    CustomToask.showToast(mIsCare ? mActivity.getString(R.string.care_success) : mActivity.getString(R.string.cancel_care_success));
                                }

                                @Override
                                public void fail(String msg) {
                                    if (msg == null) {
                                        // mIsCare is unchanged on failure, so it still tells which
                                        // request failed: true means the unfollow failed, false
                                        // the follow.
                                        CustomToask.showToast(mIsCare ? mActivity.getString(R.string.cancel_care_fail) : mActivity.getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }
                            });
                            // Sends 1 when mIsCare is already true and 0 otherwise.
                            mCareUtils.care(mUserId, mIsCare ? 1 : 0, mActivity);
                        }
                    }
                });
                break;
            case 2://空评论
                DiaryEmptyCommentViewHolder diaryEmptyCommentViewHolder = (DiaryEmptyCommentViewHolder) holder;
                // The empty-comment row is always hidden and sized 0 x 0, so it only fills the
                // position without showing anything.
                diaryEmptyCommentViewHolder.root_layout.setVisibility(View.GONE);
                diaryEmptyCommentViewHolder.root_layout.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                break;
            case 3://当前评论
                final DiaryCommentViewHolder diaryCurrentCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Only the first entry of mCurrentCommentList is shown, and every click in this
                // row reports comment index 0.
                final DiaryCurrentCommentEntity.DataBean bean = mCurrentCommentList.get(0);
                ImageUtils.showAvatar(mActivity, bean.userimg, diaryCurrentCommentViewHolder.user_img);
                diaryCurrentCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        // Avatar and name taps both open the commenter's user center with the
                        // comment's userid.
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCurrentCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCurrentCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mCurrentCommentList.get(0).addtime)));
                diaryCurrentCommentViewHolder.username.setText(mCurrentCommentList.get(0).username);
                //显示评论
                diaryCurrentCommentViewHolder.comment.setText(mCurrentCommentList.get(0).content);
                if (mCurrentCommentList.get(0).userhor != null && mCurrentCommentList.get(0).userhor.size() > 0) {
                    // The medal is the image of the first userhor entry when that list is
                    // non-empty.
                    ImageUtils.showImgNoDefaultImg(mActivity, mCurrentCommentList.get(0).userhor.get(0).img, diaryCurrentCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", diaryCurrentCommentViewHolder.medal_img, false);
                }
                setPraiseUI(diaryCurrentCommentViewHolder, bean.praisenum, bean.ispraise);
                //显示标题热门评论等
                diaryCurrentCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                diaryCurrentCommentViewHolder.title.setText(mActivity.getString(R.string.current_comment));
                diaryCurrentCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else {
                            // As for following, the listener is swapped on the shared
                            // mCommentUtils before each request; addSuccess and replySuccess are
                            // left empty here.
                            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void fail(String message) {
                                    if (TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(message);
                                    }
                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    // The bean itself is updated, so the new count and state
                                    // survive later rebinds of this row.
                                    bean.praisenum = bean.praisenum + 1;
                                    bean.ispraise = !bean.ispraise;
                                    setPraiseUI(diaryCurrentCommentViewHolder, bean.praisenum, bean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    bean.praisenum = bean.praisenum - 1;
                                    bean.ispraise = !bean.ispraise;
                                    setPraiseUI(diaryCurrentCommentViewHolder, bean.praisenum, bean.ispraise);
                                }

                                @Override
                                public void addSuccess(String time, String content) {

                                }

                                @Override
                                public void replySuccess(String time, String content) {

                                }
                            });
                            // Sends 1 when the comment is already praised and 0 otherwise.
                            mCommentUtils.zanComment(mCurrentCommentList.get(0).commentid, bean.ispraise ? 1 : 0);
                        }
                    }
                });
                //子评论
                //借用之前的实体
                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> cList = new ArrayList<>();
                // Child comments are copied into DiaryCommentEntity's ChildcommentBean, the type
                // DiaryCommentReplyAdapter takes, with an empty string for the sixth constructor
                // argument.
                for (int i = 0; i < bean.childcomment.size(); i++) {
                    DiaryCurrentCommentEntity.DataBean.ChildcommentBean childcommentBean = bean.childcomment.get(i);
                    cList.add(new DiaryCommentEntity.DataBean.ChildcommentBean(childcommentBean.addtime, childcommentBean.commentid,
                            childcommentBean.content, childcommentBean.repuserid, childcommentBean.repusername, "", childcommentBean.userid,
                            childcommentBean.username));
                }
                DiaryCommentReplyAdapter adapter = new DiaryCommentReplyAdapter(mActivity, cList);
                adapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int positionReply) {
                        // Reply taps here go to onCurrentReplyClick with comment index 0, not to
                        // onReplyClick.
                        mOnItemClickListener.onCurrentReplyClick(0, positionReply);
                    }
                });
                // The arrow shows whenever replynum is above 0; unlike ordinary comments, the
                // child-comment layout's visibility is not changed here.
                if (mCurrentCommentList.get(0).replynum > 0) {
                    diaryCurrentCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    diaryCurrentCommentViewHolder.arrow.setVisibility(View.GONE);
                }
                diaryCurrentCommentViewHolder.listview.setAdapter(adapter);

                //子评论数量
                if (mCurrentCommentList.get(0).replynum > 2) {
                    // More than two replies adds a view-all link built from look_all, the reply
                    // count and num_reply, e.g. 5 replies shows look_all + "5" + num_reply.
                    diaryCurrentCommentViewHolder.more_reply.setText(mActivity.getString(R.string.look_all) + bean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCurrentCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCurrentCommentViewHolder.more_reply.setVisibility(View.GONE);
                }

                diaryCurrentCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply screen with the comment's id, author, time, content and
                        // like state as extras.
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", bean.commentid);
                        intent.putExtra("userid", bean.userid);
                        intent.putExtra("userimg", bean.userimg);
                        intent.putExtra("username", bean.username);
                        intent.putExtra("addtime", bean.addtime);
                        intent.putExtra("content", bean.content);
                        intent.putExtra("praisenum", bean.praisenum);
                        intent.putExtra("ispraise", bean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCurrentCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onCurrentClick(0);
                    }
                });
                diaryCurrentCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press reuses onLongClick with index 0, the same index the first
                        // ordinary comment reports; returning true keeps a normal click from also
                        // firing.
                        mOnItemClickListener.onLongClick(0);
                        return true;
                    }
                });
                break;
            case 4: //中间评论条
                DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Maps the adapter position to an index in mDiaryComments; e.g. 3 strips and no
                // current comment put position 4 at 4 - 3 - 1 - 0 = 0.
                final int commentPosition = position - mDiaryUrlList.size() - 1 - mCurrentCommentList.size();
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(commentPosition);
                ImageUtils.showAvatar(mActivity, dataBean.userimg, diaryCommentViewHolder.user_img);
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                //显示评论
                diaryCommentViewHolder.comment.setText(dataBean.content);
                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, dataBean.userhor.get(0).img, diaryCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", diaryCommentViewHolder.medal_img, false);
                }
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                //显示标题热门评论等
                if (position == mDiaryUrlList.size() + 1 + mCurrentCommentList.size() && mHotNum > 0) {
                    // The first comment row gets the hot title when mHotNum is above 0.
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.hot_comment) + "(" + mHotNum + ")");
                } else if (position == mDiaryUrlList.size() + 1 + mCurrentCommentList.size() + mHotNum) {
                    // The all-comments title goes mHotNum rows after the first comment; e.g. 3
                    // strips and mHotNum 2 put it at position 6. With mHotNum 0 this is the first
                    // comment row itself.
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.all_comment) + "(" + mTotalNum + ")");
                } else {
                    // Holders are reused, so rows without a title must hide a title left from an
                    // earlier binding.
                    diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                }
                //隐藏每个评论下面的评论和点赞
                diaryCommentViewHolder.total_layout.setVisibility(View.GONE);
                // Like tap: same flow as the current comment, but it updates dataBean, the entry
                // in mDiaryComments.
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mActivity.startActivity(new Intent(mActivity, LekuLoginActivity.class));
                        } else {
                            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void fail(String message) {
                                    if (TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(message);
                                    }
                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    dataBean.praisenum = dataBean.praisenum + 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum = dataBean.praisenum - 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void addSuccess(String time, String content) {

                                }

                                @Override
                                public void replySuccess(String time, String content) {

                                }
                            });
                            // Sends 1 when the comment is already praised and 0 otherwise.
                            mCommentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });
                //子评论
                DiaryCommentReplyAdapter adapter1 = new DiaryCommentReplyAdapter(mActivity, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                // childcomment is passed to the reply adapter by cast to ArrayList; reply taps
                // report this comment's index and the reply's position.
                adapter1.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int positionReply) {
                        mOnItemClickListener.onReplyClick(commentPosition, positionReply);
                    }
                });
                // Arrow and child-comment layout are shown and hidden together from replynum.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    //判断子评论数是否大于0，否则隐藏子评论布局
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.listview.setAdapter(adapter1);
                //子评论数量
                if (dataBean.replynum > 2) {
                    // More than two replies shows the view-all link, the same as for the current
                    // comment.
                    diaryCommentViewHolder.more_reply.setText(mActivity.getString(R.string.look_all) + dataBean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.more_reply.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply screen with this comment's fields; the like values sent
                        // are the bean's current ones, including changes from earlier likes.
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", dataBean.commentid);
                        intent.putExtra("userid", dataBean.userid);
                        intent.putExtra("userimg", dataBean.userimg);
                        intent.putExtra("username", dataBean.username);
                        intent.putExtra("addtime", dataBean.addtime);
                        intent.putExtra("content", dataBean.content);
                        intent.putExtra("praisenum", dataBean.praisenum);
                        intent.putExtra("ispraise", dataBean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the index into mDiaryComments, not the adapter position.
                        mOnItemClickListener.onClick(commentPosition);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(commentPosition);
                        return true;
                    }
                });
                break;
            case 5://没有更多数据
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // isFooterVisible is read when the footer binds, so the no-more text follows the
                // last setFootViewVisiable call.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 设置赞的UI
     *
     * @param viewHolder
     * @param praisenum
     * @param ispraise
     */
    private void setPraiseUI(DiaryCommentViewHolder viewHolder, int praisenum, boolean ispraise) {
        // Zero or a negative count shows an empty label instead of a number, e.g. 0 gives "" and 3
        // gives "3".
        if (praisenum > 0) {
            viewHolder.zan_num.setText(String.valueOf(praisenum));
        } else {
            viewHolder.zan_num.setText("");
        }
        // The icon picks the liked or not-liked drawable from ispraise only, whatever the count.
        viewHolder.zan_img.setImageDrawable(ispraise ? mActivity.getResources().getDrawable(R.mipmap.comment_zaned) : mActivity.getResources()
                .getDrawable(R.mipmap.comment_zan));
    }

    /**
     * 设置关注的UI
     *
     * @param textView
     */
    private void setCareUI(TextView textView) {
        // Passes the adapter's follow state to UIUtils.setCareUI, which styles the given text
        // view.
        UIUtils.setCareUI(mIsCare, textView);
    }

    /**
     * 评论条item点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the index into the comment list of a tapped ordinary comment.
         */
        void onClick(int position);

        /**
         * The adapter always passes 0 here, for the single current comment.
         */
        void onCurrentClick(int position);

        /**
         * Gets an ordinary comment's index, or 0 from the current comment.
         */
        void onLongClick(int position);

        /**
         * Gets the comment's list index and the reply's position in that comment's reply adapter.
         */
        void onReplyClick(int commentPosition, int replyPosition);

        /**
         * The adapter passes 0 as the comment index here, with the tapped reply's position.
         */
        void onCurrentReplyClick(int commentPosition, int replyPosition);
    }

    @Override
    public int getItemCount() {
        // Comes from initData and then setCommentList, so it counts strips, author row and either
        // the empty row or the comments plus footer.
        return totalSize;
    }

    /**
     * 图片ViewHolder
     */
    public class DiaryBurstViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by bind from R.id.imageView; onBindViewHolder replaces its layout params on every
         * bind.
         */
        ImageView imageView;

        public DiaryBurstViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the fields from itemView through this holder's ViewBinder, so
            // a missing id fails here rather than later in onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 作者显示信息ViewHolder
     */
    public class DiaryAuthorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cast to RelativeLayout by the binder; for one's own diary the adapter hides it and sets
         * 0 x 0 layout params.
         */
        RelativeLayout user_layout;
        ImageView user_img;
        TextView username;
        TextView time;
        TextView carenum;
        TextView care;

        public DiaryAuthorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 空评论显示信息ViewHolder
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hidden and sized 0 x 0 on every bind of the empty-comment row.
         */
        RelativeLayout root_layout;

        public DiaryEmptyCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 评论
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * title_layout shows only for the current comment and on the first hot and first
         * all-comment rows.
         */
        RelativeLayout title_layout;
        TextView title;
        LinearLayout total_layout;
        ImageView user_img;
        ImageView medal_img;
        TextView username;
        TextView time;
        TextView comment;
        ImageView arrow;
        LinearLayout zan_layout;
        ImageView zan_img;
        TextView zan_num;
        /**
         * Child comments are shown in this view through a DiaryCommentReplyAdapter created anew on
         * each bind.
         */
        ListViewOnScrollView listview;
        TextView more_reply;
        LinearLayout llChildCommentLayout;

        public DiaryCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 没有更多数据ViewHolder
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown or hidden from isFooterVisible each time the footer row binds.
         */
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
