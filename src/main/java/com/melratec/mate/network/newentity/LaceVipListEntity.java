/*
 * BaseEntity response whose resList of LaceVipDetailEntity items is read through getData. It has
 * no setter.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;

import java.util.List;

public class LaceVipListEntity extends BaseEntity{

    private List<LaceVipDetailEntity> resList;
    public List<LaceVipDetailEntity> getData() {
        return resList;
    }
}
