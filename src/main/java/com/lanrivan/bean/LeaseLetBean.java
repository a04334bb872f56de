/*
 * Maps one page of the warehouse-offer response: a message, then a DataBean holding the page's
 * rows plus hasNextPage and nextPage for paging. Each ListBean is one offer with its poster,
 * location parts, space, spec, price, picture attachments and two certificate flags. Every class
 * has only getters, so all values come from parsing the response.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of warehouse offers (GET /goods/wharehouse/wharehouse-page), read by WarehouseLeaseFrg2.
 */
public class LeaseLetBean {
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
         * hasNextPage tells the list whether to ask for more, and nextPage is the page number to
         * ask for. Both are primitives, so unlike the String fields they can never be null.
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
            private String userId;
            private String title;
            private String titleName;
            private String province;
            private String city;
            private String area;
            private String address;
            private String space;
            private String specName;
            /**
             * Price and space are kept as strings, so any number formatting or arithmetic is left
             * to whoever reads the bean.
             */
            private String price;
            /**
             * Each attachment exposes only a file path. The list is an object field with no
             * initializer, so it stays null unless the response sets it.
             */
            private List<AttachmentsBean> attachments;
            /**
             * The company and personal certification flags are independent: either, both or
             * neither can be true.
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

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getSpace() {
                return space;
            }

            public String getSpecName() {
                return specName;
            }

            public String getPrice() {
                return price;
            }

            public List<AttachmentsBean> getAttachments() {
                return attachments;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }

            public static class AttachmentsBean {
                private String filePath;

                public String getFilePath() {
                    return filePath;
                }
            }
        }
    }
}
