/*
 * Gson model for the certification list response: each DataBean holds a status, a name, an ID card
 * number and the uploaded certificate files. DataBean and its nested CertificateListsBean
 * implement Parcelable, so a record can be passed between screens in an Intent.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Certification records of the user (user/certificate/certificate-get-list).
 */
public class AcStatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String status;
        private String name;
        private String idCard;
        private List<CertificateListsBean> certificateLists;

        /**
         * The no-argument constructor lets Gson create the bean before it fills the fields.
         */
        public DataBean() {
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public List<CertificateListsBean> getCertificateLists() {
            return certificateLists;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order the Parcel constructor reads them back; changing one
            // side without the other shifts every later value.
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.idCard);
            // writeTypedList writes the list size followed by each element, and writes -1 for a
            // null list; createTypedArrayList reads that back as null.
            dest.writeTypedList(this.certificateLists);
        }

        protected DataBean(Parcel in) {
            this.status = in.readString();
            this.name = in.readString();
            this.idCard = in.readString();
            this.certificateLists = in.createTypedArrayList(CertificateListsBean.CREATOR);
        }

        /**
         * Android finds this static field by the name CREATOR when it rebuilds the object from a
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

        /**
         * One uploaded certificate file, carried only as its path.
         */
        public static class CertificateListsBean implements Parcelable {
            private String filePath;

            public CertificateListsBean() {
            }

            public String getFilePath() {
                return filePath;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.filePath);
            }

            protected CertificateListsBean(Parcel in) {
                this.filePath = in.readString();
            }

            public static final Creator<CertificateListsBean> CREATOR = new Creator<CertificateListsBean>() {
                @Override
                public CertificateListsBean createFromParcel(Parcel source) {
                    return new CertificateListsBean(source);
                }

                @Override
                public CertificateListsBean[] newArray(int size) {
                    return new CertificateListsBean[size];
                }
            };
        }
    }
}
