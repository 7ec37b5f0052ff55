/*
 * Shows the user's collected stickers in a four-column grid loaded page by page from the
 * collect-list API, and lets the user use, download or un-collect each one. initData triggers the
 * first request, and load-more or a RefreshEvent without a sticker triggers later ones. Each
 * successful page is converted, stored and matched against local files on a pool thread, then
 * appended to mListData through mHandler on the main thread. Tapping a downloaded sticker either
 * toggles it in the host activity's multi-select set or returns it to the caller and finishes. A
 * long press un-collects it and removes it from the grid.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.activity.StickerManagerActivity;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.DiaryStickerTabItem;
import com.melratec.mate.adapter.MoreStickerAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.ArtistStickerTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.MyStickerItemSelectEvent;
import com.melratec.mate.utils.rx.RefreshEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMyStickerEvent;
import com.melratec.mate.utils.rx.UpdateMyStickerItemDataEvent;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Assumes it is hosted by DiaryStickerNewActivity: the click handler casts mActivity to that class
 * to read its multi-select flag and selection list.
 */
public class CollectStcikerChildFragment extends LazyFragment {
    private static final String DATA_KEY = "data_key";
    private static final String TAG = CollectStcikerChildFragment.class.getSimpleName();
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private Activity mActivity;
    private MoreStickerAdapter mAdapter;
    /**
     * List handed to the adapter. It is changed only on the main thread, either in Rx main-thread
     * callbacks or in runnables posted to mHandler, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DiaryStickerCache> mListData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Subscription mRefreshSub;
    private String mType;
    private String mTypeName;
    private boolean mIsArtist;
    /**
     * Built in initViews on the main thread, so runnables posted from pool threads in requestData
     * and checkData run on the UI thread.
     */
    private Handler mHandler;
    private String mIntentType;
    private String mIntentChildId;
    private String mIsClassic;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mHintView;
    /**
     * Fixed page size sent to the server. mPage is 1-based: load-more increments it, a plain
     * RefreshEvent resets it to 1, and a failed page above 1 decrements it so the same page is
     * requested again.
     */
    private int mPageSize = 35;
    private int mPage = 1;

