/*
 * Holds code and msg beside one record of two strings. data is null when the payload omits it, so
 * callers must check it before reading status or deliveryTime.
 */
package com.lanrivan.bean;

/**
 * State of a delivery delay request (user/userDelivery/showDeliveryPage).
 */
public class DeliveryStatusBean {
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
        private String status;
        private String deliveryTime;

        public String getStatus() {
            return status;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }
    }
}
