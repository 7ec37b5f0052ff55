/*
 * Shows one diary entry and, for one mode, its comment thread. The fragment reads a type flag and
 * a diary bean from its arguments. Type 0 only loads the picture into an ImageView sized to the
 * screen width. Type 1 gives the picture URL and page size to an adapter inside an XRecyclerView
 * and fills it with comments fetched page by page. Taps on comments either open a delete popup or
 * open the send box with a reply target stored in the mReply fields, and the send button posts a
 * new comment or a reply depending on whether mReplyCommentid is empty. The page, total and hotNum
 * fields are shared by loading, posting and deleting, and each success callback edits
 * mDiaryCommentList in place instead of reloading it.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MyDiaryBurstShowAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.MyDiaryEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.HideBottomEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TasteScrollEvent;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener, but onClick reacts only to the send button registered in
 * initView.
 */
public class MyDiarySecondFragment extends Fragment implements View.OnClickListener {

    private ImageView mRenderImg;
    private View mView;
    private Context mContext;
    private XRecyclerView mRecyclerView;
    private RelativeLayout mSendCommentLayout;
    private TextView mSend;
    private EditText mEditText;
    /**
     * Comments in display order, with hot entries first. getComment appends to it, addSuccess
     * rebuilds it, and the delete callbacks remove from it. Every position the adapter reports is
     * used as an index into this list.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList<>();
    /**
     * Page size sent with each request and also used in the total <= page * COUNT checks that
     * decide whether more pages exist.
     */
    private static final int COUNT = 20;
    private PopupWindow window;
    private View mPopupView;
    private MyDiaryBurstShowAdapter mDiaryBurstAdapter;
    /**
     * Comment count reported by the server, then kept current locally: +1 after posting a comment
     * and -1 after deleting one.
     */
    private int total;
    private static final int HOT_COUNT = 3;
    /**
     * Number of child replies requested per comment. replySuccess also uses it as the limit for
     * adding a new reply to a comment's visible children.
     */
    public static final int SON_REPLY_COUNT = 2;
    /**
     * Number of leading entries whose listtype is "hot". A newly posted comment is inserted at
     * this index so it lands just after them.
     */
    private int hotNum;
    /**
     * One-based page number. Load-more increments it before requesting, and a failed request steps
     * it back.
     */
    private int page = 1;
    private CommentUtils mCommentUtils;
    private MyDiaryEntity.DataBean mDiaryBean;
    /**
     * 0 shows only the picture and 1 shows the picture with comments; other values leave the view
     * empty.
     */
    private int mType;
    /**
     * The fields from here to mReplyUserMsg hold the current reply target. An empty or null
     * mReplyCommentid makes the send button post a top-level comment instead of a reply.
     */
    private String mReplyUserid;
    private String mReplyCommentid;
    private String mReplyUserName;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;

