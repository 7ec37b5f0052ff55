/*
 * Shows one diary comment with a paged list of its replies, and lets the user like the comment,
 * reply to it or to a reply, mention users with "@" and delete their own replies. initView reads
 * the comment from Intent extras and wires the bound views and listeners, then getReply appends
 * pages of replies to mDiaryReplys, the list the adapter displays. Typing "@" at the end of the
 * text opens MyAttentionActivity for a result, and onActivityResult appends the chosen name and
 * records its offsets in mAtList, which the selection and delete listeners use to keep each
 * mention whole. The reply target fields are set by tapping someone else's reply and cleared on
 * scroll or after a sent reply. Each like change and each sent reply is posted on RxBus as a
 * ReplyEvent carrying the praise count, praise state and reply total.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryReplyAdapter;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AtEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.ReplyEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.SelectedEditText;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.BottomDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryCommentReplyActivity extends Activity implements View.OnClickListener {
    /**
     * Created at the end of initView and used only from onClick, where each branch sets its own
     * listener just before its request.
     */
    private CommentUtils mCommentUtils;
    /**
     * Reply target: null or empty means the reply goes to the main comment. A tap on someone
     * else's reply sets all four, and a scroll or a sent reply clears them.
     */
    private String mReplyUsername;
    private String mReplyUserid;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    private Context mContext;
    /**
     * Last user picked in MyAttentionActivity, read in onActivityResult.
     */
    private String atUserId,atUserName;
    /**
     * Author of the shown comment, taken from the intent and opened in UserCenterActivity on an
     * avatar tap.
     */
    private String mUserid;

    ImageView mBack;
    TextView mTitle;
    ImageView mUserImg;
    TextView mUserName;
    TextView mAddTime;
    TextView mContent;
    LinearLayout mZanLayout;
    ImageView mZanImg;
    TextView mZanNum;
    XRecyclerView mXRecyclerView;
    /**
     * 1-based page for getReply: onLoadMore raises it before the request, and the error handler
     * lowers it again.
     */
    private int page = 1;
    private final int COUNT = 20;
    SelectedEditText mEditText;
    ImageView mSend;
    /**
     * Backing list shared with the adapter; positions from adapter clicks and from the delete
     * popup index straight into it.
     */
    private ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> mDiaryReplys = new ArrayList<>();
    private DiaryReplyAdapter mDiaryReplyAdapter;
    private String mCommentid;
    /**
     * Praise state and count start from the intent and change only in the like success callbacks.
     */
    private boolean mIspraise;
    private int mPraisenum;
    /**
     * Reply count from the last getReply response, raised by one on each sent reply and carried in
     * every ReplyEvent.
     */
    private int total;
    private View mPopupView;
    private PopupWindow window;
    /**
     * Mentions in the input with their start and end offsets, added in onActivityResult and
     * cleared after a sent reply.
     */
    private List<AtEntity> mAtList = new ArrayList<>();
    /**
     * Rebuilt before each send as userId to userName; the reply success callback stores its string
     * form in the locally added reply.
     */
    JSONObject atuser = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_comment_reply);
        // Binding must come before initView, which uses the bound fields right away; getReply runs
        // after initView so the adapter exists when the first page arrives.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getReply();
    }

    private void initView() {
        mCommentid = getIntent().getStringExtra("commentid");
        mUserid = getIntent().getStringExtra("userid");
        String userimg = getIntent().getStringExtra("userimg");
        String username = getIntent().getStringExtra("username");
        String addtime = getIntent().getStringExtra("addtime");
        String content = getIntent().getStringExtra("content");
        // Missing praise extras fall back to 0 and not praised; missing string extras come back
        // null.
        mPraisenum = getIntent().getIntExtra("praisenum", 0);
        mIspraise = getIntent().getBooleanExtra("ispraise", false);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mZanLayout.setOnClickListener(this);
        mTitle.setText(getString(R.string.detail));
        ImageUtils.showAvatar(mContext, userimg, mUserImg);
        mUserImg.setOnClickListener(this);
        mUserName.setText(username);
        mAddTime.setText(Utils.getTime(Utils.getTimeStamp2(addtime)));
        mContent.setText(content);
        mZanImg.setImageDrawable(mIspraise ? getResources().getDrawable(R.mipmap.comment_zaned) : getResources().getDrawable(R.mipmap.comment_zan));
        mZanNum.setText(String.valueOf(mPraisenum));
        mDiaryReplyAdapter = new DiaryReplyAdapter(mContext, mDiaryReplys);
        // Pull-to-refresh is off, so the empty onRefresh below never runs and paging happens only
        // through load more.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.addItemDecoration(new BottomDecoration(DensityUtil.dip2px(8)));
        mXRecyclerView.setAdapter(mDiaryReplyAdapter);

        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                // The callback's arguments go unused and the live cursor is read instead. With a
                // mention stored as start 3 and end 7, a cursor at 5 jumps to 7, while a cursor at
                // exactly 3 or 7 stays put.
                for (int i = 0; i < mAtList.size(); i++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(i).getStart() && mEditText.getSelectionStart() < mAtList.get(i).getEnd()) {//the cursor is inside a mention, move it to the end of this mention
                            Logger.e("" + mAtList.get(i).getEnd());
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(i).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text grew, by typing or pasting. The picker opens only when the last "@" is the
                // final character: "hi @" has length 4 and its last "@" is at 3, so it opens. An
                // "@" typed before other text does not open it. Request code 1 is the one
                // onActivityResult checks.
                if (count > before) {
                    String content = charSequence.toString();
                    if (content.contains("@") && content.lastIndexOf("@") == content.length() - 1) {
                        Intent intent = new Intent(DiaryCommentReplyActivity.this, MyAttentionActivity.class);
                        startActivityForResult(intent, 1);
                    }
                } else if (count < before) {//there is something deleted
                    for (int i = 0; i < mAtList.size(); i++) {
                        // Mention bounds are worked out again from the current text: the last
                        // match of the name that ends at or before start, minus 1 for the "@".
                        // With "hi @bob " the name is
                        // found at 4, so the mention starts at 3 and ends (exclusive) at 7.
                        int mentionStart = mEditText.getText().toString().lastIndexOf(mAtList.get(i).userName, start - mAtList.get(i).userName.length()) - 1;
                        int mentionEnd = mentionStart + mAtList.get(i).userName.length() + 1;
                        // Fires when the deleted range reaches back into the mention. Deleting the
                        // space of "hi @bob " gives start 7 and before 1; the current text "hi
                        // @bob" yields bounds 3 and 7, and 7 >= 7 and 6 < 7 hold, so "@bob" is cut
                        // and "hi " remains.
                        if (start >= mentionEnd && start - before < mentionEnd) {
                            try {
                                SpannableStringBuilder spb = new SpannableStringBuilder(charSequence);
                                spb.replace(mentionStart, mentionEnd, "");
                                mEditText.setText(spb);
                                mEditText.setSelection(mEditText.getText().length());
                                // Post-decrement keeps i on the element that has moved into the
                                // removed slot.
                                mAtList.remove(i--);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change, including the start of a drag, hides the keyboard and
                // drops the reply target, so the next send goes to the main comment again.
                super.onScrollStateChanged(recyclerView, newState);
                //软键盘隐藏并且提示语回归
                Utils.hideKeybord((Activity) mContext);
                mReplyUserid = "";
                mReplyUsername = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mEditText.setHint(getString(R.string.send_comment));
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is made. loadMoreComplete is called
                // by getReply once the response or error arrives.
                page++;
                getReply();
            }
        });

        mDiaryReplyAdapter.setOnItemClickListener(new DiaryReplyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {


                // A tap on a reply whose userid equals the stored user id offers deletion. Any
                // other tap makes that reply the target, and its author's name is shown in the
                // hint.
                if (mDiaryReplys.get(position).userid.equals(SPUtils.getUserId())) {
                     /*自己的回复删除*/
                    showPopupWindow(getString(R.string.delete), position);
                } else {
                    Utils.showKeyboard(mEditText);
                    mReplyUsername = mDiaryReplys.get(position).username;
                    mReplyUserid = mDiaryReplys.get(position).userid;
                    mReplyUserMsgId = mDiaryReplys.get(position).commentid;
                    mReplyUserMsg = mDiaryReplys.get(position).content;
                    mEditText.setHint(getString(R.string.reply) + mDiaryReplys.get(position).username);
                }
            }
        });

        mCommentUtils = new CommentUtils(mContext);
    }

    /**
     * Inflates a new popup on each call and replaces the window field with it. The popup is
     * anchored at the bottom over the send button, and the activity is dimmed to half alpha until
     * the dismiss listener restores full alpha.
     */
    private void showPopupWindow(String deleteLabel, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup takes key input such as back while it is shown.
        window.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        /**
         * 设置动画效果
         */
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send),
                Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);

        /**
         * 在dismiss中恢复透明度
         */
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(DiaryCommentReplyActivity.this, 1f);
            }
        });

        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(deleteLabel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(DiaryCommentReplyActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // position is the one captured when the popup opened. On reCode "0" that
                        // entry is removed from mDiaryReplys and the list is redrawn; any other
                        // code or an error shows the failure toast.
                        RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryReplys.get(position).commentid, "diary").subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_success));
                                mDiaryReplys.remove(position);
                                mDiaryReplyAdapter.notifyDataSetChanged();
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, e -> {
                            CustomToask.showToast(getString(R.string.delete_fail));
                        });

                        // The dialog closes right after the request is subscribed; the result
                        // arrives later on the main thread.
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                // The popup closes as soon as delete is tapped, leaving only the confirm dialog,
                // and its dismiss listener brings the window back to full alpha.
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 让popupwindow消失的方法
     */
    public void dismissPopupWindow() {
        // Does nothing when no popup has been created yet or the current one is already closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window; 0.5f halves its opacity and 1f restores
        // it. FLAG_DIM_BEHIND is added on every call and is never cleared.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_img:
                Intent intent = new Intent(mContext, UserCenterActivity.class);
                intent.putExtra("userid", mUserid);
                mContext.startActivity(intent);
                break;
            case R.id.zan_layout:
                // Without a stored user id the login screen opens and no like request is sent.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    // Set on every tap right before zanComment, because the send branch sets its
                    // own listener on the same mCommentUtils.
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void addSuccess(String addtime, String commentid) {

                        }

                        @Override
                        public void zanSuccess() {
                            CustomToask.showToast(getString(R.string.zan_success));
                            mZanImg.setImageDrawable(getResources().getDrawable(R.mipmap.comment_zaned));
                            // Both callbacks flip mIspraise and move the count by one. With count
                            // 3 and not praised, a tap sends 0, and on success the icon turns
                            // liked and shows 4.
                            mIspraise = !mIspraise;
                            mPraisenum++;
                            mZanNum.setText(String.valueOf(mPraisenum));
                            RxBus.getInstance().post(new ReplyEvent(mCommentid, mPraisenum, mIspraise, total));
                        }

                        @Override
                        public void cancelZanSuccess() {
                            CustomToask.showToast(getString(R.string.cancel_zan_success));
                            mZanImg.setImageDrawable(getResources().getDrawable(R.mipmap.comment_zan));
                            mIspraise = !mIspraise;
                            mPraisenum--;
                            mZanNum.setText(String.valueOf(mPraisenum));
                            RxBus.getInstance().post(new ReplyEvent(mCommentid, mPraisenum, mIspraise, total));
                        }

                        @Override
                        public void fail(String errorMsg) {
                            CustomToask.showToast(errorMsg);
                        }

                        @Override
                        public void replySuccess(String addtime, String commentid) {

                        }
                    });
                    // Sends 1 when the comment is already praised and 0 when it is not, so the
                    // same tap either cancels the like or adds one.
                    mCommentUtils.zanComment(mCommentid, mIspraise ? 1 : 0);
                }
                break;
            case R.id.send:
                // Captured as final so the success callback builds the local reply from exactly
                // the text that was sent.
                final String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        startActivity(new Intent(mContext, LekuLoginActivity.class));
                    } else {
                        // Send stays disabled until fail or replySuccess turns it back on, so a
                        // second tap cannot start another request while one is pending.
                        mSend.setClickable(false);
                        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void addSuccess(String addtime, String commentid) {

                            }

                            @Override
                            public void zanSuccess() {

                            }

                            @Override
                            public void cancelZanSuccess() {

                            }

                            @Override
                            public void fail(String errorMsg) {
                                mSend.setClickable(true);
                                CustomToask.showToast(errorMsg);
                            }

                            @Override
                            public void replySuccess(String commentid, String addtime) {
                                mSend.setClickable(true);
                                CustomToask.showToast(getString(R.string.reply_success));
                                total++;
                                //隐藏软键盘
                                Utils.hideKeybord((Activity) mContext);
                                // The new reply is added locally without reloading, using the
                                // stored nickname, an empty repcommentid and the mentions JSON
                                // built just before addReply.
                                mDiaryReplys.add(new DiaryCommentEntity.DataBean.ChildcommentBean(addtime, commentid, content,
                                        mReplyUserid, mReplyUsername, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(),atuser.toString()));
                                mDiaryReplyAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new ReplyEvent(mCommentid, mPraisenum, mIspraise, total));
                                //清空输入框和提示语
                                mAtList.clear();
                                mEditText.setText("");
                                mEditText.setHint("");
                                mReplyUsername = "";
                                mReplyUserid = "";
                                mReplyUserMsgId = "";
                                mReplyUserMsg = "";
                            }
                        });
                        // A mention of user "7" named "bob" gives {"7":"bob"}. Two mentions with
                        // the same user id end up as one key, since put overwrites the earlier
                        // value.
                        atuser = new JSONObject();
                        for (AtEntity atEntity : mAtList) {
                            try {
                                atuser.put(atEntity.userId, atEntity.userName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // When no reply was tapped, the four target values are null or empty, and
                        // the reply goes to the main comment.
                        mCommentUtils.addReply(mCommentid, content, mReplyUserid, mReplyUsername, mReplyUserMsgId, mReplyUserMsg, atuser);
                    }
                }

                break;
        }
    }

    /**
     * Fetches page number page, of COUNT (20) replies, and adds it to the list. Load more stays on
     * only while total > page * COUNT. With total 45: page 2 covers 40, so it stays on; page 3
     * covers 60, so it turns off. Errors are logged and the page number goes back one page.
     */
    private void getReply() {
        // Each response is appended to mDiaryReplys and never replaces it, so pages must arrive in
        // order for the list to match the server's order.
        RetrofitHelper.getDiaryApi().getDiaryReply(mCommentid, page, COUNT, "diary").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Called first, so the load-more footer resets whatever the response holds.
            mXRecyclerView.loadMoreComplete();
            total = entity.total;
            if (total > 0) {
                // Each item is copied field by field into the adapter's bean type, so the server's
                // repuserid, repusername and repcommentid become the reply target of each row.
                for (int i = 0; i < entity.data.size(); i++) {
                    mDiaryReplys.add(new DiaryCommentEntity.DataBean.ChildcommentBean(entity.data.get(i).addtime,
                            entity.data.get(i).commentid, entity.data.get(i).content,
                            entity.data.get(i).repuserid, entity.data.get(i).repusername,
                            entity.data.get(i).repcommentid, entity.data.get(i).userid,
                            entity.data.get(i).username, entity.data.get(i).atuser));
                }
                mDiaryReplyAdapter.notifyDataSetChanged();
                if (total <= page * COUNT) {
                    mXRecyclerView.setLoadingMoreEnabled(false);
                } else
                    mXRecyclerView.setLoadingMoreEnabled(true);
            } else {
                // A total of 0 turns load more off and leaves the list untouched.
                mXRecyclerView.setLoadingMoreEnabled(false);
            }

        }, e -> {
            e.printStackTrace();
            if (page > 1) {
                page--;
            }
            // Also called on error, so the footer does not stay in its loading state.
            mXRecyclerView.loadMoreComplete();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request started by the "@" watcher; a cancelled picker skips this block.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity mAtEntity = new AtEntity(atUserId, atUserName);
            // Whether a mention is already listed depends on AtEntity's equals. A repeat pick
            // leaves the text unchanged and only moves the cursor to the end.
            if (!mAtList.contains(mAtEntity)) {
                mAtList.add(mAtEntity);
                // The current text already ends with the typed "@". With "hi @" and "bob" it
                // becomes "hi @bob " of length 8, so end is 7 and start is 8 - 1 - 3 - 1 = 3, the
                // offset of the "@".
                String friendsTxt = mEditText.getText() + mAtEntity.userName + " ";
                //计算这个新的@的字段的起始位置，存储下来。
                mAtEntity.setEnd(friendsTxt.length() - 1);
                mAtEntity.setStart(friendsTxt.length() - 1 - mAtEntity.userName.length() - 1);
                SpannableString spannableString = new SpannableString(friendsTxt);
                //遍历数据源，给存在的@统一设置颜色。
                for (AtEntity atString : mAtList) {
                    if (!friendsTxt.contains(atString.userName)) {
                        continue;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(mContent.getResources().getColor(R.color.diary_text68)), atString.getStart(), atString.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Resetting the text fires the watcher's growth branch, but the text now ends in a
                // space, not "@": in "hi @bob " the last "@" is at 3, not 7, so the picker does
                // not reopen.
                mEditText.setText(spannableString);
            }
            mEditText.setSelection(mEditText.getText().toString().length());
        }
        // Every result, whatever its request code, is also handed to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page record under the class name; onPause ends it under the same name, so the
        // two calls always pair.
        MobclickAgent.onPageStart(this.getClass().getName());
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
