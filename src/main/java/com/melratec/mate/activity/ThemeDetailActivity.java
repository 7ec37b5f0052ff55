/*
 * Shows the detail of one themed item with its comment thread, and lets the user comment, reply,
 * delete their own entries and report others. onCreate binds the views and calls getDetail; on
 * success it stores the item in bean, builds the adapter in initAdapter and loads the first
 * comment page in getComment, and scrolling to the end loads later pages. mCommentList is the list
 * the adapter is given after every change, and mHotNum counts the "hot" entries from the first
 * page, which are treated as the leading positions. The mReply* fields hold the current reply
 * target: an empty mReplyCommentid makes send post a top-level comment, otherwise a reply.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ThemeCommentAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * These seven fields are filled by the generated view binder during ButterKnife.bind, so they
     * are null until onCreate has bound them.
     */
    ImageView mBack;
    TextView mTitle;
    RecyclerView mRecyclerView;
    RelativeLayout mSendCommentLayout;
    EditText mEdittext;
    TextView mSend;
    EmptyLayout mEmptyLayout;

    private Context mContext;
    private String mId;
    private String mCate;
    private ThemeCommentAdapter mAdapter;
    /**
     * Holds the loaded item. It stays null until getDetail succeeds; send returns early while it
     * is null, and getComment reads bean.id, so getComment can only run after the detail has
     * loaded.
     */
    private JumpDetailEntity.DataBean bean;
    /**
     * This one list is handed to the adapter after every insert, removal or page append, so list
     * positions match the adapter's comment positions.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    private int mHotNum = 0;
    /**
     * Page numbers start at 1. Scrolling raises the page before a load-more request, and a failed
     * request lowers it again.
     */
    private int page = 1;
    private static final int COUNT = 20;
    /**
     * Gates load-more. It is cleared before each request so repeated scroll callbacks cannot issue
     * the same page twice, and it is set again only when the server total exceeds the pages
     * loaded.
     */
    private boolean mHasMore = false;
    private View mPopupView;
    private PopupWindow window;
    /**
     * Together with the four fields below, this describes whom the next send replies to; all five
     * are reset to empty after a send succeeds or the list is scrolled.
     */
    private String mReplyUserid;
    private String mReplyUserName;
    private String mReplyCommentid;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    private CommentUtils mCommentUtils;
    /**
     * Starts as the server's total for the thread and is then adjusted locally: it goes up by one
     * for each new comment and down by one for each deleted top-level comment.
     */
    private int mTotal;
    public static final int SON_REPLY_COUNT = 2;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView registers listeners on the
        // bound views. mContext must also be set before CommentUtils is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        getDetail();
    }

    private void initView() {
        // An empty or missing cate falls back to "theme" in every request that sends it.
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the empty/error layout retries the detail load, but only when a network is
        // available; otherwise it only shows a toast.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isNetworkAvailable(mContext)) {

                    CustomToask.showToast(getString(R.string.net_useless));

                } else {
                    getDetail();
                }
            }
        });
    }

    /**
     * Runs from each successful getDetail, after bean is set, because the adapter is built around
     * bean.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new ThemeCommentAdapter(mContext, bean);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);
                mEdittext.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The last row is visible when its position plus one equals the item count. For
                // example, with 21 items, a last visible position of 20 triggers the next page, if
                // one is known to exist.
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                    if (mHasMore) {
                        page++;
                        mHasMore = false;
                        getComment();
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new ThemeCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping your own comment opens a reply/delete sheet. Tapping someone else's
                // comment opens the keyboard to reply to it directly.
                if (mCommentList.get(position).userid.equals(SPUtils.getUserId())) {

                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);

                } else {
                    com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                    // The thread id is set and any earlier reply target is cleared. This switches
                    // send() to addReply for this comment.
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                }
            }

            @Override
            public void onCurrentClick(int position) {

            }

            @Override
            public void onLongClick(int position) {
                // A long press on any comment offers only the report action.
                showReportPopupWindow(getString(R.string.report), position);
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
                // Tapping your own child reply offers only delete. Tapping someone else's reply
                // targets the parent thread and records that reply's user, id and text, so the
                // answer is addressed to it.
                if (mCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {

                    showPopupWindow(getString(R.string.delete), position, replyPosition);

                } else {
                    com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = mCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCommentList.get(position).childcomment.get(replyPosition).content;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onCurrentReplyClick(int position, int replyPosition) {

            }
        });
    }

    private void getDetail() {
        // Shows the loading state first. The request runs on the io scheduler and its result is
        // handled on the main thread, so the views can be updated in the callbacks.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? "theme" : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reCode of "0" means success. A success without data shows the no-content
                    // state, and any other code shows the network error state.
                    if ("0".equals(response.reCode)) {
                        if (response.data != null) {
                            bean = response.data;
                            mTitle.setText(bean.title);
                            // initAdapter runs before getComment so that the adapter exists when
                            // the first page arrives, and getComment needs bean, which was set
                            // just above.
                            initAdapter();
                            getComment();

                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    throwable.printStackTrace();
                });
    }

    /**
     * The caller must inflate mPopupView before calling this. The popup is shown at once at the
     * bottom of the window that holds the send view, and the activity is dimmed to half alpha
     * until the popup is dismissed.
     */
    private void initPopupWindow() {
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A fully transparent background drawable, so that only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);

        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ThemeDetailActivity.this, 1f);
            }
        });
    }

    /**
     * A bottom sheet with a single action, used to delete one of the user's own child replies. Its
     * parameter types (String, int, int) set it apart from the reply/delete overload below.
     */
    private void showPopupWindow(String text, final int position, final int replyPosition) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();

        TextView deleteView = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancelView = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteView.setText(text);

        // The sheet is dismissed as soon as the confirm dialog opens. The delete request starts
        // only on confirm, and the dialog closes without waiting for the response.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(ThemeDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // position and replyPosition are read again when the response arrives. On
                        // success the child is removed at replyPosition and the parent's replynum
                        // is lowered by one.
                        RetrofitHelper.getDiaryApi().delDiaryReply(mCommentList.get(position).childcomment.get(replyPosition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if ("0".equals(response.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mCommentList.get(position).childcomment.remove(replyPosition);
                                        mCommentList.get(position).replynum--;
                                        mAdapter.setCommentList(mCommentList);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));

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

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Reuses the single-action delete layout, with its button relabelled as the report action.
     */
    private void showReportPopupWindow(String reportText, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();

        TextView deleteView = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancelView = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteView.setText(reportText);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String data, String userInput) {
                        // Sends the report through CommentUtils, with "comment" as the kind, the
                        // top-level comment id, and the reason and free text returned by the
                        // dialog.
                        mCommentUtils.jubao("comment", mCommentList.get(position).commentid, data, userInput);
                        jubaoDialog.dismiss();

                    }
                });
                jubaoDialog.show();
                dismissPopupWindow();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Reply/delete sheet for the user's own top-level comment. It uses the layout with three
     * buttons: the take_photo button acts as reply, choose_album acts as delete, and cancel only
     * closes the sheet.
     */
    private void showPopupWindow(String takePhotoText, String albumText, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();

        TextView takePhotoView = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView albumView = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancelView = (TextView) mPopupView.findViewById(R.id.cancel);
        takePhotoView.setText(takePhotoText);
        albumView.setText(albumText);

        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reply setup as tapping another user's comment: it targets this thread,
                // clears any child-reply target and labels the hint with the author's name.
                com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                mReplyCommentid = mCommentList.get(position).commentid;
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });

        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(ThemeDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Deletes the top-level comment. The third argument is passed empty.
                        RetrofitHelper.getDiaryApi().delDiaryComment(mCommentList.get(position).commentid, "diary", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if ("0".equals(response.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // After the removal, the hot count is lowered only when
                                        // the deleted row was inside the hot block. For example,
                                        // with mHotNum 3, deleting position 1 leaves 2 hot rows,
                                        // while deleting position 5 leaves it at 3.
                                        mCommentList.remove(position);
                                        if (position < mHotNum) {
                                            mHotNum--;
                                            mAdapter.setHotNum(mHotNum);
                                        }
                                        mTotal--;
                                        mAdapter.setCommentList(mCommentList);
                                        mAdapter.notifyDataSetChanged();

                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));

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

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * window stays null until the first sheet is shown, hence the null check.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f dims it while a sheet is open, and 1f
     * restores it on dismiss.
     */
    public void backgroundAlpha(Activity mActivity, float mAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = mAlpha;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    private void getComment() {
        // Requests page number page with COUNT (20) items per page for bean.id, asking for hot
        // comments with "needhot". The other arguments are passed through unchanged.
        RetrofitHelper.getDiaryApi().getDiaryComment(bean.id, TextUtils.isEmpty(mCate) ? "theme" : mCate, "needhot", page, COUNT, 3, "diary", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("0".equals(response.reCode)) {
                        mTotal= response.total;
                        if (response.data != null && response.data.size() > 0) {
                            // Hot entries are counted only on the first page, so mHotNum reflects
                            // the hot rows at the head of the list.
                            if (page== 1) {
                                mHotNum=0;
                                for (int i = 0; i< response.data.size(); i++) {
                                    if ("hot".equals(response.data.get(i).listtype)) {
                                        mHotNum++;
                                    }
                                }
                                mAdapter.setHotNum(mHotNum);
                            }

                            mAdapter.setTotalCount(mTotal);
                            mCommentList.addAll(response.data);
                            mAdapter.setCommentList( mCommentList);
                            mAdapter.notifyDataSetChanged();
                            // Footer and more-pages flag come from the server total. For example,
                            // with a total of 45, page 2 gives 45 <= 40, which is false, so more
                            // pages remain; page 3 gives 45 <= 60, so the footer shows and loading
                            // stops.
                            if (response.total <= page * COUNT) {
                                mHasMore=false;
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore=true;
                                mAdapter.setFootViewVisiable(false);
                            }

                        }
                // Runs for every "0" reply, even an empty page. In that case the list is unchanged
                // and mHasMore stays false. A reply with another code leaves the layout in
                // whatever state it had.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    }

                }, throwable -> {
                    // Failures are logged, and the page is handed back so it can be requested again.
                    if (page > 1) {
                        page--;
                        mHasMore = true;
                    } else {
                        // A failed first page shows the error layout, and tapping that layout
                        // reloads the detail through getDetail.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity and send submits the text. Other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.send:
                send();

                break;
            default:
                break;
        }
    }


    /**
     * Returns early while the detail has not loaded. Empty text only shows a toast, and a user who
     * is not logged in is sent to the login screen without posting.
     */
    private void send() {
        if (bean == null) {
            return;
        }
        String content = mEdittext.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else {

            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else {
                // Send stays disabled until addSuccess, replySuccess or fail runs, which blocks a
                // second submit while one is pending.
                mSend.setClickable(false);

                // The listener is registered anew on every send, so its callbacks capture this
                // call's content.
                mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                    @Override
                    public void addSuccess(String cmtId, String parentCmtId) {
                        mSend.setClickable(true);
                        CustomToask.showToast(getString(R.string.comment_success));
                        mEdittext.setText("");
                        mReplyUserid = "";
                        mReplyUserName = "";
                        mReplyCommentid = "";
                        mReplyUserMsgId = "";
                        mReplyUserMsg = "";
                        com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);

                        // mTotal counts the new comment before it is passed into the new entry and
                        // used below for the footer check.
                        mTotal++;

                        // The user's medals are stored as JSON under "user_medal". They are parsed
                        // as FansAndCareNumEntity medals and copied into DiaryCommentEntity
                        // medals; an empty value leaves the list empty.
                        String finalJson = SPUtils.get("user_medal", "").toString();
                        List<DiaryCommentEntity.DataBean.UserHor> userHor = new ArrayList<>();
                        if (!TextUtils.isEmpty(finalJson)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FansAndCareNumEntity.DataBean.UserHor>>() {
                            }.getType();
                            ArrayList<FansAndCareNumEntity.DataBean.UserHor> userHor2 = new ArrayList<>();
                            userHor2 = gson.fromJson(finalJson, type);
                            if (userHor2 != null) {
                                for (int i = 0; i < userHor2.size(); i++) {
                                    userHor.add(new DiaryCommentEntity.DataBean.UserHor(userHor2.get(i).horid, userHor2.get(i).img));
                                }
                            }
                        }
                        // Insert the new comment right after the hot comments, or at the top if there are none
                        List<DiaryCommentEntity.DataBean> list = new ArrayList<>();
                        if (mCommentList.size() > 0) {
                            // The loop runs size + 1 times and builds a list one longer than
                            // before. For example, with 5 comments and mHotNum 2: i = 0 and 1 copy
                            // rows 0 and 1, i = 2 adds the new comment, and i = 3 to 5 copy rows 2
                            // to 4.
                            for (int i = 0; i <=mCommentList.size(); i++) {
                                // If mHotNum is 0, or is above the list size, the new comment
                                // goes to index 0 instead.
                                if (mHotNum != 0&&mHotNum<=mCommentList.size()) {
                                    if (i == mHotNum) {
                                        list.add(
                                                new DiaryCommentEntity.DataBean(parentCmtId, cmtId, content, mTotal, "", false, "all",
                                                        0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", com.melratec.mate.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<>(), userHor));
                                    } else {
                                        if (i < mHotNum) {
                                            list.add(mCommentList.get(i));
                                        } else {
                                            list.add(mCommentList.get(i-1));
                                        }

                                    }

                                } else {
                                    // With no hot block, i = 0 takes the new comment and every
                                    // later i copies row i - 1, so all existing rows move down by
                                    // one.
                                    if (i == 0) {
                                        list.add(
                                                new DiaryCommentEntity.DataBean(parentCmtId, cmtId, content, mTotal, "", false, "all",
                                                        0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", com.melratec.mate.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<>(), userHor));

                                    } else {
                                        list.add(mCommentList.get(i-1));

                                    }
                                }
                            }
                        } else {
                            list.add(
                                    new DiaryCommentEntity.DataBean(parentCmtId, cmtId, content, mTotal, "", false, "all",
                                            0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", com.melratec.mate.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<>(), userHor));
                        }

                        mCommentList.clear();
                        mCommentList.addAll(list);
                        mAdapter.setCommentList(mCommentList);
                        // The adapter's total is set to the number of rows now held, not to
                        // mTotal.
                        mAdapter.setTotalCount(mCommentList.size());
                        // For example, with mTotal 21 on page 1, 21 < 20 is false, so the footer
                        // stays hidden; with mTotal 15 the footer shows.
                        if (mTotal < page * COUNT) {
                            mAdapter.setFootViewVisiable(true);
                        } else {
                            mAdapter.setFootViewVisiable(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void replySuccess(String replyCmtId, String currentCmtId) {
                        mSend.setClickable(true);
                        CustomToask.showToast(getString(R.string.reply_success));
                        com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);

                        for (int i = 0; i < mCommentList.size(); i++) {
                            if (mCommentList.get(i).commentid.equals(replyCmtId)) {
                                mCommentList.get(i).replynum++;
                                mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(currentCmtId,
                                        replyCmtId, content, mReplyUserid, mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mEdittext.setText("");
                        mReplyUserid = "";
                        mReplyUserName = "";
                        mReplyCommentid = "";
                        mReplyUserMsgId = "";
                        mReplyUserMsg = "";

                    }

                    @Override
                    public void zanSuccess() {

                    }

                    @Override
                    public void cancelZanSuccess() {

                    }

                    @Override
                    public void fail(String failMsg) {
                        mSend.setClickable(true);
                        if (TextUtils.isEmpty(failMsg)) {
                            CustomToask.showToast(getString(R.string.reply_fail));
                        } else {
                            CustomToask.showToast(failMsg);
                        }
                    }
                });
                // An empty thread id posts a top-level comment on bean.id, passing content twice
                // and defaulting cate to "theme". Otherwise the text is posted as a reply with the
                // stored target.
                if (TextUtils.isEmpty(mReplyCommentid)) {
                    mCommentUtils.addComment(content, content, TextUtils.isEmpty(mCate) ? "theme" : mCate, bean.id, "", "");

                } else {
                    mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
                }
            }
        }
    } 

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired in onResume and onPause, using the class name as
        // the page name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
