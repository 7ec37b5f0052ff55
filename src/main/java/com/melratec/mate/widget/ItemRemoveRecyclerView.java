/*
 * Tracks one row per gesture: ACTION_DOWN records the row under the finger and closes any other
 * open row. Past the touch slop, a mostly horizontal move on a row with a delete button is
 * intercepted and scrolls the row's content by up to the button's width. Other moves are left to
 * normal list scrolling. On lift, a dragged row snaps open or shut, and a plain tap is reported as
 * a delete or item click. mOpenItem holds the one row left open.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melratec.mate.R;

/**
 * List whose rows slide left to uncover their delete button (id item_delete, at the row's right end).
 * A tap on an uncovered button reports onDeleteClick, a tap on a closed row onItemClick.
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onDeleteClick(int pos);
    }

    private final int mTouchSlop;
    private OnItemClickListener mListener;
    /**
     * Row under the current gesture, with its adapter position below; both are set on ACTION_DOWN.
     */
    private View mItem;
    private View mOpenItem;
    private int mPosition;
    private float mDownX, mDownY, mLastX;
    /**
     * mDragging is set once the slop is passed; mHorizontal says that drag slides the row rather
     * than the list.
     */
    private boolean mDragging;
    private boolean mHorizontal;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Zero when the row or its delete button is missing, which both stops that row from sliding
     * and caps its scroll at zero.
     */
    private int deleteWidth(View item) {
        View delete = item == null ? null : item.findViewById(R.id.item_delete);
        return delete == null ? 0 : delete.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = e.getY();
            mDragging = false;
            mHorizontal = false;
            mItem = findChildViewUnder(e.getX(), e.getY());
            mPosition = mItem == null ? NO_POSITION : getChildAdapterPosition(mItem);
            // Touching anything but the open row closes it first, so at most one row is open.
            if (mOpenItem != null && mOpenItem != mItem) {
                mOpenItem.scrollTo(0, 0);
                mOpenItem = null;
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !mDragging && startDrag(e.getX(), e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean startDrag(float x, float y) {
        // Movement within the slop still counts as a tap: with slop 16, a move of 10 right and 10
        // down (about 14) starts nothing.
        if (Math.hypot(x - mDownX, y - mDownY) <= mTouchSlop) {
            return false;
        }
        mDragging = true;
        // Decided once per gesture: 30 right and 10 down on a row with a delete button slides the
        // row, while 10 right and 30 down leaves it to the list.
        mHorizontal = Math.abs(x - mDownX) > Math.abs(y - mDownY) && deleteWidth(mItem) > 0;
        mLastX = x;
        return mHorizontal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Checked here too, because when no child took ACTION_DOWN the moves come straight
                // to onTouchEvent without passing interception.
                if (!mDragging) {
                    startDrag(x, y);
                }
                if (mHorizontal) {
                    // Moving the finger left raises scrollX and uncovers the button; the result is
                    // clamped between 0 and the button width.
                    int scroll = (int) (mItem.getScrollX() + mLastX - x);
                    mItem.scrollTo(Math.max(0, Math.min(deleteWidth(mItem), scroll)), 0);
                    mLastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mHorizontal) {
                    // Snaps at the halfway point: with an 80px button, a row slid past 40px opens
                    // fully, otherwise it closes.
                    boolean open = mItem.getScrollX() > deleteWidth(mItem) / 2;
                    mItem.scrollTo(open ? deleteWidth(mItem) : 0, 0);
                    mOpenItem = open ? mItem : null;
                    return true;
                }
                // A tap counts only if no drag started and the row still has an adapter position.
                if (!mDragging && mItem != null && mPosition != NO_POSITION && mListener != null) {
                    if (mItem.getScrollX() > 0) {
                        View delete = mItem.findViewById(R.id.item_delete);
                        Rect rect = new Rect();
                        delete.getHitRect(rect);
                        // Moves the button's rect from the row's scrolled content into list
                        // coordinates to match the event's x and y; the row closes whatever was
                        // tapped.
                        rect.offset(mItem.getLeft() - mItem.getScrollX(), mItem.getTop());
                        mItem.scrollTo(0, 0);
                        mOpenItem = null;
                        if (rect.contains((int) x, (int) y)) {
                            mListener.onDeleteClick(mPosition);
                        }
                    } else {
                        mListener.onItemClick(mItem, mPosition);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled slide drops the row back shut.
                if (mHorizontal && mItem != null) {
                    mItem.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
