/*
 * Holds a list of coupons beside code and msg. Each coupon has text fields, a BigDecimal amount
 * and a boolean validity flag. Nothing here keeps status, validTime and vaild consistent with one
 * another.
 */
package com.lanrivan.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Coupons: receivable, the user's by status, or expired.
 */
public class DiscountBean {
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
        private String couponId;
        private String name;
        private String remark;
        /**
         * BigDecimal keeps exact decimal digits, unlike the String prices in the goods beans; it
         * is null when the amount is absent.
         */
        private BigDecimal amount;
        private String activeCode;
        private String status;
        private String receive;
        private String creatTime;
        private String validTime;
        /**
         * Reads false when missing, and is set apart from the status and validTime strings.
         */
        private boolean vaild;

        public String getCouponId() {
            return couponId;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public String getActiveCode() {
            return activeCode;
        }

        public String getStatus() {
            return status;
        }

        public String getReceive() {
            return receive;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public String getValidTime() {
            return validTime;
        }

        public boolean isVaild() {
            return vaild;
        }
    }
}
