/*
 * Shows one sticker category as a four-column, paged grid loaded from the sticker resource API,
 * where the user can download, pick, multi-select or collect stickers. initUI reads the arguments
 * written by newInstance, builds the grid and connects pull-to-refresh, load-more and the
 * empty-state retry to requestData; initData subscribes to RefreshEvent on the bus and makes the
 * first request. Each page becomes DiaryStickerCache entries appended to mListData, the list the
 * adapter draws from, and entries already in a saved sticker group whose image file exists are
 * flagged as downloaded. Tapping a sticker that is not downloaded runs downloadTask, which saves
 * it into a group on completion and then acts as a normal pick. The host activity is cast to
 * DiaryStickerNewActivity for its multi-select state, so the fragment only works inside that
 * activity.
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
import com.melratec.mate.network.RetrofitHelper;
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
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
 * Grid for a single sticker tag; every network callback here runs on the main thread and changes
 * mListData and the adapter directly.
 */
public class MoreStickerChildFragment extends LazyFragment {

    private static final String TAG = MoreStickerChildFragment.class.getSimpleName();
    /**
     * Bundle keys for the tag fields; newInstance writes them and initUI reads them back.
     */
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private static final String DATA_KEY = "data_key";

    private View mRootView;
    private Activity mActivity;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;

    //表情的类型
    private String mType;
    //表情的类型名称
    private String mTypeName;
    //表情的是否经典
    private String mIsClassic;
    //表情列表
    private MoreStickerAdapter mAdapter;
    /**
     * Handed by reference to MoreStickerAdapter, so every change here must be followed by a notify
     * call for the grid to redraw.
     */
    private ArrayList<DiaryStickerCache> mListData = new ArrayList<>();
    /**
     * Sent as the request's count and compared with the returned page size to tell whether more
     * pages exist.
     */
    private int mPageSize = 48;
    /**
     * One-based page index: reset to 1 on refresh, incremented before a load-more, and decremented
     * again when that request fails, so a failed page is fetched again next time.
     */
    private int mPageNum = 1;
    /**
     * Created in initViews on the thread that builds the view; checkData uses it to post the
     * adapter refresh.
     */
    private Handler mHandler;
    /**
     * resid of the sticker that findStickPosition scrolls to; empty means no scrolling.
     */
    private String mIntentChildId;
    /**
     * Echoed back to the caller as the "type" extra when a sticker is picked.
     */
    private String mIntentType;
    private Subscription mRefreshSub;
    /**
     * Selects the artist request parameter and the artist group table in checkData and
     * saveDataBase.
     */
    private boolean mIsArtist;

