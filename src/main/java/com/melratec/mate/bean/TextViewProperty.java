/*
 * Undo and redo record for one text element that keeps two copies of the text styling: the state
 * after an edit and the old_ state before it. setProperties fills the old_ values from a
 * RevokeProperty snapshot and the current values from the DiaryBaseTextView. It then hands the
 * paired geometry and background to BaseViewProperty. revoke and restore switch on the numeric
 * operation type stored in the base class. revoke pushes old values back onto the view, restore
 * pushes current ones, and any type without a case here is delegated to the base class.
 */
package com.melratec.mate.bean;

import android.graphics.PointF;
import android.view.View;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.widget.DiaryBaseTextView;

import java.util.List;

public class TextViewProperty extends BaseViewProperty {
    //当前状态
    private String text;
    private String fontType;
    private float fontSize;
    private int fontColor;
    private int shadowColor;
    private boolean isBold;
    //之前状态
    private String old_text;
    private String old_fontType;
    private float old_fontSize;
    /**
     * Colours are kept as int values, as given by DiaryBaseTextView.getFontColor and
     * getShadowColor.
     */
    private int old_fontColor;
    private int old_shadowColor;
    private boolean old_isBold;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public String getOld_text() {
        return old_text;
    }

    public void setOld_text(String old_text) {
        this.old_text = old_text;
    }

    public String getOld_fontType() {
        return old_fontType;
    }

    public void setOld_fontType(String old_fontType) {
        this.old_fontType = old_fontType;
    }

    public float getOld_fontSize() {
        return old_fontSize;
    }

    public void setOld_fontSize(float old_fontSize) {
        this.old_fontSize = old_fontSize;
    }

    public int getOld_fontColor() {
        return old_fontColor;
    }

    public void setOld_fontColor(int old_fontColor) {
        this.old_fontColor = old_fontColor;
    }

    public int getOld_shadowColor() {
        return old_shadowColor;
    }

    public void setOld_shadowColor(int old_shadowColor) {
        this.old_shadowColor = old_shadowColor;
    }

    public boolean isOld_isBold() {
        return old_isBold;
    }

    public void setOld_isBold(boolean old_isBold) {
        this.old_isBold = old_isBold;
    }

