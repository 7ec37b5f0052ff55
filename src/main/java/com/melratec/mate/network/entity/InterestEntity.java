/*
 * Holds reCode, reMsg and a list of DataEntity users, each with a list of DiarylistEntity items
 * and a list of HonorListEntity items, all kept in private fields behind getters and setters. The
 * nested classes are inner, not static: a DataEntity can only be created through an InterestEntity
 * instance, the two item classes only through a DataEntity instance, and each object keeps a
 * hidden reference to the one that created it.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class InterestEntity {

    private String reCode;
    private String reMsg;
    private List<DataEntity> data;

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Creating one by hand needs the outer object, as in outer.new DataEntity(); a plain new
     * DataEntity() from outside this class does not compile.
     */
    public class DataEntity {
        private String userimg;
        private String userid;
        /**
         * likenum is a primitive int, so a user whose count was never set reports 0 rather than
         * null, unlike the string and list fields beside it.
         */
        private int likenum;
        private String username;
        private List<DiarylistEntity> diarylist;
        private List<HonorListEntity> honorList;

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setDiarylist(List<DiarylistEntity> diarylist) {
            this.diarylist = diarylist;
        }

        public void setHonorList(List<HonorListEntity> honorList) {
            this.honorList = honorList;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getUserid() {
            return userid;
        }

        public int getLikenum() {
            return likenum;
        }

        public String getUsername() {
            return username;
        }

        public List<DiarylistEntity> getDiarylist() {
            return diarylist;
        }

        public List<HonorListEntity> getHonorList() {
            return honorList;
        }

        /**
         * Inner to DataEntity, so an instance is created as dataEntity.new DiarylistEntity() and
         * holds a reference to that DataEntity.
         */
        public class DiarylistEntity {
            private String diaryId;
            private String renderImg;

            public void setDiaryId(String diaryId) {
                this.diaryId = diaryId;
            }

            public void setRenderImg(String renderImg) {
                this.renderImg = renderImg;
            }

            public String getDiaryId() {
                return diaryId;
            }

            public String getRenderImg() {
                return renderImg;
            }
        }

        /**
         * Follows the same rule as DiarylistEntity: it needs a DataEntity instance to be created,
         * and carries only these three strings.
         */
        public class HonorListEntity {
            private String img;
            private String name;
            private String horid;

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setHorid(String horid) {
                this.horid = horid;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getHorid() {
                return horid;
            }
        }

    }
}
