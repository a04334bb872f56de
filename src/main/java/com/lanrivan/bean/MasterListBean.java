/*
 * Holds one page of mechanic rows under data, plus hasNextPage/nextPage. Each ListBean row carries
 * user and type ids and two name fields. It also has picture, content, price, attentionNo, company
 * and persoanl strings, and a list of label strings.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of mechanics of one type, read by MasterFrg.
 */
public class MasterListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * These are primitives, so missing keys give false and 0.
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
            private String mechanicUserId;
            private String mechanicTypeId;
            /**
             * mechanicName and name are separate fields; nothing here derives one from the other.
             */
            private String mechanicName;
            private String name;
            private String picture;
            private String content;
            private String price;
            private String attentionNo;
            /**
             * company and persoanl are strings, so a caller must compare their text and allow for
             * null.
             */
            private String company;
            private String persoanl;
            /**
             * A list of plain strings, null when missing, returned as held.
             */
            private List<String> mechanicLabels;

            public String getMechanicUserId() {
                return mechanicUserId;
            }

            public String getMechanicTypeId() {
                return mechanicTypeId;
            }

            public String getMechanicName() {
                return mechanicName;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }

            public String getContent() {
                return content;
            }

            public String getPrice() {
                return price;
            }

            public String getAttentionNo() {
                return attentionNo;
            }

            public String getCompany() {
                return company;
            }

            public String getPersoanl() {
                return persoanl;
            }

            public List<String> getMechanicLabels() {
                return mechanicLabels;
            }
        }
    }
}
