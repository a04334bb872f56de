package com.lanrivan.bean.Event;

/**
 * Event sent after the bound phone number changed; it carries the new number.
 */
public class EventUpdataPhone {

    /**
     * Set once by the constructor; no setter, so the number never changes.
     */
    private String mMsg;

    public EventUpdataPhone(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
