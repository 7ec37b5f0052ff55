package com.melratec.mate.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.BaseViewProperty;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceParentLayout;
import com.melratec.mate.widget.LaceSeekbar;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.dialog.NetDialog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for creating or modifying a diary. It handles every button tap, events from diary
 * items and the end of a rectangle selection.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    Context mContext;
    FrameLayout mRootView;
    ImageView mDelTransparency;
    ImageView mAddTransparency;
    TextView mTvTransparency;
    ImageView mTucengImg;
    LinearLayout mRevokeLayout;
    LinearLayout mRestoreLayout;
    View mCurrentView;

    private int mWidth;

    //换图层用到的数据
    private View[] children;
    private int index;

    public RectView rectView;//选框

    private int ALL_SELECT_STATUS = 0;//0未使用多选，1初始状态，2点击状态

    private int mPage = 1;
    private int DEFAULT_MAX_PAGE = 16;
    TextView mEdit;
    /**
     * 文字区域
     */
    LinearLayout mDiaryTextBottomLayout;
    LinearLayout mColorLayout;
    LaceSeekbar mSeekBar;
    LaceSeekbar mSbTapeSize;
    RelativeLayout mBottomLayout;
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
    TextColorAdapter mTextColorAdapter;
    private TextShadowAdapter mTextShadowAdapter;
    LRecyclerView mFontRecyclerView;
    private boolean mIsShowSaveDraftToast, mIsShowFontLibImg;
    RelativeLayout mDraftHintLayout, mAllSelectHintLayout, mHintLayoutRL, mPrintHintLayoutRL, mBottomFontDownloadErrorRL;
    LinearLayout mTopFontDownloadLL;
    MyScrollView mScrollView;
    ScrollIndicatorView mScrollIndicatorView;
    ImageView mAllSelectImg;
    TextView mAllSelectTxt;
    ImageView mBoldImg;
    private boolean mIsUseLace = false;
    private boolean mLaceIsEdit = false;
    private boolean mIsPrintMode;
    //最近的删恢复操作记录
    private List<BaseViewProperty> mRevokeList;
    private List<BaseViewProperty> mRestoreList;

    private boolean mHasNet;

    private boolean mIsShowTuceng;
    CardView mBgColorLayout;
    CardView mAlphaColorLayout;//不透明度和图片透明度调节
    //功能按钮
    ImageView mIvFuncEditSize, mIvFuncLineMode, mIvFuncColor, mIvFuncTapeSize;
    //功能按钮选中后弹出的子菜单，有些子菜单没有，则不显示
    CardView mFuncSizeLayout, mFuncLineModeLayout, mFuncColorLayout;


    private boolean mIsArtist;
    //图层
    LinearLayout mFloorLayout;

    //涂鸦部分
    LaceParentLayout mLaceParentLayout;
    private String mCurrentPenType;
    private int mCurrentFuncSelectedMode;
    private int mCurrentFuncSelectedItem;//0编辑尺寸，1线条模式，2颜色
    private int mCurrentLineMode;//线条模式 曲线和直线
    private boolean mIsInLaceEdit;//表示当前是否在编辑处理，true名为取消，false是编辑
    private boolean mIsRequestFont;//是否在请求字体文件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving with unsaved changes offers to save a draft first.
                if (diaryIsChanged()) {
                    showSaveDraftDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bg_view:
                clickScreen();
                break;
            case R.id.revoke://撤销
                // The bounce plays only when the undo list has entries, and never when its only
                // entry has type 19. revoke() is called either way, so this check decides only the
                // animation.
                if (mRevokeList.size() > 0
                        && (mRevokeList.size() != 1 || mRevokeList.get(0).getType() != 19)) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(mRevokeLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f),
                            ObjectAnimator.ofFloat(mRevokeLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f)
                    );
                    // Scale runs 1.0 -> 0.8 -> 1.2 -> 1.0 over 500 ms: shrink, overshoot, then
                    // settle back at 1.0. Repeated taps therefore leave the layout at normal size.
                    animatorSet.setDuration(500).start();
                }
                revoke();
                break;

            case R.id.restore://恢复上一步
                if (mRestoreList.size() > 0) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(mRestoreLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f),
                            ObjectAnimator.ofFloat(mRestoreLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f)
                    );
                    animatorSet.setDuration(500).start();
                }
                restore();
                break;

            case R.id.add_page://添加新页
                if (mPage < DEFAULT_MAX_PAGE) {
                    addPage();
                    // A page change is reported only when a page was actually added (type 17) or
                    // deleted (type 18). mPage stays between 1 and DEFAULT_MAX_PAGE, which is 16.
                    diaryChangeListener(mRootView, 17, new RevokeProperty());
                } else {
                    CustomToask.showToastOnTime(getString(R.string.no_page), 800);
                }
                break;

            case R.id.delete_page://删除当前页
                // The last remaining page is never deleted.
                if (mPage > 1) {
                    delPage();
                    diaryChangeListener(mRootView, 18, new RevokeProperty());
                }
                break;
            case R.id.bg_color_layout://挡住点击底下的空白区域，避免使一些按钮消失
            case R.id.alpha_color_layout:
            case R.id.func_layout:
                break;
            case R.id.texiao_layout://进入添加贴纸
                // The result of this screen comes back to onActivityResult with request code 8,
                // and code 6 for the text editor. Both sides have to use the same codes.
                startActivityForResult(new Intent(mContext, TexiaoActivity.class), 8);
                break;
            case R.id.diary_text_keyboard://键盘  添加或编辑文字
                Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
                // Style extras are sent only when a text item is selected. Otherwise the editor
                // receives only isArtist and starts with empty text.
                if (mCurrentView instanceof DiaryBaseTextView) {
                    intent.putExtra("content", ((DiaryBaseTextView) mCurrentView).getContent());
                    intent.putExtra("fontColor", ((DiaryBaseTextView) mCurrentView).getFontColor());
                    intent.putExtra("alpha", ((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    intent.putExtra("fontSize", ((DiaryBaseTextView) mCurrentView).getFontSize());
                    intent.putExtra("fontType", ((DiaryBaseTextView) mCurrentView).getFontType());
                    intent.putExtra("shadowColor", ((DiaryBaseTextView) mCurrentView).getShadowColor());
                    intent.putExtra("isBold", ((DiaryBaseTextView) mCurrentView).getIsBold());
                }
                intent.putExtra("isArtist", mIsArtist);
                startActivityForResult(intent, 6);
                break;
            case R.id.draft_hintLayoutRL:
                mDraftHintLayout.setVisibility(View.GONE);
                // Writing false hides this hint for good. The same key is read with a default of
                // true when multi-select opens, so the keys have to match.
                SPUtils.put("show_draft_tip", false);
                break;
            case R.id.all_select_hintLayout:
                mAllSelectHintLayout.setVisibility(View.GONE);
                SPUtils.put("show_multi_choose", false);
                break;
            case R.id.mHintLayoutRL:
                mHintLayoutRL.setVisibility(View.GONE);
                // The font hint's scroll listener is removed only when that hint was actually
                // shown.
                if (mIsShowFontLibImg) {
                    SPUtils.put("show_font_lib", false);
                    mFontRecyclerView.setLScrollListener(null);
                }
                break;
            case R.id.print_mode:
                mIsPrintMode = !mIsPrintMode;
                showPrintMode();
                break;
            case R.id.hintLayoutRL:
                // commit() writes the flag synchronously before the hint is hidden.
                SharedPreferences.Editor editor = PrefUtils.getPrintModePrefs(mContext).edit();
                editor.putBoolean("print_mode", true);
                editor.commit();
                mPrintHintLayoutRL.setVisibility(View.GONE);
                break;
            case R.id.iv_bg_color_collapse://收缩调节不透明度的界面
                mBgColorLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_diary_pic_confirm://确定调节
                clickAlphaConfirm();
                break;
            case R.id.iv_font_download_close:
                mTopFontDownloadLL.setVisibility(View.GONE);
                break;
            case R.id.iv_font_download_error_close:
                mBottomFontDownloadErrorRL.setVisibility(View.GONE);
                break;
            case R.id.rl_bottom_font_download_error:
                intentH5();
                break;
            case R.id.all_select_layout:
                // Multi-select works only outside lace mode or while lace is being edited.
                if (!Constants.LACE_MODE || mLaceIsEdit) {
                    // State 0 ignores the tap. Only 1 -> 2 and 2 -> 1 are handled.
                    if (ALL_SELECT_STATUS == 0) {

                    } else if (ALL_SELECT_STATUS == 1) //初始状态才可以点击
                    {
                        ALL_SELECT_STATUS = 2;
                        // The scroll offset is read before the rectangle is shown and
                        // reinitialised, then written back, so the page stays at the same
                        // position.
                        int tempScrollTop = mScrollView.getScrollY();
                        rectView.setVisibility(View.VISIBLE);
                        rectView.setSwipe(false);
                        rectView.initParams();
                        mScrollView.scrollTo(0, tempScrollTop);
                        mAlphaColorLayout.setVisibility(View.GONE);
                        mDiaryTextBottomLayout.setVisibility(View.GONE);
                        mScrollIndicatorView.setVisibility(View.VISIBLE);
                        mAllSelectImg.setImageResource(R.drawable.all_select_now);
                        mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                        if ((boolean) SPUtils.get("show_multi_choose", true)) {
                            mAllSelectHintLayout.setVisibility(View.VISIBLE);
                        }
                        // Every item is made non-editable and mCurrentView is cleared, so no
                        // single item stays selected while the rectangle is in use.
                        for (int i = 0; i < mRootView.getChildCount(); i++) {
                            View itemView = mRootView.getChildAt(i);
                            if (itemView instanceof DiaryBaseView) {
                                DiaryBaseView tempView = (DiaryBaseView) itemView;
                                tempView.setEditable(false);
                            } else if (itemView instanceof LaceLayout) {
                                LaceLayout tempView = (LaceLayout) itemView;
                                tempView.setEditable(false);
                            } else if (itemView instanceof DiaryBaseTextView) {
                                DiaryBaseTextView tempView = (DiaryBaseTextView) itemView;
                                tempView.setEditable(false);
                            }
                        }
                        mCurrentView = null;
                    } else if (ALL_SELECT_STATUS == 2) //选中状态才可以点击
                    {
                        // Going back to state 1 only hides the rectangle. Items stay non-editable
                        // until one is selected again.
                        ALL_SELECT_STATUS = 1;
                        rectView.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.diary_text_addsize://字体大小+
                break;
            //选择文字颜色
            case R.id.diary_text_color:
                selectColorUI();
                // The color button toggles the color panel and always hides the font list, so only
                // one panel is open at a time.
                if (mColorLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.GONE);
                } else if (mColorLayout.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.VISIBLE);
                    mFontRecyclerView.setVisibility(View.GONE);
                }
                if (mCurrentView instanceof DiaryBaseTextView) {

                    int textColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
                    mTextColorAdapter.setTextColor(textColor);
                    mTextColorAdapter.notifyDataSetChanged();

                    int tempColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
                    // Shadow entry 0 stands for no shadow and matches a shadow color of 0. Every
                    // other entry matches when its resolved resource color equals the view's
                    // shadow color.
                    for (int i = 0; i < mShadowList.size(); i++) {
                        if (i == 0) {
                            mShadowList.get(i).isUsed = tempColor == 0;
                        } else {
                            mShadowList.get(i).isUsed = tempColor == getResources().getColor(mShadowList.get(i).color);
                        }
                    }
                    mTextShadowAdapter.notifyDataSetChanged();

                    boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
                    mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_selected) :
                            getResources().getDrawable(R.mipmap.bold));

                    setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                }
                break;
            //选择字体
            case R.id.diary_text_font://选择字体
                selectFontUI();
                // 判断是否已经请求
                if (!mIsRequestFont) {
                    mIsRequestFont = true;
                    getMyFontList();
                }
                if (mFontRecyclerView.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.GONE);

                } else if (mFontRecyclerView.getVisibility() == View.GONE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontRecyclerView.setVisibility(View.VISIBLE);

                    // The hint is set up 500 ms after the font list is shown.
                    DiaryApplication.mApplication.postDelay(() -> {
                        setHintUI();
                    }, 500);

                }
                break;
            case R.id.diary_text_delsize://字体大小-
                break;
            case R.id.bold_img:
                if (mCurrentView instanceof DiaryBaseTextView) {
                    // The property records the bold value before the toggle so the change can be
                    // undone. The view then gets the inverted value, and the change is reported as
                    // type 13.
                    RevokeProperty baseViewProperty = new RevokeProperty();
                    baseViewProperty.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                    boolean oldIsBold = !((DiaryBaseTextView) mCurrentView).getIsBold();
                    mBoldImg.setImageDrawable(oldIsBold ? getResources().getDrawable(R.mipmap.bold_selected) :
                            getResources().getDrawable(R.mipmap.bold));
                    ((DiaryBaseTextView) mCurrentView).setIsBold(oldIsBold);
                    diaryChangeListener(mCurrentView, 13, baseViewProperty);
                }
                break;
            case R.id.diary_text_confirm://确定文字
                mDiaryTextBottomLayout.setVisibility(View.GONE);
                clearSelectUI();

                mScrollIndicatorView.setVisibility(View.VISIBLE);

                mBottomLayout.setVisibility(View.GONE);
                if (mCurrentView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mCurrentView).setEditable(false);
                }
                mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
                mFloorLayout.setVisibility(View.GONE);
                mCurrentView = null;

                break;
            case R.id.save://保存，选择原作还是临摹保存
                // The permission check runs on every save tap, before the login check. Without a
                // user id the login screen opens and nothing is saved.
                CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(this);
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    break;
                }
                rectView.setVisibility(View.GONE);
                // The selection rectangle is hidden before saving. With no network only the dialog
                // appears; otherwise artists go through commitTemp and everyone else through save.
                if (!mHasNet) {
                    new NetDialog(mContext).show();
                } else if (mIsArtist) {
                    commitTemp();
                } else {
                    save(); //原创  直接保存
                }
                break;
            case R.id.tv_save_draft://存草稿
                // A draft is saved only when the diary has changed and the user is logged in. No
                // dialog or screenshot is started once the activity is finishing.
                if (diaryIsChanged()) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        startActivity(new Intent(mContext, LekuLoginActivity.class));
                        break;
                    }
                    if (!isFinishing()) {
                        rectView.setVisibility(View.GONE);
                        delStepDraft();
                        mIsShowSaveDraftToast = true;
                        Utils.initDialog(CreateOrModifyDiaryActivity.this);
                        Utils.showDialog();
                        screenShots(true);
                    }
                }
                break;
            case R.id.tuceng_layout://图层的按钮
                if (mCurrentView != null) {
                    // A background item has no layer menu, so the tap is ignored.
                    if (mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {

                    } else {
                        mIsShowTuceng = !mIsShowTuceng;
                        mTucengImg.setImageDrawable(mIsShowTuceng ? getResources().getDrawable(R.mipmap.tuceng_pressed) :
                                getResources().getDrawable(R.mipmap.tuceng));
                        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//将view的位置保存到数组中
                        RelativeLayout.LayoutParams llp =
                                (RelativeLayout.LayoutParams) mFloorLayout.getLayoutParams();
                        // The layer menu opens 100 dp left of the button's screen x and 34 dp from
                        // the top. Example: if dip2px(100) is 300 px and the button is at x = 500,
                        // leftMargin is 200.
                        llp.leftMargin = location[0] - DensityUtil.dip2px(100);
                        llp.topMargin = DensityUtil.dip2px(34);
                        mFloorLayout.setLayoutParams(llp);
                    }
                }
                break;
            case R.id.next_floor://下一图层
                // Any layer move leaves lace mode.
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    // Each layer button takes a fresh snapshot of the children to find where
                    // mCurrentView sits. If the view is not found, index keeps its value from an
                    // earlier move.
                    children = new View[mRootView.getChildCount()];
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        children[i] = mRootView.getChildAt(i);
                    }

                    for (int i = 0; i < children.length; i++) {
                        if (mCurrentView == children[i]) {
                            index = i;
                        }
                    }

                    // changeIndex gets the target position (type 7) before the view is moved, so
                    // it sees the layer order as it was before this step.
                    changeIndex(mCurrentView, 7, index - 1);

                    if (index > 0) {
                        // Removing the view shifts every later child down by one, so re-adding at
                        // index - 1 puts it just below its former lower neighbour. Example:
                        // children A,B,C with C current (index 2); after remove and add at 1 the
                        // order is A,C,B.
                        mRootView.removeView(mCurrentView);
                        mRootView.addView(mCurrentView, index - 1);
                        // The center point is rebuilt from the stored fractions, and both X and Y
                        // are multiplied by the page width mWidth. Example: imageX 0.5, imageY
                        // 1.2, mWidth 1080 gives (540, 1296). The z index is then set to the new
                        // child position so it matches the order in mRootView.
                        if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                    mCurrentView).getImageX() * mWidth,
                                    ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseTextView) mCurrentView).setZ_Index(index - 1);
                        } else if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setViewHeight();
                            ((DiaryBaseView) mCurrentView).setCenterPoint(
                                    new PointF(((DiaryBaseView) mCurrentView).getImageX() * mWidth,
                                            ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseView) mCurrentView).setZ_Index(index - 1);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setZ_index(index - 1);
                        }
                        index--;
                    }
                    setFloorImg();
                }
                break;
            case R.id.up_floor://上一图层
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    children = new View[mRootView.getChildCount()];
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        children[i] = mRootView.getChildAt(i);
                    }

                    for (int i = 0; i < children.length; i++) {
                        if (mCurrentView == children[i]) {
                            index = i;
                        }
                    }

                    changeIndex(mCurrentView, 7, index + 1);

                    // After removal the parent holds length - 1 children, so inserting at index +
                    // 1 is valid only while index + 1 <= length - 1. The topmost view is left
                    // where it is.
                    if ((index + 1) <= children.length - 1) {
                        mRootView.removeView(mCurrentView);
                        mRootView.addView(mCurrentView, index + 1);
                        if (mCurrentView instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                    mCurrentView).getImageX() * mWidth,
                                    ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseTextView) mCurrentView).setZ_Index(index + 1);
                        } else if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).setViewHeight();
                            ((DiaryBaseView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseView) mCurrentView).getImageX()
                                    * mWidth, ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                            ((DiaryBaseView) mCurrentView).setZ_Index(index + 1);
                        } else if (mCurrentView instanceof LaceLayout) {
                            ((LaceLayout) mCurrentView).setZ_index(index + 1);
                        }
                        index++;
                    }
                    setFloorImg();
                }
                break;
            case R.id.top_floor://置顶
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    changeIndex(mCurrentView, 7, mRootView.getChildCount() - 1);

                    // bringToFront moves the view to the last child position without changing the
                    // child count, so childCount - 1 is its new z index. The center point is not
                    // rebuilt here, unlike the other three moves.
                    mCurrentView.bringToFront();
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
                    } else if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);

                    }
                    setFloorImg();

                }
                break;
            case R.id.bottom_floor://置底
                Constants.LACE_MODE = false;
                if (mCurrentView != null) {
                    changeIndex(mCurrentView, 7, 0);

                    // Moving to the bottom always removes and re-adds the view at position 0, even
                    // when it is already there.
                    mRootView.removeView(mCurrentView);
                    mRootView.addView(mCurrentView, 0);
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView)
                                mCurrentView).getImageX() * mWidth,
                                ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                        ((DiaryBaseTextView) mCurrentView).setZ_Index(0);
                    } else if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setViewHeight();
                        ((DiaryBaseView) mCurrentView).setCenterPoint(
                                new PointF(((DiaryBaseView) mCurrentView).getImageX() * mWidth,
                                        ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                        ((DiaryBaseView) mCurrentView).setZ_Index(0);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setZ_index(0);
                    }
                    setFloorImg();
                }
                break;
            case R.id.edit:
                // mIsInLaceEdit mirrors mLaceIsEdit before initBottomFuncLayout runs, so the
                // bottom menu is built for the new state.
                mLaceIsEdit = !mLaceIsEdit;

                mIsInLaceEdit = mLaceIsEdit;
                initBottomFuncLayout();

                if (mLaceIsEdit) {
                    mEdit.setText(getString(R.string.cancel));
                    mIvFuncTapeSize.setImageResource(R.mipmap.lace_unable_edit_icon);
                    //编辑状态下，功能菜单按钮全部隐藏
                    mFuncSizeLayout.setVisibility(View.GONE);
                    mFuncLineModeLayout.setVisibility(View.GONE);
                    mFuncColorLayout.setVisibility(View.GONE);

                    // A drawable from ContextCompat starts with empty bounds, so the old bar's
                    // bounds are saved first and copied onto the new one. Without this the bar
                    // draws with zero size until the next layout.
                    Rect rect = mSeekBar.getProgressDrawable().getBounds();
                    mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
                    mSeekBar.getProgressDrawable().setBounds(rect);//ContextCompat获得的drawable要重新设置边界
                    Rect rect2 = mSbTapeSize.getProgressDrawable().getBounds();
                    mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
                    mSbTapeSize.getProgressDrawable().setBounds(rect2);
                    mIsUseLace = false;
                    Constants.LACE_MODE = mIsUseLace;

                    mSeekBar.setCanSeek(false);
                    mSbTapeSize.setCanSeek(false);

                    // Entering edit mode selects the topmost child, the last index, as the current
                    // item and makes only that item editable.
                    if (mRootView.getChildCount() > 0) {
                        mCurrentView = mRootView.getChildAt(mRootView.getChildCount() - 1);
                        if (mCurrentView instanceof DiaryBaseView) {
                            DiaryBaseView tempView = (DiaryBaseView) mCurrentView;
                            tempView.setEditable(true);
                        } else if (mCurrentView instanceof DiaryBaseTextView) {
                            DiaryBaseTextView tempView = (DiaryBaseTextView) mCurrentView;
                            tempView.setEditable(true);
                        } else if (mCurrentView instanceof LaceLayout) {
                            LaceLayout tempView = (LaceLayout) mCurrentView;
                            tempView.setEditable(true);
                        }
                    }
                    setFloorImg();
                } else {
                    // Leaving edit mode resets multi-select to state 1, turns lace mode back on
                    // and makes every item on the page non-editable.
                    rectView.setVisibility(View.GONE);
                    ALL_SELECT_STATUS = 1;
                    mAllSelectImg.setImageResource(R.drawable.all_select_click);
                    mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                    mEdit.setText(getString(R.string.edit));
                    mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                    Rect rect2 = mSeekBar.getProgressDrawable().getBounds();
                    mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                    mSeekBar.getProgressDrawable().setBounds(rect2);//ContextCompat获得的drawable要重新设置边界
                    Rect rect3 = mSbTapeSize.getProgressDrawable().getBounds();
                    mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                    mSbTapeSize.getProgressDrawable().setBounds(rect3);
                    mIsUseLace = true;
                    Constants.LACE_MODE = mIsUseLace;
                    mIvFuncEditSize.setClickable(true);
                    mIvFuncLineMode.setClickable(true);
                    mIvFuncColor.setClickable(true);
                    mSeekBar.setCanSeek(true);
                    mSbTapeSize.setCanSeek(true);
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        View itemView = mRootView.getChildAt(i);

                        if (itemView instanceof DiaryBaseView) {
                            DiaryBaseView tempView = (DiaryBaseView) itemView;
                            tempView.setEditable(false);
                        } else if (itemView instanceof DiaryBaseTextView) {
                            DiaryBaseTextView tempView = (DiaryBaseTextView) itemView;
                            tempView.setEditable(false);
                        } else if (itemView instanceof LaceLayout) {
                            LaceLayout tempView = (LaceLayout) itemView;
                            tempView.setEditable(false);
                        }
                    }
                }
                break;
            case R.id.confirm://点击完成
            case R.id.tv_tape_size_confirm:
                // -1 means no function item is selected. Finishing also turns lace mode off,
                // deselects the current item and closes the layer menu.
                mIsInLaceEdit = false;
                mCurrentFuncSelectedItem = -1;
                initBottomFuncLayout();

                Rect rect_size = mSeekBar.getProgressDrawable().getBounds(); // 得到progressBar的原始边界
                mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                mSeekBar.getProgressDrawable().setBounds(rect_size);//ContextCompat获得的drawable要重新设置边界
                Rect rect_line = mSbTapeSize.getProgressDrawable().getBounds();
                mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
                mSbTapeSize.getProgressDrawable().setBounds(rect_line);

                mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);

                mSbTapeSize.setCanSeek(true);
                mLaceParentLayout.setInLaceMode(false);
                mIsUseLace = false;
                Constants.LACE_MODE = mIsUseLace;
                closeFunctionLayout();
                if (mCurrentView instanceof LaceLayout) {
                    LaceLayout tempView = (LaceLayout) mCurrentView;
                    tempView.setEditable(false);
                }
                mCurrentView = null;
                mFloorLayout.setVisibility(View.GONE);
                mTucengImg.setImageResource(R.mipmap.tuceng);
                break;
            case R.id.iv_func_size_collapse:
                closeFuncItemLayout(0);
                break;
            case R.id.iv_func_line_mode:
                if (!mIsInLaceEdit) {
                    mCurrentFuncSelectedItem = 1;
                    setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                }
                break;
            case R.id.iv_mode_curve:
                mCurrentLineMode = 0;
                mCurrentFuncSelectedItem = 1;
                setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                break;
            case R.id.iv_mode_straight:
                mCurrentLineMode = 1;
                mCurrentFuncSelectedItem = 1;
                setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                break;
            case R.id.iv_func_color_collapse:
                closeFuncItemLayout(2);
                break;
            case R.id.iv_func_color:
                if (!mIsInLaceEdit) {
                    // Pens of type "rainbow" have no color menu. mCurrentPenType must be non-null
                    // here.
                    if (!mCurrentPenType.equals("rainbow")) {
                        mCurrentFuncSelectedItem = 2;
                        setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                    }
                }
                break;
            case R.id.iv_func_edit_size:
                if (!mIsInLaceEdit) {
                    mCurrentFuncSelectedItem = 0;
                    setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
                }
                break;
            case R.id.del_transparency://添加和减少文字图片透明度
                // The label must begin with an integer followed by "%", for example "70%" -> 70.
                // Steps are 10 within 10..100, and setTextTransparency gets the old and new
                // values, so 70 -> 60 calls (70, 60). At 10 or below only the minus icon changes.
                int i = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", i + "del");
                if (i > 10) {
                    i = i - 10;
                    mTvTransparency.setText(i + "%");
                    mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
                    setTextTransparency(i + 10, i);
                } else {
                    mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_transparency://添加和减少文字图片透明度
                i = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", i + "add");
                // At 100 or above only the plus icon changes. Reaching exactly 100 also switches
                // the plus icon.
                if (i < 100) {
                    i = i + 10;
                    mTvTransparency.setText(i + "%");
                    mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (i == 100) {
                        mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                    setTextTransparency(i - 10, i);
                } else {
                    mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                break;
        }
    }
}
