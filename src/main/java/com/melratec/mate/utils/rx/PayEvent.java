/*
 * Pairs an int pay type with a pay code string in public fields.
 */
package com.melratec.mate.utils.rx;

public class PayEvent {
    public int payType;
    public String payCode;
    public PayEvent(int payType, String payCode) {
        this.payType = payType;
        this.payCode = payCode;
    }
}
