/*
 * Wraps a response code and a DataBean whose list holds only file paths, one per entry. Any of
 * code, data, list or filePath is null when unset.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Images of a store's newest entries.
 */
public class ShopNewBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