    /**
     * The tag's key, value and isclassic become mType, mTypeName and mIsClassic, which are stamped
     * on every converted cache entry and on the items built when a sticker is used or saved; id
     * and typeName are read back as mIntentChildId and mIntentType.
     */
    public static Fragment newInstance(StickerResEntity.TagBean type, ArrayList<DiaryStickerCache> data, boolean isArtist, String id, String typeName) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type.key);
        args.putString(TYPE_NAME_KEY, type.value);
        args.putString(TYPE_CLASSIC_KEY, type.isclassic);
        args.putSerializable(DATA_KEY, data);
        args.putBoolean("isArtist", isArtist);
        args.putString("id", id);
        args.putString("type", typeName);
        CollectStcikerChildFragment fragment = new CollectStcikerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs initUI before initRxbus, so the views and adapter exist before any RefreshEvent can
     * reach requestData.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        mActivity = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more_sticker_child, container, false);
        initUI(view);
        initRxbus();
        mHandler = new Handler();
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Called by LazyFragment rather than from onCreateView, so the first network request is
     * deferred to that base class's timing.
     */
    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Refresh events are delivered on the main thread because requestData touches views. A plain
     * event reloads the list from the first page.
     */
    private void initRxbus() {
        mRefreshSub = RxBus.getInstance()
                .toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // An event carrying a sticker keeps the current page; requestData then returns
                    // without a request, so this fragment ignores the event it posts itself from
                    // collectSticker.
                    if (s.getDiaryStickerCache() == null) {
                        mPage = 1;
                    }
                    requestData(s);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops later RefreshEvents from calling requestData against views that
        // belong to the destroyed layout.
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }

    private void loadData() {
        // MemoryCategory.HIGH raises Glide's memory cache limits for this image-heavy grid; the
        // setting is global to the Glide instance.
        Glide.get(mActivity).setMemoryCategory(MemoryCategory.HIGH);
        requestData(null);
    }

    /**
     * Marks entries of a fresh page as downloaded when a locally stored sticker has the same resid
     * and its image file exists under DIARY_SD_DOWNLOAD. The artist flag chooses which local table
     * list is searched. It runs on the pool thread, so the refresh is posted rather than called
     * directly.
     */
    private void checkData(ArrayList<DiaryStickerCache> listData) {
        boolean isDate = false;
        if (mIsArtist) {
            // Triple loop: every item of every table is compared with every entry of the page, so
            // the cost is tables × items × page size. Entries with an empty resid are never
            // matched.
            List<ArtistStickerTable> artistStickerList = DatabaseBusiness.getArtistStickerList();
            for (int i = 0; i < artistStickerList.size(); i++) {
                ArrayList<DiaryStickerItem> diaryStickerItemArrayList = artistStickerList.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                    for (int k = 0; k < listData.size(); k++) {
                        DiaryStickerCache bean = listData.get(k);
                        if (!TextUtils.isEmpty(bean.resid) &&
                                bean.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                            File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.resimg));
                            if (file.exists()) {
                                bean.isDownload = true;
                                isDate = true;
                            }
                        }
                    }
                }
            }
        } else {
            List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
            for (int i = 0; i < myStickerList.size(); i++) {
                ArrayList<DiaryStickerItem> diaryStickerItemArrayList = myStickerList.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                    for (int k = 0; k < listData.size(); k++) {
                        DiaryStickerCache bean = listData.get(k);
                        if (!TextUtils.isEmpty(bean.resid) &&
                                bean.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                            File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.resimg));
                            if (file.exists()) {
                                bean.isDownload = true;
                                isDate = true;
                            }
                        }
                    }
                }
            }
        }
        // This refresh is posted before requestData posts the addAll runnable, so it runs first.
        // The marked entries only appear when that later refresh runs.
        if (isDate) {
            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        }
    }

    private void findStickPosition() {
        if (!TextUtils.isEmpty(mIntentChildId) && mListData != null && mListData.size() > 0) {
            int position = 0;
            for (int i = 0; i < mListData.size(); i++) {
                if (TextUtils.equals(mIntentChildId, mListData.get(i).resid)) {
                    position = i;
                }
            }
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Events that carry a sticker are dropped here. Both a null event and a plain event go on to
     * request page mPage.
     */
    private void requestData(RefreshEvent event) {
        if (event != null && event.getDiaryStickerCache() != null) {
            return;
        }

        // Page and page size are sent as strings. JSONUtils builds the encrypted body from this
        // map.
        Map<String, Object> params = new HashMap<>();
        params.put("page", "" + mPage);
        params.put("pageSize", "" + mPageSize);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getCollectPasterList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                            // Any response ends the pull-to-refresh state, even though refresh is
                            // disabled in initUI.
                            mRefreshLayout.finishRefresh();
                            if ("0".equals(bean.getBusCode())) {
                                // Page 1 replaces the list. Clearing happens now, and the new rows
                                // arrive later from the pool thread.
                                if (mPage == 1) {
                                    mListData.clear();
                                    mAdapter.notifyDataSetChanged();
                                }

                                // A short page ends paging. With a page size of 35, a reply of 34
                                // rows or no list at all disables load-more, and exactly 35 leaves
                                // it on.
                                if(bean.getResList() == null || bean.getResList().size()<mPageSize){
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    mRefreshLayout.finishLoadMore();
                                }

                                if (bean.getResList() != null && bean.getResList().size() > 0) {
                                    mHintView.setVisibility(View.GONE);
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                    // Transforming, the database insert and file checks run on the
                                    // pool thread. The list update and adapter refreshes are
                                    // posted back through mHandler.
                                    final int page = mPage;
                                    // page is copied before the hand-off because mPage can change,
                                    // through load-more or a refresh, before the background task
                                    // runs.
                                    ThreadPoolUtils.execute(() -> {
                                        ArrayList<DiaryStickerCache> diaryStickerCaches = transformData(bean.getResList());
                                        // Only the first page gets the header entry with key
                                        // "keep" at index 0. Later pages append rows after it.
                                        if(page == 1) {
                                            DiaryStickerCache diaryStickerCache = new DiaryStickerCache();
                                            diaryStickerCache.key= "keep";
                                            diaryStickerCache.value= "收藏";
                                            diaryStickerCaches.add(0,diaryStickerCache);
                                        }

                                        // Each converted page is written to the sticker cache
                                        // table before the download check.
                                        DatabaseBusiness.insertDiaryStickerCacheList(diaryStickerCaches, false);
                                        // Download flags are set on the new objects before they
                                        // are added to mListData, so the first refresh that shows
                                        // them already has the right state.
                                        checkData(diaryStickerCaches);
                                        mHandler.post(() -> {
                                            mListData.addAll(diaryStickerCaches);
                                            mAdapter.notifyDataSetChanged();
                                        });
                                    });
                                } else {
                                    // Any successful reply with an empty list shows the hint view
                                    // and hides the grid.
                                    mHintView.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                }

                            } else {
                                // A failed first page shows the empty hint. A failed later page
                                // rolls mPage back: if page 3 fails, mPage returns to 2, and the
                                // next load-more asks for 3 again.
                                if (mPage <= 1) {
                                    mHintView.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    mPage--;
                                }
                                mRefreshLayout.finishLoadMore();
                            }
                        },
                        throwable -> {
                            // Same rollback as a non-zero bus code, plus a no-network toast. Both
                            // refresh and load-more states are ended, so the footer does not stay
                            // stuck.
                            if (mPage <= 1) {
                                mHintView.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mPage--;
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        }
                );
    }

    private void initUI(View view) {
        // Reads the arguments written by newInstance; getArguments() must be set, which
        // newInstance guarantees.
        mIsArtist = getArguments().getBoolean("isArtist");
        mIntentChildId = getArguments().getString("id");
        mIntentType = getArguments().getString("type");
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);


        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mHintView = (TextView) view.findViewById(R.id.tv_hint);

        // Four columns with 3dp spacing from the decoration's last two arguments.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));

        // Turning off change animations makes the frequent notifyDataSetChanged calls redraw rows
        // in place instead of cross-fading them.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        mAdapter = new MoreStickerAdapter(R.layout.item_more_sticker, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // The download button and the sticker image share one handler. A downloaded sticker is
        // used or selected, and one not yet downloaded starts a download. The delete icon opens
        // the sticker manager instead.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryStickerCache item = (DiaryStickerCache) adapter.getItem(position);
            if (item != null) {
                if (view1.getId() == R.id.download || view1.getId() == R.id.iv_sticker) {
                    if (item.isDownload) {
                        // In multi-select mode a tap toggles membership in the activity's
                        // mSelectData, refreshes the grid and announces the change on RxBus.
                        if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(item)) {
                                ((DiaryStickerNewActivity) mActivity).mSelectData.remove(item);
                            } else {
                                // At most six stickers can be selected: when six are held, a
                                // seventh tap is refused with a toast, while removing one stays
                                // allowed.
                                if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mActivity).mSelectData.add(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            // Single-use path: builds the sticker item from the entry plus this
                            // tab's type and name, then records it as recently used keyed by
                            // imageSign.
                            DiaryStickerItem bean = new DiaryStickerItem(item.resid, mType, item.originType, item.resname, mTypeName,
                                    item.resimg, item.resimg, item.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse", item.resid, 0);
                            StickerRecentUseTable useTable = new StickerRecentUseTable(bean);
                            DatabaseBusiness.updateOrCreateRecentUse(useTable, "imageSign", bean.imageSign);
                            Intent intent = new Intent();
                            intent.putExtra("name", bean.name);
                            intent.putExtra("sticker", bean);
                            intent.putExtra("type", mIntentType);
                            // The chosen sticker goes back in the result intent even though the
                            // result code is RESULT_CANCELED. The caller reads it from the extras
                            // "name", "sticker" and "type".
                            mActivity.setResult(Activity.RESULT_CANCELED, intent);
                            mActivity.finish();
                        }
                    } else {
                        StatisticsUtils.StatisticsFour("pasterdown", item.resid, 0);
                        // getViewByPosition returns null for rows that are not currently bound, so
                        // the download starts only when all three views of the row are on screen.
                        if (adapter.getViewByPosition(mRecyclerView, position, R.id.download) != null &&
                                adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker) != null
                                && adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar) != null) {
                            downloadTask((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download),
                                    (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker),
                                    (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar), item);
                        }
                    }
                } else if (view1.getId() == R.id.img_delete) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), StickerManagerActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Long-press un-collects the sticker. It always consumes the event, even when the entry is
        // not kept and nothing is sent.
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            List<String> list = new ArrayList<>();
            list.add(mListData.get(position).resid);

            // Only entries flagged keep are sent, with status "4".
            if (mListData.get(position).keep) {
                collectSticker(list, "4", position);
            }

            return true;
        });
        // Pull-to-refresh is off. The list grows only through load-more, and resets only through a
        // RefreshEvent.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request. requestData lowers it again if the request
            // fails.
            mPage++;
            requestData(null);
        });
    }

    /**
     * Sends the resid list and a status code to collectPaster. On success the row at position is
     * removed locally, with no reload from the server.
     */
    private void collectSticker(List<String> values, String status, int position) {
        Map<String, Object> params = new HashMap<>();

        // values is placed in the map as a list; the encoding is left to JSONUtils.
        params.put("code", values);
        params.put("status", status);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().collectPaster(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subResponse -> {
                    // position was captured at long-press time. The row is removed from mListData
                    // by that same index, so the list must not have changed in between.
                    if (subResponse.getBusCode().equals("0")) {
                        mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect).setVisibility(View.GONE);
                        DiaryStickerCache stickerCache = mListData.get(position);
                        // The comparison is on references. With the "4" passed by the long-press
                        // handler, keep ends up false.
                        if (status == "0") {
                            stickerCache.keep = true;
                        } else{
                            stickerCache.keep = false;
                        }

                        mListData.remove(position);
                        // If only one entry remains after removal, it is the page-1 header, so it
                        // is dropped too and the empty hint replaces the grid. For example,
                        // [header, A] minus A leaves [header], which becomes [].
                        if(mListData.size()==1) {
                            mListData.remove(0);
                            mRefreshLayout.setVisibility(View.GONE);
                            mHintView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The event carries the sticker, so this fragment's own subscriber does
                        // not reload the list.
                        RxBus.getInstance().post(new RefreshEvent(stickerCache));

                    } else {
                        CustomToask.showToast(subResponse.getBusMsg());
                    }
                }, throwable -> throwable.printStackTrace());
    }


    /**
     * Downloads the sticker image named Utils.getImage(resimg) and drives the row's views from the
     * task callbacks. Every callback posts its UI work through DiaryApplication.mApplication.
     */
    private void downloadTask(ImageView ivDownload, ImageView ivSticker, ProgressBar progressbar, DiaryStickerCache bean) {
        // Without an image URL there is nothing to fetch, so only a toast is shown.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.download_url_null));
            return;
        }
        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Disabling the sticker image blocks repeat taps while the download is
                        // running.
                        ivDownload.setVisibility(View.GONE);
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(final int progress) {
                // Progress updates are posted but change nothing; only the maximum is applied to
                // the bar.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onComplete() {
                // On success the sticker is used straight away: it is marked downloaded, stored
                // locally, recorded as recently used, and returned to the caller the same way as a
                // tap on a downloaded sticker.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        bean.isDownload = true;
                        progressbar.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.GONE);
                        // saveDataBase adds the sticker to the local "my" or artist tables.
                        // updateDiaryStickerCache then persists the isDownload flag on the cache
                        // row.
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(bean, "my"));

                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType,
                                bean.originType, bean.resname, mTypeName,
                                bean.resimg, bean.resimg, bean.discolor, 0, 0);
                        StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                        StickerRecentUseTable useTable = new StickerRecentUseTable(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateRecentUse(useTable, "imageSign",
                                diaryStickerItem.imageSign);

                        Intent intent = new Intent();
                        intent.putExtra("name", diaryStickerItem.name);
                        intent.putExtra("sticker", diaryStickerItem);
                        intent.putExtra("type", mIntentType);
                        mActivity.setResult(Activity.RESULT_CANCELED, intent);
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void setMaxProgress(final int maxProgress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setMax(maxProgress);
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure restores the row so it can be tapped again, swapping the
                        // download icon for the retry image.
                        ivSticker.setEnabled(true);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.retry));
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });

        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queuing on
        // AsyncTask's serial default.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds the downloaded sticker to a local table. Normal tabs match a DiaryStickerTable by type
     * equal to mType, and artist tabs match an ArtistStickerTable by name equal to mTypeName. When
     * no table matches, a new one-item table is created. Exceptions are only printed, so a failure
     * leaves the sticker out of the local tables.
     */
    private void saveDataBase(DiaryStickerCache bean) {
        if (!mIsArtist) {
            try {
                List<DiaryStickerTable> tableList = DatabaseBusiness.getMyStickerList();
                DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType, bean.resname,
                        mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, bean.keep);
                for (int i = 0; i < tableList.size(); i++) {
                    DiaryStickerTable table = tableList.get(i);
                    // The first matching table gets the item appended and is saved by id. Only an
                    // item-level update event is posted, and the method stops at that first match.
                    if (mType.equals(table.type)) {
                        table.diaryStickerItemArrayList.add(item);
                        DatabaseBusiness.updateOrCreateDiaryStickerItem(table, "id", table.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, mType));
                        return;
                    }
                }

                // With no matching table, a new table is built from this tab's type and name, with
                // the sticker's resid as its id, and saved. UpdateMyStickerEvent signals that a
                // whole new table exists rather than a single item.
                ArrayList<DiaryStickerItem> itemList = new ArrayList<>();
                itemList.add(item);
                DiaryStickerTable mTable = new DiaryStickerTable(new DiaryStickerTabItem(bean.resid, "",
                        "", mTypeName, "",
                        "", "", "",
                        "", "", "", "",
                        mType, itemList, mTypeName, bean.discolor, true, false,
                        ""), 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(mTable, "id", mTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<ArtistStickerTable> tableList = DatabaseBusiness.getArtistStickerList();
                DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType, bean.resname,
                        mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, bean.keep);


                // Same append-or-create logic as the normal path, but tables are matched by name
                // against mTypeName, and the item event is tagged with the name.
                for (int i = 0; i < tableList.size(); i++) {
                    ArtistStickerTable table = tableList.get(i);
                    if (mTypeName.equals(table.name)) {
                        table.diaryStickerItemArrayList.add(item);
                        DatabaseBusiness.updateOrCreateArtistStickerItem(table, "id", table.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, mTypeName));
                        return;
                    }
                }

                ArrayList<DiaryStickerItem> itemList = new ArrayList<>();
                itemList.add(item);
                ArtistStickerTable mTable = new ArtistStickerTable(new DiaryStickerTabItem(bean.resid,
                        "", "", mTypeName, "",
                        "", "", "",
                        "", "", "", "",
                        mType, itemList, mTypeName, bean.discolor, true, false,
                        ""), 1);
                DatabaseBusiness.updateOrCreateArtistStickerItem(mTable, "id", mTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Converts each server bean into a cache entry in the same order. Every entry carries this
     * tab's type, type name and classic flag, and the bean's own isDownload value, which checkData
     * may later set to true.
     */
    private ArrayList<DiaryStickerCache> transformData(List<StickerDataBean> list) {
        ArrayList<DiaryStickerCache> caches = new ArrayList<>();
        for (StickerDataBean bean : list) {
            DiaryStickerCache cache = new DiaryStickerCache(bean.resid, bean.resimg, bean.resname,
                    bean.isnew, bean.tips, 0, 0, mType, mType, mTypeName, mIsClassic, bean.discolor, bean.isDownload, true);
            caches.add(cache);
        }
        return caches;
    }


}
