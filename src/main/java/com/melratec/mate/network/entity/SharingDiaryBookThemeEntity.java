/*
 * Reply holder whose DataBean lists AlbumThemeBean entries, each with ids, image fields and a
 * theme name.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class SharingDiaryBookThemeEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<AlbumThemeBean> albumThemeList;

        public static class AlbumThemeBean {
            public String albumImgName;
            public String coverId;
            public String themeId;
            public String albumImgUrl;
            public String themeName;
            /**
             * A mutable flag, false by default, that nothing in this class sets. It lives beside
             * the theme fields on the same object.
             */
            public boolean isSelect;
        }
    }
}
