/*
 * Shows a four-column, paged grid of decorative items for one category chosen by the fragment's
 * type argument, where 0 lists "lace" items and 2 lists "tape" items. loadData reads the local
 * cache first and calls the network only when the cache is empty. Server pages are converted to
 * DiaryLaceCache rows, stored, and appended to a list that the adapter shares. The current page
 * number is kept in the database under "lace_tuan" or "lace_jiaodai". Tapping an item either
 * returns it to the host activity, starts its download, or shows a VIP dialog. Finished downloads
 * are broadcast as UpdateResEvent on RxBus and written back by matching subscribers.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melratec.mate.R;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.MorePatternTapeAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.newentity.LaceDetailEntity;
import com.melratec.mate.utils.ConverterUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Depends on LazyFragment calling initViews before initData, because initData uses the adapter,
 * refresh layout and empty layout that initUI creates.
 */
public class MorePatternTapeChildFragment extends LazyFragment {

    private static final String TAG = MorePatternTapeChildFragment.class.getSimpleName();
    /**
     * Bundle key for the category; newInstance writes it and initViews reads it back. "isArtist"
     * is stored under a literal key instead.
     */
    private static final String TYPE_KEY = "type_key";
    /**
     * Only 0 and 2 are handled. Any other value makes loadData and load-more do nothing, so the
     * list stays empty.
     */
    private int mType;
    /**
     * Sent to the server as "art" 1 or 0, chooses which local table decides isDownload, and is
     * passed on to DownLoaderTask.
     */
    private boolean mIsArtist;
    private RecyclerView mRecyclerView;
    private MorePatternTapeAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter is built on this same list instance. Every change to it must be followed by a
     * notify call, and it must never be reassigned.
     */
    private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    /**
     * Page length sent to the server. A reply shorter than this ends paging; for example, 10 items
     * on a page of 24 calls finishLoadMoreWithNoMoreData.
     */
    private int mPageSize = 24;
    /**
     * Kept so onDestroyView can unsubscribe the RxBus listener that initRxBus registers.
     */
    private Subscription mUpdateResSubscription;
    private Activity mActivity;

