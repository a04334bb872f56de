/*
 * Holds the reply for one goods offer: a code and msg envelope around a single DataBean. The
 * DataBean keeps the offer's flat string fields, plus nested title, activity, detail remark and
 * store objects. It also keeps lists of attachments, authentications, purchase specs, coupons,
 * name/text pairs and recommended goods. Nothing in the class assigns any field, so every value
 * comes from reflective filling of the private fields, and every getter only returns what was set
 * there.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Detail of a goods offer.
 */
public class GoodsDetailNewBean {
    /**
     * code and msg are plain strings and nothing here checks them, so a caller must decide which
     * code means success before it trusts data.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the reply has no data object, because no default is assigned; check it
     * before calling getters on it.
     */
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

    /**
     * Static, so it can be created without an enclosing GoodsDetailNewBean instance, which
     * reflective creation needs; every nested bean below is static for the same reason.
     */
    public static class DataBean {
        /**
         * Every scalar field is a string, including collectionStatus and the location parts, so
         * any flag or number test must compare or parse text and must allow for null.
         */
        private String totalId;
        private String type;
        private String needType;
        private String unit;
        /**
         * This storeId and StoreInfoBean.storeId are separate fields; nothing in the class keeps
         * them equal.
         */
        private String storeId;
        private String collectionStatus;
        private String province;
        private String city;
        private String area;
        private String address;
        private TitleBean title;
        private ActivityBean activity;
        private GoodsDetailBean goodsDetail;
        private StoreInfoBean storeInfo;
        /**
         * Each list getter returns the held list itself, not a copy, so a caller that changes it
         * changes this bean; a list missing from the reply stays null, not empty.
         */
        private List<AttachmentBeansBean> attachmentBeans;
        private List<AuthensBean> authens;
        private List<BuyGoodsSpecsBean> buyGoodsSpecs;
        private List<CouponBean> coupon;
        private List<MapsBean> maps;
        private List<StoreRecommendBean> storeRecommend;

        public String getTotalId() {
            return totalId;
        }

        public String getType() {
            return type;
        }

        public String getNeedType() {
            return needType;
        }

        public String getUnit() {
            return unit;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getCollectionStatus() {
            return collectionStatus;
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

        public TitleBean getTitle() {
            return title;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public GoodsDetailBean getGoodsDetail() {
            return goodsDetail;
        }

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public List<AttachmentBeansBean> getAttachmentBeans() {
            return attachmentBeans;
        }

        public List<AuthensBean> getAuthens() {
            return authens;
        }

        public List<BuyGoodsSpecsBean> getBuyGoodsSpecs() {
            return buyGoodsSpecs;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public List<MapsBean> getMaps() {
            return maps;
        }

        public List<StoreRecommendBean> getStoreRecommend() {
            return storeRecommend;
        }

        public static class TitleBean {
            private String goodsName;
            private String label;
            /**
             * This price is separate from each BuyGoodsSpecsBean price, and no code here derives
             * one from the other.
             */
            private String price;

            public String getGoodsName() {
                return goodsName;
            }

            public String getLabel() {
                return label;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class ActivityBean {
            private String activityName;
            private String bgcolor;
            /**
             * endTime is an unparsed string, so any comparison with the current time needs parsing
             * by the caller.
             */
            private String endTime;

            public String getActivityName() {
                return activityName;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public String getEndTime() {
                return endTime;
            }
        }

        public static class GoodsDetailBean {
            private String remark;

            public String getRemark() {
                return remark;
            }
        }

        public static class StoreInfoBean {
            private String storeId;
            private String storeName;
            private String ico;
            private String level;
            private String orderNumber;

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIco() {
                return ico;
            }

            public String getLevel() {
                return level;
            }

            public String getOrderNumber() {
                return orderNumber;
            }
        }

        public static class AttachmentBeansBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }

        public static class AuthensBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * price, stock and minTrand are strings: checking a quantity of 3 against stock "10" means
         * parsing both to numbers, and a null or non-numeric stock makes that parse fail.
         */
        public static class BuyGoodsSpecsBean {
            private String specsId;
            private String title;
            private String price;
            /**
             * This unit belongs to the spec and is independent of DataBean.unit.
             */
            private String unit;
            private String stock;
            private String minTrand;

            public String getSpecsId() {
                return specsId;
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

            public String getMinTrand() {
                return minTrand;
            }
        }

        public static class CouponBean {
            private String name;
            private String remark;

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }
        }

        /**
         * A name/text pair; nothing here removes duplicate names from the maps list.
         */
        public static class MapsBean {
            private String name;
            private String text;

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }
        }

        /**
         * Has the same fields as GoodsDtRecommendBean.DataBean but is a distinct type, so code
         * that handles both must convert between them or treat each one separately.
         */
        public static class StoreRecommendBean {
            private String totalId;
            private String type;
            private String title;
            private String price;
            private AttachmentBeanBean attachmentBean;

            public String getTotalId() {
                return totalId;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public AttachmentBeanBean getAttachmentBean() {
                return attachmentBean;
            }

            /**
             * filePath and minfilePath are two independent paths, and either one may be null on
             * its own.
             */
            public static class AttachmentBeanBean {
                private String filePath;
                private String minfilePath;

                public String getFilePath() {
                    return filePath;
                }

                public String getMinfilePath() {
                    return minfilePath;
                }
            }
        }
    }
}
