/*
 * Pairs an integer mMsg with a color string; the constructor sets both, and setters let either be
 * replaced later.
 */
package com.lanrivan.bean.Event;

public class EventThem {

    private int mMsg;
    private String color;

    public EventThem(int mMsg, String color) {
        this.mMsg = mMsg;
        this.color = color;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
