/*
 * Shows the diary entries of one diary book, fetched page by page from the server, in either a
 * list or a two-column grid that share one backing list. init reads the user id, the book and the
 * book list from the arguments. Only when a book is present does it build the views, load the
 * first page and subscribe to update events on the RxBus. getData is the single loader.
 * Pull-to-refresh, load-more, search, the order toggle, a book switch and the UPDATE_DIARY event
 * all set mPageNum and then call it, directly or through autoRefresh, and its result either
 * replaces or extends mListData. The pending request and the event subscription are both cancelled
 * in onDestroy.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.OnlineDiaryListAdapter;
import com.melratec.mate.adapter.OnlineDiaryListGridAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ShowWhiteEvent;
import com.melratec.mate.widget.BaseItemDecoration;
import com.melratec.mate.widget.DiaryEmptyLayout;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.TimeItemsDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.SelectBookNameDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles every clickable view itself through onClick, which switches on the view id.
 */
public class OnlineDiaryListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private OnlineDiaryListAdapter mOnlineDiaryListAdapter;
    private OnlineDiaryListGridAdapter mOnlineDiaryListGridAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The 1-based page requested next. It is reset to 1 for a fresh load and advanced for
     * load-more, and getData steps it back when a later page fails, so a retry asks for the same
     * page.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();
    /**
     * Backing list shared by both adapters. getData clears it on page 1 and appends later pages,
     * and the grid adapter is built over this same list, so switching layout keeps the loaded
     * entries.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    /**
     * getData reads this to decide which of the two adapters to notify after a load.
     */
    private boolean mIsDefaultStyle = true;//是否是默认样式

    private Subscription mUpdateSub;
    /**
     * The in-flight page request; getData cancels one that is still running before starting the
     * next, so an older response cannot land after a newer one.
     */
    private Subscription mDataSub;
    private TextView mDiaryNum, mTitle, mCancelText;
    private EditText mSearchEt;
    /**
     * Defaults to false; getData sends order=1 when true and order=0 otherwise.
     */
    private boolean isPositive;//是否是正序排列，false:代表倒叙
    private ImageView mBack, mVImg, mHImg, mSearchImg, mReverse;
    private String mQueryUserId;
    private LinearLayout mllRootLayout, mSearchLayout;
    private LinearLayout mTitleLayout;
    private DiaryEmptyLayout mEmptyLayout;
    /**
     * Cleared once the user has entered a book password, or when the opening book's isPublic is
     * "0". After that, switching to another book whose isPublic is "0" no longer asks for a
     * password.
     */
    private boolean mIsNeedInputPwd = true;
    private DiaryBookEntity.DataBean mDiaryBook;

    /**
     * Passes an empty Bundle, so init finds no book and skips all setup unless "userid",
     * "diarybook" and "booklist" are put into the arguments afterwards.
     */
    public static OnlineDiaryListFragment newInstance() {

        Bundle bundle = new Bundle();
        OnlineDiaryListFragment newfragment = new OnlineDiaryListFragment();
        newfragment.setArguments(bundle);

        return newfragment;
    }

    @Override
    protected void init() {
        // All three values come from the arguments; without a "diarybook" entry nothing below runs
        // and no views are set up.
        mQueryUserId = getArguments().getString("userid");
        mDiaryBook = (DiaryBookEntity.DataBean) getArguments().getSerializable("diarybook");
        mBookList = (List<DiaryBookEntity.DataBean>) getArguments().getSerializable("booklist");
        if (mDiaryBook != null) {
            // An opening book whose isPublic is "0" counts as already unlocked for the life of
            // this fragment.
            if ("0".equals(mDiaryBook.isPublic)) {
                mIsNeedInputPwd = false;
            }
            // Order matters: getData reads mSearchEt and mDiaryBook and drives mRefreshLayout, and
            // initView assigns those views.
            initView();
            getData();
            initRxBus();
        }

    }

    private void initRxBus() {
        // Observed on the main thread because updateDiaryList drives the refresh layout.
        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonEvent -> {
                    updateDiaryList(commonEvent.eventCode);
                });
    }

    private void updateDiaryList(int eventCode) {
        if (eventCode == CommonEvent.UPDATE_DIARY) {
            // autoRefresh shows the pull indicator and fires onRefresh, which resets to page 1 and
            // reloads.
            mRefreshLayout.autoRefresh();
        }
    }

    private void initView() {
        mllRootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        // Pushes the whole layout down by the status bar height so the content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mllRootLayout.getLayoutParams();
        layoutParams.topMargin = Utils.getStatusHeight(mContext);
        mllRootLayout.setLayoutParams(layoutParams);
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
        mSearchLayout = (LinearLayout) findViewById(R.id.ll_title_search);
        mCancelText = (TextView) findViewById(R.id.cancel);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mReverse = (ImageView) findViewById(R.id.reverse);
        mBack.setOnClickListener(this);
        mVImg.setOnClickListener(this);
        mHImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mReverse.setOnClickListener(this);
        mTitle.setText(mDiaryBook.albumName);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // The linear decoration is added here and swapped for the grid one in
        // setGridLayoutManager, so only one of the two is attached at a time.
        mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);//设置默认的间间隔
        mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, false, false);
        mRecyclerView.setAdapter(mOnlineDiaryListAdapter);

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; a failed load-more steps it back in
                // getData.
                mPageNum++;
                getData();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // On the search action this posts ShowWhiteEvent(false) and runs searchEvent,
                    // and returning true consumes the action; other actions return false and fall
                    // through to the default handling.
                    RxBus.getInstance().post(new ShowWhiteEvent(false));
                    searchEvent();
                    flag = true;
                }
                return flag;
            }
        });

    }

    /**
     * Builds the query from the current state, so any change must be made before calling it. For
     * example, page 2 in default order with no search text sends page="2", count="10" and
     * order="0", with no title.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", mQueryUserId);
        params.put("albumid", mDiaryBook.albumId);
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);
        if (isPositive) {
            params.put("order", "1");//是正序
        } else {
            params.put("order", "0");//是倒叙
        }
        String title = mSearchEt.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        // A cancelled request never runs its callbacks, so the load-more indicator it left open is
        // closed here.
        if (mDataSub != null && !mDataSub.isUnsubscribed()) {
            mDataSub.unsubscribe();
            mRefreshLayout.finishLoadMore();
        }
        mDataSub = RetrofitHelper.getDiaryApi().queryDiaryForDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // reCode "0" marks success; any other code shows the network-error layout.
                    if ("0".equals(diaryListEntity.reCode)) {
                        if (diaryListEntity.data != null && diaryListEntity.data.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (mPageNum == 1) {
                                mListData.clear();
                                // The total count label is updated only from the first page.
                                mDiaryNum.setText(getString(R.string.diary_num) + diaryListEntity.total);
                            }
                            mListData.addAll(diaryListEntity.data);
                            // A short page ends paging. With mPageSize 10, a page of 7 entries
                            // shows no-more-data, while a page of 10 leaves load-more enabled.
                            if (diaryListEntity.data.size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }

                            if (mIsDefaultStyle) {
                                mOnlineDiaryListAdapter.notifyDataSetChanged();
                            } else {
                                mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page empties the list and shows the empty tip and a
                            // count of 0. An empty later page only stops load-more.
                            if (mPageNum == 1) {
                                mListData.clear();
                                if (mIsDefaultStyle) {
                                    mOnlineDiaryListAdapter.notifyDataSetChanged();
                                } else {
                                    mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                                }
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mEmptyLayout.setErorText(getString(R.string.no_diary_tip));
                                mDiaryNum.setText(getString(R.string.diary_num) + "0");
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // Entries already in mListData stay; only a later page number is stepped
                        // back, so the next load-more retries the same page.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                    // Closes the pull-to-refresh indicator after every outcome of a completed
                    // response.
                    mRefreshLayout.finishRefresh();
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.v_img:
                // Tapping the style that is already selected does nothing; otherwise the icons are
                // swapped and the list is rebuilt.
                if (!mIsDefaultStyle) {
                    mIsDefaultStyle = true;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary_selected));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary));
                    setGridLayoutManager(false);
                }
                break;
            case R.id.h_img:
                if (mIsDefaultStyle) {
                    mIsDefaultStyle = false;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary_selected));
                    setGridLayoutManager(true);
                }
                break;
            case R.id.iv_search:
                // Posts ShowWhiteEvent(true) when search opens; cancelling or submitting a search
                // posts false.
                RxBus.getInstance().post(new ShowWhiteEvent(true));
                showSearchUI();
                break;
            case R.id.cancel:
                RxBus.getInstance().post(new ShowWhiteEvent(false));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mSearchImg.setVisibility(View.VISIBLE);
                // Cancel restores only the title bar. The text stays in mSearchEt, and getData
                // keeps sending it as the title filter.
                mSearchLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                break;
            case R.id.reverse:
                // Flips the order and reloads from page 1; getData sends the new order.
                isPositive = !isPositive;
                mReverse.setImageResource(isPositive ? R.drawable.positive_order : R.drawable.reverse_order);
                mPageNum = 1;
                getData();
                mOnlineDiaryListAdapter.notifyDataSetChanged();
                break;
            case R.id.title_layout://点击更换日记本
                // The dialog receives the current book along with mBookList to pick from.
                SelectBookNameDialog selectBookNameDialog = new SelectBookNameDialog(mContext, mBookList, mDiaryBook);
                selectBookNameDialog.show();
                selectBookNameDialog.setClicklistener(new SelectBookNameDialog.ClickListenerInterface() {
                    @Override
                    public void itemclick(int position) {
                        // Picking the current book just closes the dialog.
                        if (!mBookList.get(position).albumId.equals(mDiaryBook.albumId)) {//如果跟原来的不同才进行回调，否则不进行回调处理
                            // A book whose isPublic is "0" asks for its password while
                            // mIsNeedInputPwd is still set. On success the callback clears that
                            // flag and then makes the same switch as the plain branch.
                            if ("0".equals(mBookList.get(position).isPublic) && mIsNeedInputPwd) {
                                DialogInputDiaryBookPwd.showDialog(getActivity(), () -> {
                                    mIsNeedInputPwd = false;
                                    mDiaryBook = mBookList.get(position);
                                    // Posts a DiaryBookEvent so other subscribers learn of the new
                                    // book, then reloads page 1 of it.
                                    RxBus.getInstance().post(new DiaryBookEvent(mDiaryBook));
                                    mTitle.setText(mDiaryBook.albumName);
                                    mPageNum = 1;
                                    getData();
                                }, false);
                            } else {
                                mDiaryBook = mBookList.get(position);
                                RxBus.getInstance().post(new DiaryBookEvent(mDiaryBook));
                                mTitle.setText(mDiaryBook.albumName);
                                mPageNum = 1;
                                getData();
                            }
                        }
                        // Dismissed right after the pick; if the password dialog is shown, its
                        // callback completes the switch by itself.
                        selectBookNameDialog.dismiss();
                    }

                });
                break;

        }

    }

    //设置搜索UI
    private void showSearchUI() {
        mBack.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSearchImg.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEt.requestFocus();
        Utils.popKeyboard(mSearchEt);
    }

    //搜索
    private void searchEvent() {
        String searchStr = mSearchEt.getText().toString();
        // Empty search text is rejected with a toast and no reload.
        if (TextUtils.isEmpty(searchStr)) {
            CustomToask.showToast(getString(R.string.please_input_diary_name));
            return;
        }
        // autoRefresh reloads page 1 through onRefresh, and getData takes the search text from
        // mSearchEt.
        mRefreshLayout.autoRefresh();
        Utils.hideKeybord((Activity) mContext);
    }

    /**
     * Both decorations are created once and kept, because removeItemDecoration must be given the
     * same instance that was added.
     */
    private final RecyclerView.ItemDecoration mLinearLayoutItemDecoration = new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2));
    private final RecyclerView.ItemDecoration mGridLayoutItemDecoration = new TimeItemsDecoration(DensityUtil.dip2px(15));


    /**
     * Swaps the layout manager, decoration and adapter together. Each call builds a fresh adapter
     * over the shared mListData, so the loaded entries stay. It does nothing before initView has
     * created the list and its adapter.
     */
    private void setGridLayoutManager(boolean isGrid) {
        if (mRecyclerView != null && mOnlineDiaryListAdapter != null) {
            if (isGrid) {
                mOnlineDiaryListGridAdapter = new OnlineDiaryListGridAdapter(mContext, mListData, false, false);
                // Two columns in grid mode.
                mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
                mRecyclerView.removeItemDecoration(mLinearLayoutItemDecoration);
                mRecyclerView.addItemDecoration(mGridLayoutItemDecoration);
                mRecyclerView.setAdapter(mOnlineDiaryListGridAdapter);
                mOnlineDiaryListAdapter.notifyDataSetChanged();
            } else {
                mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, false, false);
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
        // Stops the update events and any pending page request, so no callback touches the views
        // after destroy.
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
        if (mDataSub != null && !mDataSub.isUnsubscribed()) {
            mDataSub.unsubscribe();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onlinediary_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same name, so the two
        // calls pair up.
        MobclickAgent.onPageStart("OnlineDiaryListFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OnlineDiaryListFragment");
    }
}
