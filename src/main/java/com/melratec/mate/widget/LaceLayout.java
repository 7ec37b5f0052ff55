/*
 * Hosts one decorative line drawing built from stamped sign bitmaps or a light-pen stroke, and
 * lets the user select, drag, rotate, scale, delete and copy it through three corner handles.
 * Callers style mCurrentLine with setImagePaint or setLightPen, commit points with setImagePoints,
 * which pushes the line into mLines through setCurrentLine, and then call initExtraViews.
 * initExtraViews measures the bounding box, builds the child that draws the lines and the handle
 * buttons, and centres the view through adjustLayout. onTouchEvent then picks a gesture at
 * touch-down and reports each finished change, with an undo snapshot, to the registered listener.
 * The static Constants.LACE_MODE flag is shared by every instance and switches all of their touch
 * handling off.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.GsonUtil;
import com.melratec.mate.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Draws nothing itself: the lines are painted by the LaceChildLayout child, and the three handles
 * are sibling children pinned to corners by gravity.
 */
public class LaceLayout extends FrameLayout {
    private int mViewPaddingLeft;
    private int mViewPaddingTop;

    /**
     * Unscaled bounding-box size of the point list measured in initExtraViews; for example, x
     * values running from 10 to 110 give mWidth 100.
     */
    public int mWidth;
    public int mHeight;


    /**
     * Size of one stamp: the scaled sign bitmap width from setImagePaint, or the pen stroke width
     * from setLightPen; it is added as padding so stamps at the box edge still fit.
     */
    public int mSize;
    /**
     * Ten percent of the app-reported width, so a 1080-wide screen gives 108; field initialisers
     * run before the constructor body, so the pen paint set up there already sees this value.
     */
    private int mPenWidth = (int) (DiaryApplication.getWidth() * 0.1);

    /**
     * True from the first ACTION_MOVE until ACTION_UP; initExtraViews hides the handles while it
     * is set.
     */
    private boolean isMoving;

    /**
     * Stacking order, only stored here and copied into the undo snapshot.
     */
    private int z_index;

    /**
     * The list last handed to initExtraViews, kept by reference; during a drag it is the shifted
     * copy of the last line, and it is what the listener receives as the position.
     */
    public List<Point> mPoints;

    /**
     * Gesture chosen by JudgeStatus at touch-down; every ACTION_UP branch that handles it resets
     * it to STATUS_INIT.
     */
    private int mStatus = STATUS_INIT;
    /**
     * Touch positions in scroll-content coordinates: raw x, and raw y plus the scroll offset minus
     * 46dp.
     */
    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();

    //点的位置
    private int controlLocation = RIGHT_BOTTOM;
    /**
     * Handle placement must match the gravities the handle buttons get in initExtraViews (delete
     * left-top, rotate right-bottom, copy left-bottom), or the drawn button and the touch hit area
     * would sit at different corners.
     */
    private int deleteLocation = LEFT_TOP;
    private int copyLocation = LEFT_BOTTOM;
    /**
     * Corner indices understood by LocationToPoint.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    //初始化
    public static final int STATUS_INIT = 0;
    //拖动
    public static final int STATUS_DRAG = 1;
    //缩放旋转
    public static final int STATUS_ROTATE_ZOOM = 2;
    //删除
    public static final int STATUS_DELETE = 3;
    //复制
    public static final int STATUS_COPY = 4;

    public static final int STATUS_NONE = -1;

    /**
     * onTouchEvent calls this without a null check on move and up, so it must be set before the
     * view can receive touches.
     */
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;

    /**
     * Handle centres in this view's own coordinates; computeRect replaces them with references to
     * the corner points.
     */
    private android.graphics.Point mDelPoint = new android.graphics.Point();
    private android.graphics.Point mControlPoint = new android.graphics.Point();
    private android.graphics.Point mCopyPoint = new android.graphics.Point();

    /**
     * Selected state: when true the handles and border show and touches are hit-tested against the
     * handles; when false a plain tap selects the view.
     */
    private boolean isEditable = DEFAULT_EDITABLE;


    /**
     * 默认非编辑模式
     */
    public static final boolean DEFAULT_EDITABLE = false;

    /**
     * Corner centres, inset by half a handle, recomputed by computeRect whenever the size or the
     * scale changes.
     */
    private android.graphics.Point mLTPoint = new android.graphics.Point();
    private android.graphics.Point mRTPoint = new android.graphics.Point();
    private android.graphics.Point mRBPoint = new android.graphics.Point();
    private android.graphics.Point mLBPoint = new android.graphics.Point();

    /**
     * This view's own layout params, created in initExtraViews; adjustLayout and
     * adjustRotateAndScale change them, so both need initExtraViews to have run first.
     */
    private FrameLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mDelParams;

    private FrameLayout.LayoutParams mControlParams;
    private FrameLayout.LayoutParams mCopyParams;


    private Drawable copyDrawable;
    private int mCopyDrawableWidth;


    /**
     * The handle buttons are made non-clickable, so touches on them reach this view's onTouchEvent
     * and JudgeStatus decides by distance.
     */
    private Button mDeleteTip;


    private Drawable controlDrawable;

    private Button mControlTip;


    private Drawable deleteDrawable;
    private Button mCopyTip;

