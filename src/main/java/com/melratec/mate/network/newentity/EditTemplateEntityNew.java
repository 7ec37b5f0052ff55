/*
 * Editor page response built on BaseEntity. It carries a list of TempBean template entries, a list
 * of BanBean entries and an end flag. BanBean holds nearly every code as a String, so callers must
 * compare codes with equals against values such as "1" and not with ==. TempBean exposes getters
 * only, while the outer lists and BanBean fields can also be replaced through setters.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;

import java.util.List;

public class EditTemplateEntityNew extends BaseEntity{

    private List<TempBean> tempList;
    private List<BanBean> banList;
    /**
     * Defaults to false when the response omits it. Its getter is isEnd, following the JavaBean
     * boolean naming.
     */
    private boolean end;

    public List<TempBean> getTempList() {
        return tempList;
    }

    public void setTempList(List<TempBean> tempList) {
        this.tempList = tempList;
    }

    public List<BanBean> getBanList() {
        return banList;
    }

    public void setBanList(List<BanBean> banList) {
        this.banList = banList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Every code here is a String except fullScreen, which is an int. A missing fullScreen
     * therefore reads as 0, the value the field's own comment lists as the no case, rather than
     * null.
     */
    public static class BanBean{
        private String appType;//类型 1-手机横屏 2-手机竖屏
        private String comType;//排版类型 1-正常 2-长图
        private int fullScreen;//是否全屏 0-否 1-是
        private String id;
        private String path;//网络图片地址
        /**
         * Holds one of the three listed codes as text. A null or unlisted value matches none of
         * them, and this class does not check it.
         */
        private String showType;//展示类型 1-s-s（小-小） 2-b-b（大-大） 3-b-s（大-小）
        private String title;//标题名
        private String html;//网页地址
        private String webType; //网页类型 1-内置模板 2-通用单图 3-通用视频 0或null-大于或小于1时起容错作用 默认-网络图片
        private String cate;//分类 0-big图 1-story故事 2-fashion时装 3-travel出行 4-emotion情感 5-couple情侣 6-other其他 7-happy过程 8-campus校园
        private String diaryId;//日记id
        private String pic;//网络视频海报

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

    /**
     * Has getters only, so id, imageSign, name and tempId are set by the parser writing the
     * private fields, and this class cannot change them afterward.
     */
    public static class TempBean {
        private String id;
        private String imageSign;
        private String name;
        private String tempId;

        public String getId() {
            return id;
        }

        public String getImageSign() {
            return imageSign;
        }

        public String getName() {
            return name;
        }

        public String getTempId() {
            return tempId;
        }
    }
}
