/*
 * Holds one shipment's recipient details and, one level down, its list of tracking steps, each a
 * text and a time string. The class names only mark nesting depth, so the steps sit at
 * getData().getData().getData().
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Shipment detail with its tracking steps at data.data.data (GET /user/logistics/person/get).
 */
public class MyWuliuDetailBean {
    private DataBeanXX data;

    public DataBeanXX getData() {
        return data;
    }

    public static class DataBeanXX {
        private String toUserName;
        private String toPhone;
        private String toProvince;
        private String toCity;
        private String toArea;
        private String toAddress;
        /**
         * Null when never assigned, and every level below may be null too, so each getData call in
         * the chain needs its own check.
         */
        private DataBeanX data;

        public String getToUserName() {
            return toUserName;
        }

        public String getToPhone() {
            return toPhone;
        }

        public String getToProvince() {
            return toProvince;
        }

        public String getToCity() {
            return toCity;
        }

        public String getToArea() {
            return toArea;
        }

        public String getToAddress() {
            return toAddress;
        }

        public DataBeanX getData() {
            return data;
        }

        public static class DataBeanX {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String context;
                /**
                 * ftime is kept as text, and the steps stay in whatever order the list holds;
                 * nothing here sorts them.
                 */
                private String ftime;

                public String getContext() {
                    return context;
                }

                public String getFtime() {
                    return ftime;
                }
            }
        }
    }
}
