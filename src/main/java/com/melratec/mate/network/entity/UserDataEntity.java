/*
 * Holds a user profile response made of reCode, reMsg and one DataBean that carries counts, flags,
 * text fields, a visitor list, a grade and userhor entries. DataBean and its nested Visitor
 * implement Parcelable, so they can be passed between Android components. The Parcel constructor
 * must read fields in the same order and with the same types that writeToParcel writes them. If
 * the two drift apart, every later field is read from the wrong bytes.
 */
package com.melratec.mate.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserDataEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Parcelable{
        public boolean art;
        public int carenum;
        public int fansnum;
        public int favnum;
        public int visitnum;
        public boolean iscare;
        public boolean vip;

        public String nick;
        public int score;
        public String sex;
        public String birthday;
        public String userid;
        public String userimg;
        public String membersign;
        public String livelocate;

        public List<Visitor> visit;


        public GradeBean grade;
        public List<UserHor> userhor;

        public static class UserHor{
            public String horid;
            public String img;
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Each boolean comes back from
         * one byte, and any nonzero byte gives true.
         */
        protected DataBean(Parcel in) {
            art = in.readByte() != 0;
            carenum = in.readInt();
            fansnum = in.readInt();
            favnum = in.readInt();
            visitnum = in.readInt();
            iscare = in.readByte() != 0;
            vip = in.readByte() != 0;
            nick = in.readString();
            score = in.readInt();
            sex = in.readString();
            birthday = in.readString();
            userid = in.readString();
            userimg = in.readString();
            membersign = in.readString();
            livelocate = in.readString();
            // Mirrors writeTypedList in writeToParcel and rebuilds each Visitor through
            // Visitor.CREATOR. A list written as null comes back as null, not as an empty list.
            visit = in.createTypedArrayList(Visitor.CREATOR);
        }

        /**
         * Android looks up this public static field by the name CREATOR when it unparcels a
         * DataBean.
         */
        public static final Creator <DataBean> CREATOR = new Creator <DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };


        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes true as byte 1 and false as byte 0. The constructor turns any nonzero byte
            // back into true.
            dest.writeByte((byte) (art ? 1 : 0));
            dest.writeInt(carenum);
            dest.writeInt(fansnum);
            dest.writeInt(favnum);
            dest.writeInt(visitnum);
            dest.writeByte((byte) (iscare ? 1 : 0));
            dest.writeByte((byte) (vip ? 1 : 0));
            dest.writeString(nick);
            dest.writeInt(score);
            dest.writeString(sex);
            dest.writeString(birthday);
            dest.writeString(userid);
            dest.writeString(userimg);
            dest.writeString(membersign);
            dest.writeString(livelocate);
            // Writes the list size and then each Visitor through its own writeToParcel. This must
            // remain the last write to match the read order.
            dest.writeTypedList(visit);
        }

        //浏览者
        public static class Visitor implements Parcelable{
            public String userid;
            public String userimg;

            protected Visitor(Parcel in) {
                userid = in.readString();
                userimg = in.readString();
            }

            public static final Creator <Visitor> CREATOR = new Creator <Visitor>() {
                @Override
                public Visitor createFromParcel(Parcel in) {
                    return new Visitor(in);
                }

                @Override
                public Visitor[] newArray(int size) {
                    return new Visitor[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userid);
                dest.writeString(userimg);
            }
        }


    }
}
