/*
 * Holds the header list reply: a code and msg envelope around entries of name, type and url
 * strings.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * News header entries (GET /news/news/news-heand-get), read by InformateFrg.
 */
public class InfomateTopBean {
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
        /**
         * All three values stay exactly as parsed; nothing here checks that url is well formed.
         */
        private String name;
        private String type;
        private String url;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
