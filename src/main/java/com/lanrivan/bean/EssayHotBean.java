/*
 * The labels arrive as plain strings in data, declared as an ArrayList rather than a List, with
 * code and msg beside them.
 */
package com.lanrivan.bean;

import java.util.ArrayList;

/**
 * Hot question labels (user/question/recom).
 */
public class EssayHotBean {
    private String code;
    private String msg;
    private ArrayList<String> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
