/*
 * BaseEntity response whose brushList of LaceDetailEntity items is read through getData. It has no
 * setter.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;

import java.util.List;

public class LaceListEntity extends BaseEntity {

    private List<LaceDetailEntity> brushList;

    public List<LaceDetailEntity> getData() {
        return brushList;
    }

}
