/*
 * Carries a selected-image string list, kept by reference, and a 0/1 type code.
 */
package com.melratec.mate.utils.rx;

import java.util.ArrayList;

/**
 * @ClassName: ChooseImgEvent
 */
public class ChooseImgEvent {
    public ArrayList<String> selectImgList;
    public int type;//0=orgi 1=edit

    public ChooseImgEvent(ArrayList<String> selectImgList, int type) {
        this.selectImgList = selectImgList;
        this.type = type;
    }
}
