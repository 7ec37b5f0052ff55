/*
 * Shows a movable, resizable crop frame over a fixed image area. It darkens the rest of the
 * screen, cuts a clear hole the size of the frame, and draws third-lines, a border and drag
 * handles over it. On ACTION_DOWN a hit test picks a status. Each ACTION_MOVE then either shifts
 * mCenterPoint or changes mViewWidth/mViewHeight, within the image size and the bounds
 * mLeft..mBottom, and transformDraw rebuilds the eight frame points and redraws. setScaleType fits
 * the frame to the image for a ratio type, and computeScale keeps that ratio during corner drags.
 * setImageWidthHeight and setCenterPointY must come before setScaleType: onDraw draws nothing
 * while mCenterPointY is 0, and the bounds are recorded only when setScaleType first runs.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;

/**
 * Description：处理截图框的View
 */


public class ImageCutViewNew extends View {


    /**
     * Border paint: 2 px, stroke only, color from a resource; set up once in init.
     */
    private Paint mStrokePaint;//画笔
    /**
     * Shared by the grid and border drawing; each resets it before use, so neither leaves segments
     * in the other's path.
     */
    private Path mPath = new Path();
    /**
     * Opaque black bitmap the size of the screen, made lazily in onDraw and remade if recycled;
     * drawn with SRC_OUT at alpha 160 to form the dark mask around the frame.
     */
    private Bitmap mSrcRect;

    /**
     * The four corner drawables are always drawn; the vertical and horizontal edge drawables are
     * drawn only for the default scale type.
     */
    private Drawable mControlLeftTop, mControlLeftBottom, mControlRightTop, mControlRightBottom, mControlHorizontal, mControlVertical; // 四个控制点和边缘的图片

    /**
     * Taken from the left-top drawable and used to size and hit-test all four corner handles, and
     * in onTouchHornCompute as the minimum frame size.
     */
    private int mControlLeftTopWidth, mControlLeftTopHeight;//四角控制点图片宽高
    private int mControlHorizontalWidth, mControlHorizontalHeight; // 四边水平方向 图片高宽
    private int mControlVerticalWidth, mControlVerticalHeight;// 四边垂直方向 图片高宽
    /**
     * Half the horizontal handle's height; each corner drawable is pushed this far outside the
     * frame corner so it overlaps the border line.
     */
    private int mControlLineEdgeWidth;// 关键点超出 线多少个宽度
    /**
     * Touch slop of 30 dp past a point, used by the hit tests so handles can be grabbed from just
     * outside the frame.
     */
    private int mControlTouchExtraWidth;//手势感应范围


    /**
     * Replaced with new objects by computeRect; drawing and hit tests read them, so computeRect
     * must have run (init does it) before any draw or touch.
     */
    private android.graphics.Point mLTPoint, mRTPoint, mRBPoint, mLBPoint;//左上 右上 右下 左下的Point
    private android.graphics.Point mCTPoint, mCRPoint, mCBPoint, mCLPoint;//上边中点  右边中点  下边中点 左边中点
    /**
     * Status codes stored in mStatus; JudgeStatus chooses one on ACTION_DOWN and onMove dispatches
     * on it.
     */
    public static final int STATUS_INIT = 0; // 初始化
    public static final int STATUS_DRAG = 1; //拖动
    public static final int STATUS_LEFT_TOP = 2; //左上角缩放
    public static final int STATUS_RIGHT_TOP = 3; //右上角缩放
    public static final int STATUS_LEFT_BOTTOM = 4; //左下角缩放
    public static final int STATUS_RIGHT_BOTTOM = 5; //右下角缩放
    public static final int STATUS_LEFT_STRETCH = 6; //左边中点拉伸
    public static final int STATUS_TOP_STRETCH = 7; //上边中点拉伸
    public static final int STATUS_RIGHT_STRETCH = 8; //右边中点拉伸
    public static final int STATUS_BOTTOM_STRETCH = 9; //下边中点拉伸


    /**
     * Set back to 0 (STATUS_INIT) on ACTION_UP, so a move event without a new down changes
     * nothing.
     */
    private int mStatus = STATUS_INIT; // 当前手势的状态
    /**
     * Set at ACTION_DOWN and after every move, so each move handles only the delta since the last
     * event.
     */
    private PointF mPreMovePointF = new PointF(); //上一个触摸点
    private PointF mCurMovePointF = new PointF(); //当前点
    /**
     * The frame is this center plus or minus half of mViewWidth/mViewHeight; setCenterPoint stores
     * the caller's object itself.
     */
    private PointF mCenterPoint = new PointF(); // 选择框的中心点
    private Context mContext;
    private Bitmap mDstCircle;

    private Paint mBitmapPaint; //绘制遮罩图片的画笔
    private Paint mGridLinePaint;

    /**
     * Rebuilt from mCropView at the current frame size on every draw; getBitmap returns it.
     */
    private Bitmap mCropBitmap;
    /**
     * Created on the first makeDstCircle call and resized by both makeDstCircle and
     * onTouchHornCompute.
     */
    private CropView mCropView;


    /**
     * The default value turns on the edge handles and lets corners move freely; the ratio strings
     * in computeScale and isScaleType lock the aspect ratio.
     */
    private String mScaleType = "\u81ea\u7531";//ScaleType 选择的类型，默认 自由

    /**
     * 200 dp square, used only for the initial frame built in init.
     */
    private int mCutFrameDefaultWidth;//截框默认宽度
    private int mCutFrameDefaultHeight;//截框默认高度
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Screen size in pixels; used for the mask bitmap, the layer bounds and the horizontal center.
     */
    private int mScreenWidth, mScreenHeight; //设置宽高  全屏

