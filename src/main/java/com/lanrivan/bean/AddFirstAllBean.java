package com.lanrivan.bean;

/**
 * One row of a store page list: type tells the adapter which view to use, data holds what that
 * view shows (a title, or one goods item of the store).
 */
public class AddFirstAllBean<T> {
    /**
     * type picks the row view. The class of data depends on it: a title, or one goods item.
     */
    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
