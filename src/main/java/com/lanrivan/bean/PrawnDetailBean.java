/*
 * Holds a parsed shop-detail reply: getData() gives the shop's own fields plus two lists, its
 * featured dishes and a set of graded shops. Values can only arrive through reflection on the
 * private fields; missing strings and lists stay null.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Crayfish shop detail, read by PrawnDetailActivity.
 */
public class PrawnDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shopName;
        /**
         * img and filePath are two separate image strings; this class neither picks one nor falls
         * back from one to the other.
         */
        private String img;
        private String filePath;
        private String grade;
        private String address;
        private String phone;
        private String businessTime;
        private String introduction;
        /**
         * Either list is null, not empty, when its key is absent.
         */
        private List<FeatureFoodBeansBean> featureFoodBeans;
        private List<GradeShopBeansBean> gradeShopBeans;

        public String getShopName() {
            return shopName;
        }

        public String getImg() {
            return img;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getGrade() {
            return grade;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<FeatureFoodBeansBean> getFeatureFoodBeans() {
            return featureFoodBeans;
        }

        public List<GradeShopBeansBean> getGradeShopBeans() {
            return gradeShopBeans;
        }

        public static class FeatureFoodBeansBean {
            private String foodName;
            private String picPath;
            /**
             * Prices are doubles, so a missing price reads as 0.0 rather than null; a dish with
             * specPrice 18.0 and no origPrice looks as if its original price were zero.
             */
            private double specPrice;
            private double origPrice;
            /**
             * discount stays text and is not derived from the two prices here; for 18.0 against
             * 30.0, no 0.6 or 40% is computed.
             */
            private String discount;

            public String getFoodName() {
                return foodName;
            }

            public String getPicPath() {
                return picPath;
            }

            public double getSpecPrice() {
                return specPrice;
            }

            public double getOrigPrice() {
                return origPrice;
            }

            public String getDiscount() {
                return discount;
            }
        }

        /**
         * A shop listed on the detail page, with its own shopName, address and phone, separate
         * from the page's shop fields.
         */
        public static class GradeShopBeansBean {
            private String shopName;
            private String nameSpec;
            private String address;
            private String phone;

            public String getShopName() {
                return shopName;
            }

            public String getNameSpec() {
                return nameSpec;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
