/*
 * Holds a list of groups under data, each with its own list of id and typeName pairs, so callers
 * walk two levels to reach a type.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Mechanic type groups (GET /user/mechanic/mechanic-get-info), read by ACMasterActivity.
 */
public class MasterTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null for a group, so check it before iterating the inner list.
         */
        private List<MechanicTypeBeansBean> mechanicTypeBeans;

        public List<MechanicTypeBeansBean> getMechanicTypeBeans() {
            return mechanicTypeBeans;
        }

        public static class MechanicTypeBeansBean {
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
}
