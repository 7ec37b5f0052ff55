/*
 * Wraps a diary item in an editing frame with delete, flip, copy and rotate-zoom buttons at its
 * corners, and turns touches into moves, turns, scaling and button actions on that item. The main
 * constructor turns a DiaryViewItem's rates into pixels using the container width, and initData
 * then builds the paint, icons, buttons and layout params. The touch and pinch handlers update the
 * shared mCenterPoint, mScale and mDegree. They call transformDraw to recompute the corner points
 * before adjustLayout repositions the frame, and they copy each change onto mCurrentView when it
 * is a DiaryBaseView. JudgeStatus and contains read the corners that computeRect stores.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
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
import android.view.ViewGroup;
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
import com.melratec.mate.utils.Lasso;
import com.melratec.mate.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the frame's geometry in content pixels: a centre point, an unscaled size, and a scale and
 * rotation applied on top. The frame box is the scaled size plus one icon size, so the corner
 * buttons overhang the item.
 */
public class EditBorderLayout extends FrameLayout {

    private Drawable         controlDrawable, deleteDrawable, copyDrawable;
    /**
     * JudgeStatus returns one of drag, rotate-zoom, delete, flip or copy. A handled ACTION_UP
     * always sets the status back to STATUS_INIT.
     */
    public static final int  STATUS_NONE         = -1;
    public static final int  STATUS_INIT         = 0;
    public static final int  STATUS_DRAG         = 1;
    public static final int  STATUS_ROTATE_ZOOM  = 2;
    public static final int  STATUS_DELETE       = 3;
    public static final int  STATUS_FAN          = 4;
    public static final int  STATUS_COPY         = 5;
    /**
     * Given in dp. initData converts the padding and width to pixels and replaces the colour with
     * the gray resource.
     */
    public static final int  DEFAULT_FRAME_PADDING  = 2;        //默认的边框间距
    public static final int  DEFAULT_FRAME_COLOR    = Color.WHITE;  //默认的边框颜色
    public static final int  DEFAULT_FRAME_WIDTH    = 1;        //默认的边框宽度
    public static final boolean DEFAULT_EDITABLE    = true;      //是否默认可编辑
    public static final float DEFAULT_DEGREE        = 0f;        // 默认的旋转角度
    public static final float DEFAULT_SCALE         = 1f;        //默认的缩放大小
    /**
     * Read once when the class loads, from the application's width. With a width of 1080 the
     * picture default is (int) 345.6 = 345.
     */
    public static final int  DEFAULT_BG_WIDTH       = (int) (DiaryApplication.getWidth() * 1.0);
    public static final int  DEFAULT_PIC_WIDTH      = (int) (DiaryApplication.getWidth() * 0.32);
    public static final String STICKER_TYPE         = "sticker"; //贴纸类型
    public static final String PHOTO_TYPE           = "photo";  //照片类型
    public static final String TEXT_TYPE            = "text";   //文本类型
    /**
     * Defaults only; the main constructor overwrites both from the DiaryViewItem.
     */
    private float            mDegree              = DEFAULT_DEGREE; //初始旋转角度
    private float            mScale               = DEFAULT_SCALE;  //初始化缩放大小
    private Paint            mPaint;
    /**
     * Width and height of the box around the un-rotated corner points, set by computeRect.
     */
    private int              mViewWidth, mViewHeight;
    /**
     * Left and top of the frame from the last adjustLayout call.
     */
    private int              mViewPaddingLeft, mViewPaddingTop;
    /**
     * 中心点坐标
     */
    private PointF           mCenterPoint         = new PointF();
    /**
     * 缩放控制图标坐标（对应图片的四个角），无后缀表示不随图片旋转的点，1表示随图片旋转的点
     */
    private Point            mLTPoint, mRTPoint, mRBPoint, mLBPoint;
    /**
     * Only the rotated corners are used, by contains, as the polygon for hit testing in parent
     * coordinates. computeRect gives both sets the same offset.
     */
    private Point            mLTPoint1, mRTPoint1, mRBPoint1, mLBPoint1;

    /**
     * Each of these becomes the same Point object as one of the un-rotated corners, chosen by
     * LocationToPoint. Until computeRect first runs they all stay at (0,0).
     */
    private Point            mControlPoint        = new Point();
    private Point            mDelPoint            = new Point();
    private Point            mFanPoint            = new Point();
    private Point            mCopyPoint           = new Point();
    /**
     * Set on ACTION_DOWN from the touch position; ACTION_MOVE reads it to choose between
     * rotate-zoom and drag.
     */
    private int              mStatus              = STATUS_INIT;

    private OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;
    /**
     * initData overwrites these with dp-converted values and the gray colour before init builds
     * the paint from them, so init must run after them.
     */
    private int              framePadding         = DEFAULT_FRAME_PADDING, frameColor = DEFAULT_FRAME_COLOR,
                             frameWidth = DEFAULT_FRAME_WIDTH;

