/*
 * Flat model holding an albumId beside reCode and reMsg, with no data wrapper.
 */
package com.melratec.mate.network.entity;

public class DiaryBookPwdEntity {

    public String albumId;
    public String reMsg;
    public String reCode;
}
