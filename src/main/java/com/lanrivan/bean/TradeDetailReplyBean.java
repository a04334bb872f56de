/*
 * Holds a list of reviews with a response code and message. Each DataBean carries the reviewer's
 * nickname, icon and label, a rating and comment, and a list of picture strings.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Reviews of a goods item or store.
 */
public class TradeDetailReplyBean {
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
        private String nickName;
        private String ico;
        private String label;
        /**
         * The rating is a String, so callers parse it before any numeric use; it is null when
         * unset.
         */
        private String starts;
        private String comment;
        private List<String> picture;

        public String getNickName() {
            return nickName;
        }

        public String getIco() {
            return ico;
        }

        public String getLabel() {
            return label;
        }

        public String getStarts() {
            return starts;
        }

        public String getComment() {
            return comment;
        }

        public List<String> getPicture() {
            return picture;
        }
    }
}
