package com.lanrivan.bean.Event;

/**
 * Event carrying a text message, e.g. the name of the list that has to refresh.
 */
public class EventClick {

    /**
     * Set only by the constructor; with no setter, the message never changes.
     */
    private String mMsg;

    public EventClick(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
