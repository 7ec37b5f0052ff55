/*
 * Shows every comment on one diary as a paged list and lets the user post a new comment with
 * @-mentions, reply to a comment or to a reply, delete their own entries and report others.
 * initView reads the diary id, author id, render image and total from the intent extras.
 * getComment then appends 20 comments per page into mDiaryCommentList, the same list the adapter
 * draws. Item clicks fill the reply-target fields, and scrolling or a successful send clears them
 * again. On send, onClick posts a reply if mReplyCommentid is set and a new comment otherwise,
 * then patches the list locally instead of reloading it. Typing a trailing "@" opens a picker,
 * onActivityResult inserts the chosen name, and the text watcher removes a whole mention once a
 * deletion reaches its end.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.AllCommentAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AtEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.SelectedEditText;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 全部评论
 */

public class AllCommentActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Package-private so the generated ViewBinder can assign it when ButterKnife.bind(this) runs
     * in onCreate.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.send)
    ImageView mSend;
    private Context mContext;
    private CommentUtils mCommentUtils;
    private AllCommentAdapter mAllCommentAdapter;
    private String mDiaryId;//日记id
    /**
     * Handed to AllCommentAdapter at construction and never replaced, only cleared and refilled,
     * so every change here must be followed by notifyDataSetChanged for the list on screen to
     * match.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList<>();
    /**
     * Page size sent to the server; together with page it also decides whether more pages exist,
     * because the list is complete once total <= page * COUNT.
     */
    private static final int COUNT = 20;
    /**
     * Page numbers start at 1; onLoadMore increments this before calling getComment, and page 1 is
     * the only one that shows the loading layout.
     */
    private int page = 1;
    /**
     * Seeded from the "total" extra and then adjusted locally by one for each top-level comment
     * added or deleted; replies do not change it.
     */
    private int mTotal;//评论总数
    private String mReplyUserid;//被评论用户id
    private String mReplyUserName;//被评论用户名称
    /**
     * Number of child replies requested with each top-level comment in getComment.
     */
    public static final int SON_REPLY_COUNT = 2;
    /**
     * When non-empty, pressing send posts a reply under this comment; when empty, it posts a new
     * top-level comment.
     */
    private String mReplyCommentid;//被回复的评论id
    /**
     * Together with mReplyUserid, mReplyUserName and mReplyUserMsg, set only when replying to a
     * child reply and passed through to addReply; they are empty for a reply to the comment
     * itself.
     */
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    private String mRenderImg;//渲染图
    private String mUserId;//日记作者

    /**
     * Both are replaced every time a popup opens, so dismissPopupWindow only ever closes the most
     * recent one.
     */
    private View mPopupView;
    private PopupWindow window;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initView uses them, and initView must read
        // mDiaryId from the intent before getComment sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_comment);
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        getComment();
        // When the caret lands strictly inside a recorded mention, it jumps to the mention's end
        // so the name can't be edited piecemeal. Example: a mention with start 0 and end 4 and the
        // caret at 2 moves the caret to 4. setSelection throws IndexOutOfBoundsException if a
        // stale end lies past the current text length, which is why that exception is caught.
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int start, int end) {
                for (int i = 0; i < mAtList.size(); i++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(i).getStart() &&
                                mEditText.getSelectionStart() < mAtList.get(i).getEnd()) {
                            Logger.e(mAtList.get(i).getEnd() + "");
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//当成功增加一个字符时
                if (count > before) {
                    String sub = s.toString();
                    if (sub.contains("@")) {
                        int loc = sub.lastIndexOf("@");
                        if (loc == sub.length() - 1) {
                            Intent intent = new Intent(AllCommentActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (count < before) { //有字符减少时
                    //count =0，before=1
                    for (int i = 0; i < mAtList.size(); i++) {
                        // Assumes the '@' sits directly before the last occurrence of the name that
                        // ends at or before the deletion point;
                        // endIndex is one past the name. Example: text "@Tom " gives loc 0 and
                        // endIndex 4.
                        int loc = mEditText.getText().toString().lastIndexOf(mAtList.get(i).userName, start - mAtList.get(i).userName.length()) - 1;
                        // Worked case: "@Tom " with the trailing space deleted gives start 4,
                        // before 1 and new text "@Tom". lastIndexOf("Tom", 1) is 1, so loc is 0,
                        // endIndex is 4, the test below is true, and the whole "@Tom" is removed.
                        int endIndex = loc + mAtList.get(i).userName.length() + 1;
/**
 * 比如字符串是test 当用户点击的代表s的位置时，start==before，其中一个else if 条件不满足，当点击位置为t或e时，start==1，start-before==-1
 */
                        if (start >= endIndex && start - before < endIndex) {
                            try {
                                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                                builder.replace(loc, endIndex, "");
                                // setText here fires this watcher again on the shortened text, and
                                // the caret is then forced to the end of the text.
                                mEditText.setText(builder);
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i);
                                // Steps back after the removal so the element that shifted into
                                // index i is not skipped.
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
    }

    private void initView() {
        // All four values come from the starting intent; a missing "total" shows as 0 in the
        // title.
        mDiaryId = getIntent().getStringExtra("diaryid");
        mRenderImg = getIntent().getStringExtra("renderimg");
        mUserId = getIntent().getStringExtra("userid");
        mTotal = getIntent().getIntExtra("total", 0);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the empty or error layout retries the current page and hides the layout again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComment();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        });
        mAllCommentAdapter = new AllCommentAdapter(mContext, mDiaryCommentList);
        // Only load-more paging is used; the list is never reloaded from page 1 after the first
        // fetch.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.setAdapter(mAllCommentAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                getComment();
            }
        });
        // Any scroll state change hides the keyboard, restores the default hint and clears the
        // reply target, so the next send posts a top-level comment.
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });
        mAllCommentAdapter.setOnItemClickListener(new AllCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
//          回复评论
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
            }

            @Override
            public void onLongClick(int position) {
                // Only the diary's author, meaning mUserId equals the logged-in id, may delete
                // anyone's comment by long press; everyone else, including when mUserId is empty,
                // gets the report option.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    showDelPopupWindow(getString(R.string.delete), position);
                } else {
                    showReportPopupWindow(getString(R.string.report), position);
                }
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
//          回复回复的评论
                if (mDiaryCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition);
                } else {
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(replyPosition).content;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }
        });

    }


    /**
     * Inflates a fresh one-action popup whose action opens the report dialog; on confirm, the
     * chosen type and remark go to jubao with kind "comment" and this comment's id. The popup
     * closes as soon as the dialog opens.
     */
    private void showReportPopupWindow(String text, int position) {
        setDelWindowStyle();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String type, String remark) {
                        mCommentUtils.jubao("comment", mDiaryCommentList.get(position).commentid, type, remark);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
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
     * 删除评论弹窗
     */
    private void showDelPopupWindow(String text, int position) {
        // The popup stays open while delComment shows its confirm dialog, and delComment then
        // closes it.
        setDelWindowStyle();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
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
     * Every popup starts here: it inflates a new view into mPopupView, shows it at the bottom of
     * the window that holds the send button and dims the activity to alpha 0.5 until dismissal
     * restores 1. Callers must find their views in mPopupView only after this returns, because the
     * old view is replaced.
     */
    private void setDelWindowStyle() {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置为true获取焦点，否则为点击事件失效
        window.setFocusable(true);
        //点击空白处消失
        ColorDrawable dw = new ColorDrawable(0);
        // A background drawable is set so the focusable popup closes on outside taps, as the
        // comment above notes; ColorDrawable(0) makes that background fully transparent.
        window.setBackgroundDrawable(dw);
        //设置动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0
                , 0);

        //弹出时置背景半透明
        backgroundAlpha(this, 0.5f);
//设置弹出窗口消失时监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AllCommentActivity.this, 1f);
            }
        });
    }

    /**
     * Deletes one child reply after confirmation. On reCode "0" it removes the reply from the
     * parent's childcomment and lowers the parent's replynum locally; mTotal stays the same
     * because it counts only top-level comments. position and replyPosition are fixed when the
     * popup opens.
     */
    private void showPopupWindow(String text, final int position, final int replyPosition) {
        setDelWindowStyle();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(AllCommentActivity.this, getString(R.string.delete_comment),
                        getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryCommentList.get(position).childcomment.get(replyPosition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ServerResponseEntity>() {
                                    @Override
                                    public void call(ServerResponseEntity serverResponseEntity) {
                                        // Any other reCode, or a thrown error, only shows the
                                        // failure toast and leaves the list unchanged.
                                        if ("0".equals(serverResponseEntity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mDiaryCommentList.get(position).childcomment.remove(replyPosition);
                                            mDiaryCommentList.get(position).replynum--;
                                            mAllCommentAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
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
     * 删除评论
     */
    private void delComment(final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete_comment),
                getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                RetrofitHelper.getDiaryApi().delDiaryComment(mDiaryCommentList.get(position).commentid, "diary", mDiaryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ServerResponseEntity>() {
                            @Override
                            public void call(ServerResponseEntity serverResponseEntity) {
                                if ("0".equals(serverResponseEntity.reCode)) {
                                    CustomToask.showToast(getString(R.string.delete_success));
                                    mDiaryCommentList.remove(position);
                                    mTotal--;
                                    mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
                                    mAllCommentAdapter.notifyDataSetChanged();
                                    if (mTotal == 0) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }
                                } else {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        });
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        // Closes whichever popup launched this, while the confirm dialog stays up.
        dismissPopupWindow();
    }

    private String atUserId;
    private String atUserName;
    /**
     * Mentions in the current draft with their start and end offsets in the text; cleared only
     * after a top-level comment posts successfully.
     */
    private List<AtEntity> mAtList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the mention picker that onTextChanged starts; a cancelled pick does
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity atEntity = new AtEntity(atUserId, atUserName);
            if (!mAtList.contains(atEntity)) {
                mAtList.add(atEntity);
                String content = mEditText.getText() + atEntity.userName + " ";
                // Worked case: "hi @" plus "Tom" plus a space gives "hi @Tom " of length 8, so end
                // is 7 and start is 7 - 3 - 1 = 3, which covers "@Tom" with the trailing space
                // left outside.
                atEntity.setEnd(content.length() - 1);
                atEntity.setStart(content.length() - 1 - atEntity.userName.length() - 1);
                SpannableString spannableString = new SpannableString(content);
                // A SpannableString built from plain text carries no spans, so every recorded
                // mention whose name still appears and whose end fits in the text is coloured
                // again.
                for (AtEntity a : mAtList) {
                    if (content.contains(a.userName) && a.getEnd() <= content.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)), a.getStart(), a.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEditText.setText(spannableString);
            }
            // Runs even when the picked user was already mentioned, so a duplicate pick only moves
            // the caret to the end.
            mEditText.setSelection(mEditText.getText().toString().length());
        }

    }

    /**
     * Maps each mentioned user id to a name for the request. onClick replaces it with a new object
     * before every send, and the listener callbacks read this field when they run, so they see
     * that new map; for replies it stays empty.
     */
    JSONObject atuser = new JSONObject();
    /**
     * Popup shown for the user's own top-level comment: the first option sets up a reply to it,
     * and the second deletes it through delComment. It reuses a layout whose two option ids are
     * take_photo and choose_album.
     */
    private void showPopupWindow(String text, final String text1, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置为true获取焦点，否则为点击事件失效
        window.setFocusable(true);
        //点击空白处消失
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        //设置动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0
                , 0);

        //弹出时置背景半透明
        backgroundAlpha(this, 0.5f);
//设置弹出窗口消失时监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AllCommentActivity.this, 1f);
            }
        });
        TextView takePhoto = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView album = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        takePhoto.setText(text);
        album.setText(text1);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                回复
                Utils.showKeyboard(mEditText);
                mReplyCommentid = mDiaryCommentList.get(position).commentid;
                mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                删除
                delComment(position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    public void dismissPopupWindow() {
        // Safe to call when no popup was ever created or the latest one is already closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        // FLAG_DIM_BEHIND together with the alpha value fades the whole activity window: 0.5 while
        // a popup is up and 1 after it closes.
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 获取日记评论列表
     */
    private void getComment() {
        // Only the first page covers the list with the loading layout; later pages rely on the
        // list's own load-more footer.
        if (page == 1) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // The other literal arguments are sent to the server exactly as written.
        RetrofitHelper.getDiaryApi().getDiaryComment(mDiaryId, "other", "", page, COUNT, SON_REPLY_COUNT, "diary", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiaryCommentEntity>() {
                    @Override
                    public void call(DiaryCommentEntity diaryCommentEntity) {
                        // Stops the load-more indicator first, whatever the result turns out to
                        // be.
                        mXRecyclerView.loadMoreComplete();
                        int total = diaryCommentEntity.total;
                        // Worked case: with total 45, page 2 gives 45 <= 40, which is false, so
                        // loading more stays on; page 3 gives 45 <= 60, so loading stops and the
                        // end footer shows.
                        if (total > 0) {
                            for (int i = 0; i < diaryCommentEntity.data.size(); i++) {
                                DiaryCommentEntity.DataBean dataBean = diaryCommentEntity.data.get(i);
                                // These casts need the parsed lists to be ArrayList instances at
                                // runtime, otherwise they throw ClassCastException.
                                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcommentBeanList = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment;
                                String addtime = dataBean.addtime;
                                String commentid = dataBean.commentid;
                                String content = dataBean.content;
                                int floor = dataBean.floor;
                                String img = dataBean.img;
                                boolean ispraise = dataBean.ispraise;
                                String listtype = dataBean.listtype;
                                int praisenum = dataBean.praisenum;
                                int replynum = dataBean.replynum;
                                String smallimg = dataBean.smallimg;
                                String userid = dataBean.userid;
                                String userimg = dataBean.userimg;
                                String username = dataBean.username;
                                String areainfo = dataBean.areainfo;
                                String phoneinfo = dataBean.phoneinfo;
                                String level = dataBean.level;
                                String atuser = dataBean.atuser;
                                ArrayList<DiaryCommentEntity.DataBean.UserHor> userHorList = (ArrayList<DiaryCommentEntity.DataBean.UserHor>) dataBean.userhor;
                                // Appends a new bean built from the same field values, instead of
                                // the parsed object, to the shared list.
                                mDiaryCommentList.add(new DiaryCommentEntity.DataBean(addtime, commentid, content, floor,
                                        img, ispraise, listtype, praisenum, replynum, smallimg, userid, userimg, username,
                                        areainfo, phoneinfo, level, childcommentBeanList, userHorList, atuser,dataBean.isVip()));
                            }
                            if (total <= page * COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mAllCommentAdapter.setFootViewVisiable(true);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                                mAllCommentAdapter.setFootViewVisiable(false);
                            }
                            if (mDiaryCommentList.size() > 0) {
                                mAllCommentAdapter.notifyDataSetChanged();
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
//                            没有数据
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mXRecyclerView.loadMoreComplete();
                        // The error layout is shown for a failure on any page, and tapping it
                        // calls getComment again for the current page.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
//                发送评论或回复
                final String content = mEditText.getText().toString();
                // Checks run in order: an empty draft shows a toast, then a logged-out user goes
                // to the login screen, and only after both does anything get sent.
                if (TextUtils.isEmpty(content)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    // Send stays disabled until addSuccess, replySuccess or fail enables it again,
                    // which blocks double posting; the listener is set before the request so that
                    // callback reaches it.
                    mSend.setClickable(false);
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void addSuccess(final String commentId, final String addTime) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.comment_success));
                            // Resets the draft, its mentions and the reply target so the next send
                            // starts clean.
                            mAtList.clear();
                            mEditText.setText("");
                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                            Utils.hideKeybord((Activity) mContext);
                            mTotal++;
                            mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
                            // The user's medals are stored as JSON under "user_medal"; each one is
                            // converted into the comment's UserHor type so the new local entry
                            // shows them.
                            String medal = SPUtils.get("user_medal", "").toString();
                            List<DiaryCommentEntity.DataBean.UserHor> myMedalList = new ArrayList<>();
                            if (!TextUtils.isEmpty(medal)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                                }.getType();
                                List<FansAndCareNumEntity.DataBean.UserHor> userHorList = new ArrayList<>();
                                userHorList = gson.fromJson(medal, type);
                                if (userHorList != null) {
                                    for (int i = 0; i < userHorList.size(); i++) {
                                        String horid = userHorList.get(i).horid;
                                        String img = userHorList.get(i).img;
                                        myMedalList.add(new DiaryCommentEntity.DataBean.UserHor(horid, img));
                                    }
                                }
                            }
                            ArrayList<DiaryCommentEntity.DataBean> myCommentList = new ArrayList<>();
                            if (mDiaryCommentList.size() > 0) {
                                // The loop runs size + 1 times, putting the new comment at index 0
                                // and shifting the old ones by one. Example: with 2 existing
                                // items, i = 0 adds the new one and i = 1 and i = 2 add old[0] and
                                // old[1]. The new comment's floor is the updated mTotal.
                                for (int i = 0; i <= mDiaryCommentList.size(); i++) {
                                    if (i == 0) {
                                        myCommentList.add(new DiaryCommentEntity.DataBean(addTime, commentId, content, mTotal, "", false, "all", 0, 0, "",
                                                SPUtils.getUserId(),
                                                SPUtils.get("user_icon", "").toString(),
                                                SPUtils.get("user_nickname", "").toString(), "",
                                                Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), myMedalList, atuser.toString(),SPUtils.getBoolean("is_vip",false)));
                                    } else {
                                        myCommentList.add(mDiaryCommentList.get(i - 1));
                                    }
                                }
                            } else {
                                myCommentList.add(new DiaryCommentEntity.DataBean(addTime, commentId, content, mTotal, "", false, "all", 0, 0, "",
                                        SPUtils.getUserId(),
                                        SPUtils.get("user_icon", "").toString(),
                                        SPUtils.get("user_nickname", "").toString(), "",
                                        Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), myMedalList, atuser.toString(),SPUtils.getBoolean("is_vip",false)));
                            }
                            // Refills the same list instance the adapter holds instead of swapping
                            // in myCommentList.
                            mDiaryCommentList.clear();
                            mDiaryCommentList.addAll(myCommentList);
                            // Example: page 1 with mTotal 20 gives 20 < 20, which is false, so the
                            // end footer is hidden.
                            if (mTotal < page * COUNT) {
                                mAllCommentAdapter.setFootViewVisiable(true);
                            } else {
                                mAllCommentAdapter.setFootViewVisiable(false);
                            }
                            mAllCommentAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }

                        @Override
                        public void cancelZanSuccess() {

                        }

                        @Override
                        public void zanSuccess() {

                        }

                        @Override
                        public void replySuccess(String commentId, final String replyId) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.reply_success));
                            Utils.hideKeybord((Activity) mContext);
                            // Adds the new reply locally under every comment whose id matches and
                            // raises that comment's reply count. The reply takes the target user's
                            // fields, which must still be set here, so the clearing below has to
                            // come after this loop.
                            for (int i = 0; i < mDiaryCommentList.size(); i++) {
                                if (mDiaryCommentList.get(i).commentid.equals(commentId)) {
                                    mDiaryCommentList.get(i).replynum++;
                                    mDiaryCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(replyId,
                                            commentId, content, mReplyUserid, mReplyUserName, "",
                                            SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(),atuser.toString()));
                                }
                            }
                            mAllCommentAdapter.notifyDataSetChanged();
                            mEditText.setText("");
                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                        }

                        @Override
                        public void fail(String msg) {
                            mSend.setClickable(true);
                            // An empty server message falls back to the generic failure text.
                            if (TextUtils.isEmpty(msg)) {
                                CustomToask.showToast(getString(R.string.reply_fail));
                            } else {
                                CustomToask.showToast(msg);
                            }
                        }
                    });
                    // A new map is built for each send; it is filled from mAtList only for
                    // top-level comments.
                    atuser = new JSONObject();
                    // Whether mReplyCommentid is empty decides between a new comment and a reply;
                    // on success, addSuccess or replySuccess handles the result.
                    if (TextUtils.isEmpty(mReplyCommentid)) {
                        for( AtEntity at : mAtList){
                            try {
                                atuser.put(at.userId,at.userName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mCommentUtils.addComment(content, content, "other", mDiaryId, Utils.getImage(mRenderImg), mUserId, atuser);
                    } else {
                        mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records this screen by its class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
