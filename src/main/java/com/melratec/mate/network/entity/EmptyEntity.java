/*
 * Carries only a result code and message for calls whose reply has no data.
 */
package com.melratec.mate.network.entity;

public class EmptyEntity {
    /**
     * reCode : 1
     * reMsg : 成功
     */

    public String reCode;
    public String reMsg;
}
