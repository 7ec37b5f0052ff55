/*
 * Wraps a selected diary item view in a resizable frame with four corner icons, and turns
 * single-finger touches into dragging, rotate-and-scale, delete, mirror, copy and double-tap
 * actions on that view. A touch-down picks the action with judgeStatus from the corner hit points.
 * Move events then update the shared scale, angle and center fields, which are pushed into the
 * wrapped DiaryBaseView as well as into this frame. transformDraw recomputes the frame size and
 * the corner hit points through computeRect, and adjustLayout places both the frame and the
 * wrapped view around the center point. Lifting the finger fires the chosen action through the
 * wrapped view's listeners, and a Handler clears a pending single tap after a delay so that two
 * quick taps count as a double tap.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 正在编辑的作业边框控件类
 */

public class EditBorder extends FrameLayout {
    // 自动适应状态和各个控制动作状态
    public static final int STATUS_NONE = -1, STATUS_INIT = 0, STATUS_DRAG = 1, STATUS_ROTATE_ZOOM = 2, STATUS_DELETE = 3, STATUS_FAN = 4, STATUS_COPY = 5;
    /**
     * Corner indices accepted by LocationToPoint. The four location fields below pick one of these
     * per button, and a value outside 0..3 falls back to the top-left corner.
     */
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, RIGHT_BOTTOM = 2, LEFT_BOTTOM = 3;
    /**
     * Public, static and not final, so a change here alters the clamping range for every
     * EditBorder at once. Both the drag-to-scale path and the pinch listener clamp mScale between
     * MIN_SCALE and this value.
     */
    public static float MAX_SCALE = 10f;
    public static float MIN_SCALE = 0.15f;
    /**
     * Evaluated once, when the class is first loaded, so later changes to the width reported by
     * DiaryApplication do not update these two values.
     */
    public static final int DEFAULT_BG_WIDTH = (int) (1.0 * DiaryApplication.getWidth());
    public static final int DEFAULT_PIC_WIDTH = (int) (0.32 * DiaryApplication.getWidth());
    // 缩放比、角度
    private float mDegree = 0, mScale = 1f;
    // 原/新中心点，原/新作控制点，原/新删除旋转点
    private PointF mCenterPoint = new PointF();
    /**
     * After computeRect, these fields refer to the same Point objects as the corner fields chosen
     * by the four location fields, not to copies. judgeStatus measures touch distances against
     * them in this frame's local coordinates.
     */
    private Point mControlPoint = new Point(),
            mDelPoint = new Point(),
            mFanPoint = new Point(),
            mCopyPoint = new Point();
    /**
     * Corners returned by obtainRoationPoint in computeRect, moved by the same offsets as the
     * unrotated corners.
     */
    private Point mLTPoint1, mRTPoint1, mRBPoint1, mLBPoint1;
    // 原4个边角点
    private Point mLTPoint, mRTPoint, mRBPoint, mLBPoint;
    // 当前状态，边框颜色，边框宽度
    private int mStatus = STATUS_INIT, mFrameColor = 0xFFFFFFFF, mFrameWidth = DEFAULT_FRAME_WIDTH;
    /**
     * Finger positions taken from raw screen coordinates, plus the scroll offset of mScrollView
     * and minus a fixed 46 dp. The difference between the two drives dragging and the rotation
     * angle.
     */
    private PointF mPreMovePointF = new PointF(), mCurMovePointF = new PointF();

    public static final float DEFAULT_DEGREE = 0f, DEFAULT_SCALE = 1f;
    public static final int DEFAULT_FRAME_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_FRAME_WIDTH = 1;
    public static final int DEFAULT_CONTROL_LOCATION = RIGHT_BOTTOM, DEFAULT_FRAME_PADDING = 2;
    /**
     * Changing one of these moves its hit area in judgeStatus, but the matching icon's gravity is
     * set separately in initControlImage. Both must change together to keep an icon and its hit
     * area on the same corner.
     */
    private int mControlLocation = DEFAULT_CONTROL_LOCATION, mDeleteLocation = LEFT_TOP,
            mFanLocation = RIGHT_TOP, mCopyLocation = LEFT_BOTTOM;
    private int mFramePadding = DEFAULT_FRAME_PADDING;

