package com.melratec.mate.bean;

import android.view.View;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.Point;

import java.util.List;

/**
 * Undo/redo entry for a lace (LaceLayout). old_points come from the snapshot taken before the
 * edit, points from the lace after it. getType() selects the edit: 0 add, 1 delete, 2 move,
 * 4 rotate or zoom, 7 layer.
 */
public class LaceViewProperty extends BaseViewProperty {
    private List<Point> old_points;
    private List<Point> points;
    private float old_scale;
    private float scale;

    /**
     * points are the lace's points after the edit, copied by the caller. The signs of the line
     * are not needed to replay an edit, since the lace keeps its own lines.
     */
    public void setProperties(View view, int type, int zIndex, DiaryBgItem diaryBgItem, List<Point> points,
                              List<String> signs, RevokeProperty revokeProperty) {
        LaceLayout laceLayout = (LaceLayout) view;
        this.old_points = revokeProperty.getPoints();
        this.points = points;
        this.old_scale = revokeProperty.getScale();
        this.scale = laceLayout.getLaceScale();
        super.setProperties(view, type, view.getId(), revokeProperty.getZ_index(), zIndex,
                revokeProperty.getRotate(), laceLayout.getDegree(),
                revokeProperty.getHeight(), (float) laceLayout.mHeight / DiaryApplication.getWidth(),
                revokeProperty.getWidth(), (float) laceLayout.mWidth / DiaryApplication.getWidth(),
                revokeProperty.getxRate(), laceLayout.getImageX(),
                revokeProperty.getyRate(), laceLayout.getImageY(),
                revokeProperty.getDiaryBgItem(), diaryBgItem);
    }

    @Override
    public void revoke(List<BaseViewProperty> baseViewProperties) {
        switch (getType()) {
            case 0://添加
                getOperateListener().operateAddView(false);
                break;
            case 1://删除
                getOperateListener().operateDelView(false);
                break;
            case 2://移动
                // changePos also centres the lace on its points.
                view().changePos(old_points);
                break;
            case 4://旋转缩放
                view().rotateAndScale(getOld_rotate(), old_scale);
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.revoke(baseViewProperties);
                break;
        }
    }

    @Override
    public void restore() {
        switch (getType()) {
            case 0://添加
                getOperateListener().operateAddView(false);
                break;
            case 1://删除
                getOperateListener().operateDelView(false);
                break;
            case 2://移动
                view().changePos(points);
                break;
            case 4://旋转缩放
                view().rotateAndScale(getRotate(), scale);
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.restore();
                break;
        }
    }

    private LaceLayout view() {
        return (LaceLayout) getView();
    }
}
