/*
 * Holds a list of Grade records on top of BaseEntity, with the same eleven fields as
 * GradeEntity.Grade but as a separate type that is not Serializable and declares no constructor.
 * Instances start with every field null and are filled only through the setters; nothing shown
 * converts between this Grade and GradeEntity.Grade.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class GradeUserEntity extends BaseEntity {

    /**
     * Null is the initial state, so code iterating getGradeList() has to handle null as well as an
     * empty list.
     */
    private List<Grade> gradeList;

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * With no declared constructor, the implicit no-argument one is the only way to create a
     * Grade, and a fresh Grade returns null from every getter until the matching setter is called.
     */
    public static class Grade {

        private String gradeCode;
        private String gradeName;
        private String img;
        private Boolean reach;
        private Integer remainNum;
        private Integer signNum;
        private Integer workNum;
        private Integer zanNum;
        private Integer userNum;
        /**
         * Boxed like the counts above, so comparing it with GradeEntity.WEAR_ENABLE through == or
         * a switch unboxes it and throws NullPointerException when it is null.
         */
        private Integer wearable;
        private String cate;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Boolean getReach() {
            return reach;
        }

        public void setReach(Boolean reach) {
            this.reach = reach;
        }

        public Integer getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(Integer remainNum) {
            this.remainNum = remainNum;
        }

        public Integer getSignNum() {
            return signNum;
        }

        public void setSignNum(Integer signNum) {
            this.signNum = signNum;
        }

        public Integer getWorkNum() {
            return workNum;
        }

        public void setWorkNum(Integer workNum) {
            this.workNum = workNum;
        }

        public Integer getZanNum() {
            return zanNum;
        }

        public void setZanNum(Integer zanNum) {
            this.zanNum = zanNum;
        }

        public Integer getUserNum() {
            return userNum;
        }

        public void setUserNum(Integer userNum) {
            this.userNum = userNum;
        }

        public Integer getWearable() {
            return wearable;
        }

        public void setWearable(Integer wearable) {
            this.wearable = wearable;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }
    }
}
