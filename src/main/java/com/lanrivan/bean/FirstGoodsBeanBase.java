/*
 * Holds one page of home goods: data contains a list of FirstGoodsBean.DataBean plus nextPage and
 * hasNextPage, so each item decodes exactly as in the unpaged FirstGoodsBean.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Paged home goods list (the url of a style-6 home section).
 */
public class FirstGoodsBeanBase {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The element type is borrowed from FirstGoodsBean rather than declared here.
         */
        private List<FirstGoodsBean.DataBean> list;
        private int nextPage;
        private boolean hasNextPage;

        public List<FirstGoodsBean.DataBean> getList() {
            return list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
