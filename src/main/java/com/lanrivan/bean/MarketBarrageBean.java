package com.lanrivan.bean;

import java.util.List;

/**
 * Barrage lines shown over the market screen, read by MarketActivity.
 */
public class MarketBarrageBean {
    /**
     * Has no code or msg field; data may be null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String totalId;
        private String typeStatus;
        private String class3;
        private String goodsSpec;
        private String price;
        private String unit;

        public String getTotalId() {
            return totalId;
        }

        public String getTypeStatus() {
            return typeStatus;
        }

        /** The line the barrage shows: variety, spec and price, as the quotation rows below it show them. */
        @Override
        public String toString() {
            // Example: class3 A, goodsSpec B, price 12.5 and unit kg give "A B ￥12.5/kg". A null
            // part prints as the text null.
            return class3 + " " + goodsSpec + " ￥" + price + "/" + unit;
        }
    }
}
