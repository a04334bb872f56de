/*
 * Holds one page of warehouse requests: a message, and a data object with the list of rows plus
 * the paging state. hasNextPage and nextPage come from the reply; nothing here computes them. Each
 * row carries an id and a userId, a title and a titleName, a location, space, spec, duration,
 * needDate and goods type as text, and two certificate flags.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of warehouse requests (GET /goods/wharehouse/need-page), read by WarehouseLeaseFrg.
 */
public class WarehouseLeaseBean {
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
         * When the reply leaves these out, hasNextPage defaults to false and nextPage to 0, so a
         * missing paging block looks like the last page.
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
            /**
             * id is numeric while userId is text, so the two identifiers are not interchangeable.
             */
            private int id;
            private String userId;
            private String title;
            private String titleName;
            private String province;
            private String city;
            private String area;
            private String space;
            private String specName;
            private String duration;
            /**
             * needDate is kept as raw text, and no date format is enforced here.
             */
            private String needDate;
            private String goodsType;
            private boolean companyCertificateStatus;
            /**
             * Both flags are primitive booleans, so each reads false when the row omits it.
             */
            private boolean personalCertificateStatus;

            public int getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getSpace() {
                return space;
            }

            public String getSpecName() {
                return specName;
            }

            public String getDuration() {
                return duration;
            }

            public String getNeedDate() {
                return needDate;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }
        }
    }
}
