/*
 * Holds a flat list of offers under data. DataBean and its three nested types match
 * GoodsBean.DataBean.ListBean, except that they lack label, spec, grading and futuresGoodsId.
 * FirstGoodsBeanBase reuses DataBean as its list element, so a field added or renamed here changes
 * how both payloads decode. The two DataBean types are still distinct classes, so one cannot be
 * passed where the other is expected without copying. Every value is text or a list, read-only
 * after decoding.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Goods row of the home page; FirstGoodsBeanBase pages the same items.
 */
public class FirstGoodsBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, so ids compare by text.
         */
        private String totalId;
        private String type;
        private String needType;
        private String title;
        /**
         * Price, unit and stock are all text; any arithmetic needs parsing, and a malformed value
         * fails at that point, not here.
         */
        private String price;
        private String unit;
        private String stock;
        private String startTime;
        private String bargain;
        private String deposit;
        /**
         * A String rather than a boolean, so callers compare its text.
         */
        private String isHide;
        private String orderNumber;
        private String trandVolume;
        private String totalNo;
        private String salesVolume;
        private String storeName;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * Plain strings that may be null when the payload omits them.
         */
        private List<String> tag;
        /**
         * Each entry pairs a name with a color string, and the color is passed on as sent.
         */
        private List<AuthensBean> authens;
        /**
         * Spec values are wrapped one per object, unlike tag, which holds bare strings.
         */
        private List<GoodsSpecBeanListBean> goodsSpecBeanList;
        /**
         * Each attachment carries a full path and a separate min path; either may be null.
         */
        private List<AttachmentBeansBean> attachmentBeans;

        public String getTotalId() {
            return totalId;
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

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getStock() {
            return stock;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getBargain() {
            return bargain;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getIsHide() {
            return isHide;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getTrandVolume() {
            return trandVolume;
        }

        public String getTotalNo() {
            return totalNo;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public String getStoreName() {
            return storeName;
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

        public List<String> getTag() {
            return tag;
        }

        public List<AuthensBean> getAuthens() {
            return authens;
        }

        public List<GoodsSpecBeanListBean> getGoodsSpecBeanList() {
            return goodsSpecBeanList;
        }

        public List<AttachmentBeansBean> getAttachmentBeans() {
            return attachmentBeans;
        }

        public static class AttachmentBeansBean {
            private String filePath;
            private String minfilePath;

            public String getFilePath() {
                return filePath;
            }

            public String getMinfilePath() {
                return minfilePath;
            }
        }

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

        public static class GoodsSpecBeanListBean {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
