/*
 * Holds the home activity tiles as a flat list beside code and msg. Each tile carries an image, an
 * active value, an activeUrl and a data string, all as unparsed text.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Activity tiles of the home page (sy/home/activt-ui).
 */
public class FirstActivBean {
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
        private String img;
        private String active;
        private String activeUrl;
        /**
         * A String named data inside each tile, separate from the outer data list.
         */
        private String data;

        public String getImg() {
            return img;
        }

        public String getActive() {
            return active;
        }

        public String getActiveUrl() {
            return activeUrl;
        }

        public String getData() {
            return data;
        }
    }
}
