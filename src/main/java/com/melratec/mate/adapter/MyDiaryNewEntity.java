/*
 * Holds a diary list response: a result code and message, plus a list of entries, each with ids,
 * author, title, render image, page width and height, string flags, tag, date, and zan and
 * download counts. The entries are Serializable.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;
import java.util.List;

public class MyDiaryNewEntity {

        public String reCode;
        public String reMsg;
        public List<DataBean> data;

        public static class DataBean implements Serializable {

            public String diaryid;
            public String userid;
            public String username;
            public String title;
            public String renderimg;
            public String ispublic;
            public String tag;
            public int page_width;
            public int page_height;
            public String userimage;
            public String ispublish;
            public String showdate;
            public int zan;
            public int download;
        }
}
