/*
 * Wraps a code, a message and one entry record. The record carries title, poster name and avatar,
 * a location split into province, city, area and address, and space, spec, price, duration and
 * goods type, all as text. Attachments come as a list of objects that hold only a file path. Two
 * certificate flags mark company and personal status; as primitive booleans they read false
 * whenever unset.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Warehouse offer or request detail (wharehouse-get / need-get).
 */
public class WarehouseDeatailBean {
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
        private String title;
        private String name;
        private String ico;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * space, price and duration are Strings, so their units and number formats are whatever
         * the reply sent; parse them before doing any arithmetic.
         */
        private String space;
        private String specName;
        private String price;
        private String duration;
        private String goodsType;
        private List<AttachmentsBean> attachments;
        private boolean companyCertificateStatus;
        private boolean personalCertificateStatus;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getIco() {
            return ico;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getSpace() {
            return space;
        }

        public String getSpecName() {
            return specName;
        }

        public String getPrice() {
            return price;
        }

        public String getDuration() {
            return duration;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public boolean isCompanyCertificateStatus() {
            return companyCertificateStatus;
        }

        public boolean isPersonalCertificateStatus() {
            return personalCertificateStatus;
        }

        /**
         * Each attachment wraps a single filePath string, so a caller calls getFilePath on each
         * element to collect the paths.
         */
        public static class AttachmentsBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
