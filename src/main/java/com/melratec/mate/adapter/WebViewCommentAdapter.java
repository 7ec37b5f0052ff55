/*
 * Feeds a RecyclerView with a web page row on top, then diary comments with nested replies, then a
 * footer. The host sets the comment list, hot-comment count, total and footer flag, then notifies
 * the adapter itself, because none of the setters refresh the view. getItemViewType maps positions
 * to four row kinds, and onBindViewHolder offsets every comment row by one because position 0 is
 * the web row. Each comment row reads its reply expansion state from the bean's
 * childCommentStatus, so a recycled holder shows the right expanded or collapsed look. Like
 * requests go to CommentUtils, and page loading and taps go to the host listener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.ListViewOnScrollView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * mHotSize is the count of leading comments that form the hot section; mTotal is only printed
     * in the all-comments header and is not tied to the list size.
     */
    private int mTotal, mHotSize;
    private String mComType;

    /**
     * Value returned by getItemCount: 1 or 2 from the constructor, then the comment count plus 2
     * (web row and footer), or 2 when the list is empty.
     */
    private int totalSize;

    /**
     * One CommentUtils shared by every row; each zan_layout tap installs a new listener on it
     * before sending its request.
     */
    private CommentUtils mCommentUtils;
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();
    /**
     * Read only when the footer row binds, so a change shows after a notify.
     */
    private boolean isFooterVisible = false;

    /**
     * Reply-count threshold: a comment with more replies than this opens a separate screen;
     * otherwise the value is the page size for the inline reply fetch.
     */
    private int mShowMaxNum = 40;

    public WebViewCommentAdapter(Context context, String type) {
        this.mContext = context;
        this.mComType = type;
        mCommentUtils = new CommentUtils(mContext);
        // mComType only picks the starting row count. "0" gives one row (the web page alone), and
        // anything else gives two, so position 1 binds as the empty-comment row until
        // setCommentList runs.
        totalSize = "0".equals(mComType) ? 1 : 2;
    }

    /**
     * Positions 1 to hotSize then count as hot comments and the all-comments header moves to
     * position hotSize + 1; rows already on screen change only after a notify.
     */
    public void setmHotSize(int hotSize) {
        this.mHotSize = hotSize;
    }

    public void setmTotal(int total) {
        this.mTotal = total;
    }

    public void setFootViewVisiable(boolean footViewVisiable) {
        isFooterVisible = footViewVisiable;
    }

    /**
     * Must be set before the first bind, since the web row calls loadHtml on it without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.mOnItemClickListener = itemClick;
    }

    /**
     * Replaces the comments with data's elements (data must be non-null, as ArrayList.addAll
     * throws on null) and resizes the row count without notifying. Example: 3 comments give
     * totalSize 5, with position 0 the web row, 1 to 3 comments and 4 the footer; an empty list
     * gives 2, the web row plus the empty row.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> data) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        this.mDiaryComments.addAll(data);
        if (mDiaryComments.size() > 0) {
            totalSize = mDiaryComments.size() + 1 + 1;
        } else {
            totalSize = 2;
        }
    }

    // 获取条目布局类型
    @Override
    public int getItemViewType(int position) {
        // Types: 0 web row, 1 empty-comment row, 2 comment, 3 footer. The empty check comes before
        // the range check, so with no comments every position after 0 is type 1 and no footer
        // appears. With 3 comments, position 2 gives 2 and position 4 gives 3.
        if (position == 0) {
            return 0;
        }
        if (mDiaryComments.size() == 0) {
            return 1;
        }
        if (position <= mDiaryComments.size()) {
            return 2;
        }
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside 0 to 3, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View inflatView;
        switch (viewType) {
            case 0:
                inflatView = LayoutInflater.from(mContext).inflate(R.layout.web_view_item, parent,
                        false);
                WebViewViewHolder webViewViewHolder = new WebViewViewHolder(inflatView);
                viewHolder = webViewViewHolder;
                break;
            case 1:
                inflatView = LayoutInflater.from(mContext).inflate(R.layout
                        .square_diary_empty_comment, parent, false);
                viewHolder = new DiaryEmptyCommentViewHolder(inflatView);
                break;
            case 2:
                inflatView = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item,
                        parent, false);
                viewHolder = new DiaryCommentViewHolder(inflatView);
                break;
            case 3:
                inflatView = LayoutInflater.from(mContext).inflate(R.layout.no_more,
                        parent, false);
                viewHolder = new FootViewHolder(inflatView);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                WebViewViewHolder webViewViewHolder = (WebViewViewHolder) holder;
                // The host loads the page into this WebView and ProgressBar; this runs again on
                // every rebind of position 0.
                mOnItemClickListener.loadHtml(webViewViewHolder.webView, webViewViewHolder
                        .progressbar);
                break;
            case 1:
                DiaryEmptyCommentViewHolder emptyViewHolder = (DiaryEmptyCommentViewHolder) holder;

                break;
            case 2:
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder)
                        holder;
                // With hot comments, position 1 opens the hot section and position mHotSize + 1
                // opens the all section; for example, mHotSize 2 puts headers on positions 1 and
                // 3. Every other row sets the header GONE, which a recycled holder needs so it
                // drops a header it showed before.
                if (mHotSize > 0) {
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        // The title is the hot_comment string, a space, a middle dot and mHotSize.
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string
                                .hot_comment) + " \u00b7" + mHotSize);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else if (position == mHotSize + 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string
                                .all_comment) + " \u00b7" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string
                                .all_comment) + " \u00b7" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                }
                // position - 1 because position 0 is the web row, so position 1 maps to index 0.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position - 1);
                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                // The current user's own name opens HomeActivity and anyone else's opens
                // UserCenterActivity, while the avatar always opens UserCenterActivity; each
                // passes the comment author's id as userid.
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (android.text.TextUtils.equals(SPUtils.getUserId(), dataBean.userid)) {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            intent.putExtra("userid", dataBean.userid);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", dataBean.userid);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // addtime is turned into a timestamp and then into display text by Utils.
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean
                        .addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                diaryCommentViewHolder.zan_layout.setOnClickListener(new
                         View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Without a stored user id, the tap only opens the login screen and no
                         // request is sent.
                         if (TextUtils.isEmpty(SPUtils.getUserId())){
                             mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));

                         } else {
                             // The listener is installed before the request so that this tap's
                             // result reaches this row and bean. The two success callbacks change
                             // praisenum by one and flip ispraise, keeping the bean and the shown
                             // count in step.
                             mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                                 @Override
                                 public void zanSuccess() {
                                     CustomToask.showToast(mContext.getString(R.string.zan_success));
                                     // The bean is updated first so later rebinds show the new
                                     // count, then this holder is redrawn directly without a
                                     // notify.
                                     dataBean.praisenum++;
                                     dataBean.ispraise = !dataBean.ispraise;
                                     setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean
                                             .ispraise);
                                 }

                                 @Override
                                 public void cancelZanSuccess() {
                                     CustomToask.showToast(mContext.getString(R.string
                                             .cancel_zan_success));
                                     dataBean.praisenum--;
                                     dataBean.ispraise = !dataBean.ispraise;
                                     setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean
                                             .ispraise);
                                 }

                                 @Override
                                 public void fail(String s) {
                                     // An empty message falls back to the zan_fail text.
                                     if (TextUtils.isEmpty(s)) {
                                         CustomToask.showToast(mContext.getString(R.string
                                                 .zan_fail));
                                     } else {
                                         CustomToask.showToast(s);
                                     }

                                 }

                                 @Override
                                 public void replySuccess(String comParentId, String dateStr) {

                                 }

                                 @Override
                                 public void addSuccess(String commentId, String dateStr) {

                                 }
                             });
                             // Passes 1 if ispraise is currently true, else 0; the bean changes
                             // only in the callbacks above.
                             mCommentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                         }
                     }
                 });
                // A new reply adapter is built on every bind from the bean's childcomment list.
                final DiaryCommentReplyAdapter diaryCommentReplyAdapter = new DiaryCommentReplyAdapter
                        (mContext, (ArrayList) dataBean.childcomment);
                diaryCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter
                        .OnItemClickListener() {
                    @Override
                    public void onClick(int position1) {
                        // Reports the comment index (position - 1) and the tapped reply's index in
                        // the reply list.
                        mOnItemClickListener.onReplyClick(position - 1, position1);
                    }


                });
                // Any reply shows the arrow and the nested reply area; zero replies hides both.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                // Only more than two replies need the more and pake_up controls.
                // childCommentStatus is 0 before any inline expansion, 1 when expanded and 2 when
                // collapsed after one; 0 and 2 show at most two replies, and 1 shows replynum.
                // Example: replynum 5 with 3 cached replies at status 0 shows 2.
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all)
                            + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        // Shows the smaller of the cached count and 2, so a single cached reply
                        // shows one.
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
                    // With two or fewer replies both controls hide and setShowNum is not called
                    // here.
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                // The fetch callback compares the holder's current adapter against this instance
                // to tell whether the holder still shows this bean.
                diaryCommentViewHolder.listview.setAdapter(diaryCommentReplyAdapter);
                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than mShowMaxNum replies (for example 41 with the limit 40) opens
                        // DiaryCommentReplyActivity with the comment's fields; 40 or fewer expand
                        // inline.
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
                            if (dataBean.childCommentStatus == 0) {
                                // Status 0 requests page 1 with up to mShowMaxNum replies of type
                                // "diary" on the IO scheduler and handles the result on the main
                                // thread, where the view changes must run.
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean.commentid, 1,
                                        mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            // A total of 0 leaves the cached replies and the
                                            // status unchanged. Otherwise the cached replies are
                                            // replaced by the fetched ones, copied field by field
                                            // into ChildcommentBean objects, even when the holder
                                            // now shows another comment.
                                            if (entity.total > 0) {
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < entity.data.size(); i++) {
                                                    dataBean.childcomment.add(new
                                                            DiaryCommentEntity.DataBean
                                                            .ChildcommentBean(
                                                            entity.data.get(i).addtime,
                                                            entity.data.get(i).commentid,
                                                            entity.data.get(i).content,
                                                            entity.data.get(i).repuserid,
                                                            entity.data.get(i).repusername,
                                                            entity.data.get(i).repcommentid,
                                                            entity.data.get(i).userid,
                                                            entity.data.get(i).username));
                                                }
                                                // A holder bound again since holds another reply adapter; then the
                                                // status stays 0 and the next tap fetches again.
                                                if (diaryCommentViewHolder.listview.getAdapter() == diaryCommentReplyAdapter) {
                                                    diaryCommentReplyAdapter.setShowNum(dataBean
                                                            .childcomment.size());
                                                    diaryCommentReplyAdapter.notifyDataSetChanged();
                                                    diaryCommentViewHolder.more_reply_layout
                                                            .setVisibility(View.GONE);
                                                    diaryCommentViewHolder.pake_up_layout
                                                            .setVisibility(View.VISIBLE);
                                                    dataBean.childCommentStatus = 1;
                                                }

                                            }
                                        }, e -> {
                                            // Failures are only printed; the status stays 0, so
                                            // the next tap retries.
                                            e.printStackTrace();
                                        });
                            } else if (dataBean.childCommentStatus == 2) {
                                // Status 2 already has the fetched replies cached, so expanding
                                // needs no request.
                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Collapses only from the expanded state, back to two visible replies and
                        // status 2, so the next more tap re-expands from the cache.
                        if (dataBean.childCommentStatus == 1) {
                            diaryCommentReplyAdapter.setShowNum(2);
                            diaryCommentReplyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });
                // Taps and long taps on the comment text report the comment index, not the adapter
                // position.
                diaryCommentViewHolder.comment.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onClick(position - 1);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onLongClick(position - 1);
                        // Returning true consumes the long press, so it is not also handled as a
                        // click.
                        return true;
                    }
                });
                break;
            case 3:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row is always laid out when comments exist; only its text visibility
                // follows isFooterVisible.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * ButterKnife.bind fills progressbar and webView through
     * WebViewCommentAdapter$WebViewViewHolder$$ViewBinder.
     */
    public class WebViewViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressbar;
        WebView webView;

        public WebViewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {
        public DiaryEmptyCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor before any bind code reads them.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout title_layout;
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
        TextView mTitle;

        public DiaryCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private OnItemClickListener mOnItemClickListener;

    //自定义回调接口
    public interface OnItemClickListener {

        /**
         * position here is the comment index into the list given to setCommentList, that is, the
         * adapter position minus one.
         */
        void onClick(int position);

        void onLongClick(int position);

        void onCurrentClick(int currentPosition);

        void onCurrentReplyClick(int currentPosition, int replyPosition);

        /**
         * replyPosition is the index DiaryCommentReplyAdapter reports for the tapped reply.
         */
        void onReplyClick(int currentPosition, int replyPosition);

        /**
         * Called on each bind of the web row with that row's views.
         */
        void loadHtml(WebView webView, ProgressBar progressBar);

    }

    /**
     * 设置点赞UI
     *
     * @param holder     ViewHolder
     * @param praiseNum  点赞总数
     * @param isPraised 是否点赞
     */
    private void setPraiseUI(DiaryCommentViewHolder holder, int praiseNum, boolean isPraised) {
        // Counts of 0 or below show empty text instead of a number; the icon follows isPraised
        // alone.
        if (praiseNum > 0) {
            holder.zan_num.setText(String.valueOf(praiseNum));
        } else {
            holder.zan_num.setText("");
        }
        holder.zan_img.setImageDrawable(isPraised
                ? mContext.getResources().getDrawable(R.mipmap.comment_zaned)
                : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    /**
     * Returns the stored totalSize rather than a value computed from the list, so it matches the
     * list only after setCommentList.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

}
