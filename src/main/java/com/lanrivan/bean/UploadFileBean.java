/*
 * Holds the upload reply: a code, a message and a list of stored files, each with a number and a
 * url. The per-file object is Parcelable, so it can be put into an Intent or Bundle. Unlike the
 * outer reply it has setters and a public constructor, so callers can also build entries
 * themselves.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the file upload (POST /sy/file/upload): the number and url of each stored file.
 */
public class UploadFileBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private int no;
        private String url;

        public DataBean() {
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order, no as an int followed by url, must match the read order in the Parcel
         * constructor below; changing one side without the other mixes up the values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.no);
            dest.writeString(this.url);
        }

        protected DataBean(Parcel in) {
            this.no = in.readInt();
            this.url = in.readString();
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
