/*
 * Wraps a code, a message and a list of filter chips; each chip may carry nested choices under
 * selects. The chip's selected flag is the only field code can change, so tap state lives on these
 * objects. A freshly decoded response replaces them with the payload's values.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Filter chips of a goods tab (sy/config/search-config-get). single lists the codes of the chips a chip excludes.
 */
public class CellsFitBean {
    private String code;
    private String msg;
    /**
     * Null when the payload has no data array, so callers must check it before iterating.
     */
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
        private String key;
        private String name;
        private String code;
        private String event;
        /**
         * The only field with a setter; it reads false when the payload omits it.
         */
        private boolean selected;
        private List<String> single;
        /**
         * May be null for chips without sub-choices; each entry pairs a key with a display name.
         */
        private List<SelectsBean> selects;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getEvent() {
            return event;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<String> getSingle() {
            return single;
        }

        public List<SelectsBean> getSelects() {
            return selects;
        }

        public static class SelectsBean {
            private String key;
            private String name;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }
        }
    }
}
