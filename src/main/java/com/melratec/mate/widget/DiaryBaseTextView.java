/*
 * Implements a movable text item on a diary page: a FrameLayout holding a ReadView for the text
 * plus four icon buttons at its corners, placed on its parent by margins computed from a center
 * point. Touches start in onTouchEvent, where JudgeStatus maps the press position to rotate,
 * delete, stretch, copy or drag. Moves then update mDegree, mWidth or mCenterPoint, followed by
 * transformDraw, which recomputes the corner points in computeRect, and adjustLayout, which
 * re-places the box. When this item is read-only but another item is editable, its drags are
 * forwarded to that item through moveOtherView and moveView. Finished changes reach
 * OnDiaryItemViewEventListener with a numeric code and a RevokeProperty snapshot taken by
 * setOldProperty at touch start, and sizes and positions are exposed as fractions of the screen
 * width.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Lasso;
import com.melratec.mate.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each instance is one text item: a ReadView child sized to mWidth plus four non-clickable Buttons
 * placed at its corners by gravity, all turned together through the container's own rotation.
 */
public class DiaryBaseTextView extends FrameLayout {

    /**
     * DEFAULT_CONTROL_LOCATION equals RIGHT_TOP, so the rotate icon's hit point is the top-right
     * corner.
     */
    public static final int DEFAULT_CONTROL_LOCATION = 1;
    public static final float DEFAULT_DEGREE = 0.0F;
    public static final boolean DEFAULT_EDITABLE = true;
    /**
     * -1 is the int form of opaque white, but initData replaces frameColor with the gray color
     * resource.
     */
    public static final int DEFAULT_FRAME_COLOR = -1;
    public static final int DEFAULT_FRAME_PADDING = 2;
    public static final int DEFAULT_FRAME_WIDTH = 1;
    public static final float DEFAULT_SCALE = 1.0F;

    /**
     * Receives move, up, delete, copy, double-tap and change events; onTouchEvent and contains
     * call it without a null check, so it must be set before the view receives touches.
     */
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;
    // PointF中心点坐标,
    // 这里Point不用int，是因为,PointF获取点坐标，精度更高。
    private PointF mCenterPoint = new PointF();
    // 图片旋转度数
    public float mDegree = 0f;
    // 图片缩放比例
    private float mScale = 1f;
    // 绘制控制点所占区域
    private Drawable controlDrawable;
    // 绘制删除点所占区域
    private Drawable deleteDrawable;
    // 绘制拉伸点所占区域
    private Drawable stretchDrawable;
    // 绘制拷贝点所占区域
    private Drawable copyDrawable;
    // 存放四个顶点坐标，最大、最小坐标所得的宽高，宽高中间点坐标
    private Point mLTPoint, mRBPoint, mLBPoint, mRTPoint, mLTPoint1, mRBPoint1,
            mLBPoint1, mRTPoint1;
    // 控制点坐标
    private Point mControlPoint = new Point();
    // 删除点坐标
    private Point mDelPoint = new Point();
    // 拉伸点坐标
    private Point mStretchPoint = new Point();
    // 拷贝点坐标
    private Point mCopyPoint = new Point();
    private Paint mPaint;
    // 控制图片绘制宽高
    private int mDrawableWidth, mDrawableHeight;
    // 删除按钮的
    private int mDelDrawableWidth, mDelDrawableHeight;
    // 拉伸按钮的
    private int mStretchDrawableWidth, mStretchDrawableHeight;
    // 拷贝按钮的
    private int mCopyDrawableWidth, mCopyDrawableHeight;

    /**
     * Text area size in pixels, built as the item's fraction times the parent width for both
     * dimensions; mHeight is overwritten by the text view's real height before each frame.
     */
    public int mWidth, mHeight;

    private int mViewPaddingLeft, mViewPaddingTop;

    // 屏幕宽度
    private int mParentWidth;

    // 当前操作状态
    private int mStatus = STATUS_INIT;
    /**
     * Touch modes chosen by JudgeStatus from the press position and set back to STATUS_INIT on
     * ACTION_UP.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_DRAG = 1;// 拖动状态
    public static final int STATUS_ROTATE_ZOOM = 2;// 旋转、缩放状态
    public static final int STATUS_DELETE = 3;// 删除状态
    public static final int STATUS_STRETCH = 4;// 拉伸
    public static final int STATUS_COPY = 5;// 拷贝状态
    public static final int STATUS_NONE = -1;

    // 存放图片处理之前4个点的坐标
    private int mViewWidth, mViewHeight;
    // 存放图片的偏移量
    private int offsetX, offsetY;
    /**
     * These start as raw pixel defaults; only initData converts padding and width from dp, so
     * views built by the AttributeSet constructors keep the raw values.
     */
    private int framePadding = DEFAULT_FRAME_PADDING;
    private int frameColor = DEFAULT_FRAME_COLOR;
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    private boolean isEditable = DEFAULT_EDITABLE;
    /**
     * Previous and current touch positions in scrolled content coordinates; each move step uses
     * their difference and then copies current into previous.
     */
    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();

    // 控制图标位置flag
    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    // 删除图标的位置
    private int deleteLocation = LEFT_TOP;
    // 拉伸图标的位置
    private int strecthLocation = RIGHT_BOTTOM;
    // 拷贝图标的位置
    private int copyLocation = LEFT_BOTTOM;

    /**
     * Corner codes read by LocationToPoint; any other value falls back to the top-left corner.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    /**
     * The corner buttons only show icons: they are made non-clickable and non-focusable, so
     * touches on them fall through to this container's onTouchEvent.
     */
    private Button mDragTip;
    private Button mDeleteTip;
    private Button mCopyTip;
    private Button mStretchTip;
    /**
     * Hint along the bottom edge, shown only while the item is editable.
     */
    private TextView mTipTextView;

    private FrameLayout.LayoutParams mDragParams;
    private FrameLayout.LayoutParams mStretchParams;
    private FrameLayout.LayoutParams mDelParams;
    private FrameLayout.LayoutParams mCopyParams;
    /**
     * This container's own layout params; adjustLayout keeps their margins equal to the computed
     * left and top so later layout passes keep the position.
     */
    private FrameLayout.LayoutParams mParams;
    private DisplayMetrics metrics;

    private LayoutParams mTextParams;
    private LayoutParams mTipTextParams;

