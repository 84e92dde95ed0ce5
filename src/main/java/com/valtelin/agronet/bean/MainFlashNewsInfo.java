/*
 * Carries a flash item's title, URL and image URL as plain strings; only the default constructor
 * exists, so each field stays null until its setter runs.
 */
package com.valtelin.agronet.bean;

public class MainFlashNewsInfo {

    private String flashTitle;
    private String flashUrl;
    private String flashImageUrl;

    public String getFlashTitle() {
        return flashTitle;
    }

    public void setFlashTitle(String flashTitle) {
        this.flashTitle = flashTitle;
    }

    public String getFlashUrl() {
        return flashUrl;
    }

    public void setFlashUrl(String flashUrl) {
        this.flashUrl = flashUrl;
    }

    public String getFlashImageUrl() {
        return flashImageUrl;
    }

    public void setFlashImageUrl(String flashImageUrl) {
        this.flashImageUrl = flashImageUrl;
    }
}
