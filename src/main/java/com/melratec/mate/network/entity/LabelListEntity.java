/*
 * Holds a list of LabelBean entries on top of BaseEntity, each with an id, a title, a selection
 * flag and tips; the outer and nested classes both implement Serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class LabelListEntity extends BaseEntity implements Serializable {

    private List<LabelBean> tasteList;

    public List<LabelBean> getTasteList() {
        return tasteList;
    }

    public void setTasteList(List<LabelBean> tasteList) {
        this.tasteList = tasteList;
    }


    /**
     * The only constructor takes id, title and selection, so Java supplies no no-argument
     * constructor, and tips starts as null and has no getter or setter here.
     */
    public static class LabelBean implements Serializable {

        private String tasteId;
        private String title;
        private boolean isSelected;
        private String tips;

        public LabelBean(String tasteId, String title, boolean isSelected) {
            this.tasteId = tasteId;
            this.title = title;
            this.isSelected = isSelected;
        }

        public String getTasteId() {
            return tasteId;
        }

        public void setTasteId(String tasteId) {
            this.tasteId = tasteId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