    /**
     * Stores the tag's key, value and isclassic strings plus the flags in the argument bundle;
     * bean must be non-null because its fields are read directly.
     */
    public static Fragment newInstance(StickerResEntity.TagBean bean, ArrayList<DiaryStickerCache> data, boolean isArtist,
            String childId, String intentType) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, bean.key);
        args.putString(TYPE_NAME_KEY, bean.value);
        args.putString(TYPE_CLASSIC_KEY, bean.isclassic);
        args.putSerializable(DATA_KEY, data);
        // These keys are plain literals, and initUI must read them with the same spelling.
        args.putBoolean("isArtist", isArtist);
        args.putString("id", childId);
        args.putString("type", intentType);
        MoreStickerChildFragment fragment = new MoreStickerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * The root view is kept once inflated, so on a later call initUI runs again over the same,
     * already configured hierarchy.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // 缓存View
        if (mRootView == null) {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more_sticker_child, container, false);
        }

        // UI
        initUI(mRootView);
        // Bound to the looper of the thread running initViews, which is the main thread for
        // fragment view creation.
        mHandler = new Handler();
        return mRootView;
    }

    /**
     * Arguments are read here rather than in onCreate, so they are refreshed each time the view is
     * built.
     */
    private void initUI(View view) {
        mIsArtist = getArguments().getBoolean("isArtist");
        mIntentChildId = getArguments().getString("id");
        mIntentType = getArguments().getString("type");
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);
        // 刷新控件
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        // list
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Four columns per row; the page size of 48 fills exactly twelve rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // initUI can run again on the cached view, and this check keeps a second spacing
        // decoration from stacking on the first.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));
        }
        // Turning off change animations keeps notifyDataSetChanged and notifyItemChanged from
        // cross-fading rows while selection marks or download state update.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter = new MoreStickerAdapter(R.layout.item_more_sticker, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // Item clicks are resolved through adapter.getItem, and a null item, such as a stale
        // position, is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryStickerCache item = (DiaryStickerCache) adapter.getItem(position);
            if (item == null) {
                return;
            }
            // The download icon and the sticker image share the same behaviour.
            if (view1.getId() == R.id.download || view1.getId() == R.id.iv_sticker) {
                // A downloaded sticker is either toggled in the activity's multi-select set or
                // returned to the caller at once.
                if (item.isDownload) {
                    if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                        if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(item)) {
                            ((DiaryStickerNewActivity) mActivity).mSelectData.remove(item);
                        } else {
                            // The selection is capped at six: a tap on an unselected seventh
                            // sticker shows a toast and leaves the set unchanged, while
                            // deselecting always works.
                            if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                                CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                                return;
                            }
                            ((DiaryStickerNewActivity) mActivity).mSelectData.add(item);
                        }
                        // A full refresh redraws the selection marks on every row; the bus event
                        // lets other views follow the shared selection.
                        mAdapter.notifyDataSetChanged();
                        RxBus.getInstance().post(new MyStickerItemSelectEvent());
                    } else {
                        // Builds the item returned to the caller from the cached entry plus this
                        // tab's type and name; resimg is passed for both image arguments.
                        DiaryStickerItem infoBean = new DiaryStickerItem(item.resid, mType, item.originType, item.resname, mTypeName, item.resimg, item.resimg, item.discolor, 0, 0);
                        StatisticsUtils.StatisticsFour("pasteruse", item.resid, 0);
                        //保存最近使用表情
                        DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(infoBean), "imageSign", infoBean.imageSign);
                        Intent intent = new Intent();
                        intent.putExtra("name", infoBean.name);
                        intent.putExtra("sticker", infoBean);
                        intent.putExtra("type", mIntentType);
                        // The chosen sticker travels back in the result extras under "name",
                        // "sticker" and "type", and the picker activity then closes.
                        mActivity.setResult(Activity.RESULT_CANCELED, intent);
                        mActivity.finish();
                    }
                } else {
                    // These lookups return null when the row is not bound on screen; in that case
                    // the download does not start.
                    StatisticsUtils.StatisticsFour("pasterdown", item.resid, 0);
                    ImageView download = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download);
                    ImageView iv_sticker = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker);
                    ProgressBar progressbar = (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar);
                    if (download != null && iv_sticker != null && progressbar != null) {
                        downloadTask(download, iv_sticker, progressbar, item);
                    }
                }
            } else if (view1.getId() == R.id.img_delete) {
                Intent intent = new Intent();
                intent.setClass(getContext(), StickerManagerActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Long-press toggles the collected state on the server: status "4" for a sticker already
        // kept, "0" otherwise; the position is passed along so the reply can update the same row.
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            List<String> code = new ArrayList<>();
            code.add(mListData.get(position).resid);
            if (mListData.get(position).keep) {
                collectSticker(code, "4", position);
            } else {
                collectSticker(code, "0", position);
            }
            return true;
        });

        // 刷新
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNum = 1;
                requestData();
            }
        });
        // The page number goes up before the request; requestData rolls it back if the request
        // fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPageNum++;
            requestData();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Retry from the error or empty view always reloads the first page and shows the loading
        // state until the reply arrives.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mPageNum = 1;
            requestData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        // The loading state stays until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * The bus subscription is set up before the first request, so a RefreshEvent posted while
     * loading is still received.
     */
    @Override
    protected void initData() {
        initRxBus();
        loadData();
    }

    /**
     * An earlier live subscription is dropped first, so running initData twice does not handle
     * each event twice.
     */
    private void initRxBus() {
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
        // Events are observed on the main thread because refreshData changes the adapter.
        mRefreshSub = RxBus.getInstance()
                .toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshEvent -> {
                    refreshData(refreshEvent);
                });
    }

    /**
     * Clears the kept flag on every entry whose resid matches the event's sticker, saves each one
     * and redraws only that row; an event for a sticker outside this tab changes nothing.
     */
    private void refreshData(RefreshEvent refreshEvent) {
        if (refreshEvent == null || refreshEvent.getDiaryStickerCache() == null) {
            return;
        }
        // Nothing is loaded yet, so there is no row to update.
        if (mListData == null || mListData.size() <= 0) {
            return;
        }
        //判断是否是此分组的表情
        for (int i = 0; i < mListData.size(); i++) {
            if (refreshEvent.getDiaryStickerCache().resid.equals(mListData.get(i).resid)) {
                this.mListData.get(i).keep = false;
                DatabaseBusiness.updateDiaryStickerCache(mListData.get(i));
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private void loadData() {
        requestData();
    }

    /**
     * Flags page entries as downloaded when some saved group (artist or user groups, chosen by
     * mIsArtist) holds an item whose id equals the entry's resid and the image file is on disk;
     * entries are only ever set to true here, never cleared. The scan costs groups × group items ×
     * page entries.
     */
    private void checkData(ArrayList<DiaryStickerCache> data) {
        boolean hasNeedUpdate = false;
        if (mIsArtist) {
            List<ArtistStickerTable> stickerGroups = DatabaseBusiness.getArtistStickerList();
            for (int i = 0; i < stickerGroups.size(); i++) {
                ArrayList<DiaryStickerItem> groupItems = stickerGroups.get(i).diaryStickerItemArrayList;
                for (int y = 0; y < groupItems.size(); y++) {
                    for (int z = 0; z < data.size(); z++) {
                        DiaryStickerCache diaryStickerCache = data.get(z);
                        if (!TextUtils.isEmpty(diaryStickerCache.resid) && diaryStickerCache.resid.equals(groupItems.get(y).id)) {
                            // The path uses the same Utils.getImage(resimg) name that downloadTask
                            // gives DownLoaderFileTask, so a finished download is the file found
                            // here.
                            if (new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(data.get(z).resimg)).exists()) {
                                // The entries are the same objects just added to mListData, so the
                                // flag appears in the grid after the refresh.
                                data.get(z).isDownload = true;
                                hasNeedUpdate = true;
                            }
                        }
                    }
                }
            }
        } else {
            List<DiaryStickerTable> stickerGroups = DatabaseBusiness.getMyStickerList();
            for (int i = 0; i < stickerGroups.size(); i++) {
                ArrayList<DiaryStickerItem> groupItems = stickerGroups.get(i).diaryStickerItemArrayList;
                for (int y = 0; y < groupItems.size(); y++) {
                    for (int z = 0; z < data.size(); z++) {
                        DiaryStickerCache diaryStickerCache = data.get(z);
                        if (!TextUtils.isEmpty(diaryStickerCache.resid) && diaryStickerCache.resid.equals(groupItems.get(y).id)) {
                            if (new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(data.get(z).resimg)).exists()) {
                                data.get(z).isDownload = true;
                                hasNeedUpdate = true;
                            }
                        }
                    }
                }
            }
        }
        if (hasNeedUpdate) {
            // Posted instead of called directly, so this refresh runs after the notify already
            // issued by requestData in the current callback.
            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Scrolls to the last entry whose resid equals mIntentChildId; when nothing matches, position
     * stays 0 and the grid scrolls to the top.
     */
    private void findStickPosition() {
        if (TextUtils.isEmpty(mIntentChildId)) {
            return;
        }
        if (mListData == null || mListData.size() <= 0) {
            return;
        }
        int position = 0;
        for (int i = 0; i < mListData.size(); i++) {
            if (TextUtils.equals(mIntentChildId, mListData.get(i).resid)) {
                position = i;
            }
        }
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Fetches page mPageNum of this tag with mPageSize items. With 48 per page, a reply of 30
     * items marks the end of the data, while exactly 48 leaves load-more enabled for another
     * request.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("needtag", "no");
        params.put("restype", mType);
        params.put("page", mPageNum + "");
        params.put("count", mPageSize + "");
        // Artist tabs add type=art; other tabs send no type.
        if (mIsArtist) {
            params.put("type", "art");
        }
        RetrofitHelper.getDiaryResApi().getStickerRes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerResEntity -> {
                    // The refresh spinner stops first, whatever the result code.
                    mRefreshLayout.finishRefresh();
                    String reCode = stickerResEntity.reCode;
                    // Only reCode "0" counts as success; any other code goes to the error branch
                    // below.
                    if ("0".equals(reCode)) {
                        // 加载数据
                        if (mPageNum == 1) {
                            // Page 1 replaces the list, later pages append to it.
                            mListData.clear();
                        }

                        // A null data list is treated as the end of the content: the no-data view
                        // is shown and load-more is switched off.
                        if (stickerResEntity.data == null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mAdapter.notifyDataSetChanged();
                            return;
                        }

                        if (stickerResEntity.data.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        // transformData returns an ArrayList, so the cast passed to checkData
                        // holds.
                        List<DiaryStickerCache> data = transformData(stickerResEntity.data);
                        // Added before checkData runs, so the flags set there change the shown
                        // entries in place.
                        mListData.addAll(data);
                        checkData((ArrayList<DiaryStickerCache>) data);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                        // The page is cached in the database on a pool thread so the main thread
                        // does not wait on the write.
                        ThreadPoolUtils.execute(() -> DatabaseBusiness.insertDiaryStickerCacheList(data, false));
                    } else {
                        // A failure code shows the error view only when nothing is displayed, so
                        // existing rows stay visible after a failed load-more.
                        if (mListData.isEmpty()) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mRefreshLayout.finishLoadMore();

                    }
                }, throwable -> {
                    // On a network error both indicators stop, the page number rolls back, and the
                    // error view and a no-network toast are shown even over rows already loaded.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Sends the sticker codes and the collect status in a body built by
     * JSONUtils.getEncryptRequestBody; on busCode "0" it updates the entry at position, its
     * collect badge and its cached record.
     */
    private void collectSticker(List<String> code, String status, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("status", status);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi()
                .collectPaster(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanBaseEntity -> {
                    // Any other busCode shows the server's message and leaves the entry unchanged.
                    if (booleanBaseEntity.getBusCode().equals("0")) {
                        DiaryStickerCache item = mListData.get(position);
                        // The badge view is null when the row is not on screen; the kept flag is
                        // still updated and shows when the row is next bound.
                        View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                        // The callers pass the literal "0" or "4": "0" marks the sticker kept and
                        // shows the badge, anything else clears both.
                        if (status == "0") {
                            item.keep = true;
                            if (collectView != null) {
                                collectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (collectView != null) {
                                collectView.setVisibility(View.GONE);
                            }
                            item.keep = false;
                        }
                        DatabaseBusiness.updateDiaryStickerCache(item);
                    } else {
                        CustomToask.showToast(booleanBaseEntity.getBusMsg());
                    }
                }, throwable -> {
                    // A network failure is only logged; the kept flag and the badge stay as they
                    // were.
                    throwable.printStackTrace();
                });
    }

    /**
     * Downloads bean's image to the file name taken from Utils.getImage(resimg) and drives the
     * row's icon, image and progress bar from the task callbacks, each of which passes its UI work
     * to DiaryApplication.mApplication.post.
     */
    private void downloadTask(final ImageView ivDownload, final ImageView ivSticker, final ProgressBar progressbar, final DiaryStickerCache bean) {
        // An empty image address cannot be downloaded, so the user gets a toast and the row stays
        // as it was.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.download_url_null));
            return;
        }
        DownLoaderFileTask task = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

            @Override
            public void setProgress(final int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onComplete() {
                // On success the row is unlocked and marked downloaded, the sticker is saved into
                // its group and the cache, the user's sticker list is told through the bus, and
                // then the same pick or multi-select handling as a normal tap runs.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        bean.isDownload = true;
                        progressbar.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.GONE);
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        //收藏列表更新
                        UpdateMyStickerItemDataEvent modifyMyStickerItemEvent = new UpdateMyStickerItemDataEvent(bean, "my");
                        RxBus.getInstance().post(modifyMyStickerItemEvent);
                        if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mActivity).mSelectData.remove(bean);
                            } else {
                                if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                                    // At the six-item limit the download is still kept, but the
                                    // sticker is not added to the selection.
                                    return;
                                }
                                ((DiaryStickerNewActivity) mActivity).mSelectData.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            DiaryStickerItem infoBean = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                            //保存最近使用表情
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(infoBean), "imageSign", infoBean.imageSign);
                            Intent intent = new Intent();
                            intent.putExtra("name", infoBean.name);
                            intent.putExtra("sticker", infoBean);
                            intent.putExtra("type", mIntentType);
                            mActivity.setResult(Activity.RESULT_CANCELED, intent);
                            mActivity.finish();
                        }

                    }
                });

            }

            @Override
            public void onStart() {
                // Disabling the image while the download runs stops further taps on that row from
                // starting a second download.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivDownload.setVisibility(View.GONE);
                        ivSticker.setEnabled(false);
                    }
                });

            }

            @Override
            public void setMaxProgress(final int max) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setMax(max);
                    }
                });

            }

            @Override
            public void onError() {
                // On failure the download icon comes back as a retry icon and the image is enabled
                // again; isDownload stays false, so the next tap downloads again.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.retry));
                        progressbar.setVisibility(View.GONE);
                    }
                });

            }
        });
        // The pool executor lets several sticker downloads run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds the downloaded sticker to the saved group for this tab: user groups are matched on type
     * equal to mType, artist groups on name equal to mTypeName. The first matching group gets the
     * item appended and is saved by id; if no group matches, a new one-item group is created and
     * UpdateMyStickerEvent is posted. Exceptions are caught and logged, so the download still
     * counts as finished in the grid.
     */
    private void saveDataBase(DiaryStickerCache stickerBean) {
        if (!mIsArtist) {
            try {
                List<DiaryStickerTable> diaryStickerTables = DatabaseBusiness.getMyStickerList();
                // mType is used for both type arguments here, unlike the pick path, which passes
                // the entry's originType.
                DiaryStickerItem diaryStickerItem = new DiaryStickerItem(stickerBean.resid, mType, mType, stickerBean.resname, mTypeName, stickerBean.resimg, stickerBean.resimg, stickerBean.discolor, 0, 0, true, stickerBean.keep);
                for (int i = 0; i < diaryStickerTables.size(); i++) {
                    DiaryStickerTable diaryStickerTable = diaryStickerTables.get(i);
                    if (mType.equals(diaryStickerTable.type)) {
                        diaryStickerTable.diaryStickerItemArrayList.add(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                        // A matched group announces only the added item together with its type
                        // key, and returns so no new group is created.
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, mType));
                        return;
                    }
                }
                //所有不包含当前类型的分组
                ArrayList<DiaryStickerItem> listItem = new ArrayList<>();
                listItem.add(diaryStickerItem);
                // The new group takes this sticker's resid and discolor, the tab name and type,
                // and the one-item list.
                DiaryStickerTable diaryStickerTable = new DiaryStickerTable(new DiaryStickerTabItem(stickerBean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, listItem, mTypeName, stickerBean.discolor, true, false, ""), 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<ArtistStickerTable> diaryStickerTables = DatabaseBusiness.getArtistStickerList();
                DiaryStickerItem diaryStickerItem = new DiaryStickerItem(stickerBean.resid, mType, mType, stickerBean.resname, mTypeName, stickerBean.resimg, stickerBean.resimg, stickerBean.discolor, 0, 0, true, stickerBean.keep);
                for (int i = 0; i < diaryStickerTables.size(); i++) {
                    ArtistStickerTable diaryStickerTable = diaryStickerTables.get(i);
                    if (mTypeName.equals(diaryStickerTable.name)) {
                        diaryStickerTable.diaryStickerItemArrayList.add(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateArtistStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                        // Artist groups are announced with the tab name, because name is also how
                        // they were matched.
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, mTypeName));
                        return;
                    }
                }
                //所有不包含当前类型的分组
                ArrayList<DiaryStickerItem> listItem = new ArrayList<>();
                listItem.add(diaryStickerItem);
                ArtistStickerTable diaryStickerTable = new ArtistStickerTable(new DiaryStickerTabItem(stickerBean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, listItem, mTypeName, stickerBean.discolor, true, false, ""), 1);
                DatabaseBusiness.updateOrCreateArtistStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts one API page into cache entries, one per bean in order, tagging each with this
     * tab's type (twice), name and classic flag and starting both numeric fields at zero.
     */
    private ArrayList<DiaryStickerCache> transformData(List<StickerDataBean> data) {
        ArrayList<DiaryStickerCache> diaryStickerTabItems = new ArrayList<>();
        for (StickerDataBean bean : data) {
            diaryStickerTabItems.add(new DiaryStickerCache(bean.resid, bean.resimg, bean.resname, bean.isnew, bean.tips, 0, 0, mType, mType, mTypeName, mIsClassic, bean.discolor,bean.isDownload,bean.keep));
        }
        return diaryStickerTabItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is removed from its old parent so initViews can return it again; a view
        // that still has a parent cannot be added to another one.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RefreshEvents from reaching the fragment after it is destroyed.
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }
}
