/*
 * Holds a goods detail response: a code, a message and one DataBean. The DataBean has the item's
 * store, titles, price, stock, deposit, times, address, logistics and status strings, plus lists
 * of tags, advance and delivery entries, attachments and spec values. DataBean and all four of its
 * nested list types are Parcelable, and DataBean writes each list through that type's own creator.
 * A whole detail, lists included, can therefore be passed between screens in one parcel. Only id,
 * storeId and stock are numbers; everything else, price included, is a String passed through as
 * received.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Goods detail, read by the goods and buy screens and passed on to them.
 */
public class TradeDetailBean {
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
     * The public no-argument constructor leaves objects and lists null and numbers 0. The
     * protected Parcel constructor rebuilds an instance from writeToParcel's output.
     */
    public static class DataBean implements Parcelable {
        /**
         * id is a long while storeId is an int. The writer and reader use writeLong/readLong and
         * writeInt/readInt to match, and both read 0 when unset.
         */
        private long id;
        private int storeId;
        private String storeName;
        private String type;
        private String needType;
        private String title;
        private String name;
        private String class3;
        private String goodsTypeName;
        /**
         * price is kept as text even though stock below is numeric, so it must be parsed wherever
         * it is used in arithmetic.
         */
        private String price;
        private String unit;
        /**
         * A long, parcelled with writeLong and readLong at the twelfth position; it reads 0 when
         * unset.
         */
        private long stock;
        private String minTrand;
        private String bargain;
        private String deposit;
        private String depositStatus;
        private String startTime;
        private String endTime;
        private String address;
        private String remark;
        private String orderNumber;
        private String trandVolume;
        private String collectionStatus;
        /**
         * collectionStatus and isInspection are status strings, not booleans, so callers compare
         * their text rather than test them directly.
         */
        private String isInspection;
        private String logisticsType;
        private String logisticsValue;
        /**
         * tags is a plain list of strings, parcelled with writeStringList and rebuilt with
         * createStringArrayList. The other four lists hold Parcelable beans and go through
         * writeTypedList.
         */
        private List<String> tags;
        private List<AdvanceInfoBean> advanceInfo;
        private List<DeliveryInfoBean> deliveryInfo;
        private List<GoodsAttachmentsBean> goodsAttachments;
        /**
         * Spec values as single-string items, parcelled last.
         */
        private List<GoodsSpecBeanListBean> goodsSpecBeanList;

        public DataBean() {
        }

        public long getId() {
            return id;
        }

        public int getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getType() {
            return type;
        }

        public String getNeedType() {
            return needType;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getClass3() {
            return class3;
        }

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public long getStock() {
            return stock;
        }

        public String getMinTrand() {
            return minTrand;
        }

        public String getBargain() {
            return bargain;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDepositStatus() {
            return depositStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getTrandVolume() {
            return trandVolume;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public String getIsInspection() {
            return isInspection;
        }

        public String getLogisticsType() {
            return logisticsType;
        }

        public String getLogisticsValue() {
            return logisticsValue;
        }

        /**
         * Each list getter returns the stored list itself, so a caller that modifies it changes
         * this bean.
         */
        public List<String> getTags() {
            return tags;
        }

        public List<AdvanceInfoBean> getAdvanceInfo() {
            return advanceInfo;
        }

        public List<DeliveryInfoBean> getDeliveryInfo() {
            return deliveryInfo;
        }

        public List<GoodsAttachmentsBean> getGoodsAttachments() {
            return goodsAttachments;
        }

        public List<GoodsSpecBeanListBean> getGoodsSpecBeanList() {
            return goodsSpecBeanList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 26 scalar fields in declaration order, then tags, advanceInfo, deliveryInfo,
         * goodsAttachments and goodsSpecBeanList. A parcel carries no field names, so the reader
         * must match this order and each type exactly. Inserting a field in one method and not the
         * other shifts every later value; an extra string before stock, for example, would leave
         * readLong reading where a string was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.storeId);
            dest.writeString(this.storeName);
            dest.writeString(this.type);
            dest.writeString(this.needType);
            dest.writeString(this.title);
            dest.writeString(this.name);
            dest.writeString(this.class3);
            dest.writeString(this.goodsTypeName);
            dest.writeString(this.price);
            dest.writeString(this.unit);
            dest.writeLong(this.stock);
            dest.writeString(this.minTrand);
            dest.writeString(this.bargain);
            dest.writeString(this.deposit);
            dest.writeString(this.depositStatus);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.address);
            dest.writeString(this.remark);
            dest.writeString(this.orderNumber);
            dest.writeString(this.trandVolume);
            dest.writeString(this.collectionStatus);
            dest.writeString(this.isInspection);
            dest.writeString(this.logisticsType);
            dest.writeString(this.logisticsValue);
            // A null list is written as a marker and read back as null by the matching create
            // call, and an empty list comes back empty, so callers still need to check for null.
            dest.writeStringList(this.tags);
            dest.writeTypedList(this.advanceInfo);
            dest.writeTypedList(this.deliveryInfo);
            dest.writeTypedList(this.goodsAttachments);
            dest.writeTypedList(this.goodsSpecBeanList);
        }

        protected DataBean(Parcel in) {
            this.id = in.readLong();
            this.storeId = in.readInt();
            this.storeName = in.readString();
            this.type = in.readString();
            this.needType = in.readString();
            this.title = in.readString();
            this.name = in.readString();
            this.class3 = in.readString();
            this.goodsTypeName = in.readString();
            this.price = in.readString();
            this.unit = in.readString();
            this.stock = in.readLong();
            this.minTrand = in.readString();
            this.bargain = in.readString();
            this.deposit = in.readString();
            this.depositStatus = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.address = in.readString();
            this.remark = in.readString();
            this.orderNumber = in.readString();
            this.trandVolume = in.readString();
            this.collectionStatus = in.readString();
            this.isInspection = in.readString();
            this.logisticsType = in.readString();
            this.logisticsValue = in.readString();
            // Each typed list is rebuilt with its element type's CREATOR. The four nested classes
            // below must therefore keep their creators and field orders in step with their
            // writers.
            this.tags = in.createStringArrayList();
            this.advanceInfo = in.createTypedArrayList(AdvanceInfoBean.CREATOR);
            this.deliveryInfo = in.createTypedArrayList(DeliveryInfoBean.CREATOR);
            this.goodsAttachments = in.createTypedArrayList(GoodsAttachmentsBean.CREATOR);
            this.goodsSpecBeanList = in.createTypedArrayList(GoodsSpecBeanListBean.CREATOR);
        }

        /**
         * Android looks up this field by the name CREATOR when unmarshalling a DataBean, so it
         * must stay public, static and final under this name.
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
         * One advance entry as a text and value pair, parcelled as text then value.
         */
        public static class AdvanceInfoBean implements Parcelable {
            private String text;
            private String value;

            public AdvanceInfoBean() {
            }

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * text is written before value, and the constructor below reads them in that order.
             * Swapping either side would swap the two strings on the receiving screen.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.text);
                dest.writeString(this.value);
            }

            protected AdvanceInfoBean(Parcel in) {
                this.text = in.readString();
                this.value = in.readString();
            }

            /**
             * Supplies the instances for advanceInfo when DataBean is read from a parcel.
             */
            public static final Creator<AdvanceInfoBean> CREATOR = new Creator<AdvanceInfoBean>() {
                @Override
                public AdvanceInfoBean createFromParcel(Parcel source) {
                    return new AdvanceInfoBean(source);
                }

                @Override
                public AdvanceInfoBean[] newArray(int size) {
                    return new AdvanceInfoBean[size];
                }
            };
        }

