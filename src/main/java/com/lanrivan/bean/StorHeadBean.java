/*
 * Holds a store header response: a code, a message and one DataBean with the store's name, icon,
 * banner, remark, order count and status flags. Only DataBean is Parcelable, so the header data,
 * but not the code or msg, can be handed between screens. All values except defa are Strings
 * passed through unchanged, and unset ones stay null.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Store header (name, icon, banner, certification), shown by the store screens and edited in
 * ShopEditActivity.
 */
public class StorHeadBean {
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
     * The public no-argument constructor leaves every field null or false. The protected Parcel
     * constructor rebuilds an instance from writeToParcel's output.
     */
    public static class DataBean implements Parcelable {
        private String storeName;
        private String ico;
        private String company;
        private String remark;
        private String storeBanner;
        private String successOrder;
        private String isMaster;
        private String compayAuthStatus;
        private String personalAuthStatus;
        /**
         * The one non-String field, which is false unless set.
         */
        private boolean defa;

        public DataBean() {
        }

        public String getStoreName() {
            return storeName;
        }

        public String getIco() {
            return ico;
        }

        public String getCompany() {
            return company;
        }

        public String getRemark() {
            return remark;
        }

        public String getStoreBanner() {
            return storeBanner;
        }

        public String getSuccessOrder() {
            return successOrder;
        }

        public String getIsMaster() {
            return isMaster;
        }

        public String getCompayAuthStatus() {
            return compayAuthStatus;
        }

        public String getPersonalAuthStatus() {
            return personalAuthStatus;
        }

        public boolean isDefa() {
            return defa;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the nine strings in declaration order and then defa as one byte. The Parcel
         * constructor reads them back in the same sequence, so a new field must be added at the
         * same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.storeName);
            dest.writeString(this.ico);
            dest.writeString(this.company);
            dest.writeString(this.remark);
            dest.writeString(this.storeBanner);
            dest.writeString(this.successOrder);
            dest.writeString(this.isMaster);
            dest.writeString(this.compayAuthStatus);
            dest.writeString(this.personalAuthStatus);
            dest.writeByte(this.defa ? (byte) 1 : (byte) 0);
        }

        protected DataBean(Parcel in) {
            this.storeName = in.readString();
            this.ico = in.readString();
            this.company = in.readString();
            this.remark = in.readString();
            this.storeBanner = in.readString();
            this.successOrder = in.readString();
            this.isMaster = in.readString();
            this.compayAuthStatus = in.readString();
            this.personalAuthStatus = in.readString();
            // The boolean travels as a byte: true is written as 1 and false as 0, and any non-zero
            // byte reads back as true.
            this.defa = in.readByte() != 0;
        }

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
