/*
 * Holds only the data part of the wallet reply: two amounts kept as text, and a payPwd flag that
 * reads false when unset because it is a primitive boolean.
 */
package com.lanrivan.bean;

/**
 * The user's wallet (GET /user/account/my-wallet-get).
 */
public class WalletBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String usableAmt;
        private String tdUsableAmt;
        private boolean payPwd;

        public String getUsableAmt() {
            return usableAmt;
        }

        public String getTdUsableAmt() {
            return tdUsableAmt;
        }

        public boolean isPayPwd() {
            return payPwd;
        }
    }
}
