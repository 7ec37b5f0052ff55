/*
 * Feeds a RecyclerView with one theme's detail page: a header row built from the JumpDetailEntity
 * bean, then either a single empty-state row or one row per diary comment, then a footer row.
 * setCommentList fixes the row count, setHotNum decides how many leading comments are drawn as hot
 * ones, and getItemViewType maps each position to a type that onCreateViewHolder inflates and
 * onBindViewHolder fills. Each comment row has a like button that calls the server through its own
 * CommentUtils and updates the comment bean. It also has a nested reply list that expands, fetches
 * and collapses according to the bean's childCommentStatus. Taps on comment text and replies go up
 * to the OnItemClickListener as indexes into the comment list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.GridViewOnScrollView;
import com.melratec.mate.widget.ListViewOnScrollView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Theme data for the header row; its pic, sub and diarylist are read every time row 0 is
     * bound.
     */
    private JumpDetailEntity.DataBean mBean;
    private boolean isFooterVisible = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Comments in display order, hot ones first; adapter position p shows element p - 1 because
     * row 0 is the header.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();

    /**
     * Row count reported by getItemCount: comments + 2 (header and footer), or 2 (header and empty
     * row) when there are no comments.
     */
    private int totalSize;

    private CommentUtils mCommentUtils;

    /**
     * Reply count above which tapping the more-replies link opens DiaryCommentReplyActivity
     * instead of loading inline; it is also the page size requested when loading inline.
     */
    private int mShowMaxNum = 40;

    /**
     * Number of leading comments drawn as hot, view type 5, at positions 1 to mHotNum.
     */
    private int mHotNum = 0;

    /**
     * Shown after a '·' in the title bar of the first non-hot comment.
     */
    private int mTotalCount = 0;


    /**
     * Starts at two rows, the header and the empty-comment row, until setCommentList supplies
     * comments.
     */
    public ThemeCommentAdapter(Context context, JumpDetailEntity.DataBean bean) {
        mContext = context;
        mBean = bean;
        mCommentUtils = new CommentUtils(mContext);
        totalSize = 2;
    }

    /**
     * Only stored; it takes effect the next time the footer row is bound.
     */
    public void setFootViewVisiable(boolean visible) {
        isFooterVisible = visible;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the comments and recomputes totalSize but does not notify the RecyclerView, so
     * callers must call a notify method afterwards for the rows to change. Example: 5 comments
     * give totalSize 7, with the header at 0, comments at 1 to 5 and the footer at 6.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> list) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        mDiaryComments.addAll(list);
        if (mDiaryComments.size() > 0) {
            totalSize = mDiaryComments.size() + 1 + 1;
        } else {
            totalSize = 2;
        }
    }

    /**
     * Only stored; getItemViewType and the binds read it, so it should be set together with the
     * list before notifying. Example: with 2 hot comments, rows 1 and 2 are hot and the
     * all-comments title sits on row 3.
     */
    public void setHotNum(int hotNum) {
        mHotNum = hotNum;
    }

    /**
     * Stored for the all-comments title and used the next time that row is bound.
     */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    // 0: theme header, 1: empty comments, 5: hot comment, 2: other comment, 3: footer
    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the theme header, whether or not there are comments.
        if (position == 0) {
            return 0;
        }
        // With no comments, totalSize is 2, so position 1 is the only position that reaches this
        // check and it becomes the empty row.
        if (mDiaryComments.size() == 0) {
            return 1;
        }
        // Hot rows are tested first, so the hot comments must be the first mHotNum entries of the
        // list. Example: 5 comments with 2 hot give type 5 for positions 1 and 2, type 2 for
        // positions 3 to 5, and type 3 for position 6.
        if (position <= mHotNum) {
            return 5;
        } else if (position <= mDiaryComments.size()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Types 2 and 5 inflate the same comment layout and holder class; they differ only in how
     * onBindViewHolder fills the title bar.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.theme_detail_top, parent, false);
                holder = new ThemeDetailViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.square_diary_empty_comment, parent, false);
                holder = new DiaryEmptyCommentViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
            case 4:
                break;
            case 5: //最热
                view = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each case casts holder to the class that onCreateViewHolder creates for the same type.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final ThemeDetailViewHolder diaryHolder = (ThemeDetailViewHolder) holder;
                // The header shows the theme picture and its sub text, and it lists the theme's
                // diaries in a grid through ThemeDiaryAdapter.
                ImageUtils.showHorizontal(mContext, mBean.pic, diaryHolder.image);
                diaryHolder.desc.setText(mBean.sub);
                // When diarylist is null, the grid keeps whatever adapter it was given before.
                if (mBean.diarylist != null) {
                    diaryHolder.gridview.setAdapter(new ThemeDiaryAdapter(mContext, mBean.diarylist));
                }
                break;
            case 1:
                final DiaryEmptyCommentViewHolder emptyViewHolder = (DiaryEmptyCommentViewHolder) holder;
                break;
            case 2:
                final DiaryCommentViewHolder viewHolder = (DiaryCommentViewHolder) holder;
                // Only the first non-hot comment shows the title bar, with the all-comments label
                // and mTotalCount. The bar is hidden explicitly on other rows because holders are
                // reused.
                if (position == mHotNum + 1) {
                    viewHolder.title_layout.setVisibility(View.VISIBLE);
                    viewHolder.mTvCommentNum.setText("·" + mTotalCount);
                    viewHolder.title.setText(mContext.getString(R.string.all_comment));
                } else {
                    viewHolder.title_layout.setVisibility(View.GONE);
                }
                Log.d("ThemeAdapter", "onBindViewHolder: mDiaryComments:" + mDiaryComments.size() + ",position:" + position);
                // position - 1 turns the adapter position into a list index by skipping the
                // header.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position - 1);
                ImageUtils.showAvatar(mContext, dataBean.userimg, viewHolder.user_img);
                // Both the avatar and the user name open UserCenterActivity for the comment's
                // userid.
                viewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                viewHolder.username.setText(dataBean.username);
                viewHolder.comment.setText(dataBean.content);

                // Draws the like count and icon from the bean. The success callbacks below update
                // the bean first, so a later rebind shows the same values.
                setPraiseUI(viewHolder, dataBean.praisenum, dataBean.ispraise);
                viewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored user id, a tap only opens the login screen and sends no
                        // request.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                        } else {
                            // Each tap gets its own CommentUtils, so each reply reaches the
                            // comment that was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    // The bean changes even if the row has scrolled away, but the
                                    // views are redrawn only if this holder still shows this bean.
                                    dataBean.praisenum += 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    if (showsComment(viewHolder, dataBean)) {
                                        setPraiseUI(viewHolder, dataBean.praisenum, dataBean.ispraise);
                                    }
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum -= 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    if (showsComment(viewHolder, dataBean)) {
                                        setPraiseUI(viewHolder, dataBean.praisenum, dataBean.ispraise);
                                    }
                                }

                                @Override
                                public void replySuccess(String commentid, String nickname) {

                                }

                                @Override
                                public void addSuccess(String commentid, String nickname) {

                                }

                                @Override
                                public void fail(String message) {
                                    // An empty message falls back to the generic like-failed text.
                                    if (TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(message);
                                    }

                                }
                            });
                            // Sends the current state, 1 when the comment is already liked and 0
                            // otherwise; each success callback then flips ispraise and moves the
                            // count by one.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });
                // A new reply adapter is built on every bind over the bean's childcomment list. A
                // reply tap reports this comment's list index together with the reply's index.
                final DiaryCommentReplyAdapter replyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList) dataBean.childcomment);
                replyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int replyPosition) {
                        mOnItemClickListener.onReplyClick(position - 1, replyPosition);
                    }
                });
                // replynum, not the size of the loaded list, decides whether the arrow and the
                // reply area show.
                if (dataBean.replynum > 0) {
                    viewHolder.arrow.setVisibility(View.VISIBLE);
                    viewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrow.setVisibility(View.GONE);
                    viewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                // Above two replies, a look-all-N link and a collapse link are offered.
                // childCommentStatus 0 means replies have not been fetched, 1 means expanded and 2
                // means collapsed after expanding. Statuses 0 and 2 show at most two replies;
                // status 1 shows replynum. Example: replynum 5 with two loaded replies in status 0
                // shows 2 replies and the link.
                if (dataBean.replynum > 2) {
                    viewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        viewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        viewHolder.pake_up_layout.setVisibility(View.GONE);
                        replyAdapter.setShowNum((dataBean.childcomment.size() < 2) ? dataBean.childcomment.size() : 2);
                    } else {
                        viewHolder.more_reply_layout.setVisibility(View.GONE);
                        viewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        replyAdapter.setShowNum(dataBean.replynum);
                    }
                } else {
                    // With two or fewer replies, both links are hidden and the show count is left
                    // as the reply adapter sets it.
                    viewHolder.more_reply_layout.setVisibility(View.GONE);
                    viewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                viewHolder.listview.setAdapter(replyAdapter);
                viewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than mShowMaxNum (40) replies opens the full reply screen with the
                        // comment's fields as extras instead of loading here. Example: 41 replies
                        // open the screen, while 40 load inline.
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
                            // Status 0 fetches page 1 of up to mShowMaxNum replies on an IO thread
                            // and handles the result on the main thread.
                            if (dataBean.childCommentStatus == 0) {
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean.commentid, 1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            // A total of 0 or less leaves the list and the status
                                            // unchanged. Errors are only printed, so the status
                                            // stays 0 and another tap retries the request.
                                            if (entity.total > 0) {
                                                // The fetched replies replace whatever childcomment
                                                // held, so none appear twice; each is copied field
                                                // by field into a ChildcommentBean.
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < entity.data.size(); i++) {
                                                    dataBean.childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(entity.data.get(i).addtime, entity.data.get(i).commentid, entity.data.get(i).content, entity.data.get(i).repuserid, entity.data.get(i).repusername, entity.data.get(i).repcommentid, entity.data.get(i).userid, entity.data.get(i).username));
                                                }
                                                // A holder bound again since holds another reply adapter; then the
                                                // status stays 0 and the next tap fetches again.
                                                if (viewHolder.listview.getAdapter() == replyAdapter) {
                                                    replyAdapter.setShowNum(dataBean.childcomment.size());
                                                    replyAdapter.notifyDataSetChanged();
                                                    viewHolder.more_reply_layout.setVisibility(View.GONE);
                                                    viewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                                    dataBean.childCommentStatus = 1;
                                                }
                                            }
                                        }, e -> e.printStackTrace());
                            } else if (dataBean.childCommentStatus == 2) {
                                // Status 2 means the replies were loaded before, so the whole
                                // loaded list is shown again without a request.
                                replyAdapter.setShowNum(dataBean.childcomment.size());
                                replyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                viewHolder.more_reply_layout.setVisibility(View.GONE);
                                viewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
                viewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse acts only when expanded. It shows two replies and sets status
                        // 2, so the next more-replies tap expands without fetching.
                        if (dataBean.childCommentStatus == 1) {
                            replyAdapter.setShowNum(2);
                            replyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            viewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            viewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });
                // A tap on the comment text reports the comment's list index.
                viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position - 1);
                    }
                });
                // Returning true marks the long press as handled, so no click follows it.
                viewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position - 1);
                        return true;
                    }
                });
                break;
            // Hot comments are bound the same way as other comments, against dataBean2 and
            // replyAdapter2. Only the title bar differs: it appears on position 1 with the hot
            // label and mHotNum.
            case 5: //最热
                final DiaryCommentViewHolder viewHolder2 = (DiaryCommentViewHolder) holder;
                if (position == 1) {
                    viewHolder2.title_layout.setVisibility(View.VISIBLE);
                    viewHolder2.mTvCommentNum.setText("·" + mHotNum);
                    viewHolder2.title.setText(mContext.getString(R.string.hot_comment));
                } else {
                    viewHolder2.title_layout.setVisibility(View.GONE);
                }
                final DiaryCommentEntity.DataBean dataBean2 = mDiaryComments.get(position - 1);
                ImageUtils.showAvatar(mContext, dataBean2.userimg, viewHolder2.user_img);
                viewHolder2.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean2.userid);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder2.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean2.userid);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder2.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean2.addtime)));
                viewHolder2.username.setText(dataBean2.username);
                viewHolder2.comment.setText(dataBean2.content);
                setPraiseUI(viewHolder2, dataBean2.praisenum, dataBean2.ispraise);
                viewHolder2.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                        } else {
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    dataBean2.praisenum += 1;
                                    dataBean2.ispraise = !dataBean2.ispraise;
                                    if (showsComment(viewHolder2, dataBean2)) {
                                        setPraiseUI(viewHolder2, dataBean2.praisenum, dataBean2.ispraise);
                                    }
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean2.praisenum -= 1;
                                    dataBean2.ispraise = !dataBean2.ispraise;
                                    if (showsComment(viewHolder2, dataBean2)) {
                                        setPraiseUI(viewHolder2, dataBean2.praisenum, dataBean2.ispraise);
                                    }
                                }

                                @Override
                                public void replySuccess(String commentid, String nickname) {

                                }

                                @Override
                                public void addSuccess(String commentid, String nickname) {

                                }

                                @Override
                                public void fail(String message) {
                                    if (TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(message);
                                    }

                                }
                            });
                            commentUtils.zanComment(dataBean2.commentid, dataBean2.ispraise ? 1 : 0);
                        }
                    }
                });
                final DiaryCommentReplyAdapter replyAdapter2 = new DiaryCommentReplyAdapter(mContext, (ArrayList) dataBean2.childcomment);
                replyAdapter2.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int replyPosition) {
                        mOnItemClickListener.onReplyClick(position - 1, replyPosition);
                    }
                });
                if (dataBean2.replynum > 0) {
                    viewHolder2.arrow.setVisibility(View.VISIBLE);
                    viewHolder2.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.arrow.setVisibility(View.GONE);
                    viewHolder2.llChildCommentLayout.setVisibility(View.GONE);
                }
                if (dataBean2.replynum > 2) {
                    viewHolder2.more_reply.setText(mContext.getString(R.string.look_all) + dataBean2.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean2.childCommentStatus == 0 || dataBean2.childCommentStatus == 2) {
                        viewHolder2.more_reply_layout.setVisibility(View.VISIBLE);
                        viewHolder2.pake_up_layout.setVisibility(View.GONE);
                        replyAdapter2.setShowNum((dataBean2.childcomment.size() < 2) ? dataBean2.childcomment.size() : 2);
                    } else {
                        viewHolder2.more_reply_layout.setVisibility(View.GONE);
                        viewHolder2.pake_up_layout.setVisibility(View.VISIBLE);
                        replyAdapter2.setShowNum(dataBean2.replynum);
                    }
                } else {
                    viewHolder2.more_reply_layout.setVisibility(View.GONE);
                    viewHolder2.pake_up_layout.setVisibility(View.GONE);
                }
                viewHolder2.listview.setAdapter(replyAdapter2);
                viewHolder2.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataBean2.replynum > mShowMaxNum) {
                            Intent intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                            intent.putExtra("commentid", dataBean2.commentid);
                            intent.putExtra("userid", dataBean2.userid);
                            intent.putExtra("userimg", dataBean2.userimg);
                            intent.putExtra("username", dataBean2.username);
                            intent.putExtra("addtime", dataBean2.addtime);
                            intent.putExtra("content", dataBean2.content);
                            intent.putExtra("praisenum", dataBean2.praisenum);
                            intent.putExtra("ispraise", dataBean2.ispraise);
                            mContext.startActivity(intent);
                        } else {
                            // The same fetch-then-expand steps as for other comments; status 1 is
                            // set only if this holder still uses replyAdapter2.
                            if (dataBean2.childCommentStatus == 0) {
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean2.commentid, 1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            if (entity.total > 0) {
                                                dataBean2.childcomment.clear();
                                                for (int i = 0; i < entity.data.size(); i++) {
                                                    dataBean2.childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(entity.data.get(i).addtime, entity.data.get(i).commentid, entity.data.get(i).content, entity.data.get(i).repuserid, entity.data.get(i).repusername, entity.data.get(i).repcommentid, entity.data.get(i).userid, entity.data.get(i).username));
                                                }
                                                // A holder bound again since holds another reply adapter; then the
                                                // status stays 0 and the next tap fetches again.
                                                if (viewHolder2.listview.getAdapter() == replyAdapter2) {
                                                    replyAdapter2.setShowNum(dataBean2.childcomment.size());
                                                    replyAdapter2.notifyDataSetChanged();
                                                    viewHolder2.more_reply_layout.setVisibility(View.GONE);
                                                    viewHolder2.pake_up_layout.setVisibility(View.VISIBLE);
                                                    dataBean2.childCommentStatus = 1;
                                                }
                                            }
                                        }, e -> e.printStackTrace());
                            } else if (dataBean2.childCommentStatus == 2) {
                                replyAdapter2.setShowNum(dataBean2.childcomment.size());
                                replyAdapter2.notifyDataSetChanged();
                                dataBean2.childCommentStatus = 1;
                                viewHolder2.more_reply_layout.setVisibility(View.GONE);
                                viewHolder2.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                viewHolder2.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataBean2.childCommentStatus == 1) {
                            replyAdapter2.setShowNum(2);
                            replyAdapter2.notifyDataSetChanged();
                            dataBean2.childCommentStatus = 2;
                            viewHolder2.more_reply_layout.setVisibility(View.VISIBLE);
                            viewHolder2.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });
                viewHolder2.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position - 1);
                    }
                });
                viewHolder2.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position - 1);
                        return true;
                    }
                });
                break;
            case 3:
                final FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer row exists whenever there are comments; the flag only shows or hides
                // its no_more text.
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * A count of 0 or below shows empty text instead of a number, and the icon reflects the liked
     * state. It is used both at bind time and after a like request succeeds.
     */
    private void setPraiseUI(DiaryCommentViewHolder viewHolder, int praisenum, boolean ispraise) {
        if (praisenum > 0) {
            viewHolder.zan_num.setText(String.valueOf(praisenum));
        } else {
            viewHolder.zan_num.setText("");
        }
        viewHolder.zan_img.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.comment_zaned) : mContext.getResources().getDrawable(R.mipmap.comment_zan));

    }

    /**
     * True only when the holder has a comment position and that position still holds the same bean
     * object. getAdapterPosition gives -1 when there is no position, which pos > 0 rejects. A
     * holder recycled to position 4 compares mDiaryComments.get(3), which is a different bean.
     */
    private boolean showsComment(RecyclerView.ViewHolder holder, DiaryCommentEntity.DataBean bean) {
        int pos = holder.getAdapterPosition();
        return pos > 0 && pos <= mDiaryComments.size() && mDiaryComments.get(pos - 1) == bean;
    }

    /**
     * Holder for both hot and normal comment rows; its ViewBinder assigns these package-private
     * fields directly.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout title_layout;
        TextView title;
        TextView mTvCommentNum;
        ImageView user_img;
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


        public DiaryCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the empty-comment row; it has no view fields, and its bind case sets nothing.
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {

        public DiaryEmptyCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the count kept by the constructor and setCommentList, not the list size directly.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

    /**
     * Holder for the header row, with the theme picture, the description and the diary grid.
     */
    public class ThemeDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView desc;
        GridViewOnScrollView gridview;

        public ThemeDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Positions passed to these callbacks are indexes into the comment list, already shifted past
     * the header. The comment and reply handlers call the listener directly, so it must be set
     * before users can tap comment rows.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

        void onCurrentClick(int currentPosition);

        void onReplyClick(int position, int replyPosition);

        void onCurrentReplyClick(int currentPosition, int replyPosition);

    }
}