    /**
     * All four are set to the delete icon's intrinsic width in initExtraViews, so every corner
     * button is the same square size.
     */
    private int mDragBtnSize;
    private int mStretchBtnSize;
    private int mDelBtnSize;
    private int mCopyBtnSize;
    private float textSize;
    private int textColor;
    private String textFont;
    private int shadowColor;
    private boolean mIsBold;
    private int type;

    /**
     * Opacity from 0 to 1, applied to the text through the alpha byte built by getAlphaColor
     * rather than through View alpha.
     */
    private float textAlpha = 1f;
    /**
     * Created once by initExtraViews and null before that; setText, setFontSize and the other
     * style setters use it directly.
     */
    public ReadView mTextView;
    /**
     * Refers to this container and is passed to listener callbacks as the item being acted on.
     */
    private View view;
    private String mContent;
    private String mViewType;
    /**
     * Stacking index copied from the item; getZ_index below derives the live child index instead.
     */
    private int z_index;
    private ScrollView mScrollView;
    public DisplayMetrics mDisplayMetrics;
    /**
     * Screen density, used to turn the font size into pixels when limiting the stretch width.
     */
    public float density;
    private ViewGroup mCustomBgView;
    private ViewGroup mRootView;
    /**
     * Set by a drag move so ACTION_UP reports a position change only when the item actually moved.
     */
    private boolean mIsDrag;
    private FontUseFailListener mFontUseFailListener;

    private String mImagePath;
    private String mLocalImagePath;

    /**
     * Copies the saved item state; width and height arrive as fractions of the screen width and
     * are scaled back here, e.g. width 0.5 on a 1080 px screen gives mWidth 540. The context must
     * be an Activity because of the cast used to read display metrics.
     */
    public DiaryBaseTextView(Context context, int viewType, DiaryViewItem item, ScrollView mScrollView, ViewGroup mRootView, ViewGroup mCustomBgView) {
        super(context);
        mParentWidth = DiaryApplication.getWidth();
        mContext = context;
        mContent = item.text;
        type = viewType;
        view = this;
        mViewType = item.type;
        mLocalImagePath = item.imagePath;
        mImagePath = item.image;
        mScale = item.scale;
        mDegree = item.rotate;
        textSize = item.fontSize;
        textColor = item.fontColor;
        textAlpha = item.alpha;
        textFont = item.fontType;
        shadowColor = item.shadowColor;
        mIsBold = item.isBold;
        mWidth = (int) (mParentWidth * item.width);
        mHeight = (int) (mParentWidth * item.height);
        z_index = item.z_index;
        this.mScrollView = mScrollView;
        this.mRootView = mRootView;
        this.mCustomBgView = mCustomBgView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        // 类型4的视图在附加到窗口时才初始化
        if (viewType != 4) {
            // The constructor never sets the listener, so when initData runs from here its attach
            // callback finds no listener and is skipped.
            initData();
        }
    }

    public View getView() {
        return view;
    }


