/*
 * Shows one tag's background resources in a three-column grid, paging them from the server and
 * letting the user download, pick, preview or collect each one. initViews calls initUI, which
 * reads the arguments, builds the adapter over mListData and wires clicks and paging. initData
 * then subscribes to two RxBus events and requests the first page. Each page is converted and
 * checked against the local database on a worker thread, then appended to mListData on the main
 * thread through mHandler. Picking a downloaded background writes it into the host activity's
 * intent and finishes that activity, while the bus events keep download and collect flags in step
 * with other screens.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.adapter.DiaryBgAdapter;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.db.ArtistBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RefreshEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Overrides LazyFragment's initViews and initData; the work started in initData uses mAdapter,
 * mHandler and the views that initViews sets, so initViews must have run first.
 */
public class MoreBgChildFragment extends LazyFragment {

    private static final String TAG = MoreBgChildFragment.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back in initUI.
     */
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private static final String DATA_KEY = "data_key";

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    RecyclerView mRecyclerView;
    private DiaryBgAdapter mAdapter;
    private Subscription mUpdateResSubscription;
    private Subscription mRefreshSub;
    private Handler mHandler;
    Context mContext;

    /**
     * Sent as the count parameter; a reply shorter than this ends paging. mPage is 1-based, is
     * raised before a load-more request and is lowered again when that request fails.
     */
    private int mPageSize = 30;
    private int mPage = 1;
    String mType;
    private String mTypeName;
    private String mIsClassic;

    /**
     * Backing list handed to DiaryBgAdapter, so each change made here must be followed by a notify
     * call on the main thread.
     */
    private ArrayList<DiaryBgCache> mListData = new ArrayList<>();
    private boolean mIsArtist;
    /**
     * Chooses how a tap on the picture is handled; initUI sets it to 1.
     */
    private int mType2 = -1;

