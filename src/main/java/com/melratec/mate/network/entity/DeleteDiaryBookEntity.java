/*
 * Response model carrying only reCode and reMsg, with no data field.
 */
package com.melratec.mate.network.entity;

public class DeleteDiaryBookEntity {

    public String reMsg;
    public String reCode;
}
