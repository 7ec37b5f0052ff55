/*
 * Response model whose data bundles a user profile with an honor list, three int counters and a
 * list of material entries. UserBean and MattListBean are static and Serializable, so either can
 * be passed on separately from the envelope.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class ArtistMaterialEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public UserBean user;
        public int draftNum;
        public int auditsNum;
        public int salseNum;
        public List<MattListBean> mattList;

        public static class UserBean implements Serializable {
            public String userid;
            public boolean care;
            public String nick;
            public String sign;
            public String header;
            public List<HonorBean> honorList;

            public static class HonorBean implements Serializable {
                public String horid;
                public String img;
                public String name;

            }

        }

        /**
         * Each entry is identified by mid; img, price and title are display strings.
         */
        public static class MattListBean implements Serializable {
            public String mid;
            public String img;
            public String price;
            public String title;


            /**
             * Declaring the one-argument constructor removes Java's implicit default constructor,
             * so this explicit one is what still allows new MattListBean().
             */
            public MattListBean() {
            }

            /**
             * Sets only mid, leaving img, price and title null.
             */
            public MattListBean(String mid) {
                this.mid = mid;
            }
        }
    }
}
