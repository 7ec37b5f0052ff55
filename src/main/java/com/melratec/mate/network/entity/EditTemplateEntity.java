/*
 * Holds a list of editor templates inside data, next to a business code and message. Each template
 * is an id, a name and an imageSign.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class EditTemplateEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"busCode":"10001","busMsg":"操作成功","tempList":[{"id":"c","name":"","imageSign":""}]}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;


    /**
     * DataBean is an inner class, not a static one, so creating it needs an enclosing
     * EditTemplateEntity. TempListBean sits at the outer level, not inside DataBean.
     */
    public class DataBean {
        /**
         * busCode : 10001
         * busMsg : 操作成功
         * tempList : [{"id":"c","name":"","imageSign":""}]
         */

        public String busCode;
        public String busMsg;
        public List<TempListBean> tempList;
    }

    public static class TempListBean {
        /**
         * id : c
         * name :
         * imageSign :
         */

        public String id;
        public String name;
        public String imageSign;
    }
}
