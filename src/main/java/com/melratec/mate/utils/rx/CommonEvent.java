/*
 * Generic event made of an int code, a name and up to three parameters; the constants name codes 1
 * to 4.
 */
package com.melratec.mate.utils.rx;

public class CommonEvent {

    public static final int UPDATE_DIARY = 1;
    public static final int UPDATE_ZAN_STATUS = 2;
    public static final int UPDATE_COLLECT_STATUS = 3;
    public static final int UPDATE_ZAN_TOPIC_STATUS = 4;

    public String eventName;
    public String para1;
    public String para2;
    public boolean para3;
    public int eventCode;

    /**
     * Leaves para3 at its default of false.
     */
    public CommonEvent(int eventCode, String eventName, String para1, String para2) {
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.para1 = para1;
        this.para2 = para2;
    }

    /**
     * Leaves para2 null, so exactly one of para2 and para3 is meaningful for a given instance.
     */
    public CommonEvent(int eventCode, String eventName, String para1, boolean para3) {
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.para1 = para1;
        this.para3 = para3;
    }
}
