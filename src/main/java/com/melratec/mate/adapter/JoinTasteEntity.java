/*
 * Holds a response with reCode and reMsg at the top level, and busCode and busMsg inside data.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class JoinTasteEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
    }
}
