/*
 * Holds a store's market quotation in one DataBean: a type, a remark, a file path and a list of
 * quotation rows. DataBean and its QuotationDataBeansBean rows are both Parcelable, and DataBean
 * writes its rows through their own creator. The whole quotation, rows included, can therefore be
 * passed in one parcel. The wrapper itself is not Parcelable and has no code or message field.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A store's market quotation: type "1" is a table of quotation rows, other types an image or
 * video at filePath.
 */
public class StoreMarketBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The public no-argument constructor leaves every field null. The Parcel constructor rebuilds
     * an instance from what writeToParcel wrote.
     */
    public static class DataBean implements Parcelable {
        private String type;
        private String remark;
        private String filePath;
        private List<QuotationDataBeansBean> quotationDataBeans;

        public DataBean() {
        }

        public String getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }

        public String getFilePath() {
            return filePath;
        }

        public List<QuotationDataBeansBean> getQuotationDataBeans() {
            return quotationDataBeans;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings, then the rows as a typed list. A null row list is written as a
         * marker and read back as null, while an empty list comes back empty.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.remark);
            dest.writeString(this.filePath);
            dest.writeTypedList(this.quotationDataBeans);
        }

        protected DataBean(Parcel in) {
            this.type = in.readString();
            this.remark = in.readString();
            this.filePath = in.readString();
            // The rows are rebuilt with QuotationDataBeansBean.CREATOR, so the row class must keep
            // its creator and keep its field order matching its writer.
            this.quotationDataBeans = in.createTypedArrayList(QuotationDataBeansBean.CREATOR);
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

        public static class QuotationDataBeansBean implements Parcelable {
            private String id;
            private String type;
            private String typeName;
            private String spec;
            private String weight;
            /**
             * price is a double and prices a String; they are two separate fields, parcelled
             * independently. When unset, price is 0.0 and prices is null.
             */
            private double price;
            private String prices;

            public QuotationDataBeansBean() {
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getSpec() {
                return spec;
            }

            public String getWeight() {
                return weight;
            }

            public double getPrice() {
                return price;
            }

            public String getPrices() {
                return prices;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes five strings, the double price, then prices, and the constructor below reads
             * the same seven values in the same order. For example, a row with price 3.5 comes
             * back as 3.5 only because readDouble sits at the sixth position in both.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.type);
                dest.writeString(this.typeName);
                dest.writeString(this.spec);
                dest.writeString(this.weight);
                dest.writeDouble(this.price);
                dest.writeString(this.prices);
            }

            protected QuotationDataBeansBean(Parcel in) {
                this.id = in.readString();
                this.type = in.readString();
                this.typeName = in.readString();
                this.spec = in.readString();
                this.weight = in.readString();
                this.price = in.readDouble();
                this.prices = in.readString();
            }

            public static final Creator<QuotationDataBeansBean> CREATOR = new Creator<QuotationDataBeansBean>() {
                @Override
                public QuotationDataBeansBean createFromParcel(Parcel source) {
                    return new QuotationDataBeansBean(source);
                }

                @Override
                public QuotationDataBeansBean[] newArray(int size) {
                    return new QuotationDataBeansBean[size];
                }
            };
        }
    }
}
