/*
 * Holds one page of goods offers under data, with nextPage and hasNextPage. CellGoodsBean extends
 * this class, so its nested types are these very ones, and any field added here also decodes for
 * goods tabs. ListBean has every field of FirstGoodsBean.DataBean plus label, spec, grading and
 * futuresGoodsId. The two types are distinct classes, so converting between them means copying
 * field by field. Every value is read-only after decoding.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Page of goods offers, shown by the goods list adapters.
 */
public class GoodsBean {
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
        private List<ListBean> list;
        /**
         * An int, so it reads 0 when the payload omits it.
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
            /**
             * A String id, compared by text.
             */
            private String totalId;
            private String type;
            private String needType;
            private String title;
            /**
             * Price, unit and stock are text; callers parse them before any arithmetic, and a bad
             * value fails there.
             */
            private String price;
            private String unit;
            private String stock;
            private String startTime;
            private String bargain;
            private String deposit;
            /**
             * A String rather than a boolean, so callers test its text.
             */
            private String isHide;
            private String orderNumber;
            private String trandVolume;
            private String totalNo;
            private String salesVolume;
            private String storeName;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * The fields that FirstGoodsBean.DataBean lacks start here; when the payload omits
             * them they stay null.
             */
            private String label;
            /**
             * One string, while goodsSpecBeanList below holds spec values as separate objects.
             */
            private String spec;
            private String grading;
            /**
             * Null for offers whose payload does not carry it.
             */
            private String futuresGoodsId;
            /**
             * Plain strings; may be null.
             */
            private List<String> tag;
            private List<AuthensBean> authens;
            /**
             * One value per object, unlike tag's bare strings.
             */
            private List<GoodsSpecBeanListBean> goodsSpecBeanList;
            private List<AttachmentBeansBean> attachmentBeans;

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

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getStock() {
                return stock;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getBargain() {
                return bargain;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getIsHide() {
                return isHide;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getTrandVolume() {
                return trandVolume;
            }

            public String getTotalNo() {
                return totalNo;
            }

            public String getSalesVolume() {
                return salesVolume;
            }

            public String getStoreName() {
                return storeName;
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

            public String getLabel() {
                return label;
            }

            public String getSpec() {
                return spec;
            }

            public String getGrading() {
                return grading;
            }

            public String getFuturesGoodsId() {
                return futuresGoodsId;
            }

            public List<String> getTag() {
                return tag;
            }

            public List<AuthensBean> getAuthens() {
                return authens;
            }

            public List<GoodsSpecBeanListBean> getGoodsSpecBeanList() {
                return goodsSpecBeanList;
            }

            public List<AttachmentBeansBean> getAttachmentBeans() {
                return attachmentBeans;
            }

            /**
             * Same shape as FirstGoodsBean.DataBean.AttachmentBeansBean but a separate class, so
             * an instance of one cannot be used as the other.
             */
            public static class AttachmentBeansBean {
                private String filePath;
                /**
                 * A second path held apart from filePath; either may be null.
                 */
                private String minfilePath;

                public String getFilePath() {
                    return filePath;
                }

                public String getMinfilePath() {
                    return minfilePath;
                }
            }

            public static class AuthensBean {
                private String name;
                /**
                 * Passed on as sent; no color parsing happens in this class.
                 */
                private String color;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }
            }

            public static class GoodsSpecBeanListBean {
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
