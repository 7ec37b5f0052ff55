/*
 * Reply holder nesting a TempDataBean that has an id, a data string and a private compressFlag.
 */
package com.melratec.mate.network.entity;

/**
 * 临时篇的数据
 */
public class TempDataEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public TempDataBean tempData;

        public static class TempDataBean {

            public String id;
            public String data;
            /**
             * Has only a getter, so it can be filled by field-level writing but not through a
             * setter. The data field beside it is kept as a raw String, with no decoding here.
             */
            private String compressFlag;

            public String getCompressFlag() {
                return compressFlag;
            }
        }
    }
}
