/*
 * Wraps a data object whose list holds ListBean entries with type, class3, goodsSpec, price, unit,
 * stock and icos, all strings. Only getters are declared, so the entries cannot be changed through
 * this API. Both getData and getList return null when unset, so each level needs a check before
 * use.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Latest offers scrolled over the market screen.
 */
public class BarrageListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String type;
            private String class3;
            private String goodsSpec;
            private String price;
            private String unit;
            private String stock;
            private String icos;

            public String getType() {
                return type;
            }

            public String getClass3() {
                return class3;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getStock() {
                return stock;
            }

            public String getIcos() {
                return icos;
            }
        }
    }
}
