/*
 * Each DataBean in the data list is one card, with a numeric id, text fields and the defa flag.
 * This code never assigns a field, so a fresh instance returns null from getData and every String
 * getter, 0 from getId and false from isDefa.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Bank cards of the user (user/account/show-account).
 */
public class BankListBean {
    /**
     * Null until filled from outside, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String bankName;
        private String bankCardNo;
        private String cardType;
        private String ico;
        private String img;
        private String type;
        private boolean defa;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public String getIco() {
            return ico;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public boolean isDefa() {
            return defa;
        }
    }
}
