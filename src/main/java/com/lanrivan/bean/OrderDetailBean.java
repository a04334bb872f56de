/*
 * Holds the parsed order-detail reply as a read-only tree. getData() yields the order; from there
 * getAddress() leads to the delivery contact and getSubOrderInfos() to each sub-order, whose
 * getGoodsAttachments() leads to its images. No class here has a setter or a constructor that
 * assigns fields, so values can only reach the private fields by reflection. Any key the reply
 * omits leaves its field null, so a reader null-checks each level before walking down.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Order detail (GET /order/order/order-info-get), read by MyOrderDetialActivity.
 */
public class OrderDetailBean {
    /**
     * Null when the reply carries no data key; a chain such as getData().getOrderNo() would then
     * throw NullPointerException, so check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Order-level identifiers; each sub-order in subOrderInfos has its own orderDetailId,
         * orderNo, type and needType, and nothing here ties the two sets together or checks that
         * they agree.
         */
        private String orderId;
        private String orderDetailId;
        private String orderNo;
        private String type;
        private String needType;
        private String status;
        private String statusName;
        /**
         * status, statusName, buttonState and updatePriceStatus are kept as raw strings; this
         * class defines no codes for them and compares nothing, so any meaning lives with the code
         * that reads them.
         */
        private String buttonState;
        private String updatePriceStatus;
        /**
         * Amounts and the rate are strings, not numbers, so a reader must parse them before any
         * arithmetic and handle null or non-numeric text itself; for example payAmount "12.50"
         * becomes 12.5 only after Double.parseDouble or new BigDecimal.
         */
        private String payAmount;
        private String rate;
        private String qualityAmt;
        private String logisticsAmt;
        private String buyBondAmt;
        private String tailAmt;
        private String remark;
        /**
         * Times are passed through as text, in whatever format the reply uses; nothing here parses
         * them.
         */
        private String orderTime;
        private String tradeTime;
        private String chatType;
        private String chatTypeUserId;
        private AddressBean address;
        /**
         * Null, not empty, when the reply omits the key, so iterate only after a null check.
         */
        private List<SubOrderInfosBean> subOrderInfos;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getType() {
            return type;
        }

        public String getNeedType() {
            return needType;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getButtonState() {
            return buttonState;
        }

        public String getUpdatePriceStatus() {
            return updatePriceStatus;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getRate() {
            return rate;
        }

        public String getQualityAmt() {
            return qualityAmt;
        }

        public String getLogisticsAmt() {
            return logisticsAmt;
        }

        public String getBuyBondAmt() {
            return buyBondAmt;
        }

        public String getTailAmt() {
            return tailAmt;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getChatType() {
            return chatType;
        }

        public String getChatTypeUserId() {
            return chatTypeUserId;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<SubOrderInfosBean> getSubOrderInfos() {
            return subOrderInfos;
        }

        /**
         * Delivery contact for the whole order: one object per order, not one per sub-order.
         */
        public static class AddressBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * One line of the order; its fields repeat some of the parent's names but are read from
         * each element on its own.
         */
        public static class SubOrderInfosBean {
            private String orderDetailId;
            private String orderNo;
            private String type;
            private String typeName;
            private String needType;
            private String title;
            private String storeName;
            private String barginName;
            private String goodsSpec;
            /**
             * Price and quantity are strings; a line total such as price "3.5" times quantity "4"
             * = 14.0 has to be computed by the caller after parsing both, as no method here
             * multiplies them.
             */
            private String price;
            private String quantity;
            private List<GoodsAttachmentsBean> goodsAttachments;

            public String getOrderDetailId() {
                return orderDetailId;
            }

            public String getOrderNo() {
                return orderNo;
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

            public String getTitle() {
                return title;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getBarginName() {
                return barginName;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public List<GoodsAttachmentsBean> getGoodsAttachments() {
                return goodsAttachments;
            }

            /**
             * One image of a sub-order as two independent path strings, filePath and minfilePath;
             * either may be null.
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
        }
    }
}
