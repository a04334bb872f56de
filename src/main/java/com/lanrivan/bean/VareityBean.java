/*
 * Holds a two-level tree. Each top-level entry has a name and a list of children, and each child
 * has an int id, a name and a spec flag. Nothing here walks or flattens the tree, so readers
 * iterate both levels themselves.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Goods variety tree (GET /goods/goods/get-type).
 */
public class VareityBean {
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
        private String name;
        private List<ChildrensBean> childrens;

        public String getName() {
            return name;
        }

        public List<ChildrensBean> getChildrens() {
            return childrens;
        }

        public static class ChildrensBean {
            private int id;
            private String name;
            /**
             * spec is a primitive boolean, so a child without it reads false.
             */
            private boolean spec;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSpec() {
                return spec;
            }
        }
    }
}
