package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The VIP exclusive materials, one VipResEntity per category.
 */
public class ExclusiveEntity {
    private String retCode;
    private List<VipResEntity> resList;

    public String getRetCode() {
        return retCode;
    }

    public List<VipResEntity> getResList() {
        return resList;
    }
}
