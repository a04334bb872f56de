/*
 * Holds one parsed page of the order list and makes each order item parcelable so it can be put
 * into an Intent or Bundle for another screen. getData() yields the page: getList() gives the
 * items, and isHasNextPage() and getNextPage() give the paging state. Only ListBean and its two
 * nested types implement Parcelable; the page wrappers don't, so only items cross screens. Each
 * parcelable writes its fields in one fixed order in writeToParcel and reads them back in that
 * same order in its Parcel constructor, so the two must change together.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the user's orders (POST /order/order/order-goods), read by MyOrderFrg; an item is passed
 * on to the order screens.
 */
public class OrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply omits the key; a missing list and an empty page are different cases
         * for a reader.
         */
        private List<ListBean> list;
        /**
         * Primitives take defaults when absent: a reply without these keys reads as hasNextPage
         * false and nextPage 0, which can't be told apart from a reply that states there is no
         * next page.
         */
        private boolean hasNextPage;
        /**
         * The page number to request next, as the reply gives it; this class does not derive it
         * from the current page.
         */
        private int nextPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public int getNextPage() {
            return nextPage;
        }

        /**
         * One order row. The empty public constructor leaves every field null; the protected
         * Parcel constructor rebuilds an item from a parcel written by writeToParcel.
         */
        public static class ListBean implements Parcelable {
            private String orderDetailId;
            private String goodsId;
            private String goodsName;
            private String goodsTitile;
            private String goodsNum;
            private String goodsSpec;
            private String type;
            private String typeName;
            private String needType;
            /**
             * amount, orderAmt, price and quantity stay as text and are never parsed here; a
             * reader converts them before any arithmetic.
             */
            private String amount;
            private String orderAmt;
            private String price;
            private String quantity;
            private String unit;
            private String statusName;
            private String buttonState;
            /**
             * cancel is a raw string like buttonState, with no codes defined in this class.
             */
            private String cancel;
            private String buyUserId;
            private String sellUserId;
            private String storeName;
            private String barginName;
            private String updatePriceStatus;
            private List<GoodsAttachmentsBean> goodsAttachments;
            private List<SpecListsBean> specLists;

            public ListBean() {
            }

            public String getOrderDetailId() {
                return orderDetailId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsTitile() {
                return goodsTitile;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getNeedType() {
                return needType;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrderAmt() {
                return orderAmt;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getUnit() {
                return unit;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getButtonState() {
                return buttonState;
            }

            public String getCancel() {
                return cancel;
            }

            public String getBuyUserId() {
                return buyUserId;
            }

            public String getSellUserId() {
                return sellUserId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getBarginName() {
                return barginName;
            }

            public String getUpdatePriceStatus() {
                return updatePriceStatus;
            }

            public List<GoodsAttachmentsBean> getGoodsAttachments() {
                return goodsAttachments;
            }

            public List<SpecListsBean> getSpecLists() {
                return specLists;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.orderDetailId);
                dest.writeString(this.goodsId);
                dest.writeString(this.goodsName);
                dest.writeString(this.goodsTitile);
                dest.writeString(this.goodsNum);
                dest.writeString(this.goodsSpec);
                dest.writeString(this.type);
                dest.writeString(this.typeName);
                dest.writeString(this.needType);
                dest.writeString(this.amount);
                dest.writeString(this.orderAmt);
                dest.writeString(this.price);
                dest.writeString(this.quantity);
                dest.writeString(this.unit);
                dest.writeString(this.statusName);
                dest.writeString(this.buttonState);
                dest.writeString(this.cancel);
                dest.writeString(this.buyUserId);
                dest.writeString(this.sellUserId);
                dest.writeString(this.storeName);
                dest.writeString(this.barginName);
                dest.writeString(this.updatePriceStatus);
                // writeTypedList writes a length, then each element through its own writeToParcel;
                // a null list is written as length -1, which createTypedArrayList reads back as
                // null, so an absent list stays absent after the trip.
                dest.writeTypedList(this.goodsAttachments);
                dest.writeTypedList(this.specLists);
            }

            /**
             * Rebuilds an item in the same field order writeToParcel used. It is protected, so
             * outside code obtains items through CREATOR, which the platform looks up by name when
             * unparceling.
             */
            protected ListBean(Parcel in) {
                this.orderDetailId = in.readString();
                this.goodsId = in.readString();
                this.goodsName = in.readString();
                this.goodsTitile = in.readString();
                this.goodsNum = in.readString();
                this.goodsSpec = in.readString();
                this.type = in.readString();
                this.typeName = in.readString();
                this.needType = in.readString();
                this.amount = in.readString();
                this.orderAmt = in.readString();
                this.price = in.readString();
                this.quantity = in.readString();
                this.unit = in.readString();
                this.statusName = in.readString();
                this.buttonState = in.readString();
                this.cancel = in.readString();
                this.buyUserId = in.readString();
                this.sellUserId = in.readString();
                this.storeName = in.readString();
                this.barginName = in.readString();
                this.updatePriceStatus = in.readString();
                // Each element is rebuilt through the nested type's CREATOR into a new ArrayList
                // built from the parcel.
                this.goodsAttachments = in.createTypedArrayList(GoodsAttachmentsBean.CREATOR);
                this.specLists = in.createTypedArrayList(SpecListsBean.CREATOR);
            }

            /**
             * The platform finds this field by its exact name CREATOR; createFromParcel delegates
             * to the Parcel constructor, and newArray only allocates an array of nulls of the
             * given size.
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

            /**
             * Image paths of an order item, parcelled as two strings in the order filePath, then
             * minfilePath.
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

                /**
                 * Reads filePath then minfilePath, matching writeToParcel; swapping either side
                 * would silently swap the two paths.
                 */
                protected GoodsAttachmentsBean(Parcel in) {
                    this.filePath = in.readString();
                    this.minfilePath = in.readString();
                }

                /**
                 * Used by the ListBean Parcel constructor to rebuild each element of
                 * goodsAttachments.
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
             * One spec value of an order item; specLists is kept separately from the single
             * goodsSpec string, and nothing here keeps the two in step.
             */
            public static class SpecListsBean implements Parcelable {
                private String value;

                public SpecListsBean() {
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

                /**
                 * Reads the single string that writeToParcel wrote; a null value comes back as
                 * null.
                 */
                protected SpecListsBean(Parcel in) {
                    this.value = in.readString();
                }

                /**
                 * Used by createTypedArrayList in the ListBean Parcel constructor to rebuild each
                 * element of specLists.
                 */
                public static final Creator<SpecListsBean> CREATOR = new Creator<SpecListsBean>() {
                    @Override
                    public SpecListsBean createFromParcel(Parcel source) {
                        return new SpecListsBean(source);
                    }

                    @Override
                    public SpecListsBean[] newArray(int size) {
                        return new SpecListsBean[size];
                    }
                };
            }
        }
    }
}
