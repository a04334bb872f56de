/*
 * Holds one page of appointments: a list of ListBean rows plus nextPage and hasNextPage, which say
 * whether there is a following page and which one to fetch.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of grading appointments (goods/grading/grading-page-get).
 */
public class GradeListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * These are primitives, so if the reply leaves them out nextPage reads 0 and hasNextPage
         * reads false, and a pager driven by hasNextPage stops after this page.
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
            /**
             * gradingId is an int, while gradingNo and gradingStatus are strings; statusName is a
             * separate field, and nothing here links it to gradingStatus.
             */
            private int gradingId;
            private String gradingNo;
            private String gradingStatus;
            private String statusName;
            private String reserTime;
            private String detailAddress;
            private List<String> goodsSpec;

            public int getGradingId() {
                return gradingId;
            }

            public String getGradingNo() {
                return gradingNo;
            }

            public String getGradingStatus() {
                return gradingStatus;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getReserTime() {
                return reserTime;
            }

            public String getDetailAddress() {
                return detailAddress;
            }

            public List<String> getGoodsSpec() {
                return goodsSpec;
            }
        }
    }
}
