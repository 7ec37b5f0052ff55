/*
 * Binds diary comments into rows of a BaseQuickAdapter list. Each row shows the commenter's
 * avatar, name and time, its text with @-mentions turned into links to user pages, a medal, a
 * praise count, and a nested list of replies. convert passes each row to setHotAndAllCommentUI,
 * which picks the row's section heading from its adapter position and the counts given by
 * setHotNum and setTotalNum. It then calls setCommentUI to fill the row, and that in turn calls
 * setPraiseUI and setReplyUI. The headings and the "look all" link depend on those counts, so they
 * should be set before rows are bound.
 */
package com.melratec.mate.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.ListViewOnScrollView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCommentAdapter extends BaseQuickAdapter<DiaryCommentEntity.DataBean, BaseViewHolder> {

    /**
     * Number of hot comments listed first. Zero means there is no hot section.
     */
    private int mHotNum = 0;
    private int mTotalNum = 0;
    /**
     * A comment with more replies than this shows a "more replies" link.
     */
    private final int SON_REPLY_COUNT = 2;


    public WebCommentAdapter(int layoutId, List<DiaryCommentEntity.DataBean> list) {
        super(layoutId, list);

    }

    @Override
    protected void convert(BaseViewHolder holder, DiaryCommentEntity.DataBean item) {
        setHotAndAllCommentUI(holder, item);
    }


    private void setHotAndAllCommentUI(BaseViewHolder holder, DiaryCommentEntity.DataBean commentBean) {

        // With mHotNum of 3, row 0 gets the hot heading with "·3", row 3 gets the all-comments
        // heading, and every other row hides the heading. In BaseViewHolder, setGone(id, true)
        // shows the view and setGone(id, false) hides it.
        if (mHotNum != 0) {
            if (holder.getAdapterPosition() == 0) {
                holder.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.hot_comment))
                        .setText(R.id.hot_num, "·" + mHotNum)
                        .setGone(R.id.total_layout, false);
            } else if (holder.getAdapterPosition() == mHotNum) {
                // The total text is set here while total_layout stays hidden.
                holder.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.all_comment))
                        .setText(R.id.hot_num, "·" + mTotalNum)
                        .setGone(R.id.total_layout, false)
                        .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
            } else if (holder.getAdapterPosition() > mHotNum) {
                holder.setGone(R.id.title_layout, false)
                        .setGone(R.id.total_layout, false);
            } else {
                // Rows 1 to mHotNum - 1 sit inside the hot section and show no heading.
                holder.setGone(R.id.title_layout, false)
                        .setGone(R.id.total_layout, false);

            }

            setCommentUI(holder, commentBean);

        } else {
            // With no hot section, only row 0 gets the all-comments heading.
            if (holder.getAdapterPosition() == 0) {
                holder.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.all_comment))
                        .setText(R.id.hot_num, "·" + mTotalNum)
                        .setGone(R.id.total_layout, false)
                        .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
            } else if (holder.getAdapterPosition() > 0) {
                holder.setGone(R.id.title_layout, false)
                        .setGone(R.id.total_layout, false);
            }

            setCommentUI(holder, commentBean);
        }
    }

    private void setCommentUI(BaseViewHolder holder, DiaryCommentEntity.DataBean commentBean) {

        ImageUtils.showAvatar(mContext, commentBean.userimg, (ImageView) holder.getView(R.id.user_img));
        // These ids are registered for the adapter's child click and long-click callbacks, which
        // the code using this adapter handles.
        holder.setText(R.id.time, Utils.getTime(Utils.getTimeStamp2(commentBean.addtime)))
                .setText(R.id.tv_username, commentBean.username)
                .addOnClickListener(R.id.user_img)
                .addOnClickListener(R.id.tv_username)
                .addOnClickListener(R.id.zan_layout)
                .addOnClickListener(R.id.comment)
                .addOnLongClickListener(R.id.comment)
                .addOnClickListener(R.id.total_layout)
                .addOnClickListener(R.id.look_total_comment)
                .addOnClickListener(R.id.more_reply);


          /*评论内容*/
        TextView mComment = (TextView) (holder.getView(R.id.comment));
        // Without LinkMovementMethod, the ClickableSpans added below would not get taps.
        mComment.setMovementMethod(LinkMovementMethod.getInstance());

        if (!TextUtils.isEmpty(commentBean.atuser)) {
            Logger.e(commentBean.atuser);
            final List<String> list = new ArrayList<>();
            final List<String> vals = new ArrayList<>();
            String content = commentBean.content;
            SpannableString spannableString = new SpannableString(content);
            try {
                // atuser is a JSON object whose keys are user ids and whose values are the names
                // as they appear in the text. Keys and names are copied into two lists in matching
                // order.
                JSONObject jsonObject = new JSONObject(commentBean.atuser);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    list.add(key);
                    vals.add(value);
                }

                int end = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (content.contains(vals.get(i))) {
                        // The span also takes in the one character before the name. For content
                        // "hi xBob" and name "Bob", indexOf gives 4, so start is 3 and end is 3 +
                        // 3 + 1 = 7, which covers "xBob".
                        int start = content.indexOf(vals.get(i), end) - 1;
                        end = start + vals.get(i).length() + 1;

                        // A name at index 0, or one found only before end, makes start negative.
                        // That name gets no link; the following names are still searched.
                        if (start < 0) {
                            continue;
                        }

                        final int finalI = i;
                        // A tap opens UserCenterActivityNew with the key that matches this name as
                        // the user id.
                        spannableString.setSpan(new ClickableSpan() {

                                                    @Override
                                                    public void onClick(View widget) {
                                                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                                        intent.putExtra("userid", list.get(finalI));
                                                        mContext.startActivity(intent);
                                                    }
                                                }
                                , start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                        // This UnderlineSpan only recolours the name and turns off its underline.
                        spannableString.setSpan(new UnderlineSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.diary_text68));    //设置文件颜色
                                ds.setUnderlineText(false);      //设置下划线
                            }
                        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The next name is searched for from one character past this span, so
                        // names are matched in the order of the JSON keys.
                        end = end + 1;

                    }
                }
                holder.setText(R.id.comment, spannableString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.setText(R.id.comment, commentBean.content);
        }


        // Only the first honour image is shown. The empty string is still passed when there is
        // none, so the medal view is updated on every bind.
        if (commentBean.userhor != null && commentBean.userhor.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, commentBean.userhor.get(0).img, (ImageView) holder.getView(R.id.medal_img), false);
        } else {
            ImageUtils.showImgNoDefaultImg(mContext, "", (ImageView) holder.getView(R.id.medal_img), false);
        }

        setPraiseUI(holder, commentBean.praisenum, commentBean.ispraise);
        setReplyUI(holder, commentBean.childcomment);

        // A comment with replies shows the arrow and the reply block, and one without replies
        // hides both.
        if (commentBean.replynum > 0) {
            holder.setGone(R.id.arrow, true)
                    .setGone(R.id.child_comment_layout, true);
        } else {
            holder.setGone(R.id.arrow, false)
                    .setGone(R.id.child_comment_layout, false);
        }

        // Only the last row can show "look all". For example, with mTotalNum of 5 it reads
        // look-all, 5, then the comment suffix. With 3 or fewer, the link is hidden.
        if (holder.getAdapterPosition() == (mData.size() - 1)) {
            if (mTotalNum > 3) {
                //最后一条评论，如果总条数大于最新评论的条数（3）
                holder.setGone(R.id.look_total_comment, true)
                        .setText(R.id.look_total_comment, mContext.getString(R.string.look_all) + mTotalNum + mContext.getString(R.string.total_comment));

            } else {
                holder.setGone(R.id.look_total_comment, false);
            }
        } else {
            holder.setGone(R.id.look_total_comment, false);
        }

        // For example, a replynum of 4 shows a link to all 4 replies, while 2 or fewer hides it.
        if (commentBean.replynum > SON_REPLY_COUNT) {
            holder.setGone(R.id.more_reply, true)
                    .setText(R.id.more_reply, mContext.getString(R.string.look_all) + commentBean.replynum + mContext.getString(R.string.num_reply));
        } else {
            holder.setGone(R.id.more_reply, false);
        }
    }

    private void setPraiseUI(BaseViewHolder holder, int praiseNum, boolean isPraised) {
        // A zero or negative count shows an empty label, and the icon shows whether the user has
        // praised.
        holder.setText(R.id.zan_num, praiseNum > 0 ? String.valueOf(praiseNum) : "")
                .setImageResource(R.id.zan_img, isPraised ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
    }

    /**
     * Only stores the count; rows already bound are not refreshed.
     */
    public void setHotNum(int num) {
        mHotNum = num;
    }

    public void setTotalNum(int num) {
        mTotalNum = num;
    }

    private void setReplyUI(BaseViewHolder holder, List<DiaryCommentEntity.DataBean.ChildcommentBean> list) {
        // Each reply is copied with an empty string as the sixth argument. list must not be
        // null.
        ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> replies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DiaryCommentEntity.DataBean.ChildcommentBean childcommentBean = list.get(i);
            replies.add(new DiaryCommentEntity.DataBean.ChildcommentBean(childcommentBean.addtime, childcommentBean.commentid,
                    childcommentBean.content, childcommentBean.repuserid, childcommentBean.repusername,
                    "", childcommentBean.userid, childcommentBean.username, childcommentBean.atuser));
        }

        // A new reply adapter is built on every bind and set on the row's nested list.
        DiaryCommentReplyAdapter adapter = new DiaryCommentReplyAdapter(mContext, replies);

        adapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

            }
        });

        ListViewOnScrollView listView = (ListViewOnScrollView) holder.getView(R.id.listview);
        listView.setAdapter(adapter);
    }
}
