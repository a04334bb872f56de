/*
 * Holds one page of favourites under data, next to nextPage and hasNextPage, which tell a pager
 * which page to ask for and whether any remain. No field has a setter, so every value comes from
 * decoding the payload.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of the user's favourites.
 */
public class CollectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * An int, so it reads 0 when the payload leaves it out.
         */
        private int nextPage;
        /**
         * Reads false when absent, so a missing flag looks like the last page.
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
            private String totalId;
            private String type;
            private String needType;
            private String title;
            private String name;
            private String price;
            /**
             * A list, unlike the single-string fields around it; each element is one spec value,
             * and the list itself may be null.
             */
            private List<String> spec;
            private String storeName;
            /**
             * Kept as the text the payload sends; no base address is joined to it here.
             */
            private String filePath;
            /**
             * Plain text; nothing in this class parses it into a date.
             */
            private String createTime;

            public String getTotalId() {
                return totalId;
            }

            public String getType() {
                return type;
            }

            public String getNeedType() {
                return needType;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public List<String> getSpec() {
                return spec;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
