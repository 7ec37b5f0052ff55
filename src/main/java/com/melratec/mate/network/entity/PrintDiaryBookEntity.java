/*
 * Holds a result code, a message and one DataBean, each reachable both as a public field and
 * through getters and setters that only read or assign. DataBean adds a business code, a message
 * and an album list behind private fields, while each AlbumListBean again pairs public fields with
 * accessors. Setters store references directly, so setData and setAlbumList keep the caller's
 * objects, and later changes show through the getters.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class PrintDiaryBookEntity {

    /**
     * Public even though accessors exist below, so direct writes bypass setData; both paths touch
     * the same field.
     */
    public DataBean data;
    public String reCode;
    public String reMsg;
    
    public DataBean getData() {
        return data;
    }
    
    public void setData(DataBean data) {
        this.data = data;
    }
    
    public String getReCode() {
        return reCode;
    }
    
    public void setReCode(String reCode) {
        this.reCode = reCode;
    }
    
    public String getReMsg() {
        return reMsg;
    }
    
    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }
    
    /**
     * busCode and busMsg form a second, nested level of status, separate from reCode and reMsg.
     */
    public static class DataBean {

        private String busCode;
        private String busMsg;
        /**
         * Null until setAlbumList is called; getAlbumList returns that same list, not a copy.
         */
        private java.util.List<AlbumListBean> albumList;
        
        public String getBusCode() {
            return busCode;
        }
        
        public void setBusCode(String busCode) {
            this.busCode = busCode;
        }
        
        public String getBusMsg() {
            return busMsg;
        }
        
        public void setBusMsg(String busMsg) {
            this.busMsg = busMsg;
        }
        
        public List<AlbumListBean> getAlbumList() {
            return albumList;
        }
        
        public void setAlbumList(List<AlbumListBean> albumList) {
            this.albumList = albumList;
        }
        
        /**
         * Each album keeps its fields public, so the getters and setters below are one of two
         * equal ways to reach them.
         */
        public static class AlbumListBean {
            
            public String userId;
            public String albumId;
            public String albumImgUrl;
            public String albumImgName;
            public String coverCode;
            public String albumName;
            public int diaryNum;
            /**
             * isPublic and isShare are strings, not booleans, so any value stored is kept as is.
             */
            public String isPublic;
            public String pwd;
            public String isShare;

            /**
             * The no-argument constructor leaves every string null and diaryNum at 0.
             */
            public AlbumListBean() {
            }
            
            /**
             * Sets every field except userId, which stays null. isShare comes before diaryNum in
             * the arguments although it is declared last; for example, new AlbumListBean("a1",
             * "u", "i", "c", "Trip", "1", 12, "0", "p") sets isShare to "1" and diaryNum to 12.
             */
            public AlbumListBean(String albumId, String albumImgUrl, String albumImgName, String coverCode, String albumName, String isShare, int diaryNum, String isPublic, String pwd) {
                this.albumId = albumId;
                this.albumImgUrl = albumImgUrl;
                this.albumImgName = albumImgName;
                this.coverCode = coverCode;
                this.albumName = albumName;
                this.diaryNum = diaryNum;
                this.isPublic = isPublic;
                this.pwd = pwd;
                this.isShare = isShare;
            }
            
            public String getAlbumId() {
                return albumId;
            }
            
            public void setAlbumId(String albumId) {
                this.albumId = albumId;
            }
            
            public String getAlbumImgName() {
                return albumImgName;
            }
            
            public void setAlbumImgName(String albumImgName) {
                this.albumImgName = albumImgName;
            }
            
            public String getAlbumImgUrl() {
                return albumImgUrl;
            }
            
            public void setAlbumImgUrl(String albumImgUrl) {
                this.albumImgUrl = albumImgUrl;
            }
            
            public String getAlbumName() {
                return albumName;
            }
            
            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }
            
            public String getCoverCode() {
                return coverCode;
            }
            
            public void setCoverCode(String coverCode) {
                this.coverCode = coverCode;
            }
            
            /**
             * diaryNum is the only int in the album and reads 0 when unset.
             */
            public int getDiaryNum() {
                return diaryNum;
            }
            
            public void setDiaryNum(int diaryNum) {
                this.diaryNum = diaryNum;
            }
            
            public String getIsPublic() {
                return isPublic;
            }
            
            public void setIsPublic(String isPublic) {
                this.isPublic = isPublic;
            }
            
            public String getIsShare() {
                return isShare;
            }
            
            public void setIsShare(String isShare) {
                this.isShare = isShare;
            }
            
            public String getPwd() {
                return pwd;
            }
            
            public void setPwd(String pwd) {
                this.pwd = pwd;
            }
            
            public String getUserId() {
                return userId;
            }
            
            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
