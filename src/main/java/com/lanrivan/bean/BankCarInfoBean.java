/*
 * Gson model for the card details returned when a bank card is added: the holder's name, two card
 * number fields, bank name, card type, two image paths and an ID card number. DataBean is
 * Parcelable, so these details can be passed on in an Intent.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card looked up when a bank card is added (user/account/add-bank).
 */
public class BankCarInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String userName;
        private String bankCardNo;
        private String bankCardNoShow;
        private String bankName;
        private String cardType;
        private String ico;
        private String img;
        private String idCard;

        /**
         * No-argument constructor for Gson; the Parcel constructor below is used only through
         * CREATOR.
         */
        public DataBean() {
        }

        public String getUserName() {
            return userName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getBankCardNoShow() {
            return bankCardNoShow;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardType() {
            return cardType;
        }

        public String getIco() {
            return ico;
        }

        public String getImg() {
            return img;
        }

        public String getIdCard() {
            return idCard;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All eight fields are strings, written and read back in the same order; a null string
            // comes back as null.
            dest.writeString(this.userName);
            dest.writeString(this.bankCardNo);
            dest.writeString(this.bankCardNoShow);
            dest.writeString(this.bankName);
            dest.writeString(this.cardType);
            dest.writeString(this.ico);
            dest.writeString(this.img);
            dest.writeString(this.idCard);
        }

        protected DataBean(Parcel in) {
            this.userName = in.readString();
            this.bankCardNo = in.readString();
            this.bankCardNoShow = in.readString();
            this.bankName = in.readString();
            this.cardType = in.readString();
            this.ico = in.readString();
            this.img = in.readString();
            this.idCard = in.readString();
        }

        /**
         * Android finds this static field by the name CREATOR when it rebuilds the card from a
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
