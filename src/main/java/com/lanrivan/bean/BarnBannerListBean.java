/*
 * Each DataBean pairs an AttentionBeanBean, which holds only ncName, with a GoodsInfosBean that
 * describes goods and carries a list of FiltersBean ranges. The outer class is not Parcelable, but
 * every nested class is, so single entries can travel through a Parcel. DataBean nests its two
 * parts with writeParcelable. GoodsInfosBean writes nine strings and then its filters with
 * writeTypedList. Each Parcel constructor reads fields back in the order they were written. Only
 * getters are declared, so contents come from outside assignment or from a parcel.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Goods stored in a barn, with the barn they belong to.
 */
public class BarnBannerListBean {
    /**
     * Null until filled. Because this outer class is not Parcelable, only individual DataBean
     * entries can go into a Parcel.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private AttentionBeanBean attentionBean;
        private GoodsInfosBean goodsInfos;

        /**
         * Leaves both parts null. writeParcelable stores a null marker for each, and
         * readParcelable returns null for it, so an empty entry comes back empty.
         */
        public DataBean() {
        }

        public AttentionBeanBean getAttentionBean() {
            return attentionBean;
        }

        public GoodsInfosBean getGoodsInfos() {
            return goodsInfos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeParcelable stores each part's class name ahead of its fields, which is why the
         * reader needs a class loader. attentionBean must be written before goodsInfos because the
         * constructor reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.attentionBean, flags);
            dest.writeParcelable(this.goodsInfos, flags);
        }

        protected DataBean(Parcel in) {
            // Each class loader comes from the nested class itself, so the stored class name can
            // be resolved. The two reads mirror the two writes above.
            this.attentionBean = in.readParcelable(AttentionBeanBean.class.getClassLoader());
            this.goodsInfos = in.readParcelable(GoodsInfosBean.class.getClassLoader());
        }

        /**
         * Must keep the exact name CREATOR and stay public, static and final, so Parcel can
         * rebuild DataBean entries, including entries inside lists or bundles.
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
         * Parcels a single string: writeToParcel writes ncName, the Parcel constructor reads it
         * back, and null stays null.
         */
        public static class AttentionBeanBean implements Parcelable {
            private String ncName;

            public AttentionBeanBean() {
            }

            public String getNcName() {
                return ncName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.ncName);
            }

            protected AttentionBeanBean(Parcel in) {
                this.ncName = in.readString();
            }

            public static final Creator<AttentionBeanBean> CREATOR = new Creator<AttentionBeanBean>() {
                @Override
                public AttentionBeanBean createFromParcel(Parcel source) {
                    return new AttentionBeanBean(source);
                }

                @Override
                public AttentionBeanBean[] newArray(int size) {
                    return new AttentionBeanBean[size];
                }
            };
        }

        public static class GoodsInfosBean implements Parcelable {
            private String ncCode;
            private String goodsName;
            private String goodsNameCode;
            private String goodsType;
            private String goodsTypeCode;
            private String detailTypeId;
            private String needTypeName;
            /**
             * stock and unit are strings, not numbers, so sorting or summing needs parsing first.
             */
            private String stock;
            private String unit;
            /**
             * Written last and read last, using FiltersBean.CREATOR. A null list stays null after
             * a round trip, and an empty list comes back empty.
             */
            private List<FiltersBean> filters;

            public GoodsInfosBean() {
            }

            public String getNcCode() {
                return ncCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNameCode() {
                return goodsNameCode;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getGoodsTypeCode() {
                return goodsTypeCode;
            }

            public String getDetailTypeId() {
                return detailTypeId;
            }

            public String getNeedTypeName() {
                return needTypeName;
            }

            public String getStock() {
                return stock;
            }

            public String getUnit() {
                return unit;
            }

            public List<FiltersBean> getFilters() {
                return filters;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes nine strings in declaration order, then the filters list, and the Parcel
             * constructor mirrors this order exactly. A new field must go at the same position in
             * both methods; for example, a new string written after unit must be read after unit
             * and before filters.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.ncCode);
                dest.writeString(this.goodsName);
                dest.writeString(this.goodsNameCode);
                dest.writeString(this.goodsType);
                dest.writeString(this.goodsTypeCode);
                dest.writeString(this.detailTypeId);
                dest.writeString(this.needTypeName);
                dest.writeString(this.stock);
                dest.writeString(this.unit);
                dest.writeTypedList(this.filters);
            }

            protected GoodsInfosBean(Parcel in) {
                this.ncCode = in.readString();
                this.goodsName = in.readString();
                this.goodsNameCode = in.readString();
                this.goodsType = in.readString();
                this.goodsTypeCode = in.readString();
                this.detailTypeId = in.readString();
                this.needTypeName = in.readString();
                this.stock = in.readString();
                this.unit = in.readString();
                // createTypedArrayList rebuilds each element through FiltersBean.CREATOR, which
                // calls the FiltersBean Parcel constructor.
                this.filters = in.createTypedArrayList(FiltersBean.CREATOR);
            }

            public static final Creator<GoodsInfosBean> CREATOR = new Creator<GoodsInfosBean>() {
                @Override
                public GoodsInfosBean createFromParcel(Parcel source) {
                    return new GoodsInfosBean(source);
                }

                @Override
                public GoodsInfosBean[] newArray(int size) {
                    return new GoodsInfosBean[size];
                }
            };

            /**
             * Holds a text label with min and max bounds, all kept as strings. writeToParcel and
             * the Parcel constructor both use the order text, min, max.
             */
            public static class FiltersBean implements Parcelable {
                private String text;
                private String min;
                private String max;

                public FiltersBean() {
                }

                public String getText() {
                    return text;
                }

                public String getMin() {
                    return min;
                }

                public String getMax() {
                    return max;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.text);
                    dest.writeString(this.min);
                    dest.writeString(this.max);
                }

                protected FiltersBean(Parcel in) {
                    this.text = in.readString();
                    this.min = in.readString();
                    this.max = in.readString();
                }

                public static final Creator<FiltersBean> CREATOR = new Creator<FiltersBean>() {
                    @Override
                    public FiltersBean createFromParcel(Parcel source) {
                        return new FiltersBean(source);
                    }

                    @Override
                    public FiltersBean[] newArray(int size) {
                        return new FiltersBean[size];
                    }
                };
            }
        }
    }
}