    /**
     * Movement bounds, equal to the image rectangle centered on the frame when setScaleType first
     * runs. While they are still zero, a frame at positive coordinates fails the right and bottom
     * checks, so drags and resizes are rejected.
     */
    private int mLeft, mTop, mRight, mBottom; //设置上下左右的边界问题的


    /**
     * Image size from setImageWidthHeight; caps the frame size and is the base for every ratio
     * fit.
     */
    private int mImageWidth, mImageHeight;//Bitmap 的 宽高


    /**
     * 161 dp, subtracted from the screen height in init to place the first frame above the bar.
     */
    private int mCutControlBarHeight;//截框控制栏的高度


    /**
     * Chains to the three-argument constructor, which runs init.
     */
    public ImageCutViewNew(Context context) {
        this(context, null);
    }

    public ImageCutViewNew(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ImageCutViewNew(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        mContext =  context;
        init();
    }

    //初始化数据
    private void init() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);//设置抗失真
        mStrokePaint.setColor(getResources().getColor(R.color.diary_text68));
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setStyle(Paint.Style.STROKE);//设置空心

        mGridLinePaint = new Paint();
        mGridLinePaint.setAntiAlias(true);
        mGridLinePaint.setColor(Color.WHITE);
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        mGridLinePaint.setStrokeWidth(1);

        mBitmapPaint = new Paint();

        // All six handle drawables are loaded here so onDraw only has to set bounds and draw.
        mControlLeftTop = getContext().getResources().getDrawable(R.drawable.ic_cut_control_left_top);
        mControlLeftBottom = getContext().getResources().getDrawable(R.drawable.ic_cut_control_left_bottom);
        mControlRightTop = getContext().getResources().getDrawable(R.drawable.ic_cut_control_right_top);
        mControlRightBottom = getContext().getResources().getDrawable(R.drawable.ic_cut_control_right_bottom);
        mControlHorizontal = getContext().getResources().getDrawable(R.drawable.ic_cut_control_horizontal);
        mControlVertical = getContext().getResources().getDrawable(R.drawable.ic_cut_control_vertical);

        mControlLeftTopWidth = mControlLeftTop.getIntrinsicWidth();
        mControlLeftTopHeight = mControlLeftTop.getIntrinsicWidth();
        mControlHorizontalWidth = mControlHorizontal.getIntrinsicWidth();
        mControlHorizontalHeight = mControlHorizontal.getIntrinsicHeight();
        mControlVerticalWidth = mControlVertical.getIntrinsicWidth();
        mControlVerticalHeight = mControlVertical.getIntrinsicHeight();
        // Example: a horizontal handle 12 px high gives an edge offset of 6 px.
        mControlLineEdgeWidth = mControlHorizontalHeight / 2;
        mControlTouchExtraWidth = DensityUtil.dip2px(30);

