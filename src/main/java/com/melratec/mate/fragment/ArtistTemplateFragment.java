/*
 * Shows one tab of a user's templates in a three-column grid. The type argument picks the tab:
 * "1", "0" or "2", where "2" is drafts. Drafts combine rows read from the local database with
 * server items. requestData posts to the server and takes one of two branches, depending on
 * whether the profile shown belongs to the logged-in user. Both branches fill mDataBeanList, which
 * the adapter shares, and post count events on RxBus. A RefreshArtistEvent on the bus reloads the
 * matching tab. mPage is shared by refresh, load-more and the retry click, and it is stepped back
 * whenever a request fails.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.melratec.mate.R;
import com.melratec.mate.activity.MyArtistActivity;
import com.melratec.mate.adapter.ArtistTemplateAdapter;
import com.melratec.mate.adapter.SpaceItemDecoration;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.RefreshArtistEvent;
import com.melratec.mate.utils.rx.RefreshArtistInfoEvent;
import com.melratec.mate.utils.rx.RefreshArtistMatterNumEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistTemplateFragment extends BaseFragment {

    private static final String TAG = "ArtistTemplateFragment";
    /**
     * This field and the next are filled by the generated view binder, so they are not private.
     */
    XRecyclerView recyclerView;
    EmptyLayout mEmptyLayout;
    private ArtistTemplateAdapter mTemplateAdapter;
    private int mPage = 1;
    /**
     * Page size sent to the server. A page with fewer items than this turns load-more off.
     */
    private int mCount = 15;
    private String userid;
    /**
     * The list the adapter displays. It is changed in place and never replaced.
     */
    private List<ArtistMaterialEntity.DataBean.MattListBean> mDataBeanList = new ArrayList<>();
    /**
     * Drafts read from the local database for the logged-in user. loadLocalDraft rebuilds this
     * list, and it is used as a fallback when offline.
     */
    private List<ArtistMaterialEntity.DataBean.MattListBean> mLocalBeanList = new ArrayList<>();
    /**
     * The sale, audit and draft counts from the last successful response. They are forwarded in
     * RefreshArtistMatterNumEvent.
     */
    private int mSalseNum = 0;
    private int mAuditsNum = 0;
    private int mDraftNum = 0;
    private String type;
    private ArtistMaterialEntity.DataBean.UserBean.HonorBean mHonorBean = null;
    /**
     * The RxBus subscription set up in initRxBus and cancelled in onDestroy.
     */
    private Subscription mRefreshDraft;

    public ArtistTemplateFragment() {
    }

    public static ArtistTemplateFragment newInstance(String userid, String type) {
        ArtistTemplateFragment fragment = new ArtistTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userid);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artist_template;
    }

    @Override
    protected void init() {
        // Without arguments, both ids fall back to empty strings, so the user-id comparison below
        // fails.
        if (getArguments() != null) {
            userid = getArguments().getString("user_id");
            type = getArguments().getString("type");
        } else {
            userid = "";
            type = "";
        }
        // The margin is adjusted only when viewing the logged-in user's own profile.
        if (SPUtils.getUserId().equals(userid)) {
            mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(125));
        }
        int currentType = -1;
        // Maps the type code to an empty-state index: "1" to 0, "2" to 1 and "0" to 2. Each index
        // sets its own text and image, and then shows the CUSTOM overlay.
        switch (getArguments().getString("type")) {
            case "1":
                currentType = 0;
                break;
            case "0":
                currentType = 2;
                break;
            case "2":
                currentType = 1;
                break;
        }

        switch (currentType) {
            case 0:
                mEmptyLayout.tv.setText(mContext.getString(R.string.no_template_sail));
                mEmptyLayout.img.setImageResource(R.mipmap.create_template);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
            case 1:
                mEmptyLayout.tv.setText(mContext.getString(R.string.no_template_draft));
                mEmptyLayout.img.setImageResource(R.drawable.empty_draft);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
            case 2:
                mEmptyLayout.tv.setText(mContext.getString(R.string.no_template_examine));
                mEmptyLayout.img.setImageResource(R.drawable.examine_state);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
        }

        mDataBeanList.clear();
        int tabIndex = -1;
        // A second mapping picks the adapter. Only type "1" passes the viewed user's id to it; "0"
        // and "2" pass an empty string.
        switch (type) {
            case "1":
                tabIndex = 0;
                break;
            case "0":
                tabIndex = 1;
                break;
            case "2":
                tabIndex = 2;
                break;
        }
        switch (tabIndex) {
            case 0:
                mTemplateAdapter = new ArtistTemplateAdapter(mContext, mDataBeanList, "1", userid);

                break;
            case 1:
                mTemplateAdapter = new ArtistTemplateAdapter(mContext, mDataBeanList, "0", "");

                break;
            case 2:
                mTemplateAdapter = new ArtistTemplateAdapter(mContext, mDataBeanList, "2", "");
                break;

        }

        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(mContext, 3);

        recyclerView.setLayoutManager(wrapContentGridLayoutManager);
        recyclerView.setAdapter(mTemplateAdapter);
        // Forty-five is passed as the item spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(45));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1. Drafts reload the local rows before the
                // request, so page 1 can put them first.
                mPage = 1;
                if (Utils.isNetworkAvailable()) {
                    if ("2".equals(type)) {
                        loadLocalDraft();
                    }
                    requestData(type);
                } else {
                    // Offline, the draft tab falls back to the cached local drafts, if there are
                    // any. The refresh spinner is stopped here because no request is made.
                    CustomToask.showNotNetworkToast();
                    if ("2".equals(type)) {
                        if (mLocalBeanList != null && mLocalBeanList.size() > 0) {
                            mDataBeanList.clear();
                            mDataBeanList.addAll(mLocalBeanList);
                            mTemplateAdapter.notifyDataSetChanged();
                        }
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more reloads the local drafts too, but requestData adds them only when
                // mPage is 1.
                mPage++;
                if ("2".equals(type)) {
                    loadLocalDraft();
                }
                requestData(type);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay click acts as a retry from page 1, using the same sequence as
                // refresh.
                mPage = 1;
                if ("2".equals(type)) {
                    loadLocalDraft();
                }
                requestData(type);
            }
        });
        // The first load runs during init, after the adapter is set. The bus subscription is set
        // up afterwards.
        if ("2".equals(type)) {
            loadLocalDraft();
        }
        requestData(type);
        initRxBus();
    }

    private void initRxBus() {
        // Bus events are handled on the main thread, because refreshMatter changes views and the
        // adapter list.
        mRefreshDraft = RxBus.getInstance().toObserverable(RefreshArtistEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((refreshArtistEvent) -> {
                    refreshMatter(refreshArtistEvent);
                });
    }

    private void refreshMatter(RefreshArtistEvent refreshArtistEvent) {
        try {
            mPage = 1;
            // Each event type answers only one tab: 0 to "1", 1 to "0" and 2 to "2". For example,
            // an event with type 1 reloads only the fragment whose type is "0". When the host is
            // MyArtistActivity, its pager moves to tab 0, 1 or 2 to match.
            if (refreshArtistEvent.type == 0 && "1".equals(type)) {
                requestData("1");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(0, true);
                }

            } else if (1 == refreshArtistEvent.type && "0".equals(type)) {
                requestData("0");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(1, true);
                }
            } else if (2 == refreshArtistEvent.type && "2".equals(type)) {
                if ("2".equals(type)) {
                    loadLocalDraft();
                }
                requestData("2");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(2, true);
                }
            }
        } catch (Exception e) {
            // Any exception while reacting to an event is printed and dropped, so the bus
            // subscription stays alive.
            e.printStackTrace();
        }

    }

    private void requestData(String type) {
        Map<String, String> param = new HashMap<>();
        param.put("needuser", "yes");
        // userid is the logged-in user and queryuser is the profile being viewed. matttype is
        // always "0".
        param.put("userid", SPUtils.getUserId());
        param.put("queryuser", userid);
        param.put("matttype", "0");
        param.put("type", type);
        param.put("page", mPage + "");
        param.put("count", mCount + "");
        // Own profile: this branch keeps all three counts and merges local drafts. The other
        // branch keeps only the sale count and posts the viewed user's info.
        if (SPUtils.getUserId().equals(userid)) {
            RetrofitHelper.getMarketApi().getArtistInfo(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((entity) -> {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null) {
                                if ("0".equals(entity.data.busCode)) {
                                    ArtistMaterialEntity.DataBean data = entity.data;
                                    // The draft count is reset before the data check, so a missing
                                    // body still posts 0 drafts.
                                    mDraftNum = 0;
                                    if (data != null) {
                                        mSalseNum = data.salseNum;
                                        mAuditsNum = data.auditsNum;
                                        mDraftNum = data.draftNum;
                                        // Server drafts plus local database drafts. For example, 3
                                        // on the server and 2 stored locally posts 5.
                                        mDraftNum = mDraftNum + getLocalDraftNum();
                                        if (data.user != null && data.user.honorList != null && data.user.honorList.size() > 0) {
                                            // Only the first honor in the list is kept.
                                            ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean = data.user.honorList.get(0);
                                            mHonorBean = honorBean;
                                        }
                                    }

                                    // On page 1 the list is rebuilt. For the draft tab, local
                                    // drafts go first and server items follow.
                                    if (mPage == 1) {
                                        mDataBeanList.clear();
                                        if ("2".equals(type)) {
                                            mDataBeanList.addAll(mLocalBeanList);
                                            if (mLocalBeanList.size() > 0) {
                                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                            }
                                        }
                                    }
                                    if (entity.data.mattList != null) {
                                        // For example, 15 items keeps load-more on and 14 turns it
                                        // off. A null mattList leaves both the list and the
                                        // load-more state unchanged.
                                        if (entity.data.mattList.size() < mCount) {
                                            recyclerView.setLoadingMoreEnabled(false);
                                        } else {
                                            recyclerView.setLoadingMoreEnabled(true);
                                        }
                                        mDataBeanList.addAll(entity.data.mattList);
                                        if (mDataBeanList.size() > 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        }
                                    }
                                    mTemplateAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-zero busCode on the draft tab still shows the local
                                    // drafts when there are any. Otherwise the custom empty state
                                    // is shown.
                                    if ("2".equals(type)) {
                                        if (mLocalBeanList.size() > 0) {
                                            mDataBeanList.clear();
                                            mDataBeanList.addAll(mLocalBeanList);
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        } else {
                                            mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                                        }
                                    } else {
                                        mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                                        Log.d(TAG, "requestData: " + type);
                                    }
                                }
                            }
                            mTemplateAdapter.notifyDataSetChanged();
                            // This event is posted only when reCode is "0", even if the body or
                            // busCode was unusable. It uses the four-value form with the draft
                            // count.
                            RxBus.getInstance().post(new RefreshArtistMatterNumEvent(mSalseNum, mAuditsNum, mDraftNum, mHonorBean));
                        }
                        // The spinners are stopped for every successful response, including ones
                        // with a failing reCode.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }, (e) -> {
                        e.printStackTrace();
                        // Stepping back means the next load-more asks for the same page again. For
                        // example, if page 4 fails, mPage becomes 3 and the next load-more asks
                        // for 4.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // Offline, the error overlay is replaced by the cached local drafts when
                        // any exist. This happens on every tab, because the list is not checked
                        // for type.
                        if (!Utils.isNetworkAvailable()) {
                            if ((mLocalBeanList != null && mLocalBeanList.size() > 0)) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                mDataBeanList.clear();
                                mDataBeanList.addAll(mLocalBeanList);
                                mTemplateAdapter.notifyDataSetChanged();
                            }
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    });


        } else {
            // Another user's profile: no local drafts are used. The returned user info is posted
            // so other views can show it.
            RetrofitHelper.getMarketApi().getArtistInfo(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((entity) -> {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null) {
                                if ("0".equals(entity.data.busCode)) {
                                    ArtistMaterialEntity.DataBean data = entity.data;
                                    mSalseNum = data.salseNum;
                                    if (data.user != null && data.user.honorList != null && data.user.honorList.size() > 0) {
                                        ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean = data.user.honorList.get(0);
                                        mHonorBean = honorBean;

                                    }
                                    if (data.user != null) {
                                        ArtistMaterialEntity.DataBean.UserBean user = data.user;
                                        RxBus.getInstance().post(
                                                new RefreshArtistInfoEvent(user.userid, user.nick, user.header, user.sign, user.care));
                                    }
                                    if (mPage == 1) {
                                        mDataBeanList.clear();
                                    }
                                    if (entity.data.mattList != null) {
                                        if (entity.data.mattList.size() < mCount) {
                                            recyclerView.setLoadingMoreEnabled(false);
                                        } else {
                                            recyclerView.setLoadingMoreEnabled(true);
                                        }
                                        mDataBeanList.addAll(entity.data.mattList);
                                        if (mDataBeanList.size() > 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        }
                                    }
                                }
                            } else {
                                // A null body shows the no-data overlay. A failing reCode shows
                                // the network error overlay.
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        mTemplateAdapter.notifyDataSetChanged();
                        // Uses the two-value event form, with no audit or draft counts.
                        RxBus.getInstance().post(new RefreshArtistMatterNumEvent(mSalseNum, mHonorBean));
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }, (e) -> {
                        e.printStackTrace();
                        if (mPage > 1) {
                            mPage--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    });
        }
    }

    /**
     * Turns each stored draft row into a list item. The mid is the table id as text, the image is
     * renderimg, the price is empty and the title is a placeholder string. Clearing first means
     * repeated calls do not add duplicates.
     */
    private void loadLocalDraft() {
        mLocalBeanList.clear();
        List<ArtistDiaryTable> artistDiaryList = DatabaseBusiness.getArtistDiaryList(SPUtils.getUserId());
        if (artistDiaryList != null && artistDiaryList.size() > 0) {
            for (int i = 0; i < artistDiaryList.size(); i++) {
                ArtistDiaryTable artistDiaryTable = artistDiaryList.get(i);
                ArtistMaterialEntity.DataBean.MattListBean mattListBean = new ArtistMaterialEntity.DataBean.MattListBean();
                mattListBean.mid = artistDiaryTable.table_id + "";
                mattListBean.img = artistDiaryTable.renderimg;
                mattListBean.price = "";
                mattListBean.title = getString(R.string.no_fill_title);
                mLocalBeanList.add(mattListBean);
            }
        }
    }

    /**
     * Queries the database again rather than reading mLocalBeanList, so it returns the stored
     * count even when loadLocalDraft has not run. A null or empty result returns 0.
     */
    private int getLocalDraftNum() {
        List<ArtistDiaryTable> artistDiaryList = DatabaseBusiness.getArtistDiaryList(SPUtils.getUserId());
        if (artistDiaryList != null && artistDiaryList.size() > 0) {
            return artistDiaryList.size();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshDraft != null && !mRefreshDraft.isUnsubscribed())
            mRefreshDraft.unsubscribe();
    }
}
