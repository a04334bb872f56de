package com.lanrivan.bean;

/**
 * The common reply envelope {"code","msg","data"}: "000000" is success, "888888" an expired login.
 * Parsed raw to read code and msg, or typed (e.g. Result&lt;Version&gt;) to read data as well.
 */
public class Result<T> {
    /**
     * A string, not a number: compare it with equals("000000"). It is null until something sets
     * it.
     */
    public String code;
    private String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
