package com.melratec.mate.activity;

import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.TemplateProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.RectView;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.List;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener {
    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();
    /**
     * Compared with 2 to decide whether the colour button shows in line mode.
     */
    private int mCurrentLaceMode;
    /**
     * 0 selects the curve icons; any other value selects the straight icons.
     */
    private int mCurrentLineMode;
    //默认页数
    private int mPage = 1;
    //最多页数
    private int DEFAULT_MAX_PAGE = 16;
    FrameLayout mRootView;
    IndicatorSeekBar mSeekBarPic;
    FrameLayout mCustomBgView;
    ImageView mIvFuncLineMode;
    CardView mFuncLineModeLayout;
    CardView mFuncSizeLayout;
    CardView mFuncColorLayout;
    ImageView mIvFuncEditSize;
    ImageView mIvFuncColor;
    ImageView mIvModeCurve;
    ImageView mIvModeStraight;
    LinearLayout mTopFontDownloadLL;
    LinearLayout mFuncLayout;
    LinearLayout mFuncEditLayout;
    /**
     * Undo stack; the last element is the most recent operation. mRestoreList receives the entries
     * taken off it.
     */
    private List<BaseViewProperty> mRevokeList;
    private List<BaseViewProperty> mRestoreList;
    /**
     * 当前画布背景
     */
    private DiaryBgItem mDiaryBgItem;
    /**
     * 模版色块背景
     */
    int mCustomBgColor;

    /**
     * 控制底部导航功能区的显示隐藏
     */
    private void setFuncSelectedUI(final int index, int funcType) {
        mFuncLayout.setVisibility(View.VISIBLE);
        mFuncEditLayout.setVisibility(View.VISIBLE);
        switch (index) {
            case 0:
                mIvFuncLineMode.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                switch (funcType) {
                    case 0:
                        // Size and colour panels are mutually exclusive: opening one always closes
                        // the other and resets its icon.
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        break;
                }
                break;

            case 1:
                mIvFuncLineMode.setVisibility(View.VISIBLE);
                // The colour button is offered in this mode only when mCurrentLaceMode is 2.
                if (mCurrentLaceMode == 2) {
                    mIvFuncColor.setVisibility(View.VISIBLE);
                } else {
                    mIvFuncColor.setVisibility(View.GONE);
                }
                switch (funcType) {
                    case 1:
                        if (mFuncLineModeLayout.getVisibility() == View.GONE) {
                            mFuncLineModeLayout.setVisibility(View.VISIBLE);
                            // A mCurrentLineMode of 0 means curve; any other value is treated as
                            // straight.
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_current_selected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_current_selected);
                            }
                        } else {
                            mFuncLineModeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                            }
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_selected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        } else {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_selected);
                        }
                        break;
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        }
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case -1:
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        // Closing everything also resets the bottom icons through
                        // initBottomFuncLayout().
                        initBottomFuncLayout();
                        break;
                }
                break;

            case 2:
                // Only the edit row is hidden; mFuncLayout stays visible from the start of the
                // method.
                mFuncEditLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 若是收起功能区的时候需要将功能区下图标图片一起设置为默认图片
     */
    private void closeFuncItemLayout(int index) {
        // 0 closes size, 1 line mode and 2 colour. Any other value closes all three panels but
        // leaves their icons unchanged.
        switch (index) {
            case 0:
                mFuncSizeLayout.setVisibility(View.GONE);
                mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                break;
            case 1:
                mFuncLineModeLayout.setVisibility(View.GONE);
                break;
            case 2:
                mFuncColorLayout.setVisibility(View.GONE);
                mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                break;
            default:
                mFuncSizeLayout.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                mFuncColorLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void closeFunctionLayout() {
        mFuncLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes the newest entry of mRevokeList, whose last element is the top of the stack. The
     * entry moves to mRestoreList so it can be redone. An empty list does nothing.
     */
    private void revoke() {
        try {
            if (mRevokeList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRevokeList.get(mRevokeList.size() - 1);
                // operations of type 19 are not revoked
                if (baseViewProperty.getType() != 19) {
                    mRestoreList.add(baseViewProperty);
                    mRevokeList.remove(baseViewProperty);
                    // The listener is set before baseViewProperty.revoke() is called, so any
                    // callback that call makes reaches the handlers below for this entry.
                    baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                        @Override
                        public void operateBg() {
                            // The entry is already off the stack, so the background comes from the
                            // new top entry. With nothing left, the default background from
                            // initBg() is used.
                            if (mRevokeList.size() == 0) {
                                initBg();
                            } else {
                                BaseViewProperty bp = mRevokeList.get(mRevokeList.size() - 1);
                                // A non-zero custom colour takes precedence over a template or
                                // image background. The custom background views are rebuilt only
                                // when the entry carries a non-empty list.
                                if (bp.getCustomBgColor() != 0) {
                                    mCustomBgColor = bp.getCustomBgColor();
                                    setCustomColorBg(mCustomBgColor);
                                    if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(bp.getCustomBgList());
                                    }
                                } else {
                                    if (bp instanceof TemplateProperty) {
                                        TemplateProperty templateProperty = (TemplateProperty) bp;
                                        if (templateProperty.getNewBg() != null) {
                                            mDiaryBgItem = templateProperty.getNewBg();
                                            setBg(mDiaryBgItem, bp.getCustomBgColor(), true);
                                            if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                                initBg();
                                                mCustomBgView.removeAllViews();
                                                restoreCustomBg(bp.getCustomBgList());
                                            }
                                        } else {
                                            initBg();
                                        }
                                    } else {
                                        if (bp.getDiaryBgItem() != null) {
                                            mDiaryBgItem = bp.getDiaryBgItem();
                                            setBg(mDiaryBgItem, bp.getCustomBgColor(), true);
                                            if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                                mCustomBgView.removeAllViews();
                                                restoreCustomBg(bp.getCustomBgList());
                                            }
                                        } else if (bp.getCustomBgList() != null && bp.getCustomBgList().size() > 0) {
                                            initBg();
                                            mCustomBgView.removeAllViews();
                                            restoreCustomBg(bp.getCustomBgList());
                                        } else {
                                            initBg();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateAddPage() {
                            // Undoing an added page removes one again, but the count never drops
                            // below 1.
                            if (mPage > 1) {
                                delPage();
                            }
                        }

                        @Override
                        public void operateDelPage() {
                            // Undoing a deleted page adds it back, but never past DEFAULT_MAX_PAGE
                            // (16).
                            if (mPage < DEFAULT_MAX_PAGE) {
                                addPage();
                            }
                        }

                        @Override
                        public void operateTemplate() {
                            mTopFontDownloadLL.setVisibility(View.GONE);
                            revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 0);
                        }

                        @Override
                        public void operateAddView(boolean isCustomBg) {
                            if (isCustomBg) {
                                // Custom background children are matched by insert index, not by
                                // view identity. Only the first match is removed.
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    if (((DiaryBaseView) baseViewProperty.getView()).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                                        mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                        return;
                                    }
                                }
                            } else {
                                mRootView.removeView(baseViewProperty.getView());
                            }
                        }

                        @Override
                        public void operateDelView(boolean isCustomBg) {
                            if (isCustomBg) {
                                // Reinserting at the old z-index restores the stacking order the
                                // view had before it was deleted.
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                            }
                        }

                        @Override
                        public void operateChangeAlpha(int oldProgress, int newProgress) {
                            // The seek bar is rebound to this view before its progress is reset to
                            // the value before the change.
                            setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                            mSeekBarPic.setProgress(oldProgress);
                        }

                        @Override
                        public void operateChangeIndex(boolean isCustomBg) {
                            if (isCustomBg) {
                                // The view is taken out first, so the child count is one lower
                                // when the old index is checked. Example: with 4 children and an
                                // old index of 4, removal leaves 3, so 4 > 3 and the view is
                                // appended at the end. An index equal to the count is passed to
                                // addView as is.
                                mCustomBgView.removeView(baseViewProperty.getView());
                                if (baseViewProperty.getOld_z_index() > mCustomBgView.getChildCount()) {
                                    mCustomBgView.addView(baseViewProperty.getView());
                                } else {
                                    mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                                }
                            } else {
                                mRootView.removeView(baseViewProperty.getView());
                                if (baseViewProperty.getOld_z_index() > mRootView.getChildCount()) {
                                    mRootView.addView(baseViewProperty.getView());
                                } else {
                                    mRootView.addView(baseViewProperty.getView(), baseViewProperty.getOld_z_index());
                                }
                            }
                            setRevokeAndRestoreImg();
                            clearUI();
                        }

                        @Override
                        public void operateChangeCustomBg() {
                            // This reads the top of mRevokeList after the undone entry was
                            // removed, so it expects at least one entry to remain.
                            BaseViewProperty bp = mRevokeList.get(mRevokeList.size() - 1);
                            if (bp.getCustomBean() != null && bp.getCustomBean().getIndex() != null) {
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    // The custom background child is found by insert index. Both
                                    // its local and remote image paths are reset from the entry's
                                    // custom bean before the picture is reloaded.
                                    if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == bp.getCustomBean().getIndex()) {
                                        Log.d(TAG, "operateChangeCustomBg撤销: insertIndex:" + i);
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + Utils.getImage(bp.getCustomBean().getLocalUrl()));
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(bp.getCustomBean().getUrl()));
                                        ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateRectDelete() {
                            clearUI();
                        }
                    });
                    // The entry's own revoke logic runs last, after it has already moved from
                    // mRevokeList to mRestoreList.
                    baseViewProperty.revoke(mRevokeList);
                    setRevokeAndRestoreImg();
                    clearUI();
                }
            }
        } catch (Exception e) {
            // The undo and redo icons are refreshed from the current lists even when an operation
            // throws part way through.
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }
}
