/*
 * Shows a two-row category list beside a two-column, paged grid of resources fetched from a
 * server. Picking a category, pull-to-refresh, load-more, tapping the empty layout or becoming
 * visible all reset or advance the shared page counter. Each of these then calls one of two fetch
 * methods, chosen by mType. Both fetch methods build DiaryLaceCache items into mDiaryLaceList,
 * flagging each as downloaded when the local database holds a record for its id. Download flags
 * are also updated from RxBus delete events and EventBus download messages; both subscriptions
 * start in onCreateView and end in onDestroy.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryLaceAdapter;
import com.melratec.mate.adapter.DiaryLaceCategoryAdapter;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.api.DiaryResService;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.rx.DeleteResEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更多页面的Fragment
 */
public class LaceFragment extends Fragment {
    private Context mContext;
    private SharedPreferences mPrefs;
    private LayoutInflater mInflater;
    private View mView;
    private ListView mLeftListView;
    private DiaryLaceCategoryAdapter mDiaryLaceCategoryAdapter;
    //模块的content
    private XRecyclerView mXRecyclerView;
    private EmptyLayout mEmptyLayout;
    /**
     * Passed to mDiaryLaceAdapter when it is built; every change to it here is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
    private DiaryLaceAdapter mDiaryLaceAdapter;
    /**
     * Last page number requested; the fetch methods pre-increment it, so setting it to 0 makes the
     * next request ask for page 1.
     */
    private int page = 0;
    /**
     * Row order matters: the click listener maps row 0 to mType 0 and row 1 to mType 2.
     */
    private String[] mCategorys = null;

