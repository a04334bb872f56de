/*
 * Holds a parsed cargo-request reply: a top-level code and msg, and getData() for the poster,
 * cargo, route and time window. Fields have no setters and can only be set by reflection, so
 * absent strings stay null.
 */
package com.lanrivan.bean;

/**
 * Cargo request detail (GET /goods/demand/need-details-get).
 */
public class OwnerDetailBean {
    /**
     * code and msg sit on this class itself, so the status can be read even when data is null.
     */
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

    public static class DataBean {
        private String userName;
        private String ico;
        private String goodsType;
        private String carSpecName;
        /**
         * Weight and volume are text; no units or number parsing are applied here.
         */
        private String weight;
        private String volume;
        private String outProvince;
        private String outCity;
        private String destProvince;
        private String destCity;
        private String outTime;
        private String endTime;
        /**
         * Primitive booleans: a reply that omits either key reads as false, the same as an
         * explicit false, so "not certified" and "not reported" can't be told apart.
         */
        private boolean companyCertificateStatus;
        private boolean personalCertificateStatus;

        public String getUserName() {
            return userName;
        }

        public String getIco() {
            return ico;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getCarSpecName() {
            return carSpecName;
        }

        public String getWeight() {
            return weight;
        }

        public String getVolume() {
            return volume;
        }

        public String getOutProvince() {
            return outProvince;
        }

        public String getOutCity() {
            return outCity;
        }

        public String getDestProvince() {
            return destProvince;
        }

        public String getDestCity() {
            return destCity;
        }

        public String getOutTime() {
            return outTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isCompanyCertificateStatus() {
            return companyCertificateStatus;
        }

        public boolean isPersonalCertificateStatus() {
            return personalCertificateStatus;
        }
    }
}
