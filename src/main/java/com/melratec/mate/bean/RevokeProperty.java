/*
 * Holds a snapshot of an element's state before an edit: geometry (position rates, size, rotation,
 * scale, z-order, points), image and sticker fields, text styling, and background and colour data.
 * TextViewProperty.setProperties reads the text, font, colour, shadow and bold values into its
 * old_ fields. It also passes the z-index, rotation, size, position rates and background item to
 * BaseViewProperty as the earlier values, each paired with the view's current value. Every member
 * is a plain field with a getter and setter, and no value is checked or converted.
 */
package com.melratec.mate.bean;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.bean.common.CustomBgBean;
import com.melratec.mate.widget.Point;

import java.util.ArrayList;
import java.util.List;

public class RevokeProperty {
    /**
     * Starts as an empty ArrayList, so getLocationBeanList returns a non-null list until
     * setLocationBeanList is given null; the setter swaps the reference and does not copy entries.
     */
    private List<ListProperty.LocationBean> locationBeanList=new ArrayList<>();
    private List<Point> points;
    /**
     * Stacking order of the element; TextViewProperty hands it to the base class as the z-index to
     * go back to.
     */
    private int z_index;
    private float scale;//比例
    private float alpha;//透明度
    /**
     * rotate, height and width are passed by TextViewProperty as earlier values, paired with the
     * view's current image degree, image height and image width.
     */
    private float rotate;//旋转
    private float height;//高
    private float width;//宽
    /**
     * Position stored as rates rather than pixels; TextViewProperty passes xRate and yRate as the
     * earlier position alongside the view's current image x and y.
     */
    private float xRate;
    private float yRate;
    private float lacescale;//花边比例
    private String pic;
    private String stickerId;
    //贴纸 图片 文字
    private String fanStatus;
    /**
     * The text styling fields below are what TextViewProperty copies into its old_ fields so a
     * text edit can be undone.
     */
    private String text;
    private String fontType;
    private float fontSize;
    //background 特有
    private DiaryBgItem diaryBgItem;
    private String strType;
    private float fontAlpha;
    private int fontColor;
    private int shadowColor;
    private boolean isBold;
    /**
     * Both colours read as 0 until their setters run.
     */
    private int mCustomBgColor=0;
    private int mColor=0;
    private String discolor;
    private List<CustomBgBean> mCustomBgList;
    private CustomBgBean mCustomBean;

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }


    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getxRate() {
        return xRate;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public float getyRate() {
        return yRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    /**
     * Reads the alpha field, which is written through setAlpha.
     */
    public float getImgAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public float getLacescale() {
        return lacescale;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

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

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public void setCustomBgColor(int customBgColor) {
        mCustomBgColor = customBgColor;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Returns the held list itself, so changes made by the caller are seen by this object.
     */
    public List<ListProperty.LocationBean> getLocationBeanList() {
        return locationBeanList;
    }

    public void setLocationBeanList(List<ListProperty.LocationBean> locationBeanList) {
        this.locationBeanList = locationBeanList;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        mCustomBgList = customBgList;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        mCustomBean = customBean;
    }
}
