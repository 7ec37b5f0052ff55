/*
 * Reply holder whose DataBean carries busCode, busMsg and two lists: ConvertBean entries and
 * DailyTaskBean entries.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class TasksAndIntegralExchangeEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean{

        public String busCode;
        public String busMsg;
        public List<ConvertBean> convertList;
        public List<DailyTaskBean> taskList;

        public static class ConvertBean{

            /**
             * score is a String in both nested beans, so summing scores needs a parse.
             */
            public String score;
            public String type;
            public String relaCode;
            public String desc;
            public String id;
        }

        public static class DailyTaskBean{

            public String score;
            /**
             * comNum is an int while fullNum is a String, so comparing the two needs fullNum
             * parsed first.
             */
            public int comNum;
            public String type;
            public String id;
            public String fullNum;
            public String complete;
            public String desc;
        }
    }
}
