/*
 * Holds a parsed vehicle-offer reply: code and msg at the top, and getData() for the offer, its
 * list of routes and the nested vehicle record from getAuthenData(). Every field is private with
 * only a getter, so values can only arrive through reflection, and anything the reply omits stays
 * null, or false for the two booleans. A reader checks data, routes and authenData for null before
 * walking into them.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Vehicle offer detail (GET /goods/demand/rental-details-get), read by CarDriverDetailActivity.
 */
public class OwnerDriverBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String ico;
        private String carSpec;
        /**
         * Weight and volume appear twice, as weight/volume and as minWeight/minVolume, all as
         * strings; the class checks no relation between the pairs.
         */
        private String weight;
        private String volume;
        private String minWeight;
        private String minVolume;
        /**
         * price is text, unlike the double prices in PrawnDetailBean, so it must be parsed before
         * any arithmetic.
         */
        private String price;
        private String outTime;
        private String destTime;
        private String destProvince;
        private String destCity;
        /**
         * Each element is one srcCity-to-destCity pair; a route with several legs is simply
         * several elements, in the order the reply lists them.
         */
        private List<RoutesBean> routes;
        private AuthenDataBean authenData;
        /**
         * Absent keys read as false, indistinguishable from an explicit false.
         */
        private boolean companyCertificateStatus;
        private boolean personalCertificateStatus;

        public String getUserName() {
            return userName;
        }

        public String getIco() {
            return ico;
        }

        public String getCarSpec() {
            return carSpec;
        }

        public String getWeight() {
            return weight;
        }

        public String getVolume() {
            return volume;
        }

        public String getMinWeight() {
            return minWeight;
        }

        public String getMinVolume() {
            return minVolume;
        }

        public String getPrice() {
            return price;
        }

        public String getOutTime() {
            return outTime;
        }

        public String getDestTime() {
            return destTime;
        }

        public String getDestProvince() {
            return destProvince;
        }

        public String getDestCity() {
            return destCity;
        }

        public List<RoutesBean> getRoutes() {
            return routes;
        }

        public AuthenDataBean getAuthenData() {
            return authenData;
        }

        public boolean isCompanyCertificateStatus() {
            return companyCertificateStatus;
        }

        public boolean isPersonalCertificateStatus() {
            return personalCertificateStatus;
        }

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

        /**
         * Vehicle details; length and load are strings, so a value such as "9.6" stays text until
         * a reader parses it.
         */
        public static class AuthenDataBean {
            private String carNo;
            private String carType;
            private String company;
            private String length;
            private String load;

            public String getCarNo() {
                return carNo;
            }

            public String getCarType() {
                return carType;
            }

            public String getCompany() {
                return company;
            }

            public String getLength() {
                return length;
            }

            public String getLoad() {
                return load;
            }
        }
    }
}
