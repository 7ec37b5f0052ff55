package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and the nested DataBean and EffectBean are Serializable, so Java serialization
 * also succeeds when data is set.
 */
public class IntegralEffectEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String total;
        public String busCode;
        public String busMsg;
        public List<EffectBean> dyEffectList;
        public static class EffectBean implements Serializable {
            public String status;
            /**
             * score and speed are Strings here and must be parsed before any arithmetic.
             */
            public String score;
            public String element;
            public String effectName;
            public String effectCode;
            public String bgImg;
            public String tips;
            public String floatType;
            public String speed;
            public int isSpin;//标记是否允许特效被旋转（0 不允许，1允许）
        }
    }
}
