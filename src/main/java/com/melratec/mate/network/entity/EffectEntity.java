/*
 * Holds one dynamic effect nested as data.dynamicEffect, beside a business code and message. It
 * has the same fields as an entry of the effect list response but lacks that entry's status, score
 * and constructor.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class EffectEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"busCode":"10001","busMsg":"请求动效成功","dynamicEffect":{"bgImg":"LoveLyrics_bg.png","effectCode":"LoveLyrics","effectName":"动态歌词","element":"","floatType":"1","isSpin":1,"speed":"","tips":""}}
     */


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 请求动效成功
         * dynamicEffect : {"bgImg":"LoveLyrics_bg.png","effectCode":"LoveLyrics","effectName":"动态歌词","element":"","floatType":"1","isSpin":1,"speed":"","tips":""}
         */

        public String busCode;
        public String busMsg;
        public DynamicEffectBean dynamicEffect;

        /**
         * Only this innermost type implements Serializable, so the effect can be serialized on its
         * own but its wrappers cannot.
         */
        public static class DynamicEffectBean implements Serializable {
            /**
             * bgImg : LoveLyrics_bg.png
             * effectCode : LoveLyrics
             * effectName : 动态歌词
             * element :
             * floatType : 1
             * isSpin : 1
             * speed :
             * tips :
             */

            public String bgImg;
            public String effectCode;
            public String effectName;
            public String element;
            public String floatType;
            public int isSpin;
            public String speed;
            public String tips;
        }
    }
}
