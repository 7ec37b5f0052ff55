/*
 * Shows a RecyclerView list of notification items where one type string, fixed at construction,
 * picks the layout and binding for every row: "fans", "lovediary", "reply", "praise" or "system".
 * onCreateViewHolder inflates the layout for that type and onBindViewHolder casts to the matching
 * holder, so both must branch on the same mType. Rows at positions below mNum show a red point,
 * and once bound their id goes into a map that getMap exposes. Taps open the user center with a
 * "userid" extra, hand a JumpItem to Utils.jumpActivity, or, for reply rows, call the registered
 * OnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list. Later changes to that
     * list therefore show up here, and getItemCount reads its current size.
     */
    private List<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String mType;
    /**
     * Raw map that gets each unread row's id as both key and value. Entries are only ever added,
     * and a row enters only after it has been bound, that is, scrolled into view. Example: with
     * mNum 3 and only rows 0 and 1 shown so far, the map holds two ids. Binding row 0 again puts
     * the same id and adds no entry.
     */
    private HashMap map = new HashMap();
    /**
     * Number of leading rows treated as unread. Positions 0 to mNum - 1 get a visible red point in
     * every branch; in the reply branch messnum must also be positive. With zero, no row is
     * unread.
     */
    private int mNum;

    /**
     * type must be one of the five strings that onCreateViewHolder checks. datas is stored by
     * reference, not copied.
     */
    public MessageListAdapter(Context context, List<MessageListEntity.DataBean> datas,String type,int num) {
        this.mContext = context;
        this.mDatas = datas;
        this.mType = type;
        this.mNum = num;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and the layout depends only on mType, so every row of one adapter
        // uses the same holder class. For any other mType no branch runs and the method returns
        // null.
        RecyclerView.ViewHolder holder = null;
        // Example: mType "praise" inflates new_zan_item into a NewZanHolder, and
        // onBindViewHolder's "praise" branch casts back to that class.
        if ("fans".equals(mType)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_fans_item, parent, false);
            holder = new NewFansHolder(view);
        } else if ("lovediary".equals(mType)) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.new_like_item, parent, false);
            holder = new NewLikeHolder(view1);
        } else if ("reply".equals(mType)) {
            View view2 = LayoutInflater.from(mContext).inflate(R.layout.new_reply_item, parent, false);
            holder = new NewReplyHolder(view2);
        } else if ("praise".equals(mType)) {
            View view3 = LayoutInflater.from(mContext).inflate(R.layout.new_zan_item, parent, false);
            holder = new NewZanHolder(view3);
        } else if ("system".equals(mType)) {
            View view4 = LayoutInflater.from(mContext).inflate(R.layout.new_message_item, parent, false);
            holder = new NewMessageHolder(view4);
        }

        return holder;
    }

    /**
     * Returns the live map, not a copy, so callers also see ids added by later binds.
     */
    public HashMap getMap() {
        return map;
    }

    /**
     * Every branch sets the red point again on each bind from position and mNum, so a point hidden
     * by a tap comes back when the row is rebound. Listeners read mDatas at click time, using the
     * position captured here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if ("fans".equals(mType)) {
            // The cast holds because onCreateViewHolder built a NewFansHolder for the same mType.
            final NewFansHolder newFansHolder = (NewFansHolder)holder;
            ImageUtils.showAvatar(mContext,mDatas.get(position).userimg,newFansHolder.user_img);
            newFansHolder.username.setText(mDatas.get(position).nick);
            // addtime goes through Utils.getTimeStamp2 and the result through Utils.getTime; every
            // branch formats the time this way.
            newFansHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
            ((NewFansHolder) holder).user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,UserCenterActivity.class);
                    intent.putExtra("userid",mDatas.get(position).userid);
                    mContext.startActivity(intent);
                    // Hiding the point on tap lasts only until this row is bound again, when the
                    // check below resets it.
                    newFansHolder.red_point.setVisibility(View.GONE);
                }
            });
            // Example: with mNum 2, rows 0 and 1 get a visible point and their ids enter map. Row
            // 2 gets GONE and is not recorded.
            if (position<mNum) {
                map.put(mDatas.get(position).id,mDatas.get(position).id);
                newFansHolder.red_point.setVisibility(View.VISIBLE);
            }else {
                newFansHolder.red_point.setVisibility(View.GONE);
            }
        } else if ("lovediary".equals(mType)) {
            final NewLikeHolder newLikeHolder = (NewLikeHolder)holder;
            ImageUtils.showAvatar(mContext,mDatas.get(position).userimg,newLikeHolder.user_img);
            newLikeHolder.username.setText(mDatas.get(position).nick);
            newLikeHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
            // Only messtype "diary" and "topic" set like_desc and content; any other value leaves
            // both views unchanged.
            if ("diary".equals(mDatas.get(position).messtype)) {
                newLikeHolder.like_desc.setText(mContext.getString(R.string.like_my_work));
                newLikeHolder.content.setText("《"+mDatas.get(position).parentmsg+"》");
            } else if ("topic".equals(mDatas.get(position).messtype)) {
                newLikeHolder.like_desc.setText(mContext.getString(R.string.like_my_dongtai));
                newLikeHolder.content.setText(mContext.getString(R.string.from_topic) + mDatas.get(position).parentmsg);
            }
            // Diary items jump with the code "DS" and topic items with "TD", passing jumpid in two
            // argument slots along with the item's path. A tap on any other messtype does nothing
            // and keeps the red point.
            newLikeHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("diary".equals(mDatas.get(position).messtype)) {
                        Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, "", "DS", "","", "", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));
                        newLikeHolder.red_point.setVisibility(View.GONE);
                    } else if ("topic".equals(mDatas.get(position).messtype)) {
                        Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, "", "TD", "", "","", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));
                        newLikeHolder.red_point.setVisibility(View.GONE);
                    }
                }
            });
            // An avatar tap opens the user center but, unlike the row tap, leaves red_point as it
            // is.
            newLikeHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,UserCenterActivity.class);
                    intent.putExtra("userid",mDatas.get(position).userid);
                    mContext.startActivity(intent);
                }
            });

            // Same unread rule as the fans branch: the id enters map and the point shows only
            // below mNum.
            if (position<mNum) {
                map.put(mDatas.get(position).id,mDatas.get(position).id);
                newLikeHolder.red_point.setVisibility(View.VISIBLE);
            }else {
                newLikeHolder.red_point.setVisibility(View.GONE);
            }
        } else if ("reply".equals(mType)) {
            final NewReplyHolder newReplyHolder = (NewReplyHolder) holder;
            ImageUtils.showAvatar(mContext,mDatas.get(position).userimg,newReplyHolder.user_img);
            newReplyHolder.username.setText(mDatas.get(position).nick);
            newReplyHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));

            // sp2 is the colored label placed before the parent text. It stays null when no
            // messtype and msgtype pair below matches, and comment is then not updated.
            SpannableStringBuilder sp2 = null;
            // sp3 holds parentmsg, the text that follows the label in comment.
            SpannableString sp3 = new SpannableString(mDatas.get(position).parentmsg);

            // LinkMovementMethod makes the ClickableSpans in comment respond to taps.
            newReplyHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
            // atuser is parsed as a JSON object whose keys are passed on as user ids and whose
            // values are the names to find in the text. Parsing finishes before any span is set,
            // so a JSONException leaves sp3 without links and only prints the stack trace.
            if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                // The lists are final so the click spans built below can still read keyList when
                // tapped.
                final List keyList = new ArrayList();
                final List valueList = new ArrayList(); // 存键值
                String allTalk = mDatas.get(position).parentmsg;
                sp3 = new SpannableString(allTalk);
                try {
                    JSONObject jsonObject = new JSONObject(mDatas.get(position).atuser);
                    Iterator it = jsonObject.keys();// 获得所有的键名
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        keyList.add(key); // 存键
                        // keyList and valueList stay index-aligned, so the span for value i opens
                        // the user with key i.
                        valueList.add(jsonObject.getString(key));
                    }
                    // 获取需要改变颜色的字体的部分，并添加颜色。
                    int position1 = 0;
                    for (int i = 0; i < keyList.size(); i++) {

                        // Only the first occurrence of each name is linked, because indexOf
                        // returns the earliest match.
                        if (allTalk.contains((String) valueList.get(i))) {

                            // The span starts one character before the name and ends just after
                            // it. Example: for "hi Tom ok" and name "Tom", indexOf gives 3, so
                            // start is 2 and position1 is 2 + 3 + 1 = 6, covering characters 2 to
                            // 5. A name at index 0 gives start -1 and is skipped.
                            int start = allTalk.indexOf((String) valueList.get(i)) - 1;
                            position1 = start + ((String) valueList.get(i)).length() + 1;
                            if (start < 0) {
                                continue;
                            }
                            final int finalI = i;
                            //设置部分文字点击事件
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                        Intent intent = new Intent(mContext,UserCenterActivity.class);
                                        intent.putExtra("userid",(String)keyList.get(finalI));
                                        mContext.startActivity(intent);
                                }
                            };

                            sp3.setSpan(clickableSpan, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            // Over the same range, this span repaints the text in diary_text68 and
                            // turns off the underline.
                            sp3.setSpan(new UnderlineSpan() {
                                public void updateDrawState(TextPaint tp) {
                                    super.updateDrawState(tp);
                                    tp.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    tp.setUnderlineText(false);
                                }
                            }, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            position1++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For diary items, msgtype "diary" takes its names from atuser and "comment" takes
            // them from childatuser. In both cases the reply view shows msg with its own clickable
            // names.
            if ("diary".equals(mDatas.get(position).messtype)) {
                if ("diary".equals(mDatas.get(position).msgtype)) {
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply_my_work));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.my_work) + ": ");
                    // Plain msg is set first so reply still shows text if parsing fails.
                    // setText(msp) runs only after the whole span loop inside the try.
                    newReplyHolder.reply.setText(mDatas.get(position).msg);
                    newReplyHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                    if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                        final List keyList = new ArrayList();
                        final List valueList = new ArrayList(); // 存键值
                        // Here names are searched in msg rather than parentmsg, so the same atuser
                        // can produce links in both comment and reply.
                        String allTalk = mDatas.get(position).msg;
                        SpannableString msp = new SpannableString(allTalk);
                        try {
                            JSONObject jsonObject = new JSONObject(mDatas.get(position).atuser);
                            Iterator it = jsonObject.keys();// 获得所有的键名
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                keyList.add(key); // 存键
                                valueList.add(jsonObject.getString(key));
                            }
                            // 获取需要改变颜色的字体的部分，并添加颜色。
                            int position1 = 0;
                            for (int i = 0; i < keyList.size(); i++) {

                                if (allTalk.contains((String) valueList.get(i))) {

                                    int start = allTalk.indexOf((String) valueList.get(i)) - 1;
                                    position1 = start + ((String) valueList.get(i)).length() + 1;
                                    if (start < 0) {
                                        continue;
                                    }
                                    final int finalI = i;
                                    //设置部分文字点击事件
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            Intent intent = new Intent(mContext,UserCenterActivity.class);
                                            intent.putExtra("userid",(String)keyList.get(finalI));
                                            mContext.startActivity(intent);
                                        }
                                    };

                                    msp.setSpan(clickableSpan, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    msp.setSpan(new UnderlineSpan() {
                                        public void updateDrawState(TextPaint tp) {
                                            super.updateDrawState(tp);
                                            tp.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                            tp.setUnderlineText(false);
                                        }
                                    }, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    position1++;
                                }
                            }
                            // If the saved "user_nickname" is among the mentioned names, desc
                            // becomes comment_at_you, replacing the text set above.
                            if (valueList.contains(SPUtils.getString("user_nickname", ""))) {
                                newReplyHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                            }
                            newReplyHolder.reply.setText(msp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("comment".equals(mDatas.get(position).msgtype)) {
                    // Same steps as the diary case, but with the reply label, the my_comment
                    // prefix and names taken from childatuser.
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                    newReplyHolder.reply.setText(mDatas.get(position).msg);
                    newReplyHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                    // childatuser is read the same way as atuser above: keys are user ids and
                    // values are the names linked in msg.
                    if (!TextUtils.isEmpty(mDatas.get(position).childatuser)) {
                        final List keyList = new ArrayList();
                        final List valueList = new ArrayList(); // 存键值
                        String allTalk = mDatas.get(position).msg;
                        SpannableString msp = new SpannableString(allTalk);
                        try {
                            JSONObject jsonObject = new JSONObject(mDatas.get(position).childatuser);
                            Iterator it = jsonObject.keys();// 获得所有的键名
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                keyList.add(key); // 存键
                                valueList.add(jsonObject.getString(key));
                            }
                            // 获取需要改变颜色的字体的部分，并添加颜色。
                            int position1 = 0;
                            for (int i = 0; i < keyList.size(); i++) {

                                if (allTalk.contains((String) valueList.get(i))) {

                                    int start = allTalk.indexOf((String) valueList.get(i)) - 1;
                                    position1 = start + ((String) valueList.get(i)).length() + 1;
                                    if (start < 0) {
                                        continue;
                                    }
                                    final int finalI = i;
                                    //设置部分文字点击事件
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            Intent intent = new Intent(mContext,UserCenterActivity.class);
                                            intent.putExtra("userid",(String)keyList.get(finalI));
                                            mContext.startActivity(intent);
                                        }
                                    };

                                    msp.setSpan(clickableSpan, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    msp.setSpan(new UnderlineSpan() {
                                        public void updateDrawState(TextPaint tp) {
                                            super.updateDrawState(tp);
                                            tp.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                            tp.setUnderlineText(false);
                                        }
                                    }, start, position1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    position1++;
                                }
                            }
                            if (valueList.contains(SPUtils.getString("user_nickname", ""))) {
                                newReplyHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                            }
                            // As above, reply receives the linked text only after every span is
                            // set; on a JSONException it keeps the plain msg.
                            newReplyHolder.reply.setText(msp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("topic".equals(mDatas.get(position).messtype)) {
                // Topic, theme and act items show plain msg in reply with no name links. Theme and
                // act set desc and sp2 only for msgtype "comment".
                if ("topic".equals(mDatas.get(position).msgtype)) {
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply_my_dongtai));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.from_topic) + ": ");
                } else if ("comment".equals(mDatas.get(position).msgtype)) {
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply)+ mContext.getString(R.string.me1));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                }
                newReplyHolder.reply.setText(mDatas.get(position).msg);
            } else if ("theme".equals(mDatas.get(position).messtype)) {
                if ("comment".equals(mDatas.get(position).msgtype)) {
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply)+ mContext.getString(R.string.me1));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                }
                newReplyHolder.reply.setText(mDatas.get(position).msg);
            } else if ("act".equals(mDatas.get(position).messtype)) {
                if ("comment".equals(mDatas.get(position).msgtype)) {
                    newReplyHolder.desc.setText(mContext.getString(R.string.reply)+ mContext.getString(R.string.me1));
                    sp2 = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                }
                newReplyHolder.reply.setText(mDatas.get(position).msg);
            }
            // The fixed color covers characters 0 to 4 whatever the label is, so the label plus ":
            // " must be at least five characters long or setSpan rejects the range. sp3, with any
            // name links, is then appended after the label.
            if (sp2 != null) {
                sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff77b4")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp2.append(sp3);
                newReplyHolder.comment.setText(sp2);
            }

            // Both the row and the reply text pass the bound position to mOnItemClickListener,
            // which is called without a null check. setOnItemClickListener must therefore run
            // before a reply row can be tapped.
            newReplyHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            newReplyHolder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            newReplyHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,UserCenterActivity.class);
                    intent.putExtra("userid",mDatas.get(position).userid);
                    mContext.startActivity(intent);
                }
            });

            // The point here also needs messnum above zero, while the id enters map whenever
            // position is below mNum. Example: with mNum 2, row 1 with messnum 0 records its id
            // but hides the point.
            if (position<mNum) {
                map.put(mDatas.get(position).id,mDatas.get(position).id);
                if (mDatas.get(position).messnum>0) {
                    newReplyHolder.red_point.setVisibility(View.VISIBLE);
                }else {
                    newReplyHolder.red_point.setVisibility(View.GONE);
                }
            }else {
                newReplyHolder.red_point.setVisibility(View.GONE);
            }
        } else if ("praise".equals(mType)) {
            final NewZanHolder newZanHolder = (NewZanHolder)holder;
            ImageUtils.showAvatar(mContext,mDatas.get(position).userimg,newZanHolder.user_img);
            newZanHolder.username.setText(mDatas.get(position).nick);
            // The label, ": " and parentmsg form one string, and its first five characters take
            // the fixed color, so the same five-character minimum applies.
            SpannableStringBuilder sp = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": " + mDatas.get(position).parentmsg);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff77b4")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            newZanHolder.comment.setText(sp);
            newZanHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
            // "diary" and "topic" jump with "DS" and "TD"; any other messtype passes its messtype
            // and showtype into the JumpItem.
            newZanHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("diary".equals(mDatas.get(position).messtype)) {
                        Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, "", "DS", "","", "", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));
                    } else if ("topic".equals(mDatas.get(position).messtype)) {
                        Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, "", "TD", "", "", "", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));
                    } else {
                        Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, mDatas.get(position).messtype, mDatas.get(position).showtype, "", "", "", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));
                    }
                    // INVISIBLE, used throughout this branch, keeps the point's space in the
                    // layout, whereas the other branches use GONE.
                    newZanHolder.red_point.setVisibility(View.INVISIBLE);
                }
            });
            newZanHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,UserCenterActivity.class);
                    intent.putExtra("userid",mDatas.get(position).userid);
                    mContext.startActivity(intent);
                }
            });

            if (position<mNum) {
                map.put(mDatas.get(position).id,mDatas.get(position).id);
                newZanHolder.red_point.setVisibility(View.VISIBLE);
            }else {
                newZanHolder.red_point.setVisibility(View.INVISIBLE);
            }
        } else if ("system".equals(mType)) {
            final NewMessageHolder newMessageHolder = (NewMessageHolder)holder;
            // imgpos "R", and any value other than "B", uses message_layout1 with the square image
            // and red_point. "B" uses message_layout2 with diaryimg2 and red_point2.
            if ("R".equals(mDatas.get(position).imgpos)) {
                newMessageHolder.message_layout1.setVisibility(View.VISIBLE);
                newMessageHolder.message_layout2.setVisibility(View.GONE);
                newMessageHolder.message_str.setText(mDatas.get(position).msg);
                // An empty msgimg hides diaryimg so no image is loaded for the row.
                if (TextUtils.isEmpty(mDatas.get(position).msgimg)) {
                    newMessageHolder.diaryimg.setVisibility(View.GONE);
                } else {
                    // Full URLs load as given. Other values get DiaryApplication.referer and a
                    // slash in front, unless "http" appears anywhere in them. Example: "up/a.jpg"
                    // becomes referer + "/up/a.jpg".
                    if (mDatas.get(position).msgimg.startsWith("http")) {
                        newMessageHolder.diaryimg.setVisibility(View.VISIBLE);
                        ImageUtils.showSquareRadius(mContext,mDatas.get(position).msgimg,newMessageHolder.diaryimg);
                    } else {
                        newMessageHolder.diaryimg.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDatas.get(position).msgimg)) {

                            String imgurl = mDatas.get(position).msgimg;
                            if (!mDatas.get(position).msgimg.contains("http")) {
                                imgurl = DiaryApplication.referer+"/"+imgurl;
                            }
                            ImageUtils.showSquareRadius(mContext,imgurl,newMessageHolder.diaryimg);
                        }
                    }
                }
                newMessageHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                // Same unread rule: below mNum the id is recorded and the point shows.
                if (position<mNum) {
                    map.put(mDatas.get(position).id,mDatas.get(position).id);
                    newMessageHolder.red_point.setVisibility(View.VISIBLE);
                }else {
                    newMessageHolder.red_point.setVisibility(View.GONE);
                }
            } else if ("B".equals(mDatas.get(position).imgpos)) {
                newMessageHolder.message_layout1.setVisibility(View.GONE);
                newMessageHolder.message_layout2.setVisibility(View.VISIBLE);
                newMessageHolder.time2.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                // An msgimg that is empty or does not start with "http" is prefixed with referer
                // and a slash, so showHorizontalRadius10 runs for every item in this layout.
                if (!TextUtils.isEmpty(mDatas.get(position).msgimg)&&mDatas.get(position).msgimg.startsWith("http")) {
                    ImageUtils.showHorizontalRadius10(mContext,mDatas.get(position).msgimg,newMessageHolder.diaryimg2);
                } else {
                    ImageUtils.showHorizontalRadius10(mContext,DiaryApplication.referer+"/"+mDatas.get(position).msgimg,newMessageHolder.diaryimg2);
                }

                newMessageHolder.content.setText(mDatas.get(position).msg);
                // This layout marks unread rows with red_point2; red_point is not changed here.
                if (position<mNum) {
                    map.put(mDatas.get(position).id,mDatas.get(position).id);
                    newMessageHolder.red_point2.setVisibility(View.VISIBLE);
                }else {
                    newMessageHolder.red_point2.setVisibility(View.GONE);
                }
            } else {
                // Any imgpos other than "R" or "B", including null, is shown like "R". The
                // difference is that a non-http path is always prefixed, even if it contains
                // "http" further in.
                newMessageHolder.message_layout1.setVisibility(View.VISIBLE);
                newMessageHolder.message_layout2.setVisibility(View.GONE);
                newMessageHolder.message_str.setText(mDatas.get(position).msg);
                if (TextUtils.isEmpty(mDatas.get(position).msgimg)) {
                    newMessageHolder.diaryimg.setVisibility(View.GONE);
                } else {
                    if (mDatas.get(position).msgimg.startsWith("http")) {
                        newMessageHolder.diaryimg.setVisibility(View.VISIBLE);
                        ImageUtils.showSquareRadius(mContext,mDatas.get(position).msgimg,newMessageHolder.diaryimg);
                    }else {
                        newMessageHolder.diaryimg.setVisibility(View.VISIBLE);
                        ImageUtils.showSquareRadius(mContext,DiaryApplication.referer+"/"+mDatas.get(position).msgimg,newMessageHolder.diaryimg);
                    }
                }
                newMessageHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                if (position<mNum) {
                    map.put(mDatas.get(position).id,mDatas.get(position).id);
                    newMessageHolder.red_point.setVisibility(View.VISIBLE);
                }else {
                    newMessageHolder.red_point.setVisibility(View.GONE);
                }
            }
            // Every system row jumps with its own messtype and showtype, and the tap does not hide
            // the red point.
            newMessageHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, mDatas.get(position).messtype,mDatas.get(position).showtype,"", "", "", "0", "", mDatas.get(position).jumpid,0,true,mDatas.get(position).path));

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list on each call, so the adapter must be notified after
        // that list changes.
        return mDatas.size();
    }

    /**
     * In this adapter only the reply branch calls this listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the row position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The fields have no access modifier so the binder in this package can assign them.
     * ButterKnife.bind finds that binder through the holder's class name.
     */
    public class NewFansHolder extends RecyclerView.ViewHolder {

        ImageView red_point;
        ImageView user_img;
        TextView username;
        TextView time;

        public NewFansHolder(View itemView) {
            super(itemView);
            // Fills every field from the row view; a missing id makes construction fail.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for "lovediary" rows, inflated from new_like_item; root_layout takes the row tap.
     */
    public class NewLikeHolder extends RecyclerView.ViewHolder {

        LinearLayout root_layout;
        ImageView red_point;
        ImageView user_img;
        TextView username;
        TextView like_desc;
        TextView time;
        TextView content;

        public NewLikeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for "reply" rows; comment and reply can carry clickable name spans.
     */
    public class NewReplyHolder extends RecyclerView.ViewHolder {

        RelativeLayout root_layout;
        ImageView red_point;
        ImageView user_img;
        TextView username;
        TextView reply;
        TextView desc;
        TextView comment;
        TextView time;

        public NewReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for "praise" rows, inflated from new_zan_item.
     */
    public class NewZanHolder extends RecyclerView.ViewHolder {

        RelativeLayout root_layout;
        ImageView red_point;
        ImageView user_img;
        TextView username;
        TextView comment;
        TextView time;

        public NewZanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for "system" rows. It holds the views of both alternative layouts, and
     * onBindViewHolder shows one of them per item based on imgpos.
     */
    public class NewMessageHolder extends RecyclerView.ViewHolder {

        RelativeLayout root_layout;
        RelativeLayout message_layout1;
        TextView message_str;
        ImageView diaryimg;
        TextView time;
        ImageView red_point;
        RelativeLayout message_layout2;
        ImageView image2;
        TextView time2;
        ImageView diaryimg2;
        TextView content;
        ImageView red_point2;

        public NewMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
