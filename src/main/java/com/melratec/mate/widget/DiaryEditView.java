package com.melratec.mate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiaryEditView extends FrameLayout {
    public static final String PHOTO_TYPE = "photo";
    public static final String STICKER_TYPE = "sticker";
    public static final String TEXT_TYPE = "text";
    /**
     * The item being edited. Its runtime class decides the control icon, which child copy and
     * which buttons are built, and which branch of onTouchEvent runs. The lace path reads
     * LaceLayout fields directly; the other paths go through DiaryBaseView or DiaryBaseTextView.
     */
    public View mCurrentView;
    private Paint mPaint;

    /* 删除/复制/拖动/旋转 */
    private Drawable deleteDrawable,copyDrawable, controlDrawable;

    /**
     * 默认的背景宽度
     */
    public static final int DEFAULT_BG_WIDTH = DiaryApplication.getWidth() * 1;
    /**
     * 默认的图片宽度
     */
    public static final int DEFAULT_PIC_WIDTH = (int) (DiaryApplication.getWidth() * 0.32);

    /**
     * Used by Mode to determine what operation currently to perform.<br/>
     * <p>
     * 用来标示当前模式<br/>
     */
    public static final int STATUS_NONE = -1;
    /**
     * Used by Mode to determine can't perform any operation currently.<br/>
     * 无法进行任何操作的状态<br/>
     */
    public static final int STATUS_INIT = 0;
    /**
     * Used by Mode to determine what will perform drag operation.<br/>
     * 标示当前允许拖动<br/>
     */
    public static final int STATUS_DRAG = 1;
    /**
     * Used by Mode to determine what will perform rotate and zoom operation.<br/>
     * 标示当前允许旋转和缩放<br/>
     */
    public static final int STATUS_ROTATE_ZOOM = 2;
    /**
     * Used by Mode to determine what will perform delete operation.<br/>
     * 标示当前允许删除<br/>
     */
    public static final int STATUS_DELETE = 3;

    /**
     * Used by Mode to determine what will perform fan operation.
     * 标示当前允许翻转
     */
    public static final int STATUS_FAN = 4;

    /**
     * Used by Mode to determine what will perform copy operation.<br/>
     * 标示当前允许复制<br/>
     */
    public static final int STATUS_COPY = 5;

    /**
     * Corner indices read by LocationToPoint. With the location fields below, control (rotate or
     * stretch) sits at RIGHT_BOTTOM, delete at LEFT_TOP, flip at RIGHT_TOP and copy at
     * LEFT_BOTTOM, matching the gravities the buttons get in initControlImage.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;
    /**
     * Scale value
     */
    public static float MAX_SCALE = 10f, MIN_SCALE = 0.15f;
    /**
     * padding to edit view
     */
    private int framePadding = 2;
    /**
     * border frame color
     */
    private int frameColor = Color.WHITE;
    /**
     * border frame width
     */
    private int frameWidth = 1;

    /**
     * Starts true. When false, the corner buttons are hidden, JudgeStatus is not consulted on
     * ACTION_DOWN, and drags are forwarded to another editable item; a tap without movement sets
     * it back to true.
     */
    private boolean isEditable = true;

    /* text,photo,sticker object action control */
    public FrameLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mTextParams;

    /**
     * Frame center in the scroll content's pixel space, the same space the touch points are mapped
     * into. setCenterPoint stores the passed object itself and drags change it in place with +=,
     * so anything else holding that object sees the change.
     */
    public PointF mCenterPoint = new PointF();
    /**
     * Accumulated rotation in degrees, never normalized. Views receive it modulo 360, except in
     * one call in the lace rotate path. Java's % keeps the sign, so -30 stays -30 and 370 becomes
     * 10.
     */
    public float mDegree = 0;
    /**
     * Multiplier on mWidth and mHeight. The rotate-zoom and pinch paths clamp it to [MIN_SCALE,
     * MAX_SCALE], while setImageScale and rotateAndScale store it unchecked.
     */
    public float mScale = 1;

    /**
     * Set to this in the constructor and on each ACTION_DOWN; contains passes it to the listener
     * when a point falls inside the frame.
     */
    private View view;

    private Context mContext;

    private ScaleGestureDetector mScaleDetector;

    public ImageView mImageView;
    private FrameLayout.LayoutParams mImageParams;

    /**
     * Unrotated corners in this view's local coordinates, rebuilt by computeRect; the hit points
     * below are taken from them.
     */
    private android.graphics.Point mLTPoint = new android.graphics.Point(), mRTPoint = new android.graphics.Point(), mRBPoint = new android.graphics.Point(), mLBPoint = new android.graphics.Point();
    /**
     * Corners of the padded content box rotated by mDegree around its center; contains tests
     * points against them after adding getX and getY.
     */
    private android.graphics.Point mLTPoint1, mRTPoint1, mRBPoint1, mLBPoint1;

    /**
     * Centers of the control, delete, flip and copy hit zones used by JudgeStatus. LocationToPoint
     * returns the corner object itself, so each of these refers to a corner instance from the
     * latest computeRect call.
     */
    public android.graphics.Point mControlPoint = new android.graphics.Point();
    public android.graphics.Point mDelPoint = new android.graphics.Point();
    public android.graphics.Point mFanPoint = new android.graphics.Point();
    public android.graphics.Point mCopyPoint = new android.graphics.Point();

    /**
     * Action chosen by JudgeStatus on ACTION_DOWN, in some branches chosen again on ACTION_UP,
     * read while moving, and reset to STATUS_INIT once the gesture's result is handled.
     */
    private int mStatus = STATUS_INIT;

    /**
     * Previous and current touch positions: raw screen coordinates plus the scroll offset, minus a
     * fixed 46dp, so they share mCenterPoint's space. Most move paths copy the current point into
     * the previous one after use, which makes each delta incremental.
     */
    public PointF mPreMovePointF = new PointF();
    public PointF mCurMovePointF = new PointF();

    /**
     * Width and height of the unrotated corner box, and the shift that recentres it, all set in
     * the five-argument computeRect.
     */
    private int offsetX, offsetY, mViewWidth, mViewHeight;
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;

    private TextView mTipTextView;

    private Button mDeleteTip,mCopyTip, mDragTip, mFanTip;

    private DisplayMetrics metrics;

    private LayoutParams mCopyParams;
    private LayoutParams mDelParams;
    private LayoutParams mDragParams;
    private LayoutParams mFanParams;
    private LayoutParams mTipTextParams;

    //删除图标和边框之间的间隙
    private int mViewPaddingTop;
    private int mViewPaddingLeft;
    /**
     * True once a drag step has moved the frame in this gesture. ACTION_UP reports a move (code 2)
     * only when this is set, so a tap on the body is handled as a click instead.
     */
    private boolean mIsDrag;
    /**
     * True while a drag on this non-editable frame is being forwarded to another item. ACTION_UP
     * then forwards a final ACTION_UP instead of selecting this frame.
     */
    private boolean mIsMove;

    public static final int DEFAULT_CONTROL_LOCATION = 2;
    private int controlLocation = DEFAULT_CONTROL_LOCATION;

    private int deleteLocation = 0;
    private int fanLocation = 1;

    private int copyLocation = 3;
    /**
     * Set by the pinch listener. While true, the base-view branch skips its single-finger
     * handling, including the ACTION_UP that ends the pinch; that ACTION_UP clears it.
     */
    private boolean mIsTwoTouch = false;
    public DisplayMetrics mDisplayMetrics;
    /**
     * 翻转状态：0 原图，1 翻转
     */
    private String mFanStatus = "0";


    public static final int DEFAULT_FRAME_PADDING = 2;
    public static final int DEFAULT_FRAME_WIDTH = 1;
    public static final int DEFAULT_FRAME_COLOR = Color.WHITE;
    public static final boolean DEFAULT_EDITABLE = true;
    public static final float DEFAULT_SCALE = 1f;
    public static final float DEFAULT_DEGREE = 0f;
    public static class NotSupportedException extends RuntimeException {
        private static final long serialVersionUID = 1674773263868453754L;

        public NotSupportedException() {
        }

        public NotSupportedException(String msg) {
            super(msg);
        }
    }

    /**
     * 花边 放大缩小比例
     */
    public float mLaceScale = 1f;

    private String mLocalImagePath;

    public String mImagePath;
    /**
     * use for text
     */
    private float textSize;
    private int textColor;
    private String textFont;
    private int shadowColor;
    private boolean mIsBold;
    private String mContent;
    private boolean isBg;
    /**
     * Unscaled content size in pixels. Item sizes are stored as fractions of the screen width: a
     * width of 0.32 on a 1080 px screen becomes (int) 345.6 = 345, and getImageWidth turns it back
     * into 345 / 1080 ≈ 0.319.
     */
    private int mWidth;
    private int mHeight;
    private float alpha;
    private String mViewType;
    /**
     * Stored order value read and written through getZ_Index and setZ_Index. The private
     * getZ_index used for the snapshot computes the child index instead.
     */
    private int z_index;
    private ReadView mTextView;
    /**
     * Screen width in pixels. Both coordinates and both sizes are divided by it when turned into
     * rates, so y rates are in width units too.
     */
    private int mParentWidth;
    private ViewGroup mRootView, mCustomBgView;
    private int type;
    private RevokeProperty mOldProperty;

    /**
     * Load attempt counter shared by loadPic and loadCreatePic, and only ever incremented.
     * Starting at 1, the first and second failures each trigger another attempt with the local
     * path, and the third failure takes the fallback branch.
     */
    private int mLoadPicNum = 1;
    private DiaryViewItem mDiaryViewItem;


    private ImageView mWarnView;

    public DiaryEditView(Context context) {
        this(context, null);
    }

    public DiaryEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView(){
        return view;
    }

    public DiaryEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Main constructor. For non-lace views it copies the persisted item, turning width and height
     * from screen-width fractions into pixels. For a LaceLayout it copies only the scale values
     * and does not run initData. The context is cast to Activity to read the display metrics, so
     * it has to be one.
     */
    public DiaryEditView(Context mContext, int type, DiaryViewItem item, ScrollView mScrollView, ViewGroup mRootView, ViewGroup mCustomBgView, View mCurrentView) {
        super(mContext);
        if (!(mCurrentView instanceof LaceLayout)) {
            this.mDiaryViewItem = item;

            this.mParentWidth = DiaryApplication.getWidth();
            this.mContext = mContext;
            this.mContent = item.text;
            this.type = type;
            this.view = this;
            this.mViewType = item.type;
            this.mLocalImagePath = item.imagePath;
            this.mImagePath = item.image;
            this.mScale = item.scale;
            this.mDegree = item.rotate;
            this.textSize = item.fontSize;
            this.textColor = item.fontColor;
            this.textFont = item.fontType;
            this.isBg = item.isBg;
            this.z_index = item.z_index;
            this.mWidth = (int) (item.width * mParentWidth);
            this.mHeight = (int) (item.height * mParentWidth);
            this.mCenterPoint.x = item.xRate;

            this.mFanStatus = item.fanStatus;
            this.alpha = item.alpha;
            this.mScrollView = mScrollView;
            this.mRootView = mRootView;
            this.mCustomBgView = mCustomBgView;
            this.mCurrentView = mCurrentView;
            mDisplayMetrics = new DisplayMetrics();
            ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            density = mDisplayMetrics.density;
            // Types 2 and 5 wait until the view is attached; onAttachedToWindow runs initData for
            // them, and again for type 0.
            if (type != 2 && type != 5) {
                initData();
            }
        } else {
            this.mScale = ((LaceLayout) mCurrentView).mScale;
            this.mLaceScale = ((LaceLayout) mCurrentView).mLaceScale;
            this.mScrollView = mScrollView;
            this.mRootView = mRootView;
            this.mCustomBgView = mCustomBgView;
            this.mCurrentView = mCurrentView;
            this.mContext = mContext;
            this.type = type;
            this.view = this;
            mDisplayMetrics = new DisplayMetrics();
            ((Activity)this.mContext) .getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            density = mDisplayMetrics.density;
        }

    }

    /**
     * Converts the frame padding and width from dp (2 dp at density 3 gives 6 px), loads the
     * border color and builds everything through init. The attach notification is null-safe, and
     * no listener can be set before the constructor returns, so the call made from the constructor
     * notifies no one.
     */
    public void initData() {
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);
        frameColor = getResources().getColor(R.color.gray);
        init();
        onAttachToViewListener(this);
    }

    private int mDrawableWidth, mDelDrawableWidth, mCopyDrawableWidth;
    private int mDrawableHeight, mDelDrawableHeight, mCopyDrawableHeight;
    private int mDelBtnSize, mDragBtnSize, mFanBtnSize,mCopyBtnSize;

    /**
     * Configures a dashed stroke paint with 5 px dashes and 5 px gaps, loads the delete and copy
     * icons once, and picks the control icon by the wrapped view's class: rotate for sticker,
     * image and lace, stretch for text. The control icon's intrinsic size sets the rotate hit
     * radius and the padding around the content. The delete icon's size sets the size of every
     * button.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        mPaint.setPathEffect(effects);

        if (null == deleteDrawable) {
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }

        if (null ==  copyDrawable) {
            copyDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_copy_normal);
        }

        if (mCurrentView instanceof DiaryStickerView || mCurrentView instanceof DiaryImageView || mCurrentView instanceof LaceLayout) {
            if (null == controlDrawable)
                controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            if (null == controlDrawable)
                controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_stretch_normal);
        }
        // controlDrawable must have been set above, so at this point the wrapped view has to be
        // one of the listed classes.
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();

        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();

        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();
        initExtraViews();
    }


    /**
     * Sets up the frame's geometry and children. Lace frames get new layout params sized from the
     * lace. The others take the wrapped view's own LayoutParams object, so this frame and the
     * wrapped view share it, and any later size or margin change made here also lands in the
     * wrapped view's params.
     */
    private void initExtraViews() {
        mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        if (type != 2 && type != 5) {
            if (mCurrentView instanceof LaceLayout) {
                mWidth = ((LaceLayout) mCurrentView).mWidth;
                mHeight = ((LaceLayout) mCurrentView).mHeight;
                mCenterPoint = ((LaceLayout) mCurrentView).getCenterPoint();
                // Lace frame size is the scaled lace size plus the delete icon plus the lace's
                // scaled mSize. For mWidth 300, mHeight 200, mLaceScale 1.5, a 60x60 icon and
                // mSize 20, this gives 450 + 60 + 30 = 540 by 300 + 60 + 30 = 390.
                mParams = new FrameLayout.LayoutParams((int) (mWidth * mLaceScale + mDelDrawableWidth + ((LaceLayout) mCurrentView).mSize * (mLaceScale)), (int) (mHeight * mLaceScale + mDelDrawableHeight + ((LaceLayout) mCurrentView).mSize * mLaceScale));
            } else {
                mParams = (FrameLayout.LayoutParams) mCurrentView.getLayoutParams();
                mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            // Types 2 and 5 start from a default width: the full screen width for backgrounds, 32
            // percent of it otherwise (345 px on a 1080 px screen). The height is set once the
            // picture loads.
            if (isBg) {
                mWidth = DEFAULT_BG_WIDTH;
            } else {
                mWidth = DEFAULT_PIC_WIDTH;
            }


            mParams = (FrameLayout.LayoutParams) mCurrentView.getLayoutParams();
        }
        setLayoutParams(mParams);
        // Takes the wrapped view's center. setCenterPoint also runs adjustLayout, so mParams must
        // be set before this line.
        if (mCurrentView instanceof DiaryBaseView) {
            setCenterPoint(((DiaryBaseView) mCurrentView).getCenterPoint());
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            setCenterPoint(((DiaryBaseTextView) mCurrentView).getCenterPoint());
        } else if (mCurrentView instanceof LaceLayout) {
            setCenterPoint(((LaceLayout) mCurrentView).getCenterPoint());
        }
        setBackground(getResources().getDrawable(R.drawable.text_bg_border));
        if (mCurrentView instanceof LaceLayout) {
            ViewHelper.setRotation(this, (((LaceLayout) mCurrentView).mDegree) % 360);
        } else {
            ViewHelper.setRotation(this, mDegree % 360);
        }
        // isEditable starts true, so this early return is taken only when setup runs again after
        // setEditable(false), as onAttachedToWindow can cause. It hides any existing controls and
        // skips building children.
        if (!isEditable) {

            if (null != mDeleteTip) {
                mDeleteTip.setVisibility(GONE);
            }

            if (null != mDragTip) {
                mDragTip.setVisibility(GONE);
            }

            if (null != mFanTip) {
                mFanTip.setVisibility(GONE);
            }

            if (null != mCopyTip) {
                mCopyTip.setVisibility(GONE);
            }

            if (null != mTipTextView) {
                mTipTextView.setVisibility(GONE);
            }


            transformDraw();
            return;
        }
        initControlImage();

        // Image and sticker frames get a hidden ImageView copy, built once. For types other than 2
        // and 5 it uses the stored size with center crop and the stored flip; for types 2 and 5,
        // loadCreatePic derives the height from the loaded picture.
        if (mCurrentView instanceof DiaryImageView || mCurrentView instanceof DiaryStickerView) {
            if (null == mImageView) {
                mImageView = new ImageView(getContext());
                if (type != 2 && type != 5) {
                    mImageParams = new FrameLayout.LayoutParams(mWidth, mHeight);
                    mImageView.setLayoutParams(mImageParams);
                    mImageParams.gravity = Gravity.CENTER;

                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The flip state maps to a horizontal scale: "0" shows the picture as is and
                    // "1" mirrors it with scaleX -1. Any other string leaves scaleX untouched.
                    if("0".equals(mFanStatus)){
                        ViewHelper.setScaleX(mImageView,1.0f);
                    }else if("1".equals(mFanStatus)){
                        ViewHelper.setScaleX(mImageView,-1.0f);
                    }

                    loadPic();
                    addView(mImageView, mImageParams);
                    transformDraw();
                    diaryItemViewChangeListener();
                    mImageView.setAlpha(alpha);

                } else {
                    loadCreatePic();
                }

            }
        }
        // Text frames get a ReadView copy, built once, with the stored text, size, color and bold
        // flag and no font padding.
        if (mCurrentView instanceof DiaryBaseTextView) {
            if (null == mTextView) {
                mTextView = new ReadView(getContext());
                mTextView.setText(mContent);
                mTextView.setTextSize(textSize);
                mTextView.setTextColor(textColor);
                mTextView.setIncludeFontPadding(false);
                //设置是否有加粗效果
                mTextView.getPaint().setFakeBoldText(mIsBold);

                // A shadow color of 0 clears the shadow; any other color draws a shadow with
                // radius 2 offset by (1, 1).
                if (shadowColor == 0) {
                    mTextView.setShadowLayer(0, 0, 0, 0);
                } else {
                    mTextView.setShadowLayer(2, 1, 1, shadowColor);
                }

                // An empty font name leaves the default typeface. The name held in the
                // default-font string resource selects the bundled asset font, and any other name
                // loads a .ttf file under Constants.DIARY_SD_DOWNLOAD. A missing asset or file is
                // caught and printed, and the view keeps the typeface it had.
                try {
                    Typeface sansTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf");
                    if (!TextUtils.isEmpty(textFont)) {
                        if (!mContext.getString(R.string.default_font).equals(textFont)) {
                            mTextView.setTypeface(Typeface.createFromFile(Constants.DIARY_SD_DOWNLOAD + textFont + ".ttf"));
                        } else {
                            mTextView.setTypeface(sansTypeface);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The text gets the unscaled width and wraps its height. Margins of half the
                // delete icon width on every side (30 px for a 60 px icon) keep it inside the
                // corner buttons.
                mTextParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTextParams.gravity = Gravity.CENTER;

                mTextParams.setMargins(mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2);

                // Before each draw, the measured text height becomes mHeight and the center moves
                // down by half the change, so the top edge stays put. For example, mHeight 100 and
                // a measured 141 shift the center by (141 - 100) / 2 = 20 in integer math.
                // Returning true lets the draw go ahead.
                mTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mCenterPoint.y += (mTextView.getHeight() - mHeight) / 2;
                        mHeight = mTextView.getHeight();
                        transformDraw();
                        return true;
                    }
                });
                addView(mTextView, mTextParams);
                // INVISIBLE rather than GONE, so the copy still takes part in layout and the
                // pre-draw listener reads a real height.
                mTextView.setVisibility(INVISIBLE);
            }
        }
    }


    public float density;
    private ScrollView mScrollView;

    /**
     * Loads the local picture for types 2 and 5 and sizes the hidden copy from it. The width stays
     * mWidth and the height follows the aspect ratio: an 800x600 picture at width 345 gives 345 /
     * 1.333 = 258 px, and the frame height becomes that plus the delete icon height. The frame is
     * then centred a third of the screen height below the current scroll position, the copy is
     * re-added with its new params, and the buttons are refreshed.
     */
    private void loadCreatePic() {
        Glide.with(mContext).load(mLocalImagePath).error(R.mipmap.channel_default_2_3_v).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mImageParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                float rateImage = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                mImageParams.height = (int) (mImageParams.width / rateImage);
                mHeight = mImageParams.height;
                mParams.height = mHeight + mDelDrawableHeight;
                mImageView.setLayoutParams(mImageParams);
                mImageView.setImageDrawable(resource);
                mImageParams.gravity = Gravity.CENTER;
                setCenterPoint(new PointF(mCenterPoint.x, mScrollView.getScrollY() + (DiaryApplication.getHeight() / 3)));
                removeView(mImageView);
                addView(mImageView, mImageParams);
                transformDraw();
                initControlImage();
                diaryItemViewChangeListener();
                mImageView.setAlpha(alpha);
                if("0".equals(mFanStatus)){
                    ViewHelper.setScaleX(mImageView,1.0f);
                }else if("1".equals(mFanStatus)){
                    ViewHelper.setScaleX(mImageView,-1.0f);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failure retries the same local path until the shared counter reaches 3. After
                // that, the request's error placeholder is sized and shown the same way, without
                // the change notification or the flip that the success path applies.
                if (mLoadPicNum < 3) {
                    mLoadPicNum += 1;
                    loadCreatePic();
                } else {
                    mImageParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    float rateImage = (float) errorDrawable.getIntrinsicWidth() / (float) errorDrawable.getIntrinsicHeight();
                    mImageParams.height = (int) (mImageParams.width / rateImage);
                    mHeight = mImageParams.height;
                    mParams.height = mHeight + mDelDrawableHeight;
                    mImageView.setLayoutParams(mImageParams);
                    mImageView.setImageDrawable(errorDrawable);
                    mImageParams.gravity = Gravity.CENTER;
                    setCenterPoint(new PointF(mCenterPoint.x, mScrollView.getScrollY() + (DiaryApplication.getHeight() / 3)));
                    removeView(mImageView);
                    addView(mImageView, mImageParams);
                    transformDraw();
                    initControlImage();
                    mImageView.setAlpha(alpha);
                }
            }
        });
        // Hidden right after the request starts. Nothing in this class makes the copy visible
        // again, so it carries only size and alpha.
        mImageView.setVisibility(View.GONE);
    }

    /**
     * Loads the local picture straight into the hidden copy at its stored size. On failure the
     * target retries the local path while the shared counter is below 3, then loads mImagePath
     * with the error placeholder.
     */
    private void loadPic() {
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(mImageView) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (mLoadPicNum < 3) {
                    mLoadPicNum += 1;
                    loadPic();
                } else {
                    Glide.with(mContext).load(mImagePath).error(R.mipmap.channel_default_2_3_v).into(mImageView);
                }
            }
        };
        Glide.with(mContext).load(mLocalImagePath).into(target);

        mImageView.setVisibility(View.GONE);
    }

    /**
     * 初始化编辑视图，来完成各个部分的绘制<br/>
     * 比如：删除按钮，控制按钮以及文本内容<br/>
     */
    private void initControlImage() {
        //get delete button
        mDelBtnSize = mDelDrawableWidth;
        // Each button is a square the size of the delete icon. Buttons are non-focusable and
        // non-clickable, so their touches fall through to this view's onTouchEvent, where
        // JudgeStatus decides by position. Each button is created once: the first call sets
        // visibility from isEditable and hides it for backgrounds. Later calls make delete, flip
        // and drag VISIBLE, and make copy VISIBLE unless the frame is a background.
        mDragBtnSize = mDelDrawableWidth;
        mFanBtnSize = mDelDrawableWidth;
        mCopyBtnSize = mDelDrawableWidth;
        if (null == mDeleteTip) {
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
            if (isBg) {
                mDeleteTip.setVisibility(GONE);
            }
        } else
        {
            mDeleteTip.setVisibility(VISIBLE);
        }

        //get fan button
        if (null == mFanTip) {
            // Only image, sticker and text frames get this button. Image and sticker frames get
            // the flip icon; text frames get a rotate icon, because for text the STATUS_FAN zone
            // rotates. For lace frames mFanTip stays null.
            if (mCurrentView instanceof DiaryStickerView || mCurrentView instanceof DiaryImageView) {
                mFanTip = new Button(getContext());
                mFanTip.setBackgroundResource(R.mipmap.ic_f_fan_normal);
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                mFanTip = new Button(getContext());
                mFanTip.setBackgroundResource(R.mipmap.ic_f_rotate2_normal);
            }
            if (null != mFanTip) {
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
                    mFanTip.setVisibility(GONE);
                }

            }
        } else {
            mFanTip.setVisibility(VISIBLE);

        }

        //get copy button
        if (null == mCopyTip) {
            // Lace frames get no copy button.
            if(!(mCurrentView instanceof LaceLayout)){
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
                    mCopyTip.setVisibility(GONE);
                }
            }

        } else {
            if (!isBg) {
                mCopyTip.setVisibility(VISIBLE);
            }
        }

        // For types 1, 2, 5 and 6, except backgrounds, a small double-click hint is added across
        // the bottom edge.
        if(type == 2 || type == 1 || type == 6 || type == 5){
            if(!isBg){
                if (null == mTipTextView) {
                    mTipTextView = new TextView(getContext());
                    mTipTextView.setText(mContext.getString(R.string.double_click_to_update));
                    mTipTextView.setTextSize(10);
                    mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mTipTextView.setGravity(Gravity.CENTER);
                    mTipTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTipTextParams.gravity = Gravity.BOTTOM;
                    addView(mTipTextView, mTipTextParams);
                    if (isEditable) {
                        mTipTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTipTextView.setVisibility(View.GONE);
                    }
                } else {
                    mTipTextView.setVisibility(VISIBLE);
                }
            }
        }

        //get drag button
        if (null == mDragTip) {
            // The drag-corner button shows the rotate icon for image, sticker and lace frames and
            // the stretch icon for text. mCurrentView must be one of these, since the lines after
            // the if use mDragTip directly.
            if (mCurrentView instanceof DiaryImageView || mCurrentView instanceof DiaryStickerView || mCurrentView instanceof LaceLayout) {
                mDragTip = new Button(getContext());
                mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                mDragTip = new Button(getContext());
                mDragTip.setBackgroundResource(R.mipmap.ic_f_stretch_normal);
            }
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
                mDragTip.setVisibility(GONE);
            }
        } else {
            mDragTip.setVisibility(VISIBLE);
        }

        //警告
        if (null == mWarnView) {
            // A 24x21 dp warning icon at the top right, inset by 16 dp plus half the control icon
            // width. It is shown only for type 7 when mImagePath does not contain "http", and that
            // check is repeated on every call.
            mWarnView = new ImageView(getContext());
            mWarnView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.warn));
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(24), DensityUtil.dip2px(21));
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.setMargins(0, DensityUtil.dip2px(16) + mDrawableWidth / 2, DensityUtil.dip2px(16)+mDrawableWidth/2, 0);
            mWarnView.setLayoutParams(layoutParams);
            addView(mWarnView,layoutParams);
            if(type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        } else {
            if(type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 计算花边视图的控制点坐标
     */
    private void computeRect() {
        // Corner points for lace frames only, built from the scaled lace size, half the delete
        // icon and the scaled mSize. With mWidth 300, mLaceScale 1.5, a 60 px icon and mSize 20,
        // the right corners sit at x = 450 + 30 + 30 = 510. No flip point is set, because lace
        // frames have no flip button.
        if (mCurrentView instanceof LaceLayout) {
            //Lt
            mLTPoint.x = mDelDrawableWidth / 2;
            mLTPoint.y = mDelDrawableWidth / 2;

            mRTPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + ((LaceLayout) mCurrentView).mSize * (mLaceScale));
            mRTPoint.y = mDelDrawableWidth / 2;

            mLBPoint.x = mDelDrawableWidth / 2;
            mLBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + ((LaceLayout) mCurrentView).mSize * mLaceScale);

            mRBPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + ((LaceLayout) mCurrentView).mSize * mLaceScale);
            mRBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + ((LaceLayout) mCurrentView).mSize * mLaceScale);

            mControlPoint = LocationToPoint(controlLocation);
            mDelPoint = LocationToPoint(deleteLocation);
            mCopyPoint = LocationToPoint(copyLocation);
        }
    }

    /**
     * 调整当前view的[坐标,宽高信息]大小，适应图片布局中具体的方式
     */
    public void adjustLayout() {
        // Centres the frame on mCenterPoint; its size is the scaled content plus the control icon.
        // For mWidth 300, mHeight 200, mScale 1.5, a 60x60 icon and center (540, 800), the frame
        // is 510 by 360 with left 285 and top 620. layout() moves it at once, and the margins in
        // mParams keep it there on the next layout pass.
        int width = (int) (mWidth * mScale) + mDrawableWidth;
        int height = (int) (mHeight * mScale) + mDrawableHeight;
        int marginLeft = (int) (mCenterPoint.x - width / 2);
        int marginTop = (int) (mCenterPoint.y - height / 2);

        // Remembers the last applied margins.
        if (mViewPaddingLeft != marginLeft || mViewPaddingTop != marginTop) {
            mViewPaddingLeft = marginLeft;
            mViewPaddingTop = marginTop;
        }
        layout(marginLeft, marginTop, marginLeft + width, marginTop + height);
        // For non-lace frames mParams is also the wrapped view's LayoutParams object, so these
        // margins are written into it too.
        mParams.setMargins(marginLeft, marginTop, 0, 0);
    }

    /**
     * Types 2, 5 and 0 run initData on attach. Type 0 already ran it in the constructor, so its
     * setup runs twice; the drawables, child copies and buttons are guarded by null checks and are
     * not rebuilt.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (type == 2 || type == 5 || type == 0) {
            initData();
        }

    }

    /**
     * 根据缩放和旋转重新计算并更新布局尺寸
     */
    public void transformDraw() {
        // Recomputes the corner points for the scaled size plus frame padding, then sizes mParams
        // and the image copy to match. For mWidth 300, mScale 1.5, 6 px padding and a 60 px icon,
        // computeRect gets left -6 and right 456, and mParams.width becomes 60 + 450. Text frames
        // have no image params, so the exception from that step is caught after mParams has
        // already been updated.
        try {
            int width = (int) (mWidth * mScale);
            int height = (int) (mHeight * mScale);

            computeRect(-framePadding, -framePadding, width + framePadding, height + framePadding, mDegree);
            mParams.width = mDelDrawableWidth + width;
            mParams.height = mDelDrawableHeight + height;

            mImageParams.width = width;
            mImageParams.height = height;

            mImageView.setLayoutParams(mImageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidate();
    }

    /**
     * 只重新计算控制点坐标，不修改布局尺寸
     */
    public void transformDrawNew() {
        // Like transformDraw, but leaves all layout params alone; the text stretch path sets the
        // widths itself and needs only fresh corner points.
        try {
            int width = (int) (mWidth * mScale);
            int height = (int) (mHeight * mScale);
            computeRect(-framePadding, -framePadding, width + framePadding, height + framePadding, mDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }


    public void setDiaryItemViewListener(OnDiaryItemViewEventListener listener) {
        mOnDiaryItemViewEventListener = listener;
    }

    /*
    *   移动除该View外的其他View
    *
    * */
    private void moveOtherView(float x, float y, int action) {
        // Forwards a drag delta to the first editable item found. It searches the root container
        // for base, text and lace views, then the custom background container for base views only.
        // At most one item moves, and nothing moves if none is editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                if (((DiaryBaseView) view).isEditable()) {
                    ((DiaryBaseView) view).moveView(x, y, action);
                    return;
                }
            }
            if (view instanceof DiaryBaseTextView) {
                if (((DiaryBaseTextView) view).isEditable()) {
                    ((DiaryBaseTextView) view).moveView(x, y, action);
                    return;
                }
            }
            if (view instanceof LaceLayout) {
                if (((LaceLayout) view).isEditable()) {
                    ((LaceLayout) view).moveView(x, y, action);
                    return;
                }
            }
        }

        for (int j = 0; j < mCustomBgView.getChildCount(); j++) {
            View view = mCustomBgView.getChildAt(j);
            if (view instanceof DiaryBaseView) {
                if (((DiaryBaseView) view).isEditable()) {
                    ((DiaryBaseView) view).moveView(x, y, action);
                    return;
                }
            }
        }
    }

    /**
     * Index of this frame among its container's children: the background container for
     * backgrounds, the root otherwise. It returns 0 when the frame is not found, which looks the
     * same as the first position.
     */
    private int getZ_index() {
        if (getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View child = mCustomBgView.getChildAt(i);
                if (child.equals(this)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child.equals(this)) {
                    return i;
                }
            }
        }
        return 0;
    }

    //判断是否有处于编辑状态的视图
    private boolean getHasEditView() {
        // True when any item in either container is editable; only then is a drag on a
        // non-editable frame forwarded.
        boolean result = false;
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                if (((DiaryBaseView) view).isEditable()) {
                    result = true;
                    break;
                }
            }
            if (view instanceof DiaryBaseTextView) {
                if (((DiaryBaseTextView) view).isEditable()) {
                    result = true;
                    break;
                }
            }
            if (view instanceof LaceLayout) {
                if (((LaceLayout) view).isEditable()) {
                    result = true;
                    break;
                }
            }
        }

        for (int j = 0; j < mCustomBgView.getChildCount(); j++) {
            View view = mCustomBgView.getChildAt(j);
            if (view instanceof DiaryBaseView) {
                if (((DiaryBaseView) view).isEditable()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Captures the state before a change (order index, rotation, size and position rates, scale
     * and flip) into the RevokeProperty that onDiaryViewChangeListener passes to the listener.
     * moveView takes this snapshot on ACTION_DOWN, while the touch paths snapshot the wrapped view
     * instead.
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
     * Touch handling splits by the wrapped view's class: DiaryBaseView, LaceLayout and
     * DiaryBaseTextView. Each branch defers to the default handling while Constants.LACE_MODE is
     * set; otherwise the method returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCurrentView instanceof DiaryBaseView) {
            if (Constants.LACE_MODE) {
                return super.onTouchEvent(event);
            }
            // Stops ancestors such as the ScrollView from intercepting the gesture, and feeds both
            // this frame's and the wrapped view's pinch detectors.
            getParent().requestDisallowInterceptTouchEvent(true);
            mScaleDetector.onTouchEvent(event);
            ((DiaryBaseView) mCurrentView).mScaleDetector.onTouchEvent(event);
            if (!mIsTwoTouch) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Records the start point and snapshots the wrapped view's pre-change
                        // state. When the frame is editable, it also chooses the action from where
                        // the finger landed, in local coordinates.
                        mPreMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                        ((DiaryBaseView) mCurrentView).setOldProperty();
                        if (isEditable) {
                            mStatus = JudgeStatus(event.getX(), event.getY());
                        }
                        view = this;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Sizes are read from the wrapped view on each move, because the zoom
                        // radius below depends on them.
                        mWidth = ((DiaryBaseView) mCurrentView).mWidth;
                        mHeight = ((DiaryBaseView) mCurrentView).mHeight;
                        //记录移动坐标
                        mCurMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                        if (isEditable) {
                            switch (mStatus) {
                                // A drag adds the finger delta to the center and lays out both the
                                // wrapped view and this frame. Equal points are skipped, so only
                                // real movement sets mIsDrag.
                                case STATUS_DRAG:
                                    if ((mCurMovePointF.x != mPreMovePointF.x) || (mCurMovePointF.y != mPreMovePointF.y)) {
                                        mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                                        mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);
                                        ((DiaryBaseView) mCurrentView).setCenterPoint(mCenterPoint);
                                        ((DiaryBaseView) mCurrentView).adjustLayout();
                                        adjustLayout();
                                        mIsDrag = true;
                                    }
                                    break;
                                // Scale is the finger's distance from the center divided by half
                                // the unscaled diagonal, then clamped to the scale range. For a
                                // 300x400 item the half diagonal is sqrt(150*150 + 200*200) = 250,
                                // so a finger 375 px from the center gives scale 1.5. The scale is
                                // absolute, not relative to the previous step.
                                case STATUS_ROTATE_ZOOM:
                                    //do rotate and zoom
                                    float maxLen = (float) Math.sqrt((mWidth / 2) * (mWidth / 2) + (mHeight / 2) * (mHeight / 2));
                                    float curLen = distance4PointF(mCenterPoint, mCurMovePointF);
                                    float scale = curLen / maxLen;
                                    if (scale <= MIN_SCALE) {
                                        scale = MIN_SCALE;
                                    } else if (scale >= MAX_SCALE) {
                                        scale = MAX_SCALE;
                                    }
                                    // The rotation step comes from the law of cosines on the
                                    // triangle formed by the center, the previous point and the
                                    // current point. cosb is capped at 1 so rounding cannot push
                                    // acos out of its domain. With the previous point at (100, 0)
                                    // and the current point at (0, 100) relative to the center,
                                    // the sides are 100, 100 and 141.4, cosb is 0 and the step is
                                    // 90 degrees.
                                    double preDis = distance4PointF(mCenterPoint, mPreMovePointF);
                                    double moveDis = distance4PointF(mPreMovePointF, mCurMovePointF);
                                    double curDis = distance4PointF(mCenterPoint, mCurMovePointF);
                                    double cosb = (preDis * preDis + curDis * curDis - moveDis * moveDis) / (2 * preDis * curDis);
                                    if (cosb >= 1) {
                                        cosb = 1f;
                                    }
                                    float angle = (float) radianToDegree(Math.acos(cosb));
                                    PointF pa = mPreMovePointF;
                                    PointF pb = mCenterPoint;
                                    PointF pc = mCurMovePointF;
                                    pa = new PointF(pa.x - pb.x, pa.y - pb.y);
                                    pc = new PointF(pc.x - pb.x, pc.y - pb.y);
                                    // The sign of the cross product of center-to-previous and
                                    // center-to-current gives the direction. In the example
                                    // 100*100 - 0*0 > 0, so the step stays +90, which is clockwise
                                    // on screen because y points down. A negative product makes
                                    // the step negative.
                                    float returnValue = pa.x * pc.y - pa.y * pc.x;
                                    if (returnValue < 0) {
                                        angle = -angle;
                                    }
                                    // The new angle and scale go to this frame and to the wrapped
                                    // view; each is rotated by the angle modulo 360, then resized
                                    // and repositioned.
                                    mDegree = mDegree + angle;
                                    mScale = scale;
                                    ((DiaryBaseView) mCurrentView).mScale = mScale;

                                    ViewHelper.setRotation(this, mDegree % 360);
                                    transformDraw();
                                    adjustLayout();

                                    ViewHelper.setRotation(mCurrentView, mDegree % 360);
                                    ((DiaryBaseView) mCurrentView).transformDraw();
                                    ((DiaryBaseView) mCurrentView).adjustLayout();

                                    break;
                                case STATUS_FAN:
                                    break;
                                case STATUS_DELETE:
                                    break;
                            }
                            // Advances the previous point so the next move is measured from here.
                            mPreMovePointF.set(mCurMovePointF);
                        } else {
                            // On a non-editable frame, if another item is editable, the finger
                            // drags that item. The first real move sends a zero ACTION_DOWN so the
                            // target gets a down before any delta; this class's own moveView
                            // snapshots state on such a down.
                            if (getHasEditView()) {
                                if ((mCurMovePointF.x != mPreMovePointF.x) || (mCurMovePointF.y != mPreMovePointF.y)) {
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

                        // Editable frames choose the action again from the lift point, so the
                        // action acted on is the one under the finger when it lifts. A tap on a
                        // non-editable frame selects it, notifies the listener and, for
                        // backgrounds, reports a background click. After a forwarded drag, a last
                        // ACTION_UP is forwarded instead. On the non-editable path mStatus is
                        // still STATUS_INIT, so the selecting tap also counts as a click below.
                        if (isEditable) {
                            mStatus = JudgeStatus(event.getX(), event.getY());
                        } else {
                            if (!mIsMove) {
                                isEditable = true;
                                ((DiaryBaseView) mCurrentView).onDiaryViewListener(mCurrentView);
                                ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryChangeListener();
                                if (isBg) {
                                    ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.clickCustomBgListener();
                                }
                            } else {
                                mIsMove = false;
                                moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                            }
                        }

                        // Acts on the status. Delete hides this frame and reports code 1 plus the
                        // deletion. Flip toggles "0"/"1", mirrors the wrapped view's image and
                        // reports 3. Copy asks the listener for a copy, rotate-zoom reports 4, and
                        // a real drag reports 2. Each resets mStatus to STATUS_INIT.
                        if (mStatus == STATUS_DELETE) {
                            mStatus = STATUS_INIT;
                            setVisibility(View.GONE);
                            //通知外布局，自己发生变化
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(1);
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryDelViewListener(mCurrentView);
                        } else if (mStatus == STATUS_FAN) {
                            mStatus = STATUS_INIT;
                            if("0".equals(mFanStatus)){
                                mFanStatus = "1";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, -1.0f);
                            }else if("1".equals(mFanStatus)){
                                mFanStatus = "0";
                                ViewHelper.setScaleX(((DiaryBaseView) mCurrentView).mImageView, 1.0f);
                            }
                            //通知外布局，自己发生变化
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(3);

                        } else if (mStatus == STATUS_COPY) {
                            mStatus = STATUS_INIT;
                            ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.copy(mCurrentView);
                        } else if (mStatus == STATUS_ROTATE_ZOOM) {
                            mStatus = STATUS_INIT;
                            //通知外布局，自己发生变化
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(4);
                        } else if (mStatus == STATUS_DRAG && mIsDrag) {
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            //通知外布局，自己发生变化
                            ((DiaryBaseView) mCurrentView).onDiaryViewChangeListener(2);
                        } else {
                            // Anything else counts as a click. The first click starts a 500 ms
                            // reset timer, and a second click within 400 ms of the first fires the
                            // double-click callback. Clicks 300 ms apart fire it; clicks 450 ms
                            // apart only clear the counter; a click 600 ms later starts a new
                            // first click, because the timer has already reset the count.
                            mStatus = STATUS_INIT;
                            clickCount++;//记录点击的次数
                            if (clickCount == 1) {
                                firstClickTime = System.currentTimeMillis();// 记录第一次点击时间
                                mHandler.removeMessages(MSG_RESET_CLICKTIME);
                                mHandler.sendEmptyMessageDelayed(MSG_RESET_CLICKTIME, 500);//延迟0.5秒发message
                            } else if (clickCount == 2) {
                                secondClickTime = System.currentTimeMillis();// 记录第二次点击时间
                                if (secondClickTime - firstClickTime < 400) {
                                    ((DiaryBaseView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(mCurrentView);
                                }
                                clickCount = 0;//计数清零
                                firstClickTime = 0;
                                secondClickTime = 0;
                            }
                        }

                        // After each single-finger ACTION_UP, the angle is passed through
                        // Utils.getRectangle and reapplied to both views.
                        mDegree = Utils.getRectangle(mDegree);
                        ViewHelper.setRotation(this, mDegree % 360);
                        transformDraw();
                        ViewHelper.setRotation(mCurrentView, mDegree % 360);
                        ((DiaryBaseView) mCurrentView).transformDraw();

                        break;
                }
            }

            // Clearing the flag here rather than above means the ACTION_UP that ends a pinch is
            // not handled as a tap, delete or flip.
            if (mIsTwoTouch) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsTwoTouch = false;
                }
            }
        } else if (mCurrentView instanceof LaceLayout) {
            // Lace branch: no pinch detector is fed, and the actions below write the LaceLayout's
            // own fields directly.
            if (Constants.LACE_MODE) {
                return super.onTouchEvent(event);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    mPreMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                    ((LaceLayout) mCurrentView).setOldProperty();
                    if (isEditable) {
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                    view = this;
                    break;

                case MotionEvent.ACTION_MOVE:
                    //记录移动坐标
                    mCurMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                    if (isEditable) {
                        switch (mStatus) {
                            // A drag moves the center and every point of every lace line by the
                            // finger delta. The list passed to the lace's initExtraViews is
                            // shifted back by half of mSize when the lace's mType is 1, while the
                            // stored points get the plain delta. Every lace drag step sets
                            // mIsDrag, without checking for zero movement.
                            case STATUS_DRAG:
                                mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                                mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);
                                for (int i = 0; i < ((LaceLayout) mCurrentView).getLines().size(); i++) {
                                    List<Point> tempPoints = new ArrayList<>();
                                    LaceLine line = ((LaceLayout) mCurrentView).getLines().get(i);
                                    for (int j = 0; j < line.getPoints().size(); j++) {
                                        Point point = line.getPoints().get(j);
                                        if (((LaceLayout) mCurrentView).mType == 1) {
                                            tempPoints.add(new Point(point.getX() + mCurMovePointF.x - mPreMovePointF.x - ((LaceLayout) mCurrentView).mSize / 2,
                                                    point.getY() + mCurMovePointF.y - mPreMovePointF.y - ((LaceLayout) mCurrentView).mSize / 2));
                                        } else {
                                            tempPoints.add(new Point(point.getX() + mCurMovePointF.x - mPreMovePointF.x,
                                                    point.getY() + mCurMovePointF.y - mPreMovePointF.y));
                                        }
                                        point.setX(point.getX() + mCurMovePointF.x - mPreMovePointF.x);
                                        point.setY(point.getY() + mCurMovePointF.y - mPreMovePointF.y);
                                    }
                                    ((LaceLayout) mCurrentView).initExtraViews(tempPoints);
                                    ((LaceLayout) mCurrentView).adjustLayout();
                                    adjustLayout();
                                }
                                mIsDrag = true;
                                break;
                            // Same scale and angle method as the image branch, but the half
                            // diagonal includes the delete icon width and the lace's mSize. For
                            // 300x200, a 60 px icon and mSize 20 it is sqrt(190*190 + 140*140) ≈
                            // 236, so a finger 354 px from the center gives 1.5.
                            case STATUS_ROTATE_ZOOM:
                                //do rotate and zoom
                                float maxLen = (float) Math.sqrt(((mWidth + mDelDrawableWidth + ((LaceLayout) mCurrentView).mSize) / 2) * ((mWidth + mDelDrawableWidth + ((LaceLayout) mCurrentView).mSize) / 2)
                                        + ((mHeight + mDelDrawableWidth + ((LaceLayout) mCurrentView).mSize) / 2) * ((mHeight + mDelDrawableWidth + ((LaceLayout) mCurrentView).mSize) / 2));
                                float curLen = distance4PointF(mCenterPoint, mCurMovePointF);
                                float scale = curLen / maxLen;
                                if (scale <= MIN_SCALE) {
                                    scale = MIN_SCALE;
                                } else if (scale >= MAX_SCALE) {
                                    scale = MAX_SCALE;
                                }
                                double preDis = distance4PointF(mCenterPoint, mPreMovePointF);
                                double moveDis = distance4PointF(mPreMovePointF, mCurMovePointF);
                                double curDis = distance4PointF(mCenterPoint, mCurMovePointF);
                                double cosb = (preDis * preDis + curDis * curDis - moveDis * moveDis) / (2 * preDis * curDis);
                                if (cosb >= 1) {
                                    cosb = 1f;
                                }
                                float angle = (float) radianToDegree(Math.acos(cosb));
                                PointF pa = mPreMovePointF;
                                PointF pb = mCenterPoint;
                                PointF pc = mCurMovePointF;
                                pa = new PointF(pa.x - pb.x, pa.y - pb.y);
                                pc = new PointF(pc.x - pb.x, pc.y - pb.y);
                                float returnValue = pa.x * pc.y - pa.y * pc.x;
                                if (returnValue < 0) {
                                    angle = -angle;
                                }
                                // The angle and scale go into the lace first, and the lace
                                // rescales and lays itself out. This frame then recentres on the
                                // lace's center, resizes with the lace formula and repositions.
                                mDegree = mDegree + angle;

                                mLaceScale = scale;
                                mScale = scale;
                                ((LaceLayout) mCurrentView).mDegree = mDegree;
                                ((LaceLayout) mCurrentView).mLaceScale = scale;

                                ViewHelper.setRotation(this, mDegree);
                                ((LaceLayout) mCurrentView).adjustRotateAndScale();
                                ((LaceLayout) mCurrentView).adjustLayout();
                                setCenterPoint(((LaceLayout) mCurrentView).getCenterPoint());

                                adjustRotateAndScale();
                                transformDraw();
                                adjustLayout();
                                break;
                            case STATUS_FAN:
                                break;
                            case STATUS_DELETE:

                                break;
                        }

                        mPreMovePointF.set(mCurMovePointF);
                    } else {
                        if (getHasEditView()) {
                            if ((mCurMovePointF.x != mPreMovePointF.x) || (mCurMovePointF.y != mPreMovePointF.y)) {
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

                    // Unlike the other branches, the lace branch acts on the status chosen at
                    // ACTION_DOWN. It reports through diaryLaceChangeListener with the lace's
                    // points, a code (1 delete, 4 rotate-zoom, 2 drag) and the lace's own
                    // snapshot. A delete here does not hide this frame, and lace frames get no
                    // click counting or angle snapping.
                    if (isEditable) {
                        //这个状态正常点击进入
                        if (mStatus == STATUS_DELETE) {
                            mStatus = STATUS_INIT;
                            //通知外布局，自己发生变化
                            ((LaceLayout) mCurrentView).mOnDiaryItemViewEventListener.diaryLaceChangeListener(((LaceLayout) this.mCurrentView), ((LaceLayout) this.mCurrentView).mPoints, 1, ((LaceLayout) mCurrentView).mOldProperty);
                            ((LaceLayout) mCurrentView).mOnDiaryItemViewEventListener.onDiaryDelViewListener(mCurrentView);
                        } else if (mStatus == STATUS_ROTATE_ZOOM) {
                            mStatus = STATUS_INIT;
                            //通知外布局，自己发生变化
                            ((LaceLayout) mCurrentView).mOnDiaryItemViewEventListener.diaryLaceChangeListener(((LaceLayout) this.mCurrentView), ((LaceLayout) this.mCurrentView).mPoints, 4, ((LaceLayout) mCurrentView).mOldProperty);
                        } else if (mStatus == STATUS_DRAG && mIsDrag) {
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            //通知外布局，自己发生变化
                            ((LaceLayout) mCurrentView).mOnDiaryItemViewEventListener.diaryLaceChangeListener(((LaceLayout) this.mCurrentView), ((LaceLayout) this.mCurrentView).mPoints, 2, ((LaceLayout) mCurrentView).mOldProperty);
                        } else {
                            mStatus = STATUS_INIT;
                        }
                    } else {
                        // Same tap-to-select and forwarded-drag finish as the image branch,
                        // without the background callback.
                        if (!mIsMove) {
                            isEditable = true;
                            ((LaceLayout) mCurrentView).onDiaryViewListener(mCurrentView);
                            ((LaceLayout) mCurrentView).mOnDiaryItemViewEventListener.onDiaryChangeListener();
                        } else {
                            mIsMove = false;
                            moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                        }
                    }
                    break;
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            if (Constants.LACE_MODE) {
                return super.onTouchEvent(event);
            }
            // Text branch: the control corner stretches the text width and the flip zone rotates;
            // there is no pinch scaling.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    mPreMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                    ((DiaryBaseTextView) mCurrentView).setOldProperty();
                    if (isEditable) {
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                    view = this;
                    break;

                case MotionEvent.ACTION_MOVE:
                    //记录移动坐标
                    mCurMovePointF.set(event.getRawX(), event.getRawY() + mScrollView.getScrollY() - DensityUtil.dip2px(46));
                    if (isEditable) {
                        switch (mStatus) {
                            // A drag positions this frame first, then copies its center into the
                            // text view and lays that out. Any move event sets mIsDrag here.
                            case STATUS_DRAG:
                                mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                                mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);
                                adjustLayout();
                                ((DiaryBaseTextView) mCurrentView).setCenterPoint(getCenterPoint());
                                ((DiaryBaseTextView) mCurrentView).adjustLayout();
                                mPreMovePointF.set(mCurMovePointF);
                                mIsDrag = true;
                                break;
                            case STATUS_ROTATE_ZOOM:
                                // A stretch adds the horizontal finger delta to the width, but
                                // only while the result exceeds the font size in pixels. With font
                                // size 16 at density 3 the minimum is 48 px, so from 200 px a -160
                                // px delta (40 px) is rejected. The previous point then stays put,
                                // so the width changes again only once the finger comes back past
                                // the limit.
                                float textWidth = mWidth + (mCurMovePointF.x - mPreMovePointF.x);
                                if (textWidth > textSize * density) {
                                    mTextParams.width = (int) textWidth;
                                    mParams.width = (int) textWidth + mDelDrawableWidth;
                                    //记录下更改的宽度
                                    mWidth = (int) (mWidth + (mCurMovePointF.x - mPreMovePointF.x));
                                    mPreMovePointF.set(mCurMovePointF);
                                }
                                // The width is pushed into both text views; the corner points are
                                // recomputed without touching the params, and both frames are laid
                                // out.
                                mTextView.setWidth(mWidth);
                                transformDrawNew();
                                adjustLayout();
                                ((DiaryBaseTextView) mCurrentView).mTextView.setWidth(mWidth);
                                ((DiaryBaseTextView) mCurrentView).transformDraw();
                                ((DiaryBaseTextView) mCurrentView).adjustLayout();
                                break;
                            case STATUS_DELETE:

                                break;
                            case STATUS_FAN:
                                // For text the flip zone rotates: the same law-of-cosines angle as
                                // in the image branch is added to mDegree, the scale is held at 1,
                                // and both views are rotated and redrawn.
                                double preDis = distance4PointF(mCenterPoint, mPreMovePointF);
                                double moveDis = distance4PointF(mPreMovePointF, mCurMovePointF);
                                double curDis = distance4PointF(mCenterPoint, mCurMovePointF);
                                double cosb = (preDis * preDis + curDis * curDis - moveDis * moveDis) / (2 * preDis * curDis);
                                if (cosb >= 1) {
                                    cosb = 1f;
                                }
                                float angle = (float) radianToDegree(Math.acos(cosb));
                                PointF pa = mPreMovePointF;
                                PointF pb = mCenterPoint;
                                PointF pc = mCurMovePointF;
                                pa = new PointF(pa.x - pb.x, pa.y - pb.y);
                                pc = new PointF(pc.x - pb.x, pc.y - pb.y);
                                float returnValue = pa.x * pc.y - pa.y * pc.x;
                                if (returnValue < 0) {
                                    angle = -angle;
                                }
                                mDegree = mDegree + angle;
                                mScale = 1;
                                ViewHelper.setRotation(this, mDegree % 360);
                                transformDraw();

                                ViewHelper.setRotation(mCurrentView, mDegree % 360);
                                ((DiaryBaseTextView) mCurrentView).transformDraw();
                                mPreMovePointF.set(mCurMovePointF);
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (getHasEditView()) {
                            if ((mCurMovePointF.x != mPreMovePointF.x) || (mCurMovePointF.y != mPreMovePointF.y)) {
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
                    if (isEditable) {
                        // An editable text frame reports a stretch as 4, a real drag as 2 and a
                        // rotation as 9. For any other status the action is chosen again from the
                        // lift point, so the delete and copy checks below see where the finger was
                        // lifted.
                        if (mStatus == STATUS_ROTATE_ZOOM) {
                            mStatus = STATUS_INIT;
                            //通知外布局，自己发生变化
                            ((DiaryBaseTextView) mCurrentView).onDiaryViewChangeListener(4);
                        } else if (mStatus == STATUS_DRAG && mIsDrag) {
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            //通知外布局，自己发生变化
                            ((DiaryBaseTextView) mCurrentView).onDiaryViewChangeListener(2);
                        } else if (mStatus == STATUS_FAN) {
                            mStatus = STATUS_INIT;
                            //通知外布局，自己发生变化
                            ((DiaryBaseTextView) mCurrentView).onDiaryViewChangeListener(9);
                        } else {
                            mStatus = JudgeStatus(event.getX(), event.getY());
                        }
                    } else {
                        if (!mIsMove) {
                            isEditable = true;
                            ((DiaryBaseTextView) mCurrentView).onDiaryViewListener(mCurrentView);
                            ((DiaryBaseTextView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryChangeListener();
                        } else {
                            mIsMove = false;
                            moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                        }
                    }
                    // Runs after the block above, on the status as it now stands. Delete reports 1
                    // and the deletion, and copy asks for a copy. Anything else counts as a click
                    // under the same 500/400 ms rules as the image branch, including a status the
                    // block above has just reset to STATUS_INIT.
                    if (mStatus == STATUS_DELETE) {
                        mStatus = STATUS_INIT;
                        ((DiaryBaseTextView) mCurrentView).onDiaryViewChangeListener(1);
                        ((DiaryBaseTextView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryDelViewListener(mCurrentView);
                    } else if (mStatus == STATUS_COPY) {
                        mStatus = STATUS_INIT;
                        ((DiaryBaseTextView) mCurrentView).mOnDiaryItemViewEventListener.copy(mCurrentView);
                    } else {
                        mStatus = STATUS_INIT;
                        clickCount++;//记录点击的次数
                        if (clickCount == 1) {
                            firstClickTime = System.currentTimeMillis();// 记录第一次点击时间
                            mHandler.removeMessages(MSG_RESET_CLICKTIME);
                            mHandler.sendEmptyMessageDelayed(MSG_RESET_CLICKTIME, 500);//延迟0.5秒发message
                        } else if (clickCount == 2) {
                            secondClickTime = System.currentTimeMillis();// 记录第二次点击时间
                            if (secondClickTime - firstClickTime < 400) {
                                ((DiaryBaseTextView) mCurrentView).mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(mCurrentView);
                            }
                            clickCount = 0;//计数清零
                            firstClickTime = 0;
                            secondClickTime = 0;
                        }
                    }

                    // The snapped angle is also written into the text view's own mDegree before
                    // both views are rotated.
                    mDegree = Utils.getRectangle(mDegree);
                    ViewHelper.setRotation(this, mDegree % 360);
                    transformDraw();
                    ((DiaryBaseTextView) mCurrentView).mDegree = Utils.getRectangle(mDegree);
                    ViewHelper.setRotation(mCurrentView, mDegree % 360);
                    ((DiaryBaseTextView) mCurrentView).transformDraw();
                    break;
            }
        }
        return true;

    }

    private static final int MSG_RESET_CLICKTIME = 0x0;

    /**
     * Click state for double-click detection, shared by the image and text branches and cleared by
     * mHandler.
     */
    private int clickCount = 0;

    private long firstClickTime;
    private long secondClickTime;
    /**
     * 用来重置点击计数的handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reset message is posted 500 ms after a first click, and handling it clears the
            // count and both times, so a late second tap starts over. The Handler binds to the
            // looper of the thread that creates this view.
            if (msg.what == MSG_RESET_CLICKTIME) {
                clickCount = 0;
                firstClickTime = 0;
                secondClickTime = 0;
            }
        }
    };

    /**
     * Lace frames only. Reapplies the rotation modulo 360, sizes the frame from the lace's scale,
     * its mSize and the delete icon (the icon width is used for both axes), and recomputes the
     * lace corner points. Other frames are left unchanged.
     */
    public void adjustRotateAndScale() {
        if (mCurrentView instanceof LaceLayout) {
            ViewHelper.setRotation(this, mDegree % 360);
            mParams.width = (int) (mWidth * mLaceScale) + mDelDrawableWidth + (int) (((LaceLayout) mCurrentView).mSize * mLaceScale);
            mParams.height = (int) (mHeight * mLaceScale) + mDelDrawableWidth + (int) (((LaceLayout) mCurrentView).mSize * mLaceScale);
            setLayoutParams(mParams);
            computeRect();
        }
    }

    /**
     * Moves this frame by a delta. ACTION_DOWN takes the pre-change snapshot, and ACTION_UP
     * reports code 2 with it.
     */
    public void moveView(float x, float y, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }
        mCenterPoint.x += x;
        mCenterPoint.y += y;
        adjustLayout();
        if (action == MotionEvent.ACTION_UP) {
            onDiaryViewChangeListener(2);
        }
    }

    /**
     * 双指缩放监听
     */
    private class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Pinch scaling multiplies mScale by the gesture factor and clamps the result, so 9.5 *
         * 1.1 = 10.45 is held at 10. It also sets mIsTwoTouch to keep the single-finger handling
         * out of the way; only the base-view branch feeds this detector.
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
         * A finished pinch is reported as code 4.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            onDiaryViewChangeListener(4);
        }
    }

    /**
     * 计算[左上，左下，右上，右下]<br/>和中心点坐标<br/>
     *
     * @param left          最佳视图的左边
     * @param top           最佳视图的上边
     * @param right         最佳视图的右边
     * @param bottom        最佳视图的底部
     * @param rotateDegrees 绘制RotateDegrees - 顺时针方向，以度为单位
     */
    public void computeRect(int left, int top, int right, int bottom, float rotateDegrees) {
        // draw outside frame and delete/control bitmap.
        android.graphics.Point leftTopPoint = new android.graphics.Point(left, top);
        // Builds two sets of corners for the box (left, top)-(right, bottom). The set ending in 1
        // is the box rotated by rotateDegrees around its center; the other set is unrotated, inset
        // by half the control icon, and serves the hit zones.
        android.graphics.Point rightTopPoint = new android.graphics.Point(right, top);
        android.graphics.Point rightBottomPoint = new android.graphics.Point(right, bottom);
        android.graphics.Point leftBottomPoint = new android.graphics.Point(left, bottom);

        //caculate four points
        final android.graphics.Point centerPoint = new android.graphics.Point((left + right) / 2, (top + bottom) / 2);
        //左上角
        mLTPoint1 = obtainRoationPoint(centerPoint, leftTopPoint, rotateDegrees);
        mRTPoint1 = obtainRoationPoint(centerPoint, rightTopPoint, rotateDegrees);
        mRBPoint1 = obtainRoationPoint(centerPoint, rightBottomPoint, rotateDegrees);
        mLBPoint1 = obtainRoationPoint(centerPoint, leftBottomPoint, rotateDegrees);
        // For example, with a 60 px icon, content 450x300 and 6 px padding (right 456, bottom
        // 306), this gives LT (30, 30), RT (486, 30) and RB (486, 336).
        mLTPoint = new android.graphics.Point(mDrawableWidth / 2, mDrawableWidth / 2);
        mRTPoint = new android.graphics.Point(mDrawableWidth / 2 + right, mDrawableWidth / 2);
        mRBPoint = new android.graphics.Point(mDrawableWidth / 2 + right, mDrawableWidth / 2 + bottom);
        mLBPoint = new android.graphics.Point(mDrawableWidth / 2, mDrawableWidth / 2 + bottom);
        List<PointF> pointFs = new ArrayList<>();
        pointFs.add(new PointF(mLTPoint.x, mLTPoint.y));
        pointFs.add(new PointF(mRTPoint.x, mRTPoint.y));
        pointFs.add(new PointF(mRBPoint.x, mRBPoint.y));
        pointFs.add(new PointF(mLBPoint.x, mLBPoint.y));
        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = maxX - minX;
        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = maxY - minY;
        android.graphics.Point center1 = new android.graphics.Point((maxX + minX) / 2, (maxY + minY) / 2);
        // In the example the corners span 30 to 486, so mViewWidth is 456 and the center x is 258.
        // offsetX = 228 - 258 = -30, and adding half the icon back gives a net shift of 0, which
        // leaves the corners where they are.
        offsetX = mViewWidth / 2 - center1.x;
        offsetY = mViewHeight / 2 - center1.y;
        int offsetAddX = mDrawableWidth / 2;
        int offsetAddY = mDrawableHeight / 2;
        mLTPoint.x += offsetX + offsetAddX;
        mRTPoint.x += offsetX + offsetAddX;
        mRBPoint.x += offsetX + offsetAddX;
        mLBPoint.x += offsetX + offsetAddX;


        // The rotated corners get the same shift; at 0 degrees they stay on the raw box, e.g. LT
        // at (-6, -6).
        mLTPoint1.x += offsetX + offsetAddX;
        mRTPoint1.x += offsetX + offsetAddX;
        mRBPoint1.x += offsetX + offsetAddX;
        mLBPoint1.x += offsetX + offsetAddX;


        mLTPoint.y += offsetY + offsetAddY;
        mRTPoint.y += offsetY + offsetAddY;
        mRBPoint.y += offsetY + offsetAddY;
        mLBPoint.y += offsetY + offsetAddY;


        mLTPoint1.y += offsetY + offsetAddY;
        mRTPoint1.y += offsetY + offsetAddY;
        mRBPoint1.y += offsetY + offsetAddY;
        mLBPoint1.y += offsetY + offsetAddY;

        // The hit points are refreshed last, so they refer to the corner objects just built.
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mFanPoint = LocationToPoint(fanLocation);
        mCopyPoint = LocationToPoint(copyLocation);
    }

    /**
     * Maps a corner index to the corner object itself, not a copy; unknown indices fall back to
     * the left-top corner.
     */
    private android.graphics.Point LocationToPoint(int location) {
        android.graphics.Point resultPoint = mLTPoint;
        switch (location) {
            case LEFT_TOP:
                resultPoint = mLTPoint;
                break;
            case RIGHT_TOP:
                resultPoint = mRTPoint;
                break;
            case RIGHT_BOTTOM:
                resultPoint = mRBPoint;
                break;
            case LEFT_BOTTOM:
                resultPoint = mLBPoint;
                break;
            default:
                break;
        }
        return resultPoint;
    }

    /**
     * 比较得出最大值
     */
    public int getMaxValue(Integer... args) {
        // Arrays.asList wraps the varargs array, so sorting reorders only that array. The last
        // element is the maximum; getMinValue below takes the first.
        List<Integer> list = Arrays.asList(args);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    public String getFanStatus() {
        return mFanStatus;
    }

    /**
     * Stores the flip flag only; unlike fanView, it does not mirror the image copy.
     */
    public void setFanStatus(String status) {
        mFanStatus = status;
    }

    /**
     * 比较得出最小值
     */
    public int getMinValue(Integer... args) {
        List<Integer> list = Arrays.asList(args);
        Collections.sort(list);
        return (int) list.get(0);
    }

    /**
     * 获取到矩形的4个顶点坐标（包含旋转角度）
     * 返回坐标点绕center点按degrees度数旋转后，由原始点（originalPoint）得到的新坐标点<br/>
     * (矩形(外框)绕着圆心旋转得到的坐标点)<br/>
     *
     * @param centerPoint    中心点
     * @param originalPoint  原始点
     * @param rotateDegrees  旋转角度，以度为单位
     * @return 返回得到新的坐标点(按照当前所旋转的角度)
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point centerPoint,
                                           android.graphics.Point originalPoint, float rotateDegrees) {

        // Rotates originalPoint around centerPoint by rotateDegrees, with angles measured from +x
        // toward +y, which is clockwise on screen. The quadrant branches recover the point's own
        // angle with asin, the degrees are added, and the point is rebuilt from cos and sin and
        // rounded. Rotating (10, 0) about (0, 0) by 90 gives (0, 10).
        android.graphics.Point anglePoint = new android.graphics.Point();
        // 计算x	坐标 和 y	坐标 距离当前 中心点的距离
        anglePoint.x = originalPoint.x - centerPoint.x;
        anglePoint.y = originalPoint.y - centerPoint.y;
        android.graphics.Point resultPoint = new android.graphics.Point();
        // 根据勾股定理求得 原始点（originalPoint） 到中心点
        // （centerPoint）之间的斜边距离
        double distance = Math.sqrt(anglePoint.x * anglePoint.x + anglePoint.y * anglePoint.y);
        // 以 度为单位,360度表示正整圆
        double originalRoate = 0;
        // A point at the center has no angle, so the center object itself is returned.
        if (anglePoint.x == 0 && anglePoint.y == 0) {
            return centerPoint;
        }
        // For (10, -10), the fourth-quadrant branch gives asin(10 / 14.14) + 1.5 pi, that is 45 +
        // 270 = 315 degrees.
        if (anglePoint.x >= 0 && anglePoint.y >= 0) {// 定位在第一象限(360度中的0-90度之间)
            originalRoate = Math.asin(anglePoint.y / distance);
        } else if (anglePoint.x < 0 && anglePoint.y >= 0) {// 定位在第二象限(360度中的90-180度之间)
            originalRoate = Math.asin(Math.abs(anglePoint.x) / distance)+ Math.PI / 2;
        } else if (anglePoint.x < 0 && anglePoint.y < 0) {// 定位在第三象限(360度中的180-270度之间)
            originalRoate = Math.asin(Math.abs(anglePoint.y) / distance)+ Math.PI;
        } else if (anglePoint.x >= 0 && anglePoint.y < 0) {// 定位在第四象限(360度中的270-360度之间)
            originalRoate = Math.asin(anglePoint.x / distance) + 1.5 * Math.PI;
        }
        // 换换成角度
        originalRoate = radianToDegree(originalRoate);

        // rotateDegrees 新角度的基础上,增加resultRoate.
        double resultRoate = originalRoate + rotateDegrees;
        // resultRoate 将角度 转换成弧度
        resultRoate = degreeToRadian(resultRoate);
        // Point.x = d*cosα
        resultPoint.x = (int) Math.round(Math.cos(resultRoate) * distance);
        // Point.y = d*sinα
        resultPoint.y = (int) Math.round(distance * Math.sin(resultRoate));

        // 加上中心点坐标得到最终坐标
        resultPoint.x = resultPoint.x + centerPoint.x;
        resultPoint.y = resultPoint.y + centerPoint.y;
        return resultPoint;
    }


    /**
     * Tests the touch against the hit zones in a fixed order, so overlapping zones go to the
     * earlier one. Control comes first, with a radius equal to the smaller control icon side (e.g.
     * 60 px); delete, flip and copy follow, each with half the smaller delete icon side (e.g. 30
     * px); anything else is a drag. Copy is skipped for backgrounds, and this method does not
     * check button visibility.
     */
    private int JudgeStatus(float x, float y) {
        PointF mPointF = new PointF(x, y);
        PointF mControlPointF = new PointF(mControlPoint);
        PointF mDelPointF = new PointF(mDelPoint);
        PointF mFanPointF = new PointF(mFanPoint);
        PointF mCopyPointF = new PointF(mCopyPoint);

        float disToControlPoint = distance4PointF(mPointF, mControlPointF);
        float disToDelPoint = distance4PointF(mPointF, mDelPointF);
        float disToFanPoint = distance4PointF(mPointF, mFanPointF);
        float disToCopyPoint = distance4PointF(mPointF, mCopyPointF);

        if (disToControlPoint < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (disToDelPoint < Math.min(mDelDrawableWidth / 2,
                mDelDrawableHeight / 2)) {
            return STATUS_DELETE;
        } else if (disToFanPoint < Math.min(mDelDrawableWidth / 2,
                mDelDrawableHeight / 2)) {
            return STATUS_FAN;
        } else if (disToCopyPoint < Math.min(mDelDrawableWidth / 2,
                mDelDrawableHeight / 2)&&!isBg) {
            return STATUS_COPY;
        } else {
            return STATUS_DRAG;
        }
    }
    /**
     * 判断是否背景
     *
     * @return 背景状态
     */
    public boolean getIsBg() {
        return isBg;
    }

    /**
     * 获取当前角度
     */
    public float getImageDegree() {
        return mDegree;
    }

    /**
     * 设置当前角度
     */
    public void setImageDegree(float degree) {
        // Stores and applies the rotation, but does not recompute corner points or layout.
        mDegree = degree;

        ViewHelper.setRotation(this, mDegree % 360);
    }

    /**
     * 获取当前的X坐标
     */
    public float getImageX() {
        // Center as a fraction of the screen width. y is also divided by the width, so center
        // (540, 1620) on a 1080 px screen gives (0.5, 1.5).
        return mCenterPoint.x / mParentWidth;
    }

    /**
     * 获取当前的Y坐标
     */
    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    /**
     * 获取当前的宽度
     */
    public float getImageWidth() {
        return (float) mWidth / mParentWidth;
    }

    /**
     * 获取当前的高
     */
    public float getImageHeight() {
        return (float) mHeight / mParentWidth;
    }

    /**
     * 获取内容
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 获取图片的透明度
     */
    public float getImgAlpha() {
        return alpha;
    }

    /**
     * 获取当前的排列顺序
     */
    public int getZ_Index() {
        return z_index;
    }

    /**
     * 设置排列顺序
     */
    public void setZ_Index(int z_index) {
        this.z_index = z_index;
    }

    /**
     * 存储路径
     */
    public String getImagePath() {
        return mImagePath;
    }

    /**
     * 设置存储路径
     */
    public void setImagePath(String path) {
        mImagePath = path;
    }

    /**
     * 本地地址
     */
    public String getLocalImagePath() {
        return mLocalImagePath;
    }

    /**
     * 设置本地地址
     */
    public void setLocalImagePath(String path) {
        mLocalImagePath = path;
    }

    /**
     * 获取当前的放缩比例
     */
    public float getImageScale() {
        return mScale;
    }

    /**
     * 获取字体的大小
     */
    public float getFontSize() {
        return textSize;
    }

    /**
     * 字体类型
     */
    public String getFontType() {
        return textFont;
    }

    /**
     * 字体颜色
     */
    public int getFontColor() {
        return textColor;
    }

    /**
     * 视图类型
     */
    public String getViewType() {
        return mViewType;
    }

    /**
     * 获取其中的imageView
     */
    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * 设置当前的放缩比例
     */
    public void setImageScale(float scale) {
        // Stores the scale without clamping or relayout; nothing changes on screen until
        // transformDraw and adjustLayout run.
        mScale = scale;
    }

    /**
     * 设置宽度
     */
    public void setTextWidth(int width) {
        // Sets the unscaled width for any frame type; like setTextHeight, it has no visible effect
        // until the next transformDraw or adjustLayout.
        mWidth = width;
    }

    /**
     * 设置高度
     */
    public void setTextHeight(int height) {
        mHeight = height;
    }

    /**
     * 重新设置picture
     */
    public void setImageSrc(String path) {
        // Replaces the picture. The width resets to the default picture width and the scale to 1;
        // on load the height follows the aspect ratio as in loadCreatePic, and the center is kept.
        // A failure uses the error placeholder at once, with no retries.
        mWidth = DEFAULT_PIC_WIDTH;
        mScale = 1;
        Glide.with(mContext).load(path).error(R.mipmap.channel_default_2_3_v).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mImageParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                float rateImage = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                mImageParams.height = (int) (mImageParams.width / rateImage);
                mHeight = mImageParams.height;
                mParams.height = mHeight + mDelDrawableHeight;
                mImageView.setLayoutParams(mImageParams);
                mImageView.setImageDrawable(resource);
                mImageParams.gravity = Gravity.CENTER;
                // A fresh PointF with the same coordinates reruns adjustLayout for the new height,
                // and detaches mCenterPoint from any object it shared before.
                setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                transformDraw();
                mImageView.setAlpha(alpha);

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mImageParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                float rateImage = (float) errorDrawable.getIntrinsicWidth() / (float) errorDrawable.getIntrinsicHeight();
                mImageParams.height = (int) (mImageParams.width / rateImage);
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

    /**
     * 获取当前view的中心点
     */
    public PointF getCenterPoint() {
        // Returns the live object; changing it moves the frame at the next adjustLayout.
        return mCenterPoint;
    }

    /**
     * 设置当前view的中心点
     *
     * @param mCenterPoint 当前view的中心点的坐标
     */
    public void setCenterPoint(PointF mCenterPoint) {
        // Keeps the passed object itself and lays the frame out at once, so mParams must already
        // exist.
        this.mCenterPoint = mCenterPoint;
        adjustLayout();
    }

    /**
     * Sizes mParams and the image params from the scaled size, skipping either one while it is
     * null. It does not recompute corners or relayout.
     */
    public void setViewHeight() {
        int width = (int) (mWidth * mScale);
        int height = (int) (mHeight * mScale);
        if (mParams != null) {
            mParams.width = mDelDrawableWidth + width;
            mParams.height = mDelDrawableHeight + height;
        }

        if (mImageParams != null) {
            mImageParams.width = width;
            mImageParams.height = height;
        }
    }

    /**
     * @return 是否可编辑
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Hides the warning icon; initControlImage sets its visibility again the next time it runs.
     */
    public void hideWarn() {
        if (null != mWarnView) {
            mWarnView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean isEditable) {
        // Shows or hides the corner buttons and the hint, and removes or restores the border.
        // Enabling keeps the copy button hidden for backgrounds but makes the other buttons
        // visible whatever isBg is; the warning icon is left as it is.
        this.isEditable = isEditable;
        if (!this.isEditable) {
            if (null != mDeleteTip) {
                mDeleteTip.setVisibility(View.GONE);
            }

            if (null != mDragTip) {
                mDragTip.setVisibility(View.GONE);
            }

            if (null != mFanTip) {
                mFanTip.setVisibility(View.GONE);
            }

            if (null != mCopyTip) {
                mCopyTip.setVisibility(View.GONE);
            }

            if (null != mTipTextView) {
                mTipTextView.setVisibility(View.GONE);
            }

            setBackground(null);
        } else {
            if (null != mDeleteTip) {
                mDeleteTip.setVisibility(View.VISIBLE);
            }

            if (null != mDragTip) {
                mDragTip.setVisibility(View.VISIBLE);
            }

            if (null != mFanTip) {
                mFanTip.setVisibility(View.VISIBLE);
            }

            if (null != mCopyTip) {
                if (!isBg) {
                    mCopyTip.setVisibility(View.VISIBLE);
                }
            }

            if (null != mTipTextView) {
                mTipTextView.setVisibility(View.VISIBLE);

            }
            setBackground(getResources().getDrawable(R.drawable.text_bg_border));
        }
        invalidate();
    }

    /**
     * Hit test against the rotated content box, placed using this view's getX and getY; the
     * rotated corners must already have been computed by transformDraw. A hit notifies the
     * listener directly, so a listener has to be set.
     */
    public boolean contains(float x, float y) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        pointFs.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        pointFs.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        pointFs.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        pointFs.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));
        Lasso lasso = new Lasso(pointFs);
        boolean result = lasso.contains(x, y);
        if(result){
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
        return result;
    }

    public void diaryItemViewChangeListener() {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryChangeListener();
        }
    }

    /**
     * Reports a change with its code and the last snapshot; this class itself sends 2 from
     * moveView and 4 when a pinch ends. Like the other notifiers here, it does nothing without a
     * listener.
     */
    public void onDiaryViewChangeListener(int status) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.diaryChangeListener(this, status, mOldProperty);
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
     * Euclidean distance; (0, 0) to (3, 4) gives 5.
     */
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 180 degrees converts to pi.
     */
    public static double degreeToRadian(double degree) {
        return degree * Math.PI / (180d);
    }

    public static double radianToDegree(double radian) {
        return radian * (180d) / Math.PI;
    }

    /**
     * Sets the angle and scale directly, then resizes and repositions. For lace frames
     * adjustRotateAndScale runs last and overwrites the params size with the lace formula.
     */
    public void rotateAndScale(float rotate, float scale) {
        mScale = scale;
        mDegree = rotate;
        ViewHelper.setRotation(this, mDegree % 360);
        transformDraw();
        adjustLayout();
        adjustRotateAndScale();
    }

    /**
     * The load runs asynchronously, so both paths are updated before the new picture arrives.
     */
    public void changePic(String pic) {
        setImageSrc(pic);
        setImagePath(pic);
        setLocalImagePath(pic);
    }

    /**
     * Updates the stored alpha and the image copy; mImageView exists only for image and sticker
     * frames.
     */
    public void changeAlpha(float alpha) {
        this.alpha = alpha;
        mImageView.setAlpha(alpha);
    }

    /**
     * Only stores the value and does not call View.setAlpha, so the frame's own opacity is
     * unchanged. The stored value reaches the image copy when the copy is set up, when a load
     * completes, or through changeAlpha.
     */
    @Override
    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    /**
     * 0  原图
     * 1  翻转
     */
    public void fanView(String mFanStatus) {
        // Sets the flip flag and mirrors the image copy for "0" or "1"; any other string changes
        // only the flag.
        this.mFanStatus = mFanStatus;
        if("0".equals(this.mFanStatus)){
            ViewHelper.setScaleX(mImageView, 1.0f);
        }else if("1".equals(this.mFanStatus)){
            ViewHelper.setScaleX(mImageView,-1.0f);
        }
    }
}
