/*
 * Shows one user's diary books in a two-column grid, fetched from the server for mQueryUserId,
 * with click routing that checks each book's privacy and password first. When the books are the
 * viewer's own (mIsUser), it also does three more things: it reads offline diaries from the local
 * database to show or hide a draft header; it mirrors the server list into the local database; and
 * it keeps a single diary-book password in SPUtils. initViews builds the views, adapter, footer,
 * header and RxBus subscriptions in that order, and initData then starts the first requestData.
 * RxBus events for edits, login, reconnection, password changes and deletions keep mListData in
 * step, and onDestroy releases every subscription.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryBookDetailActivity;
import com.melratec.mate.activity.DiaryBookSetting;
import com.melratec.mate.activity.DiaryDraftListActivity;
import com.melratec.mate.activity.SettingDiaryBookPassWordActivity;
import com.melratec.mate.adapter.DiaryBookAdapterNew;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.DelAttentionDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.EditDiaryBookEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SetPwdSuccessEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.GridItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiaryBookFragmentNew extends LazyFragment {

    /**
     * Index into mListData of the book whose settings were last opened, set by intentSetting;
     * onEditDiaryBook replaces or removes the entry at this index when the settings screen reports
     * type 1 or 3.
     */
    public int mSettingItem;       //用于标记点击的是哪个相册

    //id
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
    private DiaryBookAdapterNew mAdapter;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mHeadView;

    /**
     * Passed to the adapter in initAdapter; every update mutates this list in place and then calls
     * notifyDataSetChanged, and it is also sent whole as the "booklist" extra.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    //查询哪个用户
    private String mQueryUserId;
    //是不是当前用户
    private boolean mIsUser = true;

    private Context mContext;

    private Subscription mEditDiaryBookSub;
    private Subscription mDiaryBookPageUpdateSub;
    private Subscription mLoginSub; //登录广播
    private Subscription mSetPwdSuccessSub;
    private Subscription mNetworkConnectionSuccessSub;
    private Subscription mDelDiarySub;

    private View mRootHeadView = null;//header view

    /**
     * Offline diaries read by queryLocalDiary, only for the viewer's own books; the network error
     * handler in requestData uses it to choose between hiding the empty layout and showing an
     * error.
     */
    private List<DiaryTable> localDiary;
    private FingerPrintDialogFragment mFingerPrintDialog;

    /**
     * The "userid" and "isUser" keys written here are the ones initViews reads back.
     */
    public static DiaryBookFragmentNew newInstance(String userId, boolean isUser) {
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putBoolean("isUser", isUser);
        DiaryBookFragmentNew fragment = new DiaryBookFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_diary_book_new, null);
        // Without arguments mQueryUserId stays null and mIsUser keeps its default true, so
        // requestData falls back to the logged-in user's id.
        if (getArguments() != null) {
            mQueryUserId = getArguments().getString("userid");
            mIsUser = getArguments().getBoolean("isUser");
        }
        // Order matters: initView finds mRecyclerView before initAdapter attaches to it, and the
        // adapter must exist before addFootView and addHeaderView add views to it.
        initView(view);
        initAdapter();
        addFootView();
        // Both branches add the same spacing; the only difference is that own books also get the
        // draft header.
        if (mIsUser) {
            addHeaderView();
            mRecyclerView.addItemDecoration(new GridItemDecoration(DensityUtil.dip2px(7f), true));
        } else {
            mRecyclerView.addItemDecoration(new GridItemDecoration(DensityUtil.dip2px(7f), true));
        }
        initRxBus();
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210f));  //设置ScrollView间距
        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void initAdapter() {
        mAdapter = new DiaryBookAdapterNew(R.layout.item_diary_book_new, mListData, mIsUser);
        // Two columns per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DiaryBookEntity.DataBean t = (DiaryBookEntity.DataBean) adapter.getItem(position);
                if (t != null) {
                    // Settings tap: a private book ("0") with no password goes to password setup;
                    // one with a password opens settings only after the dialog's success callback;
                    // a public book opens settings directly.
                    if (view.getId() == R.id.setting_layout) {
                        if ("0".equals(t.isPublic)) {//加密日记本
                            if (TextUtils.isEmpty(t.pwd)) {//未设置密码
                                intentSetDiaryBookPwd(t);
                            } else {//验证密码
                                DialogInputDiaryBookPwd.showDialog(getActivity(), () -> intentSetting(t, position), false);
                            }
                        } else {
                            intentSetting(t, position);
                        }
                    } else if (view.getId() == R.id.rl_item) {
                        StatisticsUtils.StatisticsFour("albumclick", t.albumId, 0);
                        if ("0".equals(t.isPublic)) {//private
                            if (TextUtils.isEmpty(t.pwd)) {//未设置密码
                                intentSetDiaryBookPwd(t);
                            } else {//验证密码
                                showBookPwdDialog(t);
                            }
                        } else {
                            Intent dIntent = new Intent(getActivity(), DiaryBookDetailActivity.class);
                            // mListData is an ArrayList, so the cast to Serializable holds.
                            dIntent.putExtra("booklist", (Serializable) mListData);
                            dIntent.putExtra("diary_book", t);
                            dIntent.putExtra("is_user", mIsUser);
                            dIntent.putExtra("userid", mQueryUserId);
                            startActivity(dIntent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the same detail screen with the same extras as the public branch, but only from the
     * password dialog's success callback.
     */
    private void showBookPwdDialog(DiaryBookEntity.DataBean t) {
        DialogInputDiaryBookPwd.showDialog(getActivity(), () -> {
            Intent dIntent = new Intent(getActivity(), DiaryBookDetailActivity.class);
            dIntent.putExtra("booklist", (Serializable) mListData);
            dIntent.putExtra("diary_book", t);
            dIntent.putExtra("is_user", mIsUser);
            dIntent.putExtra("userid", mQueryUserId);
            startActivity(dIntent);
        }, false);
    }

    /**
     * Remembers the position for onEditDiaryBook and passes the current book count. The request
     * goes through the host activity's startActivityForResult, so any result reaches the activity
     * rather than this fragment; the footer tile instead uses the fragment's own method.
     */
    private void intentSetting(DiaryBookEntity.DataBean t, int position) {
        mSettingItem = position;
        Intent sIntent = new Intent(getActivity(), DiaryBookSetting.class);
        sIntent.putExtra("diary_book", t);
        sIntent.putExtra("diary_book_size", mListData.size());
        getActivity().startActivityForResult(sIntent, 0);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Retry handler on the empty layout, which does nothing without a network. For own books,
        // a logged-out user is sent to login; otherwise both layers are hidden and data reloads.
        // For another user's books, the loading state is shown before reloading.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(mContext)) {
                    if (mIsUser) {
                        if (com.melratec.mate.utils.Utils.isNotLogin()) {
                            Intent intent = new Intent(getActivity(), LekuLoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                            mNestedScrollView.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        requestData();
                    } else {
                        mNestedScrollView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                }
            }
        });
    }


    /**
     * Every subscription observes on the main thread, so the handlers can touch views and
     * mListData directly; the returned Subscription objects are kept for onDestroy.
     */
    private void initRxBus() {
        mEditDiaryBookSub = RxBus.getInstance().toObserverable(EditDiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EditDiaryBookEvent>() {
            @Override
            public void call(EditDiaryBookEvent event) {
                onEditDiaryBook(event);
            }
        });
        mDiaryBookPageUpdateSub = RxBus.getInstance().toObserverable(DiaryBookPageUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DiaryBookPageUpdateEvent>() {
            @Override
            public void call(DiaryBookPageUpdateEvent event) {
                onDiaryBookPwdChange(event);
            }
        });
        mSetPwdSuccessSub = RxBus.getInstance().toObserverable(SetPwdSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SetPwdSuccessEvent>() {
            @Override
            public void call(SetPwdSuccessEvent event) {
                onSetPwdSuccess(event);
            }
        });
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                getLoginMessage(loginEvent);
            }
        });
        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkConnectionSuccessEvent>() {
            @Override
            public void call(NetworkConnectionSuccessEvent networkConnectionSuccessEvent) {
                onNetworkConnection(networkConnectionSuccessEvent);
            }
        });
        mDelDiarySub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DelAttentionDiaryEvent>() {
            @Override
            public void call(DelAttentionDiaryEvent delAttentionDiaryEvent) {
                delDiary(delAttentionDiaryEvent);
            }
        });
    }

    /**
     * Refetches after reconnecting only when logged in and nothing is shown yet, so books already
     * displayed are not reloaded.
     */
    private void onNetworkConnection(NetworkConnectionSuccessEvent networkConnectionSuccessEvent) {
        if (com.melratec.mate.utils.Utils.isNotLogin()) return;
        if (mListData.size() == 0) requestData();
    }

    /**
     * desc:登录通知,查询当前用户的日记本
     */
    private void getLoginMessage(LoginEvent loginEvent) {
        // Switches the query to the logged-in user; mIsUser becomes true only when an id exists.
        // The request runs either way, and an empty id with mIsUser true ends in the NOT_LOGIN
        // state inside requestData.
        mQueryUserId = SPUtils.getUserId();
        if (!TextUtils.isEmpty(mQueryUserId)) mIsUser = true;
        requestData();
    }


    /**
     * Opens password setup for a private book that has no password, using a plain startActivity
     * with no result expected.
     */
    private void intentSetDiaryBookPwd(DiaryBookEntity.DataBean t) {
        Intent dIntent = new Intent(getActivity(), SettingDiaryBookPassWordActivity.class);
        dIntent.putExtra("booklist", (Serializable) mListData);
        dIntent.putExtra("diary_book", t);
        dIntent.putExtra("is_user", mIsUser);
        dIntent.putExtra("userid", mQueryUserId);
        startActivity(dIntent);
    }

    /**
     * Applies the one password carried by the event to every private book in the list, then
     * redraws.
     */
    private void onSetPwdSuccess(SetPwdSuccessEvent event) {
        for (DiaryBookEntity.DataBean book : mListData) {
            if ("0".equals(book.isPublic)) book.pwd = event.pwd;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any page update event triggers a full reload from the server.
     */
    private void onDiaryBookPwdChange(DiaryBookPageUpdateEvent event) {
        requestData();
    }

    /**
     * Applies a settings result: type 1 replaces the entry at mSettingItem, type 2 appends a new
     * book, and type 3 deletes the book from the database and the list. Types 1 and 2 also upsert
     * the book locally, keyed by albumId. Any exception, such as an mSettingItem outside the list,
     * is printed and checkClearDiaryBookPwd is skipped.
     */
    private void onEditDiaryBook(EditDiaryBookEvent event) {
        try {
            if (event.type == 1) {
                // Only the replace case guards against an empty list.
                if (mListData.size() <= 0) return;
                mListData.remove(mSettingItem);
                mListData.add(mSettingItem, event.bean);
                mAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(event.bean), "albumId", event.bean.albumId);
            } else if (event.type == 2) {
                mListData.add(event.bean);
                mAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(event.bean), "albumId", event.bean.albumId);
            } else if (event.type == 3) {
                DatabaseBusiness.deleteDiaryBook(SPUtils.getUserId(), event.bean.albumId);
                mListData.remove(mSettingItem);
                mAdapter.notifyDataSetChanged();
            }
            // After any change, rechecks whether a private book still exists so the stored
            // password can be cleared.
            checkClearDiaryBookPwd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The network part of requestData runs asynchronously, so this redraw shows the current list
     * and the fetched list is drawn again in requestData's callback.
     */
    private void delDiary(DelAttentionDiaryEvent delAttentionDiaryEvent) {
        requestData();
        mAdapter.notifyDataSetChanged();
    }

    private void checkClearDiaryBookPwd() {
        // Copies the list before handing it to the thread pool, so the background loop never
        // iterates the list the main thread keeps changing.
        final List<DiaryBookEntity.DataBean> books = new ArrayList<>(mListData);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasPrivate = false;
                for (DiaryBookEntity.DataBean book : books) {
                    if ("0".equals(book.isPublic)) {
                        hasPrivate = true;
                        break;
                    }
                }
                // For example, books with isPublic "1" and "1" leave hasPrivate false, so the
                // stored password becomes "".
                if (!hasPrivate) {
                    SPUtils.put(Constants.DIARY_BOOK_PW, "");
                }
            }
        });
    }

    private void addHeaderView() {
        // Builds the draft-entry header, added only for own books; queryLocalDiary later shows it
        // only when offline diaries exist.
        mRootHeadView = View.inflate(getActivity(), R.layout.header_diary_book_new, null);
        mHeadView = (RelativeLayout) mRootHeadView.findViewById(R.id.ll_header_view);
        final TextView tv_guide = (TextView) mRootHeadView.findViewById(R.id.tv_guide);
        final ImageView iv_red_finger = (ImageView) mRootHeadView.findViewById(R.id.iv_red_finger);
        final ImageView guide_red_bg = (ImageView) mRootHeadView.findViewById(R.id.guide_red_bg);
        // Opens the draft list for the queried user.
        mRootHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DiaryDraftListActivity.class);
                intent.putExtra("userid", mQueryUserId);
                startActivity(intent);
            }
        });

        // Swaps in pressed images on ACTION_DOWN and restores them on ACTION_UP; returning false
        // lets the click listener still fire.
        mRootHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_guide.setBackgroundColor(getResources().getColor(R.color.draft_bg_pressed));
                    iv_red_finger.setImageDrawable(getResources().getDrawable(R.mipmap.click_red_bg_pressed));
                    guide_red_bg.setImageDrawable(getResources().getDrawable(R.mipmap.guide_red_bg_pressed));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tv_guide.setBackgroundColor(getResources().getColor(R.color.draft_bg));
                    iv_red_finger.setImageDrawable(getResources().getDrawable(R.mipmap.click_red_bg_01));
                    guide_red_bg.setImageDrawable(getResources().getDrawable(R.mipmap.guide_red_bg));
                }
                return false;
            }
        });

        mAdapter.addHeaderView(mRootHeadView);
    }

    /**
     * 添加footView
     */
    private void addFootView() {
        // Builds the "add book" footer tile, shown only for own books. It opens DiaryBookSetting
        // through the fragment's own startActivityForResult.
        View topView = LayoutInflater.from(mContext).inflate(R.layout.item_diary_book_add_new, null);
        RelativeLayout ll_item = (RelativeLayout) topView.findViewById(R.id.ll_item);
        if (mIsUser) {
            ll_item.setVisibility(View.VISIBLE);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DiaryBookSetting.class);
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            ll_item.setVisibility(View.GONE);
        }
        mAdapter.addFooterView(topView);
        mAdapter.setFooterViewAsFlow(true);
    }

    private void requestData() {
        // Own books with no explicit user fall back to the logged-in id.
        if (TextUtils.isEmpty(mQueryUserId) && mIsUser) mQueryUserId = SPUtils.getUserId();
        //先查询本地数据库日记
        if (mIsUser) {
            // When logged out, the list is emptied, NOT_LOGIN is shown, and no network request is
            // made.
            if (TextUtils.isEmpty(SPUtils.getUserId())) {//未登录
                mNestedScrollView.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
                mListData.clear();
                mAdapter.notifyDataSetChanged();
                return;
            } else {
                // Reads offline diaries synchronously, before the fetch, so both the header
                // visibility and the error fallback below are ready.
                queryLocalDiary();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", mQueryUserId);
        RetrofitHelper.getDiaryApi().getDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryEntity -> {
                    // A reCode of "0" means success. Non-empty data replaces the list, stores the
                    // password, syncs the database and hides both the empty layout and the scroll
                    // view. Empty data clears the list and sets NETWORK_ERROR. Any other code sets
                    // NETWORK_ERROR but leaves the current list in place.
                    if ("0".equals(diaryEntity.reCode)) {
                        if (diaryEntity.data != null && diaryEntity.data.size() > 0) {
                            mListData.clear();
                            mListData.addAll(diaryEntity.data);
                            updateDiaryBookPassWord();
                            updateDateBase();
                            mAdapter.notifyDataSetChanged();
                            mNestedScrollView.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    } else {
                        mNestedScrollView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, e -> {
                    e.printStackTrace();
                    // localDiary is only filled for own books, so for another user's books a
                    // failure always shows the error. For own books with offline diaries, the
                    // empty layout is hidden so the draft header stays reachable.
                    if (localDiary != null && localDiary.size() > 0) {//网络失败,如果存在离线日记,显示草稿
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mNestedScrollView.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mNestedScrollView.setVisibility(View.VISIBLE);
                    }
                });
    }

    //清除冗余相册
    private void updateDateBase() {
        //如果是别人的
        if (!mIsUser) return;
        try {
            // Compares the local books with the server list position by position. A count
            // mismatch, or any albumId mismatch, deletes every local book of the user, and then
            // every server book is upserted. Example: server [a,b] and local [a,c] differ at index
            // 1, so a and c are deleted and a and b are written back.
            List<DiaryBookTable> myBook = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
            if (mListData.size() == myBook.size()) {//相册数量相同,检测是否一致
                for (int i = 0; i < mListData.size(); i++) {
                    DiaryBookEntity.DataBean item = mListData.get(i);
                    if (!item.albumId.equals(myBook.get(i).albumId)) {
                        clearLocal(myBook);
                        break;
                    }
                }
            } else {
                clearLocal(myBook);
            }
            for (DiaryBookEntity.DataBean net : mListData) {
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(net), "albumId", net.albumId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearLocal(List<DiaryBookTable> localDiaryBook) {
        // Deletes by albumId, scoped to the logged-in user.
        for (DiaryBookTable table : localDiaryBook) {
            DatabaseBusiness.deleteDiaryBook(SPUtils.getUserId(), table.albumId);
        }
    }

    //根据相册是否设置了密码,更新密码
    private void updateDiaryBookPassWord() {
        // Stores the password of the first private book that has one; if there is none, the stored
        // value is left as it was, and clearing it is handled by checkClearDiaryBookPwd.
        for (DiaryBookEntity.DataBean dataBean : mListData) {
            if ("0".equals(dataBean.isPublic) && !TextUtils.isEmpty(dataBean.pwd)) {
                SPUtils.put(Constants.DIARY_BOOK_PW, dataBean.pwd);
                break;
            }
        }
    }

    //离线
    private void queryLocalDiary() {
        localDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        // mRootHeadView is null for another user's books, since the header is only added for own
        // books.
        if (mRootHeadView != null) {
            if (localDiary.size() > 0) {
                mRootHeadView.setVisibility(View.VISIBLE);
            } else {
                mRootHeadView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is ended so RxBus stops calling into a destroyed fragment; the null
        // checks cover the case where initViews never ran.
        if (mEditDiaryBookSub != null && !mEditDiaryBookSub.isUnsubscribed()) {
            mEditDiaryBookSub.unsubscribe();
        }
        if (mDiaryBookPageUpdateSub != null && !mDiaryBookPageUpdateSub.isUnsubscribed()) {
            mDiaryBookPageUpdateSub.unsubscribe();
        }
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mSetPwdSuccessSub != null && !mSetPwdSuccessSub.isUnsubscribed()) {
            mSetPwdSuccessSub.unsubscribe();
        }
        if (mNetworkConnectionSuccessSub != null && !mNetworkConnectionSuccessSub.isUnsubscribed()) {
            mNetworkConnectionSuccessSub.unsubscribe();
        }
        if (mDelDiarySub != null && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }
        if (mFingerPrintDialog != null) {
            mFingerPrintDialog.dismiss();
            mFingerPrintDialog = null;
        }
    }
}
