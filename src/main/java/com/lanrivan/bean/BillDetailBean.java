/*
 * Wraps one DataBean of string fields: type, detail, flowNo, ico, payType, remark and tradeTime.
 * No setter or constructor assigns them, so values arrive only by outside assignment. tradeTime is
 * a string, not a date, so any formatting is left to the reader.
 */
package com.lanrivan.bean;

/**
 * One bill entry (user/bill/bill-get).
 */
public class BillDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String detail;
        private String flowNo;
        private String ico;
        private String payType;
        private String remark;
        private String tradeTime;

        public String getType() {
            return type;
        }

        public String getDetail() {
            return detail;
        }

        public String getFlowNo() {
            return flowNo;
        }

        public String getIco() {
            return ico;
        }

        public String getPayType() {
            return payType;
        }

        public String getRemark() {
            return remark;
        }

        public String getTradeTime() {
            return tradeTime;
        }
    }
}
