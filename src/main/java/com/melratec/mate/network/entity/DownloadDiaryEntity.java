/*
 * Holds the reply to a diary download request: a template id, the diary's pages as one text field,
 * the diary id, a market flag and a vip flag.
 */
package com.melratec.mate.network.entity;

public class DownloadDiaryEntity {

    /**
     * reCode : 1
     * reMsg : 可以下载
     * data : {"tempId":"","datas":"{\"page1\":{\"page\":\"1\",\"elements\":[],\"pid\":\"page1\",\"timbre\":\"\",\"audio\":\"\",\"pageType\":\"empty\",\"approach\":\"star\"}}","diaryid":"","market":true}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * tempId :
         * datas : {"page1":{"page":"1","elements":[],"pid":"page1","timbre":"","audio":"","pageType":"empty","approach":"star"}}
         * diaryid :
         * market : true
         */

        public String tempId;
        /**
         * datas holds JSON as text, as the escaped sample shows, so it needs a second parse to
         * reach its pages.
         */
        public String datas;
        public String diaryid;
        public boolean market;
        /**
         * 是否vip
         */
        private boolean vip;

        public boolean isVip() {
            return vip;
        }
    }
}