    /**
     * The delete icon's size also sets the square size of all three handle buttons, through
     * mDelBtnSize.
     */
    private int mDelDrawableWidth;
    private int mDelDrawableHeight;
    private int mCopyDrawableHeight;
    private int mDelBtnSize;

    /**
     * Whole-view scale set by the rotate handle and clamped to MIN_SCALE..MAX_SCALE there; mDegree
     * accumulates without bound and is applied modulo 360.
     */
    public float mLaceScale = 1.0f;
    public float mDegree = 0.0f;

    /**
     * Centre of the view in the parent's content coordinates; drags move it, and adjustLayout
     * places the view around it.
     */
    private PointF mCenterPoint = new PointF();

    /**
     * Clamp bounds used only by the rotate gesture; rotateAndScale applies its arguments without
     * them.
     */
    public static float MAX_SCALE = 10f;
    public static float MIN_SCALE = 0.3f;
    /**
     * Range 0..1, converted to 0..255 by translateFloat before it is passed to the child.
     */
    private float mLaceAlpha = 1.0f;


    /**
     * Supplies the scroll offset that turns raw screen y into content y.
     */
    private ScrollView mScrollView;
    /**
     * Set to this at touch-down and handed to the delete listener.
     */
    private View view;
    /**
     * Records that a drag actually moved, so ACTION_UP can tell a drag from a tap on the body.
     */
    private boolean mIsDrag;
    /**
     * Set while this unselected view forwards a drag to the selected view; it makes ACTION_UP
     * finish that forwarding instead of selecting this view.
     */
    private boolean mIsMove;
    /**
     * Containers searched, in this order, for the currently editable view.
     */
    private ViewGroup mRootView;
    private ViewGroup mCustomBgView;

    /**
     * Snapshot taken at each touch-down and passed to the listener so a change can be undone.
     */
    public RevokeProperty mOldProperty;

    /**
     * Tint colour for sign bitmaps; 0 means no tint in setImagePaint.
     */
    private int mDisColor;

    public void setDisColor(int disColor) {
        mDisColor = disColor;
    }

    public int getDisColor() {
        return mDisColor;
    }

    public void setLaceAlpha(float laceAlpha) {
        mLaceAlpha = laceAlpha;
    }

    public float getLaceAlpha() {
        return mLaceAlpha;
    }

