/*
 * Carries spec groups: each DataBean names a group and lists its SelectionsBean choices. Only
 * SelectionsBean is Parcelable, so a single choice can travel between screens while the groups and
 * the wrapper cannot.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Spec groups of a goods type (GET /goods/goods/project-spec-list); a chosen selection is passed back
 * to the release screens.
 */
public class SpeciBean {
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

    public static class DataBean {
        private String name;
        private List<SelectionsBean> selections;

        public String getName() {
            return name;
        }

        public List<SelectionsBean> getSelections() {
            return selections;
        }

        /**
         * Its code is an int while the wrapper's code is a String, and an unset selection code
         * reads as 0.
         */
        public static class SelectionsBean implements Parcelable {
            private int code;
            private String value;

            public SelectionsBean() {
            }

            public int getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes code then value. The Parcel constructor must read them back in exactly this
             * order and type, or value would be read from the wrong position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.code);
                dest.writeString(this.value);
            }

            protected SelectionsBean(Parcel in) {
                this.code = in.readInt();
                this.value = in.readString();
            }

            /**
             * Android finds this creator by the field name CREATOR when unmarshalling, so it must
             * stay public and static and keep that name.
             */
            public static final Creator<SelectionsBean> CREATOR = new Creator<SelectionsBean>() {
                @Override
                public SelectionsBean createFromParcel(Parcel source) {
                    return new SelectionsBean(source);
                }

                @Override
                public SelectionsBean[] newArray(int size) {
                    return new SelectionsBean[size];
                }
            };
        }
    }
}
