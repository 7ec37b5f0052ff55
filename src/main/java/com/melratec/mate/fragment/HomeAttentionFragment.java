/*
 * Home tab listing diaries from followed users, with a block of recommended users supplied to the
 * same adapter. initViews inflates the layout, sets up the list and empty layout in initView and
 * subscribes to bus events. initData then either shows a not-logged-in state or starts the first
 * diary request, depending on the user id read from SPUtils. getDiaryData pages diaries into
 * mDiaryList using page and COUNT, and each first-page success also calls getCareData, which pages
 * recommended users into mUserList using userPage; both lists go to HomeAttentionAdapter after
 * they change. Bus events for login, more users, a repeated home tap, list edits and achievements
 * adjust these lists or restart paging.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.LikeActivity;
import com.melratec.mate.adapter.HomeAttentionAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.GradeBean;
import com.melratec.mate.network.entity.InterestUserEntity;
import com.melratec.mate.network.entity.RecommendDiaryEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.AchievementEvent;
import com.melratec.mate.utils.rx.DelAttentionDiaryEvent;
import com.melratec.mate.utils.rx.DeleteRecommendUserEvent;
import com.melratec.mate.utils.rx.HomeBtnSecondEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RefreshAttentionEvent;
import com.melratec.mate.utils.rx.RefreshHomeAttentionEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.ScrollSpeedLinearLayoutManager;
import com.melratec.mate.widget.LikeAnimView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页关注界面
 */
public class HomeAttentionFragment extends LazyFragment {

