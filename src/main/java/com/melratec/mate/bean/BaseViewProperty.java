/*
 * Records one step of the diary editor's undo history. It pairs before and after values for z
 * order, rotation, size and position rates, together with background items and the custom
 * background colour and lists. Here revoke and restore both run the same dispatch on type and call
 * one OperateListener method, so the direction of the step is known only to the listener.
 * Subclasses read the values through the getters and override revoke and restore for view-level
 * steps, falling back to this dispatch for the page-wide types.
 */
package com.melratec.mate.bean;

import android.view.View;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.bean.common.CustomBgBean;

import java.util.List;

/**
 * Undo/redo entry of the diary editor. The old_ fields hold the state before the edit and the
 * plain fields the state after it. This class replays the page-wide operations (background,
 * template, pages, custom background) through the OperateListener; view types override revoke
 * and restore for their own operations.
 */
public class BaseViewProperty {
    /**
     * These are the page-wide types that operate dispatches. Any other type that reaches operate
     * does nothing.
     */
    public static final int TYPE_BG = 15;
    public static final int TYPE_TEMPLATE = 16;
    public static final int TYPE_ADD_PAGE = 17;
    public static final int TYPE_DEL_PAGE = 18;
    public static final int TYPE_CUSTOM_BG = 22;

    /**
     * The edited view. Subclasses cast it to their own view type.
     */
    private View view;
    private int type;
    private int id;
    private int old_z_index;
    private int z_index;
    private float old_rotate;
    private float rotate;
    private float old_height;
    private float height;
    private float old_width;
    private float width;
    private float old_xRate;
    private float xRate;
    private float old_yRate;
    private float yRate;
    /**
     * Background items before and after the step, passed in by the caller of setProperties.
     */
    private DiaryBgItem oldDiaryBgItem;
    private DiaryBgItem diaryBgItem;
    private int oldCustomBgColor;
    private int customBgColor;
    private List<CustomBgBean> oldCustomBgList;
    private List<CustomBgBean> customBgList;
    private CustomBgBean customBean;
    /**
     * Set by the editor. Without it, revoke and restore on this class do nothing.
     */
    private OperateListener operateListener;

    /**
     * Sets only the geometry, id, type, view and background items. The custom background fields
     * and the listener are filled through their own setters.
     */
    public void setProperties(View view, int type, int id, int old_z_index, int z_index,
                              float old_rotate, float rotate, float old_height, float height,
                              float old_width, float width, float old_xRate, float xRate,
                              float old_yRate, float yRate, DiaryBgItem oldDiaryBgItem,
                              DiaryBgItem diaryBgItem) {
        this.view = view;
        this.type = type;
        this.id = id;
        this.old_z_index = old_z_index;
        this.z_index = z_index;
        this.old_rotate = old_rotate;
        this.rotate = rotate;
        this.old_height = old_height;
        this.height = height;
        this.old_width = old_width;
        this.width = width;
        this.old_xRate = old_xRate;
        this.xRate = xRate;
        this.old_yRate = old_yRate;
        this.yRate = yRate;
        this.oldDiaryBgItem = oldDiaryBgItem;
        this.diaryBgItem = diaryBgItem;
    }

    /**
     * Undoes this entry. The listener decides what each callback means for an undo; for example
     * operateAddPage removes the page again.
     */
    public void revoke(List<BaseViewProperty> baseViewProperties) {
        operate();
    }

    /**
     * Redoes this entry through the same callbacks as revoke.
     */
    public void restore() {
        operate();
    }

    /**
     * Returns quietly when no listener is set, so an entry without one is skipped instead of
     * failing.
     */
    private void operate() {
        if (operateListener == null) {
            return;
        }
        // Example: an entry of type 16 calls operateTemplate once, on undo and on redo alike. Type
        // 19 falls to default and changes nothing.
        switch (type) {
            case TYPE_BG:
                operateListener.operateBg();
                break;
            case TYPE_TEMPLATE:
                operateListener.operateTemplate();
                break;
            case TYPE_ADD_PAGE:
                operateListener.operateAddPage();
                break;
            case TYPE_DEL_PAGE:
                operateListener.operateDelPage();
                break;
            case TYPE_CUSTOM_BG:
                operateListener.operateChangeCustomBg();
                break;
            default:
                break;
        }
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }

    /**
     * operate reads type at call time, so changing it after setProperties changes which callback
     * runs.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getOld_z_index() {
        return old_z_index;
    }

    public int getZ_index() {
        return z_index;
    }

    public float getOld_rotate() {
        return old_rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public float getOld_width() {
        return old_width;
    }

    public float getWidth() {
        return width;
    }

    public float getOld_xRate() {
        return old_xRate;
    }

    public float getxRate() {
        return xRate;
    }

    public float getOld_yRate() {
        return old_yRate;
    }

    public float getyRate() {
        return yRate;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public int getOldCustomBgColor() {
        return oldCustomBgColor;
    }

    public void setOldCustomBgColor(int oldCustomBgColor) {
        this.oldCustomBgColor = oldCustomBgColor;
    }

    public int getCustomBgColor() {
        return customBgColor;
    }

    public void setCustomBgColor(int customBgColor) {
        this.customBgColor = customBgColor;
    }

    public void setOldCustomBgList(List<CustomBgBean> oldCustomBgList) {
        this.oldCustomBgList = oldCustomBgList;
    }

    public List<CustomBgBean> getCustomBgList() {
        return customBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.customBgList = customBgList;
    }

    public CustomBgBean getCustomBean() {
        return customBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        this.customBean = customBean;
    }

    public OperateListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Callbacks the editor implements to apply each step. ImageViewProperty passes its isBg flag
     * as the boolean arguments, and passes alpha seek-bar progress values to operateChangeAlpha.
     */
    public interface OperateListener {
        void operateBg();

        void operateAddPage();

        void operateDelPage();

        void operateTemplate();

        void operateAddView(boolean isCustomBg);

        void operateDelView(boolean isCustomBg);

        void operateChangeAlpha(int oldProgress, int newProgress);

        void operateChangeIndex(boolean isCustomBg);

        void operateChangeCustomBg();

        void operateRectDelete();
    }
}
