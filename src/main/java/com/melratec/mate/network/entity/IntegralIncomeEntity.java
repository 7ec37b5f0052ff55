/*
 * Holds reCode, reMsg and a list of entries with the same four fields as
 * IntegralConsumeEntity.DataBean, but as a separate, unrelated type.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class IntegralIncomeEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String day;
        public int score;
        public String desc;
        public String type;
    }
}
