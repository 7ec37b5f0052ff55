/*
 * Records a change to a whole template as two parallel states: the background item, the child view
 * properties and the total height before the change, and the same three afterwards under the new
 * prefix. Only getters and setters are defined here, so revoke and restore behaviour is inherited
 * unchanged from BaseViewProperty.
 */
package com.melratec.mate.bean;

import com.melratec.mate.adapter.DiaryBgItem;

import java.util.List;

public class TemplateProperty extends BaseViewProperty {
    private DiaryBgItem diaryBg;
    /**
     * The setters store list references without copying, so later changes to a passed list also
     * show up here.
     */
    private List<BaseViewProperty> baseViewProperties;
    private double totalHeight;//总高度

    private DiaryBgItem newBg;
    /**
     * Counterpart of baseViewProperties holding the state after the change; the two lists are set
     * independently and may differ in length.
     */
    private List<BaseViewProperty> newBaseViewProperties;
    private double newTotalHeight;//总高度

    public DiaryBgItem getDiaryBg() {
        return diaryBg;
    }

    public void setDiaryBg(DiaryBgItem diaryBg) {
        this.diaryBg = diaryBg;
    }

    public List<BaseViewProperty> getBaseViewProperties() {
        return baseViewProperties;
    }

    public void setBaseViewProperties(List<BaseViewProperty> baseViewProperties) {
        this.baseViewProperties = baseViewProperties;
    }

    public double getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(double totalHeight) {
        this.totalHeight = totalHeight;
    }

    public DiaryBgItem getNewBg() {
        return newBg;
    }

    public void setNewBg(DiaryBgItem newBg) {
        this.newBg = newBg;
    }

    public List<BaseViewProperty> getNewBaseViewProperties() {
        return newBaseViewProperties;
    }

    public void setNewBaseViewProperties(List<BaseViewProperty> newBaseViewProperties) {
        this.newBaseViewProperties = newBaseViewProperties;
    }

    public double getNewTotalHeight() {
        return newTotalHeight;
    }

    public void setNewTotalHeight(double newTotalHeight) {
        this.newTotalHeight = newTotalHeight;
    }
}
