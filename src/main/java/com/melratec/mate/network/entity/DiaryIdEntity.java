/*
 * Carries the new or looked-up diary id inside data, beside the result code and message.
 */
package com.melratec.mate.network.entity;

public class DiaryIdEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"diaryId":""}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * diaryId :
         */

        public String diaryId;
    }
}
