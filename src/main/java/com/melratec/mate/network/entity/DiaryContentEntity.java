/*
 * Wraps a diary's content as one string, and the only constructor stores the given value
 * unchanged.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class DiaryContentEntity implements Serializable {

    /**
     * content : {"busCode":"10001","busMsg":"操作成功","id":"","title":"","desc":"","people":"","source":"","time":"","isPublic":"","tasteList":[{"tid":"","title":""}],"elementList":[{"starRank":0,"card":"","scene":"","weather":"","moveList":[]}]}
     */


    public String content;

    public DiaryContentEntity(String content) {
        this.content = content;
    }
}
