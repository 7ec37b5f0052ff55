/*
 * Reply holder whose DataBean lists TasteListBean entries. Only TasteListBean implements
 * Serializable, so the outer objects cannot be serialized.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class TasteListEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<TasteListBean> tasteList;

        public static class TasteListBean implements Serializable {

            public String tid;
            public String title;
            public boolean isSelected;

            /**
             * The only constructor, so there is no no-argument constructor. isSelected is set here
             * and stays mutable afterwards.
             */
            public TasteListBean(String tid, String title,boolean isSelected){
                this.tid = tid;
                this.title = title;
                this.isSelected = isSelected;
            }
        }
    }
}
