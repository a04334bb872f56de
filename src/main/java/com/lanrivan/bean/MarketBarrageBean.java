package com.lanrivan.bean;

import java.util.List;

/**
 * Barrage lines shown over the market screen, read by MarketActivity.
 */
public class MarketBarrageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String totalId;
        private String typeStatus;

        public String getTotalId() {
            return totalId;
        }

        public String getTypeStatus() {
            return typeStatus;
        }
    }
}
