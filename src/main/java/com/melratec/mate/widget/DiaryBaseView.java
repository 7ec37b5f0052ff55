/*
 * Implements a diary-page image item as a FrameLayout that can be dragged, rotated and scaled,
 * holding an ImageView, four corner buttons and a hint label. Its geometry is a center point, a
 * rotation in degrees and a scale applied to an unscaled pixel width and height. transformDraw
 * resizes the layout params and recomputes the corner points, and adjustLayout then places the
 * frame around the center. A touch down picks the control under the finger and snapshots the
 * current properties; moves rotate, scale or drag, and the lift reports delete, mirror (fan),
 * copy, rotate or move to the OnDiaryItemViewEventListener along with that snapshot. Items not in
 * edit mode either enter it on a tap or pass their drag on to the sibling item that is in edit
 * mode.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Lasso;
import com.melratec.mate.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiaryBaseView extends FrameLayout {
    private static final String TAG = "DiaryBaseView";
    /**
     * Corner indices in clockwise order from top-left; LocationToPoint maps each to the matching
     * control point computed by computeRect, and any other value falls back to the top-left point.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    //basic atributions
    public static final int DEFAULT_BG_WIDTH = 1 * DiaryApplication.getWidth();
    /**
     * Evaluated once when the class is initialized, so DiaryApplication must already know the
     * screen width; on a 1080 px wide screen this is (int) 345.6 = 345 px. DEFAULT_BG_WIDTH just
     * above is likewise the full screen width, fixed at class load.
     */
    public static final int DEFAULT_PIC_WIDTH = (int) (0.32 * DiaryApplication.getWidth());
    public static final float DEFAULT_DEGREE = 0f;//default degree is 0
    public static final float DEFAULT_SCALE = 1f;//default scale is 1
    /**
     * Frame padding and width are given in dp and converted to pixels in initData; until then the
     * fields below hold these raw numbers.
     */
    public static final int DEFAULT_FRAME_PADDING = 2;//the padding of the pic's border, in dp
    public static final int DEFAULT_FRAME_COLOR = 0xFFFFFFFF;//default color is white
    public static final int DEFAULT_FRAME_WIDTH = 1;//default border's width, in dp
    /**
     * Index 2 is RIGHT_BOTTOM, so the rotate-and-zoom handle is hit-tested at the bottom-right
     * corner, where initControlImage also places the rotate button by gravity.
     */
    public final static int DEFAULT_CONTROL_LOCATION = 2;
    /**
     * Bounds for mScale, applied both by the one-finger rotate handle and by the pinch listener;
     * because these are non-final statics, changing one affects every instance.
     */
    public static float MAX_SCALE = 10.0f;
    public static float MIN_SCALE = 0.15f;

    public static final boolean DEFAULT_EDITABLE = true;
    //control divices
    private Drawable controlDrawable;
    private Drawable deleteDrawable;
    private Drawable copyDrawable;
    //drawable's width and height
    private int mDrawableWidth;
    /**
     * Intrinsic sizes are read once in init, before initExtraViews builds layout params. The
     * delete drawable's size is the margin added around the image in mParams and the side of every
     * control button. The rotate drawable's size pads the box in adjustLayout and sets the rotate
     * handle's hit radius.
     */
    private int mDrawableHeight;
    private int mDelDrawableWidth;
    private int mDelDrawableHeight;
    private int mCopyDrawableWidth;
    private int mCopyDrawableHeight;
    /**
     * Center of the item in the parent's coordinates, in pixels; adjustLayout derives the frame's
     * bounds from it and drags move it directly. The constructor fills only x; y is set when the
     * picture is placed through setCenterPoint.
     */
    public PointF mCenterPoint = new PointF();
    public float mDegree = DEFAULT_DEGREE;
    public float mScale = DEFAULT_SCALE;
    /**
     * Corner-button centers in this view's local, unrotated coordinates. computeRect rebuilds them
     * on each transformDraw and JudgeStatus compares touches against them; after computeRect each
     * holds the same Point object as one of mLTPoint to mLBPoint.
     */
    public Point mControlPoint = new Point();
    public Point mDelPoint = new Point();
    public Point mFanPoint = new Point();
    public Point mCopyPoint = new Point();

    /**
     * Unsuffixed corners are unrotated positions used for the control buttons; the corners ending
     * in 1 are rotated by mDegree and are what contains tests against.
     */
    private Point mLTPoint;
    private Point mLTPoint1;
    private Point mRTPoint;
    private Point mRTPoint1;
    private Point mRBPoint;
    private Point mRBPoint1;
    private Point mLBPoint;
    private Point mLBPoint1;
    /**
     * Unscaled image size in pixels; on screen it is multiplied by mScale, and it is persisted as
     * a fraction of the parent width through getImageWidth and getImageHeight.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Set by computeRect from the bounding box of the unrotated control points; offsetX and
     * offsetY are the shift that centers that box.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int offsetX;
    private int offsetY;
    /**
     * Last left and top computed by adjustLayout.
     */
    private int mViewPaddingLeft;
    private int mViewPaddingTop;
    public static final String TEXT_TYPE = "text";
    public static final String PHOTO_TYPE = "photo";
    public static final String STICKER_TYPE = "sticker";
    /**
     * Pinch detector, fed from onTouchEvent only while some item in either container is editable.
     */
    public ScaleGestureDetector mScaleDetector;
    /**
     * Touch statuses: JudgeStatus picks one on ACTION_DOWN, ACTION_MOVE acts on rotate-zoom or
     * drag, and ACTION_UP re-picks it from the lift position, runs the matching action and resets
     * to STATUS_INIT.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_DRAG = 1;
    public static final int STATUS_ROTATE_ZOOM = 2;
    public static final int STATUS_DELETE = 3;
    public static final int STATUS_FAN = 4;
    public static final int STATUS_COPY = 5;
    private int mStatus = STATUS_INIT;
    private int framePadding = DEFAULT_FRAME_PADDING;
    private int frameColor = DEFAULT_FRAME_COLOR;
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    private DisplayMetrics metrics;
    private Paint mPaint;
    private Context mContext;
    private Button mDragTip;
    private Button mDeleteTip;
    private Button mFanTip;
    private Button mCopyTip;
    private TextView mTipTextView;
    /**
     * In edit mode the control buttons and the dashed border background show, JudgeStatus runs on
     * touch, and moves act on this item; out of it, a tap selects the item and drags are
     * forwarded.
     */
    private boolean isEditable = DEFAULT_EDITABLE;

    private int mDragBtnSize;
    private int mDelBtnSize;
    private int mFanBtnSize;
    private int mCopyBtnSize;
    /**
     * Touch positions in content coordinates: raw screen x, and raw screen y plus the scroll
     * offset minus a fixed 46 dp. ACTION_DOWN and ACTION_MOVE use the same formula, so their
     * differences are true finger movements even while the page scrolls.
     */
    public PointF mPreMovePointF = new PointF();
    public PointF mCurMovePointF = new PointF();
    private FrameLayout.LayoutParams mDragParams;
    private FrameLayout.LayoutParams mDelParams;
    private FrameLayout.LayoutParams mFanParams;
    private FrameLayout.LayoutParams mCopyParams;
    private FrameLayout.LayoutParams mTipTextParams;
    /**
     * Corner index per control: rotate bottom-right, delete top-left, fan top-right, copy
     * bottom-left. These drive hit testing only; the buttons are drawn by the gravities set in
     * initControlImage, so changing one side without the other moves a hit area away from its
     * button.
     */
    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    private int deleteLocation = 0;
    private int fanLocation = 1;
    private int copyLocation = 3;
    private float textSize;
    /**
     * Snapshot of z-index, rotation, size, position, scale and fan status, taken before each
     * gesture and passed with every change callback.
     */
    private RevokeProperty mOldProperty;
    private int textColor;
    private String textFont;
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;
    private View view;
    /**
     * Set by the pinch listener; while true, onTouchEvent skips its single-finger handling, and
     * the next ACTION_UP clears it.
     */
    private boolean mIsTwoTouch = false;
    /**
     * mIsDrag turns true only after a drag actually moved the center, so a lift without motion is
     * not reported as a move; mIsMove marks that this non-editable item is forwarding its drag to
     * the editable one.
     */
    private boolean mIsDrag;
    private boolean mIsMove;
    /**
     * "0" shows the image as is and "1" mirrors it horizontally through scaleX -1; any other value
     * leaves scaleX untouched.
     */
    private String mFanStatus = "0";
    private DiaryViewItem mDiaryViewItem;
    private int mParentWidth;
    /**
     * Page slot of a background item; loadCreatePic centers it at this index times the page height
     * plus half a page.
     */
    private int mInsertIndex = 0;
    private String mLocalImagePath;
    /**
     * Double-tap state: the number of taps and the times of the first and second.
     */
    private int clickCount = 0;
    private long firstClickTime;
    private long secondClickTime;
    private Handler mHandler = new Handler();
    /**
     * Posted 500 ms after a first tap so a lone tap does not pair with a much later one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    };
    private String mContent;
    /**
     * Item type code: 2 and 5 defer setup to onAttachedToWindow and size themselves from the
     * loaded picture, and 1, 2, 5 and 6 get the hint label.
     */
    private int type;
    public float density;
    private String mViewType;
    public String mImagePath;
    /**
     * A background item lives in mCustomBgView, takes the full screen width, has no copy action
     * and starts with its controls hidden.
     */
    private boolean isBg;
    /**
     * Stored as given; getZ_index below computes the live child index instead.
     */
    private int z_index;
    /**
     * Its scroll offset converts raw touch y into content y and places new pictures a third of a
     * screen below the visible top.
     */
    private ScrollView mScrollView;
    private float alpha;
    public ImageView mImageView;
    public FrameLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mImageParams;
    public DisplayMetrics mDisplayMetrics;
    /**
     * The two containers that moveOtherView, getHasEditView and getZ_index scan.
     */
    private ViewGroup mRootView;
    private ViewGroup mCustomBgView;

    /**
     * Returns this view; the field is set in the constructor and again on every touch down.
     */
    public View getView() {
        return view;
    }

    /**
     * Copies the persisted properties from the item. Width and height are both stored as fractions
     * of the screen width and multiplied by it, so the aspect ratio is kept on any screen: width
     * 0.5 and height 0.25 on a 1080 px screen give 540 by 270 px. The context is cast to Activity
     * to read display metrics, so any other context throws ClassCastException.
     */
    public DiaryBaseView(Context context, int type, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        super(context);
        this.mDiaryViewItem = diaryViewItem;
        // Screen width, the base for the fractions read back by getImageX, getImageY,
        // getImageWidth and getImageHeight.
        mParentWidth = DiaryApplication.getWidth();
        mContext = context;
        this.mContent = diaryViewItem.text;
        this.type = type;
        this.view = this;
        this.mViewType = diaryViewItem.type;
        this.mLocalImagePath = diaryViewItem.imagePath;
        this.mImagePath = diaryViewItem.image;
        this.mScale = diaryViewItem.scale;
        this.mDegree = diaryViewItem.rotate;
        this.textSize = diaryViewItem.fontSize;
        this.textColor = diaryViewItem.fontColor;
        this.textFont = diaryViewItem.fontType;
        this.isBg = diaryViewItem.isBg;
        this.z_index = diaryViewItem.z_index;
        this.mWidth = (int) (diaryViewItem.width * mParentWidth);
        this.mHeight = (int) (diaryViewItem.height * mParentWidth);
        this.mCenterPoint.x = diaryViewItem.xRate;
        this.mFanStatus = diaryViewItem.fanStatus;
        this.alpha = diaryViewItem.alpha;
        this.mScrollView = scrollView;
        this.mRootView = rootView;
        this.mCustomBgView = customBgView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        this.density = mDisplayMetrics.density;
        // types 2 and 5 are initialized once attached to the window
        if (type != 2 && type != 5) {
            initData();
        }
    }

    /**
     * These constructors leave the item fields at their defaults and go straight to init, so no
     * diary item, containers or scroll view are set.
     */
    public DiaryBaseView(Context context) {
        this(context, null);
    }

    public DiaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Frame padding and width must be in pixels before init reads them into the paint; after the
     * children are built, the listener, if already set, is told the view is attached.
     */
    public void initData() {
        //convert the frame dimensions from dp to pixels
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);
        // Overrides the white default with the gray resource.
        frameColor = getResources().getColor(R.color.gray);
        init();
        onAttachToViewListener(this);
    }


    /**
     * Builds the dashed stroke paint, loads each control drawable only if it is not set yet, and
     * records their intrinsic sizes before initExtraViews uses them for layout params.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果。 true是去除
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 5 px on and 5 px off, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        mPaint.setPathEffect(effects);
        if (controlDrawable == null) {
            //set the default rotate drawable
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }
        if (deleteDrawable == null) {
            //set the default delete drawable
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }
        if (copyDrawable == null) {
            //set the default copy drawable
            copyDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_copy_normal);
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
     * The frame is the image size plus one delete-drawable width and height, so each corner button
     * of that size is centered on an image corner. Types 2 and 5 leave the height as WRAP_CONTENT
     * until the picture arrives. A background takes the full screen width, and a missing size
     * falls back to 32 percent of the screen width and height.
     */
    private void initExtraViews() {
        mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        if (type == 2 || type == 5) {
            if (isBg) {
                mWidth = DEFAULT_BG_WIDTH;
            } else if (mWidth == 0 || mHeight == 0) {
                mWidth = DEFAULT_PIC_WIDTH;
                mHeight = (int) (0.32 * DiaryApplication.getHeight());
            }
            mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth, mHeight + mDelDrawableHeight);
        }
        setLayoutParams(mParams);
        setBackgroundResource(R.drawable.text_bg_border);
        // Rotation applies to the whole frame, so the image and buttons turn together; the modulo
        // keeps the angle below 360 in magnitude, so 370 becomes 10 and -30 stays -30.
        ViewHelper.setRotation(this, mDegree % 360f);
        //设置不可编辑时候,不显示点
        if (!isEditable) {
            // Out of edit mode the controls are hidden and the geometry refreshed; no ImageView is
            // created on this path.
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
            transformDraw();
        } else {
            // The image view is created only once. Types 2 and 5 wait for the asynchronous load to
            // learn the height; other types know their size and show a center-cropped image right
            // away.
            if (mImageView == null) {
                mImageView = new ImageView(getContext());
                if (type == 2 || type == 5) {
                    loadCreatePic();
                } else {
                    mImageParams = new LayoutParams(mWidth, mHeight);
                    mImageView.setLayoutParams(mImageParams);
                    mImageParams.gravity = Gravity.CENTER;
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("0".equals(mFanStatus)) {
                        ViewHelper.setScaleX(mImageView, 1);
                    } else if ("1".equals(mFanStatus)) {
                        ViewHelper.setScaleX(mImageView, -1);
                    }
                    loadPic();
                    addView(mImageView, mImageParams);

                    // The buttons are added after the image, so FrameLayout draws them on top of
                    // it.
                    transformDraw();
                    initControlImage();
                    diaryItemViewChangeListener();
                    mImageView.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Retry counter shared by loadCreatePic and loadPic and never reset, so together they get at
     * most two retries after the first failure.
     */
    private int mLoadPicNum = 1;

    /**
     * Loads the local picture at no more than 32 percent of the screen, keeps mWidth and derives
     * the height from the picture's aspect ratio. A background is centered in its page slot.
     * Anything else is centered a third of a screen below the visible top, at half the screen
     * width if x is still 0, and is then reloaded through loadPic at its final size so a tint can
     * apply.
     */
    private void loadCreatePic() {
        Glide.with(mContext).load(mLocalImagePath)
                .error(R.mipmap.channel_default_2_3_v)
                .override(DEFAULT_PIC_WIDTH, (int) (0.32 * DiaryApplication.getHeight()))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mImageParams = new LayoutParams(mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        float w = drawable.getIntrinsicWidth();
                        float h = drawable.getIntrinsicHeight();
                        // Height follows the aspect ratio and truncates: width 345 with a 400 by
                        // 600 drawable gives 345 / 0.667 = 517.
                        mImageParams.height = (int) (mImageParams.width / (w / h));
                        mHeight = mImageParams.height;
                        mWidth = mImageParams.width;
                        // The frame keeps one delete-drawable height of room for the buttons.
                        mParams.height = mHeight + mDelDrawableHeight;
                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(drawable);
                        mImageParams.gravity = Gravity.CENTER;
                        // The page height is read into a shared static the first time any picture
                        // loads.
                        if (Constants.mCustomBgDefaultHeight == 0) {
                            Constants.mCustomBgDefaultHeight = Utils.getPrintDiaryPageHeight();
                        }
                        if (isBg) {
                            // With a page height of 1500 and insert index 2, the center lands at
                            // 3000 + 750 = 3750.
                            final float sticky = Constants.mCustomBgDefaultHeight * mInsertIndex;
                            //set mCenterPoint
                            setCenterPoint(new PointF(mCenterPoint.x, sticky + Constants.mCustomBgDefaultHeight / 2));
                            // removeView comes first so addView never sees a child that already
                            // has this parent, which would throw; on the first load the image is
                            // not yet a child and the removal does nothing.
                            removeView(mImageView);
                            addView(mImageView, mImageParams);
                        } else {
                            if (mCenterPoint.x == 0f) {
                                mCenterPoint.x = DiaryApplication.getWidth() / 2;
                            }
                            setCenterPoint(new PointF(mCenterPoint.x, mScrollView.getScrollY() + DiaryApplication.getHeight() / 3));
                            removeView(mImageView);
                            addView(mImageView, mImageParams);
                            loadPic();
                        }
                        transformDraw();
                        initControlImage();
                        diaryItemViewChangeListener();
                        mImageView.setAlpha(alpha);
                        if ("0".equals(mFanStatus)) {
                            ViewHelper.setScaleX(mImageView, 1);
                        } else if ("1".equals(mFanStatus)) {
                            ViewHelper.setScaleX(mImageView, -1);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Once the shared counter reaches 3, the error drawable's aspect ratio
                        // sizes the item, and the picture is placed a third of a screen below the
                        // visible top, backgrounds included.
                        if (mLoadPicNum < 3) {
                            mLoadPicNum++;
                            loadCreatePic();
                        } else {
                            mImageParams = new LayoutParams(mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                            float w = errorDrawable.getIntrinsicWidth();
                            float h = errorDrawable.getIntrinsicHeight();
                            mImageParams.height = (int) (mImageParams.width / (w / h));
                            mHeight = mImageParams.height;
                            mParams.height = mHeight + mDelDrawableHeight;
                            mImageView.setLayoutParams(mImageParams);
                            mImageView.setImageDrawable(errorDrawable);
                            mImageParams.gravity = Gravity.CENTER;
                            setCenterPoint(new PointF(mCenterPoint.x, mScrollView.getScrollY() + DiaryApplication.getHeight() / 3));
                            removeView(mImageView);
                            addView(mImageView, mImageParams);
                            transformDraw();
                            initControlImage();
                            mImageView.setAlpha(alpha);
                        }
                    }
                });
    }

    /**
     * Reloads the local picture as a bitmap at the current size and tints it when mVariableColor
     * is non-zero; nothing happens until the size is known. After the shared retries it tries the
     * remote mImagePath at natural size, and if that also fails it shows the placeholder.
     */
    public void loadPic() {
        Log.d(TAG, "loadPic: " + mWidth + " height = " + mHeight);
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        Glide.with(mContext).load(mLocalImagePath)
                .asBitmap()
                .override(mWidth, mHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A color of 0 means no tint, so fully transparent black can never be used
                        // as one.
                        if (mVariableColor != 0) {
                            mImageView.setImageBitmap(Utils.tintBitmap(bitmap, mVariableColor));
                        } else {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (mLoadPicNum < 3) {
                            mLoadPicNum++;
                            loadPic();
                        } else {
                            // Last fallback: the remote image at its natural size, then the
                            // placeholder resource; this branch has no retries of its own.
                            Glide.with(mContext).load(mImagePath)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                            if (mVariableColor != 0) {
                                                mImageView.setImageBitmap(Utils.tintBitmap(bitmap, mVariableColor));
                                            } else {
                                                mImageView.setImageBitmap(bitmap);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            mImageView.setImageResource(R.mipmap.channel_default_2_3_v);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * creates or shows the delete, fan, copy and rotate buttons and the tip text*/
    private void initControlImage() {
        // Every button is a square as wide as the delete drawable.
        mDelBtnSize = mDragBtnSize = mFanBtnSize = mCopyBtnSize = mDelDrawableWidth;
        // Each button is built once; later calls only show it again. The buttons are non-clickable
        // and non-focusable so touches pass to this view, whose onTouchEvent hit-tests the corners
        // itself.
        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);
            mDelParams = new LayoutParams(mDelBtnSize, mDelBtnSize);
            mDelParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(mDeleteTip, mDelParams);
            if (isEditable) {
                mDeleteTip.setVisibility(View.VISIBLE);
            } else {
                mDeleteTip.setVisibility(View.GONE);
            }
            // The background check comes after the edit check, so a background's button stays
            // hidden even in edit mode.
            if (isBg) {
                mDeleteTip.setVisibility(View.GONE);
            }
        } else {
            mDeleteTip.setVisibility(View.VISIBLE);
        }

        if (mFanTip == null) {
            mFanTip = new Button(getContext());
            mFanTip.setBackgroundResource(R.mipmap.ic_f_fan_normal);
            mFanTip.setFocusable(false);
            mFanTip.setFocusableInTouchMode(false);
            mFanTip.setClickable(false);
            mFanParams = new LayoutParams(mFanBtnSize, mFanBtnSize);
            mFanParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(mFanTip, mFanParams);
            if (isEditable) {
                mFanTip.setVisibility(View.VISIBLE);
            } else {
                mFanTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mFanTip.setVisibility(View.GONE);
            }
        } else {
            mFanTip.setVisibility(View.VISIBLE);
        }

        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);
            mCopyParams = new LayoutParams(mCopyBtnSize, mCopyBtnSize);
            mCopyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(mCopyTip, mCopyParams);
            if (isEditable) {
                mCopyTip.setVisibility(View.VISIBLE);
            } else {
                mCopyTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mCopyTip.setVisibility(View.GONE);
            }
        } else if (!isBg) {
            mCopyTip.setVisibility(View.VISIBLE);
        }
        // The hint label spans the bottom edge at 10 sp, only for types 1, 2, 5 and 6 and never
        // for a background.
        if (type == 2 || type == 1 || type == 6 || type == 5) {
            if (!isBg) {
                if (mTipTextView == null) {
                    mTipTextView = new TextView(getContext());
                    mTipTextView.setText(mContext.getString(R.string.double_click_to_update));
                    mTipTextView.setTextSize(10);
                    mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mTipTextView.setGravity(Gravity.CENTER);
                    mTipTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        }
        // The rotate button is added last, so it draws above the hint label it shares the bottom
        // edge with.
        if (mDragTip == null) {
            mDragTip = new Button(getContext());
            mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mDragTip.setFocusable(false);
            mDragTip.setFocusableInTouchMode(false);
            mDragTip.setClickable(false);
            mDragParams = new LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(mDragTip, mDragParams);
            if (isEditable) {
                mDragTip.setVisibility(View.VISIBLE);
            } else {
                mDragTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mDragTip.setVisibility(View.GONE);
            }
        } else {
            mDragTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the frame around mCenterPoint; the box is the scaled image plus one rotate-drawable
     * size. With mWidth 300, mScale 1.5 and a 60 px drawable, nWidth is 510, and a center x of 540
     * gives left 285 and right 795. layout moves the view at once, and the margins make the next
     * layout pass keep that spot.
     */
    public void adjustLayout() {
        int nWidth = (int) (mWidth * mScale) + mDrawableWidth;
        int nHeight = (int) (mHeight * mScale) + mDrawableHeight;
        //set the inflater view's center 中点左移x减去宽度/2　中点上移y减去高度/2
        int l = (int) (mCenterPoint.x - nWidth / 2);
        int t = (int) (mCenterPoint.y - nHeight / 2);
        if (mViewPaddingLeft != l || mViewPaddingTop != t) {
            mViewPaddingLeft = l;
            mViewPaddingTop = t;
        }
        int r = l + nWidth;
        int b = t + nHeight;
        layout(l, t, r, b);

        mParams.setMargins(l, t, 0, 0);
    }

    /**
     * Recomputes the corner points for the scaled image padded by framePadding and resizes both
     * layout params to the scaled size. Any exception, for example params not built yet, is
     * printed, and invalidate still runs.
     */
    public void transformDraw() {
        try {
            int nWidth = (int) (mWidth * mScale);
            int nHeight = (int) (mHeight * mScale);
            computeRect(-framePadding, -framePadding, nWidth + framePadding, nHeight + framePadding, mDegree);
            mParams.width = nWidth + mDelDrawableWidth;
            mParams.height = nHeight + mDelDrawableHeight;
            //update image's width and height
            mImageParams.width = nWidth;
            mImageParams.height = nHeight;
            mImageView.setLayoutParams(mImageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * onTouchEvent calls this listener without a null check, so it must be set before the first
     * touch.
     */
    public void setDiaryItemViewListener(OnDiaryItemViewEventListener onItemViewListener) {
        this.mOnDiaryItemViewEventListener = onItemViewListener;
    }

    /**
     * Read only when a background picture finishes loading, so it must be set before then to
     * affect placement.
     */
    public void setInsertIndex(int insertIndex) {
        this.mInsertIndex = insertIndex;
    }

    public int getInsertIndex() {
        return mInsertIndex;
    }

    /**
     * Moves the first editable item found, checking the root container's items before the
     * background container, and stops there. The action is passed on so the target snapshots on
     * ACTION_DOWN and reports the move on ACTION_UP.
     */
    private void moveOtherView(float diffX, float diffY, int action) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) child;
                if (baseView.isEditable()) {
                    baseView.moveView(diffX, diffY, action);
                    return;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView baseTextView = (DiaryBaseTextView) child;
                if (baseTextView.isEditable()) {
                    baseTextView.moveView(diffX, diffY, action);
                    return;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) child;
                if (laceLayout.isEditable()) {
                    laceLayout.moveView(diffX, diffY, action);
                    return;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) child;
                if (baseView.isEditable()) {
                    baseView.moveView(diffX, diffY, action);
                    return;
                }
            }
        }
    }

    /**
     * Live index of this view among its container's children, searching the background container
     * for background items; 0 if it is not found.
     */
    private int getZ_index() {
        if (getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (mCustomBgView.getChildAt(i).equals(this)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i).equals(this)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * True if any item in either container is in edit mode; gates both pinch handling and drag
     * forwarding.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) child;
                if (baseView.isEditable()) {
                    return true;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) child;
                if (textView.isEditable()) {
                    return true;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) child;
                if (laceLayout.isEditable()) {
                    return true;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) child;
                if (baseView.isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taken on each touch down and by moveView before changes, so a listener can undo the gesture;
     * size and position are stored as fractions of the screen width.
     */
    public void setOldProperty() {
        mOldProperty = new RevokeProperty();
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setHeight(getImageHeight());
        mOldProperty.setWidth(getImageWidth());
        mOldProperty.setxRate(getImageX());
        mOldProperty.setyRate(getImageY());
        mOldProperty.setScale(mScale);
        mOldProperty.setFanStatus(mFanStatus);
    }

    /**
     * In lace mode touches get the default handling. Otherwise this view claims every gesture by
     * returning true; while any item is editable it stops the parents from intercepting, so the
     * scroll view does not steal a drag, and it feeds the pinch detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Constants.LACE_MODE) {
            return super.onTouchEvent(event);
        }
        if (getHasEditView()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            mScaleDetector.onTouchEvent(event);
        }
        if (!mIsTwoTouch) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mPreMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    // The snapshot is taken on every down, editable or not; the status is chosen
                    // only in edit mode, so a non-editable item keeps its last status.
                    setOldProperty();
                    if (isEditable) {
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                    view = this;
                    break;
                }
                // On a lift without movement, a non-editable item enters edit mode and notifies
                // the listener, and also calls clickCustomBgListener for backgrounds. After a
                // forwarded drag it sends the final delta with ACTION_UP so the editable item
                // reports its move.
                case MotionEvent.ACTION_UP: {
                    mOnDiaryItemViewEventListener.onUpListener();
                    if (isEditable) {
                        // The status is judged again at the lift, so the action that fires depends
                        // on where the finger leaves, not where it landed.
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    } else {
                        if (mIsMove == false) {
                            isEditable = true;
                            onDiaryViewListener(this);
                            mOnDiaryItemViewEventListener.onDiaryChangeListener();
                            if (isBg) {
                                mOnDiaryItemViewEventListener.clickCustomBgListener();
                            }
                        } else {
                            mIsMove = false;
                            moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                        }
                    }
                    // Change codes sent to the listener: 1 delete, 3 fan, 4 rotate or zoom, 2
                    // move. Copy goes through its own callback and sends no code.
                    if (mStatus == STATUS_DELETE) {
                        mStatus = STATUS_INIT;
                        onDiaryViewChangeListener(1);
                        mOnDiaryItemViewEventListener.onDiaryDelViewListener(this.view);
                    } else if (mStatus == STATUS_FAN) {
                        mStatus = STATUS_INIT;
                        if ("0".equals(mFanStatus)) {
                            mFanStatus = "1";
                            ViewHelper.setScaleX(mImageView, -1);
                        } else if ("1".equals(mFanStatus)) {
                            mFanStatus = "0";
                            ViewHelper.setScaleX(mImageView, 1);
                        }
                        onDiaryViewChangeListener(3);
                    } else if (mStatus == STATUS_COPY) {
                        mStatus = STATUS_INIT;
                        mOnDiaryItemViewEventListener.copy(this);
                    } else if (mStatus == STATUS_ROTATE_ZOOM) {
                        mStatus = STATUS_INIT;
                        onDiaryViewChangeListener(4);
                    } else if (mStatus == STATUS_DRAG && mIsDrag) {
                        mStatus = STATUS_INIT;
                        mIsDrag = false;
                        onDiaryViewChangeListener(2);
                    } else {
                        mStatus = STATUS_INIT;
                        // Taps count toward a double tap. The first records its time and schedules
                        // the reset 500 ms later. The second fires the double-click callback only
                        // if it came within 400 ms of the first, and either way the counters
                        // restart.
                        clickCount++;
                        if (clickCount == 1) {
                            //记录第一次点击时间
                            firstClickTime = System.currentTimeMillis();
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, 500);
                        } else if (clickCount == 2) {
                            secondClickTime = System.currentTimeMillis();
                            if (secondClickTime - firstClickTime < 400) {
                                mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(this);
                            }
                            clickCount = 0;
                            firstClickTime = 0;
                            secondClickTime = 0;
                        }
                    }
                    // After every lift the angle goes through Utils.getRectangle, and rotation and
                    // geometry are applied again.
                    mDegree = Utils.getRectangle(mDegree);
                    ViewHelper.setRotation(this, mDegree % 360f);
                    transformDraw();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    mOnDiaryItemViewEventListener.onMoveListener();
                    mCurMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    if (isEditable) {
                        // Scale is the finger's distance from the center over half the unscaled
                        // diagonal: a 300 by 400 image has a half-diagonal of 250, so a finger 375
                        // px away gives 1.5, clamped to MIN_SCALE and MAX_SCALE.
                        if (mStatus == STATUS_ROTATE_ZOOM) {
                            final int halfWidth = mWidth / 2;
                            final int halfHeight = mHeight / 2;
                            //Math.hypot(x, y) 求三角形斜边
                            final float diagonalLength = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
                            float newScale = distance4PointF(mCenterPoint, mCurMovePointF) / diagonalLength;
                            if (newScale <= MIN_SCALE) {
                                newScale = MIN_SCALE;
                            } else if (newScale >= MAX_SCALE) {
                                newScale = MAX_SCALE;
                            }
                            double xa = distance4PointF(mCenterPoint, mPreMovePointF);//坐标圆心，到移动前的位置
                            double xb = distance4PointF(mPreMovePointF, mCurMovePointF);//每次移动的距离
                            double xc = distance4PointF(mCenterPoint, mCurMovePointF);//坐标圆心，到移动后的位置
                            // The law of cosines gives the angle at the center between the
                            // previous and current finger positions; rounding can push the cosine
                            // just above 1, which acos would turn into NaN, so it is capped.
                            double cosb = (xa * xa + xc * xc - xb * xb) / (2 * xa * xc);
                            if (cosb >= 1) {
                                cosb = 1f;
                            }
                            //反余弦函数获的弧度值，
                            double radian = Math.acos(cosb);
                            float newDegree = (float) radianToDegree(radian);

                            PointF prePointF = new PointF(mPreMovePointF.x - mCenterPoint.x, mPreMovePointF.y - mCenterPoint.y);
                            PointF curPointF = new PointF(mCurMovePointF.x - mCenterPoint.x, mCurMovePointF.y - mCenterPoint.y);
                            // The sign of the 2D cross product shows which way the finger turned;
                            // a negative value negates the angle, so the item follows the finger
                            // in either direction.
                            double calMatrix = prePointF.x * curPointF.y - prePointF.y * curPointF.x;
                            if (calMatrix < 0) {
                                newDegree = -newDegree;
                            }
                            mDegree += newDegree;
                            mScale = newScale;
                            ViewHelper.setRotation(this, mDegree % 360f);
                            transformDraw();
                            adjustLayout();
                        } else if (mStatus == STATUS_DRAG) {
                            // Moves the center by the finger's delta; the check keeps a move
                            // without motion from counting as a drag.
                            if ((mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y)) {
                                mCenterPoint.x += mCurMovePointF.x - mPreMovePointF.x;
                                mCenterPoint.y += mCurMovePointF.y - mPreMovePointF.y;
                                adjustLayout();
                                mIsDrag = true;
                            }
                        }
                        // The previous point advances on every move, so each delta is incremental.
                        mPreMovePointF.set(mCurMovePointF.x, mCurMovePointF.y);
                    } else {
                        //move the view that is currently editable instead of this one
                        if (getHasEditView()) {
                            if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {
                                // The first real move sends a zero-delta ACTION_DOWN so the
                                // editable item snapshots its properties before it starts moving.
                                if (!mIsMove) {
                                    moveOtherView(0, 0, MotionEvent.ACTION_DOWN);
                                }
                                mIsMove = true;
                                moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                                mPreMovePointF.set(mCurMovePointF.x, mCurMovePointF.y);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // A pinch suppresses single-finger handling until its lift.
        if (mIsTwoTouch && (event.getAction() == MotionEvent.ACTION_UP)) {
            mIsTwoTouch = false;
        }
        return true;
    }

    /**
     * Called on the editable item by a non-editable one that forwards its drag: it snapshots on
     * ACTION_DOWN, shifts the center, and reports code 2 on ACTION_UP.
     */
    public void moveView(float moveX, float moveY, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }
        mCenterPoint.x += moveX;
        mCenterPoint.y += moveY;
        adjustLayout();
        if (action == MotionEvent.ACTION_UP) {
            onDiaryViewChangeListener(2);
        }
    }

    /**
     * Rotates the four corners of the padded box from transformDraw around the box center by
     * degree into the points ending in 1, and places the unrotated control points at the corners
     * offset by half the rotate drawable. Both sets then shift by the offset that centers the
     * control points' bounding box, plus half a drawable. With a square 60 px drawable and r = b =
     * 304 the shift is 0, and the control points are (30,30), (334,30), (334,334), (30,334).
     */
    public void computeRect(int l, int t, int r, int b, float degree) {
        Point lt = new Point(l, t);
        Point rt = new Point(r, t);
        Point rb = new Point(r, b);
        Point lb = new Point(l, b);
        Point centerPoint = new Point((l + r) / 2, (t + b) / 2);
        mLTPoint1 = obtainRoationPoint(centerPoint, lt, degree);
        mRTPoint1 = obtainRoationPoint(centerPoint, rt, degree);
        mRBPoint1 = obtainRoationPoint(centerPoint, rb, degree);
        mLBPoint1 = obtainRoationPoint(centerPoint, lb, degree);
        mLTPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2);
        mRTPoint = new Point(mDrawableWidth / 2 + r, mDrawableWidth / 2);
        mRBPoint = new Point(mDrawableWidth / 2 + r, mDrawableWidth / 2 + b);
        mLBPoint = new Point(mDrawableWidth / 2, mDrawableWidth / 2 + b);
        //four point list
        List<PointF> pointList = new ArrayList<>();
        pointList.add(new PointF(mLTPoint));
        pointList.add(new PointF(mRTPoint));
        pointList.add(new PointF(mRBPoint));
        pointList.add(new PointF(mLBPoint));
        //遍历坐标数据，获取逻辑区域的数据范围
        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = maxX - minX;
        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = maxY - minY;

        Point rotationCenter = new Point((minX + maxX) / 2, (minY + maxY) / 2);
        offsetX = mViewWidth / 2 - rotationCenter.x;
        offsetY = mViewHeight / 2 - rotationCenter.y;

        int addX = mDrawableWidth / 2;
        int addY = mDrawableHeight / 2;
        mLTPoint.x += offsetX + addX;
        mRTPoint.x += offsetX + addX;
        mRBPoint.x += offsetX + addX;
        mLBPoint.x += offsetX + addX;
        mLTPoint1.x += offsetX + addX;
        mRTPoint1.x += offsetX + addX;
        mRBPoint1.x += offsetX + addX;
        mLBPoint1.x += offsetX + addX;

        mLTPoint.y += offsetY + addY;
        mRTPoint.y += offsetY + addY;
        mRBPoint.y += offsetY + addY;
        mLBPoint.y += offsetY + addY;
        mLTPoint1.y += offsetY + addY;
        mRTPoint1.y += offsetY + addY;
        mRBPoint1.y += offsetY + addY;
        mLBPoint1.y += offsetY + addY;

        // The control points share the corner Point objects rather than copying them.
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
            default:
                return mLTPoint;
        }
    }

    /**
     * Arrays.asList wraps the varargs array, so sorting reorders that array; the last element is
     * the maximum.
     */
    public int getMaxValue(Integer... params) {
        List<Integer> list = Arrays.asList(params);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    public String getFanStatus() {
        return mFanStatus;
    }

    /**
     * Only stores the status; fanView also updates the image.
     */
    public void setFanStatus(String mFanStatus) {
        this.mFanStatus = mFanStatus;
    }

    public int getMinValue(Integer... params) {
        List<Integer> list = Arrays.asList(params);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * Rotates rotationPoint around center: it finds the offset's angle by quadrant from asin, adds
     * degrees, and rebuilds the point with cos and sin, rounded to whole pixels. With y pointing
     * down, a positive angle turns clockwise on screen: (10,0) turned around (0,0) by 90 gives
     * (0,10). A point equal to the center returns the center object itself.
     */
    public static Point obtainRoationPoint(Point center, Point rotationPoint, float degrees) {
        Point dPoint = new Point();
        dPoint.x = rotationPoint.x - center.x;
        dPoint.y = rotationPoint.y - center.y;
        Point converPoint = new Point();
        double length = Math.sqrt(dPoint.x * dPoint.x + dPoint.y * dPoint.y);
        double radian;
        if (dPoint.x == 0 && dPoint.y == 0) {
            return center;
        } else {
            if (dPoint.x >= 0 && dPoint.y >= 0) {
                radian = Math.asin(dPoint.y / length);
            } else if (dPoint.x < 0 && dPoint.y >= 0) {
                radian = Math.PI / 2 + Math.asin(Math.abs(dPoint.x) / length);
            } else if (dPoint.x < 0 && dPoint.y < 0) {
                radian = Math.PI + Math.asin(Math.abs(dPoint.y) / length);
            } else if (dPoint.x >= 0 && dPoint.y < 0) {
                radian = Math.PI + Math.PI / 2 + Math.asin(dPoint.x / length);
            } else {
                radian = 0;
            }
        }
        double convertRadian = degreeToRadian(radianToDegree(radian) + degrees);
        converPoint.x = (int) Math.round(length * Math.cos(convertRadian));
        converPoint.y = (int) Math.round(length * Math.sin(convertRadian));
        converPoint.x += center.x;
        converPoint.y += center.y;
        return converPoint;
    }

    /**
     * judge the status*/
    private int JudgeStatus(float x, float y) {
        // Tests the controls in a fixed order and returns the first hit: the rotate handle within
        // the smaller of its drawable's width and height, then delete, fan and copy within half
        // the delete drawable's smaller side, with copy only for non-backgrounds. Anything else is
        // a drag. A 60 px square drawable gives a 60 px radius for rotate and 30 px for the
        // others.
        PointF touchPoint = new PointF(x, y);
        PointF controlPoint = new PointF(mControlPoint);
        PointF delPoint = new PointF(mDelPoint);
        PointF fanPoint = new PointF(mFanPoint);
        PointF copyPoint = new PointF(mCopyPoint);
        float disToControl = distance4PointF(touchPoint, controlPoint);
        float disToDelete = distance4PointF(touchPoint, delPoint);
        float disToFan = distance4PointF(touchPoint, fanPoint);
        float disToCopy = distance4PointF(touchPoint, copyPoint);
        //first judge
        if (disToControl < Math.min(mDrawableWidth, mDrawableHeight))
            return STATUS_ROTATE_ZOOM;
        if (disToDelete < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2))
            return STATUS_DELETE;
        if (disToFan < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2))
            return STATUS_FAN;
        if (disToCopy < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2) && !isBg)
            return STATUS_COPY;
        return STATUS_DRAG;
    }

    /**
     * 180 degrees gives PI, and radianToDegree below inverts it.
     */
    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180;

    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * the simple listener for the zoom operation
     *
     * */
    private class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Multiplies the scale by each step's factor and clamps it, so 9.5 times 1.2 would be 11.4
         * and becomes MAX_SCALE 10. Setting mIsTwoTouch keeps onTouchEvent from treating the same
         * fingers as a drag or rotate.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mIsTwoTouch = true;
            mScale *= detector.getScaleFactor();
            mScale = Math.max(MIN_SCALE, Math.min(mScale, MAX_SCALE));
            transformDraw();
            adjustLayout();
            return true;
        }

        /**
         * Reports code 4 with the snapshot taken at the first finger's down.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            onDiaryViewChangeListener(4);
        }
    }

    public int getZ_Index() {
        return z_index;
    }

    public void setZ_Index(int mZ_Index) {
        this.z_index = mZ_Index;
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

    public float getFontSize() {
        return textSize;
    }

    public String getFontType() {
        return textFont;
    }

    public int getFontColor() {
        return textColor;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public boolean getIsBg() {
        return isBg;
    }

    public float getImageDegree() {
        return mDegree;
    }

    public void setImageDegree(float mDegree) {
        this.mDegree = mDegree;

        ViewHelper.setRotation(this, this.mDegree % 360f);
    }

    //返回图片中心位置的点x，屏幕宽度比例float值
    public float getImageX() {
        // A center x of 540 on a 1080 px screen gives 0.5.
        return mCenterPoint.x / mParentWidth;
    }

    //返回图片中心位置的点y，屏幕宽度比例float值
    public float getImageY() {
        // Divides by the width too, so values rise above 1 further down the page: 2160 px on a
        // 1080 px screen gives 2.0.
        return mCenterPoint.y / mParentWidth;
    }

    public float getImageScale() {
        return mScale;
    }

    public float getImageWidth() {
        // Both dimensions use the width as their base, matching how the constructor multiplies
        // them back.
        return (float) mWidth / mParentWidth;
    }

    public float getImageHeight() {
        return (float) mHeight / mParentWidth;
    }

    public String getContent() {
        return mContent;
    }

    public String getViewType() {
        return mViewType;
    }

    public float getImgAlpha() {
        return alpha;
    }

    public int getImgColor() {
        return mVariableColor;
    }

    /**
     * These setters only assign; the caller must run transformDraw and adjustLayout, or use
     * rotateAndScale, for the change to show.
     */
    public void setImageScale(float mScale) {
        this.mScale = mScale;
    }

    public void setTextWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public void setTextHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * Resets the width to the default and the scale to 1, loads the url, derives the height from
     * its aspect ratio and keeps the current center. The load is asynchronous, so the old size and
     * picture remain until it lands.
     */
    public void setImageSrc(String url) {
        mWidth = DEFAULT_PIC_WIDTH;
        mScale = DEFAULT_SCALE;
        Glide.with(mContext).load(url)
                .error(R.mipmap.channel_default_2_3_v)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mImageParams = new LayoutParams(mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        float w = drawable.getIntrinsicWidth();
                        float h = drawable.getIntrinsicHeight();
                        mImageParams.height = (int) (mImageParams.width / (w / h));
                        mHeight = mImageParams.height;
                        mParams.height = mHeight + mDelDrawableHeight;
                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(drawable);
                        mImageParams.gravity = Gravity.CENTER;
                        // A fresh PointF copies the center, so setCenterPoint stores its own
                        // object, and adjustLayout repositions the frame for the new height.
                        setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                        transformDraw();

                        mImageView.setAlpha(alpha);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mImageParams = new LayoutParams(mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        float w = errorDrawable.getIntrinsicWidth();
                        float h = errorDrawable.getIntrinsicHeight();
                        mImageParams.height = (int) (mImageParams.width / (w / h));
                        mHeight = mImageParams.height;
                        mParams.height = mHeight + mDelDrawableHeight;
                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(errorDrawable);
                        mImageParams.gravity = Gravity.CENTER;
                        setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                        removeView(mImageView);
                        addView(mImageView, mImageParams);
                        transformDraw();
                        mImageView.setAlpha(alpha);
                    }
                });

    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    //set center point
    public void setCenterPoint(PointF centerPoint) {
        // Stores the given object, not a copy, so later drags change the caller's PointF;
        // adjustLayout then moves the frame.
        this.mCenterPoint = centerPoint;
        adjustLayout();
    }

    /**
     * Resizes both layout params from mWidth, mHeight and mScale without recomputing corner points
     * or requesting layout; a param that is still null is skipped.
     */
    public void setViewHeight() {
        int nWidth = (int) (mWidth * mScale);
        int nHeight = (int) (mHeight * mScale);
        if (mParams != null) {
            mParams.width = nWidth + mDelDrawableWidth;
            mParams.height = nHeight + mDelDrawableHeight;
        }
        if (mImageParams != null) {
            mImageParams.width = nWidth;
            mImageParams.height = nHeight;
        }
    }

    /**
     * into or leave the edit model
     * editable*/
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Switches edit mode: hides or shows every existing control and swaps the dashed border
     * background; when showing, only the copy button stays hidden for backgrounds.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (!isEditable) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
            setBackground(null);
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.VISIBLE);

            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.VISIBLE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.VISIBLE);
            }
            if (mCopyTip != null && !isBg) {
                mCopyTip.setVisibility(View.VISIBLE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
        invalidate();
    }

    /**
     * Same visibility switch as setEditable, but the mode and background stay unchanged.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.VISIBLE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.VISIBLE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.VISIBLE);
            }
            if (mCopyTip != null && !isBg) {
                mCopyTip.setVisibility(View.VISIBLE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * judge whether the specified point is inside the rotated rect of this view*/
    public boolean contains(float x, float y) {
        // Tests the point against the rotated corners, moved by this view's x and y, through
        // Lasso. On a hit it also calls the listener directly, so the listener must be set and a
        // caller that only wants the test still gets that side effect.
        ArrayList<PointF> list = new ArrayList<>();
        list.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        list.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        list.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        list.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));

        boolean result = new Lasso(list).contains(x, y);
        if (result) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
        return result;
    }

    //calculate the distance between two points
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    public void diaryItemViewChangeListener() {
        // These wrappers skip the call when no listener is set.
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryChangeListener();
        }
    }

    public void onDiaryViewChangeListener(int action) {
        if (mOnDiaryItemViewEventListener != null) {
            // Codes used in this view: 1 delete, 2 move, 3 fan, 4 rotate or zoom.
            mOnDiaryItemViewEventListener.diaryChangeListener(this, action, mOldProperty);
        }
    }

    public void onDiaryViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
    }

    public void onAttachToViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onAttachToView(view);
        }
    }

    /**
     * Applies an absolute angle and scale as given, without the MIN_SCALE and MAX_SCALE clamping
     * that gestures use, then redraws and repositions.
     */
    public void rotateAndScale(float degree, float zoomRate) {
        mScale = zoomRate;
        mDegree = degree;
        ViewHelper.setRotation(this, mDegree % 360f);
        transformDraw();
        adjustLayout();
    }

    public void changePic(String url) {
        // The url goes straight to setImageSrc, so storing it in both path fields afterwards does
        // not affect this load; later loadPic calls read it from mLocalImagePath.
        setImageSrc(url);
        setImagePath(url);
        setLocalImagePath(url);
    }

    /**
     * Sets the image alpha at once; a non-zero color tints the current drawable in place, while 0
     * reloads the untinted picture through loadPic.
     */
    public void changeAlpha(float alpha, int color) {
        this.alpha = alpha;
        this.mVariableColor = color;
        mImageView.setAlpha(alpha);
        if (color != 0) {
            mImageView.setImageDrawable(Utils.tintDrawable(mImageView.getDrawable(), color));
        } else {
            loadPic();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void fanView(String status) {
        // Stores the status and mirrors the image to match; an unknown value leaves scaleX as it
        // was.
        this.mFanStatus = status;
        if ("0".equals(mFanStatus)) {
            ViewHelper.setScaleX(mImageView, 1);
        } else if ("1".equals(mFanStatus)) {
            ViewHelper.setScaleX(mImageView, -1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach for types 2 and 5; the null check on mImageView in initExtraViews
        // keeps a re-attach from creating the image twice.
        super.onAttachedToWindow();
        if (type == 2 || type == 5) {
            initData();
        }
    }

    /**
     * 0 means no tint; loadPic and changeAlpha both check for it.
     */
    private int mVariableColor = 0;

    public void setImgColor(int color) {
        // Stores the tint and reloads so it takes effect; setSimpleImgColor below only stores it
        // for the next load.
        this.mVariableColor = color;
        loadPic();
    }

    public void setSimpleImgColor(int color) {
        this.mVariableColor = color;
    }
}
