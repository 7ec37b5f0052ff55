/*
 * Holds a list of Grade records on top of BaseEntity, where each Grade carries display strings,
 * progress counts and a wearable state that is compared against the three WEAR constants. Both the
 * outer class and Grade implement Serializable, so an instance and its list can go through Java
 * serialization as long as the List implementation itself is serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class GradeEntity extends BaseEntity implements Serializable {

    /**
     * These constants are the values expected in Grade.wearable; because that field is a boxed
     * Integer, a check such as grade.getWearable() == WORE unboxes it and throws
     * NullPointerException when wearable was never set, so check for null first or compare with
     * Integer.valueOf(WORE).equals(grade.getWearable()).
     */
    public static final int WEAR_DISABLE=0;//未穿戴
    public static final int WEAR_ENABLE=1;//可穿戴
    public static final int WORE=2;//穿戴中

    private List<Grade> gradeList;

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * Grade declares only the eleven-argument constructor, so Java provides no no-argument
     * constructor; every creation must pass all eleven values, and any of them may be null since
     * all are reference types.
     */
    public static class Grade implements Serializable {

        private String gradeCode;
        private String gradeName;
        private String img;
        /**
         * Boxed rather than primitive, so reach and the Integer counts below can hold null;
         * writing if (grade.getReach()) throws NullPointerException when reach is null.
         */
        private Boolean reach;
        private Integer remainNum;
        private Integer signNum;
        private Integer workNum;
        private Integer zanNum;
        private Integer userNum;
        private Integer wearable;
        private String cate;

        public Grade(String gradeCode, String gradeName, String img, Boolean reach,
                     Integer remainNum, Integer signNum, Integer workNum, Integer zanNum,
                     Integer userNum, Integer wearable, String cate) {
            this.gradeCode = gradeCode;
            this.gradeName = gradeName;
            this.img = img;
            this.reach = reach;
            this.remainNum = remainNum;
            this.signNum = signNum;
            this.workNum = workNum;
            this.zanNum = zanNum;
            this.userNum = userNum;
            this.wearable = wearable;
            this.cate = cate;
        }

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