    /**
     * The bundle it attaches is empty, so the caller must add a "bean" entry, and "type" if
     * needed, before the view is created, because loadDiaryPic reads the bean in both modes.
     */
    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        MyDiarySecondFragment fragment = new MyDiarySecondFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_diary, container, false);
        // mContext is cast to Activity later for the keyboard, the popup dimming and the adapter,
        // so the fragment is expected to be attached to an Activity.
        mContext = getContext();
        mRenderImg = (ImageView) mView.findViewById(R.id.renderimg);
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerView);
        mSendCommentLayout = (RelativeLayout) mView.findViewById(R.id.send_comment_layout);
        mEditText = (EditText) mView.findViewById(R.id.edittext);
        mSend = (TextView) mView.findViewById(R.id.send);
        // A missing "type" falls back to 0, the picture-only mode.
        mType = getArguments().getInt("type", 0);
        mDiaryBean = (MyDiaryEntity.DataBean) getArguments().getSerializable("bean");
        initView();
        return mView;
    }

    /**
     * CommentUtils is created before the send listener is set, so onClick always finds it.
     */
    private void initView() {
        mCommentUtils = new CommentUtils(mContext);
        loadDiaryPic();
        mSend.setOnClickListener(this);
    }

    private void loadDiaryPic() {
        // Types other than 0 and 1 load nothing and leave the recycler without an adapter.
        if (mType == 0) {
            showPic(mDiaryBean.renderimg);
        } else if (mType == 1) {
            String render = mDiaryBean.renderimg;
            if (!TextUtils.isEmpty(render)) {
                // A path without "http" anywhere in it is treated as relative. For example
                // "a/b.jpg" becomes DiaryApplication.referer + "/a/b.jpg", while a full URL passes
                // through unchanged. An empty or null value is passed on as it is.
                if (!render.contains("http")) {
                    render = DiaryApplication.referer + "/" + render;
                }
            }
            // The list is built even without a picture, as the comments go into it.
            showBurstDiary(render);
            getComment();
        }
    }

    /**
     * Sizes the ImageView to the app width and derives the height from the loaded image's aspect
     * ratio, so the whole picture shows unscaled in proportion.
     */
    private void showPic(String url) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRenderImg.getLayoutParams();
        params.width = DiaryApplication.getWidth();
        Glide.with(mContext).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // For example, a 540x1620 image gives a scale of 1/3, so with a width of 1080 the
                // height becomes 3240.
                float diaryScale = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                params.height = (int) (params.width / diaryScale);
                mRenderImg.setLayoutParams(params);
                mRenderImg.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // When loading fails, the height falls back to DiaryApplication.getHeight() and a
                // fixed error image is shown instead.
                params.height = DiaryApplication.getHeight();
                mRenderImg.setLayoutParams(params);
                mRenderImg.setImageDrawable(getResources().getDrawable(R.mipmap.error_diary_long));
            }
        });
    }

    /**
     * Builds the type-1 list. Pull-to-refresh stays off throughout, and load-more starts off until
     * getComment finds that more pages exist.
     */
    private void showBurstDiary(String url) {
        mDiaryBurstAdapter = new MyDiaryBurstShowAdapter((Activity) mContext, mDiaryBean.page_width, mDiaryBean.page_height, url);
        mDiaryBurstAdapter.setUserId(SPUtils.getUserId());
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mDiaryBurstAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so getComment asks for the next page, and
                // its error handler lowers it again.
                page++;
                getComment();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is posted on the RxBus as a TasteScrollEvent for
                // other listeners.
                RxBus.getInstance().post(new TasteScrollEvent(dy));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, closes the input: it
                // hides the keyboard and the send box and clears the reply target, so the next
                // send becomes a top-level comment.
                Utils.hideKeybord((Activity) mContext);
                //滚动时关闭评论输入框
                RxBus.getInstance().post(new HideBottomEvent(false));
                mSendCommentLayout.setVisibility(View.GONE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";//回复的id为空，为回复主评
            }
        });

        mDiaryBurstAdapter.setOnItemClickListener(new MyDiaryBurstShowAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on the user's own top-level comment offers deletion. A tap on anyone
                // else's prepares a reply to that comment with no particular child user, which is
                // why the user fields are cleared.
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position);
                } else {
                    //点击评论
                    RxBus.getInstance().post(new HideBottomEvent(true));
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);

                }
            }

            @Override
            public void onCurrentClick(int position) {
            }

            @Override
            public void onLongClick(int position) {
                // A long press offers deletion without checking who wrote the comment.
                showPopupWindow(getString(R.string.delete), position);
            }

            @Override
            public void onReplyClick(int position, int recyclerReplyPosition) {
                //点击回复
                //判断回复的内容是不是自己的，如果是自己的回复，需要删除，如果不是自己的，则回复
                if (mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, recyclerReplyPosition);
                } else {
                    RxBus.getInstance().post(new HideBottomEvent(true));
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).content;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).childcomment.get(recyclerReplyPosition).username);
                }
            }

            @Override
            public void onCurrentReplyClick(int position, int recyclerReplyPosition) {

            }
        });
    }


    /**
     * Requests one page of comments with hot entries included, appends them to mDiaryCommentList,
     * and then updates the adapter's totals, footer and load-more state. Both the first load and
     * every load-more go through this method.
     */
    private void getComment() {
        Observable<DiaryCommentEntity> ob = RetrofitHelper.getDiaryApi().getDiaryComment(mDiaryBean.diaryId, "other", "needhot", page, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT);
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Ends the load-more indicator whatever the response holds, so the list does not stay
            // in the loading state.
            mRecyclerView.loadMoreComplete();
            total = entity.total;
            if (total > 0) {
                //有评论数据
                if (page == 1) {
                    // hotNum is counted afresh only for the first page. Later pages add to it only
                    // if they also contain hot entries.
                    hotNum = 0;
                }
                // Entries are appended to mDiaryCommentList, not swapped in. hotNum counts entries
                // whose listtype is "hot", which come only with the first page, and is passed to the
                // adapter only for the first page.
                for (int i = 0; i < entity.data.size(); i++) {
                    DiaryCommentEntity.DataBean entityBean = entity.data.get(i);
                    ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) entityBean.childcomment;
                    String addtime = entityBean.addtime;
                    String commentid = entityBean.commentid;
                    String content = entityBean.content;
                    int floor = entityBean.floor;
                    String img = entityBean.img;
                    boolean ispraise = entityBean.ispraise;
                    String listtype = entityBean.listtype;
                    if ("hot".equals(listtype)) {
                        hotNum++;
                    }
                    int praisenum = entityBean.praisenum;
                    int replynum = entityBean.replynum;
                    String smallimg = entityBean.smallimg;
                    String userid = entityBean.userid;
                    String userimg = entityBean.userimg;
                    String username = entityBean.username;
                    String areainfo = entityBean.areainfo;
                    String phoneinfo = entityBean.phoneinfo;
                    String level = entityBean.level;
                    ArrayList<DiaryCommentEntity.DataBean.UserHor> userHors = (ArrayList<DiaryCommentEntity.DataBean.UserHor>) entityBean.userhor;
                    // Each server entry is copied field by field into a new DataBean before being
                    // stored.
                    DiaryCommentEntity.DataBean bean = new DiaryCommentEntity.DataBean(addtime, commentid, content, floor, img, ispraise, listtype, praisenum
                            , replynum, smallimg, userid, userimg, username, areainfo, phoneinfo, level, childcomment, userHors);
                    mDiaryCommentList.add(bean);
                }
                if (mDiaryCommentList.size() > 0) {
                    if (page == 1) {
                        mDiaryBurstAdapter.setHotNum(hotNum);
                    }
                    mDiaryBurstAdapter.setTotalNum(total);
                    mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                }
                // Decides whether more pages exist. With total 45 and COUNT 20: page 1 gives 45 <=
                // 20, false, so load-more is on; page 2 gives 45 <= 40, still false; page 3 gives
                // 45 <= 60, true, so load-more is turned off and the footer is shown.
                if (total <= page * COUNT) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    mDiaryBurstAdapter.setFootViewVisiable(true);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(true);
                    mDiaryBurstAdapter.setFootViewVisiable(false);
                }
                mDiaryBurstAdapter.notifyDataSetChanged();
                // Only the first page scrolls back to the top. Appended pages keep the current
                // scroll position.
                if (page == 1) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            } else {
                // A total of 0 only turns load-more off and leaves the list and adapter as they
                // were.
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }, error -> {
            // A failed load is printed and its page is asked for again on the next load-more. The
            // list keeps whatever it held before.
            mRecyclerView.loadMoreComplete();
            // Page 1 is never lowered, so a failed first load is retried as page 1.
            if (page > 1) {
                page--;
            }
            error.printStackTrace();
        });
    }


    /**
     * Popup for deleting a nested reply. It is anchored at the bottom over the send view, and the
     * activity window is dimmed to 0.5 until the dismiss listener restores it. The position and
     * replyPosiotion captured here are used again when the confirm dialog is answered, so they
     * must still point to the same entries at that moment.
     */
    private void showPopupWindow(String text, final int position, int replyPosiotion) {
        //初始化popupwindow
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        //创建并显示popWindow
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is shown before its buttons are wired, so both listeners are attached after it
        // is already visible.
        window.showAtLocation((View) mView.findViewById(R.id.send),
                Gravity.BOTTOM, 0, 0);
        //设置背景透明度
        backgroundAlpha((Activity) mContext, 0.5f);
        //关闭事件
        window.setOnDismissListener(new poponDismissListener());
        TextView deleteTxt = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancelTxt = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteTxt.setText(text);
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除内部评论
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The reply's own commentid is what identifies it to delDiaryReply.
                        Observable<ServerResponseEntity> ob = RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryCommentList.get(position).childcomment.get(replyPosiotion).commentid, "diary");
                        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                            // A reCode of "0" is the only response treated as success; any other
                            // code, or a network error, shows the failure toast.
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_success));
                                // replyPosiotion is an int, so this removes by index. replynum is
                                // lowered separately because it counts all replies, not only the
                                // visible children.
                                mDiaryCommentList.get(position).childcomment.remove(replyPosiotion);
                                mDiaryCommentList.get(position).replynum--;
                                mDiaryBurstAdapter.notifyDataSetChanged();
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, error -> {
                            CustomToask.showToast(getString(R.string.delete_fail));
                        });
                        // The dialog closes as soon as the request is subscribed, so the result
                        // arrives later only as a toast.
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                // The popup closes as soon as delete is tapped, before the confirm dialog is
                // answered.
                dismissPopupWindow();

            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismissPopupWindow();
            }
        });
    }

    /**
     * Same popup flow as the three-argument version, but it deletes a top-level comment through
     * delDiaryComment, which also takes the diary id.
     */
    private void showPopupWindow(String text, final int position) {
        //初始化popupwindow

        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        //创建并显示popWindow
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) mView.findViewById(R.id.send),
                Gravity.BOTTOM, 0, 0);
        //设置背景透明度
        backgroundAlpha((Activity) mContext, 0.5f);
        //关闭事件
        window.setOnDismissListener(new poponDismissListener());
        TextView deleteTxt = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancelTxt = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteTxt.setText(text);
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除评论
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        Observable<ServerResponseEntity> ob = RetrofitHelper.getDiaryApi().delDiaryComment(mDiaryCommentList.get(position).commentid, "diary", mDiaryBean.diaryId);
                        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_success));
                                mDiaryCommentList.remove(position);
                                // total drops by one so the adapter's count and the paging checks
                                // in addSuccess stay in step with the shorter list.
                                total--;
                                mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                mDiaryBurstAdapter.notifyDataSetChanged();
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, error -> {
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
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismissPopupWindow();
            }
        });
    }

    /**
     * Does nothing if no popup was created yet or it is already hidden. Both popup buttons call
     * it, and it also runs after delete is tapped.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * Restores full window alpha however the popup closes, whether by a button or by touching
     * outside it.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha((Activity) mContext, 1f);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                //发送评论
                final String content = mEditText.getText().toString();
                // Empty text only shows a toast. With no stored user id, the login screen opens
                // and the typed text stays in the box.
                if (TextUtils.isEmpty(content)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        startActivity(new Intent(mContext, LekuLoginActivity.class));
                    } else {
                        // The send button is disabled until a callback runs. addSuccess,
                        // replySuccess and fail each enable it again.
                        mSend.setClickable(false);
                        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void addSuccess(String commentId, String addTime) {
                                mSend.setClickable(true);
                                CustomToask.showToast(getString(R.string.comment_success));
                                RxBus.getInstance().post(new HideBottomEvent(false));
                                mSendCommentLayout.setVisibility(View.GONE);
                                mEditText.setText("");
                                mReplyUserid = "";
                                mReplyUserName = "";
                                mReplyCommentid = "";//添加评论身份
                                mReplyUserMsgId = "";
                                mReplyUserMsg = "";
                                Utils.hideKeybord((Activity) mContext);
                                total += 1;
                                mDiaryBurstAdapter.setTotalNum(total);
                                // Rebuilds the list with the new comment placed right after the
                                // hot entries. The loop runs size + 1 times so that every old
                                // entry is copied once. For example, with 5 entries and hotNum 2:
                                // i = 0 and 1 copy old 0 and 1, i = 2 inserts the new comment, and
                                // i = 3 to 5 copy old 2 to 4, giving 6 entries.
                                ArrayList<DiaryCommentEntity.DataBean> tempList = new ArrayList<>();
                                if (mDiaryCommentList.size() > 0) {
                                    for (int i = 0; i <= mDiaryCommentList.size(); i++) {
                                        if (i < hotNum) {
                                            tempList.add(mDiaryCommentList.get(i));
                                        } else if (i == hotNum) {
                                            ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = new ArrayList<>();
                                            // The floor is set to total after the increment, and
                                            // listtype is "all", so the entry is not counted as
                                            // hot. Its child list starts empty so that replies can
                                            // be appended to it.
                                            DiaryCommentEntity.DataBean headData = new DiaryCommentEntity.DataBean(addTime, commentId,
                                                    content, total, "", false, "all", 0, 0, "", SPUtils.getUserId()
                                                    , SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext)
                                                    , "", childcomment, null);
                                            tempList.add(headData);
                                        } else {
                                            tempList.add(mDiaryCommentList.get(i - 1));
                                        }
                                    }
                                } else {
                                    ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = new ArrayList<>();
                                    DiaryCommentEntity.DataBean headData = new DiaryCommentEntity.DataBean(addTime, commentId,
                                            content, total, "", false, "all", 0, 0, "", SPUtils.getUserId()
                                            , SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext)
                                            , "", childcomment, null);
                                    tempList.add(headData);
                                }
                                // The same list object is refilled instead of replaced, because
                                // the adapter was given this reference.
                                mDiaryCommentList.clear();
                                mDiaryCommentList.addAll(tempList);
                                mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                // For example, if posting raises total to 21 while page is 2, then
                                // 21 < 40 and the footer is shown.
                                if (total < page * COUNT) {
                                    mDiaryBurstAdapter.setFootViewVisiable(true);
                                } else {
                                    mDiaryBurstAdapter.setFootViewVisiable(false);
                                }
                                mDiaryBurstAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void replySuccess(String commentId, String replyId) {
                                //回复成功
                                mSend.setClickable(true);
                                CustomToask.showToast(getString(R.string.reply_success));
                                RxBus.getInstance().post(new HideBottomEvent(false));
                                mSendCommentLayout.setVisibility(View.GONE);
                                Utils.hideKeybord((Activity) mContext);
                                // Finds the parent by id and raises its reply count. A child is
                                // appended only while fewer than SON_REPLY_COUNT are shown, so
                                // with 2 children already visible only the counter changes.
                                for (int i = 0; i < mDiaryCommentList.size(); i++) {
                                    if (mDiaryCommentList.get(i).commentid.equals(commentId)) {
                                        mDiaryCommentList.get(i).replynum++;
                                        if (mDiaryCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                            // This reads mReplyUserid and mReplyUserName, so those
                                            // fields must be cleared only after the loop, as the
                                            // code below does.
                                            DiaryCommentEntity.DataBean.ChildcommentBean replyBean = new DiaryCommentEntity.DataBean.ChildcommentBean(replyId,
                                                    commentId, content, mReplyUserid, mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString());
                                            mDiaryCommentList.get(i).childcomment.add(replyBean);
                                        }
                                    }
                                }
                                mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                mDiaryBurstAdapter.notifyDataSetChanged();
                                mEditText.setText("");
                                mReplyUserid = "";
                                mReplyUserName = "";
                                mReplyCommentid = "";//添加评论身份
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
                            public void fail(String msg) {
                                mSend.setClickable(true);
                                if (TextUtils.isEmpty(msg)) {
                                    CustomToask.showToast(getString(R.string.reply_fail));
                                } else {
                                    CustomToask.showToast(msg);
                                }
                            }
                        });
                        // The reply target decides which request runs. Its result comes back
                        // through the listener set just above, which is why the listener is
                        // registered before the call.
                        if (TextUtils.isEmpty(mReplyCommentid)) {
                            // The typed text is passed as both of the first two arguments. The
                            // image passed is whatever Utils.getImage returns for the diary's
                            // renderimg.
                            mCommentUtils.addComment(content, content, "other", mDiaryBean.diaryId, Utils.getImage(mDiaryBean.renderimg), mDiaryBean.userId);
                        } else {
                            mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
                        }
                    }
                }
                break;
        }
    }
}