    /**
     * Does nothing when revokeProperty is null, so the record then keeps default values and its
     * base fields stay unset. The view must be a DiaryBaseTextView; any other view makes the cast
     * below throw ClassCastException.
     */
    public void setProperties(View view, int type, int viewType, DiaryBgItem diaryBgItem, RevokeProperty revokeProperty) {
        if (revokeProperty != null) {
            //设置之前状态 用作撤回
            setOld_text(revokeProperty.getText());
            setOld_fontColor(revokeProperty.getFontColor());
            setOld_fontType(revokeProperty.getFontType());
            setOld_fontSize(revokeProperty.getFontSize());
            setOld_shadowColor(revokeProperty.getShadowColor());
            setOld_isBold(revokeProperty.isBold());
            //当前状态 对恢复按钮起作用
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) view;
            setText(diaryBaseTextView.getContent());
            setFontType(diaryBaseTextView.getFontType());
            setFontSize(diaryBaseTextView.getFontSize());
            setFontColor(diaryBaseTextView.getFontColor());
            setShadowColor(diaryBaseTextView.getShadowColor());
            setBold(diaryBaseTextView.getIsBold());

            // Arguments come in earlier/current pairs: the revokeProperty value first, then the
            // view's live value (rotation, height, width, x, y). They are followed by the earlier
            // background from the snapshot and the diaryBgItem argument as the new one. The view's
            // own id is passed as the record id.
            super.setProperties(view, type, view.getId(), revokeProperty.getZ_index(), viewType, revokeProperty.getRotate(), diaryBaseTextView.getImageDegree(), revokeProperty.getHeight(), diaryBaseTextView.getImageHeight(), revokeProperty.getWidth(), diaryBaseTextView.getImageWidth(),
                    revokeProperty.getxRate(), diaryBaseTextView.getImageX(), revokeProperty.getyRate(), diaryBaseTextView.getImageY(), revokeProperty.getDiaryBgItem(), diaryBgItem);
        }
    }

    @Override
    public void revoke(List<BaseViewProperty> baseViewProperties) {
        // getType holds the operation code set through BaseViewProperty.setProperties; the case
        // order here has no effect because every case ends in break.
        switch (getType()) {
            case 0://添加
                // Passes false to the listener, which decides how an added view is taken away
                // again.
                getOperateListener().operateAddView(false);
                break;
            case 1://删除
                getOperateListener().operateDelView(false);
                DiaryBaseTextView imageViewDel = (DiaryBaseTextView) getView();
                // Re-centres the view after undoing a delete, using the current rates. Both
                // coordinates are multiplied by DiaryApplication.getWidth(); for example, xRate
                // 0.25 and yRate 0.5 with a width of 1080 give the point (270, 540).
                imageViewDel.setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(false);
                DiaryBaseTextView imageViewChange = (DiaryBaseTextView) getView();
                imageViewChange.setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 9://拉伸
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) getView();
                // Undoing a stretch restores the width recorded before the edit.
                diaryBaseTextView.stretch(getOld_width());
                break;
            case 2://移动
                DiaryBaseTextView imageViewTrans = (DiaryBaseTextView) getView();
                // Unlike the delete and layer cases, a move is undone with the old_ rates, so the
                // view goes back to where the drag started.
                imageViewTrans.setCenterPoint(new PointF(getOld_xRate() * DiaryApplication.getWidth(), getOld_yRate() * DiaryApplication.getWidth()));
                break;
            case 4://旋转
                DiaryBaseTextView imageViewrotate = (DiaryBaseTextView) getView();
                imageViewrotate.rotate(getOld_rotate());
                break;
            case 14://字号
                ((DiaryBaseTextView) getView()).setFontSize(getOld_fontSize());
                break;
            case 10://字体
                ((DiaryBaseTextView) getView()).setFont(getOld_fontType());
                break;
            case 11://字体颜色
                ((DiaryBaseTextView) getView()).setFontColor(getOld_fontColor());
                break;
            case 12://阴影颜色
                ((DiaryBaseTextView) getView()).setShadowColor(getOld_shadowColor());
                break;
            case 13://粗体
                ((DiaryBaseTextView) getView()).setIsBold(isOld_isBold());
                break;
            case 8://文字
                ((DiaryBaseTextView) getView()).setText(getOld_text(), getOld_fontSize(), getOld_fontColor(), getOld_fontType(), getOld_shadowColor(), isOld_isBold());
                break;
            default:
                // Any other code, such as 3, 5 or 6, has no text-specific handling and falls
                // through to BaseViewProperty.revoke with the same list.
                super.revoke(baseViewProperties);
                break;
        }
    }

    @Override
    public void restore() {
        switch (getType()) {
            case 0://添加
                // Calls the listener with false as revoke does for this code, then places the view
                // at the current rates scaled by DiaryApplication.getWidth().
                getOperateListener().operateAddView(false);
                DiaryBaseTextView imageViewRes = (DiaryBaseTextView) getView();
                imageViewRes.setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 1://删除
                // Redoing a delete only notifies the listener; no position is set.
                getOperateListener().operateDelView(false);
                break;
            case 7://层级
                getOperateListener().operateChangeIndex(false);
                DiaryBaseTextView imageViewChange = (DiaryBaseTextView) getView();
                imageViewChange.setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 9://拉伸
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) getView();
                // Redoing a stretch applies the width the view had after the edit.
                diaryBaseTextView.stretch(getWidth());
                break;
            case 2://移动
                DiaryBaseTextView imageViewDel = (DiaryBaseTextView) getView();
                imageViewDel.setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 4://旋转
                DiaryBaseTextView imageViewrotate = (DiaryBaseTextView) getView();
                imageViewrotate.rotate(getRotate());
                break;
            case 14://字号
                ((DiaryBaseTextView) getView()).setFontSize(fontSize);
                break;
            case 10://字体
                ((DiaryBaseTextView) getView()).setFont(fontType);
                break;
            case 11://字体颜色
                ((DiaryBaseTextView) getView()).setFontColor(fontColor);
                break;
            case 12://阴影颜色
                ((DiaryBaseTextView) getView()).setShadowColor(shadowColor);
                break;
            case 13://粗体
                ((DiaryBaseTextView) getView()).setIsBold(isBold);
                break;
            case 8://文字
                ((DiaryBaseTextView) getView()).setText(text, fontSize, fontColor, fontType, shadowColor, isBold);
                break;
            default:
                // Codes without a case here are passed to BaseViewProperty.restore.
                super.restore();
                break;
        }
    }
}
