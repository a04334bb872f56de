/*
 * Holds one page of contracts under data, with nextPage and hasNextPage for paging. Each contract
 * is a flat record of text fields plus an int id, and every value is read-only once decoded.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of the user's contracts (user/contract/my-contract).
 */
public class ContractBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int nextPage;
        /**
         * Reads false when absent, so a missing flag ends paging.
         */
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
             * An int here, while DeliveryBean.ListBean keeps its id as a String; a missing id
             * reads as 0.
             */
            private int id;
            private String contractNo;
            private String contractType;
            /**
             * A String, so any sum or comparison needs the caller to parse it, and a bad value
             * fails there.
             */
            private String contractPrice;
            private String title;
            private String trandProdect;
            /**
             * A single string, whereas DeliveryBean.ListBean holds prodectSpec as a list.
             */
            private String prodectSpec;
            /**
             * Holds only the amount text; the unit is held apart in the next field.
             */
            private String weight;
            private String unit;
            private String filePath;

            public int getId() {
                return id;
            }

            public String getContractNo() {
                return contractNo;
            }

            public String getContractType() {
                return contractType;
            }

            public String getContractPrice() {
                return contractPrice;
            }

            public String getTitle() {
                return title;
            }

            public String getTrandProdect() {
                return trandProdect;
            }

            public String getProdectSpec() {
                return prodectSpec;
            }

            public String getWeight() {
                return weight;
            }

            public String getUnit() {
                return unit;
            }

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