    public static Fragment newInstance(int type, boolean isArtist) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putBoolean("isArtist", isArtist);
        MorePatternTapeChildFragment fragment = new MorePatternTapeChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On a cache hit, the whole list is replaced from the database and no request is made. Only an
     * empty or null cache falls through to the server fetch for the stored page. The second
     * argument passed to getDiaryLaceCacheList is false in both branches.
     */
    private void loadData() {
        if (mType == 0) {
            List<DiaryLaceCache> list = DatabaseBusiness.getDiaryLaceCacheList(0, false);
            if (list != null && list.size() > 0) {
                // Hides any empty or error state and ends a pending load-more indicator, because
                // the cached rows are shown at once.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.finishLoadMore();
                mDiaryLaceList.clear();
                mDiaryLaceList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty cache means nothing has been stored yet, so this requests whatever page
                // number is currently stored for "lace_tuan".
                getLaceData();
            }
        } else if (mType == 2) {
            List<DiaryLaceCache> localList = DatabaseBusiness.getDiaryLaceCacheList(2, false);
            if (localList != null && localList.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.finishLoadMore();
                mDiaryLaceList.clear();
                mDiaryLaceList.addAll(localList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Same fallback for tape, using the page number stored under "lace_jiaodai".
                getTapeData();
            }
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        mActivity = getActivity();
        mType = getArguments().getInt(TYPE_KEY);
        mIsArtist = getArguments().getBoolean("isArtist");
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.fragment_pattern_tape, container, false);
        initUI(view);

        return view;
    }

    @Override
    protected void initData() {
        // The RxBus listener is registered before the first load, and both run on the main thread.
        initRxBus();
        loadData();
    }

    /**
     * Applies download results by list index. Only events with type2 == 3 are handled, and only
     * when penType equals this fragment's mType. The matching row's isDownload flag is copied from
     * the event, saved to the database, and that single item is redrawn. This assumes the sender's
     * list of the same type has the same order as this one.
     */
    private void initRxBus() {
        mUpdateResSubscription = RxBus.getInstance()
                .toObserverable(UpdateResEvent.class)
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
                    public void onNext(UpdateResEvent event) {
                        if (event.type2 == 3) {
                            if (event.penType == 0 && mType == 0) {
                                // Skips positions past the end of this list, for example an index
                                // taken from a sender that had loaded more pages than this
                                // fragment.
                                if (event.position < mDiaryLaceList.size()) {
                                    mDiaryLaceList.get(event.position).isDownload = event.diaryLaceCache.isDownload;
                                    DatabaseBusiness.updateDiaryLaceCache(mDiaryLaceList.get(event.position));
                                    mAdapter.notifyItemChanged(event.position);
                                }
                            } else if (event.penType == 2 && mType == 2) {
                                if (event.position < mDiaryLaceList.size()) {
                                    mDiaryLaceList.get(event.position).isDownload = event.diaryLaceCache.isDownload;
                                    DatabaseBusiness.updateDiaryLaceCache(mDiaryLaceList.get(event.position));
                                    mAdapter.notifyItemChanged(event.position);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of "tape" items for the page number stored under "lace_jiaodai". The body
     * is encrypted by JSONUtils, sent on the io scheduler, and both callbacks run on the main
     * thread. Items are marked downloaded when the matching local table already has their id. Rows
     * are built with category 2, saved in the background, and appended.
     */
    private void getTapeData() {
        int page = DatabaseBusiness.getDiaryResPage("lace_jiaodai");
        Map<String, Object> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", mPageSize + "");
        params.put("type", "tape");
        // Unlike the other parameters, this one is an Integer and not a String.
        params.put("art", mIsArtist ? 1 : 0);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryResApi()
                .getBrushList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(laceEntity -> {
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // A non-null reply whose bus code is "0" counts as success. Any other code is
                    // handled like an empty page in the else branch.
                    if (null != laceEntity && TextUtils.equals("0", laceEntity.getBusCode())) {
                        // Page 1 replaces the list and later pages append. For example, page 1
                        // clears old rows, and page 2 adds its rows after page 1's.
                        if (page == 1) {
                            mDiaryLaceList.clear();
                        }
                        final ArrayList<DiaryLaceCache> localList = new ArrayList<>();
                        for (LaceDetailEntity laceDetailEntity : laceEntity.getData()) {
                            String id = laceDetailEntity.getId();
                            String name = laceDetailEntity.getName();
                            String imageSign = laceDetailEntity.getImageSign();
                            String imageSign2 = laceDetailEntity.getImageSign2();
                            String unlockType = laceDetailEntity.getUnlockType();
                            String[] iconSigns = laceDetailEntity.getIconSign();
                            String download = laceDetailEntity.getDownload();
                            String size = laceDetailEntity.getSize();
                            String isNew = String.valueOf(laceDetailEntity.isNew());
                            String tipType = laceDetailEntity.getTipType();
                            // Starts false. It becomes true only if the artist table or the normal
                            // table, chosen by mIsArtist, already holds a row with this id.
                            Boolean isDownload = false;
                            String vipFlag = laceDetailEntity.getVipFlag();
                            String squareImg = laceDetailEntity.getSquareImg();
                            String rainbowColors = laceDetailEntity.getRainbowColors();
                            if (mIsArtist) {
                                if (DatabaseBusiness.getArtistLace(id).size() > 0) {
                                    isDownload = true;
                                }
                            } else {
                                if (DatabaseBusiness.getLace(id).size() > 0) {
                                    isDownload = true;
                                }
                            }
                            // The 2 here is the category type that the click handler later reads
                            // as category_type to choose "tape" statistics events.
                            DiaryLaceCache diaryLaceCache = new DiaryLaceCache(id, "", "", name,
                                    imageSign, imageSign2, "",
                                    unlockType, "", iconSigns,
                                    download, "", size, isNew,
                                    tipType, 2, isDownload, false, false,
                                    vipFlag,
                                    "", squareImg, rainbowColors);
                            localList.add(diaryLaceCache);
                        }
                        if (localList.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        // The cache insert runs on the pool thread so the main thread is not
                        // blocked. The list update below does not wait for it.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseBusiness.insertDiaryLaceCacheList(localList, false);
                            }
                        });
                        mDiaryLaceList.addAll(localList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Load-more raises the stored page before fetching, so a failed page rolls
                        // it back. For example, a failure on page 3 stores 2, and the next
                        // load-more asks for 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            DatabaseBusiness.updateDiaryResPageCache("lace_jiaodai", page - 1);
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    if (page > 1) {
                        DatabaseBusiness.updateDiaryResPageCache("lace_jiaodai", page - 1);
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Shown after any request failure, even if earlier pages are already in the
                    // list.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * Same as getTapeData but for "lace": it uses the "lace_tuan" page key, builds rows with
     * category type 0, and writes the cache on the main thread before appending.
     */
    private void getLaceData() {
        int page = DatabaseBusiness.getDiaryResPage("lace_tuan");
        Map<String, Object> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", mPageSize + "");
        params.put("type", "lace");
        params.put("art", mIsArtist ? 1 : 0);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryResApi()
                .getBrushList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(laceEntity -> {
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (null != laceEntity && TextUtils.equals("0", laceEntity.getBusCode())) {
                        if (page == 1) {
                            mDiaryLaceList.clear();
                        }
                        final ArrayList<DiaryLaceCache> localList = new ArrayList<>();
                        for (LaceDetailEntity laceDetailEntity : laceEntity.getData()) {
                            String id = laceDetailEntity.getId();
                            String name = laceDetailEntity.getName();
                            String imageSign = laceDetailEntity.getImageSign();
                            String imageSign2 = laceDetailEntity.getImageSign2();
                            String unlockType = laceDetailEntity.getUnlockType();
                            String[] iconSigns = laceDetailEntity.getIconSign();
                            String download = laceDetailEntity.getDownload();
                            String size = laceDetailEntity.getSize();
                            String isNew = String.valueOf(laceDetailEntity.isNew());
                            String tipType = laceDetailEntity.getTipType();
                            Boolean isDownload = false;
                            String vipFlag = laceDetailEntity.getVipFlag();
                            String squareImg = laceDetailEntity.getSquareImg();
                            String rainbowColors = laceDetailEntity.getRainbowColors();
                            if (mIsArtist) {
                                if (DatabaseBusiness.getArtistLace(id).size() > 0) {
                                    isDownload = true;
                                }
                            } else {
                                if (DatabaseBusiness.getLace(id).size() > 0) {
                                    isDownload = true;
                                }
                            }
                            DiaryLaceCache diaryLaceCache = new DiaryLaceCache(id, "", "", name,
                                    imageSign, imageSign2, "",
                                    unlockType, "", iconSigns,
                                    download, "", size, isNew,
                                    tipType, 0, isDownload, false, false,
                                    vipFlag,
                                    "", squareImg, rainbowColors);
                            localList.add(diaryLaceCache);
                        }
                        if (localList.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        // Unlike the tape path, this insert runs on the main thread and finishes
                        // before the rows are shown.
                        DatabaseBusiness.insertDiaryLaceCacheList(localList, false);
                        mDiaryLaceList.addAll(localList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (page > 1) {
                            DatabaseBusiness.updateDiaryResPageCache("lace_tuan", page - 1);
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    if (page > 1) {
                        DatabaseBusiness.updateDiaryResPageCache("lace_tuan", page - 1);
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * Wires the grid, adapter, click handling, load-more paging and the empty-layout retry. It
     * must run before loadData, because every load path uses these views.
     */
    private void initUI(final View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnablePureScrollMode(false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Four columns, with spacing of 3 dp and 5 dp applied by the decoration below.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3f), DensityUtil.dip2px(5f), DensityUtil.dip2px(3f), DensityUtil.dip2px(5f)));
        mAdapter = new MorePatternTapeAdapter(R.layout.item_more_pattern_tape, mDiaryLaceList);
        // Turns off change animations so that notifyItemChanged from download updates redraws the
        // item without the default cross-fade.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view1, int position) {
                DiaryLaceCache diaryLaceCache = (DiaryLaceCache) adapter.getItem(position);
                if (null != diaryLaceCache) {
                    // Tapping the tile: a VIP item needs the "is_vip" preference to be true,
                    // otherwise a dialog offers to open VipActivity. A permitted, downloaded item
                    // is returned to the caller, and one not yet downloaded starts its download
                    // with that row's icon and progress bar.
                    if (view1.getId() == R.id.rl_iv_layout) {
                        if ("true".equals(diaryLaceCache.vipFlag)) {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                if (diaryLaceCache.isDownload) {
                                    // The caller's own intent is reused as the result holder. The
                                    // item is converted to DiaryLaceItem and put under "lace" with
                                    // its category type, then the activity is finished with
                                    // RESULT_CANCELED.
                                    Intent intent = mActivity.getIntent();
                                    DiaryLaceItem laceCache2Common = ConverterUtils.laceCache2Common(diaryLaceCache);
                                    intent.putExtra("lace", laceCache2Common);
                                    intent.putExtra("type", laceCache2Common.categoryType);
                                    mActivity.setResult(Activity.RESULT_CANCELED, intent);
                                    mActivity.finish();
                                } else {
                                    ImageView ivDownload = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download);
                                    ProgressBar progressBar = (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar);
                                    downloadListener(ivDownload, progressBar, diaryLaceCache, position);
                                }
                            } else {
                                VipDialog vipDialog = new VipDialog(mActivity);
                                vipDialog.setContentText("开通VIP即刻享有精选素材");
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mActivity, VipActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                });
                                vipDialog.show();
                            }
                        } else {
                            if (diaryLaceCache.isDownload) {
                                Intent intent = mActivity.getIntent();
                                DiaryLaceItem laceCache2Common = ConverterUtils.laceCache2Common(diaryLaceCache);
                                intent.putExtra("lace", laceCache2Common);
                                intent.putExtra("type", laceCache2Common.categoryType);
                                mActivity.setResult(Activity.RESULT_CANCELED, intent);
                                mActivity.finish();
                            } else {
                                ImageView ivDownload = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download);
                                ProgressBar progressBar = (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar);
                                downloadListener(ivDownload, progressBar, diaryLaceCache, position);
                            }
                        }
                    } else if (view1.getId() == R.id.download) {
                        if (diaryLaceCache.isDownload) {
                            if (diaryLaceCache.category_type == 0) {
                                StatisticsUtils.StatisticsFour("picuse", diaryLaceCache.id, 0);
                            } else if (diaryLaceCache.category_type == 2) {
                                StatisticsUtils.StatisticsFour("tapeuse", diaryLaceCache.id, 0);
                            }
                            Intent intent = mActivity.getIntent();
                            // Unlike the tile path, this puts the DiaryLaceCache itself under
                            // "lace" instead of the converted DiaryLaceItem.
                            intent.putExtra("lace", diaryLaceCache);
                            intent.putExtra("type", diaryLaceCache.category_type);
                            mActivity.setResult(Activity.RESULT_CANCELED, intent);
                            mActivity.finish();
                        } else {
                            if (diaryLaceCache.category_type == 0) {
                                StatisticsUtils.StatisticsFour("picdown", diaryLaceCache.id, 0);
                            } else if (diaryLaceCache.category_type == 2) {
                                StatisticsUtils.StatisticsFour("tapedown", diaryLaceCache.id, 0);
                            }
                            ImageView imageView = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download);
                            ProgressBar progressBar = (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar);
                            downloadListener(imageView, progressBar, diaryLaceCache, position);
                        }
                    }
                }
            }
        });
        // Pull-to-refresh is off, so paging only moves forward through load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(true);
        // Raises the stored page number first, and getLaceData or getTapeData then reads that
        // value. The request callbacks roll it back if the fetch fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mType == 0) {
                DatabaseBusiness.updateDiaryResPageCache("lace_tuan", DatabaseBusiness.getDiaryResPage("lace_tuan") + 1);
                getLaceData();
            } else if (mType == 2) {
                DatabaseBusiness.updateDiaryResPageCache("lace_jiaodai", DatabaseBusiness.getDiaryResPage("lace_jiaodai") + 1);
                getTapeData();
            }
        });
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // The retry first re-runs loadData, then switches to the loading state. The network
        // callbacks later replace that state with hidden or error.
        mEmptyLayout.setOnLayoutClickListener(view1 -> {
            loadData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
    }

    /**
     * Starts a download for one item. The UI callbacks hide the download icon, drive the progress
     * bar, and show a retry icon on error. On completion, the item is marked downloaded, its
     * resources are registered, the change is saved and broadcast, and the item is returned to the
     * caller.
     */
    private void downloadListener(final ImageView ivDownload, final ProgressBar progressBar, final DiaryLaceCache bean, final int position) {
        final DownLoaderTask task = new DownLoaderTask(bean, mActivity, 1, mIsArtist);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                ivDownload.setVisibility(View.GONE);
            }

            @Override
            public void setProgress(int current) {
                progressBar.setProgress(current);
            }

            @Override
            public void onComplete() {
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Counts as success only when imageSign is non-empty and there is at least one
                // iconSign. Otherwise a toast is shown and isDownload stays false.
                if (!TextUtils.isEmpty(bean.imageSign) && null != bean.iconSign && bean.iconSign.length != 0) {
                    bean.isDownload = true;
                    // Registers the main image and then each icon sign with
                    // Utils.updateOrCreateRes, passing 1 each time.
                    Utils.updateOrCreateRes(bean.imageSign, 1);
                    for (String iconSign : bean.iconSign) {
                        Utils.updateOrCreateRes(iconSign, 1);
                    }
                    DatabaseBusiness.updateDiaryLaceCache(bean);
                    // Sends the new state to any fragment whose subscriber matches, using this
                    // fragment's mType and the item's position in the list.
                    RxBus.getInstance().post(new UpdateResEvent(bean, mType, position));

                    Intent intent = mActivity.getIntent();
                    DiaryLaceItem laceCache2Common = ConverterUtils.laceCache2Common(bean);
                    intent.putExtra("lace", laceCache2Common);
                    intent.putExtra("type", laceCache2Common.categoryType);
                    mActivity.setResult(Activity.RESULT_CANCELED, intent);
                    mActivity.finish();
                } else {
                    CustomToask.showToast(mActivity.getString(R.string.material_problem));
                }
            }

            @Override
            public void setMaxProgress(int maxProgress) {
                progressBar.setMax(maxProgress);
            }

            @Override
            public void onError() {
                // Shows the retry icon in place of the download icon, so tapping it calls
                // downloadListener again.
                ivDownload.setImageResource(R.mipmap.retry);
                ivDownload.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Each download gets its own one-thread executor. Calling shutdown after the task is
        // queued lets that task finish and then allows the thread to end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        executor.shutdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUpdateResSubscription != null && !mUpdateResSubscription.isUnsubscribed()) {
            mUpdateResSubscription.unsubscribe();
        }
    }
}
