/*
 * Captures a picture or sticker edit by pairing a RevokeProperty snapshot taken before the edit
 * with the live DiaryBaseView after it, then replays either side on undo or redo. Most steps act
 * on the view directly. Adding, deleting, layer changes and alpha also call the editor's
 * OperateListener, and any type not handled here falls through to BaseViewProperty. Positions are
 * stored as rates and turned back into pixels against DiaryApplication.getWidth().
 */
package com.melratec.mate.bean;

import android.graphics.PointF;
import android.view.View;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryStickerView;

import java.util.List;

/**
 * Undo/redo entry for a picture or sticker (DiaryBaseView). The old_ fields come from the
 * snapshot taken before the edit, the plain fields from the view after it. getType() selects the
 * edit: 0 add, 1 delete, 2 move, 3 flip, 4 rotate or zoom, 5 picture change, 6 alpha or tint,
 * 7 layer, 20 sticker change.
 */
public class ImageViewProperty extends BaseViewProperty {
    /**
     * Copied from the view's getIsBg and passed to the listener as its isCustomBg argument.
     */
    private boolean isBg;
    private String old_pic;
    private String pic;
    private float old_scale;
    private float scale;
    private String old_fanStatus;
    private String fanStatus;
    private float old_alpha;
    private float alpha;
    private int old_color;
    private int color;
    /**
     * The sticker fields stay null for a plain picture, because only a DiaryStickerView sets them.
     */
    private String old_strType;
    private String strType;
    private String old_stickerId;
    private String stickerId;
    private String old_discolor;
    private String discolor;

    /**
     * The view must be a DiaryBaseView; for a sticker the sticker id, type and discolor are kept as
     * well.
     */
    public void setProperties(View view, int type, int zIndex, DiaryBgItem diaryBgItem, RevokeProperty revokeProperty) {
        // Any view other than a DiaryBaseView throws ClassCastException here.
        DiaryBaseView baseView = (DiaryBaseView) view;
        isBg = baseView.getIsBg();
        old_pic = revokeProperty.getPic();
        pic = baseView.getImagePath();
        old_scale = revokeProperty.getScale();
        scale = baseView.getImageScale();
        old_fanStatus = revokeProperty.getFanStatus();
        fanStatus = baseView.getFanStatus();
        old_alpha = revokeProperty.getImgAlpha();
        alpha = baseView.getImgAlpha();
        old_color = revokeProperty.getColor();
        color = baseView.getImgColor();
        if (view instanceof DiaryStickerView) {
            DiaryStickerView stickerView = (DiaryStickerView) view;
            old_strType = revokeProperty.getStrType();
            strType = stickerView.strType;
            old_stickerId = revokeProperty.getStickerId();
            stickerId = stickerView.id;
            old_discolor = revokeProperty.getDiscolor();
            discolor = stickerView.discolor;
        }
        // The z index comes from the snapshot and the caller's zIndex, and the id comes from the
        // view. The geometry pairs the snapshot's values with the view's current image degree,
        // size and position.
        super.setProperties(view, type, view.getId(), revokeProperty.getZ_index(), zIndex,
                revokeProperty.getRotate(), baseView.getImageDegree(),
                revokeProperty.getHeight(), baseView.getImageHeight(),
                revokeProperty.getWidth(), baseView.getImageWidth(),
                revokeProperty.getxRate(), baseView.getImageX(),
                revokeProperty.getyRate(), baseView.getImageY(),
                revokeProperty.getDiaryBgItem(), diaryBgItem);
    }

    public boolean isBg() {
        return isBg;
    }

