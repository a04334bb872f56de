/*
 * Holds goods entries for a store as read-only values. ShopCellBean and its DataBean declare no
 * fields, so all data sits in ListBean, one per entry, along with its nested lists of
 * authentication labels, attachment paths and spec values. Every scalar, including price, stock
 * and deposit, is kept as a String, so callers parse numbers themselves. No setters exist: the
 * fields are only read here, and any field never filled in stays null.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * A store's goods entries (sell, buy, raw material) as bound by FirstStorAdapter.
 */
public class ShopCellBean {
    /**
     * Declares no fields of its own and only scopes ListBean, so an instance carries no data.
     */
    public static class DataBean {
        /**
         * One goods entry. Each getter returns its field as stored, with no defaults, so a field
         * never filled in comes back as null.
         */
        public static class ListBean {
            private String id;
            private String type;
            private String typeStatus;
            private String needTypeStatus;
            private String title;
            private String name;
            private String storeName;
            /**
             * Kept as text, so a value such as "12.50" reaches callers unparsed. A missing or
             * non-numeric price must be handled wherever it is converted.
             */
            private String price;
            private String unit;
            private String stock;
            private String bargain;
            private String deposit;
            private String depositStatus;
            private String startTime;
            private String orderNumber;
            private String trandVolume;
            /**
             * The list getters below hand out the stored list itself rather than a copy, so
             * changes a caller makes to it show up in this bean.
             */
            private List<AuthensBean> authens;
            private List<GoodsAttachmentsBean> goodsAttachments;
            private List<GoodsSpecBeanListBean> goodsSpecBeanList;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTypeStatus() {
                return typeStatus;
            }

            public String getNeedTypeStatus() {
                return needTypeStatus;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getStock() {
                return stock;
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

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getTrandVolume() {
                return trandVolume;
            }

            public List<AuthensBean> getAuthens() {
                return authens;
            }

            public List<GoodsAttachmentsBean> getGoodsAttachments() {
                return goodsAttachments;
            }

            public List<GoodsSpecBeanListBean> getGoodsSpecBeanList() {
                return goodsSpecBeanList;
            }

            /**
             * A label pair made of a name and a color string, both passed through unchanged.
             */
            public static class AuthensBean {
                private String name;
                private String color;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }
            }

            /**
             * Two paths per attachment, filePath and minfilePath, either of which is null if
             * unset.
             */
            public static class GoodsAttachmentsBean {
                private String filePath;
                private String minfilePath;

                public String getFilePath() {
                    return filePath;
                }

                public String getMinfilePath() {
                    return minfilePath;
                }
            }

            public static class GoodsSpecBeanListBean {
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
