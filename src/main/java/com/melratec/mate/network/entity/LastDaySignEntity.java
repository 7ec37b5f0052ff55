/*
 * Holds reCode, reMsg, a total and a list of entries that each carry a single img string.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class LastDaySignEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String img;
    }
}
