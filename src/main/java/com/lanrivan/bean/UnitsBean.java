/*
 * Wraps a reply holding a code, a message and a list of key, value and remark entries. The outer
 * object only hands out that list, and each entry is read-only because no setter exists.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Units dictionary (GET /sy/dict/units-get): key is sent as unit, value is the label.
 */
public class UnitsBean {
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
        private String key;
        private String value;
        private String remark;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getRemark() {
            return remark;
        }
    }
}