    @Override
    public void revoke(List<BaseViewProperty> baseViewProperties) {
        switch (getType()) {
            case 0://添加
                // Adding and deleting go through the listener, and the same call is used for both
                // undo and redo.
                getOperateListener().operateAddView(isBg);
                break;
            case 1://删除
                getOperateListener().operateDelView(isBg);
                // After a delete, the stored rates are where the view stood when it was removed,
                // so the view is put back at that spot.
                view().setCenterPoint(centerPoint(getxRate(), getyRate()));
                break;
            case 2://移动
                view().setCenterPoint(centerPoint(getOld_xRate(), getOld_yRate()));
                break;
            case 3://翻转
                view().fanView(old_fanStatus);
                break;
            case 4://旋转缩放
                view().rotateAndScale(getOld_rotate(), old_scale);
                break;
            case 5://换图
                view().changePic(old_pic);
                // Reapplied after the picture swap, so the old picture shows with the recorded
                // rotation and scale.
                view().rotateAndScale(getOld_rotate(), old_scale);
                break;
            case 6://透明度、颜色
                view().changeAlpha(old_alpha, old_color);
                // The first argument is the progress being applied and the second is the one being
                // left. Undoing a change from 0.4 to 0.75 passes 40 and 75.
                getOperateListener().operateChangeAlpha(progress(old_alpha), progress(alpha));
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(isBg);
                // Uses the after rates on both undo and redo, placing the view at its current spot
                // once the listener has changed its layer.
                view().setCenterPoint(centerPoint(getxRate(), getyRate()));
                break;
            case 20://换贴纸
                // old_pic holds the sticker's earlier picture name, and setSticker rebuilds the
                // local path from it.
                setSticker(old_pic, old_strType, old_stickerId, old_discolor, old_color);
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
                getOperateListener().operateAddView(isBg);
                view().setCenterPoint(centerPoint(getxRate(), getyRate()));
                break;
            case 1://删除
                getOperateListener().operateDelView(isBg);
                break;
            case 2://移动
                view().setCenterPoint(centerPoint(getxRate(), getyRate()));
                break;
            case 3://翻转
                view().fanView(fanStatus);
                break;
            case 4://旋转缩放
                view().rotateAndScale(getRotate(), scale);
                break;
            case 5://换图
                view().changePic(pic);
                view().rotateAndScale(getRotate(), scale);
                break;
            case 6://透明度、颜色
                view().changeAlpha(alpha, color);
                // The arguments are swapped compared with revoke, so the value being applied still
                // comes first.
                getOperateListener().operateChangeAlpha(progress(alpha), progress(old_alpha));
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(isBg);
                view().setCenterPoint(centerPoint(getxRate(), getyRate()));
                break;
            case 20://换贴纸
                setSticker(pic, strType, stickerId, discolor, color);
                break;
            default:
                super.restore();
                break;
        }
    }

    private DiaryBaseView view() {
        return (DiaryBaseView) getView();
    }

    /**
     * Rates are fractions of the page width on both axes, as DiaryBaseView stores them.
     */
    private static PointF centerPoint(float xRate, float yRate) {
        // Example: with a width of 1080 and rates 0.5 and 0.8, the centre is (540, 864). Both axes
        // are scaled by the width.
        return new PointF(xRate * DiaryApplication.getWidth(), yRate * DiaryApplication.getWidth());
    }

    /**
     * The alpha seek bar runs from 0 to 100.
     */
    private static int progress(float alpha) {
        // Example: an alpha of 0.42 gives 42. Math.round rounds halves upward.
        return Math.round(alpha * 100);
    }

    /**
     * Puts a sticker back the way the editor changes it: item image and local path, type, id,
     * discolor and tint, then reloads the picture once.
     */
    private void setSticker(String image, String type, String id, String discolor, int color) {
        // This casts again, so entries of type 20 must hold a DiaryStickerView.
        DiaryStickerView stickerView = (DiaryStickerView) getView();
        stickerView.diaryViewItem.image = image;
        // The local path is always DIARY_SD_DOWNLOAD followed directly by the picture name.
        stickerView.diaryViewItem.imagePath = Constants.DIARY_SD_DOWNLOAD + image;
        stickerView.strType = type;
        stickerView.id = id;
        stickerView.discolor = discolor;
        stickerView.setSimpleImgColor(color);
        stickerView.setImagePath(stickerView.diaryViewItem.image);
        stickerView.setLocalImagePath(stickerView.diaryViewItem.imagePath);
        // Loaded last, after every field is set, so the picture is read with the restored path and
        // tint.
        stickerView.loadPic();
    }
}
