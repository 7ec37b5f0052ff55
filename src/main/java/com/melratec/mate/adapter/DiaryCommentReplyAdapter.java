/*
 * Builds each row of a reply list as one clickable line of text. The line holds the replier's
 * name, optionally the reply word and the replied-to name, then the content with mentioned users
 * turned into links. Names and mentions open UserCenterActivity with the matching user id, and a
 * tap on the text also goes to the OnItemClickListener with the row position. Mentions come from
 * the atuser JSON object: its keys are user ids and its values are the names searched for in the
 * content. getCount reports mShowNum rather than the list size, which lets the owner show only the
 * first few replies.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentReplyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Reply data read by getView on every bind; its size is the starting value of mShowNum.
     */
    private ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> diaryReplyList;
    /*
     * 展示的数量
     * */
    private int mShowNum;

    public DiaryCommentReplyAdapter(Context context, ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> list) {
        mContext = context;
        diaryReplyList = list;
        mShowNum = diaryReplyList.size();
    }

    /**
     * Limits the list to the first mShowNum replies. The value must not exceed the list size,
     * because getView reads the list at every position below it.
     */
    public void setShowNum(int mShowNum) {
        this.mShowNum = mShowNum;
    }

    @Override
    public int getCount() {
        return mShowNum;
    }

    @Override
    public Object getItem(int position) {
        return diaryReplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled: a holder is created once per inflated view and kept in that
        // view's tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_comment_reply, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 昵称
        SpannableString nameSpanStr = new SpannableString("");
        // Without a username the name part stays empty, so the row starts with the separator or
        // the content.
        if (diaryReplyList.get(position).username != null) {
            nameSpanStr = new SpannableString(diaryReplyList.get(position).username);
            // The name span covers the whole name, opens the replier's profile, and draws in
            // diary_text68 without underline.
            nameSpanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    intent.putExtra("userid", diaryReplyList.get(position).userid);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                    ds.setUnderlineText(false);
                }
            }, 0, nameSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Text is reset here because a recycled TextView still holds the previous row. Later steps
        // either append to this text or replace it with a full builder.
        viewHolder.content.setText(nameSpanStr);
        // 被回复人昵称
        if (TextUtils.isEmpty(diaryReplyList.get(position).repusername)) {
            // Plain reply with mentions: content spans are built and the whole line is replaced.
            // If atuser is not valid JSON, the exception is caught and the row shows only the
            // name.
            if (!TextUtils.isEmpty(diaryReplyList.get(position).atuser)) {
                Logger.e(diaryReplyList.get(position).atuser);
                List<String> keyS = new ArrayList<>();
                List<String> values = new ArrayList<>();
                String contentStr = diaryReplyList.get(position).content;
                SpannableString contentSpanStr = new SpannableString(contentStr);
                try {
                    JSONObject jo = new JSONObject(diaryReplyList.get(position).atuser);
                    // Ids and names are copied into parallel lists, so each name found in the
                    // content can be linked to its id by index.
                    Iterator it = jo.keys();
                    String userId;
                    while (it.hasNext()) {
                        userId = it.next().toString();
                        keyS.add(userId);
                        values.add(jo.getString(userId));
                    }
                    int cur = 0;
                    for (int i = 0; i < keyS.size(); i++) {
                        // Worked example: content "ab Tom" with {"7":"Tom"}. indexOf gives 3, so
                        // pos is 2 and takes in the character before the name. cur becomes 2 + 3 +
                        // 1 = 6, so the span covers [2,6). cur then moves to 7, and the next
                        // search starts there.
                        if (contentStr.contains(values.get(i))) {
                            int pos;
                            pos = contentStr.indexOf(values.get(i), cur) - 1;
                  /*
                  * 下面这个cur表示终点，是pos + 用户名字段的长度 + 1。
                  * */
                            cur = pos + values.get(i).length() + 1;
                            // A name at the very start of the content, or one not found at or
                            // after cur (indexOf returns -1), gives a negative pos. That stops the
                            // loop and leaves that mention and all later ones unlinked.
                            if (pos < 0) {
                                break;
                            }
                            // Copy of i for the click handler, which reads the user id from keyS
                            // when tapped.
                            final int finalI = i;
                            contentSpanStr.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                                    intent.putExtra("userid", keyS.get(finalI));
                                    mContext.startActivity(intent);
                                }
                            }, pos, cur, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // This span only restyles the mention to diary_text68 without
                            // underline; the ClickableSpan above supplies the tap behaviour.
                            contentSpanStr.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            }, pos, cur, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // Moves one more character, so the next mention search starts after
                            // the character following this name.
                            cur += 1;
                        }
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // The line is rebuilt from scratch rather than appended, so the earlier
                    // name-only text is discarded.
                    ssb.append(nameSpanStr).append(": ").append(contentSpanStr);
                    viewHolder.content.setText(ssb);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No mentions: the content is appended as plain text after the name already set
                // above.
                viewHolder.content.append(": " + diaryReplyList.get(position).content);
            }
        } else {
            // Replied-to name, linked to repuserid and styled like the replier's name.
            SpannableString repuserSpanStr = new SpannableString(diaryReplyList.get(position).repusername);
            repuserSpanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    intent.putExtra("userid", diaryReplyList.get(position).repuserid);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                    ds.setUnderlineText(false);
                }
            }, 0, repuserSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // These appends extend the name set above into name, reply string, target name. The
            // mention branch below replaces all of it with its own builder.
            viewHolder.content.append("  " + mContext.getString(R.string.reply) + "  ");
            viewHolder.content.append(repuserSpanStr);
            // Same mention parsing as the plain-reply branch. On bad JSON the row keeps the name,
            // reply string and target name, with no content.
            if (!TextUtils.isEmpty(diaryReplyList.get(position).atuser)) {
                Logger.e(diaryReplyList.get(position).atuser);
                List<String> keyS = new ArrayList<>();
                List<String> values = new ArrayList<>();
                String contentStr = diaryReplyList.get(position).content;
                SpannableString contentSpanStr = new SpannableString(contentStr);
                try {
                    JSONObject jo = new JSONObject(diaryReplyList.get(position).atuser);
                    Iterator it = jo.keys();
                    String userId;
                    while (it.hasNext()) {
                        userId = it.next().toString();
                        keyS.add(userId);
                        values.add(jo.getString(userId));
                    }
                    int cur = 0;
                    for (int i = 0; i < keyS.size(); i++) {
                        // Same span arithmetic as in the plain-reply branch: the span runs from
                        // one character before the name to cur.
                        if (contentStr.contains(values.get(i))) {
                            int pos;
                            pos = contentStr.indexOf(values.get(i), cur) - 1;
                  /*
                  * 下面这个cur表示终点，是pos + 用户名字段的长度 + 1。
                  * */
                            cur = pos + values.get(i).length() + 1;
                            if (pos < 0) {
                                break;
                            }
                            final int finalI = i;
                            contentSpanStr.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                                    intent.putExtra("userid", keyS.get(finalI));
                                    mContext.startActivity(intent);
                                }
                            }, pos, cur, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            contentSpanStr.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            }, pos, cur, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            cur += 1;
                        }
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // In this path ": " separates the replied-to name from the content.
                    ssb.append(nameSpanStr).append("  " + mContext.getString(R.string.reply) + "  ").append(repuserSpanStr).append(": ").append(contentSpanStr);
                    viewHolder.content.setText(ssb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No mentions: plain content follows the target name.
                viewHolder.content.append(": " + diaryReplyList.get(position).content);
            }
        }
        // Needed for the ClickableSpans to receive taps; without it the names would be styled but
        // would not react.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        // setOnItemClickListener has to be called before the list is tapped, because this lambda
        // calls the listener directly with the row position.
        viewHolder.content.setOnClickListener((View v) -> mOnItemClickListener.onClick(position));
        return convertView;
    }

    /**
     * Set through setOnItemClickListener and shared by every row.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class ViewHolder {
        TextView content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gets the position of the tapped reply row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
