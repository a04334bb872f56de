/*
 * Holds one page of delivery records under data, with nextPage and hasNextPage for paging. Each
 * record mixes plain text with a spec list. Status and approval values stay raw strings, so
 * callers compare their text.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of deliveries or delivery change requests.
 */
public class DeliveryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int nextPage;
        /**
         * Reads false when the payload omits it.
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
             * A String, unlike the int id of ContractBean.ListBean, so ids compare by text.
             */
            private String id;
            private String deliveryNo;
            private String title;
            private String trandProdect;
            /**
             * A list here, while ContractBean.ListBean keeps prodectSpec as one string; it may be
             * null.
             */
            private List<String> prodectSpec;
            private String weight;
            private String unit;
            private String needType;
            /**
             * Raw text; this class maps it to no enum or constant.
             */
            private String status;
            private String applay;
            /**
             * Null when the payload sends no approval reference.
             */
            private String approveId;
            private String filePath;

            public String getId() {
                return id;
            }

            public String getDeliveryNo() {
                return deliveryNo;
            }

            public String getTitle() {
                return title;
            }

            public String getTrandProdect() {
                return trandProdect;
            }

            public List<String> getProdectSpec() {
                return prodectSpec;
            }

            public String getWeight() {
                return weight;
            }

            public String getUnit() {
                return unit;
            }

            public String getNeedType() {
                return needType;
            }

            public String getStatus() {
                return status;
            }

            public String getApplay() {
                return applay;
            }

            public String getApproveId() {
                return approveId;
            }

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