    /**
     * Delegates to the full constructor with defStyle 0.
     */
    public LaceLayout(Context context, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView, AttributeSet attr) {
        this(context, attr, scrollView, rootView, customBgView, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public LaceLayout(Context context, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        this(context, scrollView, rootView, customBgView, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Sets up the shared paint objects, the empty line list and a fresh current line; mScale
     * starts at 0.3.
     */
    public LaceLayout(Context context, AttributeSet attr, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView, int defStyle) {
        super(context, attr, defStyle);
        mStatus = STATUS_INIT;
        isEditable = DEFAULT_EDITABLE;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Width used by getImageX and getImageY to normalise the centre.
        mParentWidth = DiaryApplication.getWidth();
        mInLaceMode = false;
        mPaint = new Paint();
        mLines = new ArrayList<>();
        mCurrentLine = new LaceLine(getContext());
        // Keys join the sign name with the scale text, so one sign stored at two scales keeps two
        // bitmaps.
        mSignBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        mScale = 0.3f;
        mPenPaint = new Paint();
        mPenPaint.setStrokeWidth(mPenWidth);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setDither(true);
        mPenPaint.setAntiAlias(true);
        mScrollView = scrollView;
        view = this;
        mRootView = rootView;
        mCustomBgView = customBgView;
        mACache = ACache.get(context);
    }
    private int mParentWidth;

    /**
     * Pushes the current lines, paints, bitmaps, box origin and alpha into the child on every
     * draw; the child is created only by initExtraViews, so that call must come before the first
     * draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setWillNotDraw(false);
        mLaceChildLayout.setProperties(mLines, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mPenPaint, mCurrentLine);
        mLaceChildLayout.setLaceAlpha(translateFloat(mLaceAlpha));
    }

    /**
     * Redraws only the child, and does nothing until initExtraViews has created it.
     */
    public void refreshLaceLayout(){
        if(mLaceChildLayout != null)
            mLaceChildLayout.invalidate();
    }

    /**
     * Committed lines, each appended by setCurrentLine.
     */
    private List<LaceLine> mLines;
    private Paint mPaint;
    private ACache mACache;

    /**
     * Line still being set up; setCurrentLine commits it and starts a new one with the same style.
     */
    public LaceLine mCurrentLine;
    private Map<String, Bitmap> mSignBitmap;
    /**
     * Mirrors the static Constants.LACE_MODE flag that setInLaceMode also writes.
     */
    private boolean mInLaceMode;

    /**
     * Stamp scale for sign bitmaps and pen width, kept at 0.1 or more by setScale; mLaceScale, by
     * contrast, scales the whole view.
     */
    public float mScale;

    private Paint mPenPaint;

    /**
     * Folder prefix for sign bitmaps; setImagePaint reads the cache key fileName + "/" + signName.
     */
    private String mFileName;
    /**
     * Extra horizontal padding; initExtraViews sets it to mSize the first time it finds it 0.
     */
    private int mLaceWidth;
    private String mPenType;
    private String mRainbowColors;
    /**
     * Type 2 uses stored points as they are when measuring the box; other types shift them by
     * mSize/2, and type 1 also gets a -mSize/2 shift while dragging.
     */
    public int mType;

    /**
     * Draws the lines; created once in initExtraViews at unscaled size, then scaled as a whole by
     * adjustRotateAndScale.
     */
    private LaceChildLayout mLaceChildLayout;


    private FrameLayout.LayoutParams mLaceParams;


    /**
     * Copies by Java serialisation, writing the list and reading it back, so every element and
     * everything it references must be Serializable or writeObject throws
     * NotSerializableException; the result shares no objects with src.
     */
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List) in.readObject();
    }

    /**
     * 线条数据转为 JSON
     */
    public String getData() {
        // Serialises the normalised copy from getLineData rather than the live mLines.
        return GsonUtil.toJson(getLineData());
    }

    public List<LaceLine> getLines() {
        return mLines;
    }

    /**
     * Returns null when there are no lines or the copy fails; otherwise runs handleData with the
     * screen width on every point of a deep copy, so the lines on screen stay unchanged.
     */
    public List<LaceLine> getLineData() {

        if (mLines != null && !mLines.isEmpty()) {
            List<LaceLine> allLines;
            try {
                allLines = (List<LaceLine>) deepCopy(mLines);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (allLines == null || allLines.isEmpty()) {
                return null;
            }

            int width = DiaryApplication.getWidth();

            for (int i = 0; i < allLines.size(); i++) {
                LaceLine line = allLines.get(i);
                if (line != null && line.points != null && !line.points.isEmpty()) {
                    int pointSize = line.points.size();
                    for (int j = 0; j < pointSize; j++) {
                        line.points.get(j).handleData(width);
                    }
                }

            }
            return allLines;

        } else {
            return null;
        }
    }


    /**
     * Top-left of the measured bounding box, handed to the child together with the lines.
     */
    private float mMinPointX;
    private float mMinPointY;

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    /**
     * 是否线编辑模式
     */
    public boolean isInLaceMode() {
        return mInLaceMode;
    }

    public void setDiaryItemViewListener(OnDiaryItemViewEventListener l) {
        mOnDiaryItemViewEventListener = l;
    }

    /**
     * Passes a drag delta to the first editable view it finds, checking the root container's diary
     * views, text views and lace layouts, then only the diary views of the custom background, and
     * stopping at the first hit; this lets a drag that starts on an unselected lace move the
     * selected item.
     */
    private void moveOtherView(float disX, float disY, int action) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveView(disX, disY, action);
                    return;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) child;
                if (diaryBaseTextView.isEditable()) {
                    diaryBaseTextView.moveView(disX, disY, action);
                    return;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout layout = (LaceLayout) child;
                if (layout.isEditable()) {
                    layout.moveView(disX, disY, action);
                    return;
                }
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveView(disX, disY, action);
                    return;
                }
            }
        }
    }

    /**
     * Same search as moveOtherView, only reporting whether any editable view exists.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    return true;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) child;
                if (diaryBaseTextView.isEditable()) {
                    return true;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout layout = (LaceLayout) child;
                if (layout.isEditable()) {
                    return true;
                }
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies each point's coordinates rather than the list, so later drags that change mPoints
     * leave the snapshot as it was; mPoints must already be set by initExtraViews, since the
     * for-each fails on null.
     */
    public void setOldProperty() {
        mOldProperty = new RevokeProperty();
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setScale(mLaceScale);
        List<Point> points = new ArrayList<>();
        for (Point point : mPoints) {
            points.add(new Point(point.getX(), point.getY()));
        }
        mOldProperty.setPoints(points);
    }

    /**
     * Runs the gesture state machine: down takes a snapshot and, if selected, hit-tests the
     * handles; move drags, rotates and scales, or forwards the drag to another selected view; up
     * reports the change or selects this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any lace is in drawing mode, every LaceLayout falls back to default handling, so
        // existing laces can't be touched.
        if (Constants.LACE_MODE)
            return super.onTouchEvent(event);

        // Stops the parent, such as the scroll view, from taking the gesture while some item is
        // selected, so a drag moves the item instead of scrolling.
        if (getHasEditView()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With rawY 500, scrollY 300 and 46dp converting to 138px, the stored y is 662.
                mPreMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                // Taken on every touch-down, even if no change follows.
                setOldProperty();
                // Only a selected view hit-tests; otherwise mStatus stays as the last ACTION_UP
                // left it.
                if (isEditable) {
                    mStatus = JudgeStatus(event.getX(), event.getY());
                }
                view = this;
                break;

            case MotionEvent.ACTION_MOVE:
                mOnDiaryItemViewEventListener.onMoveListener();
                isMoving = true;
                mCurMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                if (isEditable) {
                    if (mStatus == STATUS_DRAG) {
                        // Moving the centre is what lets adjustLayout move the view itself.
                        mCenterPoint.x += mCurMovePointF.x - mPreMovePointF.x;
                        mCenterPoint.y += mCurMovePointF.y - mPreMovePointF.y;
                        // Every point of every line is shifted by the same delta, because
                        // mPreMovePointF is updated only after the loop; initExtraViews runs once
                        // per line, so the final box and mPoints come from the last line.
                        for (int i = 0; i < getLines().size(); i++) {
                            List<Point> mPoints = new ArrayList<>();
                            for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                                // For type 1 the list gets -mSize/2, which cancels the +mSize/2
                                // initExtraViews adds: with mSize 40, a stored x of 100 and a
                                // delta of 5, the list holds 85 and the box uses 105.
                                if (mType == 1) {
                                    mPoints.add(new Point(getLines().get(i).getPoints().get(j).getX() + mCurMovePointF.x - mPreMovePointF.x - mSize/2, getLines().get(i).getPoints().get(j).getY() + mCurMovePointF.y - mPreMovePointF.y - mSize/2));
                                } else {
                                    mPoints.add(new Point(getLines().get(i).getPoints().get(j).getX() + mCurMovePointF.x - mPreMovePointF.x, getLines().get(i).getPoints().get(j).getY() + mCurMovePointF.y - mPreMovePointF.y));
                                }
                                getLines().get(i).getPoints().get(j).setX(getLines().get(i).getPoints().get(j).getX() + mCurMovePointF.x - mPreMovePointF.x);
                                getLines().get(i).getPoints().get(j).setY(getLines().get(i).getPoints().get(j).getY() + mCurMovePointF.y - mPreMovePointF.y);
                            }
                            initExtraViews(mPoints);
                            // 摆放子控件
                            adjustLayout();

                        }
                        mIsDrag = true;
                    } else if (mStatus == STATUS_ROTATE_ZOOM) {
                        // r_2 is the half-diagonal of the unscaled view, and the new scale is the
                        // finger's distance from the centre divided by it; halves of 60 and 80
                        // give r_2 = 100, so a finger 150 px away sets the scale to 1.5.
                        int halfWidth = (mWidth + mDelDrawableWidth + mLaceWidth) / 2;
                        int halfHeight = (mHeight + mDelDrawableWidth + mSize) / 2;
                        float r_2 = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
                        float currentScale = distance4PointF(mCenterPoint, mCurMovePointF) / r_2;
                        if (currentScale <= MIN_SCALE) {
                            currentScale = MIN_SCALE;
                        } else if (currentScale >= MAX_SCALE) {
                            currentScale = MAX_SCALE;
                        }
                        // Law of cosines on the triangle centre, previous point and current point
                        // gives the unsigned angle the finger swept around the centre.
                        double disPre = distance4PointF(mCenterPoint, mPreMovePointF);
                        double disMove = distance4PointF(mPreMovePointF, mCurMovePointF);
                        double disCur = distance4PointF(mCenterPoint, mCurMovePointF);
                        double cosB = (disPre * disPre + disCur * disCur - disMove * disMove) / (2 * disPre * disCur);
                        // Rounding can push cosB just above 1, which would make acos return NaN.
                        if (cosB >= 1) {
                            cosB = 1f;
                        }
                        double radian = Math.acos(cosB);
                        // 用旋转后的坐标点减去圆心坐标点得到旋转后的向量坐标点
                        float newX = mPreMovePointF.x - mCenterPoint.x;
                        float newY = mPreMovePointF.y - mCenterPoint.y;
                        // 用移动后的坐标点减去圆心坐标点得到移动后的向量坐标点
                        float curX = mCurMovePointF.x - mCenterPoint.x;
                        float curY = mCurMovePointF.y - mCenterPoint.y;
                        // The sign of the cross product gives the turn a direction; with previous
                        // vector (10,0) and current vector (0,10), cal is 100, flag is +1, acos(0)
                        // is 90 degrees, and mDegree grows by 90.
                        float cal = newX * curY - newY * curX;
                        float flag;
                        if (cal < 0) {
                            flag = -1f;
                        } else {
                            flag = 1f;
                        }
                        mDegree += (float) radianToDegree(radian) * flag;
                        // Scale is set absolutely from the distance, while the angle is added step
                        // by step.
                        mLaceScale = currentScale;
                        adjustRotateAndScale();
                        adjustLayout();

                    }
                    mPreMovePointF.set(mCurMovePointF);
                } else {
                    // Not selected: the drag is forwarded to the selected view, and the first real
                    // movement sends a zero ACTION_DOWN first so the target takes its own undo
                    // snapshot.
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
                isMoving = false;
                mOnDiaryItemViewEventListener.onUpListener();
                if (isEditable) {
                    // Change codes passed to the listener: 1 for delete, sent before the delete
                    // request, 4 for rotate or zoom, and 2 for drag; a drag branch that never
                    // moved reports nothing.
                    if (mStatus == STATUS_DELETE) {
                        mStatus = STATUS_INIT;
                        mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 1, mOldProperty);
                        mOnDiaryItemViewEventListener.onDiaryDelViewListener(view);

                    } else if (mStatus == STATUS_COPY) {
                        mStatus = STATUS_INIT;
                        mOnDiaryItemViewEventListener.copy(this);
                    } else if (mStatus == STATUS_ROTATE_ZOOM) {
                        mStatus = STATUS_INIT;
                        mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 4, mOldProperty);
                    } else if (mStatus == STATUS_DRAG) {
                        if (mIsDrag) {
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 2, mOldProperty);
                        } else {
                            mStatus = STATUS_INIT;
                        }
                    } else {
                        mStatus = STATUS_INIT;
                    }
                } else {
                    // A tap without forwarding selects this view; otherwise the forwarded drag
                    // ends with ACTION_UP, whose delta is zero because mPreMovePointF was set to
                    // mCurMovePointF after the last forwarded move, so the target only reports its
                    // change.
                    if (!mIsMove) {
                        isEditable = true;
                        onDiaryViewListener(this);
                        mOnDiaryItemViewEventListener.onDiaryChangeListener();
                    } else {
                        mIsMove = false;
                        moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                    }
                }
                break;

        }
        // Consuming every event keeps the rest of the gesture, move and up, coming to this view.
        return true;
    }

    /**
     * Applies an outside delta the same way the drag branch does; ACTION_DOWN takes the undo
     * snapshot and ACTION_UP reports change code 2.
     */
    public void moveView(float x, float y, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }

        mCenterPoint.x += x;
        mCenterPoint.y += y;
        for (int i = 0; i < getLines().size(); i++) {
            List<Point> mPoints = new ArrayList<>();
            for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                if (mType == 1) {
                    mPoints.add(new Point(getLines().get(i).getPoints().get(j).getX() + x - mSize/2, getLines().get(i).getPoints().get(j).getY() + y - mSize/2));
                } else {
                    mPoints.add(new Point(getLines().get(i).getPoints().get(j).getX() + x, getLines().get(i).getPoints().get(j).getY() + y));
                }
                getLines().get(i).getPoints().get(j).setX(getLines().get(i).getPoints().get(j).getX() + x);
                getLines().get(i).getPoints().get(j).setY(getLines().get(i).getPoints().get(j).getY() + y);
            }
            initExtraViews(mPoints);
            // 摆放子控件
            adjustLayout();

        }

        if (action == MotionEvent.ACTION_UP) {
            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 2, mOldProperty);
        }
    }

    /**
     * Puts back saved positions, giving each line's j-th point points.get(j) and adding mSize/2
     * for type 1, the reverse of the drag shift; empty or null input does nothing.
     */
    public void changePos(List<Point> points) {
        if (points != null && points.size() > 0) {
            for (int i = 0; i < getLines().size(); i++) {
                for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                    if (mType == 1) {
                        getLines().get(i).getPoints().get(j).setX(points.get(j).getX() + mSize/2);
                        getLines().get(i).getPoints().get(j).setY(points.get(j).getY() + mSize/2);
                    } else {
                        getLines().get(i).getPoints().get(j).setX(points.get(j).getX());
                        getLines().get(i).getPoints().get(j).setY(points.get(j).getY());
                    }
                }
            }
            initExtraViews(points);
        }
    }

    public void onDiaryViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
    }

    /**
     * 判断点击事件落在哪个点
     */
    public int JudgeStatus(float x, float y) {
        // Hit-tests in this view's coordinates in a fixed order: delete, then rotate within the
        // smaller icon side, then copy within half of it; with a 60x60 icon, a touch 50 px from
        // the delete point deletes, copy needs under 30 px, and anything else drags.
        PointF touchPoint = new PointF(x, y);
        PointF delPointF = new PointF(mDelPoint);
        PointF controlPointF = new PointF(mControlPoint);
        PointF copyPointF = new PointF(mCopyPoint);
        float distance2del = distance4PointF(touchPoint, delPointF);
        float distance2rotate = distance4PointF(touchPoint, controlPointF);
        float distance2copy = distance4PointF(touchPoint, copyPointF);
        if (distance2del < Math.min(mDelDrawableWidth, mDelDrawableHeight)) {
            return STATUS_DELETE;
        } else if (distance2rotate < Math.min(mDelDrawableWidth, mDelDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (distance2copy < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_COPY;
        }
        return STATUS_DRAG;
    }

    /**
     * Straight-line distance between two points.
     */
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    public List<Point> getPoints() {
        return mPoints;
    }

    /**
     * Measures the points' bounding box, sizes this view for the scaled box, creates or resizes
     * the unscaled child, creates the handles once and sets their visibility, then re-centres; it
     * has to run before any layout, rotate or snapshot call.
     */
    public void initExtraViews(List<Point> mPointList) {
        // Defaults the padding to the stamp size only while it is still 0, so a width set earlier
        // by setLaceWidth is kept.
        if (mLaceWidth == 0)
            mLaceWidth = mSize;
        // Stored by reference, so during a drag mPoints becomes the temporary shifted list.
        mPoints = mPointList;
        List<Float> pointsX = new ArrayList<>();
        for (Point point : mPoints) {
            // Non-type-2 points are shifted to the stamp centre; mSize/2 is integer division, so
            // mSize 41 gives 20.
            if (mType == 2) {
                pointsX.add(point.getX());
            } else {
                pointsX.add(point.getX() + mSize/2);
            }
        }
        // getMaxValue and getMinValue sort this local list in place; an empty point list makes
        // them throw IndexOutOfBoundsException.
        float maxX = getMaxValue(pointsX);


        mMinPointX = getMinValue(pointsX);

        List<Float> pointsY = new ArrayList<>();
        for (Point point : mPoints) {
            if (mType == 2) {
                pointsY.add(point.getY());
            } else {
                pointsY.add(point.getY() + mSize/2);
            }
        }
        float maxY = getMaxValue(pointsY);
        mMinPointY = getMinValue(pointsY);

        // Icons are loaded once and kept; their intrinsic sizes drive every handle measurement
        // below.
        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }

        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }

        if (copyDrawable == null) {
            copyDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_copy_normal);
        }
        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();
        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();
        mWidth = (int) (maxX - mMinPointX);
        mHeight = (int) (maxY - mMinPointY);
        // 装载四个点
        computeRect();
        // 装载内容
        mParams = new FrameLayout.LayoutParams((int) (mWidth * mLaceScale + mDelDrawableWidth + mLaceWidth * mLaceScale), (int) (mHeight * mLaceScale + mDelDrawableHeight + mSize * mLaceScale));
        // Own size is the scaled box plus one handle plus scaled padding: mWidth 200, scale 1.5, a
        // 60 px handle and mLaceWidth 40 give 300 + 60 + 60 = 420.
        setLayoutParams(mParams);


        // The border shows only while the view is selected.
        if (isEditable) {
            setBackgroundResource(R.drawable.text_bg_border);
        } else {
            setBackgroundResource(R.color.transparent);
        }

        mDelBtnSize = mDelDrawableWidth;

        // The child keeps its unscaled size and stays centred, so scaling it through ViewHelper
        // grows it evenly around the middle.
        if (mLaceChildLayout == null) {
            mLaceChildLayout = new LaceChildLayout(getContext());
            mLaceChildLayout.setBackgroundResource(R.color.transparent);
            mLaceParams = new FrameLayout.LayoutParams((mWidth + mDelBtnSize + mLaceWidth), (mHeight + mDelBtnSize + mSize));
            mLaceParams.gravity = Gravity.CENTER;
            addView(mLaceChildLayout, mLaceParams);
        } else {
            mLaceParams.width = mWidth + mDelBtnSize + mLaceWidth;
            mLaceParams.height = mHeight + mDelBtnSize + mSize;
            mLaceChildLayout.setLayoutParams(mLaceParams);
        }

        // Each handle is created once at mDelBtnSize square; the gravities put them at the corners
        // named by the location fields.
        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);
            mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mDelParams.gravity = Gravity.LEFT | Gravity.TOP;
            addView(mDeleteTip, mDelParams);
            // Handles show only while selected and not in the middle of a move.
            if (isEditable && !isMoving) {
                mDeleteTip.setVisibility(VISIBLE);
            } else {
                mDeleteTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mDeleteTip.setVisibility(VISIBLE);
            } else {
                mDeleteTip.setVisibility(GONE);
            }
        }

        if (mControlTip == null) {
            mControlTip = new Button(getContext());
            mControlTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mControlTip.setFocusable(false);
            mControlTip.setFocusableInTouchMode(false);
            mControlTip.setClickable(false);
            mControlParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mControlParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            addView(mControlTip, mControlParams);
            if (isEditable && !isMoving) {
                mControlTip.setVisibility(VISIBLE);
            } else {
                mControlTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mControlTip.setVisibility(VISIBLE);
            } else {
                mControlTip.setVisibility(GONE);
            }
        }

        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);
            mCopyParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mCopyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addView(mCopyTip, mCopyParams);
            if (isEditable && !isMoving) {
                mCopyTip.setVisibility(VISIBLE);
            } else {
                mCopyTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mCopyTip.setVisibility(VISIBLE);
            } else {
                mCopyTip.setVisibility(GONE);
            }
        }
        // Centres on the box midpoint; setCenterPoint calls adjustLayout, which needs the mParams
        // assigned above.
        setCenterPoint(new PointF((maxX + mMinPointX) / 2, (maxY + mMinPointY) / 2));
    }

    public LaceChildLayout getLaceChildLayout() {
        return mLaceChildLayout;
    }


    /**
     * 根据位置返回对应的角点
     */
    private android.graphics.Point LocationToPoint(int location) {
        // Unknown values fall through to the left-top corner; the corner objects are returned by
        // reference, so the handle points follow later corner updates.
        switch (location) {
            default:
            case LEFT_TOP:
                return mLTPoint;
            case RIGHT_TOP:
                return mRTPoint;
            case RIGHT_BOTTOM:
                return mRBPoint;
            case LEFT_BOTTOM:
                return mLBPoint;
        }
    }

    /**
     * 设置中心点
     */
    public void setCenterPoint(PointF centerPointF) {
        // Keeps the caller's PointF itself, so later drags change that object.
        this.mCenterPoint = centerPointF;
        adjustLayout();
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Places the view so that its centre sits on mCenterPoint: centre (500,800) with w 420 and h
     * 360 gives layout(290,620,710,980).
     */
    public void adjustLayout() {
        int w = (int) (mWidth * mLaceScale + mDelDrawableWidth + mLaceWidth * mLaceScale);
        int h = (int) (mHeight * mLaceScale + mDelDrawableWidth + mSize * mLaceScale);

        int pl = (int) (mCenterPoint.x - w / 2);
        int pt = (int) (mCenterPoint.y - h / 2);

        if (mViewPaddingLeft != pl) {
            mViewPaddingLeft = pl;
        }
        if (mViewPaddingTop != pt) {
            mViewPaddingTop = pt;
        }
        // layout() moves the view at once, and the margins keep it there when the parent lays out
        // again.
        layout(pl, pt, pl + w, pt + h);
        mParams.setMargins(pl, pt, 0, 0);
    }

    /**
     * 调整旋转和缩放
     */
    public void adjustRotateAndScale() {
        // Rotation turns the whole view, handles included, while scale goes only on the child, so
        // the handles keep their size and this view's params grow to fit.
        ViewHelper.setRotation(this, mDegree % 360);
        ViewHelper.setScaleX(mLaceChildLayout, mLaceScale);
        ViewHelper.setScaleY(mLaceChildLayout, mLaceScale);
        mParams.width = (int) (mWidth * mLaceScale) + mDelDrawableWidth + (int) (mLaceWidth * mLaceScale);
        mParams.height = (int) (mHeight * mLaceScale) + mDelDrawableWidth + (int) (mSize * mLaceScale);
        setLayoutParams(mParams);
        // Corner positions depend on the scale, so they are recomputed after it changes.
        computeRect();

    }

    /**
     * 计算四个角的位置
     */
    private void computeRect() {
        // Right and bottom corners sit at the scaled extents: mWidth 200, scale 1.5, a 60 px
        // handle and mLaceWidth 40 give RT.x = 300 + 30 + 60 = 390, which is the 420 view width
        // minus half a handle.
        mLTPoint.x = mDelDrawableWidth / 2;
        mLTPoint.y = mDelDrawableWidth / 2;
        mRTPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + mLaceWidth * mLaceScale);
        mRTPoint.y = mDelDrawableWidth / 2;
        mLBPoint.x = mDelDrawableWidth / 2;
        mLBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + mSize * mLaceScale);
        mRBPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + mLaceWidth * mLaceScale);
        mRBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + mSize * mLaceScale);
        // The handle points become aliases of the corner fields filled in just above.
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mCopyPoint = LocationToPoint(copyLocation);
    }

    public float getDegree() {
        return mDegree;
    }

    public float getImageX() {
        // Both coordinates are divided by the parent width, so a centre y of 1080 on a 1080-wide
        // screen gives 1.0.
        return mCenterPoint.x / mParentWidth;
    }

    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    public float getLaceScale() {
        return mLaceScale;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Sets absolute rotation and scale without clamping, for example to restore saved state.
     */
    public void rotateAndScale(float degree, float laceScale) {
        this.mDegree = degree;
        this.mLaceScale = laceScale;
        adjustRotateAndScale();
        adjustLayout();
    }

    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180;
    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }


    /**
     * Sorts the caller's list in place and throws on an empty one.
     */
    public float getMaxValue(List<Float> points) {
        Collections.sort(points);
        return points.get(points.size() - 1);
    }

    public float getMinValue(List<Float> points) {
        Collections.sort(points);
        return points.get(0);
    }


    /**
     * Commits points to the current line; for a light pen the path is rebuilt from the handle
     * width, the lace width and half the pen width, and then the line is pushed into mLines.
     */
    public void setImagePoints(List<Point> points) {
        mCurrentLine.setPoints(points);
        if (mCurrentLine.lightPen != null) {
            mCurrentLine.lightPen.linePath2(points, mDelDrawableWidth, mLaceWidth, (float) (mCurrentLine.lightPen.lightWidth * 0.5));
        }
        setCurrentLine();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Shows or hides the handles and the border along with the selected flag; handles that don't
     * exist yet, before initExtraViews, are skipped.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (!isEditable) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(GONE);
            }

            if (mControlTip != null) {
                mControlTip.setVisibility(GONE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(GONE);
            }
            setBackgroundResource(R.color.transparent);
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(VISIBLE);
            }

            if (mControlTip != null) {
                mControlTip.setVisibility(VISIBLE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }

    }

    /**
     * Same visual change as setEditable but leaves isEditable alone, so touch handling stays as it
     * was.
     */
    public void setFunVisible(boolean isVisible) {
        if (!isVisible) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(GONE);
            }

            if (mControlTip != null) {
                mControlTip.setVisibility(GONE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(GONE);
            }
            setBackgroundResource(R.color.transparent);
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(VISIBLE);
            }

            if (mControlTip != null) {
                mControlTip.setVisibility(VISIBLE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
    }


    /**
     * Appends the current line object itself, then starts a new line with no points and the same
     * scale, copying the light-pen settings or else passing the same sign list.
     */
    public void setCurrentLine() {
        mLines.add(mCurrentLine);
        LaceLine newLine = new LaceLine(getContext());
        newLine.setPoints(null);
        newLine.setScale(mScale);
        if (mCurrentLine.lightPen != null) {
            newLine.lightPen = new PenLine();
            newLine.lightPen.lightAlpha = mCurrentLine.lightPen.getLightAlpha();
            newLine.lightPen.lightWidth = mCurrentLine.lightPen.getLightWidth();
            newLine.lightPen.lightShape = mCurrentLine.lightPen.getLightShape();
            newLine.lightPen.lightColor = mCurrentLine.lightPen.getLightColor();
        } else {
            newLine.setSigns(mCurrentLine.getSigns());
        }
        mCurrentLine = newLine;
        if (mLaceChildLayout != null) {
            mLaceChildLayout.invalidate();
        }
        postInvalidate();
    }

    public LaceLine getCurrentLine() {
        return mCurrentLine;
    }

    /**
     * Throws on a null or empty list and raises a zero scale to 0.1, then switches the line to
     * stamps and renders each distinct sign once from the cache, skipping any that aren't found.
     */
    public void setImagePaint(List<String> sign) {
        if (sign == null || sign.size() == 0) {
            throw new IllegalArgumentException("sign can't is null or sign size is 0");
        }
        if (mScale == 0.0f) {
            mScale = 0.1f;
        }
        mCurrentLine.setSigns(sign);
        mCurrentLine.setScale(mScale);
        Bitmap bitmap;
        HashSet<String> hashSet = new HashSet<>();

        for (int j = 0; j < sign.size(); j++) {
            if (!hashSet.contains(sign.get(j))) {
                hashSet.add(sign.get(j));
            }

        }
        mCurrentLine.lightPen = null;
        Iterator<String> iterator = hashSet.iterator();
        Bitmap newBitmap;
        while (iterator.hasNext()) {
            String signName = iterator.next();
            bitmap = Utils.getLocalBitmap(mACache, mFileName + "/" + signName);
            if(bitmap != null){
                // A tint colour of 0 leaves the bitmap as loaded.
                if(mDisColor != 0){
                    bitmap = Utils.tintBitmap(bitmap,mDisColor);
                }

                newBitmap = getNewBitmap(bitmap);
                // A sign "leaf" at scale 0.5 is stored under "leaf0.5"; mSize takes the width of
                // whichever bitmap the set yields last.
                mSignBitmap.put(signName + String.valueOf(mScale), newBitmap);
                mSize = mSignBitmap.get(signName + String.valueOf(mScale)).getWidth();
            }
        }
    }

    /**
     * Keeps the scale at 0.1 or more, then reapplies the current style at the new scale: the pen
     * width is recomputed, or the sign bitmaps are rendered and stored again under new keys.
     */
    public void setScale(double scale) {
        this.mScale = (float) scale;
        if (mScale < 0.1f) {
            mScale = 0.1f;
        }
        mCurrentLine.setScale(mScale);
        if (mCurrentLine.lightPen != null) {
            setLightPen(mCurrentLine.lightPen);
        } else {
            if (mCurrentLine.getSigns() != null && mCurrentLine.getSigns().size() > 0) {
                setImagePaint(mCurrentLine.getSigns());
            }
        }
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public int getDelDrawableWidth() {
        return mDelDrawableWidth;
    }

    /**
     * Passes the type to the current line as well, so the line and the layout agree.
     */
    public void setType(int type) {
        mType = type;
        mCurrentLine.type = type;
    }

    public int getType() {
        return mType;
    }

    public void setPenType(String type) {
        mPenType = type;
        mCurrentLine.setPenType(type);
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        mRainbowColors = rainbowColors;
        mCurrentLine.setRainbowColors(rainbowColors);
    }


    public String getPenType() {
        return mPenType;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Scaled, filtered copy of the bitmap: 100x80 at 0.3 gives 30x24.
     */
    private Bitmap getNewBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }


    /**
     * Writes the static flag too, which turns off touch handling in every LaceLayout, not just
     * this one.
     */
    public void setInLaceMode(boolean inLaceMode) {
        mInLaceMode = inLaceMode;
        Constants.LACE_MODE = inLaceMode;
    }

    /**
     * Copies the pen's fields into a new PenLine, so the caller's pen object isn't shared.
     */
    public void setLightPen(PenLine pen) {
        mCurrentLine.lightPen = new PenLine();
        mCurrentLine.lightPen.setLightColor(pen.lightColor);
        mCurrentLine.lightPen.lightAlpha = pen.lightAlpha;
        mCurrentLine.lightPen.lightShape = pen.lightShape;
        NumberFormat num = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
        // NumberFormat keeps at most three decimals by default: 108 at scale 0.3 formats to
        // "32.4", parses back to 32.4, and mSize becomes 32.
        String lightWidth = num.format(mPenWidth * mScale);
        mCurrentLine.lightPen.lightWidth = Float.parseFloat(lightWidth);
        mSize = (int) (mPenWidth * mScale);
        mPenPaint.setStrokeWidth(mSize);
        mCurrentLine.setScale(mScale);
    }

    public Map<String, Bitmap> getSignBitmap() {
        return mSignBitmap;
    }

    /**
     * Set this before initExtraViews to stop the padding from defaulting to mSize.
     */
    public void setLaceWidth(int mlaceWidth) {
        mLaceWidth = mlaceWidth;
    }

    public int getLaceWidth() {
        return mLaceWidth;
    }

    /**
     * Float 转 Int 0.0 -- 0 ; 1.0 -- 255
     */
    public int translateFloat(float f) {

        // Truncates, so 0.5 gives 127 and 1.0 gives 255.
        return (int) (f * 255);
    }
}
