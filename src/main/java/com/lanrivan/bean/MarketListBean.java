/*
 * Holds one page of store entries under data, with the hasNextPage/nextPage pair. Each ListBean
 * row carries store identity and text fields, two boolean flags and a list of
 * QuotationDataBeansBean rows, each giving a spec, a weight and prices.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of store quotations (market list), read by HotSoreActivity.
 */
public class MarketListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * These read false and 0 when the reply leaves them out.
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
            private String storeId;
            private String storeName;
            private String ico;
            private String type;
            private String filePath;
            private String remark;
            /**
             * score, createTime and isClick are strings, so a caller testing isClick must compare
             * text and must allow for null when the key is missing.
             */
            private String score;
            private String createTime;
            private String isClick;
            /**
             * authorCompany and authorPerson are primitive booleans, so a missing key reads false,
             * the same as an explicit false.
             */
            private boolean authorCompany;
            private boolean authorPerson;
            /**
             * Null rather than empty when the reply has no quotation list; the getter returns the
             * held list itself.
             */
            private List<QuotationDataBeansBean> quotationDataBeans;

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIco() {
                return ico;
            }

            public String getType() {
                return type;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getRemark() {
                return remark;
            }

            public String getScore() {
                return score;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsClick() {
                return isClick;
            }

            public boolean isAuthorCompany() {
                return authorCompany;
            }

            public boolean isAuthorPerson() {
                return authorPerson;
            }

            public List<QuotationDataBeansBean> getQuotationDataBeans() {
                return quotationDataBeans;
            }

            public static class QuotationDataBeansBean {
                private String spec;
                private String weight;
                /**
                 * prices is one string per row; for weight "50" and prices "3.2" a caller wanting
                 * the product must parse both (50 × 3.2 = 160), since nothing here computes it.
                 */
                private String prices;

                public String getSpec() {
                    return spec;
                }

                public String getWeight() {
                    return weight;
                }

                public String getPrices() {
                    return prices;
                }
            }
        }
    }
}
