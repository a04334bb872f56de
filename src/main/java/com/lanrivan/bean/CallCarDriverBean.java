/*
 * Wraps msg and a paged DataBean. Its list holds the current page of requests, and nextPage with
 * hasNextPage drive loading of the following page. Each ListBean gives sender fields, goods and
 * vehicle fields, weight with weightUnit, amt, origin and destination province and city, times, a
 * remark and two certificate flags. Only getters are declared, so every value comes from outside
 * assignment.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of cargo requests looking for a vehicle (goods/demand/need-page-get).
 */
public class CallCarDriverBean {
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
         * Unset ints read 0 and unset booleans false, so an unfilled bean reports no next page.
         * hasNextPage should gate any use of nextPage.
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
            private String userId;
            private String name;
            private String titleName;
            private String goodsType;
            private String carSpecName;
            /**
             * weight is a string without its unit, which sits in weightUnit, so both are needed to
             * show or compare a load.
             */
            private String weight;
            private String weightUnit;
            private String amt;
            /**
             * Origin and destination are each split into a province string and a city string, and
             * each is null if never assigned.
             */
            private String outProvince;
            private String outCity;
            private String destProvince;
            private String destCity;
            private String outTime;
            private String createTime;
            private String remark;
            /**
             * The two flags are independent, and each is false unless set, since a boolean field
             * defaults to false.
             */
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getCarSpecName() {
                return carSpecName;
            }

            public String getWeight() {
                return weight;
            }

            public String getWeightUnit() {
                return weightUnit;
            }

            public String getAmt() {
                return amt;
            }

            public String getOutProvince() {
                return outProvince;
            }

            public String getOutCity() {
                return outCity;
            }

            public String getDestProvince() {
                return destProvince;
            }

            public String getDestCity() {
                return destCity;
            }

            public String getOutTime() {
                return outTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getRemark() {
                return remark;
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