    /**
     * Converts frame padding and stroke width from dp for this screen, builds paint, icons and
     * children through init, then reports the attach to the listener if one is set.
     */
    public void initData() {
        metrics = getContext().getResources().getDisplayMetrics();
        // 根据屏幕密度转换内边距
        framePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        // 根据屏幕密度转换画笔宽度
        frameWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);
        frameColor = getResources().getColor(R.color.gray);
        init();
        onAttachToViewListener(this);
    }

    public DiaryBaseTextView(Context context) {
        this(context, null);
    }

    public DiaryBaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation path: runs init without initData, so frame sizes stay at raw defaults and mWidth,
     * mHeight and mContext keep their zero or null values.
     */
    public DiaryBaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Prepares a dashed stroke paint, loads each corner icon only if not yet loaded, records the
     * intrinsic sizes, builds the child views and computes the corner points.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // 绘制虚线实例
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);// 设置虚线的间隔和点的长度
        mPaint.setPathEffect(effects);
        // 初始化旋转图标
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources()
                    .getDrawable(R.mipmap.ic_f_rotate_normal);
        }
        // 初始化删除图标
        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources()
                    .getDrawable(R.mipmap.ic_f_delete_normal);
        }
        // 初始化拉伸图标
        if (stretchDrawable == null) {
            stretchDrawable = getContext().getResources()
                    .getDrawable(R.mipmap.ic_f_stretch_normal);
        }
        // 初始化拷贝图标
        if (copyDrawable == null) {
            copyDrawable = getContext().getResources()
                    .getDrawable(R.mipmap.ic_f_stretch_normal);
        }
        // These sizes set the hit radii in JudgeStatus and the corner offsets in computeRect and
        // adjustLayout, so they must be read before initExtraViews sizes the buttons from them.
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();
        mStretchDrawableWidth = stretchDrawable.getIntrinsicWidth();
        mStretchDrawableHeight = stretchDrawable.getIntrinsicHeight();
        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();
        initExtraViews();
        transformDraw();
    }

    /**
     * Sizes this container to the text width plus one delete icon width, applies the stored angle,
     * then either hides the tips in read-only mode or creates each child once and re-shows it on
     * later calls. Children are added in z order: delete, copy, hint and text first, then the
     * rotate and stretch buttons above the text.
     */
    private void initExtraViews() {


        // 加上删除tip的宽度
        mParams = new FrameLayout.LayoutParams(
                mWidth + mDelDrawableWidth,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(mParams);

        setBackgroundResource(R.drawable.text_bg_border);

        // The remainder keeps its sign, so -30 stays -30 rather than becoming 330.
        ViewHelper.setRotation(this,
                mDegree % 360);


        // Read-only mode hides whatever tips exist and returns before any creation step below.
        if (!isEditable) {
            if (mDeleteTip != null){
                mDeleteTip.setVisibility(GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(GONE);
            }

            if (mStretchTip != null){
                mStretchTip.setVisibility(GONE);
            }

            if (mCopyTip != null){
                mCopyTip.setVisibility(GONE);
            }
            if(mTipTextView != null){
                mTipTextView.setVisibility(View.GONE);
            }
            return;
        } else {
            mDelBtnSize = mDelDrawableWidth;
            mDragBtnSize = mDelDrawableWidth;
            mStretchBtnSize = mDelDrawableWidth;
            mCopyBtnSize = mDelDrawableWidth;
        }
        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);

            mDelParams = new LayoutParams(mDelBtnSize, mDelBtnSize);
            // Top-left, matching the delete hit point at deleteLocation LEFT_TOP.
            mDelParams.gravity = Gravity.TOP | Gravity.LEFT;

            addView(mDeleteTip, mDelParams);
        } else {
            mDeleteTip.setVisibility(VISIBLE);
        }

        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);

            mCopyParams = new LayoutParams(mCopyBtnSize, mCopyBtnSize);
            // Bottom-left, matching the copy hit point at copyLocation LEFT_BOTTOM.
            mCopyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

            addView(mCopyTip, mCopyParams);
        } else {
            mCopyTip.setVisibility(VISIBLE);
        }

        if(mTipTextView == null){
            mTipTextView = new TextView(getContext());
            mTipTextView.setText(getContext().getString(R.string.double_click_to_modify));
            mTipTextView.setTextSize(10);
            mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mTipTextView.setGravity(Gravity.CENTER);
            // Spans the full width at the bottom edge, beneath the text because it is added before
            // it.
            mTipTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTipTextParams.gravity = Gravity.BOTTOM;
            addView(mTipTextView,mTipTextParams);
        }else{
            mTipTextView.setVisibility(View.VISIBLE);
        }


        if (mTextView == null) {
            mTextView = new ReadView(getContext());
            mTextView.setText(mContent);
            mTextView.setTextSize(textSize);
            // The color carries textAlpha in its alpha byte, while setAlpha copies this
            // container's View alpha, not textAlpha.
            mTextView.setTextColor(getAlphaColor(textColor));
            mTextView.setAlpha(getAlpha());
            // Without font padding the measured height follows the glyphs more closely, which
            // matters because that height becomes mHeight.
            mTextView.setIncludeFontPadding(false);
            mTextView.getPaint().setFakeBoldText(mIsBold);
            // A shadow color of 0 means no shadow; any other color gets a 2 px blur offset 1 px
            // right and down.
            if (shadowColor == 0) {
                mTextView.setShadowLayer(0, 0, 0, 0);
            } else {
                mTextView.setShadowLayer(2, 1, 1, shadowColor);
            }
            // An empty font name leaves the default typeface, the default font's name selects the
            // bundled asset, and any other name loads DIARY_SD_DOWNLOAD plus the name plus .ttf; a
            // failure is printed and swallowed, keeping the current typeface.
            try {
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
                if (!TextUtils.isEmpty(textFont)) {
                    if (mContext.getString(R.string.default_font).equals(textFont)) {
                        mTextView.setTypeface(typeface);
                    } else {
                        Typeface downloadedTypeface = Typeface.createFromFile(Constants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                        mTextView.setTypeface(downloadedTypeface);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The text keeps mWidth and wraps vertically; half an icon of margin on each side
            // leaves room for the corner buttons over the corners.
            mTextParams = new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);
            mTextParams.gravity = Gravity.CENTER;
            mTextParams.setMargins(mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2);

            // Runs before every frame: folds the text view's real height into mHeight and shifts
            // the center by half the change so the top edge stays put, e.g. center y 200 with
            // mHeight 100 growing to 140 moves center y to 220, and the top stays at 150.
            mTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 避免textview高度自适应的时候，出现偏差
                    mCenterPoint.y += (mTextView.getHeight() - mHeight) / 2;
                    mHeight = mTextView.getHeight();
                    transformDraw();
                    // Returning true lets the frame go ahead.
                    return true;
                }
            });
            addView(mTextView, mTextParams);
        }


        if (mDragTip == null) {
            mDragTip = new Button(getContext());
            // Rotate button at the top-right (gravity RIGHT with the default top), matching
            // controlLocation RIGHT_TOP.
            mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate2_normal);
            mDragTip.setFocusable(false);
            mDragTip.setFocusableInTouchMode(false);
            mDragTip.setClickable(false);

            mDragParams = new LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.RIGHT;

            addView(mDragTip, mDragParams);
        } else {
            mDragTip.setVisibility(VISIBLE);
        }

        if (mStretchTip == null) {
            mStretchTip = new Button(getContext());
            mStretchTip.setBackgroundResource(R.mipmap.ic_f_stretch_normal);
            mStretchTip.setFocusable(false);
            mStretchTip.setFocusableInTouchMode(false);
            mStretchTip.setClickable(false);

            mStretchParams = new LayoutParams(mStretchBtnSize, mStretchBtnSize);
            // Bottom-right, matching strecthLocation RIGHT_BOTTOM.
            mStretchParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            addView(mStretchTip, mStretchParams);
        } else {
            mStretchTip.setVisibility(VISIBLE);
        }
    }

    /**
     * Places the container from mCenterPoint: the box is the text area plus one control icon in
     * each dimension, centered on the point. With center (300, 400), mWidth 200, mHeight 100 and a
     * 40 px icon, the box is 240 by 140 at left 180, top 330. layout moves it at once, and the
     * margins keep that place when the parent next lays out.
     */
    public void adjustLayout() {
        int padding = mDrawableWidth;
        int width = mWidth + padding;
        int height = mHeight + mDrawableHeight;
        int left = (int) (mCenterPoint.x - (width / 2));
        int top = (int) (mCenterPoint.y - (height / 2));

        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        layout(left, top, left + width, top + height);
        if (mParams != null) {
            mParams.setMargins(left, top, 0, 0);
        }
    }

    /**
     * Replaces content and every style attribute in one call, applying them as initExtraViews
     * does, then ends with transformDraw so the corner points follow the new size.
     */
    public void setText(String content, float fontSize, int fontColor, String fontType, int shadowColor, boolean isBold) {
        mContent = content;
        textColor = fontColor;
        textSize = fontSize;
        textFont = fontType;
        this.shadowColor = shadowColor;
        mIsBold = isBold;
        mTextView.setTextColor(getAlphaColor(textColor));
        mTextView.setAlpha(getAlpha());
        mTextView.setTextSize(textSize);
        mTextView.getPaint().setFakeBoldText(mIsBold);
        mTextView.setText(mContent);

        if (shadowColor == 0) {
            mTextView.setShadowLayer(0, 0, 0, 0);
        } else {
            mTextView.setShadowLayer(2, 1, 1, shadowColor);
        }
        // Same font choice as in initExtraViews; a load failure is printed and leaves the current
        // typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
            if (!TextUtils.isEmpty(textFont)) {
                if (mContext.getString(R.string.default_font).equals(textFont)) {
                    mTextView.setTypeface(typeface);
                } else {
                    Typeface downloadedTypeface = Typeface.createFromFile(Constants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                    mTextView.setTypeface(downloadedTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        transformDraw();
    }


    // 图片经缩放、旋转所占区域
    public void transformDraw() {
        // Recomputes the corner points for the scaled size with framePadding added on every side;
        // any exception from the geometry is printed and the redraw still happens.
        try {
            int imageWidth = (int) (mWidth * mScale);
            int imageHeight = (int) (mHeight * mScale);
            computeRect(-framePadding, -framePadding,
                    imageWidth + framePadding, imageHeight + framePadding,
                    mDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setDiaryItemViewListener(
            OnDiaryItemViewEventListener listener) {
        this.mOnDiaryItemViewEventListener = listener;
    }


    /**
     * Forwards a drag delta to the first editable item found, searching mRootView's children in
     * order for any of the three item types, then only DiaryBaseView children of mCustomBgView; at
     * most one item moves per call.
     */
    private void moveOtherView(float mouseRawX, float mouseRawY, int action) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View rootChild = mRootView.getChildAt(i);
            if (rootChild instanceof DiaryBaseView) {
                if (((DiaryBaseView) rootChild).isEditable()) {
                    ((DiaryBaseView) rootChild).moveView(mouseRawX, mouseRawY, action);
                    return;
                }
            }
            if (rootChild instanceof DiaryBaseTextView) {
                if (((DiaryBaseTextView) rootChild).isEditable()) {
                    ((DiaryBaseTextView) rootChild).moveView(mouseRawX, mouseRawY, action);
                    return;
                }
            }
            if (rootChild instanceof LaceLayout) {
                if (((LaceLayout) rootChild).isEditable()) {
                    ((LaceLayout) rootChild).moveView(mouseRawX, mouseRawY, action);
                    return;
                }
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View rootChild = mCustomBgView.getChildAt(i);
            if (rootChild instanceof DiaryBaseView) {
                if (((DiaryBaseView) rootChild).isEditable()) {
                    ((DiaryBaseView) rootChild).moveView(mouseRawX, mouseRawY, action);
                    return;
                }
            }
        }
    }

    /**
     * Same search as moveOtherView, only reporting whether an editable item exists; this view
     * counts too when it is editable.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View rootChild = mRootView.getChildAt(i);
            if (rootChild instanceof DiaryBaseView) {
                if (((DiaryBaseView) rootChild).isEditable()) {
                    return true;
                }
            }
            if (rootChild instanceof DiaryBaseTextView) {
                if (((DiaryBaseTextView) rootChild).isEditable()) {
                    return true;
                }
            }
            if (rootChild instanceof LaceLayout) {
                if (((LaceLayout) rootChild).isEditable()) {
                    return true;
                }
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View rootChild = mCustomBgView.getChildAt(i);
            if (rootChild instanceof DiaryBaseView) {
                if (((DiaryBaseView) rootChild).isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True once a touch on this read-only view has started moving another, editable item; tells
     * ACTION_UP to finish that move instead of selecting this view.
     */
    private boolean mIsMove;

    /**
     * Live index of this view among mRootView's children, or 0 when it is not a direct child,
     * which looks the same as being first.
     */
    private int getZ_index() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i).equals(this)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Snapshot taken when a touch or forwarded move begins; sent with each change report so the
     * listener sees the state before the change.
     */
    private RevokeProperty mOldProperty;

    /**
     * Records stacking index, angle, size and center as fractions of parent width, plus text and
     * style. Font alpha here is this container's View alpha, and the font goes through
     * getFontType, so a font whose file is missing is recorded as the default.
     */
    public void setOldProperty() {
        mOldProperty = new RevokeProperty();
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setHeight(getImageHeight());
        mOldProperty.setWidth(getImageWidth());
        mOldProperty.setxRate(getImageX());
        mOldProperty.setyRate(getImageY());
        mOldProperty.setText(mContent);
        mOldProperty.setFontType(getFontType());
        mOldProperty.setFontSize(getFontSize());
        mOldProperty.setFontColor(textColor);
        mOldProperty.setFontAlpha(getAlpha());
        mOldProperty.setShadowColor(shadowColor);
        mOldProperty.setBold(mIsBold);
    }

    /**
     * Consumes every touch unless lace mode is on. ACTION_DOWN picks a mode, ACTION_MOVE applies
     * it or drags another editable item, and ACTION_UP reports the change and handles delete,
     * copy, selection and double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Constants.LACE_MODE) {
            return super.onTouchEvent(event);
        }
        // While any item is editable, the parent chain is told not to intercept, so scrolling
        // cannot take over the gesture.
        if (getHasEditView()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Adding the scroll offset keeps positions comparable while the ScrollView moves;
                // the 46 dp subtraction is applied to every point alike, so deltas between points
                // are unaffected.
                mPreMovePointF.set(event.getRawX(),mScrollView.getScrollY() + event.getRawY()-DensityUtil.dip2px(46));
                // Snapshot before any change so the report at ACTION_UP carries the old state.
                setOldProperty();
                if (isEditable) {
                    // getX and getY arrive in this view's local, unrotated coordinates, matching
                    // the unrotated icon points that JudgeStatus compares against.
                    mStatus = JudgeStatus(event.getX(), event.getY());
                }
                view = DiaryBaseTextView.this;
                break;
            case MotionEvent.ACTION_MOVE:
                // Called without a null check; the listener must already be set.
                mOnDiaryItemViewEventListener.onMoveListener();
                mCurMovePointF.set(event.getRawX(),mScrollView.getScrollY() + event.getRawY()-DensityUtil.dip2px(46));


                if (isEditable) {
                    // 处于旋转、缩放状态
                    if (mStatus == STATUS_ROTATE_ZOOM) {
                    /*
                     * 围绕图片中心旋转，图片水平向右方向为0度 以图片中心为原点，建立坐标系
					 * 计算当前触摸点离中心位置所成夹角的弧度数，根据中心点与触摸点所在线段长和触摸点与图片右边缘所在边长计算弧度数，
					 * 然后转化为角度，对应关系如下 第一象限(180--90)
					 * 第二象限(90--0) 第三象限(-90--0) 第四象限(-90--180) 都可以按照cos值来计算
					 * 利用勾股定理，求邻边平方 第一、四象限=(斜边平方-对边平方)
					 * 第二、三象限=(斜边平方-（圆点到直角顶高）平方-（圆点到直角顶点）平方)
					 */
                        //以上边所长，所邻边的平方，得到cos值
                        double a = spacing4PointF(mCenterPoint, mPreMovePointF);
                        // a, b and c are the sides of the triangle center, previous point, current
                        // point; the law of cosines gives the angle at the center, and the clamp
                        // at 1 keeps float error from making acos return NaN. Example: center
                        // (0,0), previous (100,0), current (0,100) give a 100, c 100, b about
                        // 141.4, cosB 0, so 90 degrees.
                        double b = spacing4PointF(mPreMovePointF, mCurMovePointF);
                        double c = spacing4PointF(mCenterPoint, mCurMovePointF);
                        double cosB = (a * a + c * c - b * b) / (2 * a * c);
                        if (cosB >= 1) {
                            cosB = 1f;
                        }
                        float newDegree = (float) radianToDegree(Math.acos(cosB));
                        PointF centerToProMove = new PointF(mPreMovePointF.x - mCenterPoint.x, mPreMovePointF.y - mCenterPoint.y);
                        PointF centerToCurMove = new PointF(mCurMovePointF.x - mCenterPoint.x, mCurMovePointF.y - mCenterPoint.y);
                        // 叉积的符号决定旋转方向
                        double result = centerToProMove.x * centerToCurMove.y - centerToProMove.y * centerToCurMove.x;
                        // A negative cross product makes the step negative. With y pointing down,
                        // the example above gives 100*100 - 0*0 = 10000, positive, so +90, which
                        // View rotation also draws clockwise, following the finger.
                        if (result < 0) {
                            newDegree = -newDegree;
                        }

                        mDegree += newDegree;
                        // Rotation resets scale to 1, so this mode never zooms.
                        mScale = 1f;
                        // 手动更新view
                        ViewHelper.setRotation(this, mDegree % 360);
                        transformDraw();
                        // Advancing the previous point makes each step add only the turn since the
                        // last event.
                        mPreMovePointF.set(mCurMovePointF);
                    } else if (mStatus == STATUS_DRAG) {
                        // 处理拖动
                        mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                        mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);

                        // The center moves by the finger's delta and the box is re-placed at once.
                        adjustLayout();
                        mPreMovePointF.set(mCurMovePointF);
                        mIsDrag = true;

                    } else if (mStatus == STATUS_STRETCH) {
                        // The width follows the horizontal delta only while it stays above the
                        // font size in pixels, e.g. size 16 at density 3 gives a 48 px floor. The
                        // previous point advances only on an accepted step, so after a rejected
                        // step the next delta is measured from the last accepted point.
                        float textWidth = mWidth + (mCurMovePointF.x - mPreMovePointF.x);
                        if (textWidth > (textSize * density)) {
                            mTextParams.width = (int) textWidth;
                            mParams.width = (int) textWidth + mDelDrawableWidth;
                            mWidth += (mCurMovePointF.x - mPreMovePointF.x);
                            mPreMovePointF.set(mCurMovePointF);
                        }
                        // Applied even after a rejected step; the corner points and layout are
                        // then recomputed for the width.
                        mTextView.setWidth(mWidth);
                        transformDraw();
                        adjustLayout();
                    }
                } else {
                    // Read-only item: finger drags go to whichever item is editable. The first
                    // real movement sends a zero DOWN so that item snapshots its old state, then
                    // each step sends the delta.
                    if (getHasEditView()) {
                        if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {
                            if (!mIsMove) {
                                moveOtherView(0, 0, MotionEvent.ACTION_DOWN);
                            }
                            mIsMove = true;
                            moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                            mPreMovePointF.set(mCurMovePointF);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // No null check here either.
                mOnDiaryItemViewEventListener.onUpListener();
                if (isEditable) {
                    // Each finished gesture is reported with a code: 4 after rotation, 2 after a
                    // drag that moved, 9 after stretching.
                    if (mStatus == STATUS_ROTATE_ZOOM) {
                        mStatus = STATUS_INIT;
                        // 当旋转或缩放之后，调用该方法
                        onDiaryViewChangeListener(4);
                    } else if (mStatus == STATUS_DRAG && mIsDrag) {
                        mStatus = STATUS_INIT;
                        mIsDrag = false;
                        onDiaryViewChangeListener(2);
                    } else if (mStatus == STATUS_STRETCH) {
                        mStatus = STATUS_INIT;
                        onDiaryViewChangeListener(9);
                    } else {
                        // Otherwise the mode is judged again at the lift point, so delete or copy
                        // fires when the finger is released over that icon.
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                } else {
                    // A tap with no forwarded drag makes this item editable and announces the
                    // selection.
                    if (!mIsMove) {
                        isEditable = true;
                        onDiaryViewListener(this);
                        mOnDiaryItemViewEventListener.onDiaryChangeListener();
                    } else {
                        mIsMove = false;
                        // The final call carries ACTION_UP so the moved item reports its change;
                        // the delta is normally zero because each move step already copied the
                        // current point into the previous one.
                        moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                    }
                }
                // Delete reports code 1 before asking the listener to remove the view.
                if (mStatus == STATUS_DELETE) {
                    mStatus = STATUS_INIT;
                    onDiaryViewChangeListener(1);
                    mOnDiaryItemViewEventListener.onDiaryDelViewListener(view);
                } else if (mStatus == STATUS_COPY) {
                    mStatus = STATUS_INIT;
                    mOnDiaryItemViewEventListener.copy(view);
                } else {
                    // Any other release, including the end of a drag, rotation or stretch, counts
                    // toward the double tap.
                    mStatus = STATUS_INIT;
                    // 双击检测
                    clickCount++;
                    // The first tap stamps the time and arms a 500 ms reset; a second tap within
                    // 400 ms of the first reports a double tap, and the counter resets after the
                    // second tap either way. Taps at 0 and 350 ms fire; taps at 0 and 450 ms do
                    // not.
                    if (clickCount == 1) {
                        firstClickTime = System.currentTimeMillis();
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 500);
                    } else if (clickCount == 2) {
                        secondClickTime = System.currentTimeMillis();
                        if (secondClickTime - firstClickTime < 400) {
                            mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(DiaryBaseTextView.this);
                        }
                        clickCount = 0;
                        firstClickTime = 0;
                        secondClickTime = 0;
                    }
                }

                // After every release the angle goes through Utils.getRectangle before it is
                // reapplied and the corners recomputed.
                mDegree = Utils.getRectangle(mDegree);
                ViewHelper.setRotation(this, mDegree % 360);
                transformDraw();
                break;
            default:
                break;
        }
        // 消费触摸事件
        return true;
    }

    /**
     * Applies a delta from another item's touch: DOWN snapshots the old state, every call moves
     * the center and re-places the box, and UP reports code 2.
     */
    public void moveView(float mouseRawX, float mouseRawY, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }
        mCenterPoint.x += mouseRawX;
        mCenterPoint.y += mouseRawY;
        adjustLayout();
        if (action == MotionEvent.ACTION_UP) {
            onDiaryViewChangeListener(2);
        }
    }

    /**
     * Taps counted in the current double-tap window, from 0 to 2.
     */
    private int clickCount = 0;

    private long firstClickTime;
    private long secondClickTime;
    /**
     * Bound to the looper of the thread that builds the view; the runnable clears the tap window
     * 500 ms after a first tap unless removed.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    };

    /**
     * Set only by the item constructor; the AttributeSet constructors leave it null.
     */
    private Context mContext;

    /**
     * 计算图片开始点，绘制四条边，为图片绘制边框使用
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param degree
     */
    private void computeRect(int left, int top, int right, int bottom,
                             float degree) {
        // Corners of the padded, scaled rectangle.
        Point lt = new Point(left, top);
        Point rt = new Point(right, top);
        Point rb = new Point(right, bottom);
        Point lb = new Point(left, bottom);
        // 图片中心点
        Point centerPoint = new Point((left + right) / 2, (top + bottom) / 2);
        // 计算旋转过后，四个顶点的位置
        mLTPoint1 = obtainRoationPoint(centerPoint, lt, degree);
        // The points ending in 1 are those corners turned by degree about the rectangle's own
        // center; contains uses them as the item's hit polygon.
        mRTPoint1 = obtainRoationPoint(centerPoint, rt, degree);
        mRBPoint1 = obtainRoationPoint(centerPoint, rb, degree);
        mLBPoint1 = obtainRoationPoint(centerPoint, lb, degree);

        // 设置四个顶点坐标，下面通过偏移量，让图片能完全显示
        mLTPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2);
        // Unrotated corners of the text area, inset by half an icon so an icon centered on each
        // corner fits inside the box.
        mRTPoint = new Point(mDrawableWidth / 2 + mWidth, mDrawableWidth / 2);
        mRBPoint = new Point(mDrawableWidth / 2 + mWidth, mDrawableWidth / 2
                + mHeight);
        mLBPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2 + mHeight);

        // 存放四个点的x、y坐标
        List<PointF> pointFs = new ArrayList<PointF>();
        pointFs.add(new PointF(mLTPoint));
        pointFs.add(new PointF(mRTPoint));
        pointFs.add(new PointF(mRBPoint));
        pointFs.add(new PointF(mLBPoint));
        // 获取最大 最小坐标值
        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x,
                mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x,
                mLBPoint.x);
        mViewWidth = maxX - minX;

        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y,
                mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y,
                mLBPoint.y);
        mViewHeight = maxY - minY;

        // 根据四个点坐标，获取图片宽高
        Point newCenterPoint = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        // offsetX and offsetY recenter the corner box; for the unrotated corners they cancel with
        // the half icon added next. With a 40 by 40 icon, mWidth 200 and mHeight 100: minX 20,
        // maxX 220, center x 120, offsetX 100 - 120 = -20, plus 20 gives 0, so the corners stay at
        // (20,20), (220,20), (220,120), (20,120).
        offsetX = mViewWidth / 2 - newCenterPoint.x;
        offsetY = mViewHeight / 2 - newCenterPoint.y;

        // 处理坐标偏移量
        int ww = mDrawableWidth / 2;
        int hh = mDrawableHeight / 2;
        mLTPoint.x += offsetX + ww;
        mRTPoint.x += offsetX + ww;
        mRBPoint.x += offsetX + ww;
        mLBPoint.x += offsetX + ww;

        mLTPoint1.x += offsetX + ww;
        mRTPoint1.x += offsetX + ww;
        mRBPoint1.x += offsetX + ww;
        mLBPoint1.x += offsetX + ww;

        mLTPoint.y += offsetY + hh;
        mRTPoint.y += offsetY + hh;
        mRBPoint.y += offsetY + hh;
        mLBPoint.y += offsetY + hh;

        mLTPoint1.y += offsetY + hh;
        mRTPoint1.y += offsetY + hh;
        mRBPoint1.y += offsetY + hh;
        mLBPoint1.y += offsetY + hh;

        // 各个角位上角标的坐标
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mStretchPoint = LocationToPoint(strecthLocation);
        mCopyPoint = LocationToPoint(copyLocation);

    }

    /**
     * 由位置mark得到坐标
     *
     * @param location
     * @return
     */
    private Point LocationToPoint(int location) {
        switch (location) {
            case LEFT_TOP:
                return mLTPoint;
            case RIGHT_TOP:
                return mRTPoint;
            case RIGHT_BOTTOM:
                return mRBPoint;
            case LEFT_BOTTOM:
                return mLBPoint;
            default:
                return mLTPoint;
        }
    }

    /**
     * Sorts the boxed arguments and takes the last, e.g. (20, 220, 220, 20) gives 220; at least
     * one argument is needed.
     */
    public int getMaxValue(Integer... t) {
        List<Integer> ts = Arrays.asList(t);
        Collections.sort(ts);
        return ts.get(ts.size() - 1);
    }

    /**
     * Same sort, taking the first value, e.g. (20, 220, 220, 20) gives 20.
     */
    public int getMinValue(Integer... t) {
        List<Integer> ts = Arrays.asList(t);
        Collections.sort(ts);
        return ts.get(0);

    }

    /**
     * 求点ap绕点op旋转degree度后的坐标，两点重合时返回op
     *
     * @param op
     * @param ap
     * @param degree
     * @return
     */
    public static Point obtainRoationPoint(Point op, Point ap, float degree) {
        Point offsetPoint = new Point();
        offsetPoint.x = ap.x - op.x;
        offsetPoint.y = ap.y - op.y;
        Point newPoint = new Point();
        double x = offsetPoint.x;
        double y = offsetPoint.y;

        double radian;
        double z = Math.sqrt(x * x + y * y);
        if (x == 0 && y == 0) {
            return op;
        } else if (x >= 0 && y >= 0) {
            // Each quadrant branch yields the polar angle of the offset between 0 and 2π; the asin
            // argument is always a ratio from 0 to 1.
            radian = Math.asin(y / z);
        } else if (x < 0 && y >= 0) {
            radian = Math.asin(Math.abs(x) / z) + Math.PI / 2;
        } else if (x < 0 && y < 0) {
            radian = Math.asin(Math.abs(y) / z) + Math.PI;
        } else if (x >= 0 && y < 0) {
            radian = Math.asin(x / z) + Math.PI * 3 / 2;
        } else {
            radian = 0;
        }
        // From here radian holds degrees; the turn is added in degrees and converted back for cos
        // and sin.
        radian = radianToDegree(radian);
        double newZ = degreeToRadian(radian + degree);
        newPoint.x = (int) Math.round(Math.cos(newZ) * z);
        newPoint.y = (int) Math.round(z * Math.sin(newZ));
        newPoint.x += op.x;
        newPoint.y += op.y;
        return newPoint;
    }

    /**
     * Hit test against the icon points in local coordinates, in priority order: rotate, delete,
     * stretch, copy, else drag. Rotate, stretch and copy use the icon's smaller side as radius,
     * delete only half of it, e.g. with 40 px icons rotate answers within 40 px and delete within
     * 20 px.
     */
    private int JudgeStatus(float eventX, float eventY) {
        PointF touchPoint = new PointF(eventX, eventY);
        PointF conPoint = new PointF(mControlPoint);
        PointF delPoint = new PointF(mDelPoint);
        PointF stePoint = new PointF(mStretchPoint);
        PointF copPoint = new PointF(mCopyPoint);

        float spacing2Con = spacing4PointF(touchPoint, conPoint);
        float spacing2Del = spacing4PointF(touchPoint, delPoint);
        float spacing2Ste = spacing4PointF(touchPoint, stePoint);
        float spacing2Cop = spacing4PointF(touchPoint, copPoint);
        if (spacing2Con < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (spacing2Del < Math
                .min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_DELETE;
        } else if (spacing2Ste < Math.min(mStretchDrawableWidth,
                mStretchDrawableHeight)) {
            return STATUS_STRETCH;
        } else if (spacing2Cop < Math.min(mCopyDrawableWidth,
                mCopyDrawableHeight)) {
            return STATUS_COPY;
        }

        return STATUS_DRAG;
    }

    public float getImageDegree() {
        return mDegree;
    }

    public float getImageX() {
        // Position and size are fractions of the parent width on both axes, matching the fractions
        // read in the constructor.
        return mCenterPoint.x / mParentWidth;
    }

    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    public float getImageWidth() {
        return (float) mWidth / mParentWidth;
    }

    public float getImageHeight() {
        return (float) mHeight / mParentWidth;
    }

    public String getContent() {
        return mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getLocalImagePath() {
        return mLocalImagePath;
    }

    public void setLocalImagePath(String mLocalImagePath) {
        this.mLocalImagePath = mLocalImagePath;
    }

    public float getImageScale() {
        return mScale;
    }

    public float getFontSize() {
        return textSize;
    }

    public float getFontSizeScale() {
        // Text size converted from sp to pixels, relative to the screen width.
        return DensityUtil.sp2px(mContext, textSize) / DiaryApplication.getWidth();
    }

    public void rotate(float degree) {
        // Sets an absolute angle, unlike the step-wise touch rotation, then recomputes the corners
        // and re-places the box.
        mDegree = degree;
        ViewHelper.setRotation(this,
                mDegree % 360);
        transformDraw();

        adjustLayout();

    }

    public void stretch(float rate) {
        // Sets width as a fraction of parent width, e.g. 0.4 on 1080 gives 432 px; initExtraViews
        // must already have created the text view and its params.
        mWidth = (int) (mParentWidth * rate);
        mTextParams.width = mWidth;
        mParams.width = mWidth + mDelDrawableWidth;
        mTextView.setWidth(mWidth);
        transformDraw();
        adjustLayout();
    }

    public String getFontType() {
        // Reports the stored name only if its downloaded .ttf exists, otherwise the default font's
        // name.
        File file = new File(Constants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
        if (file.exists()) {
            return textFont;
        } else {
            return mContext.getString(R.string.default_font);
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean getIsBold() {
        return mIsBold;
    }

    public int getFontColor() {
        return textColor;
    }


    public String getViewType() {
        return mViewType;
    }

    public void setImageScale(float mScale) {
        this.mScale = mScale;
    }

    public void setTextWidth(int mWidth) {
        // Only stores the value; nothing is laid out again until transformDraw or adjustLayout
        // runs.
        this.mWidth = mWidth;
    }

    public void setTextHeight(int mHeight) {
        // Only stores the value, and the pre-draw listener later overwrites mHeight with the text
        // view's height.
        this.mHeight = mHeight;
    }


    public PointF getCenterPoint() {
        return mCenterPoint;
    }


    public void setCenterPoint(PointF mCenterPoint) {
        // Keeps the caller's PointF itself, so later drags change that object; then re-places the
        // box.
        this.mCenterPoint = mCenterPoint;
        adjustLayout();
    }


    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        // Switches between edit mode, with tips and border shown, and read-only mode, with tips
        // gone and background removed; only children that already exist change visibility.
        this.isEditable = isEditable;
        if (!isEditable) {
            if (mDeleteTip != null){
                mDeleteTip.setVisibility(GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(GONE);
            }
            if (mStretchTip != null){
                mStretchTip.setVisibility(GONE);
            }
            if (mCopyTip != null){
                mCopyTip.setVisibility(GONE);
            }
            if(mTipTextView != null){
                mTipTextView.setVisibility(View.GONE);
            }

            setBackground(null);
        } else {

            if (mDeleteTip != null){
                mDeleteTip.setVisibility(VISIBLE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(VISIBLE);
            }
            if (mStretchTip != null){
                mStretchTip.setVisibility(VISIBLE);
            }
            if (mCopyTip != null){
                mCopyTip.setVisibility(VISIBLE);
            }
            if(mTipTextView != null){
                mTipTextView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
        invalidate();
    }

    public void setFunVisible(boolean visible) {
        // Same visibility switch as setEditable without changing isEditable, so touch behaviour
        // stays as it was.
        if (!visible) {
            if (mDeleteTip != null){
                mDeleteTip.setVisibility(GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(GONE);
            }

            if (mStretchTip != null){
                mStretchTip.setVisibility(GONE);
            }

            if (mCopyTip != null){
                mCopyTip.setVisibility(GONE);
            }
            if(mTipTextView != null){
                mTipTextView.setVisibility(View.GONE);
            }
            setBackground(null);
        } else {
            if (mDeleteTip != null){
                mDeleteTip.setVisibility(VISIBLE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(VISIBLE);
            }

            if (mStretchTip != null){
                mStretchTip.setVisibility(VISIBLE);
            }

            if (mCopyTip != null){
                mCopyTip.setVisibility(VISIBLE);
            }
            if(mTipTextView != null){
                mTipTextView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
    }

    /**
     * 判断触摸时点是否在当前Item中
     *
     * @param x
     * @param y
     * @return
     */
    public boolean contains(float x, float y) {
        // The rotated corners are offset by this view's position so the polygon lies in the
        // parent's coordinates; a hit also notifies the listener, which must be set.
        ArrayList<PointF> points = new ArrayList<>();
        points.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        points.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        points.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        points.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));
        Lasso mLasso = new Lasso(points);
        boolean isClick = mLasso.contains(x, y);
        if (isClick) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
        return isClick;
    }

    public void setFontSize(float fontSize) {
        // Updates the stored size and the text view, then recomputes the corners.
        textSize = fontSize;
        mTextView.setTextSize(textSize);
        transformDraw();
    }

    public void setFontColor(int fontColor) {
        // The color is rebuilt with the current textAlpha in its alpha byte.
        textColor = fontColor;
        mTextView.setTextColor(getAlphaColor(textColor));
        transformDraw();
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(float alpha) {
        // Only stores the value; it shows on the next color update through getAlphaColor.
        textAlpha = alpha;
    }

    /**
     * Builds #AARRGGBB from textAlpha and the last six hex digits of fontColor, dropping its own
     * alpha. Example: textAlpha 0.5 gives 127, hex 7f; 0xFFFF0000 gives ffff0000, last six ff0000,
     * result #7fff0000. fontColor's hex form needs at least six digits.
     */
    public int getAlphaColor(int fontColor) {
        // 透明度始终取两位十六进制
        String alpha = "#" + String.format("%02x", (int) (255 * textAlpha));
        String color = Integer.toHexString(fontColor);
        int finalColor = Color.parseColor(alpha + color.substring(color.length() - 6));
        return finalColor;

    }

    public void setShadowColor(int color) {
        // Unlike setText, color 0 goes straight to setShadowLayer rather than being handled
        // separately.
        shadowColor = color;
        mTextView.setShadowLayer(2, 1, 1, color);
        transformDraw();
    }

    public void setIsBold(boolean isBold) {
        mIsBold = isBold;
        mTextView.getPaint().setFakeBoldText(mIsBold);
        // The text is set again after the paint's fake bold changes so the view measures and
        // redraws with it.
        mTextView.setText(mContent);
        transformDraw();
    }

    public void setFont(String fontType) {
        // Same font choice as setText, but a missing downloaded file is skipped and the typeface
        // stays. If loading throws, the fail listener is told, the bundled asset font is applied
        // and the name resets to the default.
        textFont = fontType;
        try {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
            if (!TextUtils.isEmpty(textFont)) {
                if (mContext.getString(R.string.default_font).equals(textFont)) {
                    mTextView.setTypeface(typeface);
                } else {
                    File file = new File(Constants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                    if (file.exists()) {
                        Typeface downloadedTypeface = Typeface.createFromFile(file);
                        mTextView.setTypeface(downloadedTypeface);
                    }
                }
            }
        } catch (Exception e) {
            if (mFontUseFailListener != null) {
                mFontUseFailListener.onUseFail();
            }
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
            mTextView.setTypeface(typeface);
            textFont = mContext.getString(R.string.default_font);
            e.printStackTrace();
        }

        transformDraw();
    }

    public int getZ_Index() {
        return z_index;
    }

    public void setZ_Index(int index) {
        z_index = index;
    }

    /**
     * Codes sent from this class: 1 delete, 2 move, 4 rotate, 9 stretch; each report carries the
     * snapshot from setOldProperty.
     */
    public void onDiaryViewChangeListener(int status) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.diaryChangeListener(this, status, mOldProperty);
        }

    }

    public void diaryItemViewChangeListener() {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryChangeListener();
        }
    }

    public void onDiaryViewListener(View view) {
        // Forwards the selection only when a listener is set.
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
    }

    public void onAttachToViewListener(View view) {
        // Forwards the attach only when a listener is set.
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onAttachToView(view);
        }
    }

    public ReadView getTextView() {
        return mTextView;
    }

    private float spacing4PointF(PointF pFristPoint, PointF pSecondPoint) {
        // Straight-line distance between two points.
        float x = pSecondPoint.x - pFristPoint.x;
        float y = pSecondPoint.y - pFristPoint.y;
        return (float) Math.sqrt(x * x + y * y);
    }


    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180d;
    }


    public static double radianToDegree(double radian) {
        return radian * 180d / Math.PI;
    }

    /**
     * 异常类型
     */
    public static class NotSupportedException extends RuntimeException {

        private static final long serialVersionUID = 1674773263868453754L;

        /**
         * Unchecked exception carrying only an optional message.
         */
        public NotSupportedException() {
            super();
        }

        public NotSupportedException(String msg) {
            super(msg);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (type == 4) {
            initData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
    }

    public void setFontUseFailListener(FontUseFailListener listener) {
        mFontUseFailListener = listener;
    }


    /**
     * Told when setFont fails to load a font and falls back to the default.
     */
    public interface FontUseFailListener {
        void onUseFail();
    }
}
