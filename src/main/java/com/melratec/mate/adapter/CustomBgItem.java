/*
 * Serializable value that pairs a picture string with a selection flag; passing a null isSelect
 * fails when the Boolean is unboxed.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class CustomBgItem implements Serializable {

    public String pic;
    public boolean isSelect;


    public CustomBgItem(String pic, Boolean isSelect) {
        this.pic = pic;
        this.isSelect = isSelect;
    }
}
