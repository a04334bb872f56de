/*
 * Holds only the data part of the reply: a platform name, a logistics number and a user remark,
 * all as text that reads null when absent.
 */
package com.lanrivan.bean;

/**
 * Shipping info of an order (POST /goods/order/detail/page), read by WuliuLookInfoActivity.
 */
public class WuliuInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String platformName;
        private String logisticsNum;
        private String userRemark;

        public String getPlatformName() {
            return platformName;
        }

        public String getLogisticsNum() {
            return logisticsNum;
        }

        public String getUserRemark() {
            return userRemark;
        }
    }
}
