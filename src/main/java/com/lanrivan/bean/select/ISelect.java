/*
 * Lets an item report and change its own selected state.
 */
package com.lanrivan.bean.select;

/**
 * 选择接口
 */
public interface ISelect {
    boolean isSelected();

    void setSelected(boolean isSelected);
}
