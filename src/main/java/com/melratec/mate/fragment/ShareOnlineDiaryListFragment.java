/*
 * Shows the diary entries of one shared diary book. Entries are fetched page by page from the
 * diary API into a single list, which the user can view as a linear list or as a two-column grid,
 * narrow to their own entries, or search by title. init reads the book, book list and query user
 * from the arguments, and wires everything only when a book is present: views and listeners, the
 * latest message, the first page, and bus subscriptions. mPageNum, mIsSelfDiary, the search text
 * and mDiaryBook together form every getData request, so each path that changes the view resets
 * mPageNum to 1 before reloading. Both adapters wrap the same mListData, and onDestroy releases
 * the held subscriptions.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.ShareMessageActivity;
import com.melratec.mate.activity.SharingDiaryBookSettingActivity;
import com.melratec.mate.adapter.OnlineDiaryListAdapter;
import com.melratec.mate.adapter.OnlineDiaryListGridAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.ShareMessageEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DelMemberDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SharingDiaryShiftManageEvent;
import com.melratec.mate.utils.rx.ShowWhiteEvent;
import com.melratec.mate.widget.BaseItemDecoration;
import com.melratec.mate.widget.DiaryEmptyLayout;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.TimeItemsDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.SelectShareBookNameDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick handles all nine click targets registered in initView, dispatching on the view id.
 */
public class ShareOnlineDiaryListFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mSearchEt;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DiaryEmptyLayout mEmptyLayout;
    /**
     * The current book: its albumId keys every request and its adminId decides manager rights. It
     * is replaced when another book is picked in the dialog, and its adminId is overwritten by
     * manager-change events.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;
    private TextView mDiaryNum;
    //查询日记列表接口需要的userId
    private String mQueryUserId;
    //页码
    private int mPageNum = 1;
    //每页的数量
    private int mPageSize = 10;
    private ImageView mVImg;
    private ImageView mHImg;
    private ImageView mSearchImg;
    private ImageView mSettingImg;
    private LinearLayout mSearchLayout;
    private TextView mCancelText;
    /**
     * Replaced in init by the "booklist" argument; the dialog's item position indexes into this
     * list.
     */
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList = new ArrayList<>();
    private LinearLayout mTitleLayout;
    /**
     * Shared by both adapters, so switching layouts needs no reload; it is cleared only when a
     * first page comes back.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    private OnlineDiaryListAdapter mOnlineDiaryListAdapter;
    private OnlineDiaryListGridAdapter mOnlineDiaryListGridAdapter;
    /**
     * True means the linear list, false the two-column grid; it decides which adapter getData
     * notifies.
     */
    private boolean mIsDefaultStyle = true;
    /**
     * The decorations are kept as fields so the same instances can be passed to
     * removeItemDecoration when the layout switches; a new instance would not be found and
     * removed.
     */
    private final RecyclerView.ItemDecoration mLinearLayoutItemDecoration =
            new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2));
    private final RecyclerView.ItemDecoration mGridLayoutItemDecoration =
            new TimeItemsDecoration(DensityUtil.dip2px(15));
    /**
     * Held so onDestroy can unsubscribe; the data and message fields hold only the most recent
     * request.
     */
    private Subscription mUpdateSub;
    private Subscription mManagerSub;
    private Subscription mDelDiarySub;
    private Subscription mMessageSub;
    private Subscription mDataSub;
    //动态留言
    private RelativeLayout mMessageLayout;
    private TextView mUserNameTv;
    private TextView mMessageContent;
    private TextView mTimeTv;

    //是否只显示本人的日记
    private boolean mIsSelfDiary;
    //记录当前用户是否是管理员
    private boolean mIsManager;

    /**
     * Read from the "isuser" argument; it picks the settings icon and the empty-list text and is
     * forwarded to the settings screen.
     */
    private boolean mIsUser;

    /**
     * The bundle starts empty, and init reads "isuser", "userid", "diarybook" and "booklist" from
     * it. Unless a caller adds those keys, the book is null and init sets nothing up.
     */
    public static ShareOnlineDiaryListFragment newInstance() {
        Bundle args = new Bundle();
        ShareOnlineDiaryListFragment fragment = new ShareOnlineDiaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sharediary_list;
    }

    @Override
    protected void init() {
        mIsUser = getArguments().getBoolean("isuser");
        mQueryUserId = getArguments().getString("userid");
        //日记本对象   需要获取albumId
        mDiaryBook = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getArguments().getSerializable("diarybook");
        //所有日记本集合
        mBookList = (List<SharingDiaryBookEntity.DataBean.ComAlbumBean>) getArguments().getSerializable("booklist");
        // With no book, no views, listeners or bus subscriptions are set up, so the screen stays
        // inert.
        if (mDiaryBook != null) {
            initView();
            //获取动态留言
            getMessage();
            getData();
            initRxBus();
        }
    }

    /**
     * All three bus subscriptions deliver on the main thread because their handlers touch views
     * and adapters.
     */
    private void initRxBus() {
        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    updateDiaryList(e);
                });
        //监听管理员变更事件   根据adminId判断权限
        mManagerSub = RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The new adminId is compared with the stored user id; for example, adminId
                    // "42" and user id "42" make this user manager, and any other or empty id
                    // clears it.
                    mDiaryBook.adminId = s.adminId;
                    if (!TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId())) {
                        //管理员
                        mIsManager = true;
                    } else {
                        mIsManager = false;
                    }
                    // The list adapter always exists here because initView runs before initRxBus;
                    // the grid adapter exists only after the grid layout has been chosen once.
                    mOnlineDiaryListAdapter.setIsManager(mIsManager);
                    if (mOnlineDiaryListGridAdapter != null) {
                        mOnlineDiaryListGridAdapter.setIsManager(mIsManager);
                    }
                    //更新留言
                    getMessage();
                });
        // When a member's diary is deleted, the latest message and the first page are both
        // reloaded.
        mDelDiarySub = RxBus.getInstance().toObserverable(DelMemberDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    getMessage();
                    mPageNum = 1;
                    getData();
                });
    }

    private void updateDiaryList(CommonEvent event) {
        // Only UPDATE_DIARY is acted on; other event codes are ignored.
        switch (event.eventCode) {
            case CommonEvent.UPDATE_DIARY:
                // UPDATE_DIARY reloads through the refresh listener, which resets paging and also
                // reloads the latest message.
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (DiaryEmptyLayout) findViewById(R.id.empty_layout);
        mDiaryNum = (TextView) findViewById(R.id.diary_num);
        mVImg = (ImageView) findViewById(R.id.v_img);
        mHImg = (ImageView) findViewById(R.id.h_img);
        mSearchImg = (ImageView) findViewById(R.id.iv_search);
        mSettingImg = (ImageView) findViewById(R.id.iv_setting);
        mSearchLayout = (LinearLayout) findViewById(R.id.ll_title_search);
        mCancelText = (TextView) findViewById(R.id.cancel);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mMessageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        mUserNameTv = (TextView) findViewById(R.id.username);
        mMessageContent = (TextView) findViewById(R.id.content);
        mTimeTv = (TextView) findViewById(R.id.addtime);
        mBack.setOnClickListener(this);
        mVImg.setOnClickListener(this);
        mHImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);
        mDiaryNum.setOnClickListener(this);
        mMessageLayout.setOnClickListener(this);

        mTitle.setText(mDiaryBook.albumName);
        // Starts in linear mode, matching mIsDefaultStyle's initial true.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);

        // Members get the settings-style icon and others the view-style icon; both open the same
        // settings screen.
        if (mIsUser) {
            mSettingImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_setting2));
        } else {
            mSettingImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_look));
        }

        // mIsManager defaults to false and is only raised here when the book's adminId equals the
        // stored user id.
        if (!TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId())) {
            //管理员
            mIsManager = true;
        }

        mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, true, mIsManager);
        mRecyclerView.setAdapter(mOnlineDiaryListAdapter);

        // A pull refresh restarts at page 1. Load-more advances the page, for example from 2 to 3;
        // if page 3 fails, getData rolls mPageNum back to 2 so the next load-more asks for 3
        // again.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNum = 1;
            getData();
            //获取最新的动态留言
            getMessage();
        }).setOnLoadMoreListener(refreshLayout -> {
            mPageNum = mPageNum + 1;
            getData();
        });

        // Only the keyboard's search action triggers a search and is consumed; other actions
        // return false and keep their default handling.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RxBus.getInstance().post(new ShowWhiteEvent(false));
                    searchEvent();
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }

    /**
     * 查询动态留言
     */
    private void getMessage() {
        // Calls getShareMessages with the current albumId and 1, 1, and only ever shows the first
        // entry of the returned list.
        mMessageSub = RetrofitHelper.getDiaryApi().getShareMessages(mDiaryBook.albumId, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageEntity -> {
                    // The message is shown only when both reCode and busCode equal "0" and the
                    // list is non-empty; any other reply hides the message row.
                    if ("0".equals(messageEntity.reCode) && messageEntity.data != null
                            && "0".equals(messageEntity.data.busCode) &&
                            messageEntity.data.comAlbumMsgList != null &&
                            messageEntity.data.comAlbumMsgList.size() > 0) {
                        ShareMessageEntity.DataBean.ComAlbumMsgListBean messageBean = messageEntity.data.comAlbumMsgList.get(0);
                        mMessageLayout.setVisibility(View.VISIBLE);
                        mUserNameTv.setText(messageBean.userName);
                        mMessageContent.setText(messageBean.context);
                        // createTime is first converted to a timestamp, then formatted for
                        // display.
                        mTimeTv.setText(Utils.getTime(Utils.getTimeStamp(messageBean.createTime)));
                    } else {
                        mMessageLayout.setVisibility(View.GONE);
                    }
                }, e -> {
                    // A failed request also hides the row, so a stale message from the previous
                    // book never stays visible.
                    mMessageLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                });
    }

    /**
     * 获取日记列表
     */
    private void getData() {
        // Builds the query from the current state: query user, album, page, page size, own-or-all
        // filter, and an optional title.
        Map<String, String> map = new HashMap<>();
        //查询人的userId
        map.put("queryuser", mQueryUserId);
        map.put("albumid", mDiaryBook.albumId);
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);
        //ismine  0：全部成员，1：本人
        map.put("ismine", mIsSelfDiary ? "1" : "0");
        // The keyword is read from the field even when the search bar is hidden, so cancel clears
        // the field before refreshing to drop the filter.
        String keyword = mSearchEt.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            //search keyword
            map.put("title", keyword);
        }
        mDataSub = RetrofitHelper.getDiaryApi().queryDiaryForDiaryBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    if ("0".equals(diaryListEntity.reCode)) {
                        if (diaryListEntity.data != null && diaryListEntity.data.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Page 1 replaces the list and rewrites the count label as the label
                            // text followed by the server total; later pages append.
                            if (mPageNum == 1) {
                                mListData.clear();
                                mDiaryNum.setText((mIsSelfDiary ? getString(R.string.my_diary) : getString(R.string.all_diary)) + diaryListEntity.total);
                            }
                            mListData.addAll(diaryListEntity.data);
                            // A short page ends paging: with a page size of 10, a page of 7 items
                            // marks no more data, while a full page of 10 allows another load.
                            if (diaryListEntity.data.size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            // Only the adapter attached to the RecyclerView for the current style
                            // is notified here.
                            if (mIsDefaultStyle) {
                                mOnlineDiaryListAdapter.notifyDataSetChanged();
                            } else {
                                mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                            }
                            mOnlineDiaryListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the list and shows the empty state and a
                            // count of 0. An empty later page only ends load-more and keeps the
                            // items already shown.
                            if (mPageNum == 1) {
                                mListData.clear();
                                if (mIsDefaultStyle) {
                                    mOnlineDiaryListAdapter.notifyDataSetChanged();
                                } else {
                                    mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                                }
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mEmptyLayout.setErorText(mIsUser ? getString(R.string.empty_share_diary) : getString(R.string.no_diary_tip));
                                mDiaryNum.setText((mIsSelfDiary ? getString(R.string.my_diary) : getString(R.string.all_diary)) + 0);
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // Any reCode other than "0" shows the network-error layout. Stepping the
                        // page back keeps the next load-more on the page that failed; page 1 is
                        // never decremented.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRefreshLayout.finishLoadMore();
                        if (mPageNum > 1) {
                            mPageNum = mPageNum - 1;
                        }
                    }
                    // Runs on every branch of a successful reply, so the refresh spinner always
                    // stops.
                    mRefreshLayout.finishRefresh();
                }, e -> {
                    // A thrown error stops both spinners, shows the error layout, steps the page
                    // back the same way and shows a no-network toast.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1) {
                        mPageNum = mPageNum - 1;
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mContext is cast to Activity here and in other handlers, so the host must be an
            // Activity.
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.iv_search:
                // ShowWhiteEvent(true) is posted when the search bar opens, and false when it is
                // cancelled or a search is submitted.
                RxBus.getInstance().post(new ShowWhiteEvent(true));
                showSearchUI();
                break;
            case R.id.title_layout:
                // The dialog receives the full book list and the current book; each click sets a
                // fresh listener on a new dialog.
                SelectShareBookNameDialog selectBookNameDialog = new SelectShareBookNameDialog(mContext, mBookList, mDiaryBook);
                selectBookNameDialog.show();
                selectBookNameDialog.setClicklistener(new SelectShareBookNameDialog.ClickListenerInterface() {
                    @Override
                    public void itemclick(int position) {
                        // Picking the book already shown only dismisses the dialog and triggers no
                        // reload.
                        if (!mBookList.get(position).albumId.equals(mDiaryBook.albumId)) {

                            mDiaryBook = mBookList.get(position);
                            // Manager rights are recomputed for the new book and pushed to both
                            // adapters, then a DiaryBookEvent built from the chosen book is posted
                            // so subscribers elsewhere learn of the switch.
                            mIsManager = !TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId());
                            mOnlineDiaryListAdapter.setIsManager(mIsManager);
                            if (mOnlineDiaryListGridAdapter != null) {
                                mOnlineDiaryListGridAdapter.setIsManager(mIsManager);
                            }

                            DiaryBookEntity.DataBean diaryBean = new DiaryBookEntity.DataBean(mDiaryBook.albumId, mDiaryBook.albumImgUrl,
                                    mDiaryBook.albumImgName, mDiaryBook.coverId, mDiaryBook.albumName, "",
                                    mDiaryBook.diaryNum, "1", "");

                            RxBus.getInstance().post(new DiaryBookEvent(diaryBean));

                            mTitle.setText(mDiaryBook.albumName);
                            // The page resets for the new book, while the own-only filter and any
                            // search text carry over into the new request.
                            mPageNum = 1;
                            getMessage();
                            getData();
                        }
                        selectBookNameDialog.dismiss();
                    }
                });
                break;
            // Cancel restores the title bar. It reloads only if the search field held text,
            // clearing the field first so the refresh sends no title.
            case R.id.cancel:
                RxBus.getInstance().post(new ShowWhiteEvent(false));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mSettingImg.setVisibility(View.VISIBLE);
                mSearchImg.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
                    mSearchEt.setText("");
                    mRefreshLayout.autoRefresh();
                }
                break;
            case R.id.v_img://竖向

                // The guard stops repeated taps from rebuilding the adapter and layout manager
                // when the linear style is already shown.
                if (!mIsDefaultStyle) {
                    mIsDefaultStyle = true;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary_selected));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary));
                    // Passes false, which selects the linear branch of setGridLayoutManager.
                    setGridLayoutManager(!mIsDefaultStyle);
                }

                break;
            case R.id.h_img://横向
                // Passes true below, which builds a new two-column grid adapter over the same
                // list.
                if (mIsDefaultStyle) {
                    mIsDefaultStyle = false;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary_selected));
                    setGridLayoutManager(!mIsDefaultStyle);
                }
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(getActivity(), SharingDiaryBookSettingActivity.class);
                intent.putExtra("diary_bean", mDiaryBook);
                intent.putExtra("isUser", mIsUser);
                startActivity(intent);
                break;
            // Toggles between the user's own entries and all members' entries and reloads from
            // page 1; the count label is rewritten when page 1 returns.
            case R.id.diary_num:
                mIsSelfDiary = !mIsSelfDiary;
                mPageNum = 1;
                Drawable allDiaryIcon = getResources().getDrawable(R.drawable.selector_all_diary);
                // setCompoundDrawables draws with the bounds as set, so both icons get explicit
                // sizes (14×14 dp and 14×16 dp) before use.
                allDiaryIcon.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(14));
                Drawable myDiaryIcon = getResources().getDrawable(R.drawable.selector_my_diary);
                myDiaryIcon.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(16));
                mDiaryNum.setCompoundDrawables(mIsSelfDiary ? myDiaryIcon : allDiaryIcon, null, null, null);
                //更新日记列表
                getData();
                break;
            case R.id.message_layout:
                // Opens the full message list for the current album, keyed by its albumId.
                Intent messageIntent = new Intent(mContext, ShareMessageActivity.class);
                messageIntent.putExtra("albumid", mDiaryBook.albumId);
                mContext.startActivity(messageIntent);
                break;
        }
    }

    /**
     * Hides the title-bar items and shows the search bar, then focuses the field before showing
     * the keyboard so typing goes into it.
     */
    private void showSearchUI() {
        mBack.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSettingImg.setVisibility(View.GONE);
        mSearchImg.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEt.requestFocus();
        Utils.popKeyboard(mSearchEt);
    }

    /**
     * An empty keyword shows a toast and stops. Otherwise autoRefresh runs the refresh listener,
     * which reloads page 1 with the keyword as the title filter.
     */
    private void searchEvent() {
        if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_diary_name));
            return;
        }
        mRefreshLayout.autoRefresh();
        Utils.hideKeybord((Activity) mContext);
    }

    /**
     * 修改日志list 显示  status=true表示横向
     *
     * @param status
     */
    private void setGridLayoutManager(boolean status) {
        // The null checks make this a no-op before initView has created the views and the list
        // adapter.
        if (mRecyclerView != null && mOnlineDiaryListAdapter != null) {
            if (status) {
                // Each switch builds a new adapter over the shared mListData with the current
                // manager flag, so the items already loaded reappear without a request.
                mOnlineDiaryListGridAdapter = new OnlineDiaryListGridAdapter(mContext, mListData, false, mIsManager);
                mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
                // The old decoration is removed before the new one is added; otherwise both
                // spacings would stack.
                mRecyclerView.removeItemDecoration(mLinearLayoutItemDecoration);
                mRecyclerView.addItemDecoration(mGridLayoutItemDecoration);
                mRecyclerView.setAdapter(mOnlineDiaryListGridAdapter);
                mOnlineDiaryListAdapter.notifyDataSetChanged();
            } else {
                mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, false, mIsManager);
                mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                mRecyclerView.removeItemDecoration(mGridLayoutItemDecoration);
                mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);
                mRecyclerView.setAdapter(mOnlineDiaryListAdapter);
                mOnlineDiaryListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is unsubscribed only if it was created and is still active; the data
        // and message fields hold only the latest request.
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
        if (mManagerSub != null && !mManagerSub.isUnsubscribed()) {
            mManagerSub.unsubscribe();
        }
        if (mDelDiarySub != null && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }
        if (mMessageSub != null && !mMessageSub.isUnsubscribed()) {
            mMessageSub.unsubscribe();
        }
        if (mDataSub != null && !mDataSub.isUnsubscribed()) {
            mDataSub.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here matches the one in onPause, which is how the start and end of
        // the visit are paired.
        MobclickAgent.onPageStart("ShareOnlineDiaryListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareOnlineDiaryListFragment");
    }

}