    private boolean          isEditable = DEFAULT_EDITABLE;
    private PointF           mPreMovePointF       = new PointF();
    private PointF           mCurMovePointF       = new PointF();
    /**
     * Public and not final, so other code can change the limits. Both the corner drag and the
     * pinch clamp mScale into [MIN_SCALE, MAX_SCALE].
     */
    public static float      MAX_SCALE            = 10f;
    public static float      MIN_SCALE            = 0.15f;
    /**
     * Corner codes understood by LocationToPoint; any other value falls back to the top-left
     * corner.
     */
    public static final int  LEFT_TOP             = 0;
    public static final int  RIGHT_TOP            = 1;
    public static final int  RIGHT_BOTTOM         = 2;
    public static final int  LEFT_BOTTOM          = 3;

    /**
     * These corners must match the gravity each button gets in initControlImage (delete top-left,
     * flip top-right, copy bottom-left, rotate bottom-right). Otherwise the hit points and the
     * drawn icons no longer line up.
     */
    private int              controlLocation      = RIGHT_BOTTOM;
    private int              deleteLocation       = LEFT_TOP;
    private int              fanLocation          = RIGHT_TOP;
    private int              copyLocation         = LEFT_BOTTOM;
    /**
     * True only after a drag move actually changed the centre. ACTION_UP reports a drag change
     * only when it is set, and then clears it.
     */
    private boolean          mIsDrag;

    private FrameLayout.LayoutParams mDragParams, mDelParams, mFanParams, mCopyParams,
                             mParams, mTipTextParams;
    /**
     * Set by the pinch listener. While it is true the single-finger switch in onTouchEvent is
     * skipped; the next ACTION_UP clears it.
     */
    private boolean          mIsTwoTouch          = false;
    /**
     * Filled in the main constructor from the Activity's default display.
     */
    public DisplayMetrics    mDisplayMetrics;
    public float             density;
    /**
     * Either "0" or "1", toggled by the flip button. For any other value the flip leaves both the
     * status and the image unchanged.
     */
    private String           mFanStatus           = "0";
    private ImageView        mImageView;
    private View             view;
    /**
     * Double-tap tracking. clickCount counts lifts that were not button actions or drags, and the
     * two times are compared against a 400 ms window.
     */
    private long             firstClickTime;
    private long             secondClickTime;
    private int              mLoadPicNum          = 1;
    private int              clickCount           = 0;
    private final int        MSG_RESET_CLICKTIME  = 0;

    /**
     * Created without a Looper argument, so it runs on the thread that built this view. It clears
     * the tap state 500 ms after a first tap. Example: taps at 0 and 300 ms give a double click.
     * Taps at 0 and 450 ms reach clickCount 2 but fail the 400 ms test and reset. A second tap at
     * 600 ms comes after the reset and counts as a new first tap.
     */
    private Handler          mHandler             = new Handler() {
                                                       @Override
                                                       public void handleMessage(Message msg) {
                                                           super.handleMessage(msg);
                                                           if (msg.what == MSG_RESET_CLICKTIME) {
                                                               clickCount = 0;
                                                               firstClickTime = 0;
                                                               secondClickTime = 0;
                                                           }
                                                       }
                                                   };

    /**
     * Gets every touch event before the single-finger logic, so a pinch is seen even in the middle
     * of a drag.
     */
    private ScaleGestureDetector mScaleDetector;
    private TextView         mTipTextView;
    private String           mViewType;
    private String           mLocalImagePath, mImagePath;
    private float            textSize;
    private int              textColor;
    private String           textFont;
    private boolean          isBg;
    private int              z_index;
    /**
     * Unscaled item size in pixels; the size on screen is this times mScale.
     */
    private int              mWidth, mHeight;
    private int              mDrawableWidth, mDrawableHeight;
    private int              mDelDrawableWidth, mDelDrawableHeight;
    private int              mCopyDrawableWidth, mCopyDrawableHeight;
    /**
     * All four button sizes are taken from the delete icon's width.
     */
    private int              mDelBtnSize, mDragBtnSize, mFanBtnSize, mCopyBtnSize;
    private float            alpha;
    private String           mContent;
    private int              type;
    /**
     * Shift computed in computeRect that moves the corner points into the frame's local space.
     */
    private int              offsetX, offsetY;
    private ImageView        mWarnView;
    private Button           mDeleteTip, mDragTip, mFanTip, mCopyTip;

    /**
     * Returns the view field, which the main constructor and every ACTION_DOWN set to this layout;
     * the other constructors leave it null.
     */
    public View              getView() {
        return view;
    }

    /**
     * Converts the dp defaults with the screen metrics, so 2 dp of padding becomes 6 px at density
     * 3, then builds everything in init. It can run more than once, since onAttachedToWindow calls
     * it again; init reuses existing drawables and buttons but rebuilds the params and the scale
     * detector. From the constructor the listener is still null, so the attach callback only
     * arrives on a later call made after setDiaryItemViewListener.
     */
    public void initData() {
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING,
                metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);
        frameColor = getResources().getColor(R.color.gray);

        init(); //初始化数据等等

