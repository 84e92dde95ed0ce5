package com.valtelin.agronet.bean;

/**
 * One picture of a list's header slider: its title, image and the news it opens.
 */
public class HeaderImageBean {
    private String imageTitle;
    private String imgUrl;
    private String newsUrl;

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
