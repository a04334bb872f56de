/*
 * Holds a list reply: a code and msg envelope around DataBean entries, each with totalId, type,
 * title and price strings and an AttachmentBeanBean holding two file paths. Its entry shape
 * matches GoodsDetailNewBean's StoreRecommendBean, but the two types are unrelated in Java.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Goods recommended below a goods detail.
 */
public class GoodsDtRecommendBean {
    private String code;
    private String msg;
    /**
     * Null, not an empty list, when the reply has no data; the getter returns the held list
     * itself.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
         * Static, so it can be created without a DataBean instance; either path may be null on its
         * own.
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
