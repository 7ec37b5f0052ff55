/*
 * Holds one diary's detail: a template id, the diary's data as a single string, the diary id and a
 * list of taste entries, each an id and a title.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryDetailEntity {


    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"tempId":"","datas":"","diaryid":"","tasteList":[{"tid":"","title":""}]}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * tempId :
         * datas :
         * diaryid :
         * tasteList : [{"tid":"","title":""}]
         */

        public String tempId;
        public String datas;
        public String diaryid;
        public List<TasteListBean> tasteList;

        /**
         * Only this nested type implements Serializable. Its constructor stores both strings as
         * given.
         */
        public static class TasteListBean  implements Serializable{
            /**
             * tid :
             * title :
             */

            public String tid;
            public String title;

            public TasteListBean(String tid, String title) {
                this.tid = tid;
                this.title = title;
            }
        }
    }
}
