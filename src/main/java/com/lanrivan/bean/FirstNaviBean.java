/*
 * Each home section carries style, url, params and display fields, and may hold goodsTags, each
 * with its own title, url and params. The style value stays text, and nothing in this class maps
 * it to a section kind.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Sections of the home page (sy/home/config); style picks the kind of section.
 */
public class FirstNaviBean {
    private String code;
    private String msg;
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
        private String style;
        private String url;
        /**
         * Kept as one unparsed string; no splitting into key and value pairs happens here.
         */
        private String params;
        private String title;
        private String img;
        private String active;
        /**
         * Sub-entries of the section; null when the section sends none.
         */
        private List<GoodsTagsBean> goodsTags;

        public String getStyle() {
            return style;
        }

        public String getUrl() {
            return url;
        }

        public String getParams() {
            return params;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getActive() {
            return active;
        }

        public List<GoodsTagsBean> getGoodsTags() {
            return goodsTags;
        }

        public static class GoodsTagsBean {
            private String title;
            private String url;
            /**
             * Unparsed text, like params on the enclosing section.
             */
            private String params;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getParams() {
                return params;
            }
        }
    }
}
