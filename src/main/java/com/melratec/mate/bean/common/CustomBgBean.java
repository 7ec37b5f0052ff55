/*
 * Mutable holder that pairs a local path string with a remote url string, a vertical float
 * position and an optional index, read and written only through its getters and setters.
 */
package com.melratec.mate.bean.common;

public class CustomBgBean {

    private String localUrl;
    private String url;
    private float pointY;
    /**
     * Boxed Integer so it can be null; the three-argument and empty constructors leave it null, so
     * callers must check before unboxing it.
     */
    private Integer index;

    public CustomBgBean(String localUrl, String url, float pointY) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
    }

    public CustomBgBean(String localUrl, String url, float pointY, Integer index) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
        this.index = index;
    }

    public CustomBgBean(){

    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
