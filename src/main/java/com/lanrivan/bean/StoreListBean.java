/*
 * Holds one page of stores. DataBean carries the store list plus paging fields, and each store
 * lists some of its goods, each with its attachment paths. Values other than the paging fields are
 * Strings passed through as received, and unset fields are null.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of stores with some of their goods (home store list).
 */
public class StoreListBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * The two paging fields are primitives, so when unset they read false and 0 rather than
         * null. A caller checking hasNextPage before using nextPage therefore never meets a null.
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

        /**
         * One store: its id, name, icon and an active string, followed by a list of its goods. The
         * getters hand back the stored list itself, not a copy.
         */
        public static class ListBean {
            private String storeId;
            private String storeName;
            private String ico;
            private String active;
            private List<StoreGoodsListBean> storeGoodsList;

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIco() {
                return ico;
            }

            public String getActive() {
                return active;
            }

            public List<StoreGoodsListBean> getStoreGoodsList() {
                return storeGoodsList;
            }

            /**
             * One goods item in a store row. Its totalId, type, title and price are all Strings,
             * and attachmentBeans holds only file paths.
             */
            public static class StoreGoodsListBean {
                private String totalId;
                private String type;
                private String title;
                private String price;
                private List<AttachmentBeansBean> attachmentBeans;

                public String getTotalId() {
                    return totalId;
                }

                public String getType() {
                    return type;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }

                public List<AttachmentBeansBean> getAttachmentBeans() {
                    return attachmentBeans;
                }

                public static class AttachmentBeansBean {
                    private String filePath;

                    public String getFilePath() {
                        return filePath;
                    }
                }
            }
        }
    }
}
