/*
 * A bean with private fields and getters and setters for one resource category: a cate string, a
 * brief and a list of VipResDetailEntity items. getResList returns the stored list itself, so
 * changes made through it reach this object.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class VipResEntity {

    private String cate;
    private String brief;

    private List<VipResDetailEntity> resList;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<VipResDetailEntity> getResList() {
        return resList;
    }

    public void setResList(List<VipResDetailEntity> resList) {
        this.resList = resList;
    }

}
