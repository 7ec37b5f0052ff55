/*
 * Carries only the result code and message of a zan call, with no data.
 */
package com.melratec.mate.network.entity;

public class DiaryZanEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     */

    public String reCode;
    public String reMsg;
}
