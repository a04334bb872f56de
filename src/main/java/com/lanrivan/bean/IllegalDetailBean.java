/*
 * Holds one report under data: identity and contact fields, plus the event's time, place and
 * remark, all as strings, and a list of attachment file paths. There is no code or msg field.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * One fraud report.
 */
public class IllegalDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        private String idCard;
        private String account;
        private String carCode;
        private String tool;
        private String lable;
        /**
         * amt is text, so totalling amounts means parsing, and a null or non-numeric value fails
         * at that step.
         */
        private String amt;
        private String eventTime;
        private String eventAddress;
        private String eventRemark;
        /**
         * Null when the reply has no attachments key, because no empty list is put in its place;
         * check for null before iterating.
         */
        private List<SysDefensiveCheatAttachmentInfoListBean> sysDefensiveCheatAttachmentInfoList;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getAccount() {
            return account;
        }

        public String getCarCode() {
            return carCode;
        }

        public String getTool() {
            return tool;
        }

        public String getLable() {
            return lable;
        }

        public String getAmt() {
            return amt;
        }

        public String getEventTime() {
            return eventTime;
        }

        public String getEventAddress() {
            return eventAddress;
        }

        public String getEventRemark() {
            return eventRemark;
        }

        public List<SysDefensiveCheatAttachmentInfoListBean> getSysDefensiveCheatAttachmentInfoList() {
            return sysDefensiveCheatAttachmentInfoList;
        }

        /**
         * Holds one attachment path; its getter is the only way to read it.
         */
        public static class SysDefensiveCheatAttachmentInfoListBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
