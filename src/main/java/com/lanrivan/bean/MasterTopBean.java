/*
 * Holds the mechanic types shown as tabs. Each Serializable DataBean pairs an id with a typeName
 * and, having only getters, is filled entirely by parsing.
 */
package com.lanrivan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mechanic types shown as tabs (GET /user/mechanic/type-get-one).
 */
public class MasterTopBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String typeName;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
