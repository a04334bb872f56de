/*
 * Holds a code and msg envelope and, in data, the session values: token, x_access_no, user_no,
 * storeId and the chat_username/chat_password pair.
 */
package com.lanrivan.bean;

/**
 * Login and SMS-code replies (/user/user/...); data is the session stored after login.
 */
public class LoginBean {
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
         * These private fields have no setters, so only reflection fills them; renaming one, for
         * example dropping an underscore, would stop a name-keyed mapper from setting it.
         */
        private String token;
        private String x_access_no;
        private String user_no;
        private String storeId;
        private String chat_username;
        private String chat_password;

        public String getToken() {
            return token;
        }

        public String getX_access_no() {
            return x_access_no;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getChat_username() {
            return chat_username;
        }

        public String getChat_password() {
            return chat_password;
        }
    }
}
