/*
 * Holds the profile reply: a code, a message and one data object of twelve string fields covering
 * names, avatar, personal details, level, phone, store id and three advertising values. The data
 * object is Parcelable, so it can be passed between components, and it is written and read one
 * field at a time in a fixed order. No setter exists, so the public no-arg constructor yields a
 * profile whose fields are all null.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile (GET /user/user/user-info-get).
 */
public class UserInfoBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, including birthday, level and plus, so no date or number parsing
     * happens here and a missing field reads as null.
     */
    public static class DataBean implements Parcelable {
        private String name;
        private String nickName;
        private String ico;
        private String sex;
        private String birthday;
        private String level;
        private String plus;
        private String phone;
        private String storeId;
        private String adverImg;
        private String adverUrl;
        private String adverClick;

        public DataBean() {
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIco() {
            return ico;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLevel() {
            return level;
        }

        public String getPlus() {
            return plus;
        }

        public String getPhone() {
            return phone;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getAdverImg() {
            return adverImg;
        }

        public String getAdverUrl() {
            return adverUrl;
        }

        public String getAdverClick() {
            return adverClick;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twelve strings in declaration order; writeString accepts null, so absent
         * fields survive the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.nickName);
            dest.writeString(this.ico);
            dest.writeString(this.sex);
            dest.writeString(this.birthday);
            dest.writeString(this.level);
            dest.writeString(this.plus);
            dest.writeString(this.phone);
            dest.writeString(this.storeId);
            dest.writeString(this.adverImg);
            dest.writeString(this.adverUrl);
            dest.writeString(this.adverClick);
        }

        /**
         * Reads back in exactly the order writeToParcel used. A new field must go in at the same
         * position in both methods, or every later field shifts by one.
         */
        protected DataBean(Parcel in) {
            this.name = in.readString();
            this.nickName = in.readString();
            this.ico = in.readString();
            this.sex = in.readString();
            this.birthday = in.readString();
            this.level = in.readString();
            this.plus = in.readString();
            this.phone = in.readString();
            this.storeId = in.readString();
            this.adverImg = in.readString();
            this.adverUrl = in.readString();
            this.adverClick = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild a DataBean from a Parcel; newArray
         * supplies typed arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
