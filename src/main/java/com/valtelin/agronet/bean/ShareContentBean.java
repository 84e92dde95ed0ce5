/*
 * Holds the three strings a share needs, set and read through plain getters and setters; nothing
 * is checked, so any field stays null until its setter runs.
 */
package com.valtelin.agronet.bean;

/**
 * What a share carries: text, link and picture.
 */
public class ShareContentBean {
    private String content;
    private String url;
    private String imageUrl;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