    /**
     * Hosting activity, taken in initViews and used as the Context for the views, the adapter and
     * the intents.
     */
    private Activity mContext;
    private XRecyclerView mRecyclerview;
    private HomeAttentionAdapter mHomeAttentionAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * 1-based diary page: reset to 1 on refresh, login and retry, raised by load-more, and stepped
     * back when a request fails.
     */
    private int page = 1;
    /**
     * Page size for both the diary request and the recommended-user request.
     */
    private final int COUNT = 20;
    /**
     * All diary pages loaded so far, in order; the adapter is given this list after each page.
     */
    private ArrayList<RecommendDiaryEntity.DataBean> mDiaryList = new ArrayList<>();
    private ArrayList<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    private LayoutInflater mInflater;
    private View mView;
    /**
     * Cached user id, where empty means not logged in for initData and pull-to-refresh; it is read
     * in initView and again on login events.
     */
    private String mUserid;
    /**
     * 1-based page of recommended users, kept separately from the diary page.
     */
    private int userPage = 1;
    private LikeAnimView mLikeAnimView;
    /**
     * Bus subscriptions made in initRxBus, released in onDestroyView.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    public static HomeAttentionFragment newInstance() {
        Bundle args = new Bundle();
        HomeAttentionFragment fragment = new HomeAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bus subscriptions with the view, since their handlers touch views from this
        // layout; clearing the list lets initViews add a fresh set.
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_attention, container, false);

        initView();
        initRxBus();

        return mView;
    }

    @Override
    protected void initData() {

        // An empty id shows the login prompt; otherwise it shows the loading state and fetches the
        // current diary page.
        if (TextUtils.isEmpty(mUserid)) {//判断是否登录了
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            getDiaryData();
        }
    }

    private void initRxBus() {

        //监听登陆成功事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> getLoginMessage(event)));

        //监听加载更多推荐用户事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(DeleteRecommendUserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadMoreRecommendUser(event)));

        //监听主页按钮再次点击事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(HomeBtnSecondEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> homeClick(event)));

        //监听刷新推荐列表事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(RefreshHomeAttentionEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refresh(event)));

        //监听删除推荐列表中的某个日记事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> removeDiary(event)));

        //监听删除关注中的某个日记事件
        mSubscriptionList.add(RxBus.getInstance().toObserverable(RefreshAttentionEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Drops diary entries whose id matches the event's id, then redraws the whole
                    // list.
                    for (int i = 0; i < mDiaryList.size(); i++) {
                        if (mDiaryList.get(i).diaryid.equals(event.mDiaryId)) {
                            mDiaryList.remove(i);
                        }
                    }
                    mHomeAttentionAdapter.notifyDataSetChanged();
                }));

        //监听获取成就事件，更新当前用户日记的成就
        mSubscriptionList.add(RxBus.getInstance().toObserverable(AchievementEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<AchievementEvent>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
              }

              @Override
              public void onNext(AchievementEvent gradeBean) {
                // Events without a grade are ignored. Only the first diary by the current user
                // that already has a grade gets a new GradeBean built from the event's values, and
                // the loop then stops.
                if (gradeBean.mGrade != null) {
                  for (RecommendDiaryEntity.DataBean datum : mDiaryList) {
                    if (datum.grade != null && TextUtils.equals(datum.userid, SPUtils.getUserId())) {
                      datum.grade =
                          new GradeBean(gradeBean.mGrade.getCate(), gradeBean.mGrade.getGradeCode(),
                              gradeBean.mGrade.getGradeName(), gradeBean.mGrade.getImg(),
                              gradeBean.mGrade.getReach(), gradeBean.mGrade.getRemainNum(),
                              gradeBean.mGrade.getSignNum(), gradeBean.mGrade.getWorkNum(),
                              gradeBean.mGrade.getZanNum(), gradeBean.mGrade.getUserNum(),
                              gradeBean.mGrade.getWearable().toString());
                      mHomeAttentionAdapter.notifyDataSetChanged();
                      break;
                    }
                  }
                }
              }
            }));
    }

    private void removeDiary(DelAttentionDiaryEvent event) {
        mHomeAttentionAdapter.removeRecommendDiary(event.bean);
    }

    private void refresh(RefreshHomeAttentionEvent event) {
        // A null bean is ignored; otherwise the changed diary is passed to the adapter.
        if (event.bean != null) {
            mHomeAttentionAdapter.refreshRecommendDiaryList(event.bean);
        }
    }

    private void homeClick(HomeBtnSecondEvent event) {
        // Only index 1 events are handled. If the first child sits flush at the top the list
        // refreshes; otherwise it scrolls back to position 0; nothing happens while the list is
        // empty or has no laid-out child.
        if(event.index == 1){
            if (mDiaryList != null && mDiaryList.size() > 0 && mRecyclerview.getChildAt(0) != null) {
                if (mRecyclerview.getChildAt(0).getTop() == 0) {
                    mRecyclerview.refresh();
                } else {
                    mRecyclerview.smoothScrollToPosition(0);
                }
            }
        }
    }

    private void getLoginMessage(LoginEvent event) {
        // Re-reads the id after login; a non-empty id restarts both diary and user paging from
        // page 1.
        mUserid = SPUtils.get("userid", "").toString();
        if (TextUtils.isEmpty(mUserid)) {//判断是否登录了
            mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
        } else {
            page = 1;
            userPage = 1;
            getDiaryData();
        }
    }

    //加载更多推荐
    private void loadMoreRecommendUser(DeleteRecommendUserEvent event) {
        // Only type 1 events fetch the next page of recommended users, which getCareData appends
        // to the list.
        if (event.type == 1) {
            userPage++;
            getCareData();
        }
    }

    private void initView() {
        // Read once here, so the value stays the same until a login event reads it again.
        mUserid = SPUtils.get("userid", "").toString();

        mLikeAnimView = (LikeAnimView) mView.findViewById(R.id.like_view);

        mRecyclerview = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                // A retry tap checks connectivity first, then login; a logged-out user is sent to
                // the login screen instead of reloading.
                if (com.melratec.mate.utils.Utils.isNotLogin()) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.please_login));
                    }
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    page = 1;
                    userPage = 1;
                    getDiaryData();
                }
            }
        });

        // Both pull-to-refresh and load-more start enabled; getDiaryData turns load-more off when
        // a page comes back empty.
        mRecyclerview.setPullRefreshEnabled(true);
        mRecyclerview.setLoadingMoreEnabled(true);
        mRecyclerview.setLayoutManager(new ScrollSpeedLinearLayoutManager(mContext));
        mHomeAttentionAdapter = new HomeAttentionAdapter(mContext);
        mRecyclerview.setAdapter(mHomeAttentionAdapter);

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(mUserid)) {//判断是否登录了
                    mEmptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
                } else {
                    page = 1;
                    userPage = 1;
                    getDiaryData();
                }
            }

            @Override
            public void onLoadMore() {
                page++;
                getDiaryData();
            }
        });

        mHomeAttentionAdapter.setOnItemClickListener(new HomeAttentionAdapter.OnItemClickListener() {
            @Override
            public void onLikeItemClick() {
                // The like overlay stays visible once shown, and taps during a running animation
                // are ignored so it is not restarted.
                if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                    mLikeAnimView.setVisibility(View.VISIBLE);
                }
                if (mLikeAnimView.isAnimating()) {
                    return;
                }
                mLikeAnimView.startAnimation();
            }

            @Override
            public void onCareItemClick(String diaryId) {
                Intent intent = new Intent(mContext, LikeActivity.class);
                // LikeActivity receives the diary id under the key "diaryid".
                intent.putExtra("diaryid", diaryId);
                mContext.startActivity(intent);
            }
        });
    }

    private void getDiaryData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("count", COUNT + "");

        RetrofitHelper.getCenterServiceApi()
                .getRecommendDiary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendDiaryEntity -> {
                    // Any reply stops both spinners and hides the empty layout before its code is
                    // checked.
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(recommendDiaryEntity.reCode)) {
                        if (recommendDiaryEntity.total > 0
                                && recommendDiaryEntity.data != null
                                && recommendDiaryEntity.data.size() > 0) {

                            // The first page replaces the list and also reloads recommended users
                            // at the current userPage, which refresh, login and retry set to 1
                            // beforehand.
                            if (page == 1) {
                                mDiaryList.clear();
                                getCareData();
                            }
                            mDiaryList.addAll(recommendDiaryEntity.data);
                            mHomeAttentionAdapter.setRecommendDiaryList(mDiaryList);

                            if (recommendDiaryEntity.data.size() > 0) {
                                // A page with items hides the end-of-list footer and keeps
                                // load-more on.
                                mHomeAttentionAdapter.setFootViewVisiable(false);
                                mRecyclerview.setLoadingMoreEnabled(true);
                            } else {
                                mHomeAttentionAdapter.setFootViewVisiable(true);
                                mRecyclerview.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // No items: on page 1 the whole tab shows the no-content state; on
                            // later pages the end footer appears and load-more stops, and page is
                            // left as it is.
                            if (page == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            } else {
                                mHomeAttentionAdapter.setFootViewVisiable(true);
                                mRecyclerview.setLoadingMoreEnabled(false);
                            }
                        }
                    } else {
                        // A non-zero code steps a load-more page back so the next attempt asks for
                        // it again; e.g. page 3 fails, page becomes 2, and the next load-more
                        // requests 3.
                        if (page > 1) {
                            page--;
                        }
                    }
                }, throwable -> {
                    // A network or parse failure does the same rollback, then stops the spinners
                    // and shows the error layout with a toast.
                    if (page > 1) {
                        page--;
                    }
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void getCareData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", userPage + "");
        map.put("count", COUNT + "");

        RetrofitHelper.getCenterServiceApi()
                .getInterestUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    if ("0".equals(userEntity.reCode)) {
                        // The first user page replaces the list and later pages append; failures
                        // and non-zero codes leave it unchanged.
                        if (userPage == 1) {
                            mUserList.clear();
                        }
                        mUserList.addAll(userEntity.data);
                        mHomeAttentionAdapter.setRecommendUserList(mUserList);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Umeng page tracking starts here and ends in onPause, under the same page name.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("HomeAttentionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("HomeAttentionFragment");
    }
}
