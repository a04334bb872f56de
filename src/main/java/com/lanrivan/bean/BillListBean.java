/*
 * Carries one page of entries. DataBean holds the list together with nextPage and hasNextPage,
 * which tell a caller whether there is a further page and which one to request. Each ListBean
 * keeps every value as a string, including amounts, income and disburse.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of bill entries (user/bill-page).
 */
public class BillListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * nextPage is an int, so an unset value reads as 0. Check hasNextPage before using it as
         * the next page number.
         */
        private int nextPage;
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String type;
            private String detail;
            /**
             * amounts, income and disburse are strings, so summing or comparing them needs parsing
             * first.
             */
            private String amounts;
            private String income;
            private String disburse;
            private String date;
            private String tradeTime;
            private String ico;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getDetail() {
                return detail;
            }

            public String getAmounts() {
                return amounts;
            }

            public String getIncome() {
                return income;
            }

            public String getDisburse() {
                return disburse;
            }

            public String getDate() {
                return date;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getIco() {
                return ico;
            }
        }
    }
}
