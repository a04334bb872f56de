/*
 * Holds one page of report summaries as ListBean rows, with the nextPage/hasNextPage paging pair
 * and no code or msg envelope.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of fraud reports.
 */
public class IllegalListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * These default to 0 and false when the reply leaves them out, which ends any paging that
         * relies on hasNextPage.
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
             * id exists only in the summary row, not in IllegalDetailBean; the row in turn lacks
             * idCard, carCode, lable, eventAddress, eventRemark and the attachments.
             */
            private String id;
            private String name;
            private String phone;
            private String account;
            private String tool;
            private String amt;
            private String eventTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAccount() {
                return account;
            }

            public String getTool() {
                return tool;
            }

            public String getAmt() {
                return amt;
            }

            public String getEventTime() {
                return eventTime;
            }
        }
    }
}
