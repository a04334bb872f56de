/*
 * Holds one appointment under data: place, contact, reserTime and goods fields, plus a list of
 * GradingResultsBean rows. It has no code or msg field, so any status in the reply is dropped.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One grading appointment with its results (goods/grading/grading-deail-get).
 */
public class GradeDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ncName;
        private String detailAddress;
        private String principal;
        private String principalmobile;
        private String reserTime;
        private String goodsType;
        /**
         * weight and price are doubles, so a missing key leaves 0.0, which looks the same as a
         * real zero; the per-result weight below is a string instead.
         */
        private double weight;
        private String unit;
        private double price;
        private List<GradingResultsBean> gradingResults;

        public String getNcName() {
            return ncName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getPrincipal() {
            return principal;
        }

        public String getPrincipalmobile() {
            return principalmobile;
        }

        public String getReserTime() {
            return reserTime;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public double getWeight() {
            return weight;
        }

        public String getUnit() {
            return unit;
        }

        public double getPrice() {
            return price;
        }

        public List<GradingResultsBean> getGradingResults() {
            return gradingResults;
        }

        /**
         * Each result row keeps weight and unit as text, so adding rows such as "12.5" and "7.5"
         * to get 20.0 means parsing them; nothing here checks that the rows add up to
         * DataBean.weight.
         */
        public static class GradingResultsBean {
            private String goodsTypeName;
            private String specDetailName;
            private String weight;
            private String unit;
            private String file;

            public String getGoodsTypeName() {
                return goodsTypeName;
            }

            public String getSpecDetailName() {
                return specDetailName;
            }

            public String getWeight() {
                return weight;
            }

            public String getUnit() {
                return unit;
            }

            public String getFile() {
                return file;
            }
        }
    }
}
