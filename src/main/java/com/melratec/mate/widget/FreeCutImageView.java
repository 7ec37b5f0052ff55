/*
 * Lets the user select part of a zoomable image with lasso, pen or eraser strokes, then exports
 * only the selected pixels as a PNG with everything else transparent. A view-sized ARGB mask
 * bitmap starts fully opaque. Touches are mapped through the inverse of the pinch (outer) matrix
 * into the frame where that matrix is identity. Enclose and pen paths clear the mask there, while
 * erase strokes paint it back. onDraw overlays the part of the mask that covers the image, at low
 * alpha, scaled to the current image bound. Each finished stroke becomes a HistoryNode that undo,
 * redo and the export crop region replay.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers for global-layout and outer-matrix callbacks only while attached. Those callbacks
 * create mCanvas, mBitmap, imageVisibleRect, mImageBound and invertMatrix, which onDraw,
 * onTouchEvent, clear and the undo methods all read, so they only work after a layout pass with a
 * non-zero size.
 */
public class FreeCutImageView extends PinchImageView implements ViewTreeObserver.OnGlobalLayoutListener, PinchImageView.OuterMatrixChangedListener {
    public static final int MODE_ENCLOSE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASE = 2;
    /**
     * Opaque pixels of this colour mark unselected area. Export only reads their alpha, because
     * the SRC_OUT pass keeps image pixels where the mask is transparent.
     */
    private final int MASK_COLOR = Color.parseColor("#000000");
    private Paint mMaskPaint;
    private Paint mMaskAlphaPaint;      //透明遮罩,用于调整遮罩透明度
    private Paint mPathPaint;
    private Path mPath;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private PointF mFirstPoint;
    private Paint mClearPaint;
    private Paint mEncloseBoundPaint;   //套索边框画笔
    private Rect maskRect;
    private Rect imageVisibleRect;
    private int mMode;                  //当前模式
    /**
     * Compared against the squared distance from pointsDistance. init() overwrites it with the
     * platform touch slop squared, so a slop of 8 px becomes 64.
     */
    private int MAX_SLOP = 100;          //据上一点的距离平方
    private Context mContext;
    private List<HistoryNode> mHistoryList = new ArrayList<>();
    /**
     * Index of the last applied history node. It is -1 after clear() or once every node is undone.
     * Nodes above it form the redo tail that the next new stroke discards.
     */
    private int mCurNodeIdx = 0;
    /**
     * Serves as both the stroke width and the CornerPathEffect radius. Erase strokes use twice
     * this width.
     */
    private int mPathWidth = 40;
    private boolean mHadStarted = false;
    private boolean hasMultiFinger = false; //是否有双指操作,不能在一个操作内切换单双指
    private int mMoveSlop = MAX_SLOP;
    /**
     * revert never subtracts from this rectangle, so evicted selections remain inside every later
     * export crop.
     */
    private RectF unRemovableRect = null;    //历史超过上限时,记录删除的区域
    /**
     * Oldest nodes evicted by the 100-node cap, kept in eviction order. revert replays them before
     * the remaining history because they can no longer be undone themselves.
     */
    private List<HistoryNode> mDroppedList = new ArrayList<>();
    private CutListener mCutListener;
    /**
     * 获取outer矩阵的逆矩阵,将在图像上绘制的点变到inner座标系中使用
     */
    private Matrix mOuterMatrix;
    /**
     * Maps screen touch points into the mask bitmap's frame. It stays identity until the first
     * outer-matrix change.
     */
    private Matrix invertMatrix = new Matrix();
    /**
     * Last scale reported to the listener, as current image width divided by the image width at
     * identity.
     */
    private float mScale = 1.0f;
    private RectF mImageBound;
    /**
     * Reused as the output of Path.transform so onDraw does not allocate a path every frame.
     */
    private Path mEncloseBoundPath = new Path();

