package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Only the outer class is Serializable. DataBean and EffectBean are not, so Java serialization
 * succeeds only while data is null.
 */
public class IntegralEffectEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String total;
        public String busCode;
        public String busMsg;
        public List<EffectBean> dyEffectList;
        public static class EffectBean {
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
