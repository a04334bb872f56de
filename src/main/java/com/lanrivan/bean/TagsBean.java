package com.lanrivan.bean;

import java.util.List;

/**
 * Hot tags (GET /sy/goods/tags-get): data is a list of strings.
 */
public class TagsBean {
    /**
     * Plain strings, not objects; null until set.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