    public FreeCutImageView(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public FreeCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Opaque fill paint used to build the initial mask and, in erase and revert modes, to paint
     * mask back over cleared pixels.
     */
    private void initMaskPaint() {
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mMaskPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskPaint.setStrokeJoin(Paint.Join.ROUND);
        mMaskPaint.setColor(MASK_COLOR);
    }

    private void initClearPaint() {
        mClearPaint = new Paint();
        mClearPaint.setAlpha(0);
        // DST_IN multiplies destination alpha by source alpha. With alpha 0, every pixel this
        // paint touches becomes fully transparent, which is how a selection is cut out of the
        // mask.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mClearPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mClearPaint.setAntiAlias(true);
        mClearPaint.setDither(true);
        mClearPaint.setStrokeCap(Paint.Cap.ROUND);
        mClearPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private void initClearBoundPaint() {
        mEncloseBoundPaint = new Paint();
        mEncloseBoundPaint.setColor(Color.WHITE);
        mEncloseBoundPaint.setAntiAlias(true);
        mEncloseBoundPaint.setDither(true);
        // White dashes, 16 px on and 8 px off, outlining an enclose path while the finger is still
        // down.
        mEncloseBoundPaint.setPathEffect(new DashPathEffect(new float[]{16, 8, 16, 8}, 1));
        mEncloseBoundPaint.setStyle(Paint.Style.STROKE);
        mEncloseBoundPaint.setStrokeWidth(4);

    }

    private void initMaskAlphaPaint(int alpha) {
        mMaskAlphaPaint = new Paint();
        // 75 out of 255 is about 29 % opacity, so the image stays visible under masked areas.
        mMaskAlphaPaint.setAlpha(alpha);
        mMaskAlphaPaint.setStyle(Paint.Style.FILL);
    }

    private void init() {
        initMaskPaint();
        initMaskAlphaPaint(75);
        initClearPaint();
        initClearBoundPaint();
        final ViewConfiguration mConfig = ViewConfiguration.get(mContext);
        MAX_SLOP = mConfig.getScaledTouchSlop() * mConfig.getScaledTouchSlop();
        mMoveSlop = MAX_SLOP;
        // Sets mPathPaint so the first touch can draw without an explicit setMode call.
        setMode(MODE_ENCLOSE);
    }

    /**
     * Undo works without a bitmap snapshot. It repaints the undone node's path with mask, then
     * replays the dropped nodes and every node before the undone one with their forward paints, so
     * any overlap they had cleared is cleared again. An undone erase node is not repainted first;
     * it is only undone by that replay. Returns false when nothing is left to undo afterwards.
     */
    public boolean revert() {
        if (mCurNodeIdx < 0 || mHistoryList.isEmpty()) {
            Log.d("history", "1");
            mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.isEmpty() ? 0 : mHistoryList.size());
            return false;
        }
        final int mNowMode = mMode;
        HistoryNode backNode = mHistoryList.get(mCurNodeIdx);

        //先将被撤销的内容用mask恢复
        if (backNode.mMode != MODE_ERASE) {
            setRevertMode(backNode.mMode);
            mCanvas.drawPath(backNode.mPath, mPathPaint);
        }
        for (HistoryNode node : mDroppedList) {
            setMode(node.mMode);
            mCanvas.drawPath(node.mPath, mPathPaint);
        }
        //重新绘制撤销节点之前的路径,跳过空路径
        for (int i = 0; i < mCurNodeIdx; i++) {
            HistoryNode node = mHistoryList.get(i);
            Path curPath = new Path(node.mPath);
            // Path.op needs API 19. The self-intersection is empty for a path that encloses no
            // area, so such enclose nodes are skipped; older devices replay every node.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && node.mMode == MODE_ENCLOSE) {
                curPath.op(node.mPath, Path.Op.INTERSECT);
                if (curPath.isEmpty()) continue;
            }
            setMode(node.mMode);
            mCanvas.drawPath(node.mPath, mPathPaint);
        }
        setMode(mNowMode);
        invalidate();
        Log.d("history", "1");
        // The listener gets the post-undo index. For example, undoing node 0 reports -1, and the
        // decrement below leaves mCurNodeIdx at -1, so the method returns false.
        mCutListener.onHistoryChange(mCurNodeIdx - 1, mHistoryList.size());
        return --mCurNodeIdx >= 0;
    }

