/*
 * Serializable response model listing addresses, each with area, phone, address, username and
 * addressid, plus reCode, reMsg and total.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity implements Serializable {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    /**
     * Static and Serializable, so a single entry can be passed on without the outer list.
     */
    public static class DataBean implements Serializable {
        public String area;
        public String phone;
        public String address;
        public String username;
        public String addressid;
    }
}
