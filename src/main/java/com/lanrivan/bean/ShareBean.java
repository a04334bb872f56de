/*
 * Mutable holder: a screen sets each field through its setter before handing it on. Nothing is
 * validated, so an unset string stays null and an unset imgDrawable stays 0.
 */
package com.lanrivan.bean;

/**
 * What to share (title, text, link, icon), built by the screens and handed to ShareUtil.openShare.
 */
public class ShareBean {
    private String title;
    private String content;
    private String url;
    /**
     * An int, so when unset it holds the number 0 rather than null.
     */
    private int imgDrawable;

    public ShareBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

    public void setImgDrawable(int imgDrawable) {
        this.imgDrawable = imgDrawable;
    }
}
