/*
 * Gson model for a list of followed stores, holding each store's id, name, image, a count string
 * and two authorization flags; it has only getters, so Gson fills the instances.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Stores the user follows.
 */
public class AttentionStorBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is a boxed Long, so it stays null when the response omits it, unlike the primitive
         * boolean flags, which default to false.
         */
        private Long id;
        private String storeId;
        private String storeName;
        private String img;
        private String countPerson;
        private boolean authorCompany;
        private boolean authorPerson;

        public Long getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getImg() {
            return img;
        }

        public String getCountPerson() {
            return countPerson;
        }

        public boolean isAuthorCompany() {
            return authorCompany;
        }

        public boolean isAuthorPerson() {
            return authorPerson;
        }
    }
}
