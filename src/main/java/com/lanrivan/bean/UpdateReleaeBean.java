/*
 * Holds one goods posting as a code, a message and a data object. Every leaf value is kept as a
 * String except the address id and the attachment numbers. The data object nests three shapes: a
 * single address record, an ordered list of attachments, and a list of spec rows that each repeat
 * title, unit, price, stock and minTrand. Nothing here converts or checks values, so fields such
 * as price and stock stay text until a caller parses them, and any part left unset reads as null.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * A goods posting loaded for editing, read by ReleaseSpotActivity and ReleaseSpotActivityNew.
 */
public class UpdateReleaeBean {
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
        /**
         * goodsId and totalId are two separate identifiers, and each spec row below carries its
         * own goodsId field as well.
         */
        private String goodsId;
        private String totalId;
        private String title;
        private String remark;
        /**
         * goodsType and goodsSpecs each come paired with a Name field, so a code travels beside
         * its label.
         */
        private String goodsType;
        private String goodsTypeName;
        private String goodsSpecs;
        private String goodsSpecsName;
        private String province;
        private String city;
        private String area;
        /**
         * unit, price, stock and minTrand at this level repeat names found in each spec row; this
         * class does not decide which set applies.
         */
        private String unit;
        private String price;
        private String stock;
        private String minTrand;
        private String bargain;
        /**
         * logisticsType and logisticsValue are two free text values with no rule linking them
         * here.
         */
        private String logisticsType;
        private String logisticsValue;
        /**
         * tags is one String, not a list, so any splitting is left to the caller.
         */
        private String tags;
        private String ncCode;
        /**
         * A single nested object, not a list; it reads null when the reply carries none.
         */
        private NcAddressBeanBean ncAddressBean;
        private List<AttachmentBeansBean> attachmentBeans;
        private List<GoodsSpecListBeansBean> goodsSpecListBeans;

        public String getGoodsId() {
            return goodsId;
        }

        public String getTotalId() {
            return totalId;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public String getGoodsSpecs() {
            return goodsSpecs;
        }

        public String getGoodsSpecsName() {
            return goodsSpecsName;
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

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public String getMinTrand() {
            return minTrand;
        }

        public String getBargain() {
            return bargain;
        }

        public String getLogisticsType() {
            return logisticsType;
        }

        public String getLogisticsValue() {
            return logisticsValue;
        }

        public String getTags() {
            return tags;
        }

        public String getNcCode() {
            return ncCode;
        }

        public NcAddressBeanBean getNcAddressBean() {
            return ncAddressBean;
        }

        public List<AttachmentBeansBean> getAttachmentBeans() {
            return attachmentBeans;
        }

        public List<GoodsSpecListBeansBean> getGoodsSpecListBeans() {
            return goodsSpecListBeans;
        }

        /**
         * id is a primitive int, so it holds 0 rather than null when unset, while every other
         * field here is text that reads null.
         */
        public static class NcAddressBeanBean {
            private int id;
            private String ncCode;
            private String ncName;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * Kept as text, so leading zeros and separators survive unchanged.
             */
            private String principalmobile;
            private String type;

            public int getId() {
                return id;
            }

            public String getNcCode() {
                return ncCode;
            }

            public String getNcName() {
                return ncName;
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

            public String getPrincipalmobile() {
                return principalmobile;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * no and url are separate values, and nothing here sorts the list by no.
         */
        public static class AttachmentBeansBean {
            private int no;
            private String url;

            public int getNo() {
                return no;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * One spec row. unitDescription has no counterpart at the posting level, and goodsSpecName
         * here is a distinct field from goodsSpecsName above, spelled without the inner s.
         */
        public static class GoodsSpecListBeansBean {
            private String goodsId;
            private String title;
            private String goodsSpecs;
            private String goodsSpecName;
            private String unit;
            private String unitDescription;
            private String price;
            private String stock;
            private String minTrand;

            public String getGoodsId() {
                return goodsId;
            }

            public String getTitle() {
                return title;
            }

            public String getGoodsSpecs() {
                return goodsSpecs;
            }

            public String getGoodsSpecName() {
                return goodsSpecName;
            }

            public String getUnit() {
                return unit;
            }

            public String getUnitDescription() {
                return unitDescription;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getMinTrand() {
                return minTrand;
            }
        }
    }
}
