/*
 * Holds one page of shipments as plain data. The outer object wraps a DataBean holding the entry
 * list and a paging pair, and each ListBean carries one shipment's identifiers, status and amount,
 * plus sender and recipient names with their province and city.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of the user's shipments (GET /user/logistics/personage/get), read by MyWuliuActivity.
 */
public class MyWuliuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null rather than empty when never assigned; nothing here initializes it.
         */
        private List<ListBean> list;
        /**
         * hasNextPage and nextPage default to false and 0 when never assigned, which a caller
         * cannot tell apart from a real last page or page number.
         */
        private boolean hasNextPage;
        private int nextPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public int getNextPage() {
            return nextPage;
        }

        public static class ListBean {
            private String id;
            private String status;
            private String logisticsNo;
            /**
             * Amount and status are kept as strings; nothing here parses them or maps status
             * values.
             */
            private String logisticsAmount;
            private String frUserName;
            private String frProvince;
            private String frCity;
            private String toUserName;
            private String toProvince;
            private String toCity;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public String getLogisticsAmount() {
                return logisticsAmount;
            }

            public String getFrUserName() {
                return frUserName;
            }

            public String getFrProvince() {
                return frProvince;
            }

            public String getFrCity() {
                return frCity;
            }

            public String getToUserName() {
                return toUserName;
            }

            public String getToProvince() {
                return toProvince;
            }

            public String getToCity() {
                return toCity;
            }
        }
    }
}