        /**
         * One delivery entry, shaped and parcelled exactly like AdvanceInfoBean: text then value.
         */
        public static class DeliveryInfoBean implements Parcelable {
            private String text;
            private String value;

            public DeliveryInfoBean() {
            }

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.text);
                dest.writeString(this.value);
            }

            protected DeliveryInfoBean(Parcel in) {
                this.text = in.readString();
                this.value = in.readString();
            }

            /**
             * Supplies the instances for deliveryInfo when DataBean is read from a parcel.
             */
            public static final Creator<DeliveryInfoBean> CREATOR = new Creator<DeliveryInfoBean>() {
                @Override
                public DeliveryInfoBean createFromParcel(Parcel source) {
                    return new DeliveryInfoBean(source);
                }

                @Override
                public DeliveryInfoBean[] newArray(int size) {
                    return new DeliveryInfoBean[size];
                }
            };
        }

        /**
         * An attachment with a filePath and a minfilePath, parcelled in that order. Either is null
         * when unset and stays null across a parcel.
         */
        public static class GoodsAttachmentsBean implements Parcelable {
            private String filePath;
            private String minfilePath;

            public GoodsAttachmentsBean() {
            }

            public String getFilePath() {
                return filePath;
            }

            public String getMinfilePath() {
                return minfilePath;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.filePath);
                dest.writeString(this.minfilePath);
            }

            protected GoodsAttachmentsBean(Parcel in) {
                this.filePath = in.readString();
                this.minfilePath = in.readString();
            }

            /**
             * Used by DataBean's Parcel constructor to rebuild goodsAttachments item by item.
             */
            public static final Creator<GoodsAttachmentsBean> CREATOR = new Creator<GoodsAttachmentsBean>() {
                @Override
                public GoodsAttachmentsBean createFromParcel(Parcel source) {
                    return new GoodsAttachmentsBean(source);
                }

                @Override
                public GoodsAttachmentsBean[] newArray(int size) {
                    return new GoodsAttachmentsBean[size];
                }
            };
        }

        /**
         * Carries a single spec value, and its parcel holds just that one string.
         */
        public static class GoodsSpecBeanListBean implements Parcelable {
            private String value;

            public GoodsSpecBeanListBean() {
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
            }

            protected GoodsSpecBeanListBean(Parcel in) {
                this.value = in.readString();
            }

            /**
             * Used by createTypedArrayList in DataBean's Parcel constructor to rebuild
             * goodsSpecBeanList.
             */
            public static final Creator<GoodsSpecBeanListBean> CREATOR = new Creator<GoodsSpecBeanListBean>() {
                @Override
                public GoodsSpecBeanListBean createFromParcel(Parcel source) {
                    return new GoodsSpecBeanListBean(source);
                }

                @Override
                public GoodsSpecBeanListBean[] newArray(int size) {
                    return new GoodsSpecBeanListBean[size];
                }
            };
        }
    }
}
