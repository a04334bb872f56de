package com.lanrivan.bean.Event;

/**
 * Event asking a screen to reload its data; the message names what changed (e.g. "banklist").
 */
public class EventUploadData {

    /**
     * Set only by the constructor. Receivers compare this text to decide what to reload.
     */
    private String mMsg;

    public EventUploadData(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
