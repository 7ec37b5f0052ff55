/*
 * Shows one type of message as a paged list that can be refreshed, and lets the user reply to,
 * open or report an entry. onCreate binds the views, then initView reads the "num", "type" and
 * "title" extras and wires up the list, the reply box and the loading callbacks before getData
 * fetches the first page. getData and the scroll callbacks share the page counter and mDatas. An
 * item tap fills the reply target fields, which the send button passes to CommentUtils.addReply
 * along with the mentions in mAtList. Leaving by the back icon or the back key marks the adapter's
 * collected ids as read and posts their count on RxBus.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MessageListAdapter;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AtEntity;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMessageNumEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.ReplyDialog;
import com.melratec.mate.widget.SelectedEditText;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description：消息列表页面
 */
public class MessageListActivity extends Activity implements View.OnClickListener {

    /**
     * ButterKnife's generated binder assigns these seven fields directly, so they must not be
     * private.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.send)
    TextView mSend;

    private Context mContext;

    /**
     * Besides drawing mDatas, the adapter keeps a map whose keys are sent as read message ids when
     * the page is left.
     */
    private MessageListAdapter mNewFansAdapter;

    /**
     * Page number sent to the server. onRefresh resets it to 1, onLoadMore adds 1, and getData
     * clears the list only when it is 1.
     */
    private int page = 1;
    /**
     * Page size. A page with fewer items than this turns load-more off.
     */
    private final int COUNT = 20;

    /**
     * The adapter is built with this list. getData appends each page to it and clears it when
     * reloading page 1.
     */
    private ArrayList<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Users mentioned in the reply text, each with start and end offsets into the edit box.
     * Cleared after a successful reply.
     */
    private List<AtEntity> mAtList = new ArrayList<>();

    private String mType;
    private String mtitle;
    /**
     * Count from the "num" extra, 0 when that extra is missing or empty, passed to the adapter.
     */
    private int mNum;