    private View mCurrentView;
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;
    // 边框画笔类
    private Paint mPaint;
    //需要4张图片
    // 1.旋转缩放 2.删除 3.翻转 4.复制
    private Drawable mControlDrawable, mDeleteDrawable, mFanDrawable, mCopyDrawable;
    private int mControlDrawableWidth, mControlDrawableHeight;
    private int mDelDrawableWidth, mDelDrawableHeight;
    private int mCopyDrawableWidth, mCopyDrawableHeight;
    // 当前图片位置参数
    private FrameLayout.LayoutParams mParams, mDelParams, mFanParams, mDragParams, mCopyParams, mTipTextParams;
    private Context mContext;
    private Button mDeleteTip, mCopyTip, mFanTip, mDragTip;
    private TextView mTipTextView;
    public static final String PHOTO_TYPE = "photo";
    public static final String TEXT_TYPE = "text";
    public static final String STICKER_TYPE = "sticker";
    private boolean mIsMove;
    private boolean mIsDrag;
    /**
     * Mirror state read from the item: "0" shows the image unflipped and "1" shows it flipped by a
     * horizontal scale of -1. Any other value is left unchanged by a mirror tap.
     */
    private String mFanStatus = "0";
    private int mDragBtnSize;
    private int mDelBtnSize;
    private int mCopyBtnSize;
    private int mFanBtnSize;
    private DisplayMetrics metrics;
    public DisplayMetrics mDisplayMetrics;
    public float density;

    public int mWidth;
    public int mHeight;
    private ImageView mWarnView;
    /**
     * Tap counter for double-tap detection. The Handler resets it 500 ms after a first tap, and a
     * second tap resets it immediately.
     */
    private int clickCount = 0;
    private long firstClickTime, secondClickTime;
    private final int MSG_RESET_CLICKTIME = 0;
    private boolean isBg;

    // 当前图片是否双指触摸
    private boolean mIsTwoTouch = false;
    /**
     * Bounding size of the four corner points, written by computeRect and used there to find
     * offsetX and offsetY.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mViewPaddingTop;
    private int mViewPaddingLeft;
    private int offsetX;
    private int offsetY;
    private View view;
    private ScrollView mScrollView;
    private DiaryViewItem mDiaryViewItem;
    private int type;
    private int mParentWidth;

    public EditBorder(Context context) {
        super(context);
    }

    /**
     * The only constructor that sets up the frame. It copies scale, rotation, horizontal center,
     * mirror state and background flag from the DiaryViewItem, then builds paint, icons and layout
     * through initData. The context is cast to Activity, so passing another Context type throws
     * ClassCastException.
     */
    public EditBorder(Context context, int type, View currentView, ScrollView scrollView, DiaryViewItem diaryViewItem) {
        super(context);
        mContext = context;
        mCurrentView = currentView;
        mDiaryViewItem = diaryViewItem;
        mParentWidth = DiaryApplication.getWidth();
        this.type = type;
        mScale = mDiaryViewItem.scale;
        mDegree = mDiaryViewItem.rotate;
        mCenterPoint.x = mDiaryViewItem.xRate;
        // Unscaled base size in pixels. The visible size is this times mScale, and the
        // drag-to-scale path measures against half its diagonal.
        mWidth = 410;
        mHeight = 410;
        mFanStatus = mDiaryViewItem.fanStatus;
        isBg = mDiaryViewItem.isBg;
        mScrollView = scrollView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        initData();
    }

    public EditBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 设置当前view
    public void setCurrentView(View currentView) {
        // Rebuilds paint, icons and geometry for the new view. initData reads mContext, which the
        // five-argument constructor assigns and the other constructors leave null. Existing icon
        // buttons are reused rather than added again.
        mCurrentView = currentView;
        initData();
    }

    public void setType(int type) {
        this.type = type;
        initData();
    }

    /**
     * Converts radians to degrees; for example, Math.PI / 2 gives 90.
     */
    private static double radianToDegree(double radian) {
        return radian * 180d / Math.PI;
    }

