package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.io.File;
import java.util.List;

/**
 * Editor for one diary page. Items are children of mRootView, where later children draw on top.
 * Backgrounds are built from a header, tiled body strips and a footer, and every change is
 * recorded for undo and redo.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements
        OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    LinearLayout mBgBody;
    ImageView mHeadImage;
    ImageView mFootImage;
    FrameLayout mRootView;
    FrameLayout mBgView;

    FrameLayout mCustomBgView;

    ScrollIndicatorView mScrollIndicatorView;

    MyScrollView mScrollView;

    ImageView mAddPageImg;
    ImageView mDelPageImg;

    // UI 改变监听回退基类
    private List<BaseViewProperty> mRevokeList;

    // UI 改变监听恢复基类
    private List<BaseViewProperty> mRestoreList;

    // 图层布局
    LinearLayout mFloorLayout;

    // 移到底层
    LinearLayout mBottomFloor;
    ImageView mBottomFloorImg;
    TextView mBottomFloorTv;

    // 向下一层
    LinearLayout mNextFloor;
    ImageView mNextFloorImg;
    TextView mNextFloorTv;

    // 移到顶层
    LinearLayout mTopFloor;
    ImageView mTopFloorImg;
    TextView mTopFloorTv;

    // 向上一层
    LinearLayout mUpFloor;
    ImageView mUpFloorImg;
    TextView mUpFloorTv;

    // 图层图标
    ImageView mTucengImg;

    // 透明度图标和布局
    CardView mAlphaColorLayout;

    // 功能模块选择底部
    LinearLayout mFuncLayout;
    ImageView mIvFuncEditSize;
    ImageView mIvFuncLineMode;
    ImageView mIvFuncColor;

    //编辑和附加按钮底部布局
    LinearLayout mDiaryTextBottomLayout;

    private DiaryBgItem mDiaryBgItem; // 背景图

    // 颜色选择
    RecyclerView mRvColor;

    CardView mBgColorLayout;
    RecyclerView mRvBgColor;

    RecyclerView mRvFuncColor;

    LaceParentLayout mLaceParentLayout;

    private Bitmap mHeadBitmap; // 头部背景
    private Bitmap mBodyBitmap; // 主体背景
    private Bitmap mFootBitmap; // 脚部背景
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    /**
     * Pages are counted from 1 and never go above DEFAULT_MAX_PAGE.
     */
    private int mPage = 1; // 当前页数
    private int DEFAULT_MAX_PAGE = 16; // 默认最大的页数
    private boolean mIsShowTuceng; // 是否显示图层
    private boolean mIsShowSaveDraftToast;
    private int mCurrentLineMode;
    private boolean mIsUseLace = false;

    View mCurrentView;
    private ConfirmNewDialog mSaveDraftDialog; // 保存草稿的dialog
    private ACache mACache;
    private boolean mIsArtist;
    int mCustomBgColor;
    private boolean mIsInLaceEdit;
    Context mContext;
    private void showSaveDraftDialog() {
        mSaveDraftDialog = new ConfirmNewDialog(this, getString(
                R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
        mSaveDraftDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mSaveDraftDialog.dismiss();
                // A user who is not logged in is sent to login. The editor stays open and nothing
                // is saved.
                if (TextUtils.isEmpty(SPUtils.getUserId())) { // 没有登录
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else { // 已经登录
                    mIsShowSaveDraftToast = true;
                    // The step draft is deleted before the full save starts.
                    delStepDraft();
                    Utils.initDialog(CreateOrModifyDiaryActivity.this);
                    Utils.setDialogText(getString(R.string.saving));
                    Utils.showDialog();
                    screenShots(true);
                }
            }

            @Override
            public void doCancel() {
                mSaveDraftDialog.dismiss();
                // Cancel discards the step draft and leaves without saving.
                delStepDraft();
                finish();
            }
        });
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons.
        mSaveDraftDialog.setCanceledOnTouchOutside(false);
        mSaveDraftDialog.setIsShowAd(true);
        mSaveDraftDialog.show();
    }

    /**
     * progress and alpha are on a 0–100 scale and are divided by 100, so 40 becomes 0.4. The undo
     * record stores progress under change type 24.
     */
    private void setTextTransparency(int progress, int alpha) {
        // 透明度设置
        ((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha / 100f);
        ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView)
                mCurrentView).getFontColor());
        if (mCurrentView instanceof DiaryBaseTextView) {
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            revokeProperty.setFontAlpha(progress / 100f);
            diaryChangeListener(mCurrentView, 24, revokeProperty);
        }
    }

    private void clickAlphaConfirm() {
        // Confirming transparency ends lace editing and drops the current selection, the same as
        // clearing the layer UI.
        this.mIsInLaceEdit = false;
        mAlphaColorLayout.setVisibility(View.GONE);
        if(mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // 隐藏图层布局
        mFloorLayout.setVisibility(View.GONE);
        mCurrentView = null;
    }

    /**
     * 初始化功能布局
     */
    private void initBottomFuncLayout(){
        // All three function icons are reset to unselected. Line mode 0 shows the curve icon, and
        // any other value shows the straight-line icon.
        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
        // 根据当前的画线模式设置图标
        if (mCurrentLineMode == 0) {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
        } else {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
        }
        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
    }

    /**
     * 设置图层按钮状态
     */
    private void setFloorImg() {
        if (mIsShowTuceng) {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng_pressed));
            mFloorLayout.setVisibility(View.VISIBLE);
        } else {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
            mFloorLayout.setVisibility(View.GONE);
        }
        // 获取当前视图在根视图中的位置
        int position = 0;
        int childCount = mRootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mCurrentView.equals(mRootView.getChildAt(i))) {
                position = i;
                break;
            }
        }
        // Child index is the drawing order, with index 0 at the bottom. Only a view above index 0
        // can move down.
        if (position > 0) {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            // 可点击
            mBottomFloor.setClickable(true);
            mNextFloor.setClickable(true);
        } else {
            mBottomFloorImg
                    .setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            // 不可点击
            mBottomFloor.setClickable(false);
            mNextFloor.setClickable(false);
        }
        // Only a view below the last index can move up. With a single child, all four layer
        // buttons are disabled.
        if (position < childCount - 1) {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            // 可点击
            mTopFloor.setClickable(true);
            mUpFloor.setClickable(true);
        } else {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor_unable));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor_unable));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            // 不可点击
            mTopFloor.setClickable(false);
            mUpFloor.setClickable(false);
        }
    }

    /**
     * 设置增加删除页数图标显示
     */
    private void setPageImg() {
        // Only the backgrounds change here. Add is shown disabled at DEFAULT_MAX_PAGE (16) and
        // delete at page 1.
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
    }

    /**
     * 减少页数
     */
    private void delPage() {
        // The new height is based on the measured height of mBgView, not on mBgHeight.
        mBgHeight = mBgView.getHeight() - Constants.DEFAULT_PAGE_HEIGHT;
        // 需要减
        if ((mPage - 1) % 3 == 0) {
            mBgHeight -= (Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView
                .getLayoutParams();
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mBgBody
                .getLayoutParams();
        layoutParams1.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams1);
        // Body tiles are rebuilt for the new height, but only if a body bitmap is loaded.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }
        // Decrement only after the height is adjusted, because the every-third-page rule above
        // uses the page count from before the removal.
        mPage--;
        // 控制添加删除图标不可点击
        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
        mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        addDiaryPrintSeparateLine();
        showPrintMode();
    }

    /**
     * 添加页数，最多16页
     */
    private void addPage() {
        int addHeight = Constants.DEFAULT_PAGE_HEIGHT;
        // Every third page gets extra height as well as a full page: when mPage is 3, 6, 9 and so
        // on, the remainder of the print page height over DEFAULT_PAGE_HEIGHT is added. For
        // example, with a print height of 1000 and a page height of 300, the page added after page
        // 3 is 300 + 100 = 400 tall.
        if (mPage % 3 == 0) { // 需要增加
            addHeight += Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }
        addDiaryPage(addHeight);
        addDiaryPrintSeparateLine();
        showPrintMode();
        // The scroll is posted so it runs after the new page height has been laid out. Scrolling
        // right away would stop at the old bottom.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Increment only after the height is added, because the rule above uses the page count
        // from before the addition.
        mPage++;
        // 控制添加删除图标不可点击
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }
        mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
    }

    /**
     * 点击事件的空白处隐藏所有UI
     */
    private void clearUI() {
        // 自定义背景所有ImagView的可编辑状态都改成false
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View childView = mCustomBgView.getChildAt(i);
            if (childView instanceof DiaryImageView) {
                ((DiaryImageView) childView).setEditable(false);
            }
        }

        // Every editable child of the layer root is switched off, not just mCurrentView.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View childView = mRootView.getChildAt(i);
            if (childView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) childView).setEditable(false);
            }else if(childView instanceof DiaryBaseView){
                ((DiaryBaseView) childView).setEditable(false);
            } else if(childView instanceof LaceLayout) {
                ((LaceLayout) childView).setEditable(false);
            }
        }
        mCurrentView = null;
        // 隐藏图层布局
        mFloorLayout.setVisibility(View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // 隐藏底部布局
        mFuncLayout.setVisibility(View.GONE);
        // 隐藏编辑和附加栏
        mDiaryTextBottomLayout.setVisibility(View.GONE);
        // 隐藏透明度布局
        mAlphaColorLayout.setVisibility(View.GONE);
        // 隐藏主体颜色布局
        mBgColorLayout.setVisibility(View.GONE);
        // 显示页数图标
        mScrollIndicatorView.setVisibility(View.VISIBLE);
        // 镂空编辑
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // The global lace flag must be reset together with mIsUseLace, or lace mode would stay on
        // after the selection is cleared.
        Constants.LACE_MODE = false;
    }

    /**
     * 弹出恢复和取消图标是否可点击
     */
    private void setRevokeAndRestoreImg() {
        // 回退
        if (mRevokeList.size() > 0) {
            // A list whose only entry is of type 19 counts as nothing to undo.
            if (mRevokeList.size() == 1
                    && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        // 恢复
        setRestoreImg((mRestoreList.size() > 0) ? true : false);
    }

    /**
     * 点击编辑和附加retue设置是否选中
     *
     * @param checkItem 选项
     * @param checkColor 选中的颜色
     */
    private void setPaletteUI(int checkItem, int checkColor) {
        // 0 is the text palette, 1 the background palette, and 2 the function palette. Any other
        // value changes nothing.
        switch (checkItem) {
            case 0:
                if (mRvColor.getAdapter() != null
                        && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        // ColorBean holds a color resource, so it is resolved before comparing it
                        // to the packed color. Every item is cleared first; if nothing matches, no
                        // item stays selected.
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvColor.getAdapter().notifyDataSetChanged();
                }
                break;
            case 1:
                if (mRvBgColor.getAdapter() != null
                        && mRvBgColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvBgColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvBgColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvBgColor.getAdapter().notifyDataSetChanged();
                }
                break;
            case 2:
                if (mRvFuncColor.getAdapter() != null
                        && mRvFuncColor.getAdapter() instanceof BaseQuickAdapter) {
                    for (ColorBean colorBean : (List<ColorBean>) ((BaseQuickAdapter)
                            mRvFuncColor.getAdapter()).getData()) {
                        colorBean.setSelected(false);
                        if (checkColor == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvFuncColor.getAdapter().notifyDataSetChanged();
                        }
                    }

                    mRvFuncColor.getAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

    // 设置背景
    final void setBg(DiaryBgItem diaryBgItem, int customBgColor, boolean isAdd) {
        RevokeProperty properties = null;
        // 自定义颜色背景
        if (customBgColor != 0) {
            this.mDiaryBgItem = null;
            // The undo record must capture the old color and the old custom background list before
            // mCustomBgView is cleared. Reversing this order would record an empty list.
            if (isAdd) {
                properties = new RevokeProperty();
                properties.setCustomBgColor(mCustomBgColor);
                properties.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(customBgColor);
            if (isAdd) {
                // Artist mode records the change for undo but does not write a step draft.
                if (!mIsArtist) {
                    saveStepDraft();
                }
                diaryChangeListener(mBgBody, 15, properties);
            }
            return;
        }
        if(diaryBgItem != null) {
            // An item without a body image resets to the default background. A null item changes
            // nothing.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headImage = Utils.getImage(diaryBgItem.headImageSign);
                String bodyImage = Utils.getImage(diaryBgItem.bodyImageSign);
                String footImage = Utils.getImage(diaryBgItem.footImageSign);
                // The head and foot are cleared before loading, so a missing file leaves them
                // empty instead of showing the previous background.
                mHeadImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(headImage) && new File(Constants.DIARY_SD_DOWNLOAD + headImage).exists()) {
                    setHeadBitmap(Constants.DIARY_SD_DOWNLOAD + headImage);
                }
                if (!TextUtils.isEmpty(bodyImage) && new File(Constants.DIARY_SD_DOWNLOAD + bodyImage).exists()) {
                    mBodyBitmap = Utils.getLocalBitmap(mACache,
                            Constants.DIARY_SD_DOWNLOAD + bodyImage);
                }
                // If the body file is absent, mBodyBitmap keeps the bitmap it already held, and
                // that bitmap is shown again.
                if (null != mBodyBitmap) {
                    showBody();
                }
                mFootImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(footImage)
                        && new File(Constants.DIARY_SD_DOWNLOAD + footImage).exists()) {
                    setFootBitmap(Constants.DIARY_SD_DOWNLOAD + footImage);
                }
            }
        }
    }

    private void setCustomColorBg(int customBgColpor) {
        // A color of 0 resets to the default background.
        if (customBgColpor != 0) {
            mDiaryBgItem = null;
            mCustomBgColor = customBgColpor;
            // 头部和脚部共用同一张位图
            Bitmap headBitmap = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            headBitmap.eraseColor(customBgColpor);
            // A thin 750x66 strip of the same color is tiled down the body by
            // setCustomColorBgBody.
            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66, Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(customBgColpor);
            setCustomColorBgHeader(headBitmap);
            setCustomColorBgBody(bodyBitmap);
            setCustomColorBgFooter(headBitmap);
        } else {
            initBg();
        }
    }

    private void setCustomColorBgHeader(Bitmap customHeadBitmap) {
        if (customHeadBitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadImage
                    .getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth();
            mHeadBitmap = customHeadBitmap;
            // Height keeps the bitmap's aspect ratio at the current width. For example, 750x517 at
            // width 1080 gives (int)(1080 / 1.4507) = 744.
            float rate = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / rate);
            mHeadImage.setLayoutParams(layoutParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setCustomColorBgBody(Bitmap customBodyBitmap) {
        if (customBodyBitmap != null) {
            mBodyBitmap = customBodyBitmap;
            mBgBody.removeAllViews();
            float rate = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
            int bodyWidth = DiaryApplication.getWidth();
            int bodyHeight = (int) (bodyWidth / rate);
            // Round up so the tiles fully cover mBgHeight. For example, a 750x66 strip at width
            // 1080 is (int)(1080 / 11.36) = 95 tall, so a height of 1000 needs 10 full tiles plus
            // 1 partial, giving 11.
            int num = mBgHeight / bodyHeight;
            if (mBgHeight % bodyHeight != 0) {
                num += 1;
            }
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = bodyWidth;
                params.height = bodyHeight;
                imageView.setLayoutParams(params);
                mBgBody.addView(imageView);
            }
        }
    }

    private void setCustomColorBgFooter(Bitmap customFootBitmap) {
        if (customFootBitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFootImage
                    .getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth();
            mFootBitmap = customFootBitmap;
            float rate = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            layoutParams.height = (int) (layoutParams.width / rate);
            mFootImage.setLayoutParams(layoutParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }
}