        onAttachToViewListener(this);
    }

    /**
     * Converts the item's rates to pixels by multiplying each one by the container width,
     * including y and height. Example: with width 1080, an el.width of 0.5 gives mWidth 540 and a
     * yRate of 1.2 gives a centre y of 1296. The context must be an Activity because of the cast
     * below. With type 7, el.image must be non-null because its text is checked.
     */
    public EditBorderLayout(Context context, int type, DiaryViewItem el, ScrollView scrollView,
            ViewGroup rootView, ViewGroup customBgView, View currentView) {
        super(context);
        this.mParentWidth = DiaryApplication.getWidth();
        this.mContext = context;
        this.mCurrentView = currentView;
        this.mContent = el.text;
        this.type = type;
        this.view = this;
        this.mViewType = el.type;
        this.mLocalImagePath = el.imagePath;
        this.mImagePath = el.image;
        this.mScale = el.scale;
        this.mDegree = el.rotate;
        this.textSize = el.fontSize;
        this.textColor = el.fontColor;
        this.textFont = el.fontType;
        this.isBg = el.isBg;
        this.z_index = el.z_index;
        this.mWidth = (int) (el.width * mParentWidth);
        this.mHeight = (int) (el.height * mParentWidth);
        this.mCenterPoint.x = el.xRate * mParentWidth;
        this.mCenterPoint.y = el.yRate * mParentWidth;
        this.mFanStatus = el.fanStatus;
        this.alpha = el.alpha;
        this.mScrollView = scrollView;
        this.mRootView = rootView;
        this.mCustomBgView = customBgView;

        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        initData();
    }

    /**
     * These constructors skip initData, so none of the item data, buttons or scale detector is set
     * up.
     */
    public EditBorderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditBorderLayout(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Dashed stroke of 5 px on, 5 px off, in the frame colour.
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 0);
        mPaint.setPathEffect(effects);

        // Each drawable loads only once, so repeated initData calls keep it. Their intrinsic sizes
        // set the button sizes, the hit radii and the frame's extra margin.
        if (null == controlDrawable) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);// 这是控制图片
        }
        if (null == deleteDrawable) {
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);// 删除图片
        }
        if (null == copyDrawable) {
            copyDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_copy_normal);// 复制图片
        }
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();
        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();
        initExtraViews();
    }

    /**
     * With a current view, the frame takes that view's current size, which is 0 before that view
     * has been laid out. Without one, it adds one delete icon's size to the item so the buttons
     * have room.
     */
    private void initExtraViews() {
        mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        if (mCurrentView != null) {
            mWidth = mCurrentView.getWidth();
            mHeight = mCurrentView.getHeight();
            this.mParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        } else {
            this.mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth,
                    mHeight + mDelDrawableHeight);
            this.mParams.width = mWidth + mDelDrawableWidth;
            this.mParams.height = mHeight + mDelDrawableHeight;
        }

        this.setLayoutParams(mParams);
        // Java's % keeps the sign, so 450 gives 90 and -30 stays -30.
        ViewHelper.setRotation(EditBorderLayout.this, this.mDegree % 360);
        initControlImage();

        // Background items keep their buttons hidden; all other items show them again when
        // initData runs again.
        if (mDeleteTip != null && !isBg) {
            mDeleteTip.setVisibility(View.VISIBLE);
        }
        if (mDragTip != null && !isBg) {
            mDragTip.setVisibility(View.VISIBLE);
        }
        if (mFanTip != null && !isBg) {
            mFanTip.setVisibility(View.VISIBLE);
        }
        if (mCopyTip != null && !isBg) {
            mCopyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates each button once; later calls only change its visibility. The buttons are not
     * clickable or focusable, so their touches fall through to this layout, where JudgeStatus
     * works out which corner was hit.
     */
    private void initControlImage() {
        mDelBtnSize = mDragBtnSize = mFanBtnSize = mCopyBtnSize = mDelDrawableWidth;
        if (null == mDeleteTip) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);
            mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            // FrameLayout gravity puts the icon in the corner that deleteLocation names.
            mDelParams.gravity = Gravity.LEFT | Gravity.TOP;
            addView(mDeleteTip, mDelParams);
            mDeleteTip.setVisibility(View.GONE);
            if(isBg){
                mDeleteTip.setVisibility(View.GONE);
            }
        } else {
            mDeleteTip.setVisibility(View.VISIBLE);
        }
        if (null == mFanTip) {
            mFanTip = new Button(getContext());
            mFanTip.setBackgroundResource(R.mipmap.ic_f_fan_normal);
            mFanTip.setFocusable(false);
            mFanTip.setFocusableInTouchMode(false);
            mFanTip.setClickable(false);
            mFanParams = new FrameLayout.LayoutParams(mFanBtnSize, mFanBtnSize);
            mFanParams.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(mFanTip, mFanParams);
            mFanTip.setVisibility(View.VISIBLE);
            if(isBg){
                mFanTip.setVisibility(View.GONE);
            }
        } else {
            mFanTip.setVisibility(View.VISIBLE);
        }
        if (null == mCopyTip) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);
            mCopyParams = new FrameLayout.LayoutParams(mCopyBtnSize, mCopyBtnSize);
            mCopyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addView(mCopyTip, mCopyParams);
            mCopyTip.setVisibility(View.VISIBLE);
            if(isBg){
                mCopyTip.setVisibility(View.GONE);
            }
        } else {
            if(!isBg){
                mCopyTip.setVisibility(View.VISIBLE);
            }
        }
        // The tip text is only for type codes 1, 2, 5 and 6 on non-background items, and it is
        // pinned to the bottom edge.
        if ((type == 2 || type == 1 || type == 6 || type == 5) && !isBg) {
            if (null == mTipTextView) {
                mTipTextView = new TextView(getContext());
                mTipTextView.setText(mContext.getString(R.string.double_click_to_update));
                mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTipTextView.setGravity(Gravity.CENTER);
                mTipTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mTipTextParams.gravity = Gravity.BOTTOM;
                addView(mTipTextView, mTipTextParams);
                if (isEditable) {
                    mTipTextView.setVisibility(View.VISIBLE);
                } else {
                    mTipTextView.setVisibility(View.GONE);
                }
            } else {
                mTipTextView.setVisibility(View.VISIBLE);
            }
        }
        // Added after the other buttons, so FrameLayout draws it on top of them where they
        // overlap.
        if (null == mDragTip) {
            mDragTip = new Button(getContext());
            mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mDragTip.setFocusable(false);
            mDragTip.setFocusableInTouchMode(false);
            mDragTip.setClickable(false);
            mDragParams = new FrameLayout.LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            addView(mDragTip, mDragParams);
            mDragTip.setVisibility(View.VISIBLE);
            if(isBg){
                mDragTip.setVisibility(View.GONE);
            }
        } else {
            mDragTip.setVisibility(View.VISIBLE);
        }

        // Warning icon at the top right, inset by 16 dp plus half an icon. It shows only for type
        // 7 when the image path does not contain "http", and hideWarn hides it.
        if (mWarnView == null) {
            mWarnView = new ImageView(getContext());
            mWarnView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.warn));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtil.dip2px(24f), DensityUtil.dip2px(21f));
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.setMargins(0, DensityUtil.dip2px(16) + mDrawableWidth / 2, DensityUtil.dip2px(16)
                    + mDrawableWidth / 2, 0);
            mWarnView.setLayoutParams(layoutParams);
            addView(mWarnView, layoutParams);
            if (type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        } else {
            if (type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Places the frame so its centre sits on mCenterPoint, sized to the scaled item plus one
     * control icon. Example: mWidth 200, mHeight 100, scale 1.5 and a 60 px icon give 360 by 210;
     * with the centre at (500, 400) the frame's left is 320 and its top 295. The margins are set
     * as well, so the next layout pass keeps the same place.
     */
    private void adjustLayout() {
        int offsetWidth = (int) (mWidth * mScale);
        int offsetHeight = (int) (mHeight * mScale);
        int controlWidth = offsetWidth + mDrawableWidth;
        int controlHeight = offsetHeight + mDrawableHeight;
        int left = (int) (mCenterPoint.x - controlWidth / 2);
        int top = (int) (mCenterPoint.y - controlHeight / 2);
        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        this.layout(left, top, controlWidth + left, controlHeight + top);
        this.mParams.setMargins(left, top, 0, 0);
    }

    /**
     * Recomputes the corners for the scaled, padded box and resizes the params, then invalidates
     * even if that step failed, since exceptions are only printed. Callers run it before
     * adjustLayout.
     */
    private void transformDraw() {
        try {
            int offsetWidth = (int) (mWidth * mScale);
            int offsetHeight = (int) (mHeight * mScale);
            computeRect(-framePadding, -framePadding, offsetWidth + framePadding, offsetHeight + framePadding,
                    mDegree);
            mParams.width = offsetWidth + mDelDrawableWidth;
            mParams.height = offsetHeight + mDelDrawableHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setDiaryItemViewListener(OnDiaryItemViewEventListener l) {
        mOnDiaryItemViewEventListener = l;
    }

    /**
     * Sends the move to the first editable child it finds and stops after that one call. Each root
     * child is checked as a DiaryBaseView, then a DiaryBaseTextView, then a LaceLayout; only after
     * that are the DiaryBaseView children of the custom background checked.
     */
    private void moveOtherView(float moveX, float moveY, int status) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View childView = mRootView.getChildAt(i);
            if (childView instanceof DiaryBaseView) {
                DiaryBaseView childTemp = ((DiaryBaseView) childView);
                if (childTemp.isEditable()) {
                    childTemp.moveView(moveX, moveY, status);
                    return;
                }
            }
            if (childView instanceof DiaryBaseTextView) {
                DiaryBaseTextView childTemp = ((DiaryBaseTextView) childView);
                if (childTemp.isEditable()) {
                    childTemp.moveView(moveX, moveY, status);
                    return;
                }
            }
            if (childView instanceof LaceLayout) {
                LaceLayout childTemp = ((LaceLayout) childView);
                if (childTemp.isEditable()) {
                    childTemp.moveView(moveX, moveY, status);
                    return;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View childCustomBgView = mCustomBgView.getChildAt(i);
            if (childCustomBgView instanceof DiaryBaseView) {
                DiaryBaseView childTemp = ((DiaryBaseView) childCustomBgView);
                if (childTemp.isEditable()) {
                    childTemp.moveView(moveX, moveY, status);
                    return;
                }
            }
        }
    }

    /**
     * In lace mode, FrameLayout's normal handling is used. Otherwise the parent is told not to
     * intercept, so a ScrollView cannot take over the gesture, and every event is consumed so MOVE
     * and UP keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Constants.LACE_MODE) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        mScaleDetector.onTouchEvent(event);

        if (!mIsTwoTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, with the scroll offset added and 46 dp taken off y.
                    // Every event gets the same conversion, so the points can be compared with
                    // mCenterPoint.
                    mPreMovePointF.set(event.getRawX(),
                            mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setOldProperty();
                        ((DiaryBaseView) mCurrentView).mPreMovePointF.set(event.getRawX(),
                                mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    }
                    // Hit testing uses coordinates local to this view, which is why the un-rotated
                    // corner points are enough here.
                    this.mStatus = JudgeStatus(event.getX(), event.getY());
                    view = this;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurMovePointF.set(event.getRawX(),
                            mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).mCurMovePointF.set(event.getRawX(),
                                mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    }
                    if (isEditable) {
                        // The scale is the finger's distance from the centre divided by half the
                        // unscaled diagonal. Example: a 200 by 100 item has a half-diagonal of
                        // about 111.8, so a finger 223.6 px away gives scale 2.0, which is then
                        // clamped to the limits.
                        if (mStatus == STATUS_ROTATE_ZOOM) {
                            int realWidth = mWidth / 2;
                            int realHeight = mHeight / 2;
                            float maxDistance = (float) Math.sqrt(realWidth * realWidth + realHeight
                                    * realHeight);
                            float curDistance = distance4PointF(mCenterPoint, mCurMovePointF);
                            float scale = curDistance / maxDistance;
                            if (scale <= MIN_SCALE) {
                                scale = MIN_SCALE;
                            } else if (scale >= MAX_SCALE) {
                                scale = MAX_SCALE;
                            }
                            // The turn is the angle between the previous and current finger
                            // vectors, found by the law of cosines. Example: centre (0,0),
                            // previous (100,0), current (0,100). Sides of 100, 100 and 141.4 give
                            // cos 0, so 90 degrees. The cross product 100*100 - 0*0 is positive,
                            // so the angle stays positive.
                            double preCenterDistance = distance4PointF(mCenterPoint, mPreMovePointF);
                            double moveDistance = distance4PointF(mPreMovePointF, mCurMovePointF);
                            double curCenterDistance = distance4PointF(mCenterPoint, mCurMovePointF);
                            // 余弦定理求旋转角
                            double cos = (preCenterDistance * preCenterDistance
                                    + curCenterDistance * curCenterDistance - moveDistance * moveDistance)
                                    / (2 * preCenterDistance * curCenterDistance);
                            // Rounding can push cos slightly above 1, which would make acos return
                            // NaN.
                            if (cos > 1) cos = 1;
                            double tempRotationDegree = radianToDegree(Math.acos(cos));
                            float rotateDegree = (float) tempRotationDegree;
                            PointF pa = new PointF(mPreMovePointF.x - mCenterPoint.x, mPreMovePointF.y
                                    - mCenterPoint.y);
                            PointF pb = new PointF(mCurMovePointF.x - mCenterPoint.x, mCurMovePointF.y
                                    - mCenterPoint.y);
                            float result = pa.x * pb.y - pa.y * pb.x; //两向量的叉积，决定旋转方向
                            if (result < 0) {
                                rotateDegree = -rotateDegree;
                            }
                            // mDegree keeps growing without bound; only the rotation that gets
                            // applied is taken modulo 360.
                            mDegree = mDegree + rotateDegree;
                            mScale = scale;
                            ViewHelper.setRotation(EditBorderLayout.this, mDegree % 360);
                            // Corner points first, then the frame position; the mirrored view is
                            // updated in the same order.
                            transformDraw();
                            adjustLayout();
                            if (mCurrentView instanceof DiaryBaseView) {
                                ViewHelper.setRotation(mCurrentView, mDegree % 360);
                                ((DiaryBaseView) mCurrentView).transformDraw();
                                ((DiaryBaseView) mCurrentView).adjustLayout();
                            }
                        } else if (mStatus == STATUS_DRAG) {
                            // The centre moves by the finger's delta, and the target view's centre
                            // moves by the same amount, so the two stay aligned.
                            if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {
                                mCenterPoint.x = mCenterPoint.x + mCurMovePointF.x - mPreMovePointF.x;
                                mCenterPoint.y = mCenterPoint.y + mCurMovePointF.y - mPreMovePointF.y;
                                adjustLayout();

                                if (mCurrentView instanceof DiaryBaseView) {
                                    ((DiaryBaseView) mCurrentView).mCenterPoint.x = ((DiaryBaseView) mCurrentView).mCenterPoint.x
                                            + mCurMovePointF.x - mPreMovePointF.x;
                                    ((DiaryBaseView) mCurrentView).mCenterPoint.y = ((DiaryBaseView) mCurrentView).mCenterPoint.y
                                            + mCurMovePointF.y - mPreMovePointF.y;
                                    ((DiaryBaseView) mCurrentView).adjustLayout();
                                }
                                mIsDrag = true;
                            }
                        }
                        // The previous point advances on every move, so each delta and angle
                        // covers one step only.
                        mPreMovePointF.set(mCurMovePointF);
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).mPreMovePointF.set(mCurMovePointF);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The action is chosen by where the finger lifts, found again with
                    // JudgeStatus.
                    this.mStatus = JudgeStatus(event.getX(), event.getY());
                    if (mStatus == STATUS_DELETE) {
                        this.mStatus = STATUS_INIT;
                        // Delete reports change code 1 to the target, then passes this layout to
                        // the delete callback.
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(1);
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener
                                    .onDiaryDelViewListener(view);
                        }
                    } else if (mStatus == STATUS_FAN) {
                        // Toggles mFanStatus and mirrors the target's image horizontally with
                        // scaleX -1, or sets it back to 1, then reports change code 3.
                        this.mStatus = STATUS_INIT;
                        if (mCurrentView instanceof DiaryBaseView) {
                            if ("0".equals(mFanStatus)) {
                                mFanStatus = "1";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, -1f);
                            } else if ("1".equals(mFanStatus)) {
                                mFanStatus = "0";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, 1f);
                            }
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(3);
                        }
                    } else if (mStatus == STATUS_COPY) {
                        // Copy hands the target view to the listener's copy callback.
                        this.mStatus = STATUS_INIT;
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.copy(mCurrentView);
                        }
                    } else if (mStatus == STATUS_ROTATE_ZOOM) {
                        // A rotate-zoom lift reports change code 4; a drag that really moved
                        // reports code 2.
                        this.mStatus = STATUS_INIT;
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView)
                                    .onDiaryViewChangeListener(4);
                        }
                    } else if (mStatus == STATUS_DRAG && mIsDrag) {
                        this.mStatus = STATUS_INIT;
                        mIsDrag = false;
                        if (mCurrentView instanceof DiaryBaseView) {
                            ((DiaryBaseView) mCurrentView)
                                    .onDiaryViewChangeListener(2);
                        }
                    } else {
                        // Anything else counts as a tap; the handler above holds the timing rules.
                        this.mStatus = STATUS_INIT;
                        clickCount++;
                        if (clickCount == 1) {
                            firstClickTime = System.currentTimeMillis();
                            mHandler.removeMessages(MSG_RESET_CLICKTIME);
                            mHandler.sendEmptyMessageDelayed(MSG_RESET_CLICKTIME, 500);
                        } else if (clickCount == 2) {
                            secondClickTime = System.currentTimeMillis();
                            if (secondClickTime - firstClickTime < 400) {
                                if (mCurrentView instanceof DiaryBaseView) {
                                    ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener
                                            .onDiaryItemViewDoubleClicked(mCurrentView);
                                }
                            }
                            clickCount = 0;
                            firstClickTime = 0;
                            secondClickTime = 0;
                        }
                    }
                    // On every lift the degree is passed through Utils.getRectangle and applied
                    // again to both views.
                    mDegree = Utils.getRectangle(mDegree);
                    ViewHelper.setRotation(EditBorderLayout.this, mDegree % 360);
                    transformDraw();

                    if (mCurrentView instanceof DiaryBaseView) {
                        ViewHelper.setRotation(mCurrentView, mDegree % 360);
                        ((DiaryBaseView) mCurrentView).transformDraw();
                    }

                    break;
            }
        }
        // Only the final ACTION_UP clears the pinch flag, so a pinch's own lift never runs the tap
        // or button logic.
        if (mIsTwoTouch && event.getAction() == MotionEvent.ACTION_UP) {
            mIsTwoTouch = false;
        }
        return true;
    }

    /**
     * Its scroll offset is added to every touch y, so positions follow the scrolled content.
     */
    private ScrollView mScrollView;

    /**
     * Builds two sets of corners for the box from (l,t) to (r,b): one rotated by d around the box
     * centre, and one un-rotated and placed half an icon in. Example with a 60 px icon, padding 6
     * and a scaled item of 200 by 100: the un-rotated corners start at (30,30), (236,30),
     * (236,136) and (30,136). The bounding box gives offsetX = 103 - 133 = -30 and offsetY = 53 -
     * 83 = -30, and adding half the icon back cancels that, so the corners stay where they are.
     */
    private void computeRect(int l, int t, int r, int b, float d) {
        Point p = new Point(l, t);
        Point p1 = new Point(r, t);
        Point p2 = new Point(r, b);
        Point p3 = new Point(l, b);
        Point center = new Point((l + r) / 2, (t + b) / 2);

        mLTPoint1 = obtainRoationPoint(center, p, d);
        mRTPoint1 = obtainRoationPoint(center, p1, d);
        mRBPoint1 = obtainRoationPoint(center, p2, d);
        mLBPoint1 = obtainRoationPoint(center, p3, d);

        mLTPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2);
        mRTPoint = new Point(mDrawableWidth / 2 + r, mDrawableWidth / 2);
        mRBPoint = new Point(mDrawableWidth / 2 + r, mDrawableWidth / 2 + b);
        mLBPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2 + b);


        PointF p4 = new PointF(mLTPoint);
        PointF p5 = new PointF(mRTPoint);
        PointF p6 = new PointF(mRBPoint);
        PointF p7 = new PointF(mLBPoint);

        ArrayList<PointF> list = new ArrayList<PointF>();
        list.add(p4);
        list.add(p5);
        list.add(p6);
        list.add(p7);

        // viewLeft ends up as the largest x and viewRight as the smallest, so their difference is
        // the width; the y pair works the same way.
        int viewLeft = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int viewRight = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = viewLeft - viewRight;
        int viewTop = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int viewBottom = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = viewTop - viewBottom;

        Point viewCenter = new Point((viewLeft + viewRight) / 2, (viewTop + viewBottom) / 2);
        offsetX = mViewWidth / 2 - viewCenter.x;
        offsetY = mViewHeight / 2 - viewCenter.y;
        mLTPoint.x += offsetX + mDrawableWidth / 2;
        mRTPoint.x += offsetX + mDrawableWidth / 2;
        mRBPoint.x += offsetX + mDrawableWidth / 2;
        mLBPoint.x += offsetX + mDrawableWidth / 2;

        mLTPoint1.x += offsetX + mDrawableWidth / 2;
        mRTPoint1.x += offsetX + mDrawableWidth / 2;
        mRBPoint1.x += offsetX + mDrawableWidth / 2;
        mLBPoint1.x += offsetX + mDrawableWidth / 2;

        mLTPoint.y += offsetY + mDrawableHeight / 2;
        mRTPoint.y += offsetY + mDrawableHeight / 2;
        mRBPoint.y += offsetY + mDrawableHeight / 2;
        mLBPoint.y += offsetY + mDrawableHeight / 2;

        mLTPoint1.y += offsetY + mDrawableHeight / 2;
        mRTPoint1.y += offsetY + mDrawableHeight / 2;
        mRBPoint1.y += offsetY + mDrawableHeight / 2;
        mLBPoint1.y += offsetY + mDrawableHeight / 2;

        // The button points are the corner Point objects themselves, so they always match the
        // latest computeRect.
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mFanPoint = LocationToPoint(fanLocation);
        mCopyPoint = LocationToPoint(copyLocation);
    }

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

    /**
     * Sorts a list view of the argument array in place and returns the last element. With no
     * arguments, list.get(-1) throws.
     */
    public int getMaxValue(Integer... para) {
        List list = Arrays.asList(para);
        Collections.sort(list);
        return (Integer) list.get(list.size() - 1);
    }

    public String getFanStatus() {
        return mFanStatus;
    }

    public void setFanStatus(String mFanStatus) {
        this.mFanStatus = mFanStatus;
    }

    /**
     * Same sort, returning the first element; with no arguments it throws as well.
     */
    public int getMinValue(Integer... para) {
        List list = Arrays.asList(para);
        Collections.sort(list);
        return (Integer) list.get(0);
    }

    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Rotates p about ct by d degrees. The polar angle comes from asin, worked out per quadrant.
     * Because y points down on screen, a positive d turns clockwise as seen. Example: with ct
     * (0,0), p (10,0) and d 90, angle 0 becomes 90 degrees and the result rounds to (0,10). If p
     * equals ct, ct itself is returned.
     */
    public static Point obtainRoationPoint(Point ct, Point p, float d) {
        Point pSrc = new Point();
        pSrc.x = p.x - ct.x;
        pSrc.y = p.y - ct.y;
        Point pFinal = new Point();
        double r = Math.sqrt(pSrc.x * pSrc.x + pSrc.y * pSrc.y);
        double a = 0;
        if (pSrc.x == 0 && pSrc.y == 0) {// 与中心点重叠，不必旋转
            return ct;
        } else if (pSrc.x >= 0 && pSrc.y >= 0) { // 第一象限
            a = Math.asin(pSrc.y / r);
        } else if (pSrc.x < 0 && pSrc.y >= 0) { // 第二象限
            a = Math.PI / 2 + Math.asin(Math.abs(pSrc.x) / r);
        } else if (pSrc.x < 0 && pSrc.y < 0) {// 第三象限
            a = Math.PI + Math.asin(Math.abs(pSrc.y) / r);
        } else if (pSrc.x >= 0 && pSrc.y < 0) { // 第四象限
            a = Math.PI * 3 / 2 + Math.asin(pSrc.x / r);
        }
        a = radianToDegree(a);
        a += d; // d表示整个旋转角度，需要累加
        a = degreeToRadian(a);
        pFinal.x = (int) Math.round(r * Math.cos(a)); //四舍五入
        pFinal.y = (int) Math.round(r * Math.sin(a));
        pFinal.x += ct.x;
        pFinal.y += ct.y;
        return pFinal;
    }

    /**
     * Checks the corners in a fixed order. First the rotate-zoom point, with a radius of one full
     * control icon; then delete, flip and copy, each with half the delete icon. Anything else is a
     * drag. With 60 px icons that means 60 px against 30 px, and where the circles overlap the
     * earlier check wins. Copy is never chosen for a background item.
     */
    private int JudgeStatus(float x, float y) {
        PointF pf = new PointF(x, y);
        PointF pf1 = new PointF(mControlPoint);
        PointF pf2 = new PointF(mDelPoint);
        PointF pf3 = new PointF(mFanPoint);
        PointF pf4 = new PointF(mCopyPoint);
        float distance = distance4PointF(pf, pf1);
        float distance2 = distance4PointF(pf, pf2);
        float distance3 = distance4PointF(pf, pf3);
        float distance4 = distance4PointF(pf, pf4);
        int status = STATUS_INIT;
        if (distance < Math.min(mDrawableWidth, mDrawableHeight)) {
            status = STATUS_ROTATE_ZOOM;
        } else if (distance2 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            status = STATUS_DELETE;
        } else if (distance3 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            status = STATUS_FAN;
        } else if (distance4 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2) && !isBg) {
            status = STATUS_COPY;
        } else {
            status = STATUS_DRAG;
        }
        return status;
    }

    public boolean getIsBg() {
        return isBg;
    }

    public float getImageDegree() {
        return mDegree;
    }

    /**
     * Rotates only this layout. The rotated corners used by contains keep their old values until
     * the next transformDraw.
     */
    public void setImageDegree(float degree) {
        mDegree = degree;
        ViewHelper.setRotation(EditBorderLayout.this, mDegree % 360);
    }

    /**
     * Inverse of the constructor's conversion: 1296 / 1080 gives 1.2. The height getter also
     * divides by the width.
     */
    public float getImageX() {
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

    public float getImgAlpha() {
        return alpha;
    }

    public int getZ_Index() {
        return z_index;
    }

    public void setZ_Index(int z_index) {
        this.z_index = z_index;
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

    public String getFontType() {
        return textFont;
    }

    public int getFontColor() {
        return textColor;
    }

    public String getViewType() {
        return mViewType;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Only stores the value; the frame is resized on the next transformDraw and adjustLayout.
     */
    public void setImageScale(float scale) {
        mScale = scale;
    }

    /**
     * Sets the unscaled width; it takes effect on the next transformDraw and adjustLayout.
     */
    public void setTextWidth(int mTextViewWidth) {
        this.mWidth = mTextViewWidth;
    }

    public void setTextHeight(int mTextViewHeight) {
        this.mHeight = mTextViewHeight;
    }

    /**
     * Returns the live point, not a copy, so the next adjustLayout uses any change the caller
     * makes to it.
     */
    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Keeps the caller's PointF itself, so later drags change that object, and repositions the
     * frame at once.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.mCenterPoint = centerPoint;
        adjustLayout();
    }

    /**
     * Resizes the params only; nothing here requests a new layout. Example: 200 by 100 at scale
     * 1.5 with a 60 px delete icon gives 360 by 210.
     */
    public void setViewHeight() {
        int offsetWidth = (int) (mWidth * mScale);
        int offsetHeight = (int) (mHeight * mScale);
        if (null != mParams) {
            mParams.width = offsetWidth + mDelDrawableWidth;
            mParams.height = offsetHeight + mDelDrawableHeight;
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void hideWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.GONE);
        }
    }

    /**
     * Tests (x, y) against the rotated frame polygon in parent coordinates, offset by getX and
     * getY, and tells the listener on a hit. transformDraw must have run at least once, since only
     * computeRect sets the rotated corners.
     */
    public boolean contains(float x, float y) {
        ArrayList<PointF> list = new ArrayList<PointF>();
        list.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        list.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        list.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        list.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));
        boolean contains = new Lasso(list).contains(x, y);
        if (contains) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
        return contains;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void onAttachToViewListener(View view) {
        if (null != mOnDiaryItemViewEventListener) {
            mOnDiaryItemViewEventListener.onAttachToView(view);
        }
    }

    /**
     * Pinch scaling multiplies the scale by each step's factor, so 1.0 times 1.1 twice gives 1.21,
     * then clamps it and copies the result onto the target view. Change code 4 is reported when
     * the pinch ends.
     */
    private class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mIsTwoTouch = true;
            mScale *= detector.getScaleFactor();
            mScale = Math.max(MIN_SCALE, Math.min(mScale, MAX_SCALE));
            transformDraw();
            adjustLayout();
            if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).mScale = mScale;
                ((DiaryBaseView) mCurrentView).transformDraw();
                ((DiaryBaseView) mCurrentView).adjustLayout();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(4);
            }
        }
    }

    /**
     * Unchecked, so methods that throw it need no throws clause.
     */
    public static class NotSupportedException extends RuntimeException {
        private static final long serialVersionUID = 1674773263868453754L;

        public NotSupportedException() {
            super();
        }

        public NotSupportedException(String message) {
            super(message);
        }
    }

    /**
     * Type codes 2 and 5 rebuild everything once attached, when the current view may have its size
     * and the listener may have been set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (type == 2 || type == 5) {
            initData();
        }
    }

    /**
     * 180 degrees gives PI; radianToDegree is the inverse.
     */
    public static double degreeToRadian(double data) {
        return data * Math.PI / 180;
    }

    public static double radianToDegree(double data) {
        return data * 180 / Math.PI;
    }

    private Context          mContext;
    /**
     * moveOtherView scans these for the editable child to move.
     */
    private ViewGroup        mRootView, mCustomBgView;
    private DisplayMetrics   metrics;
    private int              mParentWidth;  //即整个底层容器的宽度
    /**
     * The item being edited. When it is a DiaryBaseView, its centre, scale, rotation and flip
     * change together with this frame.
     */
    private View             mCurrentView;

}