    /**
     * Only 0 and 2 are used; 0 routes requests to getLaceData and 2 to getTapeData.
     */
    private int mType = 0;//0花辺 2 面底
    /**
     * Held so initRxBus can drop an earlier subscription and onDestroy can release the current
     * one.
     */
    private Subscription mDelSub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.more_lace_fragment, container, false);
        // The handler reads the "lace" key from these prefs to pick the initial category, so this
        // must be set before setUserVisibleHint's delayed message runs.
        mPrefs = PrefUtils.getLacePrefs(mContext);
        initView();
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // onCreateView running again while this fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mView;
    }

    private void initView() {
        mCategorys = new String[]{getString(R.string.pattern), getString(R.string.tape)};
        mLeftListView = mView.findViewById(R.id.listview);
        mDiaryLaceCategoryAdapter = new DiaryLaceCategoryAdapter(mContext, mCategorys);
        mLeftListView.setAdapter(mDiaryLaceCategoryAdapter);
        // Clearing the list and showing the loading state before the request keeps the other
        // category's items from staying on screen while the new page loads; page is reset so the
        // request asks for page 1.
        mLeftListView.setOnItemClickListener((parent, view, position, id) -> {
            mDiaryLaceList.clear();
            mDiaryLaceAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            page = 0;
            if (position == 0) {
                mType = 0;
                getLaceData();
            } else if (position == 1) {
                mType = 2;
                getTapeData();
            }
            for (int j = 0; j < mCategorys.length; j++) {
                mDiaryLaceCategoryAdapter.setSelectedPosition(position);
                mDiaryLaceCategoryAdapter.notifyDataSetChanged();
            }
        });

        // These views are looked up after the click listener is set; that is fine because the
        // listener only uses them when a row is clicked.
        mEmptyLayout = mView.findViewById(R.id.empty_layout);
        mXRecyclerView = mView.findViewById(R.id.xRecyclerView);
        mXRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        //添加分割线
        Drawable decoration = mContext.getResources().getDrawable(R.drawable.recycler_lacegrid_decoration);
        mXRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true, decoration));
        mDiaryLaceAdapter = new DiaryLaceAdapter(mContext, mDiaryLaceList, 1);
        mXRecyclerView.setAdapter(mDiaryLaceAdapter);
        mXRecyclerView.setPullRefreshEnabled(true);
        // onRefresh resets page to 0 so page 1 is fetched; onLoadMore leaves page as is, so after
        // page 1 has loaded it requests page 2.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                if (mType == 0) {
                    getLaceData();
                } else if (mType == 2) {
                    getTapeData();
                }
            }

            @Override
            public void onLoadMore() {
                if (mType == 0) {
                    getLaceData();
                } else if (mType == 2) {
                    getTapeData();
                }
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the empty layout first checks for a network, then for a login (opening the login
        // screen if needed), and only then retries from page 1 for the current category.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded())
                        CustomToask.showToast(getString(R.string.net_useless));
                } else if (com.melratec.mate.utils.Utils.isNotLogin()) {
                    if (isAdded())
                        CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    page = 0;
                    if (mType == 0) {
                        getLaceData();
                    } else if (mType == 2) {
                        getTapeData();
                    }
                }
            }
        });
        initRxBus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Ignores the message content: any message reloads page 1 of the category stored under "lace"
     * (default 0) and marks the matching row. Any stored value other than 2 is treated as category
     * 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mType = mPrefs.getInt("lace", 0);
            page = 0;
            if (mType == 2) {
                getTapeData();
                mDiaryLaceCategoryAdapter.setSelectedPosition(1);
            } else {
                getLaceData();
                mDiaryLaceCategoryAdapter.setSelectedPosition(0);
            }
            mDiaryLaceCategoryAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Page size sent to the server; a page with fewer items than this turns off load-more.
     */
    private static final int COUNT = 22;

    private void initRxBus() {
        // Unsubscribing the previous subscription first keeps a second onCreateView from leaving
        // two live subscriptions that would each handle every event.
        if (mDelSub != null && !mDelSub.isUnsubscribed())
            mDelSub.unsubscribe();
        // Events are observed on the main thread because updateData changes the list and the
        // adapter.
        mDelSub = RxBus.getInstance().toObserverable(DeleteResEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> updateData(event));
    }

    /**
     * Handles only events of type 3, clearing the download flag on every list item whose id
     * appears in event.ids; for example, ids ["a","c"] over items a, b, c clear a and c.
     * notifyDataSetChanged runs once per match.
     */
    private void updateData(DeleteResEvent event) {
        //更新花边和面底的下载状态
        if (event.type == 3) {
            for (int i = 0; i < mDiaryLaceList.size(); i++) {
                for (int j = 0; j < event.ids.size(); j++) {
                    if (mDiaryLaceList.get(i).id.equals(event.ids.get(j))) {
                        mDiaryLaceList.get(i).isDownload = false;
                        mDiaryLaceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //更改状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePraiseState(DownloadMessage message) {
        if (message.type == 3) {
            for (DiaryLaceCache laceCache : mDiaryLaceList) {
                if (laceCache.id.equals(message.id)) {
                    laceCache.isDownload = message.isDownload;
                    mDiaryLaceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //花边
    private void getLaceData() {
        // With page at 0, it becomes 1 and the request carries page "1" and count "22". The
        // response arrives on the main thread.
        Map<String, String> param = new HashMap<>();
        page++;
        param.put("page", page + "");
        param.put("count", COUNT + "");
        RetrofitHelper.getStringApi(DiaryResService.class).getDiaryLace(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        // The raw string is parsed, passed through Utils.getJSONObject, and the
                        // items are read from its "data" array; a missing "data" throws and lands
                        // in the catch.
                        JSONObject jsonObj = com.melratec.mate.utils.Utils.getJSONObject(new JSONObject(s));
                        JSONArray entries = jsonObj.getJSONArray("data");
                        // The list is cleared only after the response arrives, so during a
                        // pull-to-refresh the old items stay visible until the new page 1 replaces
                        // them.
                        if (page == 1)//因为和刷新复用的一个页面
                            mDiaryLaceList.clear();
                        // An empty first page shows the no-data state; an empty later page just
                        // hides the overlay and leaves the loaded items in place.
                        if (page == 1 && entries.length() == 0)
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        else
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        List<DiaryLaceCache> diaries = new ArrayList<>();
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject object = entries.getJSONObject(i);
                            // Missing string fields default to "", and a missing iconSign to null.
                            String id = JSONUtils.getString(object, "id", "");
                            String sort = JSONUtils.getString(object, "sort", "");
                            String onlyId = JSONUtils.getString(object, "onlyId", "");
                            String name = JSONUtils.getString(object, "name", "");
                            String imageSign = JSONUtils.getString(object, "imageSign", "");
                            String imageSign2 = JSONUtils.getString(object, "imageSign2", "");
                            String intro = JSONUtils.getString(object, "intro", "");
                            String unlockType = JSONUtils.getString(object, "unlockType", "");
                            String price = JSONUtils.getString(object, "price", "");
                            String[] iconSign = JSONUtils.getStringArray(object, "iconSign", null);
                            String download = JSONUtils.getString(object, "download", "");
                            String author = JSONUtils.getString(object, "author", "");
                            String size = JSONUtils.getString(object, "size", "");
                            String isNew = JSONUtils.getString(object, "isNew", "");
                            String type = JSONUtils.getString(object, "type", "");
                            Boolean isDownload = false; //是否已下载
                            // The local database is queried once per received item, on the main
                            // thread.
                            if (DatabaseBusiness.getLace(id).size() > 0) {
                                isDownload = true;
                            }
                            // The 0 passed here matches mType 0; getTapeData passes 2 at the same
                            // position.
                            DiaryLaceCache model = new DiaryLaceCache(id, sort, onlyId, name, imageSign,
                                    imageSign2, intro, unlockType, price, iconSign, download,
                                    author, size, isNew, type, 0, isDownload, false,
                                    true);
                            diaries.add(model);
                        }
                        // Example: 22 items keep load-more on and 15 turn it off. If the final
                        // page holds exactly 22 items, one more request returns 0 items and then
                        // turns load-more off.
                        if (diaries.size() < COUNT) {//没有更多数据了
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mXRecyclerView.setLoadingMoreEnabled(true);
                        }
                        mDiaryLaceList.addAll(diaries);
                        mDiaryLaceAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rolling page back makes the next attempt repeat the failed page; if page
                        // 3 fails, page returns to 2 and load-more asks for 3 again. If the
                        // failure happens after the list was cleared for page 1, the list stays
                        // empty under the error state.
                        page--;
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } finally {
                        // Stops the refresh or load-more indicator on both success and parse
                        // failure.
                        onRefreshComplete();
                    }
                }, throwable -> {
                    // On a network or server error no response is parsed; the same rollback and
                    // error state apply.
                    page--;
                    onRefreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * Same flow as getLaceData, but it calls getDiaryTape and tags each item with type 2.
     */
    private void getTapeData() {
        Map<String, String> param = new HashMap<>();
        page++;
        param.put("page", page + "");
        param.put("count", COUNT + "");
        RetrofitHelper.getStringApi(DiaryResService.class).getDiaryTape(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonObj = com.melratec.mate.utils.Utils.getJSONObject(new JSONObject(s));
                        JSONArray entries = jsonObj.getJSONArray("data");
                        // As in getLaceData, page 1 replaces the list only once the response
                        // arrives.
                        if (page == 1)//因为和刷新复用的一个页面
                            mDiaryLaceList.clear();
                        if (page == 1 && entries.length() == 0)
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        else
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        List<DiaryLaceCache> diaries = new ArrayList<>();
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject object = entries.getJSONObject(i);
                            String id = JSONUtils.getString(object, "id", "");
                            String sort = JSONUtils.getString(object, "sort", "");
                            String onlyId = JSONUtils.getString(object, "onlyId", "");
                            String name = JSONUtils.getString(object, "name", "");
                            String imageSign = JSONUtils.getString(object, "imageSign", "");
                            String imageSign2 = JSONUtils.getString(object, "imageSign2", "");
                            String intro = JSONUtils.getString(object, "intro", "");
                            String unlockType = JSONUtils.getString(object, "unlockType", "");
                            String price = JSONUtils.getString(object, "price", "");
                            String[] iconSign = JSONUtils.getStringArray(object, "iconSign", null);
                            String download = JSONUtils.getString(object, "download", "");
                            String author = JSONUtils.getString(object, "author", "");
                            String size = JSONUtils.getString(object, "size", "");
                            String isNew = JSONUtils.getString(object, "isNew", "");
                            String type = JSONUtils.getString(object, "type", "");
                            Boolean isDownload = false; //是否已下载
                            // An item counts as downloaded when the local database has any record
                            // for its id.
                            if (DatabaseBusiness.getLace(id).size() > 0) {
                                isDownload = true;
                            }
                            DiaryLaceCache model = new DiaryLaceCache(id, sort, onlyId, name, imageSign, imageSign2, intro,
                                    unlockType, price, iconSign, download, author, size, isNew, type, 2,
                                    isDownload, false, true);
                            diaries.add(model);
                        }
                        // The same page-size rule as in getLaceData decides whether load-more
                        // stays enabled.
                        if (diaries.size() < COUNT) {//没有更多数据了
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mXRecyclerView.setLoadingMoreEnabled(true);
                        }
                        mDiaryLaceList.addAll(diaries);
                        mDiaryLaceAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rolls page back so a retry requests the same page again.
                        page--;
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } finally {
                        onRefreshComplete();
                    }
                }, throwable -> {
                    // Network failure path, mirroring the one in getLaceData.
                    page--;
                    onRefreshComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * Ends the pull-to-refresh or load-more animation; the null check skips it when the recycler
     * view has not been looked up.
     */
    private void onRefreshComplete() {
        if (mXRecyclerView != null)
            mXRecyclerView.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both event sources are released here so no further events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        if (mDelSub != null && !mDelSub.isUnsubscribed())
            mDelSub.unsubscribe();
    }

}
