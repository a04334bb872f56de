/*
 * Holds a code and a list of entries that each carry one text string; there is no msg field, so a
 * message in the reply is dropped.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Hot search words (sy/hot-search-get).
 */
public class HotSearchBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