    // 相关初始化
    private void initData() {
        // The frame stroke width is 1 dp converted to pixels, for example 3 px on a display with
        // density 3.
        metrics = mContext.getResources().getDisplayMetrics();
        mFrameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        mFrameColor = mContext.getResources().getColor(R.color.gray);
        init();

        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).onAttachToViewListener(mCurrentView);
        }
    }

    /**
     * Drawables are loaded only while their field is still null, so repeated calls through
     * setCurrentView or setType keep the first images. Intrinsic sizes are re-read on each call
     * and feed the hit radii in judgeStatus and the corner offsets in computeRect.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mFrameColor);
        mPaint.setStrokeWidth(mFrameWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // Dash pattern of 5 px drawn and a 5 px gap, repeated, starting at phase 0.
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        mPaint.setPathEffect(effects);
        if (null == mControlDrawable) {
            mControlDrawable = mContext.getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }
        if (null == mDeleteDrawable) {
            mDeleteDrawable = mContext.getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }
        if (null == mCopyDrawable) {
            mCopyDrawable = mContext.getResources().getDrawable(R.mipmap.ic_f_copy_normal);
        }

        mControlDrawableWidth = mControlDrawable.getIntrinsicWidth();
        mControlDrawableHeight = mControlDrawable.getIntrinsicHeight();
        mDelDrawableWidth = mDeleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = mDeleteDrawable.getIntrinsicHeight();
        mCopyDrawableWidth = mCopyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = mCopyDrawable.getIntrinsicHeight();
        initExtraViews();
    }

    // 缩放控制手势类
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Order matters here. mParams must exist before transformDraw writes its width and height, and
     * transformDraw must run before a touch arrives so that computeRect has set the corner hit
     * points.
     */
    private void initExtraViews() {
        mScaleGestureDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        mParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        setLayoutParams(mParams);
        setBackgroundColor(R.color.text_color1);
        setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_border));
        // The frame and the wrapped view receive the same angle, so the icons turn with the
        // content. The % 360 keeps the value within one turn and keeps the sign of mDegree.
        ViewHelper.setRotation(this, mDegree % 360);
        ViewHelper.setRotation(mCurrentView, mDegree % 360);
        transformDraw();
        initControlImage();
    }

    /**
     * 初始化手动改变textview位置的控件
     * 1.旋转控制图标 2.删除图标
     */
    private void initControlImage() {
        // All four icon buttons take the delete drawable's width as their square size, so the
        // icons stay the same size even if the other drawables differ.
        mDelBtnSize = mDelDrawableWidth;
        mDragBtnSize = mDelDrawableWidth;
        mFanBtnSize = mDelDrawableWidth;
        mCopyBtnSize = mDelDrawableWidth;
        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(true);
            mDeleteTip.setFocusableInTouchMode(true);
            // Non-clickable buttons do not consume the press, so touches over an icon reach this
            // frame's onTouchEvent, which decides the action by distance to the stored corner
            // points.
            mDeleteTip.setClickable(false);
            mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mDelParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(mDeleteTip, mDelParams);
            mDeleteTip.setVisibility(VISIBLE);
            // Background items hide this icon. The copy, mirror and rotate icons follow the same
            // rule when first created.
            if (isBg){
                mDeleteTip.setVisibility(GONE);
            }
        } else {
            mDeleteTip.setVisibility(VISIBLE);
        }
        if (mFanTip == null) {
            mFanTip = new Button(getContext());
            mFanTip.setBackgroundResource(R.mipmap.ic_f_fan_normal);
            mFanTip.setFocusable(true);
            mFanTip.setFocusableInTouchMode(true);
            mFanTip.setClickable(false);
            mFanParams = new FrameLayout.LayoutParams(mFanBtnSize, mFanBtnSize);
            mFanParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(mFanTip, mFanParams);
            mFanTip.setVisibility(VISIBLE);

            if (isBg){
                mFanTip.setVisibility(GONE);
            }
        }
        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            mCopyTip.setClickable(false);
            mCopyParams = new FrameLayout.LayoutParams(mCopyBtnSize, mCopyBtnSize);
            mCopyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(mCopyTip, mCopyParams);
            mCopyTip.setVisibility(VISIBLE);

            if (isBg){
                mCopyTip.setVisibility(GONE);
            }
        } else {
            if (!isBg) {
                mCopyTip.setVisibility(VISIBLE);
            }
        }

        // The double-tap hint is added for item types 1, 2, 5 and 6 on non-background items. For
        // other types no hint view is created.
        if (type == 2 || type == 1 || type == 6 || type == 5) {
            if (!isBg) {
                if (mTipTextView == null) {
                    mTipTextView = new TextView(getContext());
                    mTipTextView.setText(mContext.getString(R.string.double_click_to_update));
                    mTipTextView.setTextSize(10);
                    mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mTipTextView.setGravity(Gravity.CENTER);
                    mTipTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    mTipTextParams.gravity = Gravity.BOTTOM;
                    addView(mTipTextView, mTipTextParams);

                    mTipTextView.setVisibility(VISIBLE);
                } else {
                    mTipTextView.setVisibility(VISIBLE);
                }
            }
        }

        if (mDragTip == null) {
            mDragTip = new Button(getContext());
            mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mDragTip.setFocusable(true);
            mDragTip.setFocusableInTouchMode(true);
            mDragTip.setClickable(false);
            mDragParams = new FrameLayout.LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(mDragTip, mDragParams);

            mDragTip.setVisibility(VISIBLE);

            if (isBg){
                mDragTip.setVisibility(GONE);
            }
        } else {
            mDragTip.setVisibility(VISIBLE);
        }

        // The top and right margins are 16 dp plus half the control drawable width, which places
        // the warning icon inward from the top-right corner where the mirror icon sits.
        if (mWarnView == null) {
            mWarnView = new ImageView(getContext());

            mWarnView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.warn));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(24), DensityUtil.dip2px(21));

            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.setMargins(0, DensityUtil.dip2px(16) + mControlDrawableWidth / 2, DensityUtil.dip2px(16) + mControlDrawableWidth / 2, 0);
            mWarnView.setLayoutParams(params);
            addView(mWarnView, params);
            if (mCurrentView instanceof DiaryBaseView) {
                if (type == 7 && !((DiaryBaseView) mCurrentView).mImagePath.contains("http")) {// 没有网络图片
                    mWarnView.setVisibility(VISIBLE);
                } else {
                    mWarnView.setVisibility(GONE);
                }
            }
        } else {
            if (mCurrentView instanceof DiaryBaseView) {
                if (type == 7 && !((DiaryBaseView) mCurrentView).mImagePath.contains("http")) {// 没有网络图片
                    mWarnView.setVisibility(VISIBLE);
                } else {
                    mWarnView.setVisibility(GONE);
                }
            }
        }
    }

    // 调整和主容器的相关边距
    private void adjustLayout() {
        // 整体宽度扩大后的范围宽高
        int rangeWidth = (int) (mWidth * mScale + mControlDrawableWidth);
        // Scaled size plus one control drawable, so half an icon extends past each edge of the
        // content.
        int rangeHeight = (int) (mHeight * mScale + mControlDrawableHeight);
        // 左上角的顶点值
        int left = (int) (mCenterPoint.x - rangeWidth / 2);
        // Sets the top-left corner so the range is centered on mCenterPoint. For example, with
        // mWidth 410, mScale 1, a 60 px control drawable and center x 500, rangeWidth is 470, left
        // is 265 and right is 735.
        int top = (int) (mCenterPoint.y - rangeHeight / 2);
        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }

        // 调整布局的坐标值
        int right = left + rangeWidth;
        int bottom = top + rangeHeight;
        // The frame and the wrapped view get identical bounds, so the content and its icons move
        // together.
        this.layout(left, top, right, bottom);
        // The margins are written as well as the immediate layout, so the position holds when a
        // later layout pass reads the layout params.
        mParams.setMargins(left, top, 0, 0);
        mCurrentView.layout(left, top, right, bottom);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).mParams.setMargins(left, top, 0, 0);
        }
    }

    // 旋转或缩放过程中,实时调整数值
    private void transformDraw() {
        // Exceptions from the geometry update are printed and swallowed, and invalidate below
        // still runs.
        try {
            // 放大缩小后的范围宽高
            int rangeWidth = (int) (mWidth * mScale);
            int rangeHeight = (int) (mHeight * mScale);
            // 从中心到四周扩散后的实际宽高分别是：
            mParams.width = mDelDrawableWidth + rangeWidth;
            // The frame's own params add one delete drawable to the scaled size, while
            // adjustLayout adds one control drawable when it lays the frame out.
            mParams.height = mDelDrawableHeight + rangeHeight;

            if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).computeRect(-mFramePadding, -mFramePadding,
                        rangeWidth + mFramePadding, rangeHeight + mFramePadding, mDegree);
                ((DiaryBaseView) mCurrentView).mParams.width = rangeWidth;
                ((DiaryBaseView) mCurrentView).mParams.height = rangeHeight;
                mCurrentView.invalidate();

            }
            // The rectangle extends mFramePadding (2 px) outside the content on each side; with
            // rangeWidth 205 it runs from -2 to 207.
            computeRect(-mFramePadding, -mFramePadding,
                    rangeWidth + mFramePadding, rangeHeight + mFramePadding, mDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws this frame after the params and corner points change. The wrapped view is
        // invalidated separately above.
        invalidate();
    }

    // 初始化方框相关数值
    public void computeRect(int left, int top, int right, int bottom, float degree) {
        // Derives the corner hit points and the button points from the content rectangle. The left
        // and top arguments only affect the center passed to obtainRoationPoint. The unrotated
        // corners use half the control drawable width for their left and top coordinates, and
        // right or bottom plus that half for the others. Reads mControlDrawableWidth, so init must
        // have read the drawable sizes first.
        Point lTPoint = new Point(left, top);
        Point rTPoint = new Point(right, top);
        Point rBPoint = new Point(right, bottom);
        Point lBPoint = new Point(left, bottom);
        Point cPoint = new Point((left + right) / 2, ((top + bottom) / 2));
        mLTPoint1 = obtainRoationPoint(cPoint, lTPoint, degree);
        mRTPoint1 = obtainRoationPoint(cPoint, rTPoint, degree);
        mRBPoint1 = obtainRoationPoint(cPoint, rBPoint, degree);
        mLBPoint1 = obtainRoationPoint(cPoint, lBPoint, degree);

        // 图片内边距的调整
        int padding = 0;

        // Worked case with a 60 by 60 control drawable and the rectangle (-2, -2, 207, 207): the
        // corners are (30, 30), (237, 30), (237, 237) and (30, 237).
        mLTPoint = new Point(mControlDrawableWidth / 2 - padding, mControlDrawableWidth / 2 - padding);
        mRTPoint = new Point(right + mControlDrawableWidth / 2 + padding, mControlDrawableWidth / 2 - padding);
        mRBPoint = new Point(right + mControlDrawableWidth / 2 + padding, bottom + mControlDrawableWidth / 2 + padding);
        mLBPoint = new Point(mControlDrawableWidth / 2 - padding, bottom + mControlDrawableWidth / 2 + padding);
        List<PointF> list = new ArrayList<>();
        PointF ltP = new PointF(mLTPoint);
        PointF rtP = new PointF(mRTPoint);
        PointF rbP = new PointF(mRBPoint);
        PointF lbP = new PointF(mLBPoint);
        list.add(ltP);
        list.add(rtP);
        list.add(rbP);
        list.add(lbP);

        // 控制控件之前的矩形偏移量
        int mViewRight = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        // Bounding box of the four corners. In the example above, left is 30 and right is 237, so
        // mViewWidth is 207.
        int mViewLeft = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = mViewRight - mViewLeft;

        int mViewBottom = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int mViewTop = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = mViewBottom - mViewTop;

        // 中心位置近似取值
        Point center = new Point((mViewRight + mViewLeft) / 2, (mViewBottom + mViewTop) / 2);
        // Shift that would move the box center to half its width. In the example, center x is (237
        // + 30) / 2 = 133 and 207 / 2 = 103, giving offsetX -30.
        offsetX = mViewWidth / 2 - center.x;
        offsetY = mViewHeight / 2 - center.y;
        // 调整各边脚点坐标
        // 1. 宽度
        int mWidthPad = mControlDrawableWidth / 2;
        int mHeightPad = mControlDrawableHeight / 2;
        // Adding the shift and then half the drawable cancels out when the drawable is square, as
        // -30 + 30 = 0 in the example, so the corners keep their values. A non-square drawable
        // shifts them vertically by roughly half its height minus half its width.
        mLTPoint.x = mLTPoint.x + offsetX + mWidthPad;
        mRTPoint.x = mRTPoint.x + offsetX + mWidthPad;
        mRBPoint.x = mRBPoint.x + offsetX + mWidthPad;
        mLBPoint.x = mLBPoint.x + offsetX + mWidthPad;
        mLTPoint1.x = mLTPoint1.x + offsetX + mWidthPad;
        mRTPoint1.x = mRTPoint1.x + offsetX + mWidthPad;
        mRBPoint1.x = mRBPoint1.x + offsetX + mWidthPad;
        mLBPoint1.x = mLBPoint1.x + offsetX + mWidthPad;
        // 2. 高度
        mLTPoint.y = mLTPoint.y + offsetY + mHeightPad - padding;
        mRTPoint.y = mRTPoint.y + offsetY + mHeightPad - padding;
        mRBPoint.y = mRBPoint.y + offsetY + mHeightPad - padding;
        mLBPoint.y = mLBPoint.y + offsetY + mHeightPad - padding;
        mLTPoint1.y = mLTPoint1.y + offsetY + mHeightPad - padding;
        mRTPoint1.y = mRTPoint1.y + offsetY + mHeightPad - padding;
        mRBPoint1.y = mRBPoint1.y + offsetY + mHeightPad - padding;
        mLBPoint1.y = mLBPoint1.y + offsetY + mHeightPad - padding;

        // 原/新作控制点，原/新删除点坐标
        mControlPoint = LocationToPoint(mControlLocation);
        // LocationToPoint returns the corner object itself, so mDelPoint and the other button
        // points share instances with the corner fields until the next computeRect replaces them.
        mDelPoint = LocationToPoint(mDeleteLocation);
        mFanPoint = LocationToPoint(mFanLocation);
        mCopyPoint = LocationToPoint(mCopyLocation);
    }

    /**
     * Sorts the argument array in place through the list view and returns its last element. With
     * no arguments, get(-1) throws IndexOutOfBoundsException.
     */
    public int getMaxValue(Integer... values) {
        List<Integer> valueList = Arrays.asList(values);
        Collections.sort(valueList);
        return valueList.get(valueList.size() - 1);
    }

    /**
     * Uses the same sort and returns the first element; for (30, 237, 237, 30) it returns 30. With
     * no arguments, get(0) throws IndexOutOfBoundsException.
     */
    public int getMinValue(Integer... values) {
        List<Integer> valueList = Arrays.asList(values);
        Collections.sort(valueList);
        return valueList.get(0);
    }

    /**
     * 计算任意点相对中心点的坐标
     *
     * @param cenPoint 中心点
     * @param endPoint 转向点
     * @param degree   旋转角度（未参与计算）
     * @return 中心点水平方向上、与两点间距离相同的点
     */
    public static Point obtainRoationPoint(Point cenPoint, Point endPoint, float degree) {
        // Returns a new point at the same distance from cenPoint along the positive x axis. For
        // example, center (100, 100) and end (103, 104) give a distance of 5 and the result (105,
        // 100).
        Point sPoint = new Point();
        // 平移
        Point dPoint = new Point();
        dPoint.x = endPoint.x - cenPoint.x;
        dPoint.y = endPoint.y - cenPoint.y;

        double pointAngle = 0;
        Point newPoint = new Point();
        // 两点间的距离
        double sqrts = Math.sqrt(dPoint.x * dPoint.x + dPoint.y * dPoint.y);

        // A zero offset returns the cenPoint object itself rather than a new Point.
        if (dPoint.x == 0 && dPoint.y == 0) {
            return cenPoint;
        } else {
            if (dPoint.x >= 0 && dPoint.y >= 0) {
                pointAngle = Math.asin(dPoint.y / sqrts);
            } else if (dPoint.x < 0 && dPoint.y >= 0) {
                pointAngle = Math.asin(Math.abs(dPoint.x) / sqrts) + Math.PI / 2;
            } else if (dPoint.x < 0 && dPoint.y < 0) {
                pointAngle = Math.asin(Math.abs(dPoint.y) / sqrts) + Math.PI;
            } else if (dPoint.x >= 0 && dPoint.y < 0) {
                pointAngle = Math.asin(dPoint.x / sqrts) + Math.PI * 3 / 2;
            }


            radianToDegree(pointAngle);
            // 角度未参与计算，结果点位于中心点水平方向
            newPoint.x = (int) Math.round(sqrts * Math.cos(0));
            newPoint.y = (int) Math.round(sqrts * Math.sin(0));
            sPoint.x = newPoint.x + cenPoint.x;
            sPoint.y = newPoint.y + cenPoint.y;

        }

        return sPoint;
    }


    /**
     * Maps a corner index to its current corner Point; unknown indices return the top-left corner.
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
        }
        return mLTPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In lace mode, touches go to FrameLayout's default handling and no frame action runs.
        if (Constants.LACE_MODE) {
            return super.onTouchEvent(event);
        }
        // Touches are handled only when the wrapped view is a DiaryBaseView. The frame first
        // re-centers on that view's center, sharing its PointF object.
        if (mCurrentView instanceof DiaryBaseView) {

            setCenterPoint(((DiaryBaseView) mCurrentView).mCenterPoint);

            // While the frame is visible, the parent is told not to intercept this gesture and the
            // scale detector receives the events. A pinch can therefore set mIsTwoTouch before the
            // single-finger switch below runs.
            if (getVisibility() == View.VISIBLE){
                // 通知父控件不要拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                mScaleGestureDetector.onTouchEvent(event);
            }
            // Single-finger handling is skipped once a pinch has been detected, until an ACTION_UP
            // clears the flag.
            if (!mIsTwoTouch) {// 单指操作
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uses the same conversion as on move, so the deltas between the two
                        // points are consistent. setOldProperty runs before any change, and the
                        // action is chosen from the press position in local coordinates.
                        mPreMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                        ((DiaryBaseView) mCurrentView).setOldProperty();
                        mStatus = judgeStatus(event.getX(), event.getY());
                        view = this;
                        break;

                    // After each move, the current point becomes the previous one, so rotation
                    // angles and drag deltas are measured per event and add up across the gesture.
                    case MotionEvent.ACTION_MOVE:
                        // 记录当前的XY坐标值
                        mCurMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));

                        if (mStatus == STATUS_ROTATE_ZOOM) {
                            // The scale is the finger's distance from the center divided by half
                            // the diagonal of the 410 by 410 base. With w = h = 205, that
                            // half-diagonal is about 289.9, so a finger 579.8 px from the center
                            // gives scale 2.0, which is then clamped to 0.15..10.
                            int w = mWidth / 2, h = mHeight / 2;
                            float diatanceFromCenter = (float) Math.sqrt(w * w + h * h);
                            //目标缩放比=现在手指举例去中点的距离/距离中心的距离
                            mScale = distance4PointF(mCenterPoint, mCurMovePointF) / diatanceFromCenter;
                            if (mScale < MIN_SCALE) {
                                mScale = MIN_SCALE;
                            }
                            if (mScale > MAX_SCALE) {
                                mScale = MAX_SCALE;
                            }
                            //以下为三角形边长余弦算法
                            double cosfPoint = distance4PointF(mCenterPoint, mPreMovePointF);
                            double cosfPoint2 = distance4PointF(mPreMovePointF, mCurMovePointF);
                            double cosfPoint3 = distance4PointF(mCenterPoint, mCurMovePointF);
                            // Applies the law of cosines to the triangle formed by center,
                            // previous and current points. For example, center (0, 0), previous
                            // (100, 0) and current (0, 100) give sides 100, about 141.4 and 100,
                            // so cos is 0 and the angle is 90 degrees.
                            double cosValue = (cosfPoint * cosfPoint + cosfPoint3 * cosfPoint3 - cosfPoint2 * cosfPoint2) / (2 * cosfPoint * cosfPoint3);
                            // Rounding can push the ratio slightly above 1, where acos returns NaN
                            // and would spread into mDegree. Clamping gives an angle of 0 instead.
                            if (cosValue >= 1) {
                                cosValue = 1.0;
                            }
                            float tempDegree = (float) radianToDegree(Math.acos(cosValue));
                            //以下为向量叉乘算法，用以判顺逆时针旋转
                            PointF centerToPre = new PointF(mPreMovePointF.x - mCenterPoint.x, mPreMovePointF.y - mCenterPoint.y);
                            PointF centerToNow = new PointF(mCurMovePointF.x - mCenterPoint.x, mCurMovePointF.y - mCenterPoint.y);
                            // The z component of the cross product gives the turn direction. In
                            // the example above it is 100 * 100 - 0 * 0 = 10000, which is
                            // positive, so the angle stays +90; a negative result flips the sign.
                            float vectorResult = centerToPre.x * centerToNow.y - centerToPre.y * centerToNow.x;
                            Logger.e(tempDegree + "");
                            if (vectorResult < 0) {
                                tempDegree = -tempDegree;
                            }
                            mDegree += tempDegree;
                            ((DiaryBaseView) mCurrentView).mDegree = mDegree;
                            ((DiaryBaseView) mCurrentView).mScale = mScale;
                            // Both views turn by the accumulated angle. The angle is also written
                            // into the wrapped view so that its own transformDraw and adjustLayout
                            // use it.
                            ViewHelper.setRotation(mCurrentView, mDegree % 360);//旋转当前图片
                            ViewHelper.setRotation(this, mDegree % 360);//旋转边框
                            ((DiaryBaseView) mCurrentView).transformDraw();
                            // 重新调整画板边框的平移量
                            ((DiaryBaseView) mCurrentView).adjustLayout();
                            // The wrapped view is resized and placed first; the frame then
                            // re-centers on its center point and recomputes its own size and
                            // position from it.
                            setCenterPoint(((DiaryBaseView) mCurrentView).mCenterPoint);
                            transformDraw();
                            adjustLayout();
                        } else if (mStatus == STATUS_DRAG) {

                            // A move with no change in position does not count as a drag, so
                            // mIsDrag stays false and the release can still count as a tap.
                            if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {

                                // After setCenterPoint above, mCenterPoint may be the wrapped
                                // view's own PointF, so this also moves that object. The copies
                                // passed afterwards keep the two views in step.
                                mCenterPoint.x = mCenterPoint.x + (mCurMovePointF.x - mPreMovePointF.x);
                                mCenterPoint.y = mCenterPoint.y + (mCurMovePointF.y - mPreMovePointF.y);
                                ((DiaryBaseView) mCurrentView).setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                                ((DiaryBaseView) mCurrentView).adjustLayout();
                                setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                                adjustLayout();
                                mIsDrag = true;
                            }
                        }
                        // 当前作为之后图片平移的上一点坐标值,由图片中心移动到上一点方便触发事件
                        mPreMovePointF.set(mCurMovePointF);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The action is re-chosen from where the finger lifts, so the icon actions
                        // fire from the release position. A press on the body that ends on the
                        // body stays STATUS_DRAG.
                        mStatus = judgeStatus(event.getX(), event.getY());
                        if (mStatus == STATUS_DELETE) {
                            mStatus = STATUS_INIT;
                            // The frame hides itself before notifying: change code 1 goes to the
                            // change listener, then the delete listener is called.
                            this.setVisibility(View.GONE);
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(1);
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryDelViewListener(mCurrentView);
                        } else if (mStatus == STATUS_FAN) {
                            mStatus = STATUS_INIT;
                            // Flips the image horizontally with scale -1 and back with scale 1,
                            // then reports change code 3.
                            if ("0".equals(mFanStatus)) {
                                mFanStatus = "1";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, -1);
                            } else if ("1".equals(mFanStatus)) {
                                mFanStatus = "0";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, 1);
                            }
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(3);
                        } else if (mStatus == STATUS_COPY) {
                            mStatus = STATUS_INIT;
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.copy(mCurrentView);
                        } else if (mStatus == STATUS_ROTATE_ZOOM) {
                            mStatus = STATUS_INIT;
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(4);
                        } else if (mStatus == STATUS_DRAG) {
                            // A release over the body after real movement reports a move with code
                            // 2; without movement, the release counts as a tap.
                            if (mIsDrag) {
                                mStatus = STATUS_INIT;
                                mIsDrag = false;
                                ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(2);
                            } else {
                                mStatus = STATUS_INIT;
                                // The first tap records the time and schedules a reset in 500 ms.
                                // A second tap within 400 ms of the first fires the double-click
                                // listener, while a second tap 400 to 500 ms later only clears the
                                // counter. Once the reset fires, the next tap counts as a first
                                // tap again.
                                clickCount++;
                                if (clickCount == 1) {//第一次单击事件
                                    firstClickTime = System.currentTimeMillis();
                                    mHandler.removeMessages(MSG_RESET_CLICKTIME);
                                    mHandler.sendEmptyMessageDelayed(MSG_RESET_CLICKTIME, 500);
                                } else if (clickCount == 2) {//第二次单击事件
                                    secondClickTime = System.currentTimeMillis();
                                    if (secondClickTime - firstClickTime < 400) {//双击事件
                                        ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(mCurrentView);
                                    }
                                    clickCount = 0;
                                    firstClickTime = 0;
                                    secondClickTime = 0;
                                }

                            }
                        } else {
                            mStatus = STATUS_INIT;
                        }

                        // On a single-finger release, the angle is passed through
                        // Utils.getRectangle, and both views are rotated and redrawn with the
                        // result.
                        mDegree = Utils.getRectangle(mDegree);
                        ViewHelper.setRotation(mCurrentView, mDegree % 360);//旋转当前图片
                        ViewHelper.setRotation(this, mDegree % 360);
                        ((DiaryBaseView) mCurrentView).transformDraw();
                        transformDraw();
                        break;
                }
            }
            // ACTION_UP clears the pinch flag so that the next gesture goes through the
            // single-finger path again.
            if (mIsTwoTouch && (event.getAction() == MotionEvent.ACTION_UP)) {
                mIsTwoTouch = false;
            }
            // Returning true consumes the gesture, so the frame keeps receiving its move and up
            // events.
            return true;

        }
        return super.onTouchEvent(event);
    }

    // 判断当前手指触点
    private int judgeStatus(float x, float y) {
        // Hit-tests the local touch point against the four button points in a fixed order:
        // rotate-and-zoom, delete, mirror, then copy. The first match wins, so overlapping areas
        // resolve to the earlier action.
        PointF touchPF = new PointF(x, y);
        PointF controlPF = new PointF(mControlPoint);
        PointF delPF = new PointF(mDelPoint);
        PointF fanPF = new PointF(mFanPoint);
        PointF copyPF = new PointF(mCopyPoint);
        float distanceControl = distance4PointF(touchPF, controlPF);
        float distanceDel = distance4PointF(touchPF, delPF);
        float distanceFan = distance4PointF(touchPF, fanPF);
        float distanceCopy = distance4PointF(touchPF, copyPF);
        Logger.e("mControlDrawableWidth", mControlDrawableWidth + "");
        // The rotate-and-zoom area uses the full smaller drawable dimension as its radius, twice
        // that of the others. With 60 by 60 drawables it is 60 px, while delete, mirror and copy
        // use 30 px, all based on the delete drawable size.
        if (distanceControl < Math.min(mControlDrawableWidth, mControlDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (distanceDel < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_DELETE;
        } else if (distanceFan < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_FAN;
        } else if (distanceCopy < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2) && !isBg) {
            return STATUS_COPY;
        }
        // A touch outside the tested areas drags the item.
        return STATUS_DRAG;
    }

    public void setCenterPoint(PointF centerPoint) {
        // Stores the given object, not a copy, and immediately re-lays out the frame around it.
        mCenterPoint = centerPoint;
        adjustLayout();
    }


    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        // Euclidean distance; (0, 0) to (3, 4) gives 5.
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    // 手势缩放旋转监听类
    private class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Sets the pinch flag and multiplies the scale by the gesture factor, clamped to
            // 0.15..10 with the current static limits. Nothing is redrawn here, so the new scale
            // shows once transformDraw next runs.
            mIsTwoTouch = true;
            mScale *= detector.getScaleFactor();  //获取缩放比例
            mScale = Math.max(MIN_SCALE, Math.min(mScale, MAX_SCALE));
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * Created on the thread that constructs the frame and bound to that thread's looper. It acts
     * only on the double-tap reset message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_RESET_CLICKTIME://双击时间定时器
                    // Clearing the counter here means a tap after the timeout starts a new
                    // double-tap window.
                    clickCount = 0;
                    firstClickTime = 0;
                    secondClickTime = 0;
                    break;
                default:
                    break;
            }

        }
    };

}
