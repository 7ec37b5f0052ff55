/*
 * Shows a paged, three-column grid of downloadable diary templates and lets the user open one,
 * download its files, or return a downloaded one to the host activity. Pages come from the
 * DiaryResService API, are cached in the database under "more", and the current page number is
 * stored under "template_more" so that load-more and retry share it. A download takes three steps:
 * a downloadRes request, a downTemp request for the template JSON, and then a sequential file
 * download. downFile and download advance a shared index in a DownloadItem until every listed file
 * is saved. When the download finishes, the template is stored in the database and EventBus and
 * RxBus events are posted. This fragment's own subscribers react to those events by flipping
 * isDownload on matching rows and redrawing the grid.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.adapter.DiaryMoreTemplateAdapter;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.api.DiaryResService;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.DeleteResEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreTemplateFragment extends Fragment {

    private static final String TAG = "MoreTemplateFragment";


    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mView;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list for the adapter; the adapter is built on this same instance, so every add,
     * clear or flag change here must be followed by notifyDataSetChanged to reach the grid.
     */
    private ArrayList<DiaryTemplateCache> mDiaryTemplateCacheList = new ArrayList<>();
    private DiaryMoreTemplateAdapter mDiaryMoreTemplateAdapter;
    /**
     * Page size sent to the API; a page with fewer rows than this is taken as the last one, e.g.
     * 10 rows ends paging with no more data.
     */
    private static final int COUNT = 24;


    /**
     * Registers for EventBus before any data loads so that DownloadMessage posts are not missed.
     * It then fills the grid from the database cache if that has rows, or else fetches the current
     * page from the network. The RxBus subscription is set up last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.more_template_fragment, container, false);
        // The guard avoids a second register call if the view is recreated while this instance is
        // still registered; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Cached rows do not store whether their files are present, so each one is checked against
        // the template table and marked downloaded when a template row exists for its id.
        List<DiaryTemplateCache> cacheList = DatabaseBusiness.getDiaryTemplateCacheList("more", false);
        if (cacheList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            for (int i = 0; i < cacheList.size(); i++) {
                if ((DatabaseBusiness.getTemplate(cacheList.get(i).id)).size() > 0) {
                    cacheList.get(i).isDownload = true;
                }
            }
            mDiaryTemplateCacheList.addAll(cacheList);
            mDiaryMoreTemplateAdapter.notifyDataSetChanged();
        } else {
            getData();
        }
        initRxBus();
        return mView;
    }

    private void initView() {
        mEmptyLayout = mView.findViewById(R.id.empty_layout);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        // Three items per row, with a 4 dp spacing decoration between cells.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(4)));
        mDiaryMoreTemplateAdapter = new DiaryMoreTemplateAdapter(R.layout.more_template_item, mDiaryTemplateCacheList);
        mRecyclerView.setAdapter(mDiaryMoreTemplateAdapter);
        // The child-click listener tells a tap on the card from a tap on the download icon by the
        // id of the tapped view.
        mDiaryMoreTemplateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.template_layout){
                // The detail screen reads the list from DiaryResTempUtil, not from the intent, so
                // the whole current list is handed over before the screen starts at the tapped
                // position.
                DiaryResTempUtil.setmDiaryTemplateList(mDiaryTemplateCacheList);
                Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
            }else if(view.getId() == R.id.download){
                DiaryTemplateCache diaryTemplateItem = (DiaryTemplateCache) adapter.getItem(position);
                if (diaryTemplateItem != null) {
                    // An already downloaded template is returned to the host activity instead of
                    // being downloaded again. The id sent back is tempid when it is not empty, and
                    // the row id otherwise.
                    if (diaryTemplateItem.isDownload) {
                        StatisticsUtils.StatisticsFour("tempuse", diaryTemplateItem.id, 0);
                        // The host activity's own launch intent is reused as the result data, and
                        // the activity is then finished, so this fragment closes with it.
                        Intent resultIntent = ((Activity) mContext).getIntent();
                        resultIntent.putExtra("name", diaryTemplateItem.name);
                        resultIntent.putExtra("template_id", TextUtils.isEmpty(diaryTemplateItem.tempid) ? diaryTemplateItem.id : diaryTemplateItem.tempid);
                        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, resultIntent);
                        ((Activity) mContext).finish();
                    } else {
                        // The row's icon and progress bar are looked up by position so the
                        // download can switch them while it runs. getViewByPosition can only find
                        // rows that are currently bound on screen.
                        StatisticsUtils.StatisticsFour("tempdown", diaryTemplateItem.id, 0);
                        ImageView ivDownload = (ImageView)adapter.getViewByPosition(mRecyclerView, position, R.id.download);
                        ProgressBar progressBar = (ProgressBar)adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar);
                        downloadTemp(diaryTemplateItem, ivDownload, progressBar);
                    }
                }
            }
        });
        // Pull-to-refresh is off; paging happens only through load-more, which bumps the stored
        // page and fetches it.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // The page number is raised before the request; getData steps it back by one if the
            // request fails, e.g. stored 3 becomes 2 again.
            int index = DatabaseBusiness.getDiaryResPage("template_more");
            index++;
            DatabaseBusiness.updateDiaryResPageCache("template_more", index);
            getData();
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the empty or error layout checks the network first, then the login state, and
        // only then retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isNetworkAvailable(mContext)){
                    if(isAdded()){
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                }else if (Utils.isNotLogin()) {
                    if(isAdded()){
                        CustomToask.showToast(getString(R.string.please_login));
                    }
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    // Resetting to page 1 makes getData clear the list before adding rows, so a
                    // retry does not leave duplicate entries.
                    DatabaseBusiness.updateDiaryResPageCache("template_more", 1);
                    getData();
                }
            }
        });
    }

    private Subscription mSubscription;

    /**
     * Listens for deleted-resource events on the main thread; the subscription is kept so
     * onDestroy can end it.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(DeleteResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<DeleteResEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DeleteResEvent deleteResEvent) {
                        updateData(deleteResEvent);
                    }
                });
    }

    /**
     * Only type 0 events are handled here. Every row whose id is in the event's id list is marked
     * not downloaded, so its download icon comes back.
     */
    private void updateData(DeleteResEvent deleteResEvent) {
       if(deleteResEvent.type == 0){
           for(int i = 0 ; i < mDiaryTemplateCacheList.size() ; i++){
               for(int j = 0 ; j < deleteResEvent.ids.size() ; j++){
                   if(mDiaryTemplateCacheList.get(i).id.equals(deleteResEvent.ids.get(j))){
                       mDiaryTemplateCacheList.get(i).isDownload = false;
                       mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                   }
               }
           }
       }
    }

    /**
     * Receives the DownloadMessage this fragment and others post after a download finishes. For
     * type 0 it copies isDownload onto every row with the same id and redraws the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePraiseState(DownloadMessage downloadMessage) {
        if (downloadMessage.type == 0) {
            for (DiaryTemplateCache diaryTemplateCache : mDiaryTemplateCacheList) {
                if (diaryTemplateCache.id.equals(downloadMessage.id)) {
                    diaryTemplateCache.isDownload = downloadMessage.isDownload;
                    mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The page number is read once into startIndex, so both callbacks use the page that was
     * requested even if the stored value changes meanwhile.
     */
    private void getData() {
        int startIndex = DatabaseBusiness.getDiaryResPage("template_more");
        RetrofitHelper.getStringApi(DiaryResService.class)
                .getDiaryTemplate(String.valueOf(startIndex), String.valueOf(COUNT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        // Utils.getJSONObject unwraps the response before "data" and its
                        // "tempList" array are read; a missing key throws and lands in the catch
                        // below.
                        JSONObject object = Utils.getJSONObject(new JSONObject(responseBody));
                        // Page 1 replaces the list, while later pages append to it.
                        if (startIndex == 1) {
                            mDiaryTemplateCacheList.clear();
                        }
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("tempList");
                        // The no-data state is shown only when the first page is empty; an empty
                        // later page keeps the grid visible.
                        if (startIndex == 1 && jsonArray.length() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                        ArrayList<DiaryTemplateCache> diaryTemplateCacheList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject itemObject = jsonArray.getJSONObject(i);

                            String templateId = JSONUtils.getString(itemObject, "id", "");
                            String name = JSONUtils.getString(itemObject, "name", "");
                            String imageSign = JSONUtils.getString(itemObject, "imageSign", "");
                            String category = JSONUtils.getString(itemObject, "category", "");
                            int pageWidth = JSONUtils.getInt(itemObject, "page_width", 0);
                            int pageHeight = JSONUtils.getInt(itemObject, "page_height", 0);
                            // Each row's downloaded flag comes from the template table, the same
                            // check onCreateView uses for cached rows.
                            boolean isDownload = DatabaseBusiness.getTemplate(templateId).size() > 0;
                            diaryTemplateCacheList.add(new DiaryTemplateCache(templateId, "", "", name, imageSign,
                                    pageWidth, pageHeight, "", "", "", "",
                                    "", 0, "", "", "", "", "",
                                    "", "more", "", null, category, isDownload, false,templateId));
                        }
                        // The fetched page is written to the cache so the next onCreateView can
                        // show it without a network call.
                        DatabaseBusiness.insertDiaryTemplateCacheList(diaryTemplateCacheList, false);
                        if (diaryTemplateCacheList.size() < COUNT) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        mDiaryTemplateCacheList.addAll(diaryTemplateCacheList);
                        mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } finally {
                        mRefreshLayout.finishRefresh();
                    }
                }, throwable -> {
                    // On a network error a page above 1 is rolled back, so the next load-more asks
                    // for the same page again; page 1 stays at 1.
                    if (startIndex > 1) {
                        DatabaseBusiness.updateDiaryResPageCache("template_more", startIndex - 1);
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    /**
     * First step of a download: the downloadRes request must return reCode "0" before the template
     * data is fetched; other codes and errors stop the chain without changing the row's views.
     */
    private void downloadTemp(DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        RetrofitHelper.getDiaryApi().downloadRes("temp", diaryTemplateItem.id, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userTokenEntity -> {
                    if ("0".equals(userTokenEntity.reCode)) {
                        getTemplateData(diaryTemplateItem, ivDownload, progressBar);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Second step: fetches the template content and stores its JSON on the item. Only when both
     * reCode and busCode are "0" does it go on to collect files, passing the preview image name
     * from Utils.getImage(imageSign).
     */
    private void getTemplateData(DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        RetrofitHelper.getDiaryApi().downTemp(diaryTemplateItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && "0".equals(entity.data.busCode)) {
                            diaryTemplateItem.contentJson = entity.data.tempData.data;
                            addDownloadFile(Utils.getImage(diaryTemplateItem.imageSign), diaryTemplateItem, ivDownload, progressBar);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds two lists that run in parallel: URLs to fetch, and the names to save them under in
     * Constants.DIARY_SD_DOWNLOAD. Entries come from the preview image, the head, body and foot
     * backgrounds, each photo, sticker and text item, and every lace sign. Files that already
     * exist are skipped. Any JSON error is caught and printed, and the row is left as it was.
     */
    private void addDownloadFile(String templateImage, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        DownloadItem downloadItem;
        ArrayList<Integer> downLenghtList = new ArrayList<>();
        ArrayList<String> downNeedList = new ArrayList<>();
        ArrayList<String> downNameList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(templateImage)) {
                // The preview is queued only when its file is not yet in the download folder; its
                // URL is built by Utils.getAbsoluteUrl.
                if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(templateImage))) {
                    String url = Utils.getAbsoluteUrl(templateImage);
                    downNeedList.add(url);
                    downNameList.add(Utils.getImage(templateImage));
                }
            }
            JSONObject object = new JSONObject(diaryTemplateItem.contentJson);
            JSONObject diaryBgObject = JSONUtils.getJSONObject(object, "diaryBg", null);
            String bodyImage = JSONUtils.getString(diaryBgObject, "bodyImageSign", "");
            String footImage = JSONUtils.getString(diaryBgObject, "footImageSign", "");
            String headImage = JSONUtils.getString(diaryBgObject, "headImageSign", "");
            // For each background part, a name containing ".jpeg" is rewritten by
            // StringUtils.getFileNameNoEx before both the URL and the saved name are built from
            // it.
            if (!TextUtils.isEmpty(bodyImage)) {
                if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImage))) {
                    if (bodyImage.contains(".jpeg")) {
                        bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                    }
                    String url = Utils.getAbsoluteUrl(bodyImage);
                    downNeedList.add(url);
                    downNameList.add(Utils.getImage(bodyImage));
                } else {
                    // A background file that exists but reports a size of zero is deleted and
                    // queued again, so an empty file left behind does not count as downloaded.
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImage), 1) == 0) {
                        File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImage));
                        file.delete();
                        if (bodyImage.contains(".jpeg")) {
                            bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                        }
                        String url = Utils.getAbsoluteUrl(bodyImage);
                        downNeedList.add(url);
                        downNameList.add(Utils.getImage(bodyImage));
                    }
                }
            }
            if (!TextUtils.isEmpty(footImage)) {
                if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImage))) {
                    if (footImage.contains(".jpeg")) {
                        footImage = StringUtils.getFileNameNoEx(footImage);
                    }
                    String url = Utils.getAbsoluteUrl(footImage);
                    downNeedList.add(url);
                    downNameList.add(Utils.getImage(footImage));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImage), 1) == 0) {
                        File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImage));
                        file.delete();
                        if (footImage.contains(".jpeg")) {
                            footImage = StringUtils.getFileNameNoEx(footImage);
                        }
                        String url = Utils.getAbsoluteUrl(footImage);
                        downNeedList.add(url);
                        downNameList.add(Utils.getImage(footImage));
                    }
                }
            }
            if (!TextUtils.isEmpty(headImage)) {
                if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImage))) {
                    if (headImage.contains(".jpeg")) {
                        headImage = StringUtils.getFileNameNoEx(headImage);
                    }
                    String url = Utils.getAbsoluteUrl(headImage);
                    downNeedList.add(url);
                    downNameList.add(Utils.getImage(headImage));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImage), 1) == 0) {
                        File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImage));
                        file.delete();
                        if (headImage.contains(".jpeg")) {
                            headImage = StringUtils.getFileNameNoEx(headImage);
                        }
                        String url = Utils.getAbsoluteUrl(headImage);
                        downNeedList.add(url);
                        downNameList.add(Utils.getImage(headImage));
                    }
                }
            }
            // Items in the "data" array are handled by type. The three types build their entries
            // differently: photos keep the raw image value as URL, stickers use an absolute URL,
            // and fonts are fetched from DiaryApplication.referer.
            JSONArray array = JSONUtils.getJSONArray(object, "data", null);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                String type = JSONUtils.getString(itemObject, "type", "");
                String image = JSONUtils.getString(itemObject, "image", "");
                String fontType = JSONUtils.getString(itemObject, "fontType", "");
                if ("photo".equals(type)) {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        downNeedList.add(image);
                        downNameList.add(Utils.getImage(image));
                    }
                } else if ("sticker".equals(type)) {
                    // Sticker names are saved as given, so isInDownloadFolder must confirm that
                    // the resolved path stays under the download folder before the name is queued.
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + image) && isInDownloadFolder(image)) {
                        String url = Utils.getAbsoluteUrl(image);
                        downNeedList.add(url);
                        downNameList.add(image);
                    }
                } else if ("text".equals(type)) {
                    // Fonts are saved as fontType plus ".ttf". The font named by the default_font
                    // string resource is never queued.
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") && isInDownloadFolder(fontType + ".ttf")) {
                        if (!mContext.getString(R.string.default_font).equals(fontType)) {
                            String url = DiaryApplication.referer + "/" + fontType + ".ttf";
                            downNeedList.add(url);
                            downNameList.add(fontType + ".ttf");
                        }
                    }
                }
            }
            // Each lace holds an array of sign image names, which get the same existence and
            // folder checks as stickers.
            JSONArray laces = JSONUtils.getJSONArray(object, "laces", null);
            for(int i = 0 ; i < laces.length() ; i++){
                JSONObject itemObject = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(itemObject, "signs", null);
                for (int j = 0 ; j < signs.length() ; j++){
                    String signImage = signs.getString(j);
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + signImage) && isInDownloadFolder(signImage)) {
                        String url = Utils.getAbsoluteUrl(signImage);
                        downNeedList.add(url);
                        downNameList.add(signImage);
                    }
                }
            }
            // With files to fetch, the sequential download starts at index 0, and the row's icon
            // is swapped for a progress bar whose maximum is the file count, e.g. 5 files gives a
            // maximum of 5.
            if (downNeedList.size() > 0) {
                downloadItem = new DownloadItem(diaryTemplateItem.id, downLenghtList, downNeedList, downNameList, 0, downNeedList.size());
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(downNeedList.size());
            } else {
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Utils.downloadRes("temp", diaryTemplateItem.id, "template");
                Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem,"temp"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both the download folder and the folder plus name to canonical paths, then accepts
     * the name only if the result lies strictly inside the folder. An IOException counts as not
     * inside.
     */
    private static boolean isInDownloadFolder(String name) {
        try {
            File base = new File(Constants.DIARY_SD_DOWNLOAD).getCanonicalFile();
            File target = new File(Constants.DIARY_SD_DOWNLOAD + name).getCanonicalFile();
            // The added separator keeps a sibling such as a folder whose name merely starts with
            // the download folder's name from matching, and makes a name that resolves to the
            // folder itself fail; a name like "../x.png" resolves to the parent and fails as well.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts an async download of the entry at currentDownloadIndex on the shared AsyncTask thread
     * pool. Its completion callback hands control to download, which advances the index, so only
     * one file is in flight per template.
     */
    private void downFile(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        int currentIndex = downloadItem.currentDownloadIndex;
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex), mContext,
                    downloadItem.nameList.get(currentIndex));
            downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void setMaxProgress(int max) {

                }

                @Override
                public void setProgress(int progress) {
                    // The bar shows how many files have been done before this one, not the byte
                    // progress of the current file; e.g. while file index 2 downloads the bar
                    // reads 2.
                    progressBar.setProgress(currentIndex);
                }

                @Override
                public void onComplete() {
                    // Each completed file moves to the next index via download.
                    download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
                }

                @Override
                public void onError() {
                    ivDownload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
            downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        }
    }

    /**
     * Advances the shared index after a file finishes. A next file that already exists on disk is
     * skipped by recursing, a missing one is fetched with downFile, and stepping past the last
     * entry runs the finishing steps once. With 3 files, index 3 equals the size and triggers
     * them.
     */
    private void download(DownloadItem downloadItem, final DiaryTemplateCache diaryTemplateItem, final ImageView ivDownload, final ProgressBar progressBar) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File file = new File(Constants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            if (file.exists()) {
                download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            } else {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            // The finishing steps run through DiaryApplication.mApplication.post. They hide the
            // row's icon and bar, record the download, parse and store the template JSON, save the
            // template row keyed on "id", and post DownloadMessage (which changePraiseState turns
            // into isDownload = true) and UpdateResEvent.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    ivDownload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Utils.downloadRes("temp", diaryTemplateItem.id, "template");
                    Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                    Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                    DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                    EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                    RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem,"temp"));
                }
            });
        }
    }

    /**
     * Pairs with onCreateView: unregisters from EventBus and ends the RxBus subscription, so
     * events are no longer delivered to this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Download state for one template: parallel lists of URLs and file names, plus a cursor that
     * downFile and download both read and advance.
     */
    class DownloadItem {
        public String id;
        public ArrayList<Integer> lengthList;
        public ArrayList<String> needDownloadList;
        public ArrayList<String> nameList;
        /**
         * Index into needDownloadList and nameList. It starts at 0 and reaching
         * needDownloadList.size() marks the end of the download.
         */
        public int currentDownloadIndex;
        public int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList,
                            ArrayList<String> needDownloadList, ArrayList<String> nameList,
                            int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }

}
