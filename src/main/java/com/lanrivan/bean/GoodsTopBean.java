/*
 * Holds the tab reply as key/value string pairs under a code and msg envelope.
 */
package com.lanrivan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods tabs (sy/config/tabs-get): key is the goods type code, value the label.
 */
public class GoodsTopBean {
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

    /**
     * Only this entry type is Serializable, so single entries can go through Java serialization;
     * the outer GoodsTopBean is not Serializable.
     */
    public static class DataBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
