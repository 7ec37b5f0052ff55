/*
 * Shows one market template's details and lets the user buy, download or use it. getDetail loads
 * the template by id into mBean and fills the views, and every later action reads that shared
 * field. When the template is not yet downloaded, the buy button runs a chain: downloadTemp, then
 * getData, then addDownloadFile. addDownloadFile collects the images missing on disk, and downFile
 * and download fetch them one at a time. When that finishes, the template is saved to the database
 * and announced on EventBus and RxBus. Fonts used by the template are bought through a payment
 * screen or a free-claim request, and their bought flags are updated from RxBus events or activity
 * results.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.activity.ShowPicActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.adapter.TempDetailFontAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragment;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.GZipUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateBuyEvent;
import com.melratec.mate.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketTempDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the serialized template list bean passed to newInstance.
     */
    private static final String TEMP_KEY = "temp_key";

    /**
     * Static, so one pool is shared by every instance of this fragment and stays alive beyond any
     * single view.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();

    //模版，购买
    private TextView mBuy;

    /**
     * Set in initView; every intent, adapter and Glide call in this class uses it.
     */
    Context mContext;

    private TextView mName;
    private TextView mSaleNum;
    private TextView mPrice;
    private TextView mDesc;
    ImageView mImage;
    private LinearLayout mFontLayout;
    private RecyclerView mRecyclerView;
    private ImageView mUserImg;
    private TextView mUserSign;
    private TextView mUserName;
    private ImageView mMedalImg;

    private TextView mTempTip;

    //协议
    private TextView mTvService;
    //侵权投诉
    private TextView mTvComplaint;

    private RelativeLayout mArtistLayout;

    private ImageView mRightArrow;

    /**
     * When non-empty, this id is sent to the detail request in place of the list bean's id.
     */
    private String mMid;

    /**
     * When true, the creator arrow is hidden and clicks on the creator area are ignored.
     */
    private boolean noClick;

    private ProgressBar mProgressBar;

    //是否从制作日记过来
    private boolean mIsFromEdit;

    /**
     * Stays empty until the detail arrives, so taps on the preview do nothing before then.
     */
    private String mImagePic = "";

    private TempDetailFontAdapter mTempDetailFontAdapter;

    /**
     * Stays null until getDetail succeeds; the buy and creator clicks check it before use.
     */
    MarketTempDetailEntity.DataBeanX mBean;

    /**
     * Position of the template in the calling list, passed back in TemplateBuyEvent after a
     * purchase.
     */
    private int mPosition;

    /**
     * RxBus subscription for font payment events; released in onDestroyView.
     */
    private Subscription mSubscription;

    /**
     * Copied from mBean.art when the detail arrives.
     */
    private boolean mIsArtist = false;

    /**
     * Starts as the argument bean, which may be null when only an id was passed. convertBean
     * replaces it once the detail arrives, and a successful template payment replaces it again. It
     * is the object sent to MaterialPayActivity.
     */
    private MarketTemplateEntity.DataBean.TempListBean mTempBean;

    /**
     * Packs every constructor value into the arguments Bundle under the keys that initData reads
     * back. This lets the values survive the fragment being recreated by the system.
     */
    public static Fragment newInstance(MarketTemplateEntity.DataBean.TempListBean
                                               item, String mid, boolean noClick, int position, boolean fromEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMP_KEY, item);
        bundle.putString("mid", mid);
        bundle.putBoolean("noClick", noClick);
        bundle.putInt("position", position);
        bundle.putBoolean("from_edit", fromEdit);
        Fragment fragment = new MarketTempDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_temp_detail;
    }

    /**
     * Reads the arguments and starts the detail request. It uses mRightArrow, so it relies on
     * initView having run first.
     */
    @Override
    protected void initData() {
        mTempBean = (MarketTemplateEntity.DataBean.TempListBean) getArguments().getSerializable(TEMP_KEY);
        mMid = getArguments().getString("mid");
        noClick = getArguments().getBoolean("noClick");
        mPosition = getArguments().getInt("position");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        // With neither a bean nor an id there is nothing to request, so the page stays unfilled
        // and mBean stays null.
        if (mTempBean == null && TextUtils.isEmpty(mMid)) {
            return;
        }
        if (noClick) {
            mRightArrow.setVisibility(View.GONE);
        } else {
            mRightArrow.setVisibility(View.VISIBLE);
        }
        getDetail();
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();

        mName = (TextView) view.findViewById(R.id.name);
        mSaleNum = (TextView) view.findViewById(R.id.sale_num);
        mPrice = (TextView) view.findViewById(R.id.price);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mImage = (ImageView) view.findViewById(R.id.image);
        mFontLayout = (LinearLayout) view.findViewById(R.id.font_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mUserImg = (ImageView) view.findViewById(R.id.userimg);
        mMedalImg = (ImageView) view.findViewById(R.id.medal_img);
        mUserName = (TextView) view.findViewById(R.id.username);
        mUserSign = (TextView) view.findViewById(R.id.usersign);
        mTempTip = (TextView) view.findViewById(R.id.temp_tip);
        mBuy = (TextView) view.findViewById(R.id.buy);
        mRightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mArtistLayout = (RelativeLayout) view.findViewById(R.id.rl_artist_layout);

        //协议与侵权投诉
        mTvService = (TextView) view.findViewById(R.id.tv_service_statement);
        mTvComplaint = (TextView) view.findViewById(R.id.tv_tort_complaint);
        mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvComplaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mBuy.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mTvComplaint.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mArtistLayout.setOnClickListener(this);

        // Fonts scroll horizontally. The decoration receives the dp values 10 and 3 converted to
        // pixels.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(3)));
        initRxBus();
    }

    /**
     * Marks a font as bought when another screen reports a payment. The event's position indexes
     * mBean.fontList, and positions outside the list are ignored: with three fonts, position 3 or
     * -1 changes nothing.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(TemplateDetailFontPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    int position = event.position;
                    if (position >= 0 && position < mBean.fontList.size()) {
                        //是购买,刷新adapter
                        mBean.fontList.get(position).isbuy = true;
                        if (mTempDetailFontAdapter != null) {
                            mTempDetailFontAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Handles the buy button, the preview image, the creator area and the two policy links.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                if (mBean != null) {
                    //收费模版
                    if (mBean.price > 0 && "0".equals(mBean.status)) {
                        Intent intent = new Intent(mContext, MaterialPayActivity.class);
                        intent.putExtra("type", "template");
                        intent.putExtra("template", mTempBean);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    //模版是否下载
                    boolean isDownloaded = DatabaseBusiness.getTemplate(mBean.tempId).size() > 0;
                    if (isDownloaded) {
                        //判断登录
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            startActivity(new Intent(mContext, LekuLoginActivity.class));
                            return;
                        }
                        //从制作日记过来的
                        if (mIsFromEdit) {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            //模版id
                            intent.putExtra("template_id", mBean.tempId);
                            intent.putExtra("new_intent_type", 1);
                            startActivity(intent);
                            return;
                        }
                        //type=2为从模版库过来的
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 2);
                        //标题
                        intent.putExtra("title", mBean.name);
                        //模版id
                        intent.putExtra("diaryid", mBean.tempId);
                        intent.putExtra("template_id", mBean.tempId);
                        startActivity(intent);
                    } else {
                        // Reached for free templates and for paid ones whose status is no longer
                        // "0".
                        downloadTemp();
                    }
                }
                break;
            case R.id.image:
                if (!TextUtils.isEmpty(mImagePic)) {
                    Intent showPic = new Intent(mContext, ShowPicActivity.class);
                    showPic.putExtra("img", mImagePic);
                    startActivity(showPic);
                }
                break;
            case R.id.rl_artist_layout:
                // Creator clicks are disabled by the noClick argument and ignored until the detail
                // has loaded.
                if (noClick || mBean == null) {
                    return;
                }
                //进入自己的用户中心
                if (SPUtils.getUserId().equals(mBean.userId)) {
                    startActivity(new Intent(mContext, UserCenterActivity.class)
                            .putExtra("userid", SPUtils.getUserId()));
                    return;
                }
                // Both artist and non-artist creators open the user centre with the creator's id.
                // Only an empty creator id leads to the failure toast.
                if (!TextUtils.isEmpty(mBean.userId) && mIsArtist) {
                    Intent mine = new Intent(mContext, UserCenterActivity.class);
                    mine.putExtra("userid", mBean.userId);
                    startActivity(mine);
                } else if (!TextUtils.isEmpty(mBean.userId) && !mIsArtist) {
                    startActivity(new Intent(mContext, UserCenterActivity.class)
                            .putExtra("userid", mBean.userId));
                } else {
                    CustomToask.showToast(getString(R.string.user_state_fail));
                }
                break;
            case R.id.tv_service_statement:
                // Opens the service statement page in the in-app web view, titled from a string
                // resource.
                Intent serviceStatement = new Intent(mContext, CommonWebViewActivity.class);
                serviceStatement.putExtra("h5_url", "https://h5.diaryapp.example/app/resourcemall.html");
                serviceStatement.putExtra("title", getString(R.string.artist_rule2));
                startActivity(serviceStatement);
                break;
            case R.id.tv_tort_complaint:
                // Opens the infringement complaint page the same way.
                Intent tortComplaint = new Intent(mContext, CommonWebViewActivity.class);
                tortComplaint.putExtra("h5_url", "https://h5.diaryapp.example/app/complaints.html");
                tortComplaint.putExtra("title", getString(R.string.artist_rule3));
                startActivity(tortComplaint);
                break;
        }
    }

    /**
     * First step of the download chain. It shows the downloading label and reports the download to
     * the server. Only reCode "0" continues to getData. Any other code, or a network error, stops
     * the chain with the label left at downloading.
     */
    private void downloadTemp() {
        mBuy.setText(getString(R.string.downloading1));
        RetrofitHelper.getDiaryApi().downloadRes("temp", mBean.tempId, "template")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((commonEntity -> {
                    if ("0".equals(commonEntity.reCode)) {
                        getData();
                    }
                }), (e -> {
                    e.printStackTrace();
                }));
    }

    /**
     * Fetches the template body. When compressFlag is "1", the data is gzip-decoded first. If
     * decoding throws, data stays "" and the failure toast appears. A non-"0" reCode or busCode,
     * or a null data object, ends the request silently.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().downTemp(mBean.tempId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && "0".equals(entity.data.busCode)) {
                            String data = "";
                            if ("1".equals(entity.data.tempData.getCompressFlag())) {
                                try {
                                    data = GZipUtil.uncompress(entity.data.tempData.data);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                data = entity.data.tempData.data;
                            }

                            if (TextUtils.isEmpty(data)) {
                                CustomToask.showToast("模版下载失败");
                            } else {
                                // The template's cover imageSign is passed as the first file to
                                // check.
                                addDownloadFile(mBean.imageSign, mBean, data);
                            }
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Cursor over one template's pending downloads. needDownloadList and nameList are parallel:
     * entry i is the URL to fetch and the file name it is saved under in the download directory.
     * currentDownloadIndex is the entry in progress, and length is the entry count.
     */
    class DownloadItem {
        String id;

        ArrayList<Integer> lengthList;

        int length;

        ArrayList<String> needDownloadList;

        ArrayList<String> nameList;

        int currentDownloadIndex;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList,
                            ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }

    /**
     * Builds the local template item, then queues every image the template needs that is missing
     * from the download directory. The item's contentJson is parsed as the template JSON. If
     * nothing is missing, the template is finished at once; otherwise the download chain starts.
     */
    private void addDownloadFile(String url, MarketTempDetailEntity.DataBeanX item, String data) {
        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(item.tempId,
                "",
                "",
                item.name,
                item.imageSign,
                "",
                "",
                item.unlockType,
                item.price + "",
                item.header,
                0,
                item.download,
                item.nick,
                item.size,
                item.isNew,
                "",
                "",
                "",
                data,
                null,
                "",
                false,
                false,
                0,
                0,
                0,
                false,
                item.tempId);

        // Passed into DownloadItem but never filled here.
        ArrayList<Integer> lengthList = new ArrayList<Integer>();

        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<String>();


        //下载图片或者贴纸,判断是否最终存在
        try {
            // The cover is queued when it is not already on disk. The file name comes from
            // Utils.getImage, and the URL from Utils.getAbsoluteUrl.
            if (!TextUtils.isEmpty(url) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(url))) {
                needDownloadList.add(Utils.getAbsoluteUrl(url));
                nameList.add(Utils.getImage(url));
            }
            String contentJson = diaryTemplateItem.contentJson;
            JSONObject jsonObject = new JSONObject(contentJson);
            //diaryBg
            JSONObject diaryBgJson = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBgJson, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgJson, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgJson, "headImageSign", "");
            // Body background: an existing file of size 0 is deleted and queued again, while an
            // existing non-empty file is skipped. Names containing ".jpeg" go through
            // StringUtils.getFileNameNoEx before the URL and the file name are built from them.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign), 1) == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign);
                        File file = new File(path);
                        file.delete();
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        nameList.add(Utils.getImage(bodyImageSign));
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    nameList.add(Utils.getImage(bodyImageSign));
                }
            }

            // Foot background, with the same zero-size and ".jpeg" handling as the body.
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign), 1) == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign);
                        File file = new File(path);
                        file.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        nameList.add(Utils.getImage(footImageSign));
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    nameList.add(Utils.getImage(footImageSign));
                }
            }

            // Head background, with the same handling again.
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign), 1) == 0) {
                        String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign);
                        File file = new File(path);
                        file.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        nameList.add(Utils.getImage(headImageSign));
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    nameList.add(Utils.getImage(headImageSign));
                }
            }

            //templateData中图片
            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                //下载图片或者贴纸,判断是否最终存在
                if ("photo".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD +
                        Utils.getImage(image))) {
                    needDownloadList.add(image);
                    nameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && isInDownloadDir(image)
                        && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + image)) {
                    needDownloadList.add(Utils.getAbsoluteUrl(image));
                    nameList.add(image);
                }
            }
            //lace
            JSONArray laces = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; i < laces.length(); i++) {
                JSONArray array = JSONUtils.getJSONArray(laces.getJSONObject(i), "signs", null);
                for (int j = 0; j < array.length(); j++) {
                    if (isInDownloadDir(array.getString(j))
                            && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + array.getString(j))) {
                        needDownloadList.add(Utils.getAbsoluteUrl(array.getString(j)));
                        nameList.add(array.getString(j));
                    }
                }
            }

            // Downloads start at index 0. The progress bar's maximum is the number of queued
            // files, and setProgress reports the index of the file in progress.
            if (needDownloadList.size() > 0) {
                DownloadItem downloadItem = new DownloadItem(diaryTemplateItem.id,
                        lengthList,
                        needDownloadList,
                        nameList,
                        0,
                        needDownloadList.size());
                //进入下载队列
                downFile(downloadItem, diaryTemplateItem);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(needDownloadList.size());
            } else {
                // Nothing was missing, so the button switches to the use state right away.
                mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                mProgressBar.setVisibility(View.GONE);
                // These steps match the end of download. They mark the item downloaded, record the
                // cover resource and the template's resources, report the download to the server,
                // and upsert the database row keyed by id. Finally they announce the item on
                // EventBus and RxBus.
                diaryTemplateItem.isDownload = true;
                Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                //下载完成，通知服务引用一次
                Utils.downloadRes("temp", diaryTemplateItem.id, "template");
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when name, resolved against the download directory, stays strictly inside it.
     * Canonical paths resolve ".." and symbolic links. With a base of /d, "a/b.png" gives
     * /d/a/b.png, which starts with "/d/", so the result is true. "../b.png" gives /b.png and is
     * rejected. An empty name or an IO error also gives false.
     */
    private static boolean isInDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            File base = new File(Constants.DIARY_SD_DOWNLOAD).getCanonicalFile();
            File target = new File(Constants.DIARY_SD_DOWNLOAD + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the entry at currentDownloadIndex. currentIndex is copied into a final local so
     * the listener reports the index this task was started for.
     */
    private void downFile(DownloadItem downloadItem, final DiaryTemplateItem diaryTemplateItem) {
        final int currentIndex = downloadItem.currentDownloadIndex;
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(
                    downloadItem.needDownloadList.get(currentIndex),
                    mContext,
                    downloadItem.nameList.get(currentIndex));
            downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void setProgress(int progress) {
                    // The byte progress argument is ignored. The bar shows how many earlier files
                    // are done: while the third of four files loads, it reads 2 of 4.
                    mProgressBar.setProgress(currentIndex);
                }

                @Override
                public void setMaxProgress(int progress) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    // Each completed file advances the chain through download, so at most one file
                    // of this template is fetched at a time.
                    download(downloadItem, diaryTemplateItem);
                }

                @Override
                public void onError() {
                    // A failed file hides the bar and ends the chain. Later entries are not
                    // fetched, and the completion steps do not run.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // All tasks share one cached pool whose idle threads expire. Ordering comes from the
            // onComplete chain, not from a shared queue.
            downLoaderFileTask.executeOnExecutor(DOWNLOAD_EXECUTOR);
        } else {
            // An empty URL is skipped by moving to the next entry without starting a task.
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateItem);
            }
        }
    }

    /**
     * Advances to the next entry. Entries whose file already exists, for example a name queued
     * twice and already fetched, are skipped by recursing. With three entries, finishing index 2
     * raises the index to 3, which equals the size and triggers completion.
     */
    private void download(DownloadItem downloadItem, final DiaryTemplateItem diaryTemplateItem) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File nextFile = new File(Constants.DIARY_SD_DOWNLOAD +
                    downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            if (!nextFile.exists()) {
                downFile(downloadItem, diaryTemplateItem);
            } else {
                download(downloadItem, diaryTemplateItem);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            // The button update is posted as a Runnable through the application object. It only
            // runs while the fragment is still attached to an activity, since getActivity()
            // returns null after detaching.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                            mBuy.setBackgroundResource(R.drawable.square_green_bg_new);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Completion steps, the same as the no-download branch in addDownloadFile.
            diaryTemplateItem.isDownload = true;
            //下载完成，通知服务引用一次
            Utils.downloadRes("temp", diaryTemplateItem.id, "template");
            Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
            Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
            EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
        }
    }

    /**
     * Starts buying a font unless it is already bought. Priced fonts go to the payment screen
     * under request code 4; free ones are claimed directly.
     */
    final void checkData(final MarketTempDetailEntity.DataBeanX.FontListBean data) {
        if (data.isbuy) {
            return;
        }
        //收费
        if (data.price > 0) {
            Intent intent = new Intent(mContext, MaterialPayActivity.class);
            intent.putExtra("type", "font");
            intent.putExtra("font", data);
            startActivityForResult(intent, 4);
        } else {
            //限免
            freePayRequest(data);
        }
    }

    /**
     * Claims a free font. The pending dialog is dismissed on both success and error. Success needs
     * both reCode and busCode to be "0": then the font is marked bought, the list refreshes and
     * FontDetailPaySuccessEvent is posted. A non-"0" busCode shows busMsg, a non-"0" reCode shows
     * reMsg, and a null data object does nothing more.
     */
    private void freePayRequest(final MarketTempDetailEntity.DataBeanX.FontListBean bean) {
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", bean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals(entity.data.busCode, "0")) {
                                bean.isbuy = true;
                                if (mTempDetailFontAdapter != null) {
                                    mTempDetailFontAdapter.notifyDataSetChanged();
                                }
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Loads the template detail, using mMid when set and otherwise the argument bean's id. Only
     * reCode "0" with non-null data fills the page; errors are only logged.
     */
    private void getDetail() {
        RetrofitHelper.getDiaryApi().detailTemp(TextUtils.isEmpty(mMid) ? mTempBean.getId() : mMid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            mBean = entity.data;
                            mIsArtist = mBean.art;
                            convertBean(mBean);
                            mName.setText(mBean.name);
                            mSaleNum.setText(getString(R.string.sales) + ":" + mBean.sales);
                            if (mBean.price == 0) {
                                mPrice.setText(mContext.getString(R.string.free));
                            } else {
                                // Prices are stored in hundredths: 1990 shows as ¥19.9.
                                mPrice.setText("\uffe5" + mBean.price / 100f);
                            }
                            mDesc.setText(mBean.intro);
                            //字体
                            if (mBean.fontList != null && mBean.fontList.size() > 0) {
                                // Item clicks open the font detail screen with the whole list and
                                // the tapped position. Buy clicks go through checkData.
                                mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, mBean.fontList);
                                mRecyclerView.setAdapter(mTempDetailFontAdapter);
                                mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(mContext, FontDetailActivity.class);
                                        intent.putExtra("font_list", (Serializable) mBean.fontList);
                                        intent.putExtra("position", position);
                                        intent.putExtra("intent_type", 4);
                                        startActivityForResult(intent, 6);
                                    }

                                    @Override
                                    public void onBuyClick(int position) {
                                        checkData(mBean.fontList.get(position));
                                    }
                                });
                            } else {
                                mFontLayout.setVisibility(View.GONE);
                            }
                            //创作者
                            ImageUtils.showAvatar(mContext, mBean.header, mUserImg);
                            mUserSign.setText(mBean.sign);
                            mUserName.setText(mBean.nick);
                            //勋章 data.data.honorList[0].img imageView上
                            if (mBean.honorList != null && mBean.honorList.size() > 0) {
                                // The first honour's image is shown as the medal; an empty URL is
                                // passed when there are none.
                                ImageUtils.showImgNoDefaultImg(mContext, mBean.honorList.get(0).img, mMedalImg, false);
                            } else {
                                ImageUtils.showImgNoDefaultImg(mContext, "", mMedalImg, false);
                            }
                            //创作者文案
                            mTempTip.setText(String.format(getString(R.string.temp_comp_desc), mBean.nick));
                            //下载按钮
                            if ("0".equals(mBean.status) && mBean.price > 0) {
                                //收费模版
                                mBuy.setText(getString(R.string.buy) + "(\uffe5" + mBean.price / 100f + ")");
                            } else {
                                //模版是否下载
                                boolean isDownloaded = DatabaseBusiness.getTemplate(mBean.tempId).size() > 0;
                                if (isDownloaded) {
                                    mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                                    mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                                } else {
                                    mBuy.setText(getString(R.string.download_immediate));
                                }
                            }
                            mImagePic = mBean.imageSign;
                            // The preview is loaded once only to learn its aspect ratio. The view
                            // is then sized to the screen width minus 30dp, with the height kept
                            // in proportion. For a 1000×500 image where the 30dp margin is 90px on
                            // a 1080px screen, the result is 990×495.
                            Glide.with(mContext).load(mBean.imageSign)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
                                            float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                            params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                            params.height = (int) (params.width / ratio);
                                            mImage.setLayoutParams(params);
                                            String url = mBean.imageSign;
                                            // The quality parameter is appended only to URLs
                                            // without a query string, so no second "?" is added.
                                            if (!mBean.imageSign.contains("?")) {
                                                url += "?imageMogr2/quality/80";
                                            }
                                            ImageUtils.showVerticalRound(mContext, url, mImage, 10);
                                        }
                                    });
                        }
                    }
                }), (e -> {
                    e.printStackTrace();
                }));
    }

    /**
     * Rebuilds mTempBean from the detail response. The payment screen then gets the server's
     * current id, price and status even when the fragment was opened with only an id.
     */
    private void convertBean(MarketTempDetailEntity.DataBeanX bean) {
        mTempBean = new MarketTemplateEntity.DataBean.TempListBean();
        mTempBean.setId(bean.tempId);
        mTempBean.setImageSign(bean.imageSign);
        mTempBean.setIsNew(bean.isNew);
        mTempBean.setName(bean.name);
        mTempBean.setPrice(bean.price);
        mTempBean.setScore(bean.score);
        mTempBean.setStatus(bean.status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is template payment. Only a returned template with status "1" counts as
        // bought. mBean.status is updated so the next buy click takes the download path, and
        // TemplateBuyEvent carries the template's id so each list can refresh its entry for it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                //支付成功
                MarketTemplateEntity.DataBean.TempListBean tempListBean = (MarketTemplateEntity.DataBean.TempListBean)
                        data.getSerializableExtra("template");
                if (tempListBean != null && "1".equals(tempListBean.getStatus())) {
                    mTempBean = tempListBean;
                    mBean.status = "1";
                    mBuy.setText(getString(R.string.download_immediate));
                    RxBus.getInstance().post(new TemplateBuyEvent(mPosition, tempListBean.getId()));
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            /*收费字体返回*/
            if (data != null) {
                // The returned font is matched to the list by fid. Only the first match is marked
                // bought, and the method then returns.
                MarketTempDetailEntity.DataBeanX.FontListBean font =
                        (MarketTempDetailEntity.DataBeanX.FontListBean) data.getSerializableExtra("font");
                if (font != null && font.isbuy && mBean.fontList != null) {
                    for (int i = 0; i < mBean.fontList.size(); i++) {
                        if (!TextUtils.isEmpty(font.fid) && font.fid.equals(mBean.fontList.get(i).fid)) {
                            mBean.fontList.get(i).isbuy = true;
                            if (mTempDetailFontAdapter != null) {
                                mTempDetailFontAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ends the RxBus subscription here so payment events after the view is gone do not reach the
     * released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
