/*
 * Feeds a RecyclerView with diary comments followed by one footer row, and wires the taps in each
 * comment row. Binding a comment fills in avatar, name, time and text, turns the @-mentions listed
 * in the comment's atuser JSON into tappable links to user pages, and shows the praise count. A
 * praise tap sends a CommentUtils request whose callbacks update the shared DataBean and redraw
 * the row. Replies appear through a nested DiaryCommentReplyAdapter. The DataBean's
 * childCommentStatus records whether they are not yet expanded (0), expanded (1) or collapsed
 * after a fetch (2), so a rebind restores the same state. Taps, long presses and reply taps go to
 * the OnItemClickListener with the row position.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, read resources and start every activity launched from a row.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list, stored by reference. The adapter reads it on every count and bind, and
     * tap callbacks change its elements in place, so changes show once the caller notifies the
     * adapter.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments;
    /**
     * Only decides whether the footer's text is shown. The footer row itself exists whenever the
     * list is non-empty, and the flag takes effect the next time the footer is bound.
     */
    private boolean isFooterVisible = false;
    private CommentUtils mCommentUtils;
    /**
     * Also the page size for the reply fetch. With 40, a comment with 41 or more replies opens the
     * reply screen, while 3 to 40 replies are fetched in one request of up to 40.
     */
    private int mShowMaxNum = 40; //点击回复数超过最大值，进入评论列表

    public AllCommentAdapter(Context context, ArrayList<DiaryCommentEntity.DataBean> diaryComments) {
        this.mContext = context;
        this.mDiaryComments = diaryComments;
        this.mCommentUtils = new CommentUtils(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Only stores the flag and does not notify the RecyclerView, so the caller must refresh the
     * footer for the change to show.
     */
    public void setFootViewVisiable(boolean visiable) {
        this.isFooterVisible = visiable;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryComments.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces types 0 and 1, so this null start value is always
        // replaced.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, the same way the holder was chosen, so the
        // casts below match the holder that was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // dataBean and position are captured by every listener set below. Each bind
                // replaces those listeners, so a recycled holder acts on the comment it currently
                // shows.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position);

                //头像
                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                //用户名
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                //时间
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));

                diaryCommentViewHolder.username.setText(dataBean.username);
                // The plain text is set first, so it stays if atuser is empty or its JSON fails to
                // parse.
                diaryCommentViewHolder.comment.setText(dataBean.content);

                //评论内容
                diaryCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                if (!TextUtils.isEmpty(dataBean.atuser)) {
                    final List<String> keyList = new ArrayList<>();
                    final List<String> userList = new ArrayList<>();
                    final String content = dataBean.content;
                    final SpannableString spannableString = new SpannableString(content);
                    try {
                        // atuser is a JSON object mapping user id to display name. keyList and
                        // userList keep each id and its name at the same index, so link i opens
                        // user keyList[i].
                        JSONObject atUser = new JSONObject(dataBean.atuser);
                        for (Iterator iterator = atUser.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            keyList.add(key);
                            String value = atUser.getString(key);
                            userList.add(value);
                        }


                        // Each search starts just past the previous match, or at the text's start
                        // for a name that only comes earlier. Two keys with the same name
                        // therefore link two separate occurrences.
                        int searchFrom = 0;
                        for (int i = 0; i < keyList.size(); i++) {
                            final int finalI = i;
                            // A name that is absent from the text gets no link and leaves
                            // searchFrom unchanged.
                            if (content.contains(userList.get(i))) {
                                int found = content.indexOf(userList.get(i), searchFrom);
                                // start backs up one character to cover the @ before the name. For
                                // content "hi @Tom ok" and name "Tom" found at index 4, start is 3
                                // and end is 7, which spans "@Tom".
                                int start = (found < 0 ? content.indexOf(userList.get(i)) : found) - 1;//@字符起始位置
                                int end = start + userList.get(i).length() + 1;
                                searchFrom = end;
                                // A name at index 0 has no room for an @, so start is -1 and the
                                // name is skipped; searchFrom has already moved past it.
                                if (start < 0) {
                                    continue;
                                }
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                                        intent.putExtra("userid", keyList.get(finalI));
                                        mContext.startActivity(intent);
                                    }
                                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                // Set over the same range as the link, this span recolours the
                                // mention with diary_text68 and turns its underline off.
                                spannableString.setSpan(new UnderlineSpan() {//去掉下划线
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                // Moves one character further, so the next search begins at end +
                                // 1; in the "@Tom" example that is index 8.
                                searchFrom++;
                            }

                        }
                        // Replaces the plain text only after every mention has been handled; on a
                        // JSON error this line is skipped and the plain text stays.
                        diaryCommentViewHolder.comment.setText(spannableString);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                /*
                点赞数和点赞状态
                 */
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                //点赞
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored user id, the tap opens the login screen and sends no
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
                                    // The count and flag change only after the server confirms,
                                    // and they change on the shared DataBean, so a later rebind
                                    // shows the same state. From 3 and unpraised, a praise gives 4
                                    // and praised; a later cancel gives 3 again.
                                    ++dataBean.praisenum;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    --dataBean.praisenum;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void addSuccess(String resultCode, String message) {

                                }

                                @Override
                                public void replySuccess(String message, String resultCode) {

                                }

                                @Override
                                public void fail(String code) {
                                    // An empty code falls back to the generic zan_fail text;
                                    // otherwise the code itself is shown as the message.
                                    if (TextUtils.isEmpty(code)) {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    } else {
                                        CustomToask.showToast(code);
                                    }
                                }
                            });
                            //服务器点赞取消赞，1：取消赞，0:赞
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }

                    }
                });
                //获取回复列表
                DiaryCommentReplyAdapter replyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList) dataBean.childcomment);
                replyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {

                    @Override
                    public void onClick(int replyPosition) {
                        // Reports both the outer comment position and the index of the tapped
                        // reply within this comment.
                        mOnItemClickListener.onReplyClick(position, replyPosition);
                    }
                });

                // The arrow and the reply block show only when the comment has at least one reply.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                //显示查看全部回复和收起
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        // The smaller of the loaded count and 2: with only one reply loaded, one
                        // is shown.
                        replyAdapter.setShowNum(dataBean.childcomment.size() < 2 ? dataBean.childcomment.size() : 2);
                    } else {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        replyAdapter.setShowNum(dataBean.replynum);
                    }

                } else {
                    // For two or fewer replies neither control shows, and the reply adapter keeps
                    // its own display count.
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                diaryCommentViewHolder.listview.setAdapter(replyAdapter);
                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Above mShowMaxNum the comment's fields go in the intent to the full
                        // reply screen instead of loading here, and the return leaves the row
                        // unchanged.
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
                            return;

                        } else {
                            // State 0 means the full list was never fetched. The code requests
                            // page 1 with up to mShowMaxNum replies of type "diary" on an io
                            // thread and handles the result on the main thread.
                            if (dataBean.childCommentStatus == 0) {
                                RetrofitHelper.getDiaryApi()
                                        .getDiaryReply(dataBean.commentid,
                                                1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            // A total of 0 keeps the old child list and the state
                                            // unchanged. Otherwise the loaded replies replace the
                                            // preview in the same list that the reply adapter
                                            // reads.
                                            if (entity.total > 0) {
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < entity.data.size(); i++) {
                                                    dataBean.childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(entity.data.get(i).addtime,
                                                            entity.data.get(i).commentid,
                                                            entity.data.get(i).content,
                                                            entity.data.get(i).repuserid,
                                                            entity.data.get(i).repusername,
                                                            entity.data.get(i).repcommentid,
                                                            entity.data.get(i).userid,//userid
                                                            entity.data.get(i).username//用户名称
                                                    ));
                                                }
                                                // A holder bound again since holds another reply
                                                // adapter; then the status stays 0 and the next
                                                // tap fetches again.
                                                if (diaryCommentViewHolder.listview.getAdapter() == replyAdapter) {
                                                    replyAdapter.setShowNum(dataBean.childcomment.size());
                                                    replyAdapter.notifyDataSetChanged();
                                                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                                    dataBean.childCommentStatus = 1;
                                                }
                                            }
                                        }, e -> e.printStackTrace());
                            } else if (dataBean.childCommentStatus == 2) {
                                replyAdapter.setShowNum(dataBean.childcomment.size());
                                replyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }


                    }
                });

                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse acts only from the expanded state. It goes back to two replies
                        // and marks state 2, so the next expand skips the fetch.
                        if (dataBean.childCommentStatus == 1) {
                            replyAdapter.setShowNum(2);
                            replyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for it.
                        return true;
                    }
                });
                break;
            case 1:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row always exists; only its text is shown or hidden here.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void setPraiseUI(DiaryCommentViewHolder diaryCommentViewHolder, int praisenum, boolean ispraise) {
        // A count of zero or below shows blank text instead of a number.
        if (praisenum > 0) {
            diaryCommentViewHolder.zan_num.setText(String.valueOf(praisenum));
        } else {
            diaryCommentViewHolder.zan_num.setText("");
        }
        diaryCommentViewHolder.zan_img.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.comment_zaned) : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    @Override
    public int getItemCount() {
        // A footer is added only after at least one comment, so an empty list gives 0 rows and no
        // footer. With 5 comments the count is 6.
        return mDiaryComments.size() > 0 ? mDiaryComments.size() + 1 : mDiaryComments.size();
    }

    /**
     * Receives the row position for taps and long presses on the comment text, plus the reply
     * index for taps inside the reply list.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

        void onReplyClick(int position, int replyPosition);

    }

    // Views are bound by AllCommentAdapter$DiaryCommentViewHolder$$ViewBinder
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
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
            // Fills the fields above through the matching ViewBinder; if a required view is
            // missing, the holder is not constructed.
            ButterKnife.bind(this, view);
        }
    }


    // Views are bound by AllCommentAdapter$FootViewHolder$$ViewBinder
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            // Fills no_more through the matching ViewBinder, which fails if the view is absent.
            ButterKnife.bind(this, view);
        }
    }
}
