/*
 * Wraps a banner reply: code and msg describe the reply, and data lists the banners, each with
 * path, active, url, data and themColor, all as strings. No constructor or setter assigns a field,
 * so an instance that is not filled from outside returns null from every getter.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Banner images (sy/photo/photo-movephoto-get); active tells what a tap opens.
 */
public class BannerBean {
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
        private String path;
        private String active;
        private String url;
        private String data;
        private String themColor;

        public String getPath() {
            return path;
        }

        public String getActive() {
            return active;
        }

        public String getUrl() {
            return url;
        }

        public String getData() {
            return data;
        }

        public String getThemColor() {
            return themColor;
        }
    }
}
