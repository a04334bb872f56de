/*
 * Holds one news page: a code and msg envelope, then a list of ListBean rows plus the
 * hasNextPage/nextPage pair. Each row has a title, a url, tags, one attachment and three counters.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One page of news items (GET /news/news/news-get), read by InformateFrg.
 */
public class InfomateListBean {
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
         * These primitive paging fields read false and 0 when the reply leaves them out.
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
            private String title;
            private String url;
            /**
             * tags may be null as well as empty, and the getter returns the held list.
             */
            private List<String> tags;
            /**
             * A single attachment object, not a list; filePath is its only field.
             */
            private AttachmentBean attachment;
            /**
             * The three counters are strings, so raising shareCnt from "5" to "6" means parsing to
             * 5, adding one and turning the result back into text.
             */
            private String commentCnt;
            private String lookCnt;
            private String shareCnt;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getTags() {
                return tags;
            }

            public AttachmentBean getAttachment() {
                return attachment;
            }

            public String getCommentCnt() {
                return commentCnt;
            }

            public String getLookCnt() {
                return lookCnt;
            }

            public String getShareCnt() {
                return shareCnt;
            }

            public static class AttachmentBean {
                private String filePath;

                public String getFilePath() {
                    return filePath;
                }
            }
        }
    }
}