    /**
     * Redo only needs to draw the next node forward, because undo never removed later nodes from
     * the list. With size 3 and index 1, node 2 is drawn and index becomes 2. This leaves mMode
     * set to that node's mode.
     */
    public boolean restore() {
        int size = mHistoryList.size();
        //判断有没有需要重做的路径
        if (mCurNodeIdx >= size - 1) {
            mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
            return false;
        }

        if (++mCurNodeIdx < 0) {
            mCurNodeIdx = 0;
        }

        HistoryNode backNode = mHistoryList.get(mCurNodeIdx);
        setMode(backNode.mMode);
        mCanvas.drawPath(backNode.mPath, mPathPaint);
        invalidate();
        mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
        // Reaching this line means a node was redone, so the result is true.
        return mCurNodeIdx < size;
    }

    /**
     * 设置当前绘制模式
     *
     * @param mode 当前模式
     */
    public void setMode(int mode) {
        // mPathPaint is an alias of one of two shared Paint objects, and enclose and pen both
        // restyle mClearPaint. Any earlier setRevertMode styling is therefore replaced only by
        // calling this.
        mMode = mode;
        switch (mMode) {
            case MODE_ENCLOSE:
                mPathPaint = mClearPaint;
                mPathPaint.setStyle(Paint.Style.FILL);  //填延曲线围住的所有部分
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_PEN:
                mPathPaint = mClearPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);  //只描边
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_ERASE:
                mPathPaint = mMaskPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);  //只描边
                // Erase strokes are twice as wide, 80 px at the default width.
                mPathPaint.setStrokeWidth(mPathWidth * 2);
                break;
        }
    }

    /**
     * 设置反操作的绘制模式
     *
     * @param mode 当前模式
     */
    public void setRevertMode(int mode) {
        // Selects the paint that re-masks what a forward stroke cleared. It also sets mMode, so
        // callers must call setMode again before the next touch draws. The erase case leaves
        // mPathPaint unchanged.
        mMode = mode;
        switch (mMode) {
            case MODE_ENCLOSE:
                mPathPaint = mMaskPaint;
                // Stroking as well as filling adds a half-width rim, so the antialiased edge of
                // the cut is fully covered again.
                mPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);  //填延曲线围住的所有部分
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_PEN:
                mPathPaint = mMaskPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);  //只描边
                mPathPaint.setStrokeWidth(mPathWidth + 2);//多2像素
                break;
            case MODE_ERASE:
                break;
        }
    }

    /**
     * Needs mCanvas and maskRect from onGlobalLayout. Fills the whole mask opaque again and
     * forgets all history, including dropped nodes and their bounds.
     */
    public void clear() {
        mHadStarted = false;
        mFirstPoint = null;
        mHistoryList.clear();
        mCurNodeIdx = -1;
        setRevertMode(MODE_ENCLOSE);
        mCanvas.drawRect(maskRect, mPathPaint);
        setMode(MODE_ENCLOSE);
        unRemovableRect = null;
        mDroppedList.clear();
        invalidate();

    }

    public void setCutListener(CutListener listener) {
        mCutListener = listener;
    }

    @Override
    public void onOuterMatrixChanged(PinchImageView instance) {
        mImageBound = getImageBound(null);
        mOuterMatrix = getOuterMatrix(null);
        mOuterMatrix.invert(invertMatrix);
        // Ratio of the current image width to its width at identity. For example, a bound 750 wide
        // over a 500-wide visible rect gives 1.5, which is reported as 150. Changes under 0.01 are
        // not reported.
        float scale = mImageBound.width() / imageVisibleRect.width();
        if (Math.abs(scale - mScale) < 0.01) return;
        mScale = scale;
        if (mCutListener != null) {
            mCutListener.onScaleChanged((int) (100 * mScale));
        }
    }

    @Override
    public void onGlobalLayout() {
        final int width = getWidth();
        final int height = getHeight();

        //防止在尺寸未初始化完成时就初始化Canvas和Bitmap
        if (width <= 0 || height <= 0) {
            return;
        }
        // A fresh bitmap is created only when the view size changes, and it starts fully masked.
        // Strokes drawn into the old bitmap are not replayed onto it.
        if (maskRect == null || maskRect.width() != width || maskRect.height() != height) {
            maskRect = new Rect(0, 0, width, height);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawRect(maskRect, mMaskPaint);
        }
        mOuterMatrix = getOuterMatrix(null);
        //当外部矩阵在默认值(没有进行平移缩放等操作)时,才认为图像尺寸有效
        if (!mOuterMatrix.isIdentity()) return;

        mImageBound = getImageBound(null);
        if (imageVisibleRect == null || imageVisibleRect.width() != (int) mImageBound.width() || imageVisibleRect.height() != (int) mImageBound.height()) {
            // Coordinates are truncated to int, and this rect becomes the mask region drawn by
            // onDraw and the clamp for export.
            imageVisibleRect = new Rect((int) mImageBound.left, (int) mImageBound.top, (int) mImageBound.right, (int) mImageBound.bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        addOuterMatrixChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        removeOuterMatrixChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only the mask area under the image, stretched from the identity-frame rect to the
        // current bound, so the overlay follows zoom and pan.
        canvas.drawBitmap(mBitmap, imageVisibleRect, mImageBound, mMaskAlphaPaint);
        // Pen and erase paths are already drawn into the mask during moves. Only an unfinished
        // enclose path needs a separate outline.
        if (mPath == null || mMode != MODE_ENCLOSE)
            return;
        // mPath is stored in the mask frame, so the outer matrix takes it back to screen
        // coordinates.
        mPath.transform(mOuterMatrix, mEncloseBoundPath);
        canvas.drawPath(mEncloseBoundPath, mEncloseBoundPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch goes to PinchImageView. hasMultiFinger stays set until UP or CANCEL, so a gesture
        // that ever had two fingers draws nothing after the second finger touches.
        if (event.getPointerCount() > 1) {
            hasMultiFinger = true;
            return super.onTouchEvent(event);
        }

        //单指移动事件不交给父类处理
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // Down, up and cancel still reach the parent, but one-finger moves are consumed here
            // for drawing.
            super.onTouchEvent(event);
        }

        float[] pts = {event.getX(), event.getY()};
        {
            float[] ptOuts = new float[2];
            // With an outer matrix that only scales by 2, a touch at (200, 100) becomes (100, 50)
            // in the mask frame.
            invertMatrix.mapPoints(ptOuts, pts);
            pts[0] = ptOuts[0];
            pts[1] = ptOuts[1];
        }

        float x = pts[0];
        float y = pts[1];

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasMultiFinger) {
                    touchMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!hasMultiFinger) {
                    touchUp(x, y);
                } else {
                    // A pen or erase stroke drawn before the second finger is kept in history.
                    if (mHadStarted && mMode != MODE_ENCLOSE) {
                        addNewHistoryNode();
                        mPath = null;
                    }
                    // Clearing the start point makes later moves ignored until the next down. An
                    // unfinished enclose path is not added to history.
                    mFirstPoint = null;
                }
                hasMultiFinger = false;
                break;
        }
        return true;
    }

    //以触摸起点开始新路径
    private void drawStartPoint() {
        mPath = new Path();
        mPath.moveTo(mFirstPoint.x, mFirstPoint.y);
    }

    /**
     * Discards the redo tail before appending. With 5 nodes and index 2, nodes 3 and 4 are
     * dropped, then the new node lands at index 3. When the cap of 100 is reached, the oldest node
     * moves to mDroppedList, and its bound joins unRemovableRect unless it is an erase.
     */
    private void addNewHistoryNode() {
        int size;
        size = mHistoryList.size();

        //已经撤回时,重作清除撤回部分
        if (mCurNodeIdx < 0) {
            // Index -1 means everything was undone, so the whole list is redo tail.
            mHistoryList.clear();
        } else if (mCurNodeIdx >= 0 && mCurNodeIdx < size - 1) {
            mHistoryList = mHistoryList.subList(0, mCurNodeIdx + 1);
        }
        if (mHistoryList.size() >= 100) {
            HistoryNode tmpNode = mHistoryList.get(0);
            if (tmpNode.mMode != MODE_ERASE) {
                if (unRemovableRect == null) {
                    unRemovableRect = tmpNode.getBound();
                } else {
                    updatePathRect(unRemovableRect, tmpNode.mPath);
                }
            }
            mDroppedList.add(tmpNode);
            mHistoryList.remove(0);
        }
        // The node holds the same Path object as mPath, not a copy, so later changes to mPath
        // appear in the node.
        mHistoryList.add(new HistoryNode(mPath, mMode));
        mCurNodeIdx = mHistoryList.size() - 1;
        mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
    }

    // 触屏事件-按下-初始化手指触摸起点
    private void touchDown(float x, float y) {
        mFirstPoint = new PointF(x, y);
        mHadStarted = false;
    }

    // 触屏事件-移动
    private void touchMove(float x, float y) {
        if (mFirstPoint == null) return;
        if (!mHadStarted) {
            //圈选模式下,移动距离未超过阈值时不开始路径
            if (mMode == MODE_ENCLOSE && pointsDistance(mFirstPoint, (int) x, (int) y) < mMoveSlop)
                return;
            // The path starts at the down point, not at the point where the slop was exceeded, so
            // the first segment covers the whole initial drag.
            drawStartPoint();
            mHadStarted = true;
        }
        mPath.lineTo(x, y);
        if (mMode != MODE_ENCLOSE) {
            // The whole path so far is redrawn on each move. Repainting the same pixels gives the
            // same result for both clear and mask paints.
            mCanvas.drawPath(mPath, mPathPaint);
        }
        invalidate();
    }

    // 触屏事件-抬起
    private void touchUp(float x, float y) {
        if (!mHadStarted) return;
        // The node is added before the enclose path is closed. Because it shares the Path object,
        // the closing segments below are also part of the stored node.
        addNewHistoryNode();
        if (mMode != MODE_ENCLOSE) {
            mPath = null;
        } else {
            mPath.lineTo(x, y);
            // Closing back to the start lets the fill cover the enclosed area, and undo and replay
            // use the same closed shape.
            mPath.lineTo(mFirstPoint.x, mFirstPoint.y);
            mCanvas.drawPath(mPath, mPathPaint);
            mPath = null;
            invalidate();
        }
    }

    /**
     * Grows dstBound in place to the union with the path's exact bounds. For example,
     * (10,10,50,50) and a path spanning (40,0,80,30) give (10,0,80,50).
     */
    private void updatePathRect(RectF dstBound, Path path) {
        RectF pathBound = new RectF();
        path.computeBounds(pathBound, true);
        dstBound.left = Math.min(dstBound.left, pathBound.left);
        dstBound.top = Math.min(dstBound.top, pathBound.top);
        dstBound.right = Math.max(dstBound.right, pathBound.right);
        dstBound.bottom = Math.max(dstBound.bottom, pathBound.bottom);

    }

    //返回两个点的距离的平方（x*x+y*y）,暂不使用Math.sqrt,减少计算量
    private int pointsDistance(PointF firstPoint, int x, int y) {
        // Coordinates are truncated to int before squaring, so sub-pixel motion counts as zero.
        int dx = (int) firstPoint.x - x;
        int dy = (int) firstPoint.y - y;
        return dx * dx + dy * dy;
    }

    /**
     * <br> 说明: 用户点击保存后,根据当前的mCurNodeIdx,合成Bitmap
     */
    public void saveBitmap() {
        // The composite runs 100 ms after reset() on the Handler's thread, not synchronously, and
        // its result arrives through onResultSave.
        reset();
        mHandler.postDelayed(saveResult, 100);
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();

    private Runnable saveResult = new Runnable() {
        @Override
        public void run() {
            // The crop is clamped to the image's rect in the mask frame, and any side under 5 px
            // counts as nothing to save.
            RectF resultPath = computeCropRegion();
            resultPath.left = Math.max(resultPath.left, imageVisibleRect.left);
            resultPath.top = Math.max(resultPath.top, imageVisibleRect.top);
            resultPath.right = Math.min(resultPath.right, imageVisibleRect.right);
            resultPath.bottom = Math.min(resultPath.bottom, imageVisibleRect.bottom);
            if (resultPath == null || resultPath.width() < 5 || resultPath.height() < 5) {
                if (mCutListener != null) {
                    mCutListener.onResultSave(null);
                }
                CustomToask.showToast("没有要保存的区域");
                return;
            }
            Rect srcRect = new Rect((int) resultPath.left, (int) resultPath.top, (int) resultPath.right, (int) resultPath.bottom);
            Rect dstRect = new Rect(0, 0, srcRect.width(), srcRect.height());
            Bitmap outBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
            Canvas outBitmapCanvas = new Canvas(outBitmap);
            Paint bmpPaint = new Paint();
            bmpPaint.setAntiAlias(true);
            bmpPaint.setStyle(Paint.Style.STROKE);
            //第一次绘制,绘制bitmap，外面
            outBitmapCanvas.drawBitmap(mBitmap, srcRect, dstRect, bmpPaint);
            // SRC_OUT keeps source pixels only where the destination is transparent, so the second
            // pass leaves image pixels inside the selection and clears the masked areas.
            bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            Bitmap curBitmap;
            Drawable drawable = FreeCutImageView.this.getDrawable();
            if (drawable instanceof GlideBitmapDrawable || drawable instanceof BitmapDrawable) {
                if (drawable instanceof GlideBitmapDrawable) {
                    Bitmap srcBmp = ((GlideBitmapDrawable) drawable).getBitmap();
                    // Rendering the source through the inner matrix gives a bitmap in the mask's
                    // identity frame, with its origin at the image's top-left.
                    curBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), FreeCutImageView.this.getInnerMatrix(null), false);
                } else {
                    Bitmap srcBmp = ((BitmapDrawable) drawable).getBitmap();
                    curBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), FreeCutImageView.this.getInnerMatrix(null), false);
                }
                // Shifts the crop from view coordinates to that bitmap's origin. With a visible
                // rect top-left of (0,120), crop (30,150,230,350) becomes (30,30,230,230).
                srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
            } else {
                // For other drawables, the whole view is captured instead. Its coordinates already
                // match the mask, so no offset is applied.
                FreeCutImageView.this.setDrawingCacheEnabled(true);
                Bitmap cache = FreeCutImageView.this.getDrawingCache();
                curBitmap = cache == null ? null : Bitmap.createBitmap(cache);
                FreeCutImageView.this.setDrawingCacheEnabled(false);
            }
            if (curBitmap == null) {
                if (mCutListener != null) {
                    mCutListener.onResultSave(null);
                }
                CustomToask.showToast("获取原始图片失败");
                return;
            }
            //第二次绘制;绘制bitmap，外面和里面
            outBitmapCanvas.drawBitmap(curBitmap, srcRect, dstRect, bmpPaint);
            outBitmapCanvas.save();
            String png = String.valueOf(System.currentTimeMillis());
            // The file name is the current time in milliseconds, and the bitmap is passed with
            // quality 90.
            BitmapUtils.saveBitmap("/sdcard/" + png + ".png", outBitmap, 90);
            CustomToask.showToast("保存完成");
            if (mCutListener != null) {
                mCutListener.onResultSave(outBitmap);
            }
            invalidate();
        }
    };

    /**
     * Unions the bounds of applied non-erase nodes only, so undone nodes and erase strokes never
     * widen the crop. For example, an enclose bound (10,10,60,60), an erase, and a pen bound
     * (50,40,120,90) with index 2 give (10,10,120,90).
     */
    private RectF computeCropRegion() {
        // With no dropped nodes, the first non-erase node's bound is the start. An empty history gives a
        // zero-size region, which callers treat as nothing to save.
        RectF cropRegion = new RectF(unRemovableRect);
        if (mHistoryList != null && mHistoryList.size() != 0) {
            int i = 0;
            if (unRemovableRect == null) {
                while (i <= mCurNodeIdx && mHistoryList.get(i).mMode == MODE_ERASE) i++;
                if (i <= mCurNodeIdx) {
                    HistoryNode historyNode = mHistoryList.get(i);
                    cropRegion = historyNode.getBound();
                    i++;
                }
            }
            for (; i <= mCurNodeIdx; i++) {
                HistoryNode node = mHistoryList.get(i);
                if (node.mMode == MODE_ERASE) continue;
                updatePathRect(cropRegion, node.mPath);
            }
        }
        return cropRegion;
    }

    /**
     * Synchronous form of saveResult that writes into the external cache directory and returns the
     * written path, or null. Unlike saveResult, it shows no success toast.
     */
    public String getBitmapPath() {
        reset();
        RectF resultPath = computeCropRegion();
        resultPath.left = Math.max(resultPath.left, imageVisibleRect.left);
        resultPath.top = Math.max(resultPath.top, imageVisibleRect.top);
        resultPath.right = Math.min(resultPath.right, imageVisibleRect.right);
        resultPath.bottom = Math.min(resultPath.bottom, imageVisibleRect.bottom);
        if (resultPath == null || resultPath.width() < 5 || resultPath.height() < 5) {
            if (mCutListener != null) {
                mCutListener.onResultSave(null);
            }
            CustomToask.showToast("没有要保存的区域");
            return null;
        }
        Rect srcRect = new Rect((int) resultPath.left, (int) resultPath.top, (int) resultPath.right, (int) resultPath.bottom);
        Rect dstRect = new Rect(0, 0, srcRect.width(), srcRect.height());
        Bitmap outBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas outBitmapCanvas = new Canvas(outBitmap);
        Paint bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);
        bmpPaint.setStyle(Paint.Style.STROKE);
        //第一次绘制,绘制bitmap，外面
        outBitmapCanvas.drawBitmap(mBitmap, srcRect, dstRect, bmpPaint);
        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Bitmap curBitmap;
        Drawable drawable = FreeCutImageView.this.getDrawable();
        if (drawable instanceof GlideBitmapDrawable) {
            Bitmap srcBmp = ((GlideBitmapDrawable) drawable).getBitmap();
            curBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), FreeCutImageView.this.getInnerMatrix(null), false);
            srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap srcBmp = ((BitmapDrawable) drawable).getBitmap();
            curBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), FreeCutImageView.this.getInnerMatrix(null), false);
            srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
        } else {
            FreeCutImageView.this.setDrawingCacheEnabled(true);
            Bitmap cache = FreeCutImageView.this.getDrawingCache();
            curBitmap = cache == null ? null : Bitmap.createBitmap(cache);
            FreeCutImageView.this.setDrawingCacheEnabled(false);
        }
        if (curBitmap == null) {
            if (mCutListener != null) {
                mCutListener.onResultSave(null);
            }
            CustomToask.showToast("获取原始图片失败");
            return null;
        }
        //第二次绘制;绘制bitmap，外面和里面
        outBitmapCanvas.drawBitmap(curBitmap, srcRect, dstRect, bmpPaint);
        outBitmapCanvas.save();
        String png = String.valueOf(System.currentTimeMillis());
        BitmapUtils.saveBitmap(FileUtils.getExternalCachePath() + "/" + png + ".png", outBitmap, 90);
        if (mCutListener != null) {
            mCutListener.onResultSave(outBitmap);
        }
        invalidate();
        return FileUtils.getExternalCachePath() + "/" + png + ".png";
    }


    /**
     * 绘制的历史路径
     */
    public static class HistoryNode {
        /**
         * Stored in the mask frame and shared with the view's mPath when the node is created.
         */
        private Path mPath;
        private int mMode;

        public HistoryNode(Path path, int mode) {
            mPath = path;
            mMode = mode;
        }

        /**
         * Uses exact bounds, which for a stroke cover only the path geometry and not the stroke
         * width.
         */
        public RectF getBound() {
            RectF rectF = new RectF();
            mPath.computeBounds(rectF, true);
            return rectF;
        }
    }

    public interface CutListener {
        /**
         * curNodeIdx is the last applied node, or -1 when none. A null resultBitmap in
         * onResultSave signals that nothing was saved.
         */
        void onHistoryChange(int curNodeIdx, int listSize);

        void onScaleChanged(int percent);

        void onResultSave(Bitmap resultBitmap);
    }
}
