package com.lanrivan.bean.Event;

/**
 * Event carrying the local file path of a newly cropped avatar image, shown before its upload ends.
 */
public class UploadImgEvent {

    /**
     * Set once by the constructor, so each event carries exactly one path.
     */
    private String mMsg;

    public UploadImgEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
