/*
 * Holds the order-creation reply: a code and a message string beside a DataBean with the new
 * order's ids and two type strings. Only DataBean is Parcelable. It writes its four strings in
 * declaration order and reads them back in the same order through its protected constructor, so it
 * can be handed between Android components while the outer reply cannot.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of order creation (POST /order/order/create-order); data identifies the new order and is
 * passed on to MyOrderDetialActivity.
 */
public class OrderBean {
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

    /**
     * Unlike the outer class, it has a setter for every field, so a caller can build or adjust one
     * before passing it on.
     */
    public static class DataBean implements Parcelable {
        private String orderId;
        private String orderDetailId;
        private String type;
        private String needType;

        public DataBean() {
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNeedType() {
            return needType;
        }

        public void setNeedType(String needType) {
            this.needType = needType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These four writes must mirror the four reads below one for one. Since all four are
            // strings, a reorder would swap ids and types on the receiving side without any error.
            dest.writeString(this.orderId);
            dest.writeString(this.orderDetailId);
            dest.writeString(this.type);
            dest.writeString(this.needType);
        }

        protected DataBean(Parcel in) {
            this.orderId = in.readString();
            this.orderDetailId = in.readString();
            this.type = in.readString();
            this.needType = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
