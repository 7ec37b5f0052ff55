/*
 * Groups many independent records under one object: reCode and reMsg, ReLogin, Object, Ban,
 * Actinfo, Startpic, ApkUpdate, Font, SearchDataBean, the two image-parameter records, Referer,
 * key/value DataBean lists, ad positions and a course record. Most nested classes are inner rather
 * than static and can only be created through an instance of this class; Ban, AdvList and PosList
 * are static and can be created on their own.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class KeyValueSwitchEntity {

    public String reCode;
    public String reMsg;
    public ReLogin reLogin;
    /**
     * The type here is the nested class Object declared below, not java.lang.Object; inside this
     * class the simple name Object means the nested class, so any code here that needs
     * java.lang.Object must use the fully qualified name.
     */
    public Object object;

    public List<Ban> ban;

    public Actinfo actinfo;
    public Startpic startpic;
    public ApkUpdate apk_update;

    /**
     * data and onlineParamList hold the same key/value DataBean pairs; a lookup by key scans the
     * list, and nothing here prevents duplicate keys.
     */
    public List<DataBean> data;
    public int total;
    public long addtime;
    public Font font;

    public SearchDataBean search;//search关键字

    public ImagmogrSmall imagmogr_small;//小封面九牛云图参数

    public Imagmogr imagmogr ;

    public Referer referer;//防盗链接配置

    public List<PosList> posList;

    /**
     * course is the only private field of the outer class and is reached through getCourse and
     * setCourse, while every other field is public.
     */
    private CourseDtoBean course;//教材链接

    public List<DataBean> onlineParamList;

    public static class AdvList {
        private String adv;
        /**
         * percent is a String, so numeric use requires parsing and handling null.
         */
        private String percent;

        public String getAdv() {
            return adv;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    public static class PosList {
        private List<AdvList> advList;
        private String pos;

        public List<AdvList> getAdvList() {
            return advList;
        }

        public void setAdvList(List<AdvList> advList) {
            this.advList = advList;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    public CourseDtoBean getCourse() {
        return course;
    }

    public void setCourse(CourseDtoBean course) {
        this.course = course;
    }

    public class CourseDtoBean {
        public String courseUrl;
        public String shareUrl;
    }

    public class ReLogin {

        /**
         * These initializers give a new ReLogin a non-null msg and needReLogin false, so reading
         * msg needs no null check.
         */
        public String msg = "";
        public boolean needReLogin = false;
    }

    public class ApkUpdate {
        public String update_info;
        public String apk_vernum;
        public String channel;
        public String apk_url;
        public String apk_code;
    }

    public class Font {

        public String ttf;
    }

    public class Startpic{
        public String pic;
        public String webtype;
        public String comtype;
        public String usertype;
        public String showtype;
        public String diaryid;
        public String title;
        public int isfinish;
        public String cate;
        public String id;
        public String html;
        public int clicknum;//该字段用于判断广告状态，1表示广告，0表示普通图片

        public String tips;
        public String path;
    }

    public class Actinfo{
        public String id;
        public String title;
        public String url;
        public String possibility;
        public String pic;
        public String clicktype;
    }

    public class Object {
        public String jsurl;
        public String js_vernum;
        public String md5;
    }

    /**
     * 敏感词
     */
    public static class Ban {
        public String code;
        public String name;

        /**
         * Ban declares only this two-argument constructor, so it has no no-argument constructor.
         */
        public Ban(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public class DataBean {

        public String value;
        public String key;
    }

    /**
     * 统一的搜索关键字
     */
    public class SearchDataBean{
        public String word;
    }

    public class ImagmogrSmall{
        public int img_quality; //图片质量
        public int img_dy;      //dp转像素 的换算
        public String imgparam; //保存图片的参数字段
    }

    /**
     * Same three fields as ImagmogrSmall but a distinct type, so a value cannot be assigned
     * between the imagmogr and imagmogr_small fields without copying each field.
     */
    public class Imagmogr{
        public int img_quality; //图片质量
        public int img_dy;      //dp转像素 的换算
        public String imgparam; //保存图片的参数字段
    }
    public class Referer{
        public String referurl;
    }
}
