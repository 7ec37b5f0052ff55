package com.melratec.mate.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryFontDownloadAdapter;
import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.bean.common.TemplateDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.EditTemplateFragmentEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.GridItemNewDecoration;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.shizhefei.view.indicator.Indicator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    FrameLayout mRootView;


    ImageView mEffectImg;


    private BottomConfirmDialog mConfirmDialog;



    private Animation mOperatingAnim;
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;

    private int mType;

    private Bitmap mBodyBitmap;
    private Bitmap mHeadBitmap;
    private Bitmap mFootBitmap;
    private Bitmap mVBitmap;
    Context mContext;

    private long mTime;

    private String mTemplateId;
    private DiaryFontDownloadAdapter mFontDownloadAdapter;

    /**
     * 保存草稿时间
     */
    private Subscription mSaveSub;
    ImageView mSaveDraftTV;
    TextView mSaveLoading;
    RecyclerView mVipColorRecycler;
    TextColorNewAdapter mVipFontColorAdapter;

    private boolean mIsArtist;

    private BroadcastReceiver mReceiver;
    private Handler mHandler;

    /**
     * Downloads run one at a time. Each finished or failed task calls download(), which advances
     * the index and starts the next entry. The caller must start entry 0 itself, because
     * download() increments before it reads.
     */
    private void downFile(String url, String fileName) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, fileName);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void setProgress(int progress) {

                }

                @Override
                public void setMaxProgress(int max) {

                }

                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    download();
                }
            });
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {//url 是空下载下一个
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }

        }


    }

    private void download() {

        // mNeedDownloadList and mNameList are parallel lists and must have the same length,
        // because one index reads both.
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            //说明已经下载下来了
            if (new File(Constants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                download();
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            mHandler.sendEmptyMessage(3);
            Utils.hideDialog();
        }
    }

    private DownLoaderFileTask mDownLoaderFileTask;



    private String[] strs = null;


    private DiaryBgItem mDiaryBgItem;



    private int[] icons = {R.mipmap.diary_image, R.mipmap.diary_template, R.mipmap.diary_bg, R.mipmap.diary_text
            , R.mipmap.diary_lace, R.mipmap.diary_sticker};

    private int[] artisticons = {R.mipmap.diary_image, R.mipmap.diary_bg, R.mipmap.diary_text
            , R.mipmap.diary_lace, R.mipmap.diary_sticker};


    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();

    private Map<String, String> map = new HashMap<>();

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;


    private boolean mIsRegisterReceiver = false;





    /**
     * 记录下载列表
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    /**
     * 记录名称
     */
    private ArrayList<String> mNameList = new ArrayList<>();

    private int mCurrentDownloadIndex = 0;

    private List<Subscription> mSubList = new ArrayList<>();

     List<StickerResEntity.TagBean> mStickerTagList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideDialog();
        Log.e(TAG, "onDestroy");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        StatisticsUtils.StatisticsFour("endedit", String.valueOf(mTime), 0);
        // The flag keeps the receiver from being unregistered twice. Unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (mReceiver != null && mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
            mContext.unregisterReceiver(mReceiver);
        }
        // Clears the last-used sticker, so the next editing session does not start with this
        // session's sticker.
        SharedPreferences.Editor editor = PrefUtils.getLastUseStickerPrefs(mContext).edit();
        editor.putString("last_use_sticker", "");
        editor.commit();
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBodyBitmap.recycle();
        }
        if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
            mHeadBitmap.recycle();
        }
        if (mFootBitmap != null && !mFootBitmap.isRecycled()) {
            mFootBitmap.recycle();
        }
        if (mVBitmap != null && !mVBitmap.isRecycled()) {
            mVBitmap.recycle();
        }
        // 回收花边上的图片
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof LaceLayout) {
                for (Map.Entry<String, Bitmap> entry : ((LaceLayout) child).getSignBitmap().entrySet()) {
                    Bitmap bitmap = entry.getValue();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (mFontDownloadAdapter != null) {
            mFontDownloadAdapter.release();
        }
        System.gc();
    }

    /**
     * Saves every DiaryBaseTextView's TextView as a PNG and records it under that child's view id.
     * The broadcast goes out after the last child is checked, so it is sent even when no text
     * views are present. It is never sent when the root view has no children.
     */
    private void screenTexts() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView textItemView = (DiaryBaseTextView) mRootView.getChildAt(i);
                // 截图
                final TextView textView = textItemView.getTextView();

                try {
                    // A text view with zero width or height makes createBitmap throw. The catch
                    // below then skips that view.
                    Bitmap bmp = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    textView.draw(new Canvas(bmp));
                    // The file name is child index, then user id, then time to the second. The
                    // index keeps names distinct within one second, for example 3 + id +
                    // 20240101120000.png.
                    String filePath = FileUtils.getExternalCachePath()
                            + "/" + i+ SPUtils.getUserId() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                    File file = new File(filePath);
                    FileOutputStream os = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, os);
                    os.flush();
                    os.close();

                    mTextImagePaths.add(new UploadImageItem(filePath, mRootView.getChildAt(i).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (i == mRootView.getChildCount() - 1) {

                Intent intent1 = new Intent();
                intent1.setAction("com.melratec.mate.screentexts.complete.action");
                intent1.putExtra("textImagePath", mTextImagePaths);
                sendBroadcast(intent1);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOperatingAnim != null) {
            mEffectImg.clearAnimation();
        }
        MobclickAgent.onPageEnd(getClass().getName());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra gives 0, which matches no case and does nothing.
        int newIntentType = intent.getIntExtra("new_intent_type", 0);
        switch (newIntentType) {
            case 1://模板跳转

                loadTemplatePrepare(intent);
                break;
            case 2://自定义背景跳转
                onResultBg(intent);

                break;
            case 3:
                DiaryEffectEntity.DataBean.DyEffectListBean effectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) intent.getSerializableExtra("effectBean");
                if (effectBean != null) {
                    if (mEffectBean != null) {
                        mEffectBean = null;
                    }
                    mEffectBean = effectBean;
                    showEffect();
                }
                break;
        }

    }

    private void loadTemplatePrepare(Intent data) {
        // Type 10 is rewritten to 3 first, so any later call takes the confirm-dialog branch
        // below.
        if (mType == 10) {
            mType = 3; //再赋值
            //如果从模板编辑过来
            RxBus.getInstance().post(new EditTemplateFragmentEvent(1));
            HashMap<String, Object> objectHashMap = TemplateDataBean.getInstance().getMap();
            if (objectHashMap != null && objectHashMap.size() > 0) {
                String templateID = (String) objectHashMap.get("template_id");

                if (!TextUtils.isEmpty(templateID)) {
                    //替换模板时候对模板ID等标志的处理
                    mTemplateId = templateID;
                    replaceTemplate();

                }
                // The shared template map is cleared after it is read, so the same template id is
                // not applied again later.
                TemplateDataBean.getInstance().clearMap();
            }

        } else {
            //应用模板
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("template_id"))) {

                    mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.change_template_tip),
                            getString(R.string.cancel), getString(R.string.confirm));
                    mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            //替换模板时候对模板ID等标志的处理
                            mTemplateId = data.getStringExtra("template_id");
                            replaceTemplate();
                            mConfirmDialog.dismiss();

                        }

                        @Override
                        public void doCancel() {
                            mConfirmDialog.dismiss();
                        }
                    });
                    mConfirmDialog.show();


                }
            }
        }
    }

    private void replaceTemplate() {

        // Snapshot of the background, colour, views, height ratio and custom backgrounds before
        // the template is applied. The same set is taken again afterwards, and both are passed to
        // templateChangeListener.
        final DiaryBgItem now1 = mDiaryBgItem;
        final int now2 = mCustomBgColor;
        final List<BaseViewProperty> now4 = getBaseViewProperties();
        // Height is stored relative to screen width. For example, 1920 / 1080 ≈ 1.78.
        final double now5 = (double) mBgHeight / (double) DiaryApplication.getWidth();//获取比例
        final List<CustomBgBean> now6 = getCustomBgList();

        List<DiaryTemplateTable> templates = DatabaseBusiness.getTemplate(mTemplateId);
        // If no template row is found, the colour stays 0 and mCustomBgColor is reset to 0 below.
        int bgColor = 0;
        if (templates != null && templates.size() > 0) {
            setTemplate(templates.get(0).contentJson);
            bgColor = getBgColorByData(templates.get(0).contentJson);
        } else {

            CustomToask.showToast("模版数据错误，请重新下载");
        }


        //分析完成保存一次
        saveStepDraft();

        final DiaryBgItem now11 = mDiaryBgItem;
        mCustomBgColor = bgColor;
        final List<CustomBgBean> now15 = getCustomBgList();
        final List<BaseViewProperty> now14 = getBaseViewProperties();
        final double now13 = (double) mBgHeight / (double) DiaryApplication.getWidth();//获取比例

        templateChangeListener(now1, now2, now5, now4,
                now11, mCustomBgColor, now6, now15, now13, now14, 16);

    }


    /**
     * Returns diaryBg.bgColor from the template JSON. Empty content or a JSON parse error gives 0.
     */
    private int getBgColorByData(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(content);
            return JSONUtils.getInt(JSONUtils.getJSONObject(object, "diaryBg", null), "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * 显示保存草稿的信息
     */
    private void showSaveInfo() {

        // The first tick comes 60 s after subscribing, then every 60 s. take(Integer.MAX_VALUE)
        // sets no practical limit. onDestroy unsubscribes mSaveSub.
        mSaveSub = Observable.interval(60, 60, TimeUnit.SECONDS).take(Integer.MAX_VALUE).subscribeOn(Schedulers.io())//在工作线程完成轮询
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {

                    // The saving indicator shows only while the save-draft button is visible.
                    if (mSaveDraftTV.getVisibility() == View.VISIBLE) {
                        mSaveLoading.setVisibility(View.VISIBLE);
                        // Both alpha values are above 1, so the view stays fully opaque. The
                        // animator serves as a 1.5 s timer that hides the indicator when it ends.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(mSaveLoading, "alpha", 99f, 100f);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setDuration(1500);
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mSaveLoading.setVisibility(View.GONE);
                                mSaveLoading.clearAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        anim.start();

                    }
                }, Throwable::printStackTrace);
    }

    private void getVipFontColor(){

        Map<String,Object>objectMap=new HashMap<>();
        objectMap.put("limit","font");
        RequestBody body = JSONUtils.getEncryptRequestBody(objectMap);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(body).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Bus code "0" means success. Any other code leaves the colour list unset.
            if ("0".equals(entity.getBusCode())){
                // The colours arrive as one string with ";" between entries.
                String[] arr = entity.getColor().split(";");

                mVipFontColorAdapter=new TextColorNewAdapter(mContext,arr);
                // Three rows laid out horizontally, so the colours scroll sideways.
                GridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                mVipColorRecycler.setLayoutManager(gridLayoutManager);
                mVipColorRecycler.addItemDecoration(new GridItemNewDecoration(mContext,true,
                        mContext. getResources().getDrawable(R.drawable.color_divider)));
                mVipColorRecycler.setAdapter(mVipFontColorAdapter);
                mVipFontColorAdapter.setOnColorClickListenet((item, color) -> {
                    changeFontColor(color);
                });

            };
        }, e -> e.printStackTrace());

    }


    int mCustomBgColor;

    /**
     * mStickerTagList must already be non-null, because it is never created in this method.
     */
    private void requestTag() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("needtag", "yes");
        stringStringMap.put("page", "1");
        // Always asks for page 1 with count "0". The request needs the tag list ("needtag").
        stringStringMap.put("count", "0");

        if (mIsArtist) {
            stringStringMap.put("type", "art");
            stringStringMap.put("source", "1");
        }

        RetrofitHelper.getDiaryResApi().getStickerRes(stringStringMap).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//添加 资源marketTag 数据
                        subscribe(stickerResEntity -> {
                    if ("0".equals(stickerResEntity.reCode)) {
                        mStickerTagList.clear();
                        // Artists get only the server tags. Everyone else gets a leading "keep"
                        // tab for collected stickers.
                        if (!mIsArtist) {
                            mStickerTagList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        }
                        mStickerTagList.addAll(stickerResEntity.tag);

                        try {
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    // On a network error, non-artists still get the "keep" tab. Artists keep
                    // whatever list they had before.
                    if (!mIsArtist) {
                        mStickerTagList.clear();
                        mStickerTagList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    e.printStackTrace();
                });

    }

    @Override
    public void clickCustomBgListener() {
    }

    void getPermission() {
    }


    private class TabAdapter extends Indicator.IndicatorAdapter {

        public TabAdapter() {
        }

        @Override
        public int getCount() {
            // strs must not be longer than the icon array in use. Artists use artisticons, which
            // has 5 entries and no template icon, while icons has 6.
            return strs.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The holder is stored in the view's tag so that recycled views skip findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_bottomlayout, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(strs[position]);

            Utils.setZHFont(mContext, holder.name);


            if (mIsArtist) {
                // The icon is chosen by position, so the order of strs must match the order of the
                // chosen icon array.
                holder.icon.setImageResource(artisticons[position]);
            } else {
                holder.icon.setImageResource(icons[position]);
            }
            return convertView;
        }

        private final class ViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout llItem;
        }
    }


}