    /**
     * Packs the tag's key, display name and classic flag plus the artist flag into the arguments;
     * the key becomes mType, which is sent as restype and stamped on every converted row.
     */
    public static Fragment newInstance(MoreBgResEntity.TagBean tagBean, ArrayList<DiaryBgCache> diaryBgCaches, boolean isArtist) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, tagBean.key);
        bundle.putString(TYPE_NAME_KEY, tagBean.value);
        bundle.putString(TYPE_CLASSIC_KEY, tagBean.isclassic);
        bundle.putSerializable(DATA_KEY, diaryBgCaches);
        bundle.putBoolean("isArtist", isArtist);
        Fragment fragment = new MoreBgChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is cast to Activity in the click handlers, so the host must be an Activity.
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_more_bg_child, container, false);
        initUI(view);
        // Created on the thread that inflates the view; requestData and checkData post their UI
        // updates through it from worker threads.
        mHandler = new Handler();
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        // Subscriptions are set up before the first page is requested.
        initRxBus();
        requestData();
    }

    private void initRxBus() {
        mUpdateResSubscription = RxBus.getInstance().toObserverable(UpdateResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateResEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateResEvent updateResEvent) {
                        // Applies only to background events for this fragment's tag whose position
                        // falls inside the list. The position is used directly as an index into
                        // mListData, and this fragment also receives the events it posts itself
                        // from the download onComplete callback.
                        if ("bg".equals(updateResEvent.type) && updateResEvent.position < mListData.size() && mType.equals(updateResEvent.diaryBgCache.type)) {
                            mListData.get(updateResEvent.position).isDownload = updateResEvent.diaryBgCache.isDownload;
                            DatabaseBusiness.updateDiaryBgCache(mListData.get(updateResEvent.position));
                            mAdapter.notifyItemChanged(updateResEvent.position);
                        }
                    }
                });
        // Each RefreshEvent is handed to refreshData on the main thread.
        mRefreshSub = RxBus.getInstance().toObserverable(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refreshEvent -> refreshData(refreshEvent));
    }

    /**
     * Clears the keep flag on every row whose id matches the event's background, saves that row
     * and redraws it. The loop does not stop at the first match, so duplicate ids are all updated;
     * a null event, null background or empty list does nothing.
     */
    private void refreshData(RefreshEvent refreshEvent) {
        if (null != refreshEvent && null != refreshEvent.getDiaryBgCache()) {
            if (null != mListData && mListData.size() > 0) {
                for (int i = 0; i < mListData.size(); i++) {
                    if (refreshEvent.getDiaryBgCache().id.equals(mListData.get(i).id)) {
                        mListData.get(i).keep = false;
                        DatabaseBusiness.updateDiaryBgCache(mListData.get(i));
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }


    /**
     * Marks rows in list as downloaded when their id appears in the artist table (artist mode) or
     * in the user's background table, comparing every stored row with every list row. It runs on
     * the ThreadPoolUtils worker inside requestData before the rows join mListData, so the notify
     * it posts redraws the old contents and the addAll posted right after it shows the new rows.
     * Exceptions are printed and the marks made so far are kept.
     */
    private void checkData(ArrayList<DiaryBgCache> list) {
        try {
            if (mIsArtist) {
                List<ArtistBgTable> artists = DatabaseBusiness.getArtistBgList();
                for (int i = 0; i < artists.size(); i++) {
                    ArtistBgTable artistBg = artists.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        DiaryBgCache datBg = list.get(j);
                        // Stored rows with a null id are skipped rather than matched.
                        if (artistBg.id != null && artistBg.id.equals(datBg.id)) {
                            datBg.isDownload = true;
                        }
                    }
                }
            } else {
                List<DiaryBgTable> dpAll = DatabaseBusiness.getMyBgList();
                for (int i = 0; i < dpAll.size(); i++) {
                    DiaryBgTable datBg = dpAll.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        DiaryBgCache dpTemp = list.get(j);
                        if (datBg.id != null && datBg.id.equals(dpTemp.id)) {
                            dpTemp.isDownload = true;
                        }
                    }
                }
            }

            // The adapter is notified on the main thread, hence the post from this worker thread.
            mHandler.post(() -> {
                mAdapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI(View rootView) {
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        mIsArtist = getArguments().getBoolean("isArtist");
        mType = getArguments().getString(TYPE_KEY);
        mType2 = 1;

        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);

        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));
        // Turning off change animations lets notifyItemChanged redraw a single tile in place,
        // without a crossfade, when its download or collect flag changes.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        // The adapter holds mListData itself, so edits to mListData show after the next notify.
        mAdapter = new DiaryBgAdapter(R.layout.local_bg_item, mListData, 1, mIsArtist, mType);
        mRecyclerView.setAdapter(mAdapter);

        // Tiles of the vip tag respond only when the stored is_vip flag is true; otherwise a
        // dialog offers the VIP screen. For other tiles, a tap on the picture uses or previews the
        // background, and a tap on the download button uses or downloads it.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (!mType.equals("vip") || SPUtils.getBoolean("is_vip", false)) {
                DiaryBgCache diaryBgCache = (DiaryBgCache) adapter.getItem(i);
                if (diaryBgCache == null) {
                    return;
                }
                if (view.getId() == R.id.pic) {//点击进行使用
                    if (mType2 == 0) {
                        if (diaryBgCache.isDownload) {
                            Intent intent = ((Activity) mContext).getIntent();
                            intent.putExtra("diarybg", diaryBgCache);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        }
                    } else if (mType2 == 1) {
                        // Downloaded: copy the cache into a DiaryBgItem and return it through the
                        // host activity's own intent, finishing that activity with RESULT_CANCELED
                        // as the result code.
                        if (diaryBgCache.isDownload) {//进行使用
                            DiaryBgItem diaryBgItem = new DiaryBgItem(
                                    diaryBgCache.author,
                                    diaryBgCache.backgroundColor,
                                    diaryBgCache.bodyImageSign,
                                    diaryBgCache.category,
                                    diaryBgCache.download,
                                    diaryBgCache.footImageSign,
                                    diaryBgCache.footRate,
                                    diaryBgCache.headImageSign,
                                    diaryBgCache.headRate,
                                    diaryBgCache.id,
                                    diaryBgCache.imageSign,
                                    diaryBgCache.imageSign2,
                                    diaryBgCache.intro,
                                    diaryBgCache.isNew,
                                    diaryBgCache.name,
                                    diaryBgCache.onlyId,
                                    diaryBgCache.price,
                                    diaryBgCache.size,
                                    diaryBgCache.sort,
                                    diaryBgCache.type,
                                    diaryBgCache.unlockType,
                                    diaryBgCache.isDownload,
                                    diaryBgCache.keep
                            );
                            Intent intent = ((Activity) mContext).getIntent();
                            intent.putExtra("diarybg", diaryBgItem);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        } else {//点击进入预览
                            // Not downloaded: open the detail screen with the whole list, this
                            // index, type 1 and the artist flag, using request code 0.
                            Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                            intent.putExtra("position", i);
                            intent.putExtra("diaryBgList", mListData);
                            intent.putExtra("type", 1);
                            intent.putExtra("isArtist", mIsArtist);
                            ((Activity) mContext).startActivityForResult(intent, 0);
                        }
                    }
                } else if (view.getId() == R.id.download) {//点击下载或者刷新按钮
                    // Already downloaded: count a use and return the DiaryBgCache itself, whereas
                    // the picture path returns a DiaryBgItem.
                    if (diaryBgCache.isDownload) {
                        StatisticsUtils.StatisticsFour("bguse", diaryBgCache.id, 0);

                        Intent intent = ((Activity) mContext).getIntent();
                        intent.putExtra("diarybg", diaryBgCache);
                        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                        ((Activity) mContext).finish();
                    } else {
                        // Counts a download, then fetches the resource with a progress bar shown
                        // on this tile.
                        StatisticsUtils.StatisticsFour("bgdown", diaryBgCache.id, 0);

                        DownLoaderTask task = new DownLoaderTask(
                                diaryBgCache, mContext, 1, false);
                        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {

                            @Override
                            public void setMaxProgress(int max) {
                                // i is the adapter position captured at click time; the tile's
                                // view may be gone by the time callbacks arrive, so each lookup is
                                // null-checked.
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar) != null) {
                                    ((ProgressBar) adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar)).setMax(max);
                                }
                            }

                            @Override
                            public void setProgress(int progress) {
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar) != null) {
                                    ((ProgressBar) adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar)).setProgress(progress);
                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete() {
                                // Marks the cache downloaded before saving it, so the database row
                                // and the UpdateResEvent both carry isDownload true. The vip tag
                                // posts no event. The result is handed back and the activity
                                // finished before the four image signs are passed to
                                // Utils.updateOrCreateRes.
                                diaryBgCache.isDownload = true;
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.download) != null) {
                                    adapter.getViewByPosition(mRecyclerView, i, R.id.download).setVisibility(View.GONE);
                                }
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar) != null) {
                                    adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar).setVisibility(View.GONE);
                                }
                                DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
                                if (!"vip".equals(mType)) {
                                    RxBus.getInstance().post(new UpdateResEvent(diaryBgCache, "bg", i));
                                }
                                StatisticsUtils.StatisticsFour("bguse", diaryBgCache.id, 0);

                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", diaryBgCache);
                                ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                                ((Activity) mContext).finish();
                                Utils.updateOrCreateRes(diaryBgCache.headImageSign, 1);
                                Utils.updateOrCreateRes(diaryBgCache.bodyImageSign, 1);
                                Utils.updateOrCreateRes(diaryBgCache.footImageSign, 1);
                                Utils.updateOrCreateRes(diaryBgCache.imageSign, 1);
                            }

                            @Override
                            public void onError() {
                                // The progress bar is hidden and the download icon becomes a retry
                                // icon; isDownload stays false, so a later tap starts a new task.
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar) != null) {
                                    adapter.getViewByPosition(mRecyclerView, i, R.id.progressbar).setVisibility(View.GONE);
                                }
                                if (adapter.getViewByPosition(mRecyclerView, i, R.id.download) != null) {
                                    ((ImageView) adapter.getViewByPosition(mRecyclerView, i, R.id.download))
                                            .setImageResource(R.mipmap.retry);
                                }
                            }
                        });
                        // Downloads run on the shared AsyncTask thread pool.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                // Shown when a vip tile is tapped without the is_vip flag; only confirming opens
                // VipActivity.
                VipDialog vipDialog = new VipDialog(mContext);
                vipDialog.setContentText("开通VIP即刻享有精选素材");
                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {

                    }
                });
                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(mContext, VipActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                vipDialog.show();
            }
        });

        // Toggles the collect state of a non-vip row: status "4" is sent when the row is kept and
        // "0" when it is not. position indexes mListData directly, and returning true consumes the
        // long press.
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (!"vip".equals(mType)) {
                List<String> bgIdList = new ArrayList<>();
                bgIdList.add(mListData.get(position).id);
                if (mListData.get(position).keep) {
                    collectBg(bgIdList, "4", position);
                } else {
                    collectBg(bgIdList, "0", position);
                }
            }
            return true;
        });
        // Pull-to-refresh is off; only load-more moves through the pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request; requestData lowers it again on failure, so with page 2
            // failing the next swipe asks for page 2 again.
            mPage++;
            requestData();
        });

        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // Tapping the error or empty layout reloads from page 1 and shows the loading state.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mPage = 1;
            requestData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        // The grid starts in the loading state until the first reply.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Fetches page mPage of mType's backgrounds (artist ones when mIsArtist) on the io scheduler
     * and handles the reply on the main thread.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("restype", mType);
        map.put("needtag", "no");
        map.put("page", "" + mPage);
        map.put("count", "" + mPageSize);
        if (mIsArtist) {
            map.put("type", "art");
        }

        RetrofitHelper.getDiaryResApi().getMoreBgRes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moreResEntity -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if ("0".equals(moreResEntity.reCode)) {
                        // A page 1 reply replaces the list, so it is cleared here even if the
                        // reply then carries no data.
                        if (mPage == 1) {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // A null data list shows the no-data layout and stops here, without
                        // rolling the page number back.
                        if (moreResEntity.data == null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            if (mPage == 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }

                        // With mPageSize 30, a reply of 12 items ends load-more, while a reply of
                        // exactly 30 leaves it open and the next request decides.
                        if (moreResEntity.data.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        // Conversion, download checks and database writes run off the main thread;
                        // only the addAll and notify are posted back, so mListData is changed on
                        // the main thread.
                        ThreadPoolUtils.execute(() -> {
                            ArrayList<DiaryBgCache> diaryBgCaches = transformData(moreResEntity.data);

                            for (int i = 0; i < diaryBgCaches.size(); i++) {
                                // A row already saved locally under its id counts as downloaded.
                                if (DatabaseBusiness.getBg(diaryBgCaches.get(i).id).size() > 0) {
                                    diaryBgCaches.get(i).isDownload = true;
                                }
                            }
                            // Converted rows are written to the database before checkData marks
                            // artist or user backgrounds.
                            DatabaseBusiness.insertDiaryBgList(diaryBgCaches, false);
                            checkData(diaryBgCaches);
                            mHandler.post(() -> {
                                mListData.addAll(diaryBgCaches);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                mAdapter.notifyDataSetChanged();
                            });
                        });
                    } else if (mPage > 1) {
                        mPage--;
                    }
                }, throwable -> {
                    // On a transport error the page increment is undone, both loading indicators
                    // stop and the network-error layout and toast are shown.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();

                });
    }

    /**
     * Sends the id list and status as an encrypted JSON body. On bus code "0" the row's keep flag
     * and collect icon follow the status sent: "0" sets keep and shows the icon, anything else
     * clears it and hides the icon, and the row is saved. Other codes show the server's message,
     * and transport errors are only printed.
     */
    private void collectBg(List<String> bgIdList, String isOpen, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", bgIdList);
        map.put("status", isOpen);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().collectBg(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseEntity -> {
            if (baseEntity.getBusCode().equals("0")) {
                // position is read when the reply arrives, so it relies on mListData still holding
                // the same row at that index.
                DiaryBgCache diaryBgCache = mListData.get(position);
                View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                if (isOpen == "0") {
                    diaryBgCache.keep = true;
                    if (collectView != null) {
                        collectView.setVisibility(View.VISIBLE);
                    }
                } else {
                    diaryBgCache.keep = false;
                    if (collectView != null) {
                        collectView.setVisibility(View.GONE);
                    }
                }
                DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
            } else {
                CustomToask.showToast(baseEntity.getReMsg());
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Builds one DiaryBgCache per server item, in reply order. Values the reply lacks are passed
     * as empty strings, two boolean arguments are false, resimg fills two slots and the last
     * argument is the reply's keep. mTypeName and mType are stamped on every row, so the type
     * check in the UpdateResEvent handler matches rows from this fragment.
     */
    private ArrayList<DiaryBgCache> transformData(List<MoreBgResEntity.DataBean> responseData) {
        ArrayList<DiaryBgCache> diaryBgCaches = new ArrayList<>();
        for (MoreBgResEntity.DataBean data : responseData) {
            DiaryBgCache diaryBgCache = new DiaryBgCache(
                    data.resid,
                    "",
                    "",
                    data.bodyimg,
                    mTypeName,
                    data.download,
                    data.footimg,
                    "",
                    data.headimg,
                    "",
                    data.resimg,
                    data.resimg,
                    "",
                    data.isnew,
                    data.resname,
                    "",
                    "",
                    data.filesize,
                    "",
                    mType,
                    "",
                    false,
                    false,
                    data.keep
            );
            diaryBgCaches.add(diaryBgCache);
        }

        return diaryBgCaches;
    }

    /**
     * Both bus subscriptions end with the view, because their handlers redraw mAdapter rows and
     * write to the database.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUpdateResSubscription != null && !mUpdateResSubscription.isUnsubscribed()) {
            mUpdateResSubscription.unsubscribe();
        }
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }
}
