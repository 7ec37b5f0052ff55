/*
 * A Serializable bean with private fields and getters and setters describing one lace resource:
 * ids, names, two image fields, unlock, tip and VIP markers, a download link, a size, a category,
 * an array of icon strings and color-related fields. Most values are kept as strings, so any
 * number or color parsing is left to callers. The only non-string fields are the isNew flag and
 * the iconSign array.
 */
package com.melratec.mate.network.newentity;

import java.io.Serializable;

public class LaceDetailEntity implements Serializable {
    private String id;
    private String name;
    private String imageSign;
    private String imageSign2;
    private String unlockType;
    private String download;
    private String size;
    private String tipType;
    /**
     * With a boolean named isNew, the accessors are isNew() and setNew(). JavaBean tools that
     * infer properties from these accessors therefore see a property called new.
     */
    private boolean isNew;
    /**
     * getIconSign returns the stored array itself, so writing to its elements changes this object.
     */
    private String[] iconSign;
    private String vipFlag;
    private String cate;

    /**
     * These three are plain strings, and no color format is checked here.
     */
    private String bgColor;
    private String squareImg;
    private String rainbowColors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSign() {
        return imageSign;
    }

    public void setImageSign(String imageSign) {
        this.imageSign = imageSign;
    }

    public String getImageSign2() {
        return imageSign2;
    }

    public void setImageSign2(String imageSign2) {
        this.imageSign2 = imageSign2;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String[] getIconSign() {
        return iconSign;
    }

    public void setIconSign(String[] iconSign) {
        this.iconSign = iconSign;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSquareImg() {
        return squareImg;
    }

    public void setSquareImg(String squareImg) {
        this.squareImg = squareImg;
    }

    public String getRainbowColors() {
        return rainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        this.rainbowColors = rainbowColors;
    }
}
