/*
 * Banner item model with public fields and a getter/setter pair for most of them. The constructor
 * sets twelve fields and leaves appType, clicknum, fullScreen and path at their defaults. There is
 * no no-argument constructor.
 */
package com.melratec.mate.network.entity;

public class BannerListBean {

    public String appType;
    public String cate;
    /**
     * Has no accessor and is not set by the constructor; it stays 0 unless assigned through the
     * public field.
     */
    public int clicknum;
    public String comType;
    public String diaryId;
    public int fullScreen;

    public String html;
    public String id;

    public String path;
    public String pic;
    public String showType;
    public String tips;
    public String title;
    public String webType;

    /**
     * isfinish and usertype are set only by the constructor and have no accessors, so they are
     * read through the public fields.
     */
    public int isfinish;

    public String usertype;

    /**
     * The argument order differs from the field declaration order, with diaryId first and isfinish
     * and usertype last. Ten of the twelve parameters are Strings, so swapped arguments still
     * compile; callers must match this order exactly.
     */
    public BannerListBean(String diaryId, String cate, String id, String pic, String showType, String title,
                          String tips, String html, String comType, String webType, int isfinish, String usertype) {
        this.diaryId = diaryId;
        this.cate = cate;
        this.id = id;
        this.pic = pic;
        this.showType = showType;
        this.title = title;
        this.tips = tips;
        this.html = html;
        this.comType = comType;
        this.webType = webType;
        this.isfinish = isfinish;
        this.usertype = usertype;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getComType() {
        return comType;
    }

    public void setComType(String comType) {
        this.comType = comType;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

}
