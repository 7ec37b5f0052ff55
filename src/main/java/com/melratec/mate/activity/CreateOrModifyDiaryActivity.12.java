package com.melratec.mate.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.MyFontAdapter;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.TemplateProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistDiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryContentEntity;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity
        implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    /**
     * mPage stays between 1 and DEFAULT_MAX_PAGE. mBgHeight starts at Constants.DEFAULT_BG_HEIGHT
     * and grows by one body height per added page.
     */
    Context mContext;
    FrameLayout mRootView;
    FrameLayout mBgView;
    public RectView rectView;

    private Bitmap mBodyBitmap;

    IndicatorSeekBar mSeekBarPic;//透明度seekbar
    LRecyclerView mFontRecyclerView;
    ImageView mDiaryTextKeyboard;
    ImageView mDiaryTextFont;
    ImageView mDiaryTextColor;

    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    LinearLayout mBgBody;
    FrameLayout mCustomBgView;
    private DiaryBgItem mDiaryBgItem;
    private String title;
    private int mPage = 1;
    private int DEFAULT_MAX_PAGE = 16;
    private String diaryid;
    private String mLocalDiaryId;//日记的 localid
    private String mDiaryBookId;//日记本的 id
    private String mTemplateId;//模版id
    private String mDatas;
    private String mCampaignId = "";//活动ID
    private String mShowDate;//显示日期
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList;
    private List<MyFontListEntity.DataBean> mMyFontList;//我的字体列表数据
    RelativeLayout mHintLayoutRL;
    ImageView mUpGlideHintIV;
    ImageView mFontLibHintIV;
    LinearLayout mTopFontDownloadLL;
    private int mPageNumFont;
    private int mPageSizeFont;
    private boolean mIsShowFontLibImg;

    private MyFontAdapter mMyFontAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private   DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    boolean mIsHasArtistId;
    private boolean mIsPrivate;

    private List<BaseViewProperty> mRevokeList;//撤销列表，撤销时往后移
    private List<BaseViewProperty> mRestoreList;//还原列表，还原时往前移
    private int mType;
    private boolean mIsArtist; //true:打开艺术家字体列表
    /**
     * 0 means no custom background colour. operateBg relies on this to choose between a colour and
     * a background item.
     */
    int mCustomBgColor;


    /**
     * 还原
     */

    private void restore() {
        try {
            if (mRestoreList.size() > 0) {
                // The redo stack's top is its last element: it is moved back onto the revoke list
                // before being replayed, so the undo and redo buttons below reflect the new sizes.
                // Nothing happens when the list is empty.
                BaseViewProperty baseViewProperty = mRestoreList.get(mRestoreList.size() - 1);
                mRevokeList.add(baseViewProperty);
                mRestoreList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // A non-zero custom colour takes priority over a template background item.
                        // 0 means no custom colour, so a colour that is exactly 0 cannot be
                        // restored through this branch.
                        if (baseViewProperty.getCustomBgColor() != 0) {
                            mCustomBgColor = baseViewProperty.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();
                            if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(baseViewProperty.getCustomBgList());
                            }
                        } else if (baseViewProperty.getDiaryBgItem() != null) {
                            mDiaryBgItem = baseViewProperty.getDiaryBgItem();
                            // A background item with an empty body image sign is replayed as the
                            // default background rather than through setBg.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, baseViewProperty.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();
                                if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(baseViewProperty.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        // Page additions and deletions stay within 1..DEFAULT_MAX_PAGE (16), so a
                        // replayed step never pushes the page count outside that range.
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 1);
                    }

                    @Override
                    public void operateAddView(boolean isCustom) {
                        if (isCustom) {
                            if (baseViewProperty.getView() != null && baseViewProperty.getCustomBean() != null) {
                                ((DiaryBaseView) baseViewProperty.getView()).setLocalImagePath(baseViewProperty.getCustomBean().getLocalUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).setImagePath(baseViewProperty.getCustomBean().getUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).loadPic();
                            }
                            mCustomBgView.addView(baseViewProperty.getView());
                        } else {
                            mRootView.addView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustom) {
                        if (isCustom) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int saveAlpha) {
                        // The seek bar is rebound to this view before its progress is set, so the
                        // progress change applies to the restored view and not to whichever view
                        // was selected last.
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustom) {
                        if (isCustom) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // The view is removed first, so the child count is now one lower. An
                            // index past the end is clamped to an append, because
                            // ViewGroup.addView throws for an index greater than the child count.
                            // Example: with 3 children left and z_index 5, the view goes to the
                            // top.
                            if (baseViewProperty.getZ_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getZ_index() > mRootView.getChildCount()) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        }
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        // Without a stored index there is no way to find the matching custom
                        // background child, so nothing is replayed.
                        if (baseViewProperty.getCustomBean() == null || baseViewProperty.getCustomBean().getIndex() == null) {
                            return;
                        }
                        // Every child of the custom background container is cast to DiaryBaseView,
                        // so only those views may be added to it. Only the first child with a
                        // matching insert index is updated.
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == baseViewProperty.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg还原: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + Utils.getImage(baseViewProperty.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(baseViewProperty.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }
                });
                baseViewProperty.restore();
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {
            // After a failure partway through a replay, the undo and redo buttons are still synced
            // to the list sizes.
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0 ? true : false);
            e.printStackTrace();
        }

    }

    private void setHintUI() {
        // The hint is shown unless the "show_font_lib" preference has been set to false. A missing
        // key counts as true.
        Boolean isShow = (Boolean) SPUtils.get("show_font_lib", true);
        if (isShow) {
            showHintUI();
        }
    }

    private void showHintUI() {
        // If the font list footer is already on screen, point at the font library now. Otherwise
        // show the swipe-up hint and wait for a scroll to stop with the footer in view.
        if (isShowFootView()) {
            showFontLibHintUI();
        } else {
            showUpGlideHintUI();
            setScrollListener();
        }
    }

    private void setScrollListener() {
        mFontRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                // 0: scrolling stopped
                if (state == 0 && isShowFootView()) {
                    showFontLibHintUI();
                }
            }
        });
    }

    private void showUpGlideHintUI() {
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.VISIBLE);
        mFontLibHintIV.setVisibility(View.GONE);
    }

    private void showFontLibHintUI() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] localtionFont = new int[2];
        view.getLocationOnScreen(localtionFont);
        int y = localtionFont[1];
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.GONE);
        mFontLibHintIV.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFontLibHintIV
                .getLayoutParams();
        // Puts the hint's bottom margin at the distance from the footer's bottom edge to the
        // bottom of DiaryApplication.getHeight(), plus 5dp. Example: height 1920, footer top 1500,
        // footer height 120 gives 300px plus 5dp.
        params.bottomMargin = DiaryApplication.getHeight() - y - view.getHeight() + DensityUtil.dip2px(5);
        mFontLibHintIV.setLayoutParams(params);
        mIsShowFontLibImg = true;
    }

    private boolean isShowFootView() {
        View view = mLRecyclerViewAdapter.getFooterView();
        int[] localtionFont = new int[2];
        view.getLocationOnScreen(localtionFont);
        int y = localtionFont[1];
        // The footer counts as visible only when its top lies above height minus its own height,
        // that is, the whole footer fits. A y of 0 is treated as not visible. Example: height 1920
        // and footer 120 give a threshold of 1800, so y = 1750 is visible and y = 1850 is not.
        int isVisible = DiaryApplication.getHeight() - view.getHeight();

        return y != 0 && y < isVisible ? true : false;
    }

    private void intentH5() {
        Intent intent = new Intent(CreateOrModifyDiaryActivity.this, X5WebViewActivity.class);
        intent.putExtra("html", "https://h5.app.example/app/xiazaishibai.html");
        startActivity(intent);
    }

    private void addDiaryPage(int bodyHeight) {
        // The new height is the current background height plus one body height. The background,
        // the root, the body and the selection rect must all share this height, so all four are
        // updated together. Each cast assumes that view's parent layout type.
        mBgHeight = mBgView.getHeight() + bodyHeight;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        params1.height = mBgHeight;
        mBgView.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        params2.height = mBgHeight;
        mRootView.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        params3.height = mBgHeight;
        mBgBody.setLayoutParams(params3);
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        params4.height = mBgHeight;
        rectView.setLayoutParams(params4);
        // The body strip is rebuilt for the new height, and only when a body bitmap exists.
        // Otherwise it is left empty.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }
    }

    private void clearSelectUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
    }

    private void selectColorUI() {
        // Exactly one of the font and colour buttons is highlighted at a time. Selecting one
        // clears the other's icon and background.
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    private void selectFontUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void commitTemp() {
        try {
            // Leaving without changes shows a toast and opens nothing. A failed screenshot also
            // stops here, before the next screen is started.
            if (!diaryIsChanged()) {
                CustomToask.showToast(getString(R.string.no_operate));
                return;
            }
            if (!screenShots( false)) return;
            Intent intent = new Intent(mContext, CommitTempActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("imagePaths", mImagePaths);
            intent.putExtra("diaryid", diaryid);
            intent.putExtra("localdiaryid", mLocalDiaryId);
            intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
            intent.putExtra("type", mType);
            // The height is sent as a ratio to the screen width, not in pixels. Example: 3000px on
            // a 1080px-wide screen gives about 2.78.
            intent.putExtra("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            intent.putExtra("template_id", mTemplateId);
            intent.putExtra("isHasArtistId",mIsHasArtistId);
            if (mArtistBean != null) {
                intent.putExtra("artistBean",mArtistBean);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void save() {
        try {
            if (!diaryIsChanged()) {
                CustomToask.showToast(getString(R.string.no_operate));
                return;
            }
            if (!screenShots( false)) return;
            Intent intent = new Intent(mContext, SaveDiaryActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("imagePaths", mImagePaths);
            intent.putExtra("diaryid", diaryid);
            intent.putExtra("localdiaryid", mLocalDiaryId);
            intent.putExtra("diary_book_id", mDiaryBookId);
            intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
            intent.putExtra("type", mType);
            intent.putExtra("campaign", mCampaignId);
            intent.putExtra("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            intent.putExtra("template_id", mTemplateId);
            intent.putExtra("showDate", mShowDate);
            intent.putExtra("isPrivate", mIsPrivate);
            // The taste list is only attached when present, and it is cast to Serializable for the
            // intent.
            if (mTasteList != null) {
                intent.putExtra("tasteList", (Serializable) mTasteList);
            }
            // With no effect selected, an empty effect code is sent instead of null.
            intent.putExtra("effectcode",mEffectBean == null ? "" : mEffectBean.effectCode);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyFontList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPageNumFont + "");
        map.put("count", mPageSizeFont + "");
        if (mIsArtist) {
            map.put("type","art");
        }
        RetrofitHelper.getDiaryApi().getMyFontList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The list's loading state is ended on both success and error, so the refresh
                    // or load-more indicator never stays stuck.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (!CommonUtils.isEmptyCollection(entity.data)) {
                            // Page 1 replaces the list and later pages append to it. An empty page
                            // leaves both the list and the adapter unchanged.
                            if (mPageNumFont == 1) {
                                mMyFontList.clear();
                            }
                            mMyFontList.addAll(entity.data);

                            // Every font in the list is checked again, not only the new page. A
                            // local .ttf counts as downloaded only if its MD5 matches. A
                            // mismatched file, or one whose check throws, is deleted so it will be
                            // fetched again.
                            for (MyFontListEntity.DataBean bean : mMyFontList) {
                                File file = new File(Constants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
                                if (file.exists()) {
                                    try {
                                        if (MD5Utils.check(file, bean.fmd5)) {
                                            Log.d("MDF", "md5相等：" + bean.fmd5);
                                            bean.isDownload = true;
                                        } else {
                                            bean.isDownload = false;
                                            Log.d("MDF", "md5不相等：" + bean.fmd5);
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        bean.isDownload = false;
                                        file.delete();
                                    }
                                } else {
                                    bean.isDownload = false;
                                }
                            }

                            mMyFontAdapter.setDataList(mMyFontList);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                });
    }

    private void getOnlineDiaryData() {
        RetrofitHelper.getDiaryApi().getOnlineDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both "0" and "9010" are handled as a successful load. On success the loading
                    // dialog is not dismissed here.
                    if ("0".equals(entity.reCode) || "9010".equals(entity.reCode)) {
                        if (entity.data != null) {
                            mDatas = entity.data.datas;
                            mTasteList = entity.data.tasteList;
                            addDownloadFile();
                        }
                    } else {
                        // On any other code the dialog is closed, and the server message is shown
                        // only if it is non-empty.
                        dismissDialog();
                        if (!TextUtils.isEmpty(entity.reMsg)) {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }
}
