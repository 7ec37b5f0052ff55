/*
 * Holds a user's profile data inside data: integer counts, a location string, a score, three
 * flags, a grade, a visitor list and an image list. The grade reuses the shared GradeBean.
 * Visitors implement Android's Parcelable so they can travel in an Intent or Bundle. The image
 * entries are plain holders with no serialization support.
 */
package com.melratec.mate.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FansAndCareNumEntity {

    /**
     * reCode : null
     * reMsg : null
     * data : {"userid":"","fansnum":0,"carenum":0,"favnum":0,"messnum":0,"visitnum":0,"livelocate":"","score":0,"vip":false,"review":false,"art":false,"grade":{"cate":"","gradeCode":"","gradeName":"","img":"","reach":false,"remainNum":0,"signNum":0,"workNum":0,"zanNum":0,"wearable":""},"visit":[{"userid":"","userimg":""}],"userhor":[{"horid":"","img":""}]}
     */


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * userid :
         * fansnum : 0
         * carenum : 0
         * favnum : 0
         * messnum : 0
         * visitnum : 0
         * livelocate :
         * score : 0
         * vip : false
         * review : false
         * art : false
         * grade : {"cate":"","gradeCode":"","gradeName":"","img":"","reach":false,"remainNum":0,"signNum":0,"workNum":0,"zanNum":0,"wearable":""}
         * visit : [{"userid":"","userimg":""}]
         * userhor : [{"horid":"","img":""}]
         */

        public String userid;
        public int fansnum;
        public int carenum;
        public int favnum;
        public int messnum;
        public int visitnum;
        public String livelocate;
        public int score;
        public boolean vip;
        public boolean review;
        public boolean art;
        /**
         * Reuses the shared GradeBean, which also carries userNum, a key absent from this sample.
         */
        public GradeBean grade;
        public List<Visitor> visit;
        public List<UserHor> userhor;

        /**
         * Parcelable, so the write order in writeToParcel and the read order in the Parcel
         * constructor must stay identical.
         */
        public static class Visitor implements Parcelable {
            /**
             * userid :
             * userimg :
             */

            public String userid;
            public String userimg;

            /**
             * Reads userid and then userimg, the order writeToParcel writes them; reordering
             * either side would swap the two values.
             */
            protected Visitor(Parcel in) {
                userid = in.readString();
                userimg = in.readString();
            }

            public Visitor(String userid, String userimg) {
                this.userid = userid;
                this.userimg = userimg;
            }

            /**
             * Writes only the two strings. Any field added later must be written here and read in
             * the Parcel constructor at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userid);
                dest.writeString(userimg);
            }

            /**
             * Returns 0 because the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this static field by name to rebuild visitors from a parcel.
             * createFromParcel hands off to the Parcel constructor, and newArray returns a typed
             * array of the given size with null slots.
             */
            public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
                @Override
                public Visitor createFromParcel(Parcel in) {
                    return new Visitor(in);
                }

                @Override
                public Visitor[] newArray(int size) {
                    return new Visitor[size];
                }
            };
        }

        /**
         * Unlike Visitor, this image entry is neither Parcelable nor Serializable.
         */
        public static class UserHor {
            /**
             * horid :
             * img :
             */

            public String horid;
            public String img;
        }
    }
}
