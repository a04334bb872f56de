/*
 * Holds the parsed qualification list: getData().getList() gives items pairing an attachment id
 * with its image path. There are no setters, so items are read-only once parsed.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * The user's qualification images, read by MyQualityActivity.
 */
public class QualityListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String attachmentId;
            private String filePath;

            public String getAttachmentId() {
                return attachmentId;
            }

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
