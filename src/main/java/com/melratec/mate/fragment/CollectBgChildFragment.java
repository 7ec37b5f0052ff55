/*
 * Shows the user's collected backgrounds in a three-column grid, loading them from the server page
 * by page and marking the ones already stored in the local database. initViews reads the
 * arguments, builds the grid and adapter, and inserts a header row. initData subscribes to
 * RefreshEvent and then loads page 1. Each successful page is converted to DiaryBgCache on a
 * worker thread, checked against the database, saved, and handed back to the main thread through
 * mHandler before the adapter is notified. mListData is the one list shared by the adapter, click
 * handlers and network callbacks, and mPage holds the page being requested.
 */
package com.melratec.mate.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.BgCollectManagerActivity;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.adapter.DiaryBgAdapter;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.db.ArtistBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.newentity.BgCollectListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.PaletteEvent;
import com.melratec.mate.utils.rx.RefreshEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CollectBgChildFragment extends LazyFragment {

    private static final String TAG = CollectBgChildFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in handleArguments; the isArtist flag
     * uses an inline literal key instead.
     */
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    /**
     * Sent with the DiaryResDetailActivity launch. That launch goes through the host Activity, so
     * its result reaches the activity's onActivityResult, not this fragment's.
     */
    private static final int REQUEST_CODE_CHOOSE_SINGLE_COMMON = 0x00;
    /**
     * Requested together under request code 10 by openAlbum, and matched again in
     * onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DiaryBgAdapter mAdapter;
    /**
     * 1-based page number. Load-more increments it, a plain refresh event or an empty-layout tap
     * resets it to 1, and a failed request steps it back.
     */
    private int mPage = 1;
    /**
     * Sent to the server as the page size and also compared with the reply size to detect the last
     * page.
     */
    private int mPageSize = 35;
    private Context mContext;

    /**
     * Created on the thread that runs initViews, so posts run on that thread's looper. The
     * worker-thread code in requestData relies on it to touch the list and adapter.
     */
    private Handler mHandler;
    /**
     * Handed to the adapter by reference, so it must be changed in place (clear, add, remove) and
     * not reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<DiaryBgCache> mListData = new ArrayList<>();
    private String mType;
    private String mTypeName;
    private Subscription mRefreshSub;
    /**
     * Chooses the pic-click branch: 0 returns downloaded items as-is, 1 returns them as
     * DiaryBgItem or opens the detail page. handleArguments sets it to 1.
     */
    private int mType2 = -1;
    private boolean mIsArtist;

    /**
     * Stores the tag's key and value plus the artist flag as arguments, so they can be restored
     * when the fragment is recreated.
     */
    public static Fragment newInstance(MoreBgResEntity.TagBean tagBean, boolean isArtist) {

        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, tagBean.key);
        bundle.putString(TYPE_NAME_KEY, tagBean.value);
        bundle.putBoolean("isArtist", isArtist);
        CollectBgChildFragment f = new CollectBgChildFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getContext();
        View root = LayoutInflater.from(mContext).inflate(R.layout.fragment_more_bg_child, container, false);

        // Must run before initUI, because the adapter is built with mIsArtist.
        handleArguments();
        initUI(root);
        // Runs after the adapter is created, so the header goes into the same list the adapter
        // already holds and shows as the first cell.
        addHeaderData();

        mHandler = new Handler();

        return root;
    }

    private void addHeaderData() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        // Inserted at index 0, so it stays first. requestData calls this again after clearing the
        // list for page 1.
        mListData.add(0, new DiaryBgCache(1));
    }

    @Override
    protected void initData() {
        // Subscribes before the first request so refresh events posted while it loads are not
        // missed.
        initRxBus();
        requestData(null);
    }

    private void initRxBus() {
        // Any RefreshEvent goes to requestData. A plain event resets mPage to 1, so the list is
        // reloaded from the first page.
        mRefreshSub = RxBus.getInstance().toObserverable(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    if (event.getDiaryBgCache() == null) {
                        mPage = 1;
                    }
                    requestData(event);
                }
        );
    }

    /**
     * 根据本地数据库标记已下载的项
     */
    private void checkData(ArrayList<DiaryBgCache> listData) {

        // Compares every stored background with every list item by id, setting isDownload on a
        // match. For example, 5 stored rows against 36 items means 180 comparisons. It runs on a
        // worker thread from requestData, so the adapter refresh is posted through mHandler. Any
        // exception is only printed, and the flags set so far are kept.
        try {

            if (mIsArtist) {

                List<ArtistBgTable> myBgList = DatabaseBusiness.getArtistBgList();
                for (int i = 0; i < myBgList.size(); i++) {

                    ArtistBgTable diaryBgTable = myBgList.get(i);
                    for (int j = 0; j < listData.size(); j++) {

                        DiaryBgCache diaryBgCache = listData.get(j);
                        if (diaryBgTable.id != null && diaryBgTable.id.equals(diaryBgCache.id)) {

                            diaryBgCache.isDownload = true;
                        }
                    }
                }
            } else {

                List<DiaryBgTable> myBgList = DatabaseBusiness.getMyBgList();

                for (int i = 0; i < myBgList.size(); i++) {

                    DiaryBgTable diaryBgTable = myBgList.get(i);
                    for (int j = 0; j < listData.size(); j++) {

                        DiaryBgCache diaryBgCache = listData.get(j);
                        if (diaryBgTable.id != null && diaryBgTable.id.equals(diaryBgCache.id)) {

                            diaryBgCache.isDownload = true;
                        }
                    }
                }
            }
            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理传过来的参数
     */
    private void handleArguments() {

        // getArguments() is assumed non-null, which holds when the fragment was made through
        // newInstance.
        mIsArtist = getArguments().getBoolean("isArtist");
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);

        mType2 = 1;
    }

    private void initUI(View root) {
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mRecyclerView = root.findViewById(R.id.recycler_view);

        // Three columns. Each DiaryBgCache, header rows included, takes one cell.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));

        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3.0F),
                DensityUtil.dip2px(3.0F)));

        // 关闭条目变化动画
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Change animations are turned off so the frequent notifyDataSetChanged calls redraw
            // cells without cross-fading.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        // The adapter receives the shared mListData, so later list changes only need a notify
        // call.
        mAdapter = new DiaryBgAdapter(R.layout.local_bg_item, mListData, 1, mIsArtist);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            /*
            R.id.img_delete 为管理收藏
            R.id.pic 为原图
             */
            DiaryBgCache diaryBgCache = (DiaryBgCache) adapter.getItem(position);
            if (diaryBgCache != null) {
                // layoutType picks the action. Type 0 items react to the pic and img_delete child
                // views, type 1 posts a PaletteEvent and closes the host, and type 2 goes to
                // openAlbum.
                switch (diaryBgCache.layoutType) {

                    case 0:
                        if (view.getId() == R.id.pic) {//点击图片

                            if (mType2 == 0) {//如果mType2为0，并且下载好了

                                if (diaryBgCache.isDownload) {

                                    // The host activity's own launch intent is reused as the
                                    // result data, with the item under "diarybg" and the result
                                    // code RESULT_CANCELED.
                                    Intent intent = ((Activity) mContext).getIntent();
                                    intent.putExtra("diarybg", diaryBgCache);
                                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                                    ((Activity) mContext).finish();
                                }

                            } else if (mType2 == 1) {

                                if (diaryBgCache.isDownload) {//已下载，直接返回结果

                                    // Copies each field of the cache entry into a DiaryBgItem, in
                                    // constructor order, so the caller receives that type under
                                    // "diarybg".
                                    DiaryBgItem diaryBgItem = new DiaryBgItem(diaryBgCache.author,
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
                                            diaryBgCache.keep);

                                    Intent intent = ((Activity) mContext).getIntent();
                                    intent.putExtra("diarybg", diaryBgItem);
                                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                                    ((Activity) mContext).finish();
                                } else {//跳转到原图页
                                    // Not yet downloaded, so the detail page gets the tapped
                                    // position, the whole current list (header rows included),
                                    // type 1 and the artist flag.
                                    Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("diaryBgList", mListData);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("isArtist", mIsArtist);
                                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CHOOSE_SINGLE_COMMON);
                                }
                            }
                        } else if (view.getId() == R.id.img_delete) {//进入收藏管理页
                            // Opens the collection manager with a plain startActivity, so no
                            // result comes back here.
                            Intent intent = new Intent();
                            intent.setClass(mContext, BgCollectManagerActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                    case 1:
                        // Broadcasts PaletteEvent(1) on the bus before closing the host, so
                        // subscribers get it even though this screen goes away.
                        RxBus.getInstance().post(new PaletteEvent(1));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                    case 2:
                        // Only reaches the permission request in openAlbum.
                        openAlbum();
                        break;
                }
            }

        });

        // Sends status "4" for an item whose keep flag is set and "0" otherwise, passing a
        // one-element id list. Returning true consumes the long press so no click follows.
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            List<String> stringList = new ArrayList<>();
            stringList.add(mListData.get(position).id);
            if (mListData.get(position).keep) {
                collectBg(stringList, "4", position);
            } else {
                collectBg(stringList, "0", position);
            }
            return true;
        });

        // Pull-to-refresh is disabled, so load-more at the bottom is the only gesture that fetches
        // data.
        mRefreshLayout.setEnableRefresh(false);
        // Moves to the next page before requesting it. The error handler undoes this step when the
        // request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mPage++;
            requestData(null);
        });
        mEmptyLayout = root.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(v -> {

            mPage = 1;
            requestData(null);
            // Retries from the first page, then shows state 2, the same state set at start-up
            // below.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void openAlbum() {

        // Asks for storage permissions only while the fragment is attached and write access is
        // missing. Request code 10 ties the reply to onRequestPermissionsResult.
        if (isAdded() && getActivity() != null && ActivityCompat.checkSelfPermission(mContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(PERMISSIONS_STORAGE, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case 10:

                // Only the first grant result is checked, which is the read permission in
                // PERMISSIONS_STORAGE order.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openAlbum();

                }

                break;

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fetches page mPage of the collected list. A null event (initial load, load-more, retry) or
     * an event without an item triggers a request.
     */
    private void requestData(final RefreshEvent refreshEvent) {

        // 带有条目的刷新事件不重新请求
        if (refreshEvent != null && refreshEvent.getDiaryBgCache() != null) {
            return;
        }

        Map<String, Object> queryParams = new HashMap<>();
        // Both numbers are sent as strings and the map is encrypted into the request body by
        // JSONUtils.
        queryParams.put("page", "" + mPage);
        queryParams.put("pageSize", "" + mPageSize);
        RequestBody body = JSONUtils.getEncryptRequestBody(queryParams);
        RetrofitHelperNew.getDiaryApi().getCollectBgList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BgCollectListEntity>() {
                @Override
                public void call(BgCollectListEntity entity) {
                    // Only busCode "0" changes the list. Other codes leave the list and the
                    // loading state unchanged.
                    if ("0".equals(entity.getBusCode())) {
                        // The first page replaces everything: the list is cleared, the header row
                        // is re-added and the grid is redrawn before the new items arrive.
                        if (mPage == 1) {
                            mListData.clear();
                            addHeaderData();
                            mAdapter.notifyDataSetChanged();
                        }

                        // A null list stops here. An empty but non-null list instead falls through
                        // to the size check, ends loading with no more data and hides the empty layout.
                        if (entity.getBgList() == null) //无更多数据
                        {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (mPage == 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }

                        // With mPageSize 35, a reply of 20 items ends paging, while exactly 35
                        // items leaves load-more enabled for the next page.
                        if (entity.getBgList().size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        if (entity.getBgList() != null && entity.getBgList().size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            // Conversion and database work run off the main thread. Only the
                            // posted blocks touch mListData and the adapter.
                            ThreadPoolUtils.execute(() -> {

                                ArrayList<DiaryBgCache> collectCacheList = transformData(entity.getBgList());

                                // Page 1 also gets a category entry with type "keep" in front of
                                // the converted items. So the list reads: header, keep entry, then
                                // the items.
                                if (mPage == 1) {
                                    DiaryBgCache collectCache = new DiaryBgCache();//这里添加收藏分类头
                                    collectCache.type = "keep";
                                    collectCache.category = "收藏";
                                    collectCacheList.add(0, collectCache);
                                }

                                for (int i = 0; i < collectCacheList.size(); i++) {
                                    // Looks up each id in the local database and marks hits as
                                    // downloaded before the batch is saved.
                                    if (DatabaseBusiness.getBg(collectCacheList.get(i).id).size() > 0) {
                                        collectCacheList.get(i).isDownload = true;
                                    }
                                }

                                // The batch, keep entry included, is saved to the local database
                                // before it is shown.
                                DatabaseBusiness.insertDiaryBgList(collectCacheList, false);
                                // Posted rather than run here so the list is only changed on the
                                // handler's thread. Handler posts run in order, so the notify
                                // posted below sees these items.
                                mHandler.post(() -> mListData.addAll(collectCacheList));
                                checkData(collectCacheList);

                                mHandler.post(() -> {
                                    mRefreshLayout.finishRefresh();
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    mAdapter.notifyDataSetChanged();
                                });
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            });
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A failed load-more steps back. For example, if page 3 fails, mPage returns
                    // to 2 and the next load-more asks for 3 again. Page 1 stays at 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                }
            });
    }

    /**
     * 将数据转为DiaryBgCache
     */
    private ArrayList<DiaryBgCache> transformData(List<BgCollectListEntity.DataBean> bgList) {
        // Maps each server entry to a cache entry, taking id, images, download and name from the
        // reply. The rest are filled with empty strings and fixed boolean flags. The resimg value
        // fills two image fields.
        ArrayList<DiaryBgCache> resultList = new ArrayList<>();
        for (BgCollectListEntity.DataBean bg : bgList) {
            DiaryBgCache item = new DiaryBgCache(bg.resid,
                    "",
                    "",
                    bg.bodyimg,
                    "",
                    bg.download,
                    bg.footimg,
                    "",
                    bg.headimg,
                    "",
                    bg.resimg,
                    bg.resimg,
                    "",
                    "",
                    bg.resname,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    false, true);
            resultList.add(item);
        }
        return resultList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the bus subscription with the view, so later RefreshEvents do not call requestData
        // on views that no longer exist.
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * 收藏
     */
    private void collectBg(List<String> stringList, String stauts, int position) {
        // The id list goes under "code" and the status string under "status", encrypted like the
        // list request.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("code", stringList);
        queryParams.put("status", stauts);
        RequestBody body = JSONUtils.getEncryptRequestBody(queryParams);
        RetrofitHelperNew.getDiaryApi().collectBg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // On success the item's keep flag and its img_collect icon are updated in
                    // place before it is removed from the grid.
                    if (entity.getBusCode().equals("0")) {
                        //更新缓存
                        DiaryBgCache diaryBgCache = mListData.get(position);
                        if (stauts == "0") {
                            diaryBgCache.keep = true;
                            mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect).setVisibility(View.VISIBLE);
                        } else {
                            diaryBgCache.keep = false;
                            mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect).setVisibility(View.GONE);
                        }
                        // Saves the new keep flag to the local cache so later screens read it.
                        DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
                        //刷新
                        mListData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // The event carries the item, so this fragment's own subscriber leaves
                        // mPage unchanged and requestData returns early. Other subscribers receive
                        // the changed entry.
                        RxBus.getInstance().post(new RefreshEvent(diaryBgCache));
                    } else {
                        // Any non-"0" code shows the server's message and leaves the list
                        // unchanged. A network error is only printed.
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
