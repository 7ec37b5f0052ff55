package com.melratec.mate.bean;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.RectView;

import java.util.List;

/**
 * Undo/redo entry for the views of a box selection: type 21 moves them all by one offset, type 23
 * deletes them all. Either way the selection box no longer fits, so it is closed.
 */
public class ListProperty extends BaseViewProperty {
    private static final int TYPE_MOVE = 21;
    private static final int TYPE_DELETE = 23;

    private List<LocationBean> beanList;
    private List<ViewIndexBean> viewList;

    /**
     * Sets the operation type, like setType.
     */
    public void setPropertied(int type) {
        setType(type);
    }

    public void setBeanList(List<LocationBean> beanList) {
        this.beanList = beanList;
    }

    public void setViewList(List<ViewIndexBean> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void revoke(List<BaseViewProperty> baseViewProperties) {
        switch (getType()) {
            case TYPE_MOVE:
                for (LocationBean bean : beanList) {
                    move(bean.view, -bean.dx, -bean.dy);
                    closeRect(bean.rectView);
                }
                break;
            case TYPE_DELETE:
                // Put back in their old order, each at its old index or on top when the container
                // has fewer children now.
                for (ViewIndexBean bean : viewList) {
                    int index = Math.min(bean.zIndex, bean.rootView.getChildCount());
                    bean.rootView.addView(bean.view, index, bean.layoutParams);
                    setCenterPoint(bean.view, bean.centerPoint);
                    closeRect(bean.rectView);
                }
                getOperateListener().operateRectDelete();
                break;
            default:
                super.revoke(baseViewProperties);
                break;
        }
    }

    @Override
    public void restore() {
        switch (getType()) {
            case TYPE_MOVE:
                for (LocationBean bean : beanList) {
                    move(bean.view, bean.dx, bean.dy);
                    closeRect(bean.rectView);
                }
                break;
            case TYPE_DELETE:
                for (ViewIndexBean bean : viewList) {
                    bean.rootView.removeView(bean.view);
                    closeRect(bean.rectView);
                }
                getOperateListener().operateRectDelete();
                break;
            default:
                super.restore();
                break;
        }
    }

    /**
     * Moves a view the way the box drag does: by its centre point, by its lace points, or else by
     * its margins.
     */
    private static void move(View view, float dx, float dy) {
        if (view instanceof DiaryBaseView) {
            PointF p = ((DiaryBaseView) view).getCenterPoint();
            ((DiaryBaseView) view).setCenterPoint(new PointF(p.x + dx, p.y + dy));
        } else if (view instanceof LaceLayout) {
            ((LaceLayout) view).moveView(dx, dy, -1);
        } else if (view instanceof DiaryBaseTextView) {
            PointF p = ((DiaryBaseTextView) view).getCenterPoint();
            ((DiaryBaseTextView) view).setCenterPoint(new PointF(p.x + dx, p.y + dy));
        } else {
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParam.leftMargin += NumberUtils.floatToInt(dx);
            layoutParam.topMargin += NumberUtils.floatToInt(dy);
            view.setLayoutParams(layoutParam);
        }
    }

    private static void setCenterPoint(View view, PointF centerPoint) {
        if (view instanceof DiaryBaseView) {
            ((DiaryBaseView) view).setCenterPoint(centerPoint);
        } else if (view instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) view).setCenterPoint(centerPoint);
        } else if (view instanceof LaceLayout) {
            ((LaceLayout) view).setCenterPoint(centerPoint);
        }
    }

    private static void closeRect(RectView rectView) {
        if (rectView != null) {
            rectView.setSwipe(false);
            rectView.setVisibility(View.GONE);
        }
    }

    /**
     * One dragged view of a box move and the offset it was moved by.
     */
    public static class LocationBean {
        private final View view;
        private final float dx;
        private final float dy;
        private final RectView rectView;

        public LocationBean(View view, float dx, float dy, RectView rectView) {
            this.view = view;
            this.dx = dx;
            this.dy = dy;
            this.rectView = rectView;
        }
    }

    /**
     * One view of a box delete, with where it stood before it was removed from rootView.
     */
    public static class ViewIndexBean {
        private final View view;
        private final FrameLayout.LayoutParams layoutParams;
        private final int zIndex;
        private final RectView rectView;
        private final ViewGroup rootView;
        private final PointF centerPoint;

        public ViewIndexBean(View view, FrameLayout.LayoutParams layoutParams, int zIndex, RectView rectView,
                             ViewGroup rootView, PointF centerPoint) {
            this.view = view;
            this.layoutParams = layoutParams;
            this.zIndex = zIndex;
            this.rectView = rectView;
            this.rootView = rootView;
            this.centerPoint = centerPoint;
        }
    }
}
