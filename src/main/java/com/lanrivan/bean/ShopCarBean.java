/*
 * Makes one cart entry parcelable so that the chosen entries can travel to another screen; the
 * outer class and DataBean hold no fields and only nest the entry type. Each entry writes its nine
 * strings in writeToParcel and reads them back in the same order in its Parcel constructor. Adding
 * a field therefore means adding it at the same position in both.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cart entries; the chosen ones are passed to OrderConfirmActivity.
 */
public class ShopCarBean {
    public static class DataBean {
        public static class ListBean implements Parcelable {
            private String id;
            private String storeName;
            private String title;
            private String name;
            private String label;
            private String filePath;
            private String price;
            /**
             * cnt and price are strings; a line total such as price "2.5" with cnt "4" becomes
             * 10.0 only after the caller parses both, as nothing here multiplies them.
             */
            private String cnt;
            private String unit;

            /**
             * Leaves every field null; there are no setters, so values come only from reflection
             * or from the Parcel constructor.
             */
            public ListBean() {
            }

            public String getId() {
                return id;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getLabel() {
                return label;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getPrice() {
                return price;
            }

            public String getCnt() {
                return cnt;
            }

            public String getUnit() {
                return unit;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.storeName);
                dest.writeString(this.title);
                dest.writeString(this.name);
                dest.writeString(this.label);
                dest.writeString(this.filePath);
                dest.writeString(this.price);
                dest.writeString(this.cnt);
                dest.writeString(this.unit);
            }

            /**
             * Reads in writeToParcel's order: id, storeName, title, name, label, filePath, price,
             * cnt, unit. Reading price and cnt in swapped order would give each the other's value
             * with no error raised.
             */
            protected ListBean(Parcel in) {
                this.id = in.readString();
                this.storeName = in.readString();
                this.title = in.readString();
                this.name = in.readString();
                this.label = in.readString();
                this.filePath = in.readString();
                this.price = in.readString();
                this.cnt = in.readString();
                this.unit = in.readString();
            }

            /**
             * Found by the platform under the exact name CREATOR; without it, entries could not be
             * rebuilt from a parcel.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
