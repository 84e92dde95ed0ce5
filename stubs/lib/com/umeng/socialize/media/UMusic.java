// Stand-in for Umeng share (com.umeng.socialize): music to share, by its url, with the page it links to.
package com.umeng.socialize.media;

public class UMusic extends BaseMedia {
    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public String getmTargetUrl() {
        return targetUrl;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