    private CommentUtils mCommentUtils; //评论、回复工具类
    /**
     * Id the reply is sent under: the parent id for a comment, or the item's own msgid for a diary
     * or topic. Set when Reply is chosen and cleared after a successful reply.
     */
    private String mCommentId;
    private String mRepuserMsgId;//被回复的消息id
    private String mRepuserMsg;//被回复的消息
    private String mReplyUserId;//被回复人id
    private String mReplyUserName;//被回复人name
    /**
     * Rebuilt from mAtList on every send as pairs of userId to userName.
     */
    JSONObject atuser = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_attention);
        // Views must be bound before initView uses them; getData then loads page 1.
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        mCommentUtils = new CommentUtils(mContext);
        String num = getIntent().getStringExtra("num");
        if (TextUtils.isEmpty(num)) {
            mNum = 0;
        } else {
            mNum = Integer.parseInt(num);
        }
        mType = getIntent().getStringExtra("type");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(mtitle);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mNewFansAdapter = new MessageListAdapter(mContext, mDatas, mType, mNum);
        mXRecyclerView.setAdapter(mNewFansAdapter);
        // Any change in scroll state hides the reply box and the keyboard, so a reply in progress
        // is closed while the user browses.
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext); //隐藏键盘
            }
        });

        /**
         * 禁止光标在@用户的名字中间
         */
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                // The check is strict on both sides. For a mention with start 3 and end 7, a
                // cursor at 5 moves to 7, while 3 or 7 stay put. An offset beyond the current text
                // throws IndexOutOfBoundsException, which is caught so the other mentions are
                // still checked.
                for (int j = 0; j < mAtList.size(); j++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(j).getStart() && mEditText.getSelectionStart() < mAtList.get(j).getEnd()) {
                            Logger.e("" + mAtList.get(j).getEnd());
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(j).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growth is checked. When the newest '@' is the last character, the followee
                // list opens with request code 1, which onActivityResult handles.
                if (count > before) { //增加内容时
                    String editable = s.toString();
                    if (editable.contains("@")) {
                        if (editable.lastIndexOf("@") == editable.length() - 1) {
                            Intent intent = new Intent(MessageListActivity.this, MyAttentionActivity.class); //进入我的关注列表，选中@对象
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (count < before) { //删除内容时，删除@的用户
                    // s1 is the '@' before the last occurrence of the name that ends at or before
                    // the deletion point, and s2 is just past
                    // the name. For "hi @Tom ", s1 = 3 and s2 = 7, so "@Tom" is removed as one
                    // unit. setText fires this watcher again, and i-- keeps the loop index valid
                    // after the removal.
                    for (int i = 0; i < mAtList.size(); i++) {
                        int s1 = mEditText.getText().toString().lastIndexOf(mAtList.get(i).userName, start - mAtList.get(i).userName.length()) - 1;
                        int s2 = s1 + mAtList.get(i).userName.length() + 1;
                        // The name counts as hit when the removed range ends at or after s2 and
                        // starts before it. Deleting the trailing space of "hi @Tom " gives start
                        // 7 and before 1, and 7 >= 7 and 6 < 7 both hold, so the whole mention is
                        // removed.
                        if (start >= s2 && (start - before) < s2) {
                            try {
                                SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                                ssb.replace(s1, s2, "");
                                mEditText.setText(ssb);
                                // After a mention is removed, the cursor goes to the end of the
                                // text, not to where the deletion happened.
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i); //删除自己
                                i--;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each tap builds a new dialog. Its three actions read mDatas at the tapped position.
        mNewFansAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReplyDialog replyDialog = new ReplyDialog(mContext);
                replyDialog.setClicklistener(new ReplyDialog.ClickListenerInterface() {
                    @Override
                    public void reply() {
                        replyDialog.dismiss();
                        // A comment written by the current user, compared with SPUtils.getUserId,
                        // cannot be replied to. The dialog is already closed, so only a toast
                        // appears.
                        if ("comment".equals(mDatas.get(position).msgtype) && mDatas.get(position).userid.equals(SPUtils.getUserId())) { //评论不允许自己回复自己
                            CustomToask.showToast(getString(R.string.cannot_reply_self));
                        } else {
                            // A comment reply also records the replied message and its author.
                            // Diary and topic replies target the item itself and blank those
                            // fields. Any other msgtype leaves the fields from the previous reply
                            // in place.
                            if ("comment".equals(mDatas.get(position).msgtype)) { //回复评论
                                mCommentId = mDatas.get(position).parentid;
                                mRepuserMsgId = mDatas.get(position).msgid;
                                mRepuserMsg = mDatas.get(position).msg;
                                mReplyUserId = mDatas.get(position).userid;
                                mReplyUserName = mDatas.get(position).nick;
                            } else if ("diary".equals(mDatas.get(position).msgtype)) { //回复心情
                                mCommentId = mDatas.get(position).msgid;
                                mRepuserMsgId = "";
                                mRepuserMsg = "";
                                mReplyUserId = "";
                                mReplyUserName = "";
                            } else if ("topic".equals(mDatas.get(position).msgtype)) { //回复话题
                                mCommentId = mDatas.get(position).msgid;
                                mRepuserMsgId = "";
                                mRepuserMsg = "";
                                mReplyUserId = "";
                                mReplyUserName = "";
                            }
                            mEditText.setHint(getString(R.string.reply) + mDatas.get(position).nick);
                            mSendCommentLayout.setVisibility(View.VISIBLE);
                            // mHandler receives message 0 after 100 ms and calls
                            // Utils.hideOrShowKeybord, once the reply box has been made visible.
                            mHandler.sendEmptyMessageDelayed(0, 100);
                            mEditText.setFocusable(true);
                            mEditText.setFocusableInTouchMode(true);
                            mEditText.requestFocus();
                        }
                    }

                    @Override
                    public void look() {
                        // look branches on messtype, while reply uses msgtype. Topics and diaries
                        // get fixed codes in the JumpItem. A diary also carries msgtype, msgid and
                        // parentid and turns on setIsLookComment. Any other entry passes its
                        // messtype and showtype through.
                        if ("topic".equals(mDatas.get(position).messtype)) { //话题
                            Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, "", "TD",
                                    "", "", "", "0", "", mDatas.get(position).jumpid
                                    , 0, true, mDatas.get(position).path));
                        } else if ("diary".equals(mDatas.get(position).messtype)) { //心情
                            JumpItem jumpItem = new JumpItem(mDatas.get(position).jumpid, "", "DS",
                                    "", "", "", "0", "", mDatas.get(position).jumpid
                                    , 0, true, mDatas.get(position).path);
                            jumpItem.setIsLookComment(true);
                            jumpItem.setMsgType(mDatas.get(position).msgtype);
                            jumpItem.setMsgId(mDatas.get(position).msgid);
                            jumpItem.setParentId(mDatas.get(position).parentid);
                            Utils.jumpActivity(mContext, jumpItem);
                        } else {
                            Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid, mDatas.get(position).messtype,
                                    mDatas.get(position).showtype,
                                    "", "", "", "0", "", mDatas.get(position).jumpid
                                    , 0, true, mDatas.get(position).path));
                        }
                        // Zeroing messnum and redrawing updates that entry's count in the list at
                        // once.
                        mDatas.get(position).messnum = 0;
                        mNewFansAdapter.notifyDataSetChanged();
                        replyDialog.dismiss();
                    }

                    @Override
                    public void jubao() { //举报
                        JubaoDialog jubao = new JubaoDialog(mContext);
                        jubao.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                            @Override
                            public void cancel() {
                                jubao.dismiss();
                            }

                            @Override
                            public void confirm(String type, String text) {
                                // A report always sends the "comment" kind with the entry's msgid,
                                // whatever the entry's msgtype is.
                                mCommentUtils.jubao("comment", mDatas.get(position).msgid, type, text);
                                jubao.dismiss();
                            }
                        });
                        jubao.show();
                        // The choice dialog closes right after the report dialog is shown, so only
                        // the report dialog stays open.
                        replyDialog.dismiss();
                    }
                });
                replyDialog.show();
            }
        });
        // Pull-to-refresh restarts from page 1. Load-more asks for the next page and appends it.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
        // The loading state shows until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, a retry tap only shows a toast and keeps the current error
                // view.
                if (!com.melratec.mate.lib.Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getData();
            }
        });
    }

    private void getData() {
        // Asks for page number page, with COUNT items, for mType and a fixed "diary" argument. The
        // request runs on the io scheduler and its result is handled on the main thread.
        RetrofitHelper.getUserApi().getMessageList(mType, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" counts as success. Any other code, or a thrown error, goes
                    // to onLoadFailure, which leaves mDatas as it is.
                    if ("0".equals(entity.reCode)) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (entity.data != null && entity.data.size() > 0) {
                            // Fewer than COUNT items marks the last page. For example, 12 items
                            // turns load-more off, while exactly 20 keeps it on, so the next
                            // load-more may return an empty page.
                            if (entity.data.size() < COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                            mDatas.addAll(entity.data);
                            onLoadSuccess();
                        } else {
                            // An empty first page shows the empty state. An empty later page turns
                            // load-more off and keeps the list as it is.
                            if (page == 1) {
                                mXRecyclerView.refreshComplete();
                                mXRecyclerView.loadMoreComplete();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                                mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mXRecyclerView.loadMoreComplete();
                            }
                        }
                    } else {
                        onLoadFailure();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    onLoadFailure();
                });
    }

    private void onLoadSuccess() {
        // Picks the empty view or the list from mDatas' size, stops both spinners and redraws the
        // list.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
        }
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mNewFansAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // The error view covers the list and both spinners stop. page keeps its value, including
        // any increment made by onLoadMore.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Each key of the adapter's map is put in front of the string with a comma after
                // it. If the iterator yields a and then b, the result is "b,a,". An empty map
                // sends no read request.
                HashMap map = mNewFansAdapter.getMap();
                Iterator iterator = map.entrySet().iterator();
                String msgid = "";
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    msgid = (entry.getKey()) + "," + msgid;
                }
                if (!TextUtils.isEmpty(msgid)) {
                    readMessage(msgid);
                }
                // The map's size is posted even when it is 0, then the activity finishes.
                RxBus.getInstance().post(new UpdateMessageNumEvent(mType, map.size())); //更新消息列表个数
                finish();
                break;
            case R.id.send:
                String text = mEditText.getText().toString();
                // Empty text only shows a toast. Otherwise the send button stays unclickable until
                // replySuccess or fail turns it back on.
                if (TextUtils.isEmpty(text)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else {
                    mSend.setClickable(false);
                    // A new listener is set on every send. Only replySuccess and fail act here;
                    // the other callbacks are empty.
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void zanSuccess() {
                        }

                        @Override
                        public void cancelZanSuccess() {

                        }

                        @Override
                        public void addSuccess(String oldText, String newText) {

                        }

                        @Override
                        public void replySuccess(String oldText, String newText) {
                            // Success clears the reply target, the mentions and the text, so the
                            // next reply needs a new item tap to choose its target.
                            mCommentId = "";
                            mRepuserMsgId = "";
                            mRepuserMsg = "";
                            mReplyUserId = "";
                            mReplyUserName = "";
                            CustomToask.showToast(getString(R.string.reply_success));
                            mSendCommentLayout.setVisibility(View.GONE);
                            mAtList.clear();
                            mEditText.setText("");
                            Utils.hideKeybord((Activity) mContext);
                            mSend.setClickable(true);
                        }

                        @Override
                        public void fail(String msg) {
                            if (TextUtils.isEmpty(msg)) {
                                CustomToask.showToast(getString(R.string.reply_fail));
                            } else {
                                CustomToask.showToast(msg);
                            }
                            mSendCommentLayout.setVisibility(View.GONE);
                            mSend.setClickable(true);
                        }
                    });
                    // A fresh object is built for each send, so mentions removed from mAtList are
                    // not sent. put replaces the name if a userId repeats.
                    atuser = new JSONObject();
                    for (AtEntity at : mAtList) { //@用户的列表
                        try {
                            atuser.put(at.userId, at.userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // For diary and topic replies, the reply user and replied message arguments
                    // are empty strings.
                    mCommentUtils.addReply(mCommentId, text, mReplyUserId, mReplyUserName, mRepuserMsgId, mRepuserMsg, atuser);
                }
                break;
        }
    }

    /**
     * 修改阅读状态
     */
    private void readMessage(String msgids) {
        // The response is ignored and errors are only printed, so this screen shows no sign of a
        // failed read update.
        RetrofitHelper.getUserApi().readMessage(msgids, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                }, throwable -> throwable.printStackTrace());
    }

    private String atUserId;
    private String atUserName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    // Request code 1 comes from the followee list opened when '@' is typed. Only
                    // RESULT_OK adds a mention.
                    atUserId = data.getStringExtra("userid");
                    atUserName = data.getStringExtra("username");
                    AtEntity atEntity = new AtEntity(atUserId, atUserName);
                    if (!mAtList.contains(atEntity)) { //同一个用户只能@一次
                        mAtList.add(atEntity);
                        // The name follows the '@' the user already typed, and a space is added
                        // after it. For text "hi @" and name Tom, str is "hi @Tom ", end is 7 (the
                        // space) and start is 8 - 1 - 3 - 1 = 3 (the '@').
                        String str = mEditText.getText() + atEntity.userName + " "; //拼接一个空格
                        atEntity.setEnd(str.length() - 1);
                        atEntity.setStart(str.length() - 1 - atEntity.userName.length() - 1);

                        SpannableString spannable = new SpannableString(str);
                        // Concatenation with a String drops earlier spans, so the color is
                        // reapplied for every mention. Each span runs from that mention's start to
                        // its own end.
                        for (AtEntity atUser : mAtList) {
                            if (str.contains(atUser.userName)) {
                                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)),
                                        atUser.getStart(), atUser.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        // setText fires the text watcher as added text. Because the text now ends
                        // with a space rather than '@', the followee list does not open again.
                        mEditText.setText(spannable);
                    }
                    // The cursor moves to the end even when the user was already mentioned and
                    // nothing was added.
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
                break;
            }
        }
        // Every result goes on to UMShareAPI as well, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same read marking and count posting as the back icon, then returns true so the
        // key goes no further. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HashMap map = mNewFansAdapter.getMap();
            Iterator iterator = map.entrySet().iterator();
            String msgid = "";
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                msgid = (entry.getKey()) + "," + msgid;
            }
            if (!TextUtils.isEmpty(msgid)) {
                readMessage(msgid);
            }
            RxBus.getInstance().post(new UpdateMessageNumEvent(mType, map.size())); //更新消息列表个数
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built while the activity is constructed on the main thread, so messages run there. Each
     * message toggles the keyboard, whatever its what value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.hideOrShowKeybord((Activity) mContext);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, keyed by the same class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
