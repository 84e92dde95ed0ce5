// Stand-in for Umeng share (com.umeng.socialize): what every shared media holds (url, title, description, thumb).
package com.umeng.socialize.media;

public abstract class BaseMedia {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMedia(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
