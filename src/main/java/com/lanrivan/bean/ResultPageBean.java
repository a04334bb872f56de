package com.lanrivan.bean;

import java.util.List;

/**
 * Paged home goods reply whose list is re-read as FirstGoodsBean items (FirstFrg, type 4).
 */
public class ResultPageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The elements reuse FirstGoodsBean.DataBean, so changing that class also changes what
         * this list holds.
         */
        private List<FirstGoodsBean.DataBean> list;

        public List<FirstGoodsBean.DataBean> getList() {
            return list;
        }

        public void setList(List<FirstGoodsBean.DataBean> list) {
            this.list = list;
        }
    }
}
