/*
 * Holds a user's grade record: category, code, name, image, reach flag, remaining, sign, work, zan
 * and user counts, and a wearable string. Each field is public and also has a plain getter and
 * setter, so callers may use either path with the same result. The bean is Serializable and serves
 * as the grade field of the profile response.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class GradeBean  implements Serializable {

    /**
     * cate :
     * gradeCode :
     * gradeName :
     * img :
     * reach : false
     * remainNum : 0
     * signNum : 0
     * workNum : 0
     * zanNum : 0
     * wearable :
     */

    public String cate;
    public String gradeCode;
    public String gradeName;
    public String img;
    public boolean reach;
    public int remainNum;
    public int signNum;
    public int workNum;
    public int zanNum;
    /**
     * userNum has no sample key. It stays 0 unless the full constructor, its setter or a direct
     * assignment fills it.
     */
    public int userNum;
    public String wearable;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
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

    public boolean isReach() {
        return reach;
    }

    public void setReach(boolean reach) {
        this.reach = reach;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getWearable() {
        return wearable;
    }

    public void setWearable(String wearable) {
        this.wearable = wearable;
    }

    /**
     * Leaves every string null, every count 0 and reach false.
     */
    public GradeBean() {
    }

    /**
     * Takes all eleven fields in declaration order, with userNum after zanNum and wearable last.
     * Five ints sit in a row, so a shifted call still compiles and mixes up the counts.
     */
    public GradeBean(String cate, String gradeCode, String gradeName, String img, boolean reach, int remainNum, int signNum, int workNum, int zanNum, int userNum, String wearable) {
        this.cate = cate;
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
    }
}
