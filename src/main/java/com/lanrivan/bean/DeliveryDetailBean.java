/*
 * Holds one delivery as a flat record under data, with no nested lists. Every field is text except
 * split. Nothing is computed here: each getter returns the decoded value unchanged.
 */
package com.lanrivan.bean;

/**
 * One delivery (user/userDelivery/getOrderDeliveryDetail).
 */
public class DeliveryDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contractNo;
        private String type;
        private String typeName;
        private String trandProdect;
        /**
         * One String despite the plural name, whereas DeliveryBean.ListBean.prodectSpec is a list.
         */
        private String prodectSpecs;
        /**
         * Text, not a number; priceType below is a separate string that travels with it.
         */
        private String price;
        private String priceType;
        private String trandType;
        /**
         * The amount text only; unit follows as its own field.
         */
        private String weight;
        private String unit;
        /**
         * The only boolean in the record; it reads false when the payload leaves it out.
         */
        private boolean split;
        private String wtype;
        private String addTerms;
        private String agency;
        private String class4;
        private String supply;
        private String deliveryMethod;
        private String deliveryStyle;
        private String deliveryTerm;
        /**
         * Date and time values here and in transportDate stay unparsed text.
         */
        private String deliveryTime;
        private String transportDate;

        public String getContractNo() {
            return contractNo;
        }

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTrandProdect() {
            return trandProdect;
        }

        public String getProdectSpecs() {
            return prodectSpecs;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getTrandType() {
            return trandType;
        }

        public String getWeight() {
            return weight;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isSplit() {
            return split;
        }

        public String getWtype() {
            return wtype;
        }

        public String getAddTerms() {
            return addTerms;
        }

        public String getAgency() {
            return agency;
        }

        public String getClass4() {
            return class4;
        }

        public String getSupply() {
            return supply;
        }

        public String getDeliveryMethod() {
            return deliveryMethod;
        }

        public String getDeliveryStyle() {
            return deliveryStyle;
        }

        public String getDeliveryTerm() {
            return deliveryTerm;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getTransportDate() {
            return transportDate;
        }
    }
}
