/*
 * Carries only the result code and message of a recommend call, with no payload.
 */
package com.melratec.mate.network.entity;

public class DiaryRecommendEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     */

    public String reCode;
    public String reMsg;
}
