package com.lanrivan.bean;

import java.util.List;

/**
 * Choices of the lead time for receiving goods (dictionary available_lead_time).
 */
public class GetTimeTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each choice is just its value string, which is null if absent.
     */
    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
