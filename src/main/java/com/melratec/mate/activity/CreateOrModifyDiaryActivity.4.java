package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.PrintUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SendScreenImgToSaveEvent;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.ChooseImgEvent;
import com.melratec.mate.utils.rx.CreateDiaryEvent;
import com.melratec.mate.utils.rx.DiaryEvent;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEventForEditDiary;
import com.melratec.mate.utils.rx.PaletteEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 创建/修改"日记"页面
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    FrameLayout mRootView;
    MyScrollView mScrollView;
    FrameLayout mPrintLayout;
    ImageView mPrintModeIV;

    FrameLayout mBgView;
    LinearLayout mBgBody;
    ImageView mHeadImage;
    ImageView mFootImage;

    private String diaryid;
    private int mType;
    private String mDatas;//本地数据
    private Bitmap mVBitmap;

    private Bitmap mBodyBitmap;
    private DiaryBgItem mDiaryBgItem;
    private Handler mHandler;
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private int mWidth, mHeight, m_z_index = 0;
    private int mDiaryWidth, mDiaryHeight;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private int mPage = 1;//内页图片张数
    private String mCampaignId = "";

    private boolean mIsPrintMode;

    private List<MoreBgResEntity.TagBean> mBgTagList;
    List<StickerResEntity.TagBean> mStickerTagList;

    Context mContext;
    Handler handler = new Handler();

    private List<Subscription> mSubList = new ArrayList<>();


    View mCurrentView;
    CardView mBgColorLayout;//背景颜色
    FrameLayout mCustomBgView;
    LRecyclerView mFontRecyclerView;

    int mCustomBgColor;
    int mAlphaLayoutClickType;

    private ConfirmNewDialog mContinueEditDiaryDialog;//有草稿时，弹出是否继续编辑的交互
    private AlertDialog mLoadDialog;

    /**
     * 显示打印模式
     */
    private void showPrintMode() {
        if (mIsPrintMode) {
            // The V bitmap is decoded once and reused on later calls.
            if (mVBitmap == null) {
                mVBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.edit_print_v);
            }
            mPrintModeIV.setImageResource(R.drawable.selector_print_code2);
            mPrintLayout.setVisibility(View.VISIBLE);
            // Old overlay views are cleared so that repeated calls do not stack duplicate lines.
            mPrintLayout.removeAllViews();

            //重新为打印布局设置高度
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // The overlay takes the root view's layout params so it covers the same height.
            mPrintLayout.setLayoutParams(layoutParams);

            //总页数
            int page = mBgHeight / Utils.getPrintDiaryPageHeight();
            if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
                page = page + 1;

            }
            // If decoding failed, the overlay is shown but stays empty.
            if (mVBitmap != null) {
                //添加虚线
                for (int i = 1; i <= page; i++) {
                    int hLineTop = Utils.getPrintDiaryPageHeight() * i;

                    //水平方向
                    int hLineStart = DiaryApplication.getWidth() / 13;//水平方向,左边起始坐标
                    // The line thickness is one forty-first of the print page height.
                    int hStopHeight = Utils.getPrintDiaryPageHeight() / 41;//水平方向,线条高度
                    LinearLayout viewHorizontal = new LinearLayout(mContext);
                    FrameLayout.LayoutParams layoutParamsViewHorizontal = new FrameLayout.LayoutParams(
                            DiaryApplication.getWidth() - hLineStart * 2, hStopHeight);
                    viewHorizontal.setLayoutParams(layoutParamsViewHorizontal);
                    viewHorizontal.setBackground(getResources().getDrawable(PrintUtil.getEditPrintDrawableId()));//绘制边线
                    viewHorizontal.setAlpha(0.5f);
                    viewHorizontal.layout(hLineStart, Utils.getPrintDiaryPageHeight() * (i - 1), hLineStart, 0);
                    // The first line sits at the top of page i. The margins place it, since
                    // FrameLayout positions children from their layout params.
                    layoutParamsViewHorizontal.setMargins(hLineStart, Utils.getPrintDiaryPageHeight() * (i - 1), hLineStart, 0);
                    mPrintLayout.addView(viewHorizontal);

                    //水平横线2
                    LinearLayout viewHorizontal2 = new LinearLayout(mContext);
                    FrameLayout.LayoutParams layoutParamsViewHorizontal2 = new FrameLayout.LayoutParams(
                            DiaryApplication.getWidth() - hLineStart * 2, hStopHeight);
                    viewHorizontal2.setLayoutParams(layoutParamsViewHorizontal2);
                    viewHorizontal2.setBackground(getResources().getDrawable(PrintUtil.getEditPrintDrawableId()));//绘制边线
                    viewHorizontal2.setAlpha(0.5f);
                    viewHorizontal2.layout(hLineStart, hLineTop - hStopHeight, hLineStart, 0);
                    // The second line ends at the bottom edge of page i, because its top is
                    // shifted up by its own thickness.
                    layoutParamsViewHorizontal2.setMargins(hLineStart, hLineTop - hStopHeight, hLineStart, 0);
                    mPrintLayout.addView(viewHorizontal2);

                }

                // The vertical strips use the same width/13 as the horizontal inset, so they fill
                // the side gutters left by the lines.
                int vLineWidth = DiaryApplication.getWidth() / 13;
                //垂直方向,左边
                LinearLayout viewVertical = new LinearLayout(mContext);
                viewVertical.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams layoutParamsViewVertical = new FrameLayout.LayoutParams(
                        vLineWidth, mBgHeight);
                viewVertical.setLayoutParams(layoutParamsViewVertical);
                viewVertical.layout(0, 0, 0, mBgHeight);
                layoutParamsViewVertical.setMargins(0, 0, 0, mBgHeight);
                mPrintLayout.addView(viewVertical);

                //垂直方向,右边
                LinearLayout viewVertical2 = new LinearLayout(mContext);
                viewVertical2.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams layoutParamsViewVertical2 = new FrameLayout.LayoutParams(
                        vLineWidth, mBgHeight);
                viewVertical2.setLayoutParams(layoutParamsViewVertical2);
                viewVertical2.layout(DiaryApplication.getWidth() - vLineWidth, 0, 0, mBgHeight);
                // The right strip starts one strip width in from the screen's right edge.
                layoutParamsViewVertical2.setMargins(DiaryApplication.getWidth() - vLineWidth, 0, 0, mBgHeight);
                mPrintLayout.addView(viewVertical2);

                //添加V图片到边线上，垂直方向的宽就是V图片的宽度
                int mIconWidth = vLineWidth;
                // The icon height keeps the V bitmap's aspect ratio at the strip width. For
                // example, a 40x60 bitmap at width 83 gives 83 / 0.667 = 124.
                int mIconHeight = (int) (mIconWidth / ((float) mVBitmap.getWidth() / (float) mVBitmap.getHeight()));
                //数量 = 高度 / V图片高度 (不能整除时多加一个)
                int mLargeIconCount = mBgHeight / mIconHeight;
                // The count starts as floor(mBgHeight / mIconHeight), and one icon is added when
                // the print page height is not a multiple of the icon height. mIconHeight must be
                // positive, or the division throws ArithmeticException.
                if ((Utils.getPrintDiaryPageHeight() % mIconHeight) != 0) {
                    mLargeIconCount = mLargeIconCount + 1;
                }

                for (int j = 0; j < mLargeIconCount; j++) {
                    //设置V图片到边线上
                    ImageView vLeftImageView = new ImageView(mContext);
                    vLeftImageView.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams vLeft = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    vLeft.width = vLineWidth;
                    vLeft.height = mIconHeight;
                    vLeftImageView.setLayoutParams(vLeft);
                    vLeftImageView.setAlpha(0.5f);
                    viewVertical.addView(vLeftImageView);

                    ImageView vRightImageView = new ImageView(mContext);
                    vRightImageView.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams vRight = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    vRight.width = vLineWidth;
                    vRight.height = mIconHeight;
                    vRightImageView.setAlpha(0.5f);
                    vRightImageView.setLayoutParams(vRight);
                    viewVertical2.addView(vRightImageView);
                }
            }
        } else {
            mPrintLayout.setVisibility(View.GONE);
            mPrintModeIV.setImageResource(R.drawable.selector_print_code);
        }
    }

    /**
     * 检查本地是否有草稿
     */
    private void checkLocalData() {
        List<DiaryExceptionTable> currentExceptionUserDiary = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        List<DiaryTable> currentUserDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        // Step drafts take priority over saved diaries. At most one continue-editing dialog is
        // shown.
        if (currentExceptionUserDiary != null && currentExceptionUserDiary.size() > 0) {
            showExceptionDiaryDialog(currentExceptionUserDiary);
        } else {
            if (currentUserDiary != null && currentUserDiary.size() > 0) {
                showHintEditDiaryDialog(currentUserDiary);
            }
        }
    }

    /**
     * 弹框提示用户"回到你的日记"
     */
    private void showExceptionDiaryDialog(final List<DiaryExceptionTable> exceptionDiaryTableList) {
        mContinueEditDiaryDialog = new ConfirmNewDialog(this, getString(R.string.in_the_rough_diary), getString(R.string.talk_to_you_later), getString(R.string.continue_editing));
        mContinueEditDiaryDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mContinueEditDiaryDialog.dismiss();
                // The newest draft is the last entry. The caller has already checked that the list
                // is not empty.
                DiaryExceptionTable exceptionCurrentContent = exceptionDiaryTableList.get(exceptionDiaryTableList.size() - 1);
                // mDatas is assigned before getBgColorByData(mDatas) and the following calls read
                // it.
                mDatas = exceptionCurrentContent.content;
                mCampaignId = exceptionCurrentContent.campaignId;
                getLocalData();
                // The last ratio argument is background height over screen width. For example,
                // 2000 / 1080 is about 1.85.
                templateChangeListener(null, 0, 0, null, mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(), (double) mBgHeight / (double) (DiaryApplication.getWidth()), getBaseViewProperties(), 19);
            }

            @Override
            public void doCancel() {
                mContinueEditDiaryDialog.dismiss();
            }
        });
        // Touching outside does not dismiss the dialog, so the user must pick one of its two
        // buttons.
        mContinueEditDiaryDialog.setCanceledOnTouchOutside(false);
        mContinueEditDiaryDialog.setIsShowAd(true);
        mContinueEditDiaryDialog.show();
    }

    /**
     * 弹框提示用户"回到你的日记"
     */
    private void showHintEditDiaryDialog(final List<DiaryTable> currentUserDiary) {
        mContinueEditDiaryDialog = new ConfirmNewDialog(this, getString(R.string.in_the_rough_diary), getString(R.string.talk_to_you_later), getString(R.string.continue_editing));
        mContinueEditDiaryDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mContinueEditDiaryDialog.dismiss();
                DiaryTable currentContent = currentUserDiary.get(currentUserDiary.size() - 1);
                // Unlike the step-draft path, this one also sets diaryid and mType to 1.
                diaryid = currentContent.table_id + "";
                mType = 1;
                mDatas = currentContent.content;
                mCampaignId = currentContent.campaignId;
                getLocalData();
                templateChangeListener(null, 0, 0, null, mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(), (double) mBgHeight / (double) (DiaryApplication.getWidth()), getBaseViewProperties(), 19);
            }

            @Override
            public void doCancel() {
                mContinueEditDiaryDialog.dismiss();
            }
        });
        mContinueEditDiaryDialog.setCanceledOnTouchOutside(false);
        mContinueEditDiaryDialog.setIsShowAd(true);
        mContinueEditDiaryDialog.show();
    }

    /**
     * 关闭dialog
     */
    void dismissDialog() {
        // This does nothing when the dialog was never created or is already hidden.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * RxBus事件监听
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObserverable(DiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            // The handling runs 10 ms later on the main-thread handler, not inside the event
            // callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DiaryViewItem item = diary.item;
                    RevokeProperty revokeProperty = diary.revokeProperty;
                    if (item != null) {
                        addItem(item, true);
                        // The ids are zeroed after addItem and before saveStepDraft runs.
                        item.app_id = "0";
                        item.app_project_id = "0";
                        item.app_campaign_tag_id = 0;
                        saveStepDraft();
                    } else if (revokeProperty != null) {
                        addItem(revokeProperty, true);
                        revokeProperty.setApp_id("0");
                        revokeProperty.setApp_project_id("0");
                        revokeProperty.setApp_campaign_tag_id(0);
                        saveStepDraft();
                    }
                }
            }, 10);

        }));
        //保存日记完成后关闭页面
        mSubList.add(RxBus.getInstance().toObserverable(SaveDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            if (diary.isFinish) {
                finish();
            }
        }));

        //字体购买成功，刷新字体列表
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(fontPayDetail -> mFontRecyclerView.refresh()));

        //使用字体
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> useFont(diary.fontBean.name)));

        //选择图片
        mSubList.add(RxBus.getInstance().toObserverable(ChooseImgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> addPictures(event)));

        //保存内页图片
        mSubList.add(RxBus.getInstance().toObserverable(SendScreenImgToSaveEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diary -> {
            // This replies with the current image list, the inner-page count and the diary size.
            RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
        }));

        //调色板
        mSubList.add(RxBus.getInstance().toObserverable(PaletteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(palette -> {
            // Action 0 hides the palette. Any other value shows it with mCustomBgColor and sets
            // mAlphaLayoutClickType to 1.
            if (palette.action == 0) {
                mBgColorLayout.setVisibility(View.GONE);
            } else {
                mBgColorLayout.setVisibility(View.VISIBLE);
                setPaletteUI(1, mCustomBgColor);
                mAlphaLayoutClickType = 1;
            }
        }));

        //更换tag标签样式
        mSubList.add(RxBus.getInstance().toObserverable(UpdateEditorTagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateEditorTagEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(UpdateEditorTagEvent event) {

                // Type 1 refills the sticker tags and type 2 the background tags. Other types are
                // ignored. The lists are cleared and refilled in place rather than replaced.
                if (event.getTagType() == 1) {
                    /*重新赋值贴纸标签样式*/
                    mStickerTagList.clear();
                    mStickerTagList.addAll(event.getTagList());

                } else if (event.getTagType() == 2) {
                    /*重新赋值背景标签样式*/
                    mBgTagList.clear();
                    mBgTagList.addAll(event.getTagList());

                }
            }
        }));

    }

    /**
     * 添加多张图片，内部调用 addPic
     *
     * @param event 回调事件
     */
    private void addPictures(ChooseImgEvent event) {
        // A null selection is ignored. Types 0 and 2 add every picture. Type 1 replaces the
        // current image with the first path, so it needs at least one entry.
        if (event.selectImgList != null) {
            if (event.type == 0 || event.type == 2) {
                for (int i = 0; i < event.selectImgList.size(); i++) {
                    if (i == event.selectImgList.size() - 1) {
                        // Each picture is offset 20 dp further right per index. For example, the
                        // third picture (i = 2) lands 40 dp right of centre. Only the last one
                        // gets isLast true.
                        addPic(event.selectImgList.get(i), DensityUtil.dip2px(20) * i, true);
                    } else {
                        addPic(event.selectImgList.get(i), DensityUtil.dip2px(20) * i, false);
                    }
                }
            } else if (event.type == 1) {
                modifyPic(event.selectImgList.get(0));
            }
        }
    }

    /**
     * 修改图片
     *
     * @param Pic 新图片路径
     */
    private void modifyPic(String Pic) {
        try {
            RevokeProperty revokeProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryBaseView) {
                // The old path, rotation and scale are captured before the new image is set, so
                // the revoke record holds the previous state.
                revokeProperty.setPic(((DiaryBaseView) mCurrentView).getImagePath());
                revokeProperty.setRotate(((DiaryBaseView) mCurrentView).getImageDegree());
                revokeProperty.setScale(((DiaryBaseView) mCurrentView).getImageScale());
                ((DiaryBaseView) mCurrentView).setImageSrc(Pic);
                ((DiaryBaseView) mCurrentView).setImagePath(Pic);
                ((DiaryBaseView) mCurrentView).setLocalImagePath(Pic);
            }
            // Type 5 is reported even when the current view is not a DiaryBaseView; in that case
            // the revoke record stays empty.
            diaryChangeListener(mCurrentView, 5, revokeProperty);
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            // After a failure, the full draft is saved only if the diary has changed.
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 添加图片
     */
    private void addPic(String pic, float x, boolean isLast) {
        try {
            // Every existing item leaves edit mode before the new image is added.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                    ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                    ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                }
            }

            // The x position is stored as a fraction of the width. For example, with mWidth 1080
            // and x 40, (540 + 40) / 1080 is about 0.537.
            DiaryViewItem item = new DiaryViewItem("photo", "", pic, pic, "", 1, 0, 0, 0f, (mWidth / 2 + x) / mWidth, 0, 0, 0, m_z_index, 0, "0", 1, 0, false, false);
            final DiaryImageView itemView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            itemView.setDiaryItemViewListener(this);
            itemView.setId(View.generateViewId());
            mRootView.addView(itemView);
            // The centre is set after addView. It lies at the horizontal middle plus the offset,
            // and one third of the visible height below the current scroll position.
            itemView.setCenterPoint(new PointF(mWidth / 2 + x, mScrollView.getScrollY() + mHeight / 3));
            // The z index is incremented after use, so the next item gets a higher value.
            m_z_index++;
            // Type 0 is reported with an empty revoke record for a newly added image.
            diaryChangeListener(itemView, 0, new RevokeProperty());
            saveStepDraft();

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 初始化背景
     */
    private void initBg() {
        // The background item is cleared, so the diary falls back to the default body bitmap.
        mDiaryBgItem = null;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        // The background frame and its body both take mBgHeight.
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        layoutParams2.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams2);
        mBodyBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.default_bg_new);
        // Message 1 is sent only after mBodyBitmap holds the default background.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
        mHeadImage.setImageBitmap(null);
        mFootImage.setImageBitmap(null);
        setPageImg();
        // The custom background colour returns to 0 together with the rest of the background.
        mCustomBgColor = 0;
    }

}
