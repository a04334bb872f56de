/*
 * Holds a parsed list of shops: getData().getList() gives the items, each with its tags from
 * getShopTags(). No paging fields are kept, so a reader of this class can't tell whether more
 * items exist.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * List of crayfish shops, read by PrawnStorActivity.
 */
public class PrawnGoodsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Same fields as PrawnHotBean.DataBean but a different type, so items from one reply can't
         * be passed where the other's are expected without copying.
         */
        public static class ListBean {
            private String id;
            private String shopName;
            private String filePath;
            private String address;
            private String businessTime;
            /**
             * Primitive booleans: omitted keys read as false.
             */
            private boolean authorCompany;
            private boolean authorPerson;
            private List<ShopTagsBean> shopTags;

            public String getId() {
                return id;
            }

            public String getShopName() {
                return shopName;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getAddress() {
                return address;
            }

            public String getBusinessTime() {
                return businessTime;
            }

            public boolean isAuthorCompany() {
                return authorCompany;
            }

            public boolean isAuthorPerson() {
                return authorPerson;
            }

            public List<ShopTagsBean> getShopTags() {
                return shopTags;
            }

            public static class ShopTagsBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }
    }
}
