/*
 * Gson model for the address list response; each DataBean is one delivery address and is
 * Parcelable, so a chosen address can travel in an Intent.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Delivery addresses of the user (user/address/address-all-get).
 */
public class AddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        /**
         * id is a primitive int, so a response that omits it leaves 0 rather than null.
         */
        private int id;
        private String userName;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String street;
        private String address;
        private String type;
        /**
         * defa is a primitive boolean, so a response that omits it leaves the address marked
         * false.
         */
        private boolean defa;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getAddress() {
            return address;
        }

        public String getType() {
            return type;
        }

        public boolean isDefa() {
            return defa;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor, field for
            // field, or values land in the wrong fields.
            dest.writeInt(this.id);
            dest.writeString(this.userName);
            dest.writeString(this.phone);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.district);
            dest.writeString(this.street);
            dest.writeString(this.address);
            dest.writeString(this.type);
            // The flag is stored as a single byte, 1 or 0; readByte() != 0 turns it back, so any
            // nonzero byte reads as true.
            dest.writeByte(this.defa ? (byte) 1 : (byte) 0);
        }

        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.userName = in.readString();
            this.phone = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.district = in.readString();
            this.street = in.readString();
            this.address = in.readString();
            this.type = in.readString();
            this.defa = in.readByte() != 0;
        }

        /**
         * Android finds this static field by the name CREATOR when it rebuilds the address from a
         * Parcel.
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
