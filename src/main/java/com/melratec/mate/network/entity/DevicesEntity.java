/*
 * Device list model that uses retCode, busCode, busMsg and retMsg at the top level instead of
 * reCode/reMsg, with imeiList entries listed below.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DevicesEntity {

    public String retCode, busCode, busMsg, retMsg;
    public List<ImeiItem> imeiList;

    /**
     * A non-static inner class, so each ImeiItem keeps a reference to its DevicesEntity; each item
     * holds names and dates as strings and an int status.
     */
    public class ImeiItem {
        public String deviceName, imei, device, date;
        public int status;
    }
}