        // The view sets MATCH_PARENT layout params on itself, so it fills its parent without any
        // set in the layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        //初始化赋值截框的距离：中点，和大小
        if (mScreenWidth == 0)
        {
            // init runs from the constructor while mScreenWidth is still 0, so this block always
            // runs there.
            mScreenWidth = Utils.getScreenWidth(mContext);
            mScreenHeight = Utils.getScreenHeight(mContext);
            mCutFrameDefaultWidth = DensityUtil.dip2px(200);
            mCutFrameDefaultHeight = DensityUtil.dip2px(200);
            mViewWidth = mCutFrameDefaultWidth;
            mViewHeight = mCutFrameDefaultHeight;
            mCutControlBarHeight = DensityUtil.dip2px(161);
            // Example: a 1080x1920 screen at density 3 gives a 483 px bar, so the center is (540,
            // (1920 - 483) / 2) = (540, 718).
            setCenterPoint(new PointF(mScreenWidth / 2, (mScreenHeight - mCutControlBarHeight) / 2));
            // With a 600 px default frame around (540, 718), the corners are (240, 418) and (840,
            // 1018).
            computeRect((int)
                            mCenterPoint.x - mViewWidth / 2,
                    (int)
                            mCenterPoint.y - mViewHeight / 2,
                    (int)
                            mCenterPoint.x + mViewWidth / 2,
                    (int) mCenterPoint.y + mViewHeight / 2);
        }
    }


    /**
     * Composites the mask and the frame hole, then draws the grid, border and handles over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until setCenterPointY supplies a nonzero vertical center.
        if(mCenterPointY == 0) return;

        if (mSrcRect == null || mSrcRect.isRecycled())
        {
            mSrcRect = makeSrcRect();
        }

        // Renders mCropView at the current frame size into a new bitmap on every frame.
        mDstCircle = makeDstCircle();
        // reset clears the xfermode and alpha left over from the last frame before the frame
        // bitmap is drawn.
        mBitmapPaint.reset();
        mBitmapPaint.setFilterBitmap(false);

        int saveFlag = Canvas.ALL_SAVE_FLAG;


        // The offscreen layer makes SRC_OUT blend the mask only against the frame bitmap drawn
        // just before, not against the content under the view.
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, saveFlag);


        // Placed at the frame's top-left corner, that is, the center minus half the width and
        // height.
        if (mDstCircle != null)
            canvas.drawBitmap(mDstCircle, mCenterPoint.x - mViewWidth / 2, mCenterPoint.y - mViewHeight / 2, mBitmapPaint );

        // SRC_OUT keeps the black mask only where the frame bitmap left the layer transparent;
        // alpha 160 of 255 leaves the mask translucent.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mBitmapPaint.setAlpha(160);


        canvas.drawBitmap(mSrcRect, 0, 0, mBitmapPaint );
        // Cleared so later draws with this paint blend normally.
        mBitmapPaint.setXfermode(null);

        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, saveFlag);
        mBitmapPaint.setAlpha(255);


        // Grid first, then border, then handles, so the handles sit on top of the lines.
        canvasGridLines(canvas);
        canvasStroke(canvas);//画矩形
        canvasControl(canvas); //关键点
    }


    /**
     * 绘制截框内的三等分辅助线
     *
     * @param canvas
     */
    private void canvasGridLines(Canvas canvas) {
        // Splits the frame into thirds. Example: a height of 600 puts the horizontal lines at top
        // + 200 and top + 400; integer division means 100 gives 33 and 66.
        mPath.reset();
        // 横向两条线
        mPath.moveTo(mLTPoint.x, mLTPoint.y + mViewHeight / 3);
        mPath.lineTo(mRTPoint.x, mRTPoint.y + mViewHeight / 3);
        mPath.moveTo(mLTPoint.x, mLTPoint.y + mViewHeight / 3 * 2);
        mPath.lineTo(mRTPoint.x, mRTPoint.y + mViewHeight / 3 * 2);
        // 纵向两条线
        mPath.moveTo(mLTPoint.x + mViewWidth / 3, mLTPoint.y);
        mPath.lineTo(mLTPoint.x + mViewWidth / 3, mLBPoint.y);
        mPath.moveTo(mLTPoint.x + mViewWidth / 3 * 2, mLTPoint.y);
        mPath.lineTo(mLTPoint.x + mViewWidth / 3 * 2, mLBPoint.y);
        canvas.drawPath(mPath, mGridLinePaint);
    }

    /**
     * 绘制截框的矩形边线
     *
     * @param canvas
     */
    private void canvasStroke(Canvas canvas) {
        // The path runs around all four corners and then retraces the top edge once more before
        // stroking.
        mPath.reset();
        mPath.moveTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);
        mPath.lineTo(mRBPoint.x, mRBPoint.y);
        mPath.lineTo(mLBPoint.x, mLBPoint.y);
        mPath.lineTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);
        canvas.drawPath(mPath, mStrokePaint);
    }


    /**
     * 关键点的绘制
     *
     * @param canvas
     */
    private void canvasControl(Canvas canvas) {

        // Edge handles appear only for the default type, which matches the edge hit tests needing
        // the same type.
        if (TextUtils.equals(mScaleType, "\u81ea\u7531"))
        {
            // The right bound uses width - width / 2, so an odd width keeps its full size.
            // Example: a width of 9 spans from x - 4 to x + 5.
            mControlVertical.setBounds(mCLPoint.x - mControlVerticalWidth / 2, mCLPoint.y - mControlVerticalHeight / 2, mCLPoint.x + mControlVerticalWidth - mControlVerticalWidth / 2,
                    mCLPoint.y + mControlVerticalHeight / 2);
            mControlVertical.draw(canvas);

            mControlHorizontal.setBounds(mCTPoint.x - mControlHorizontalWidth / 2, mCTPoint.y - mControlHorizontalHeight / 2, mCTPoint.x + mControlHorizontalWidth / 2,
                    mCTPoint.y + mControlHorizontalHeight / 2);
            mControlHorizontal.draw(canvas);

            mControlVertical.setBounds(mCRPoint.x - mControlVerticalWidth / 2, mCRPoint.y - mControlVerticalHeight / 2, mCRPoint.x + mControlVerticalWidth - mControlVerticalWidth / 2,
                    mCRPoint.y + mControlVerticalHeight / 2);
            mControlVertical.draw(canvas);

            mControlHorizontal.setBounds(mCBPoint.x - mControlHorizontalWidth / 2, mCBPoint.y - mControlHorizontalHeight / 2, mCBPoint.x + mControlHorizontalWidth / 2,
                    mCBPoint.y + mControlHorizontalHeight / 2);
            mControlHorizontal.draw(canvas);
        }


        // Example: a 60 px corner with a 6 px edge at (240, 418) gets bounds (234, 412) to (294,
        // 472), reaching 54 px into the frame.
        mControlLeftTop.setBounds(mLTPoint.x - mControlLineEdgeWidth, mLTPoint.y - mControlLineEdgeWidth,
                mLTPoint.x - mControlLineEdgeWidth + mControlLeftTopWidth,
                mLTPoint.y - mControlLineEdgeWidth + mControlLeftTopHeight);
        mControlLeftTop.draw(canvas);

        // Mirrored horizontally: the right edge sits 6 px past the corner and the drawable extends
        // inward to the left.
        mControlRightTop.setBounds(mRTPoint.x + mControlLineEdgeWidth - mControlLeftTopWidth, mRTPoint.y - mControlLineEdgeWidth, mRTPoint.x + mControlLineEdgeWidth,
                mRTPoint.y - mControlLineEdgeWidth + mControlLeftTopHeight);
        mControlRightTop.draw(canvas);

        // The bottom corners mirror the top ones vertically, with their outer edge
        // mControlLineEdgeWidth below the frame's bottom.
        mControlLeftBottom.setBounds(mLBPoint.x - mControlLineEdgeWidth, mLBPoint.y - mControlLeftTopWidth + mControlLineEdgeWidth,
                mLBPoint.x - mControlLineEdgeWidth + mControlLeftTopWidth,
                mLBPoint.y + mControlLineEdgeWidth);
        mControlLeftBottom.draw(canvas);

        mControlRightBottom.setBounds(mRBPoint.x + mControlLineEdgeWidth - mControlLeftTopWidth, mRBPoint.y + mControlLineEdgeWidth - mControlLeftTopHeight, mRBPoint.x + mControlLineEdgeWidth,
                mRBPoint.y + mControlLineEdgeWidth);
        mControlRightBottom.draw(canvas);

    }

    /**
     * 生成截框区域的图片
     *
     * @return
     */
    private Bitmap makeDstCircle() {
        // The crop view is created once and reused; only its size changes between frames.
        if(mCropView == null)
        {
            mCropView = new CropView(mContext);
        }
        mCropView.setView(mViewWidth, mViewHeight);


        // Every call renders a new bitmap from the crop view and keeps it in mCropBitmap; that
        // bitmap is the return value.
        mCropBitmap = BitmapUtils.convertViewToBitmap(mCropView);
        // Full-screen scratch bitmap; createBitmap returns null when allocation runs out of
        // memory.
        Bitmap bitmap = createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) return mCropBitmap;

        Canvas c = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFFFFF);
        if (mCropBitmap != null)
        {
            c.drawBitmap(mCropBitmap, 0, 0, p);
        }
        return mCropBitmap;
    }

    /**
     * One allocation attempt is made. Success leaves the loop because bitmap is non-null;
     * OutOfMemoryError asks for a collection and finalization, then breaks out and returns null.
     * Callers must handle null.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;

        // 内存不足时回收后返回 null
        while (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
                break;
            }
        }

        return bitmap;
    }


    /**
     * 通过手势移动、改变框的大小
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps the pointer-index bits, so secondary-pointer events match no case and
        // are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // JudgeStatus also writes mStatus itself; the assignment stores the same value.
                mStatus = JudgeStatus(event.getX(), event.getY());
                mPreMovePointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event); // 处理移动或缩放
                break;
            case MotionEvent.ACTION_UP:
                mStatus = 0; //回复原始状态
                break;
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    /***
     * 移动处理
     *
     * @param event
     */
    private void onMove(MotionEvent event) {

        // The current point is read by whichever handler runs below, together with mPreMovePointF.
        mCurMovePointF.set(event.getX(), event.getY()); //赋值滑动的X Y

        switch (mStatus) {
            case STATUS_INIT:
                break;

            case STATUS_DRAG:
                onDrag();
                break;

            case STATUS_LEFT_TOP:
                onTouchLeftTop();
                break;

            case STATUS_RIGHT_TOP:
                onTouchRightTop();
                break;

            case STATUS_LEFT_BOTTOM:
                onTouchLeftBottom();
                break;

            case STATUS_RIGHT_BOTTOM:
                onTouchRightBottom();
                break;

            case STATUS_LEFT_STRETCH:
                onLeftStretch();
                break;

            case STATUS_TOP_STRETCH:
                onTopStretch();
                break;

            case STATUS_RIGHT_STRETCH:
                onRightStretch();
                break;

            case STATUS_BOTTOM_STRETCH:
                onBottomStretch();
                break;
        }

        // Runs even when nothing changed, for example in STATUS_INIT, so the points are rebuilt
        // and the view redrawn on every move.
        transformDraw(); // 处理之后重新界面的渲染
        // A rejected step is dropped, not carried over, so after hitting a limit the finger can
        // get ahead of the frame.
        mPreMovePointF.set(event.getX(), event.getY()); // 记录本次的点，作为下次移动的起点
    }


    /**
     * 处理移动事件
     */
    private void onDrag() {
        // Each axis is checked on its own; a step that would push an edge past a bound drops that
        // axis's movement for this event instead of clamping it. Example: left 100, mLeft 95, dx
        // -10 gives 90 < 95, so the frame stays at 100.
        float dx = mCurMovePointF.x - mPreMovePointF.x;
        float dy = mCurMovePointF.y - mPreMovePointF.y;
        float leftX = mLTPoint.x;
        float rightX = mRTPoint.x;
        float topY = mLTPoint.y;
        float bottomY = mLBPoint.y;
        if (leftX + dx < mLeft) dx = 0;
        if (rightX + dx > mRight) dx = 0;
        if (topY + dy < mTop) dy = 0;
        if (bottomY + dy > mBottom) dy = 0;
        // Only the center moves; transformDraw rebuilds the corner points from it.
        mCenterPoint.x += dx;
        mCenterPoint.y += dy;
    }

    /**
     * Width 0 tells onTouchHornCompute to leave the width alone. The delta is cut to an int first,
     * so 3.7 becomes 3.
     */
    private void onBottomStretch() {
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float dx = 0;
        float width = 0;
        // Dragging down makes the frame taller; moving the center by dy/2 keeps the top fixed.
        // Example: height 600, dy 10 gives 610, the center moves 5, and the top stays at center -
        // 300.
        float height = mViewHeight + dy;
        onTouchHornCompute(dx, dy, width, height);
    }

    private void onRightStretch() {
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);

        float dy = 0;
        float width = mViewWidth + dx;
        float height = 0;
        onTouchHornCompute(dx, dy, width, height);
    }

    private void onTopStretch() {
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float dx = 0;
        float width = 0;
        // Dragging up (dy < 0) makes the frame taller. Example: dy -10 gives 610, the center moves
        // up 5, and the bottom stays put.
        float height = mViewHeight - dy;
        onTouchHornCompute(dx, dy, width, height);
    }

    private void onLeftStretch() {
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);

        float dy = 0;
        // Dragging left (dx < 0) widens the frame and keeps the right edge fixed, the same as the
        // top handle does vertically.
        float width = mViewWidth - dx;
        float height = 0;
        onTouchHornCompute(dx, dy, width, height);
    }

    /**
     * 拖动右下角
     */
    private void onTouchRightBottom() {
        // Both deltas grow the frame when positive; the top-left corner stays fixed because the
        // center moves by half of each.
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float[] size = computeScale(dx, dy);
        dx = size[0];
        dy = size[1];
        float width = mViewWidth + dx;
        float height = mViewHeight + dy;
        onTouchHornCompute(dx, dy, width, height);
    }

    /**
     * 拖动左下角
     */
    private void onTouchLeftBottom() {
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float[] size = computeScale(dx, dy);
        dx = size[0];
        dy = size[1];
        // Moving left widens the frame and moving down makes it taller, so the top-right corner
        // stays fixed.
        float width = mViewWidth - dx;
        float height = mViewHeight + dy;
        onTouchHornCompute(dx, dy, width, height);

    }

    /**
     * 拖动右上角
     */
    private void onTouchRightTop() {
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float[] size = computeScale(dx, dy);
        dx = size[0];
        dy = size[1];
        // Moving right widens the frame and moving up makes it taller, so the bottom-left corner
        // stays fixed.
        float width = mViewWidth + dx;
        float height = mViewHeight - dy;
        onTouchHornCompute(dx, dy, width, height);
    }

    /**
     * 拖动左上角
     */
    private void onTouchLeftTop() {
        float dx = (int) (mCurMovePointF.x - mPreMovePointF.x);
        float dy = (int) (mCurMovePointF.y - mPreMovePointF.y);

        float[] size = computeScale(dx, dy);
        dx = size[0];
        dy = size[1];
        // Both deltas are subtracted, so dragging up-left grows the frame around a fixed
        // bottom-right corner.
        float width = mViewWidth - dx;
        float height = mViewHeight - dy;
        onTouchHornCompute(dx, dy, width, height);

    }

    /***
     * 按比例类型计算四角坐标的移动
     * @param dx
     * @param dy
     * @return
     */
    private float[] computeScale(float dx, float dy) {

        // sizes keeps the raw deltas, so types not listed below move each axis freely.
        float[] sizes = {dx, dy};

        // 以移动较大的方向为准
        boolean isXdx = false;
        // The axis with the larger movement drives both. From here on dx holds that driving delta,
        // and isXdx is true when it came from y.
        if (Math.abs(dy) > Math.abs(dx))
        {
            dx = dy;
            isXdx = true;
        }

        boolean isChange = true;
        switch (mScaleType) {
            case "1:1":
                sizes[0] = dx;
                sizes[1] = dx;
                break;

            case "3:4":
                // The float division keeps fractions. Example: a driving delta of 10 gives x 7.5
                // and y 10, which is 3:4.
                sizes[0] = dx / 4 * 3;
                sizes[1] = dx;
                break;

            case "2:3":
                sizes[0] = dx / 3 * 2;
                sizes[1] = dx;
                break;

            case "9:16":
                sizes[0] = dx / 16 * 9;
                sizes[1] = dx;
                break;

            case "16:9":
                sizes[0] = dx;
                sizes[1] = dx / 16 * 9;
                break;

            case "3:2":
                sizes[0] = dx;
                sizes[1] = dx / 3 * 2;
                break;

            case "4:3":
                sizes[0] = dx;
                sizes[1] = dx / 4 * 3;
                break;

            case "diary_bg"://文章
                sizes[0] = dx;
                // The page scale is a height-to-width factor, the same one onClickDiaryBg uses.
                sizes[1] = dx * Utils.getPrintDiaryPageScale();
                break;

            case "custom_scale"://自定义
                sizes[0] = dx;
                // Example: custom 3x2 with a driving delta of 9 gives x 9 and y 6.
                sizes[1] = dx / mCustomWidth * mCustomHeight;
                break;

            default:
                isChange = false;
                break;
        }

        if (isChange)
        {
            // 右上、左下角的两个方向变化相反
            if (mStatus == STATUS_RIGHT_TOP || mStatus == STATUS_LEFT_BOTTOM)
            {
                if (isXdx)
                    sizes[0] = -sizes[0];
                else
                    sizes[1] = -sizes[1];
            }

        }
        return sizes;
    }

    /***
     * 处理角改变的数值 的 宽高
     * @param dx
     * @param dy
     * @param width
     * @param heigth
     */
    private void onTouchHornCompute(float dx, float dy, float width, float heigth) {
        // A value of 0 means that axis is not changed. A size smaller than two corner handles or
        // larger than the image is rejected the same way.
        if (width < mControlLeftTopWidth * 2) width = 0;
        if (heigth < mControlLeftTopHeight * 2) heigth = 0;

        if (width > mImageWidth) width = 0;
        if (heigth > mImageHeight) heigth = 0;

        // Only the edge on the side of the movement is checked, using the current center before it
        // shifts. A result outside the bounds rejects the width.
        if (width != 0) {
            float x;
            if (dx < 0)
                x = mCenterPoint.x - width / 2;
            else
                x = mCenterPoint.x + width / 2;
            if (x < mLeft || x > mRight) width = 0;
        }

        if (heigth != 0) {
            float y;
            if (dy < 0)
                y = mCenterPoint.y - heigth / 2;
            else
                y = mCenterPoint.y + heigth / 2;
            if (y < mTop || y > mBottom) heigth = 0;
        }
        // With a locked ratio, a rejection on one axis cancels both, so the aspect never drifts.
        if (isScaleType() && (width == 0 || heigth == 0)) {
            width = 0;
            heigth = 0;
        }
        // The center moves by half the delta so the opposite edge stays put, and the size is
        // rounded. Example: 609.6 becomes 610.
        if (width != 0) {
            mCenterPoint.x += dx / 2;
            mViewWidth = (int) (width + 0.5);
        }

        if (heigth != 0) {
            mCenterPoint.y += dy / 2;
            mViewHeight = (int) (heigth + 0.5);
        }
        // Needs mCropView to exist already; it is created by the first draw.
        mCropView.setView(mViewWidth, mViewHeight);
    }

    /**
     * Must list the same types as the cases in computeScale, otherwise a ratio could change one
     * axis at a time.
     */
    private boolean isScaleType() {
        switch (mScaleType) {
            case "1:1":
            case "3:4":
            case "2:3":
            case "9:16":
            case "16:9":
            case "3:2":
            case "4:3":
            case "diary_bg":
            case "custom_scale":
                return true;
        }

        return false;
    }

    /**
     * 设置框的中心点
     *
     * @param centerPoint
     */
    public void setCenterPoint(PointF centerPoint) {
        // The reference is stored, so later changes the caller makes to this PointF move the frame
        // at the next recompute.
        mCenterPoint = centerPoint;
    }

    /**
     * 获取框的中心点
     *
     * @return
     */
    public PointF getCenterPoint() {
        // Returns the live object; changing it moves the frame when the points are next rebuilt.
        return mCenterPoint;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }


    /***
     * 重新渲染UI
     */
    private void transformDraw() {
        // The cast applies only to the center coordinate. Example: center x 540.7 and width 600
        // give left 240 and right 840.
        computeRect(
                (int)
                        mCenterPoint.x - mViewWidth / 2,
                (int)
                        mCenterPoint.y - mViewHeight / 2,
                (int)
                        mCenterPoint.x + mViewWidth / 2,
                (int) mCenterPoint.y + mViewHeight / 2
        );
        invalidate();
    }

    /**
     * 手势判断
     *
     * @param x
     * @param y
     * @return
     */
    private int JudgeStatus(float x, float y) {
        // Corners are tested first, then edges, so a corner wins where the areas overlap. A touch
        // anywhere else, even outside the frame, starts a drag.
        if (isTouchLeftTop(x, y))
            mStatus = STATUS_LEFT_TOP; // 缩放左上角
        else if (isTouchRightTop(x, y))
            mStatus = STATUS_RIGHT_TOP; // 缩放右上角
        else if (isTouchLeftBottom(x, y))
            mStatus = STATUS_LEFT_BOTTOM; // 缩放左下角
        else if (isTouchRightBottom(x, y))
            mStatus = STATUS_RIGHT_BOTTOM; // 缩放右下角
        else if (isTouchLeftStretch(x, y))
            mStatus = STATUS_LEFT_STRETCH; // 缩放左
        else if (isTouchTopStretch(x, y))
            mStatus = STATUS_TOP_STRETCH; // 缩放上
        else if (isTouchRightStretch(x, y))
            mStatus = STATUS_RIGHT_STRETCH; // 缩放右
        else if (isTouchBottomStretch(x, y))
            mStatus = STATUS_BOTTOM_STRETCH; // 缩放下
        else
            mStatus = STATUS_DRAG; // 移动

        return mStatus;
    }

    /**
     * 手指按压位置是否在下边中点
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchBottomStretch(float x, float y) {
        // The touch area is the handle's width across the midpoint and 30 dp above and below it,
        // and counts only for the default type.
        if (x >= mCBPoint.x - mControlHorizontalWidth / 2 && x <= mCBPoint.x + mControlHorizontalWidth / 2
                && y >= mCBPoint.y - mControlTouchExtraWidth && y <= mCBPoint.y + mControlTouchExtraWidth
                && TextUtils.equals(mScaleType, "\u81ea\u7531"))
            return true;
        else
            return false;
    }

    /**
     * 手指按压位置是否在右边中点
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchRightStretch(float x, float y) {
        // The touch area is 30 dp left and right of the midpoint and the handle's height along the
        // edge; it counts only for the default type.
        if (x >= mCRPoint.x - mControlTouchExtraWidth && x <= mCRPoint.x + mControlTouchExtraWidth
                && y >= mCRPoint.y - mControlVerticalHeight / 2 && y <= mCRPoint.y + mControlVerticalHeight / 2
                && TextUtils.equals(mScaleType, "\u81ea\u7531"))
            return true;
        else
            return false;
    }

    /**
     * 手指按压位置是否在上边中点
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchTopStretch(float x, float y) {
        if (x >= mCTPoint.x - mControlHorizontalWidth / 2 && x <= mCTPoint.x + mControlHorizontalWidth / 2
                && y >= mCTPoint.y - mControlTouchExtraWidth && y <= mCTPoint.y + mControlTouchExtraWidth
                && TextUtils.equals(mScaleType, "\u81ea\u7531"))
            return true;
        else
            return false;
    }

    /**
     * 手指按压位置是否在左边中点
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchLeftStretch(float x, float y) {
        if (x >= mCLPoint.x - mControlTouchExtraWidth && x <= mCLPoint.x + mControlTouchExtraWidth
                && y >= mCLPoint.y - mControlVerticalHeight / 2 && y <= mCLPoint.y + mControlVerticalHeight / 2
                && TextUtils.equals(mScaleType, "\u81ea\u7531"))
            return true;
        else
            return false;
    }

    /**
     * 手指按压位置是否在右下角
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchRightBottom(float x, float y) {
        // The area runs from the inner edge of the corner drawable to 30 dp past the corner.
        // Example: corner (840, 1018) with 60/6 handles accepts x from 786 to 840 + slop.
        if (x >= mRBPoint.x + mControlLineEdgeWidth - mControlLeftTopWidth && x <= mRBPoint.x + mControlTouchExtraWidth
                && y >= mRBPoint.y + mControlLineEdgeWidth - mControlLeftTopHeight && y <= mRBPoint.y + mControlTouchExtraWidth)
            return true;
        else
            return false;
    }

    /**
     * 手指按压的位置是否在左下角
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchLeftBottom(float x, float y) {
        // Mirrors the bottom-right test: slop extends to the left and downward, and the inner
        // limit is the drawable's right edge.
        if (x >= mLBPoint.x - mControlTouchExtraWidth
                && x <= mLBPoint.x - mControlLineEdgeWidth + mControlLeftTopWidth
                && y >= mLBPoint.y + mControlLineEdgeWidth - mControlLeftTopHeight && y <= mLBPoint.y + mControlTouchExtraWidth)
            return true;
        else
            return false;
    }

    /**
     * The right-top area runs from the drawable's inner edge to the slop past the corner, from
     * slop above the corner down to the drawable's bottom.
     */
    private boolean isTouchRightTop(float x, float y) {
        if (x >= mRTPoint.x + mControlLineEdgeWidth - mControlLeftTopWidth && x <= mRTPoint.x + mControlTouchExtraWidth
                && y >= mRTPoint.y - mControlTouchExtraWidth && y <= mRTPoint.y - mControlLineEdgeWidth + mControlLeftTopHeight)
            return true;
        else
            return false;
    }

    /**
     * The left-top area runs from slop outside the corner in to the drawable's inner edges; it is
     * tested first in JudgeStatus.
     */
    private boolean isTouchLeftTop(float x, float y) {
        if (x >= mLTPoint.x - mControlTouchExtraWidth
                && x <= mLTPoint.x - mControlLineEdgeWidth + mControlLeftTopWidth
                && y >= mLTPoint.y - mControlTouchExtraWidth
                && y <= mLTPoint.y - mControlLineEdgeWidth + mControlLeftTopHeight)
            return true;
        else
            return false;
    }

    /**
     * Returns the bitmap from the most recent draw; it is null before the first draw.
     */
    public Bitmap getBitmap() {
        return mCropBitmap;
    }

    /**
     * Fully opaque black over the whole screen; SRC_OUT in onDraw turns it into the translucent
     * mask.
     */
    private Bitmap makeSrcRect() {
        int w = mScreenWidth;
        int h = mScreenHeight;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建画布
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF000000);
        c.drawRect(new RectF(0, 0, w, h), p);
        return bm;
    }


    /***
     * 根据左上右下的坐标计算四个角和四边中点
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void computeRect(int left, int top, int right, int bottom) {
        // New Point objects are made on each call. The midpoints use integer averages: left 240
        // and right 841 give 540.
        mLTPoint = new android.graphics.Point(left, top);
        mRTPoint = new android.graphics.Point(right, top);
        mRBPoint = new android.graphics.Point(right, bottom);
        mLBPoint = new android.graphics.Point(left, bottom);
        mCBPoint = new android.graphics.Point((left + right) / 2, bottom);
        mCRPoint = new android.graphics.Point(right, (bottom + top) / 2);
        mCLPoint = new android.graphics.Point(left, (bottom + top) / 2);
        mCTPoint = new android.graphics.Point((left + right) / 2, top);
    }

    //设置比例类型，重新计算中心点和长宽
    public void setScaleType(String scaleType) {

        // A null argument throws NullPointerException from the string switch below. The type is
        // stored first, so computeScale and the hit tests use it right away.
        mScaleType = scaleType;

        switch (mScaleType) {
            case "\u539f\u59cb":       //原始
            case "\u81ea\u7531":       //自由
                // Both escaped type strings size the frame to the whole image.
                mViewHeight = mImageHeight;
                mViewWidth = mImageWidth;
                break;

            case "1:1":
                onClick1_1();
                break;

            case "3:4":
                onClick3_4();
                break;

            case "2:3":
                onClick2_3();
                break;

            case "9:16":
                onClick9_16();
                break;

            case "16:9":
                onClick16_9();
                break;

            case "3:2":
                onClick3_2();
                break;

            case "4:3":
                onClick4_3();
                break;

            case "diary_bg"://文章
                onClickDiaryBg();
                break;

            case "custom_scale":
                onClickCustom();
                break;
        }
        // Re-centers the frame at the screen's horizontal middle and at mCenterPointY, so any
        // earlier drag is lost.
        setCenterPoint(new PointF(mScreenWidth / 2, mCenterPointY));
        transformDraw();
        // Runs after the center is set, so the bounds become the image rectangle around that
        // center.
        setLeftTopRightBottomPoint();
    }

    /**
     * The custom type needs both values from setCustomWidthHeight; if either is 0, the frame
     * covers the whole image.
     */
    private void onClickCustom() {
        if(mCustomWidth == 0 || mCustomHeight == 0)
        {
            mViewHeight = mImageHeight;
            mViewWidth = mImageWidth;
            return;
        }
        // scale is the height-to-width ratio. Example: 3x2 on a 1000x600 image gives 667 > 600, so
        // the frame is 900 wide and 600 high.
        float scale = mCustomHeight * 1.0f / mCustomWidth;

        if (mImageWidth * scale > mImageHeight) {
            mViewHeight = mImageHeight;
            mViewWidth = (int) (mViewHeight / scale);
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = (int) (mViewWidth * scale);
        }
    }

    /**
     * 按文章页面比例计算截框宽高
     */
    private void onClickDiaryBg() {
        float scale = Utils.getPrintDiaryPageScale();

        // A landscape image, or a scaled height taller than the image, fits by height. Example:
        // scale 1.5 on an 800x1000 image gives 1200 > 1000, so the frame is 666 wide and 1000
        // high.
        if (mImageWidth > mImageHeight ||
                mImageWidth * scale > mImageHeight) {
            mViewHeight = mImageHeight;
            mViewWidth = (int) (mViewHeight / scale);
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = (int) (mViewWidth * scale);
        }
    }

    /**
     * 记录第一次左上右下的坐标值
     */
    private void setLeftTopRightBottomPoint() {
        // Runs whenever any bound is exactly 0, so an image whose left edge lands at x 0 is
        // recomputed on every call. Example: center (540, 900) with a 1000x800 image gives left
        // 40, right 1040, top 500, bottom 1300.
        if (mLeft == 0 || mTop == 0 || mRight == 0 || mBottom == 0) {
            mLeft = (int) (mCenterPoint.x - mImageWidth / 2);
            mRight = mLeft + mImageWidth;
            mTop = (int) (mCenterPoint.y - mImageHeight / 2);
            mBottom = mTop + mImageHeight;
        }
    }

    private void onClick4_3() {
        // Portrait images, or images where a full-height 4:3 frame would be too wide, fit by
        // width. Division comes before multiplication. Example: 1200x800 gives 800 / 3 * 4 = 1064,
        // so the frame is 1064x800; 1000x900 gives width 1000 and height 750.
        if (mImageHeight > mImageWidth || mImageHeight / 3 * 4 > mImageWidth) {
            mViewWidth = mImageWidth;
            mViewHeight = mViewWidth / 4 * 3;
        } else {
            mViewHeight = mImageHeight;
            mViewWidth = mImageHeight / 3 * 4;
        }
    }

    private void onClick3_2() {
        // Same rule as 4:3 with a 3:2 ratio. Example: 1200x700 gives 700 / 2 * 3 = 1050, so the
        // frame is 1050x700.
        if (mImageHeight > mImageWidth || mImageHeight / 2 * 3 > mImageWidth) {
            mViewWidth = mImageWidth;
            mViewHeight = mViewWidth / 3 * 2;
        } else {
            mViewHeight = mImageHeight;
            mViewWidth = mImageHeight / 2 * 3;
        }
    }

    private void onClick16_9() {
        // Same rule with 16:9. Example: 1920x1000 gives 1000 / 9 * 16 = 1776, so the frame is
        // 1776x1000.
        if (mImageHeight > mImageWidth || mImageHeight / 9 * 16 > mImageWidth) {
            mViewWidth = mImageWidth;
            mViewHeight = mViewWidth / 16 * 9;
        } else {
            mViewHeight = mImageHeight;
            mViewWidth = mImageHeight / 9 * 16;
        }

    }

    private void onClick9_16() {
        // Portrait ratios swap the roles: landscape images, or a full-width frame taller than the
        // image, fit by height. Example: 900x1600 gives 1600, not above 1600, so the frame is
        // 900x1600.
        if (mImageWidth > mImageHeight || mImageWidth / 9 * 16 > mImageHeight) {
            mViewHeight = mImageHeight;
            mViewWidth = mViewHeight / 16 * 9;
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = mImageWidth / 9 * 16;
        }
    }

    private void onClick2_3() {
        // Same rule with 2:3. Example: 600x1000 gives 600 / 2 * 3 = 900, so the frame is 600x900.
        if (mImageWidth > mImageHeight || mImageWidth / 2 * 3 > mImageHeight) {
            mViewHeight = mImageHeight;
            mViewWidth = mViewHeight / 3 * 2;
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = mImageWidth / 2 * 3;
        }

    }

    /**
     * Same rule with 3:4. Example: 600x900 gives 600 / 3 * 4 = 800, so the frame is 600x800.
     */
    private void onClick3_4() {
        if (mImageWidth > mImageHeight || mImageWidth / 3 * 4 > mImageHeight) {
            mViewHeight = mImageHeight;
            mViewWidth = mViewHeight / 4 * 3;
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = mImageWidth / 3 * 4;
        }
    }

    /**
     * A square on the shorter image side. Example: 1200x800 gives 800x800.
     */
    private void onClick1_1() {

        if (mImageWidth > mImageHeight) {
            mViewWidth = mImageHeight;
            mViewHeight = mImageHeight;
        } else {
            mViewWidth = mImageWidth;
            mViewHeight = mImageWidth;
        }

    }

    /**
     * Must come before setScaleType, which sizes the frame and sets the bounds from these values.
     */
    public void setImageWidthHeight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * Vertical center used by setScaleType; while it is 0, onDraw draws nothing.
     */
    private int mCenterPointY;
    /**
     * Custom ratio parts, read by onClickCustom and by the custom case in computeScale.
     */
    private int mCustomWidth;
    private int mCustomHeight;

    public void setCenterPointY(int y) {
        mCenterPointY = y;
    }

    /**
     * Must be set before setScaleType is called with the custom type for the frame to use this
     * ratio.
     */
    public void setCustomWidthHeight(int width, int height) {
        this.mCustomWidth = width;
        this.mCustomHeight = height;
    }
}
