/*
 * Holds a reply code and msg plus a data list of choices, each just an id and a name as strings.
 * No field is assigned in this code, so the getters of an unfilled instance return null.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Barns a buyer may pick for delivery (goods/barn/option-get).
 */
public class BarnListBean {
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
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
