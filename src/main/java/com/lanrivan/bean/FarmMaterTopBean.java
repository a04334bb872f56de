/*
 * Carries the farm material screen's tab list. Each Serializable DataBean pairs a key with a
 * display value, and because it has only getters, its fields are set from outside this code.
 */
package com.lanrivan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tabs of the farm material screen: key and label.
 */
public class FarmMaterTopBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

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
