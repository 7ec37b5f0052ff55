/*
 * Extends BaseEntity with one resource category: a cate string, its brief and a list of
 * VipResDetailEntity items, each with a getter and a setter. It has the same fields as
 * VipResEntity, but it also inherits the BaseEntity fields. getResList returns the stored list
 * itself.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;
import com.melratec.mate.network.entity.VipResDetailEntity;

import java.util.List;

public class VipColorResEntity extends BaseEntity{

    private String cate;//资源分类
    private String brief;//分类简介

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
