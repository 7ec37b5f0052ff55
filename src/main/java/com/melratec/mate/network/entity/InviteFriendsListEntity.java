/*
 * Holds reCode, reMsg and one DataBean that carries busCode, busMsg and the invited-user list; the
 * list sits one level below data, so callers read data.ivtUserList and must handle null at both
 * levels.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class InviteFriendsListEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<IvtUserListBean> ivtUserList;

        public static class IvtUserListBean {

            public String birthDay;
            public int ivtStatus;
            public String liveLocate;
            public String sex;
            public String userId;
            public String userImg;
            public String userName;
        }
    }
}
