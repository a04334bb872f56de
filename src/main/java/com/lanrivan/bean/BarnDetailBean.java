/*
 * Wraps a single DataBean whose list holds one ListBean per offer. Each ListBean carries id, type,
 * goodsType, needTypeName, price, stock, unit, storeName and storeUserId, all as strings. Reading
 * the offers means checking both getData and getList for null before iterating. Values that look
 * numeric, such as price and stock, are strings and need parsing before any comparison or sum.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Offers for one kind of goods in a barn.
 */
public class BarnDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String type;
            private String goodsType;
            private String needTypeName;
            private String price;
            private String stock;
            private String unit;
            private String storeName;
            private String storeUserId;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getNeedTypeName() {
                return needTypeName;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getUnit() {
                return unit;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreUserId() {
                return storeUserId;
            }
        }
    }
}
