/*
 * Holds a status code, a message, a success flag and one nested DataBean that carries contract
 * fields such as number, product, price, weight, pricing and payment terms, and several margin and
 * tail values. Both classes are plain getter and setter holders with no validation and no derived
 * values. Every field reads back exactly what was last set, or the Java default (null, 0.0 or
 * false) when it was never set.
 */
package com.lanrivan.bean;

public class ContractDetailBean {
    /**
     * Kept as a String, so checks against a status value must use equals rather than numeric
     * comparison.
     */
    private String code;
    /**
     * Null until setData is called, so callers must check it before reading any contract field.
     */
    private DataBean data;
    private String msg;
    /**
     * Primitive, so an unset flag reads false rather than null and cannot be told apart from an
     * explicit false.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this bean's data.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static, so it can be instantiated on its own without an enclosing ContractDetailBean.
     */
    public static class DataBean {
        private String contractNo;
        private String type;
        private String trandProdect;
        private String prodectSpec;
        /**
         * The numeric fields in this class are doubles that default to 0.0, so a missing value and
         * a real zero look the same.
         */
        private double price;
        private double weight;
        private String unit;
        /**
         * Defaults to false when never set.
         */
        private boolean split;
        private String priceType;
        private String trandType;
        private String addTerms;
        private String guaranteeType;
        private String payType;
        private double orderAmt;
        /**
         * Unlike the amount fields, the rate is a String, so it must be parsed before any
         * arithmetic with orderAmt or marginAmt.
         */
        private String marginRate;
        /**
         * Nothing here computes marginAmt from orderAmt and marginRate or from the sell and buy
         * amounts; each value is stored independently as set.
         */
        private double marginAmt;
        private double sellMarginAmt;
        private double buyMarginAmt;
        /**
         * tailAmt and tailTime are Strings, so any amount or time held in them needs parsing
         * before use.
         */
        private String tailAmt;
        private String tailTime;
        private String wtype;

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTrandProdect() {
            return trandProdect;
        }

        public void setTrandProdect(String trandProdect) {
            this.trandProdect = trandProdect;
        }

        public String getProdectSpec() {
            return prodectSpec;
        }

        public void setProdectSpec(String prodectSpec) {
            this.prodectSpec = prodectSpec;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public boolean isSplit() {
            return split;
        }

        public void setSplit(boolean split) {
            this.split = split;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getTrandType() {
            return trandType;
        }

        public void setTrandType(String trandType) {
            this.trandType = trandType;
        }

        public String getAddTerms() {
            return addTerms;
        }

        public void setAddTerms(String addTerms) {
            this.addTerms = addTerms;
        }

        public String getGuaranteeType() {
            return guaranteeType;
        }

        public void setGuaranteeType(String guaranteeType) {
            this.guaranteeType = guaranteeType;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getOrderAmt() {
            return orderAmt;
        }

        public void setOrderAmt(double orderAmt) {
            this.orderAmt = orderAmt;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public void setMarginRate(String marginRate) {
            this.marginRate = marginRate;
        }

        public double getMarginAmt() {
            return marginAmt;
        }

        public void setMarginAmt(double marginAmt) {
            this.marginAmt = marginAmt;
        }

        public double getSellMarginAmt() {
            return sellMarginAmt;
        }

        public void setSellMarginAmt(double sellMarginAmt) {
            this.sellMarginAmt = sellMarginAmt;
        }

        public double getBuyMarginAmt() {
            return buyMarginAmt;
        }

        public void setBuyMarginAmt(double buyMarginAmt) {
            this.buyMarginAmt = buyMarginAmt;
        }

        public String getTailAmt() {
            return tailAmt;
        }

        public void setTailAmt(String tailAmt) {
            this.tailAmt = tailAmt;
        }

        public String getTailTime() {
            return tailTime;
        }

        public void setTailTime(String tailTime) {
            this.tailTime = tailTime;
        }

        public String getWtype() {
            return wtype;
        }

        public void setWtype(String wtype) {
            this.wtype = wtype;
        }
    }
}
