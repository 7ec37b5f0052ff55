/*
 * Holds reCode, reMsg and a list of DataBean entries; both classes implement Serializable, so the
 * whole object can go through Java serialization when the List implementation is serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralExchangeListEntity implements Serializable{

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int price;
        public String name;
        public String desc;
        public String couponid;
        public int score;
    }
}
