/*
 * Shows a swipeable pager of template pages passed in through the intent, with one action button
 * whose label follows the selected page. The label offers to exchange points for a template not
 * yet bought, to download a bought one, or to open it in the diary editor once it is downloaded.
 * Exchange is a single request. Download is a chain of three requests (detail, downloadRes,
 * downTemp) that collects the missing image files and fetches them one at a time. It then marks
 * the template downloaded in the list, the resources and the database, and posts EventBus and
 * RxBus events. mCurrentItem follows the pager, while mDownloadIndex pins the page a download
 * started from.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.fragment.IntegralTemplateDetailFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description:积分兑换模板详情页
 */

public class IntegralTemplateDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * These five views are set by the ViewBinder in onCreate and are null after unbind.
     */
    ImageView mBack;
    TextView mTitle;
    ViewPager mViewPager;
    TextView mDownload;
    ProgressBar mProgressBar;
    /**
     * This status value means the template is bought; exchange writes the same "1" when it
     * succeeds.
     */
    private String ALREADY_BUY = "1"; // 已购买
    private Context mContext;
    private Activity mActivity;
    private Resources mResources;
    private LayoutInflater inflater;
    private FragmentPagerAdapter mAdapter;
    private int position;
    /**
     * mCurrentItem follows the pager, and mDownloadIndex is copied from it when a download starts.
     * A swipe during the download still marks the right page, and the button only changes if the
     * user is back on that page.
     */
    private int mCurrentItem; // 当前页下标
    private int mDownloadIndex; // 正在下载的页下标
    private List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<>();
    /**
     * Holds the template detail between downLoadTemplate and getData; getData reads tempId and
     * imageSign from it, so it must be set before the chain reaches getData.
     */
    private MarketTempDetailEntity.DataBeanX mBean;
    /**
     * This exchange type is sent with every exchangeScore request.
     */
    private final String exchangeType = "template";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_template_detail);
        // Binding has to follow setContentView and come before initView, which reads the bound
        // views.
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        // Precondition: the intent carries "databeanlist" and a "position" inside it; a missing
        // list or an out-of-range position throws on the first get below.
        position = getIntent().getIntExtra("position", 0);
        dataBeanList = (List<MarketTemplateEntity.DataBean.TempListBean>) getIntent().getSerializableExtra("databeanlist");
        mCurrentItem = position;
        // Example: status "1" with isDownload false gives the download label, and any other status
        // gives the exchange label whatever isDownload is. onClick later branches on this text, so
        // the label carries the page's state.
        if (ALREADY_BUY.equals(dataBeanList.get(mCurrentItem).getStatus())) {
            if( dataBeanList.get(position).isDownload ){
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
            }else{
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            mDownload.setText(mResources.getString(R.string.immediately_exchange));
            mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }

        // Each page gets its bean, the list size and its own index.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IntegralTemplateDetailFragment.newInstance(dataBeanList.get(position), dataBeanList.size(), position);
            }

            @Override
            public int getCount() {
                return dataBeanList.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Narrows the pager to the screen width minus 70 dp and centers it; for example, a 1080 px
        // screen with dip2px(70) = 210 gives 870 px.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
                mTitle.setText(bean.getName());
                mCurrentItem = position;
                if (ALREADY_BUY.equals(bean.getStatus())) {
                    if( bean.isDownload ){
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    }else{
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    }
                } else {
                    mDownload.setText(mResources.getString(R.string.immediately_exchange));
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setCurrentItem does not fire onPageSelected when the position is already current (0 on a
        // fresh pager), so the title is set here directly.
        mViewPager.setCurrentItem(position);
        mTitle.setText(dataBeanList.get(position).getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.download:
                // Branches on the button's text, not on stored state: the exchange label
                // exchanges, the download label starts the download chain, and any other text
                // opens the editor.
                if (mDownload.getText().equals(mResources.getString(R.string.immediately_exchange))) {
                    exchange(mCurrentItem, dataBeanList.get(mCurrentItem).getId());
                } else if( mDownload.getText().equals(mResources.getString(R.string.download_immediate))){ // 立即下载
                    downLoadTemplate();
                } else { // 立即使用
                    // Opens the editor with type 2 and the current template's name and id.
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", dataBeanList.get(mCurrentItem).getName());
                    intent.putExtra("template_id", dataBeanList.get(mCurrentItem).getId());
                    intent.putExtra("diaryid", dataBeanList.get(mCurrentItem).getId());
                    startActivity(intent);
                }
                break;
        }
    }

    private void exchange(final int index, final String templateId) {
        // An empty stored user id sends the user to login instead of making the request.
        String userId = SPUtils.getUserId();
        if("".equals(userId)) {
            Intent i = new Intent(mActivity, LekuLoginActivity.class);
            startActivity(i);
        } else {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // which lets the callbacks touch the views.
            RetrofitHelper.getMarketApi().exchangeScore(templateId, exchangeType).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(exchangeScoreEntity -> {
                        // busCode "0" means the exchange went through. The local bean is marked
                        // bought, so the next selection of this page shows the download label, and
                        // IntegralChangeEvent tells RxBus listeners about the exchange.
                        if ("0".equals(exchangeScoreEntity.getData().getBusCode())) {
                            dataBeanList.get(index).setStatus("1");
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new IntegralChangeEvent());
                            // index was captured at the click, so the label only changes if the
                            // user still views that page; otherwise onPageSelected derives it from
                            // the new status.
                            if (index == mCurrentItem) {
                                mDownload.setText(mResources.getString(R.string.download_immediate));
                            }
                        } else {
                            CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                        }
                    }, (e) -> {
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
        }

    }


    /**
     * First step: fetch the detail for the current page's id, keep it in mBean and pass it to
     * downLoad.
     */
    private void downLoadTemplate() {
        // Pins the page before the async chain, so the later steps update the right bean even
        // after a swipe.
        mDownloadIndex = mCurrentItem;
        RetrofitHelper.getDiaryApi().detailTemp(dataBeanList.get(mCurrentItem).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Only reCode "0" continues; any other code ends the chain with no message.
                    if ("0".equals(data.reCode)) {
                        mBean = data.data;
                        downLoad(mBean);
                    }
                }, (e) -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });

    }

    /**
     * Second step. busCode "0" moves on to getData; any other code shows the server's message, and
     * errors show the network toast.
     */
    private void downLoad(MarketTempDetailEntity.DataBeanX bean) {
        RetrofitHelper.getDiaryApi().downloadRes("temp", bean.tempId, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadMyResEntity -> {
                    if ("0".equals(uploadMyResEntity.data.busCode)) {
                        getData();
                    } else {
                        CustomToask.showToast(uploadMyResEntity.data.busMsg);
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Third step, which fetches the template content. It needs reCode "0", non-null data and
     * busCode "0"; otherwise, or on error, nothing is shown and the chain stops.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().downTemp(mBean.tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tempListBeanBaseEntity -> {
                    if ("0".equals(tempListBeanBaseEntity.reCode)) {
                        if (tempListBeanBaseEntity.data != null) {
                            if ("0".equals(tempListBeanBaseEntity.data.busCode)) {
                                // The cover image name from the stored detail and the content JSON
                                // string feed addDownloadFile.
                                String url = Utils.getImage(mBean.imageSign);
                                addDownloadFile(url, mBean, tempListBeanBaseEntity.data.tempData.data);
                            }
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    /**
     * Builds a DiaryTemplateItem with the downloaded content as its contentJson. It then queues
     * each file the content refers to that is not yet under DIARY_SD_DOWNLOAD: the cover image,
     * the three diaryBg parts, photo and sticker entries of "data", and every sign of each "laces"
     * entry. URLs and file names sit in parallel lists at the same index. Any exception while
     * parsing is printed and ends the method with no state change.
     */
    private void addDownloadFile(String image, MarketTempDetailEntity.DataBeanX bean, String strings) {
        DiaryTemplateItem item = new DiaryTemplateItem(bean.tempId,
                "",
                "",
                bean.name,
                bean.imageSign,
                "",
                "",
                bean.unlockType,
                bean.price + "",
                "",
                0,
                bean.download,
                "",
                bean.size,
                bean.isNew,
                "",
                "",
                "",
                strings,
                null,
                "",
                false,
                false,
                0,
                0,
                0,
                false,
                bean.tempId);
        int length = 0;
        ArrayList<Integer> length_list = new ArrayList<>();
        ArrayList<String> neddDownLoadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        DownloadItem downloadItem;
        try {
            // The cover image gets its URL from getAbsoluteUrl and is saved under the name that
            // Utils.getImage returns.
            if (!TextUtils.isEmpty(image)) {
                if (!Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image)))) {
                    neddDownLoadList.add(Utils.getAbsoluteUrl(image));
                    nameList.add(Utils.getImage(image));
                }
            }
            String json = item.contentJson;
            JSONObject actionJsonObject = new JSONObject(json);
            JSONObject diaryBgObject = JSONUtils.getJSONObject(actionJsonObject, "diaryBg", null);
            String bgBody = JSONUtils.getString(diaryBgObject, "bodyImageSign", "");
            String bgFoot = JSONUtils.getString(diaryBgObject, "footImageSign", "");
            String bgHead = JSONUtils.getString(diaryBgObject, "headImageSign", "");
            // A background part already on disk is kept unless its size reads 0, in which case the
            // empty file is deleted and queued again; a missing part is queued directly. Names
            // containing ".jpeg" go through getFileNameNoEx before the URL and name are built. The
            // same rules repeat for foot and head.
            if (!TextUtils.isEmpty(bgBody)) {
                if (Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgBody)))) {
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgBody)), 1);
                    if (fileSize == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgBody);
                        File file = new File(path);
                        file.delete();
                        if (bgBody.contains(".jpeg")) {
                            bgBody = StringUtils.getFileNameNoEx(bgBody);
                        }

                        neddDownLoadList.add(Utils.getAbsoluteUrl(bgBody));
                        nameList.add(Utils.getImage(bgBody));
                    }
                } else {
                    if (bgBody.contains(".jpeg")) {
                        bgBody = StringUtils.getFileNameNoEx(bgBody);
                    }
                    neddDownLoadList.add(Utils.getAbsoluteUrl(bgBody));
                    nameList.add(Utils.getImage(bgBody));
                }
            }
            if (!TextUtils.isEmpty(bgFoot)) {
                if (Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgFoot)))) {
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgFoot)), 1);
                    if (fileSize == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgFoot);
                        File file = new File(path);
                        file.delete();
                        if (bgFoot.contains(".jpeg")) {
                            bgFoot = StringUtils.getFileNameNoEx(bgFoot);
                        }
                        neddDownLoadList.add(Utils.getAbsoluteUrl(bgFoot));
                        nameList.add(Utils.getImage(bgFoot));
                    }
                } else {
                    if (bgFoot.contains(".jpeg")) {
                        bgFoot = StringUtils.getFileNameNoEx(bgFoot);
                    }

                    neddDownLoadList.add(Utils.getAbsoluteUrl(bgFoot));
                    nameList.add(Utils.getImage(bgFoot));
                }
            }
            if (!TextUtils.isEmpty(bgHead)) {
                if (Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgHead)))) {
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize((Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgHead)), 1);
                    if (fileSize == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bgHead);
                        File file = new File(path);
                        file.delete();
                        if (bgHead.contains(".jpeg")) {
                            bgHead = StringUtils.getFileNameNoEx(bgHead);
                        }
                        neddDownLoadList.add(Utils.getAbsoluteUrl(bgHead));
                        nameList.add(Utils.getImage(bgHead));
                    }
                } else {
                    if (bgHead.contains(".jpeg")) {
                        bgHead = StringUtils.getFileNameNoEx(bgHead);
                    }
                    neddDownLoadList.add(Utils.getAbsoluteUrl(bgHead));
                    nameList.add(Utils.getImage(bgHead));
                }


            }
            JSONArray mActionsData = JSONUtils.getJSONArray(actionJsonObject, "data", null);
            for (int i = 0; i < mActionsData.length(); i++) {
                JSONObject jsonObject = mActionsData.getJSONObject(i);
                String type = JSONUtils.getString(jsonObject, "type", "");
                String imageUrl = JSONUtils.getString(jsonObject, "image", "");
                // A photo is queued with its value used as the URL as it is and a name from
                // getImage. A sticker uses its value as the file name and gets an absolute URL
                // built from it.
                if ("photo".equals(type)) {
                    if (!Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD
                            + Utils.getImage(imageUrl)))) {
                        neddDownLoadList.add(imageUrl);
                        nameList.add(Utils.getImage(imageUrl));
                    }
                } else if ("sticker".equals(type)) {
                    if (!Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD
                            + imageUrl))) {
                        neddDownLoadList.add(Utils.getAbsoluteUrl(imageUrl));
                        nameList.add(imageUrl);
                    }
                }
            }

            // Each lace adds every string in its "signs" array, used as the file name and, through
            // getAbsoluteUrl, as the URL.
            JSONArray mLaces = JSONUtils.getJSONArray(actionJsonObject, "laces", null);
            for (int i = 0; i < mLaces.length(); i++) {
                JSONObject jsonObject = mLaces.getJSONObject(i);
                JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "signs", null);
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (!Utils.fileIsExist((Constants.DIARY_SD_DOWNLOAD
                            + jsonArray.getString(j)))) {
                        neddDownLoadList.add(Utils.getAbsoluteUrl(jsonArray.getString(j)));
                        nameList.add(jsonArray.getString(j));
                    }
                }
            }

            // Everything is already on disk. Mark the item and the tapped page as downloaded,
            // register resources and the database row with flag 1, and notify EventBus and RxBus
            // listeners without any download.
            if (neddDownLoadList.size() <= 0) { // 表示全部文件已存在无需下载
                // The button changes only if the user is still on the page the download started
                // from.
                if (mDownloadIndex == mCurrentItem) {
                    mDownload.setText(getString(R.string.use_immediate));
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                }
                mProgressBar.setVisibility(View.GONE);
                item.isDownload = true;
                dataBeanList.get(mDownloadIndex).isDownload = true;
                mAdapter.notifyDataSetChanged();

                // Same registration as the finish step in download(), except that the database row
                // is written once, with flag 1.
                Utils.updateOrCreateRes(item.imageSign, 1);
                Utils.parseTemplateJson(item.contentJson, 1);
                Utils.downloadRes("temp", item.id, "template");

                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(item, 1), "id", item.id);
                EventBus.getDefault().post(new DownloadMessage(item.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(item, "temp"));

                return;
            } else {
                // length starts at 0, so it equals the queue size. For example, a cover plus two
                // stickers gives 3, the progress max is 3, and downFile starts at index 0.
                length += neddDownLoadList.size();
                downloadItem = new DownloadItem(item.id, length_list, neddDownLoadList, nameList, 0, length);
                downFile(downloadItem, item);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(neddDownLoadList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the file at currentDownloadIndex on its own single-thread executor; on completion
     * it hands off to download, which moves the index on. An entry with an empty URL is skipped by
     * moving the index and recursing.
     */
    private void downFile(DownloadItem item, DiaryTemplateItem ds) {

        final int currentIndex = item.currentDownloadIndex;
        DownLoaderFileTask downTask = null;
        if (!TextUtils.isEmpty(item.needDownloadList.get(currentIndex))) {
            downTask = new DownLoaderFileTask(item.needDownloadList.get(currentIndex), mContext, item.nameList.get(currentIndex));
            downTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

                @Override
                public void setProgress(int progress) {
                    // Sets the bar to the index of the file in progress and ignores the progress
                    // value passed in, so with max equal to the queue size the bar counts files.
                    mProgressBar.setProgress(currentIndex);
                }

                @Override
                public void setMaxProgress(int maxProgress) {

                }

                @Override
                public void onComplete() {
                    download(item, ds);
                }

                @Override
                public void onError() {
                    // An error hides the bar and stops the queue; later files are not tried.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {

                }
            });
            // 线程数为1
            ExecutorService executor = Executors.newSingleThreadExecutor();
            downTask.executeOnExecutor(executor);
            // shutdown after submitting lets the queued task finish and then ends the thread.
            executor.shutdown();
        } else {
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downFile(item, ds);
            }
        }

    }

    /**
     * Called after each finished file. It moves the index on, skips files already on disk by
     * recursing and downloads the next one otherwise. For example, with a queue of 3, once index 2
     * completes the index becomes 3, equal to the size, so the finish branch runs once.
     */
    private void download(DownloadItem item, DiaryTemplateItem ds) {
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            // 判断本地是否存在，存在则直接跳到下一个
            if (new File((Constants.DIARY_SD_DOWNLOAD + item.nameList
                    .get(item.currentDownloadIndex))).exists()) {
                download(item, ds);
            } else {
                downFile(item, ds);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            // Copies mDownloadIndex so the posted runnable compares the page the download was for
            // against the page shown when it runs.
            final int downloadedIndex = mDownloadIndex;
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadedIndex == mCurrentItem) {
                        mDownload.setText(getString(R.string.use_immediate));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // Marks both the template item and the list bean as downloaded, so onPageSelected
            // later shows the use label for this page.
            ds.isDownload = true;
            dataBeanList.get(downloadedIndex).isDownload = true;
            mAdapter.notifyDataSetChanged();
            Utils.downloadRes("temp", ds.id, "template");
            Utils.updateOrCreateRes(ds.imageSign, 1);
            Utils.parseTemplateJson(ds.contentJson, 1);
            // Writes the row with flag 0 and then with flag 1; the flag 1 write runs last.
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(ds, 0), "id", ds.id);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(ds, 1), "id", ds.id);
            EventBus.getDefault().post(new DownloadMessage(ds.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(ds, "temp"));
        }
    }

    /**
     * Holds one template's download queue: the parallel URL and name lists and the cursor into
     * them, shared by downFile and download.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> needDownloadList; // 需要下载的资源
        ArrayList<String> nameList; // 资源名称
        int currentDownloadIndex; // 当前正在下载第几个
        int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> downloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = downloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }

}
