package com.lanrivan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Info-manage tabs (GET /sy/dict/dict-get?code=infoManage): code is sent back to the list.
 */
public class MsgManageTopBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
