/*
 * An ImageView that clips its content to a rounded rectangle, with corner radii chosen per side
 * from XML attributes. The two-argument constructor reads a direction, a single radius, an
 * all-round flag, and small and large radii, each converted with DensityUtil.dip2px. onDraw turns
 * mAllRound and mDirection into an eight-value radius array and clips the canvas before the image
 * is drawn. The other two constructors read no attributes, so every radius stays 0 and mDirection
 * stays -1.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.DensityUtil;

public class RoundRectImageView extends ImageView {

    /**上 */
    private static final int TOP = 0;
    /**右 */
    private static final int RIGHT = 1;
    /**下 */
    private static final int BOTTOM = 2;
    /**左*/
    private static final int LEFT = 3;
    /**无*/
    private static final int NO = -1;

    /**绘制方向*/
    private int mDirection = -1;
    /**
     * This radius, in pixels, serves the branches that are not all-round and the all-round default
     * branch. Read from XML, it defaults to dip2px(5).
     */
    private float mRoundSize;
    /**是否都是圆角*/
    private boolean mAllRound;
    /**小圆角*/
    private int mSmallRoundSize;
    /**大圆角*/
    private int mLargeRoundSize;
    /**
     * These are raw pixel radii, not converted from dp. They are used only when mAllRound is false
     * and mDirection matches no side: the top-left and top-right corners get 5 px, and the bottom
     * corners stay square.
     */
    private float[] defaultRids = {5, 5, 5, 5, 0, 0, 0, 0};
    private float[] defaultAllRids = {5, 5, 5, 5, 2, 2, 2, 2};

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
            // Direction defaults to TOP when the attribute is absent. Any value outside 0 to 3
            // falls to the default branch in onDraw.
            mDirection = mTypedArray.getInt(R.styleable.RoundRectImageView_Direction, TOP);
            mRoundSize = DensityUtil.dip2px(mTypedArray.getFloat(R.styleable.RoundRectImageView_RoundSize, 5));
            mAllRound = mTypedArray.getBoolean(R.styleable.RoundRectImageView_AllRound, false);
            mSmallRoundSize = DensityUtil.dip2px(mTypedArray.getFloat(R.styleable.RoundRectImageView_SmallRoundSize, 2));
            mLargeRoundSize = DensityUtil.dip2px(mTypedArray.getFloat(R.styleable.RoundRectImageView_LargeRoundSize, 5));
            // recycle must come after the last read, since the TypedArray is returned for reuse.
            mTypedArray.recycle();

        }
    }

    /**
     * This constructor skips attribute reading. mDirection stays -1 and mAllRound stays false, so
     * onDraw uses defaultRids and rounds only the top corners by 5 px.
     */
    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        //执行绘制方法（子类的核心函数，用来绘制自己的图像）：
        //绘制图片
        Path path = new Path();
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The size is read on every draw, so the clip follows any resize without caching.
        int w = this.getWidth();
        int h = this.getHeight();


        // When all-round, every corner is rounded, large on the chosen side and small elsewhere.
        // Otherwise only the chosen side's two corners get mRoundSize and the other two stay
        // square.
        if (mAllRound) {

            switch (mDirection) {
                case TOP:
                    // The radius array is ordered top-left, top-right, bottom-right, bottom-left,
                    // each as an x,y pair. With the defaults, large is dip2px(5) and small is
                    // dip2px(2), so the top corners get the 5 dp value and the bottom corners the
                    // 2 dp value.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mLargeRoundSize, mLargeRoundSize,mLargeRoundSize, mLargeRoundSize,
                            mSmallRoundSize, mSmallRoundSize, mSmallRoundSize, mSmallRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    Log.d("Banner","4546");
                    break;

                case RIGHT:
                    // This gives top-left small, top-right large, bottom-right large and
                    // bottom-left small, so the right side carries the large radius.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mSmallRoundSize, mSmallRoundSize, mLargeRoundSize, mLargeRoundSize,
                            mLargeRoundSize, mLargeRoundSize, mSmallRoundSize, mSmallRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                case BOTTOM:
                    // The bottom two corners take the large radius and the top two the small one.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mSmallRoundSize, mSmallRoundSize, mSmallRoundSize, mSmallRoundSize,
                            mLargeRoundSize, mLargeRoundSize, mLargeRoundSize, mLargeRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                case LEFT:
                    // This gives top-left and bottom-left large, and top-right and bottom-right
                    // small.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mLargeRoundSize, mLargeRoundSize, mSmallRoundSize, mSmallRoundSize,
                            mSmallRoundSize, mSmallRoundSize, mLargeRoundSize, mLargeRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                default:
                    // A direction outside 0 to 3, NO included, rounds all four corners equally
                    // with mRoundSize and ignores the small and large radii.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mRoundSize, mRoundSize, mRoundSize, mRoundSize,
                            mRoundSize, mRoundSize, mRoundSize, mRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;

            }

        } else {

            switch (mDirection) {
                case TOP:
                    // Only the top-left and top-right get mRoundSize. With RoundSize 5, both get
                    // dip2px(5) and the bottom corners stay square.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mRoundSize, mRoundSize,mRoundSize, mRoundSize,
                            0, 0, 0, 0}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;

                case RIGHT:
                    // The top-right and bottom-right corners are rounded, and the left corners
                    // stay square.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            0, 0, mRoundSize, mRoundSize,
                            mRoundSize, mRoundSize, 0, 0}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                case BOTTOM:
                    // Only the bottom-right and bottom-left corners are rounded.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            0, 0, 0, 0,
                            mRoundSize, mRoundSize, mRoundSize, mRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                case LEFT:
                    // The top-left and bottom-left corners are rounded, and the right side stays
                    // square.
                    path.addRoundRect(new RectF(0, 0, w, h), new float[]{
                            mRoundSize, mRoundSize, 0, 0,
                            0, 0, mRoundSize, mRoundSize}, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
                default:
                    // An unknown direction without the all-round flag uses fixed pixel radii
                    // instead of mRoundSize, so the XML RoundSize has no effect here.
                    path.addRoundRect(new RectF(0, 0, w, h), defaultRids, Path.Direction.CW);
                    canvas.clipPath(path);
                    break;
            }
        }

        // The image is drawn after the clip, so the rounded path confines it.
        super.onDraw(canvas);


    }
}
