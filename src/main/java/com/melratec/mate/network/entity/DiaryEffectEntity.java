/*
 * Holds the list of dynamic effects inside data, next to a business code and message. Each effect
 * gives a background image, code, name, element, float type, spin value, speed and tips. Each also
 * has status and score fields, which have no sample key and which the constructor leaves unset.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryEffectEntity {

    /**
     * data : {"busCode":"10001","busMsg":"操作成功","dyEffectList":[{"bgImg":"GardenFalls_bg.png","effectCode":"GardenFalls","effectName":"落叶特效","element":"","floatType":"1","isSpin":1,"speed":"20,40","tips":""}]}
     * reCode : 1
     * reMsg : 成功
     * total : 1
     */

    public DataBean data;
    public String reCode;
    public String reMsg;
    public int total;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 操作成功
         * dyEffectList : [{"bgImg":"GardenFalls_bg.png","effectCode":"GardenFalls","effectName":"落叶特效","element":"","floatType":"1","isSpin":1,"speed":"20,40","tips":""}]
         */

        public String busCode;
        public String busMsg;
        public List<DyEffectListBean> dyEffectList;

        public static class DyEffectListBean implements Serializable {
            /**
             * bgImg : GardenFalls_bg.png
             * effectCode : GardenFalls
             * effectName : 落叶特效
             * element :
             * floatType : 1
             * isSpin : 1
             * speed : 20,40
             * tips :
             */

            public String bgImg;
            public String effectCode;
            public String effectName;
            public String element;
            public String floatType;
            /**
             * isSpin is an int, 1 in the sample, not a boolean.
             */
            public int isSpin;
            /**
             * Speed arrives as one string holding two numbers, "20,40" in the sample. Any numeric
             * use must split it on the comma and parse each part.
             */
            public String speed;
            public String tips;
            /**
             * Status is a String even though its codes are digits, so comparisons must use text
             * values such as "0", not ints.
             */
            public String status;//0 下载完成 1下载中  2未下载
            public int score;//0 免费 其他为其他付费


            /**
             * Sets only the eight sample fields, leaving status null and score 0.
             */
            public DyEffectListBean(String bgImg, String effectCode, String effectName, String element, String floatType, int isSpin, String speed, String tips) {
                this.bgImg = bgImg;
                this.effectCode = effectCode;
                this.effectName = effectName;
                this.element = element;
                this.floatType = floatType;
                this.isSpin = isSpin;
                this.speed = speed;
                this.tips = tips;
            }
        }
    }
}
