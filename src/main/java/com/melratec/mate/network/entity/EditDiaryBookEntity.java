/*
 * Returns the album id after a diary book edit, beside the result code and message.
 */
package com.melratec.mate.network.entity;

public class EditDiaryBookEntity {

    /**
     * albumId :
     * reCode : 1
     * reMsg : 成功
     */

    public String albumId;
    public String reCode;
    public String reMsg;
}
