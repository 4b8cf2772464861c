/*
 * Carries three ranking lists (star, noble and room) between Android components as a Parcelable.
 * The outer class writes the lists one after another as typed lists of the nested Ranking entries,
 * and each Ranking writes its five fields in a fixed order of its own. Reading walks the same
 * order back through the CREATOR objects. Only the Parcel constructors are declared, so field
 * values otherwise come from setters or direct assignment.
 */
package com.evdeza.xchat_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankingInfo implements Parcelable {
    public List<Ranking> starList;
    public List<Ranking> nobleList;
    public List<Ranking> roomList;


    /**
     * The lists must be read in the order writeToParcel wrote them: star, noble, room. A null list
     * written by writeTypedList comes back as null here rather than as an empty list.
     */
    protected RankingInfo(Parcel in) {
        starList = in.createTypedArrayList(Ranking.CREATOR);
        nobleList = in.createTypedArrayList(Ranking.CREATOR);
        roomList = in.createTypedArrayList(Ranking.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(starList);
        dest.writeTypedList(nobleList);
        dest.writeTypedList(roomList);
    }

    /**
     * Returns 0 because neither class parcels file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery finds this static field by name to rebuild RankingInfo objects and
     * arrays.
     */
    public static final Creator<RankingInfo> CREATOR = new Creator<RankingInfo>() {
        @Override
        public RankingInfo createFromParcel(Parcel in) {
            return new RankingInfo(in);
        }

        @Override
        public RankingInfo[] newArray(int size) {
            return new RankingInfo[size];
        }
    };

    public static class Ranking implements Parcelable{
        private int papaNo;
        private String avatar;
        private String nick;
        private int gender;
        private int totalNum;

        /**
         * Reads int, string, string, int, int, matching writeToParcel. Reordering either side
         * would put, for example, the avatar string into nick.
         */
        protected Ranking(Parcel in) {
            papaNo = in.readInt();
            avatar = in.readString();
            nick = in.readString();
            gender = in.readInt();
            totalNum = in.readInt();
        }


        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getNick() {
            return nick;
        }

        public int getPapaNo() {
            return papaNo;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPapaNo(int papaNo) {
            this.papaNo = papaNo;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(papaNo);
            dest.writeString(avatar);
            dest.writeString(nick);
            dest.writeInt(gender);
            dest.writeInt(totalNum);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer class passes this creator to createTypedArrayList to rebuild each list entry.
         */
        public static final Creator<Ranking> CREATOR = new Creator<Ranking>() {
            @Override
            public Ranking createFromParcel(Parcel in) {
                return new Ranking(in);
            }

            @Override
            public Ranking[] newArray(int size) {
                return new Ranking[size];
            }
        };

    }

}
