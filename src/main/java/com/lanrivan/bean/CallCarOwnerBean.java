/*
 * Wraps msg and one page of vehicle offers, with DataBean holding the list plus nextPage and
 * hasNextPage for paging. Each ListBean has offer-level carCode, carSpec and carWeight, and also a
 * carInfo list of CarInfoBean entries that repeat those three fields for each vehicle. It also
 * carries a routes list of RoutesBean city pairs, times, a remark and two certificate flags. Only
 * getters exist, so every value comes from outside assignment, and unset fields read as null, 0 or
 * false.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of vehicles offered for hire (goods/demand/rental-list).
 */
public class CallCarOwnerBean {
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
         * Reads 0 when unset. Use hasNextPage, which defaults to false, to decide whether another
         * page exists.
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
            private String title;
            private String titleName;
            private String type;
            private String company;
            /**
             * These three repeat the fields of CarInfoBean at offer level, alongside the carInfo
             * list below.
             */
            private String carCode;
            private String carSpec;
            private String carWeight;
            private List<CarInfoBean> carInfo;
            /**
             * Each RoutesBean is one srcCity to destCity pair, so one offer can list several
             * routes. The list is null if never assigned.
             */
            private List<RoutesBean> routes;
            private String outTime;
            private String destTime;
            private String remark;
            /**
             * The two flags are independent, and each is false unless set.
             */
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            public String getUserId() {
                return userId;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getType() {
                return type;
            }

            public String getCompany() {
                return company;
            }

            public String getCarCode() {
                return carCode;
            }

            public String getCarSpec() {
                return carSpec;
            }

            public String getCarWeight() {
                return carWeight;
            }

            public List<CarInfoBean> getCarInfo() {
                return carInfo;
            }

            public List<RoutesBean> getRoutes() {
                return routes;
            }

            public String getOutTime() {
                return outTime;
            }

            public String getDestTime() {
                return destTime;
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

            public static class CarInfoBean {
                private String carCode;
                private String carSpec;
                private String carWeight;

                public String getCarCode() {
                    return carCode;
                }

                public String getCarSpec() {
                    return carSpec;
                }

                public String getCarWeight() {
                    return carWeight;
                }
            }

            /**
             * Holds city names only, with no province, unlike the origin and destination fields in
             * CallCarDriverBean.
             */
            public static class RoutesBean {
                private String srcCity;
                private String destCity;

                public String getSrcCity() {
                    return srcCity;
                }

                public String getDestCity() {
                    return destCity;
                }
            }
        }
    }
}
