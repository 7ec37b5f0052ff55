package com.melratec.mate.activity;
import android.content.Context;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.LaceLine;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.PenLine;
import com.melratec.mate.widget.Point;
import com.melratec.mate.widget.RectView;
import java.util.ArrayList;
import java.util.List;

/**
 * Diary editor screen. The part shown turns touch strokes into lace items stacked on mRootView.
 */
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    FrameLayout mRootView;

    MyScrollView mScrollView;

    FrameLayout mCustomBgView;


    Context mContext;

    private int m_z_index = 0;
    private double mLaceScale = 0.3;

    private boolean mIsUseLace = false;

    private LaceLayout laceLayout = null;
    private List<Point> mCurrentLinePoints = null;
    private List<Point> mPointList = null;
    private int laceType;
    private String rainbowColors;
    private String mCurrentPenType;
    private boolean isLaceColor;
    private int lightcolor;
    private float mLacePenAlpha;
    private List<String> imageSigns;

    private int mCurrentLineMode;

    Point mLaceStartPoint;
    Point mLaceEndPoint;

    float rainbowPenWidth;



    /**
     * Handles one touch event while lace mode is on. ACTION_DOWN starts a stroke on a new
     * LaceLayout, ACTION_MOVE samples points, and ACTION_UP keeps or discards the stroke. Types 0
     * and 2 get the image signs and download folder, and type 1 gets a PenLine with rainbow
     * colours. A line mode of 1 draws a straight line from start to end; 0 draws a free line.
     */
    public void laceLayoutTouch(MotionEvent event) {
        if (mIsUseLace) {
            boolean isNotEmptyPoints = false;
            if (laceLayout != null) {
                // This snapshot is taken before the switch. On ACTION_DOWN it still describes the
                // previous stroke's layout and goes unused. On MOVE and UP it is the current
                // stroke's point list, which the code below adds to and trims directly.
                this.mCurrentLinePoints = laceLayout.getCurrentLine().getPoints();
                if (mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty()) {
                    isNotEmptyPoints = true;
                }
            }

            // ACTION_MOVE and ACTION_UP use laceLayout without a null check, so an ACTION_DOWN
            // must have created one first. Other actions are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each stroke gets its own LaceLayout. m_z_index grows by one per stroke, so
                    // later strokes get a higher z index.
                    laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                    if(isLaceColor){
                        laceLayout.setDisColor(lightcolor);
                        laceLayout.setLaceAlpha(mLacePenAlpha);
                        laceLayout.setPenType(mCurrentPenType);
                    }
                    laceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
                    this.mPointList = new ArrayList<>();
                    laceLayout.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    laceLayout.setZ_index(CreateOrModifyDiaryActivity.this.m_z_index);
                    mRootView.addView(laceLayout);
                    CreateOrModifyDiaryActivity.this.m_z_index++;
                    if (laceType == 0) {
                        laceLayout.setType(0);
                        laceLayout.setScale(mLaceScale);
                        laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                        laceLayout.setImagePaint(imageSigns);
                        laceLayout.setLaceWidth(laceLayout.mSize);
                    } else if (laceType == 1) {
                        laceLayout.setType(1);
                        laceLayout.setPenType(mCurrentPenType);
                        laceLayout.setRainbowColors(rainbowColors);
                        laceLayout.setScale(mLaceScale);
                        PenLine penline = new PenLine();
                        penline.setLightColor(lightcolor);
                        penline.setLightAlpha(mLacePenAlpha);
                        laceLayout.setLightPen(penline);
                        // This is the offset of the left and right edge paths from the centre
                        // path; for example, a lightWidth of 10 gives 7. It is set only here, for
                        // type 1, and read only when the line has a light pen.
                        rainbowPenWidth = (float) (laceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                        if (mCurrentPenType.equals("rainbow")) {
                            // Rainbow strokes are 2.5 times the item size wide; for example, mSize
                            // 40 gives a lace width of 100. The horizontal test on ACTION_UP
                            // compares against this widened width.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                    } else if (laceType == 2) {
                        laceLayout.setType(2);
                        laceLayout.setScale(mLaceScale);
                        laceLayout.setFileName(Constants.DIARY_SD_DOWNLOAD);
                        laceLayout.setImagePaint(imageSigns);
                        laceLayout.setLaceWidth(laceLayout.mSize);
                    }
                    // The point is shifted by half the item size so the item is centred on the
                    // finger. For example, size 40 and a touch at (100,100) give (80,80). Type 2
                    // replaces it with the raw touch coordinates.
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                        mPointList.add(point);
                    } else if (laceType == 0) {
                        mPointList.add(point);
                        mLaceStartPoint = point;
                    } else {
                        // Types other than 0 and 2 shift the extra-view point by a second half
                        // size, so it lies a full size from the touch. With size 40, (100,100)
                        // becomes (60,60), while the line keeps (80,80) and the start point keeps
                        // the raw (100,100).
                        mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                        mLaceStartPoint = new Point(event.getX(), event.getY());
                    }
                    laceLayout.getCurrentLine().setPoints(new ArrayList<>());
                    laceLayout.getCurrentLine().getPoints().add(point);
                    // In this method a light pen is set only in the type 1 branch. Without one,
                    // this block and all later path rebuilding are skipped. The paths start at a
                    // placeholder corner, with the edge paths shifted diagonally by
                    // rainbowPenWidth, and are rebuilt once points arrive.
                    if (laceLayout.getCurrentLine().lightPen != null) {
                        laceLayout.getCurrentLine().lightPen.mPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(laceLayout.getDelDrawableWidth(), laceLayout.getDelDrawableWidth());
                        laceLayout.getCurrentLine().lightPen.mLeftPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(laceLayout.getDelDrawableWidth() - rainbowPenWidth, laceLayout.getDelDrawableWidth() - rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mRightPath=new Path();
                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(laceLayout.getDelDrawableWidth() + rainbowPenWidth, laceLayout.getDelDrawableWidth() + rainbowPenWidth);
                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    laceLayout.setFunVisible(true);
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                    }
                    float x = 0, y = 0;
                    // With no earlier points, x and y stay 0, so the distance test below measures
                    // from the origin.
                    if (isNotEmptyPoints) {
                        x = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isNotEmptyPoints) {
                        y = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getY();
                    }
                    // Horizontal distance is checked against the lace width, which is 2.5 times
                    // the size for rainbow. Vertical distance is checked against the size. Both
                    // are measured from the last stored, already shifted point to the raw touch.
                    if (Math.abs(x - event.getX()) > laceLayout.getLaceWidth() || Math.abs(y - event.getY()) > laceLayout.getSize()) {
                        mCurrentLinePoints.add(point);
                        if (laceType!=2&&laceType!=0) {
                            mPointList.add(new Point(point.getX()-laceLayout.getSize()/2,point.getY()-laceLayout.getSize()/2));
                        }else{
                            mPointList.add(point);
                        }
                        mLaceEndPoint=point;
                        // For type 0 straight lines, the lift point is taken off both lists again,
                        // keeping the points spaced during ACTION_MOVE. mLaceEndPoint still
                        // records it.
                        if (laceType==0&&laceLayout.getCurrentLine().getLineMode()==1) {
                            mPointList.remove(mPointList.size()-1);
                            mCurrentLinePoints.remove(mCurrentLinePoints.size()-1);
                        }
                    }

                    // For any type but 0, a stroke with at most one point is treated as a tap: its
                    // layout is removed, and nothing is saved or reported. A type 0 stroke is kept
                    // even with a single point.
                    if (mCurrentLinePoints.size() <= 1&&laceType!=0) {
                        mRootView.removeView(laceLayout);
                    }else {
                        if (laceLayout.getCurrentLine().lightPen != null&&laceLayout.getCurrentLine().lightPen.mPath!=null) {
                            List<Float> xL = new ArrayList<>();
                            for (Point p : mCurrentLinePoints) {
                                xL.add(p.getX());
                            }
                            // Path coordinates are made local to the stroke's bounding box. The
                            // code subtracts the minimum, then adds half of getDelDrawableWidth()
                            // plus half the lace width (x) or half the size (y). Example: x values
                            // 120 and 150, minX 120, getDelDrawableWidth() 30 and lace width 40
                            // give 35 and 65.
                            float minX = getMinValue(xL);
                            List<Float> yL = new ArrayList<>();
                            for (Point p : mCurrentLinePoints) {
                                yL.add(p.getY());
                            }
                            float minY = getMinValue(yL);

                            laceLayout.getCurrentLine().lightPen.mPath.reset();
                            laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                            laceLayout.getCurrentLine().lightPen.mRightPath.reset();
                            if (laceLayout.getCurrentLine().getLineMode()==0) {
                                // Each segment uses the previous point as its control and ends
                                // halfway between that point and the current one, which rounds the
                                // corners. The path therefore ends at the midpoint of the last
                                // segment. The left and right paths repeat this, shifted by
                                // rainbowPenWidth in both x and y.
                                for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                    if (i == 0) {
                                        laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                        laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                        laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                    } else {
                                        laceLayout.getCurrentLine().lightPen.mPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                        laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                        laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                                (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);
                                    }
                                }
                            }else{
                                // Both lists are cut back to the start and end points before being
                                // refilled, so the points gathered during the move are dropped.
                                if (laceLayout.getCurrentLine().getLineMode()==1) {
                                    float startX=mLaceStartPoint.getX();
                                    float startY=mLaceStartPoint.getY();
                                    float endX=mLaceEndPoint.getX();
                                    float endY=mLaceEndPoint.getY();
                                    mCurrentLinePoints.clear();
                                    mCurrentLinePoints.add(mLaceStartPoint);
                                    mCurrentLinePoints.add(mLaceEndPoint);
                                    mPointList.clear();
                                    mPointList.add(mLaceStartPoint);
                                    mPointList.add(mLaceEndPoint);
                                    // Straight line: fill up to four points (start, middle, end copy, end)
                                    while (mCurrentLinePoints.size() < 4) {
                                        if (mCurrentLinePoints.size() == 2) {
                                            // Example: start (0,0) and end (100,40) give a middle
                                            // point of (50,20), and the third point is a new copy
                                            // of the end, (100,40). Each new Point object is
                                            // shared by both lists.
                                            Point centerPoint = new Point(startX + (endX - startX) * 1 / 2, startY + (endY - startY) * 1 / 2);
                                            mPointList.add(1, centerPoint);
                                            mCurrentLinePoints.add(1, centerPoint);
                                        } else if (mCurrentLinePoints.size() == 3) {
                                            Point endPoint = new Point(startX + (endX - startX) * 1, startY + (endY - startY) * 1);
                                            mPointList.add(2, endPoint);
                                            mCurrentLinePoints.add(2, endPoint);
                                        }
                                    }
                                    // The straight paths are placed relative to the smaller x and
                                    // the smaller y of their two ends.
                                    Point minPoint=new Point(Math.min(mLaceStartPoint.getX(),mLaceEndPoint.getX()),Math.min(mLaceStartPoint.getY(),mLaceEndPoint.getY()));
                                    laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                }
                            }
                        }
                        // The finished line stays in the layout. A fresh current line takes over
                        // its signs, scale, type and pen style, but no points or paths.
                        laceLayout.getLines().add(laceLayout.getCurrentLine());
                        LaceLine laceLine = new LaceLine(mContext);
                        laceLine.setPoints(null);
                        laceLine.setSigns(laceLayout.getCurrentLine().getSigns());
                        laceLine.setScale(laceLayout.getCurrentLine().getScale());
                        laceLine.setType(laceLayout.getCurrentLine().getType());
                        if (laceLayout.getCurrentLine().lightPen != null) {
                            laceLine.lightPen = new PenLine();
                            laceLine.lightPen.lightAlpha = laceLayout.getCurrentLine().lightPen.getLightAlpha();
                            laceLine.lightPen.lightWidth = laceLayout.getCurrentLine().lightPen.getLightWidth();
                            laceLine.lightPen.lightShape = laceLayout.getCurrentLine().lightPen.getLightShape();
                            laceLine.lightPen.lightColor = laceLayout.getCurrentLine().lightPen.getLightColor();
                        }
                        laceLayout.mCurrentLine = laceLine;
                        laceLayout.initExtraViews(mPointList);
                        laceLayout.postInvalidate();
                        laceLayout.refreshLaceLayout();
                        // The draft is saved before the change is reported.
                        saveStepDraft();
                        diaryLaceChangeListener(laceLayout,mPointList,0,new RevokeProperty());
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // Hidden while the finger moves and shown again on ACTION_UP.
                    laceLayout.setFunVisible(false);
                    Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
                    if (laceType == 2) {
                        point = new Point(event.getX(), event.getY());
                    }

                    float x = 0, y = 0;
                    if (isNotEmptyPoints) {
                        x = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getX();
                    }
                    if (isNotEmptyPoints) {
                        y = this.mCurrentLinePoints.get(this.mCurrentLinePoints.size() - 1).getY();
                    }
                    if (laceType == 2) {
                        // Type 2 keeps only the down point and the latest point. The previous last
                        // point is replaced, so each list holds at most two entries.
                        if (this.mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(point);
                        if (mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(point);
                        laceLayout.initExtraViews(mPointList);
                        laceLayout.postInvalidate();
                        laceLayout.refreshLaceLayout();
                    } else {
                        if (laceType == 1) {
                            // Type 1 takes a new point only when the finger is more than one size
                            // away in x or y from the last stored point. The paths are rebuilt
                            // from all points on each accepted move.
                            if (Math.abs(x - event.getX()) > laceLayout.getSize() || Math.abs(y - event.getY()) > laceLayout.getSize()) {
                                mCurrentLinePoints.add(point);
                                mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                                mLaceEndPoint=point;
                                if (laceLayout.getCurrentLine().lightPen != null&&laceLayout.getCurrentLine().lightPen.mPath!=null) {
                                    List<Float> xL = new ArrayList<>();
                                    for (Point p : mCurrentLinePoints) {
                                        xL.add(p.getX());
                                    }
                                    float minX = getMinValue(xL);
                                    List<Float> yL = new ArrayList<>();
                                    for (Point p : mCurrentLinePoints) {
                                        yL.add(p.getY());
                                    }
                                    float minY = getMinValue(yL);

                                    laceLayout.getCurrentLine().lightPen.mPath.reset();
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                                    laceLayout.getCurrentLine().lightPen.mRightPath.reset();
                                    if (laceLayout.getCurrentLine().getLineMode()==0) {
                                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                            if (i == 0) {
                                                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                            } else {
                                                laceLayout.getCurrentLine().lightPen.mPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                                laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                                laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                        this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + this.mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                                        (this.mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + this.mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);
                                            }
                                        }
                                    }else{
                                        if (laceLayout.getCurrentLine().getLineMode()==1) {
                                            // For a straight type 1 line, the extra views get only
                                            // the two ends, while the line's own points keep
                                            // growing until ACTION_UP cuts them back.
                                            mPointList.clear();
                                            mPointList.add(mLaceStartPoint);
                                            mPointList.add(mLaceEndPoint);
                                            Point minPoint=new Point(Math.min(mLaceStartPoint.getX(),mLaceEndPoint.getX()),Math.min(mLaceStartPoint.getY(),mLaceEndPoint.getY()));
                                            laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                            laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                            laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                    mLaceStartPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                            laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX()-minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                                    mLaceEndPoint.getY()-minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                        }
                                    }

                                }
                                // Views are refreshed only when a point was accepted.
                                laceLayout.initExtraViews(mPointList);
                                laceLayout.postInvalidate();
                                laceLayout.refreshLaceLayout();
                            }
                        } else {
                            // Unlike type 1, this test compares the shifted point, not the raw
                            // touch, against the last stored point.
                            if (Math.abs(x - point.getX()) > laceLayout.getSize() || Math.abs(y - point.getY()) > laceLayout.getSize()) {
                                mCurrentLinePoints.add(point);
                                mPointList.add(point);
                                if (laceLayout.getCurrentLine().getLineMode()==1) {
                                    // Straight line: trim surplus points and spread the rest evenly from the start point
                                    float startX = mPointList.get(0).getX();
                                    // In this branch, the same Point object is added to mPointList
                                    // and to the line's points. Moving entries below therefore
                                    // also moves the line's stored points.
                                    float startY = mPointList.get(0).getY();
                                    float endX = point.getX();
                                    float endY = point.getY();
                                    float distanceX = endX - startX;
                                    float distanceY = endY - startY;
                                    double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                                    double ratio = distance / laceLayout.getSize();
                                    int count = (int) ratio;
                                    boolean isDel=false;
                                    // After trimming, mPointList holds ratio rounded up: count + 1
                                    // points, or count if ratio is whole. The loop below then
                                    // reaches i == count, so the last point lands on the end
                                    // unless ratio is whole. With ratio below 1, only one point
                                    // remains and the loop never divides by a zero count. Example:
                                    // size 40, start (0,0), end (100,0) and five points give ratio
                                    // 2.5 and del 2. Three points are left, at x 0, 50 and 100.
                                    if (mPointList.size()>ratio) {
                                        int del=(int)(mPointList.size()-ratio);
                                        // The line's points are trimmed by the same count only if
                                        // they number more than del, so that list is never
                                        // emptied. Otherwise it keeps its surplus points.
                                        if (mCurrentLinePoints.size()>del) {
                                            isDel=true;
                                        }
                                        for (int i=0;i<del;i++) {
                                            mPointList.remove(mPointList.size()-1);
                                            if (isDel) {
                                                mCurrentLinePoints.remove(mCurrentLinePoints.size()-1);
                                            }
                                        }
                                    }
                                    for (int i = 1; i < mPointList.size(); i++) {
                                        Point p=mPointList.get(i);
                                        p.setX(startX+distanceX*i/count);
                                        p.setY(startY+distanceY*i/count);
                                    }
                                    laceLayout.initExtraViews(mPointList);
                                    laceLayout.postInvalidate();
                                    laceLayout.refreshLaceLayout();
                                }else {
                                    laceLayout.initExtraViews(mPointList);
                                    laceLayout.postInvalidate();
                                    laceLayout.refreshLaceLayout();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

}
