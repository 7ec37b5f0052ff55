package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The VIP purchase options; retCode "0" means the list is valid.
 */
public class VipOptionsListEntity {
    private String retCode;
    private List<VipOptionsEntity> vipList;

    public String getRetCode() {
        return retCode;
    }

    public List<VipOptionsEntity> getVipList() {
        return vipList;
    }
}
